// Stand-in for Topsec SSL VPN SDK: the login method; value() is the number kept in BaseAccountInfo.
package com.topsec.sslvpn.datadef;

public enum eLoginType {
    LOGIN_TYPE_PASSWORD, LOGIN_TYPE_CERT;

    public int value() {
        return ordinal();
    }
}
