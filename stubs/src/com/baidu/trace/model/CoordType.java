// Stand-in for Baidu Trace SDK: the coordinate type of trace output.
package com.baidu.trace.model;

public enum CoordType {
    bd09ll, gcj02, wgs84
}
