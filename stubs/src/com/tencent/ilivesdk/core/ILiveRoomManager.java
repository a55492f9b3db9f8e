// Stand-in for Tencent iLive SDK: the room the user is in, and its camera and microphone switches (no devices are opened).
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.core.impl.ILVBRoom;

public abstract class ILiveRoomManager {
    protected int roomId = -1;
    protected ILiveRoomOption option;
    protected int activeCameraId = -1;
    protected int curCameraId = 0;
    protected boolean micOn;

    public static ILiveRoomManager getInstance() { return ILVBRoom.instance(); }

    /** Enters a room (called by ILVLiveManager). */
    public void enter(int roomId, ILiveRoomOption option) {
        this.roomId = roomId;
        this.option = option;
        activeCameraId = option != null && option.autoCamera ? curCameraId : -1;
        micOn = option != null && option.autoMic;
    }

    public void leave() {
        roomId = -1;
        option = null;
        activeCameraId = -1;
        micOn = false;
    }

    public boolean isEnterRoom() { return roomId != -1; }
    public int getRoomId() { return roomId; }
    /** The IM group of the room: its number as text, or null outside a room. */
    public String getIMGroupId() { return roomId == -1 ? null : String.valueOf(roomId); }
    /** The camera turned on, or -1 when none is. */
    public int getActiveCameraId() { return activeCameraId; }
    public int getCurCameraId() { return curCameraId; }

    public int enableCamera(int cameraId, boolean enable) {
        curCameraId = cameraId;
        activeCameraId = enable ? cameraId : -1;
        return 0;
    }

    public int switchCamera(int cameraId) {
        curCameraId = cameraId;
        if (activeCameraId != -1) {
            activeCameraId = cameraId;
        }
        return 0;
    }

    public int enableMic(boolean enable) {
        micOn = enable;
        return 0;
    }

    public boolean isMicOn() { return micOn; }
}
