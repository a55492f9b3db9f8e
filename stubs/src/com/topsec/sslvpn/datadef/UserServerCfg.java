// Stand-in for Topsec SSL VPN SDK: the user's settings a gateway returns on login.
package com.topsec.sslvpn.datadef;

public class UserServerCfg {
    public String m_strUserName;
}
