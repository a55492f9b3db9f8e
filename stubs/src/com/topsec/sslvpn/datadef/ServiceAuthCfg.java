// Stand-in for Topsec SSL VPN SDK: the gateway's login configuration (whether it asks for a captcha).
package com.topsec.sslvpn.datadef;

public class ServiceAuthCfg {
    public enum eCaptchaType { GID_TYPE_OFF, GID_TYPE_ON, GID_TYPE_AUTO }

    public eCaptchaType m_ectCaptchaType = eCaptchaType.GID_TYPE_OFF;
}
