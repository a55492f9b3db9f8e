// Stand-in for Baidu Trace SDK: the transport mode for track processing.
package com.baidu.trace.model;

public enum TransportMode {
    driving, riding, walking
}
