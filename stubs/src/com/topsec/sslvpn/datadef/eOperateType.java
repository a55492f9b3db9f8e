// Stand-in for Topsec SSL VPN SDK: the VPN operations whose results OnAcceptResultListener hears; value() is the code.
package com.topsec.sslvpn.datadef;

public enum eOperateType {
    OPERATION_UNKNOWN, OPERATION_GET_CAPTCHA, OPERATION_GET_RESOURCE, OPERATION_GET_SERVERCFG, OPERATION_AUTH_LOGININFO,
    OPERATION_NEED_SECURITYCHECK, OPERATION_LOGIN_SYSTEM, OPERATION_START_SERVICE, OPERATION_CLOSE_SERVICE,
    OPERATION_LOGOUT_SYSTEM, OPERATION_UPLOAD_FEATURECODE, OPERATION_MODIFY_PASSWORD, OPERATION_GET_KEEPSTATUS,
    OPERATION_CHECK_NETSTATUS, OPERATION_TRYFIX_VPNTUNNEL, OPERATION_NETCONFIG_NETACCESS, OPERATION_MODIFY_TELPHONE,
    OPERATION_MODIFY_EMAIL, OPERATION_FORGET_PASSWD;

    public int value() {
        return ordinal();
    }

    public static eOperateType valueOf(int code) {
        eOperateType[] all = values();
        return code > 0 && code < all.length ? all[code] : OPERATION_UNKNOWN;
    }
}
