package com.solrozo.video.model;

/**
 * 直播房间相关的服务路径（接在 LiveConfig.appHost 后）
 */
public class RoomIdUrls
{
    /** 申请一个新房间号 */
    public static final String roomIdPath = "webIm/getRoomId";
}
