// Stand-in for Tencent iLive SDK (livesdk): builds the options of a live room.
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomOption;

public class ILVLiveRoomOption extends ILiveRoomOption {
    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVLiveRoomOption controlRole(String role) { controlRole = role; return this; }
    public ILVLiveRoomOption videoMode(int mode) { videoMode = mode; return this; }
    public ILVLiveRoomOption autoCamera(boolean on) { autoCamera = on; return this; }
    public ILVLiveRoomOption autoMic(boolean on) { autoMic = on; return this; }
    public ILVLiveRoomOption autoFocus(boolean on) { autoFocus = on; return this; }
    public ILVLiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter l) { memberStatusListener = l; return this; }
    public ILVLiveRoomOption exceptionListener(onExceptionListener l) { exceptionListener = l; return this; }
    public ILVLiveRoomOption roomDisconnectListener(onRoomDisconnectListener l) { roomDisconnectListener = l; return this; }
}
