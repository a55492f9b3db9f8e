// Stand-in for Baidu Trace SDK: hears the start and stop of a trace service and of gathering.
package com.baidu.trace.model;

public interface OnTraceListener {
    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);
}
