// Stand-in for Baidu Trace SDK: the order of history points.
package com.baidu.trace.model;

public enum SortType {
    asc, desc
}
