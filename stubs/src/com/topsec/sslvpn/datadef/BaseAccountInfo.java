// Stand-in for Topsec SSL VPN SDK: the account a VPN login uses.
package com.topsec.sslvpn.datadef;

public class BaseAccountInfo {
    public int m_iLoginType;
    public int m_iAuthType;
    public int m_iProtocolType;
    public String m_strCerPath;
    public String m_strAccount;
    public String m_strPasswd;
}
