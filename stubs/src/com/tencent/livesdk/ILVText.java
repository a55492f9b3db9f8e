// Stand-in for Tencent iLive SDK (livesdk): a text message to a user (C2C) or to a room's group.
package com.tencent.livesdk;

public class ILVText {
    public enum ILVTextType { eC2CMsg, eGroupMsg }

    private final ILVTextType type;
    private final String destId;
    private final String text;

    public ILVText(ILVTextType type, String destId, String text) {
        this.type = type;
        this.destId = destId;
        this.text = text;
    }

    public ILVTextType getType() { return type; }
    public String getDestId() { return destId; }
    public String getText() { return text; }
}
