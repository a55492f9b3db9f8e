// Stand-in for Tencent iLive SDK (livesdk): a custom command message.
package com.tencent.livesdk;

public class ILVCustomCmd {
    private int cmd;
    private String param;
    private String destId;

    public int getCmd() { return cmd; }
    public void setCmd(int cmd) { this.cmd = cmd; }
    public String getParam() { return param; }
    public void setParam(String param) { this.param = param; }
    public String getDestId() { return destId; }
    public void setDestId(String destId) { this.destId = destId; }
}
