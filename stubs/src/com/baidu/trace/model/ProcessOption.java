// Stand-in for Baidu Trace SDK: track processing options (kept; the stand-in returns the points as gathered).
package com.baidu.trace.model;

public class ProcessOption {
    private boolean needDenoise, needVacuate, needMapMatch;
    private int radiusThreshold;
    private TransportMode transportMode = TransportMode.driving;

    public void setNeedDenoise(boolean v) { needDenoise = v; }
    public void setNeedVacuate(boolean v) { needVacuate = v; }
    public void setNeedMapMatch(boolean v) { needMapMatch = v; }
    public void setRadiusThreshold(int v) { radiusThreshold = v; }
    public void setTransportMode(TransportMode v) { transportMode = v; }

    public boolean isNeedDenoise() { return needDenoise; }
    public boolean isNeedVacuate() { return needVacuate; }
    public boolean isNeedMapMatch() { return needMapMatch; }
    public int getRadiusThreshold() { return radiusThreshold; }
    public TransportMode getTransportMode() { return transportMode; }
}
