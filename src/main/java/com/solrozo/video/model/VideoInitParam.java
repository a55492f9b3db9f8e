/*
 * Mutable holder for the live SDK start-up values and the two service hosts. Every field starts
 * null, is set one at a time through its setter, and is read back unchanged.
 */
package com.solrozo.video.model;

/**
 * 互动直播 SDK 的初始化参数（服务端返回的 sdk_appid、account_type、签名 sign、IM 账号），
 * 以及客户端填上的两个服务地址。
 */
public class VideoInitParam
{
    private String sdk_appid;
    private String account_type;
    private String sign;
    private String imUserId;
    private String appHost;
    private String hostNoCommon;

    public String getSdk_appid() { return sdk_appid; }
    public void setSdk_appid( String sdk_appid ) { this.sdk_appid = sdk_appid; }
    public String getAccount_type() { return account_type; }
    public void setAccount_type( String account_type ) { this.account_type = account_type; }
    public String getSign() { return sign; }
    public void setSign( String sign ) { this.sign = sign; }
    public String getImUserId() { return imUserId; }
    public void setImUserId( String imUserId ) { this.imUserId = imUserId; }
    public String getAppHost() { return appHost; }
    public void setAppHost( String appHost ) { this.appHost = appHost; }
    public String getHostNoCommon() { return hostNoCommon; }
    public void setHostNoCommon( String hostNoCommon ) { this.hostNoCommon = hostNoCommon; }
}
