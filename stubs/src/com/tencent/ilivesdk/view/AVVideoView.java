// Stand-in for Tencent iLive SDK: one video window inside an AVRootView (position and the user it shows).
package com.tencent.ilivesdk.view;

public class AVVideoView {
    String identifier;
    int posLeft, posTop, posWidth, posHeight;

    public String getIdentifier() { return identifier; }
    public void setPosLeft(int v) { posLeft = v; }
    public void setPosTop(int v) { posTop = v; }
    public void setPosWidth(int v) { posWidth = v; }
    public void setPosHeight(int v) { posHeight = v; }
    public int getPosLeft() { return posLeft; }
    public int getPosTop() { return posTop; }
    public int getPosWidth() { return posWidth; }
    public int getPosHeight() { return posHeight; }

    /** Applies the positions set; nothing is drawn by the stand-in. */
    public void autoLayout() {
    }
}
