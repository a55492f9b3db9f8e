// Stand-in for Topsec SSL VPN SDK: the connection data of a VPN resource.
package com.topsec.sslvpn.datadef.pf;

public class ResourceInfoForConnect {
    public String m_strHost;
    public int m_iPort;
}
