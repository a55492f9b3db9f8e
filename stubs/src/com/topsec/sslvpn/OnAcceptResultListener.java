// Stand-in for Topsec SSL VPN SDK: hears the result of every VPN operation (code from eOperateType, result 0 = success).
package com.topsec.sslvpn;

public interface OnAcceptResultListener {
    void onAcceptExecResultListener(int iOptCode, int iResult, Object objDataInfo, Object objAddInfo);
}
