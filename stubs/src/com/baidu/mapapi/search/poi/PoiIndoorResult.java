// Stand-in for Baidu Map SDK: an indoor POI answer (the stand-in never sends one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
