/*
 * Chat message carried as JSON text. getInstacne builds one from received text, the five-argument
 * constructor builds an outgoing one, and getJson serializes only type, text, name, userid and
 * roomid. A parsed message is always stamped with the parse time, and self keeps its default
 * unless set.
 */
package com.solrozo.video.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间的聊天消息（群消息里的 JSON 文本）。time 与 self 只在本地使用，不发出去。
 */
public class LiveChartMessage
{
    private String type;
    private String text;
    private String name;
    private String userid;
    private String roomid;
    private long time;
    private boolean self;

    public LiveChartMessage()
    {
    }

    /**
     * Stamps the creation time; roomid stays null until setRoomid is called.
     */
    public LiveChartMessage( String type, String text, String name, String userid, boolean self )
    {
        this.type = type;
        this.text = text;
        this.name = name;
        this.userid = userid;
        this.self = self;
        this.time = System.currentTimeMillis();
    }

    /** 从消息文本解析；不是 JSON 时各字段为空、type 为 "" */
    public static LiveChartMessage getInstacne( String json )
    {
        LiveChartMessage msg = new LiveChartMessage();
        // type starts as "", so callers can compare it without a null check even for empty or bad
        // input; the other text fields stay null.
        msg.type = "";
        msg.time = System.currentTimeMillis();
        if ( TextUtils.isEmpty( json ) )
            return msg;
        try
        {
            JSONObject o = new JSONObject( json );
            // optString yields "" for a missing type, while LiveMessage.opt gives null for the
            // other keys.
            msg.type = o.optString( "type" );
            msg.text = LiveMessage.opt( o, "text" );
            msg.name = LiveMessage.opt( o, "name" );
            msg.userid = LiveMessage.opt( o, "userid" );
            msg.roomid = LiveMessage.opt( o, "roomid" );
        }
        catch( JSONException e )
        {
            // The JSONObject constructor throws before any field is assigned, so bad text leaves
            // type "" and the rest null.
            e.printStackTrace();
        }
        return msg;
    }

    public String getJson()
    {
        // putOpt skips null values, so unset fields are left out of the JSON rather than written
        // as null.
        JSONObject o = new JSONObject();
        try
        {
            o.putOpt( "type", type );
            o.putOpt( "text", text );
            o.putOpt( "name", name );
            o.putOpt( "userid", userid );
            o.putOpt( "roomid", roomid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        return o.toString();
    }

    public String getType() { return type; }
    public void setType( String type ) { this.type = type; }
    public String getText() { return text; }
    public void setText( String text ) { this.text = text; }
    public String getName() { return name; }
    public void setName( String name ) { this.name = name; }
    public String getUserid() { return userid; }
    public void setUserid( String userid ) { this.userid = userid; }
    public String getRoomid() { return roomid; }
    public void setRoomid( String roomid ) { this.roomid = roomid; }
    public long getTime() { return time; }
    public void setTime( long time ) { this.time = time; }
    public boolean isSelf() { return self; }
    public void setSelf( boolean self ) { this.self = self; }
}
