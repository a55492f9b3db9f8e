// Stand-in for Baidu Map SDK: a transit route answer (the stand-in plans walking and driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
