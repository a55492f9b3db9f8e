// Stand-in for Topsec SSL VPN SDK: hears the VPN client's log lines.
package com.topsec.sslvpn;

public interface OnAcceptSysLogListener {
    void onAcceptSysLogInfo(int iLevel, String strTitle, String strValue);
}
