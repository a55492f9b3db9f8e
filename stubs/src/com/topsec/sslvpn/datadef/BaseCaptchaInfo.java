// Stand-in for Topsec SSL VPN SDK: a captcha image.
package com.topsec.sslvpn.datadef;

public class BaseCaptchaInfo {
    public byte[] m_btData = new byte[0];
    public int m_iLength;
}
