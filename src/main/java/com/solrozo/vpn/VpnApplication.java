/*
 * Process-wide static state for the VPN feature: the service instance and the configuration and
 * resource arrays gathered while logging in. Any screen can read these fields directly, and
 * release() is the single place that shuts the service down and nulls everything.
 */
package com.solrozo.vpn;

import com.topsec.sslvpn.datadef.BaseResourceInfo;
import com.topsec.sslvpn.datadef.SecurityConfig;
import com.topsec.sslvpn.datadef.ServiceAuthCfg;
import com.topsec.sslvpn.datadef.UserServerCfg;
import com.topsec.sslvpn.datadef.pf.ResourceInfoForConnect;
import com.topsec.sslvpn.lib.VPNService;

/**
 * VPN 模块的全局状态：登录界面创建的 VPN 服务实例，以及登录过程中拿到的服务端配置、
 * 认证配置、安全配置和资源列表，供之后的界面读取。
 */
public class VpnApplication
{
    /** VPN 服务实例（LoginActivity.initVpn 创建） */
    public static VPNService vpnService;

    /** 登录后拉取到的资源，与连接用的资源信息一一对应 */
    public static BaseResourceInfo[] resourceInfos;
    public static ResourceInfoForConnect[] connectInfos;

    /** 服务端的认证方式（验证码类型等） */
    public static ServiceAuthCfg serviceAuthCfg;

    /** 登录成功时下发的安全配置和用户服务配置 */
    public static SecurityConfig securityConfig;
    public static UserServerCfg userServerCfg;

    /** 关闭服务并清空登录得到的状态 */
    public static void release()
    {
        // closeService runs before recycle, and only when an instance exists.
        if ( vpnService != null )
        {
            vpnService.closeService();
            vpnService.recycle();
        }
        // The fields are cleared even when no service was created, so a later login starts from
        // empty state.
        vpnService = null;
        resourceInfos = null;
        connectInfos = null;
        serviceAuthCfg = null;
        securityConfig = null;
        userServerCfg = null;
    }
}
