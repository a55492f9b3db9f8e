// Stand-in for Topsec SSL VPN SDK: the VPN gateway and connection settings.
package com.topsec.sslvpn.datadef;

public class BaseConfigInfo {
    public String m_strVPNIP;
    public int m_iServerPort;
    public boolean m_blAutoReConnect;
    public int m_iRetryCount;
    public int m_iTimeOut;
    public int m_iEnableModule;
    public int m_iWorkMode;
}
