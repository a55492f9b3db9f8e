/*
 * Holds two strings, liveId and liveRtmp, with plain getters and setters that store and return
 * them unchanged.
 */
package com.elrerel.grid.bean.response;

public class Live {
    private String liveId;
    private String liveRtmp;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveRtmp() {
        return liveRtmp;
    }

    public void setLiveRtmp(String liveRtmp) {
        this.liveRtmp = liveRtmp;
    }
}
