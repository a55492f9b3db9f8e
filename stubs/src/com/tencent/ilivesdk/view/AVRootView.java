// Stand-in for Tencent iLive SDK: the video area; a plain View holding its video windows (no video is rendered).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVRootView extends View {
    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private static final int MAX_VIEWS = 10;
    // Read by callers through reflection under this name.
    private final AVVideoView[] mVideoArr = new AVVideoView[MAX_VIEWS];
    private int gravity;
    private onSubViewCreatedListener subCreatedListener;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEWS; i++) {
            mVideoArr[i] = new AVVideoView();
        }
    }

    public void setGravity(int gravity) { this.gravity = gravity; }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    /** Posted by ILVLiveManager.setAvVideoView: the windows exist now. */
    public void subViewsCreated() {
        if (subCreatedListener != null) {
            subCreatedListener.onSubViewCreated();
        }
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < MAX_VIEWS ? mVideoArr[index] : null;
    }

    public boolean bindIdAndView(int index, int type, String id) {
        if (index < 0 || index >= MAX_VIEWS) {
            return false;
        }
        mVideoArr[index].identifier = id;
        return true;
    }

    public void closeUserView(String id, int type, boolean removeView) {
        for (AVVideoView v : mVideoArr) {
            if (id != null && id.equals(v.identifier)) {
                v.identifier = null;
            }
        }
    }

    public void swapVideoView(int a, int b) {
        String id = mVideoArr[a].identifier;
        mVideoArr[a].identifier = mVideoArr[b].identifier;
        mVideoArr[b].identifier = id;
    }
}
