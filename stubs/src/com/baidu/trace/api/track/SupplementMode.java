// Stand-in for Baidu Trace SDK: how gaps of a history track are filled.
package com.baidu.trace.api.track;

public enum SupplementMode {
    no_supplement, straight, driving, riding, walking
}
