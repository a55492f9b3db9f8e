// Stand-in for Topsec SSL VPN SDK: a resource reachable through the VPN, with optional single sign-on data.
package com.topsec.sslvpn.datadef;

public class BaseResourceInfo {
    public String m_strName;
    private boolean ssoConfigurable;
    private String ssoUser, ssoPassword;

    public boolean canConfigureAuthInfo() { return ssoConfigurable; }

    public boolean saveSSOAuthInfo(String user, String password) {
        if (!ssoConfigurable) {
            return false;
        }
        ssoUser = user;
        ssoPassword = password;
        return true;
    }
}
