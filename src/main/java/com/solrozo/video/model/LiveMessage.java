/*
 * Signalling message carried as JSON text. getInstacne reads seven optional keys through opt,
 * getJson writes back only the non-null ones, and the two isSome checks compare the room and
 * sender of a received message. opt is shared with LiveChartMessage.
 */
package com.solrozo.video.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频通话的信令消息（C2C 或群消息里的 JSON 文本）：
 * type 为 call、res、interact、invite、quitRoom、exitLive、openMic ...；sta 为应答状态（"1" 接受，"0" 拒绝）。
 */
public class LiveMessage
{
    private String type;
    private String sta;
    private String roomid;
    private String name;
    private String userid;
    private String linked;
    private String messageId;

    /** 从消息文本解析；不是 JSON 时各字段为空 */
    public static LiveMessage getInstacne( String json )
    {
        LiveMessage msg = new LiveMessage();
        // Empty input returns a message whose fields are all null; malformed JSON does the same,
        // because the constructor throws before any assignment.
        if ( TextUtils.isEmpty( json ) )
            return msg;
        try
        {
            JSONObject o = new JSONObject( json );
            msg.type = opt( o, "type" );
            msg.sta = opt( o, "sta" );
            msg.roomid = opt( o, "roomid" );
            msg.name = opt( o, "name" );
            msg.userid = opt( o, "userid" );
            msg.linked = opt( o, "linked" );
            msg.messageId = opt( o, "messageId" );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * A missing key or an explicit JSON null gives null; any other value gives its string form, so
     * a number 123 becomes "123".
     */
    static String opt( JSONObject o, String key )
    {
        return o.has( key ) && !o.isNull( key ) ? o.optString( key ) : null;
    }

    /**
     * putOpt skips nulls, so a parse-then-serialize round trip keeps missing keys missing.
     */
    public String getJson()
    {
        JSONObject o = new JSONObject();
        try
        {
            o.putOpt( "type", type );
            o.putOpt( "sta", sta );
            o.putOpt( "roomid", roomid );
            o.putOpt( "name", name );
            o.putOpt( "userid", userid );
            o.putOpt( "linked", linked );
            o.putOpt( "messageId", messageId );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        return o.toString();
    }

    /** 同一房间、同一发送人 */
    public boolean isSomeRoomAndUser( String roomId, String userId )
    {
        // The room must match and be non-empty; the user check treats two nulls as equal.
        return isSomeRoom( roomId ) && TextUtils.equals( userid, userId );
    }

    /** 同一房间 */
    public boolean isSomeRoom( String roomId )
    {
        // An empty or null own roomid never matches, even against an empty roomId argument.
        return !TextUtils.isEmpty( roomid ) && TextUtils.equals( roomid, roomId );
    }

    public String getType() { return type; }
    public void setType( String type ) { this.type = type; }
    public String getSta() { return sta; }
    public void setSta( String sta ) { this.sta = sta; }
    public String getRoomid() { return roomid; }
    public void setRoomid( String roomid ) { this.roomid = roomid; }
    public String getName() { return name; }
    public void setName( String name ) { this.name = name; }
    public String getUserid() { return userid; }
    public void setUserid( String userid ) { this.userid = userid; }
    public String getLinked() { return linked; }
    public void setLinked( String linked ) { this.linked = linked; }
    public String getMessageId() { return messageId; }
    public void setMessageId( String messageId ) { this.messageId = messageId; }
}
