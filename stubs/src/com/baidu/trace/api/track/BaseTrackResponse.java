// Stand-in for Baidu Trace SDK: the tag and status every track answer carries (status 0 is success).
package com.baidu.trace.api.track;

public class BaseTrackResponse {
    int tag;
    int status;
    String message = "成功";

    BaseTrackResponse(int tag, int status, String message) {
        this.tag = tag;
        this.status = status;
        this.message = message;
    }

    public int getTag() { return tag; }
    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
