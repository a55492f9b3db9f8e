// Stand-in for Tencent iLive SDK: the options of a room (listeners and flags; see ILVLiveRoomOption for the builder).
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption {
    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    protected String hostId;
    protected String controlRole;
    protected int videoMode;
    protected boolean autoCamera = true, autoMic = true, autoFocus;
    protected ILiveMemStatusLisenter memberStatusListener;
    protected onExceptionListener exceptionListener;
    protected onRoomDisconnectListener roomDisconnectListener;

    public String getHostId() { return hostId; }
    public String getControlRole() { return controlRole; }
    public boolean isAutoCamera() { return autoCamera; }
    public boolean isAutoMic() { return autoMic; }
    public ILiveMemStatusLisenter getMemberStatusListener() { return memberStatusListener; }
}
