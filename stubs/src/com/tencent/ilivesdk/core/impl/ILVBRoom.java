// Stand-in for Tencent iLive SDK: the room implementation; passes member events to the room's member listener.
package com.tencent.ilivesdk.core.impl;

import com.tencent.ilivesdk.core.ILiveRoomManager;

public class ILVBRoom extends ILiveRoomManager {
    private static final ILVBRoom instance = new ILVBRoom();

    public static ILVBRoom instance() { return instance; }

    public void onEndPointEvent(int eventId, String[] ids) {
        if (option != null && option.getMemberStatusListener() != null) {
            option.getMemberStatusListener().onEndpointsUpdateInfo(eventId, ids);
        }
    }
}
