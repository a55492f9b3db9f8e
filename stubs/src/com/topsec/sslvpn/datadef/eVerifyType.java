// Stand-in for Topsec SSL VPN SDK: the verification method; value() is the number kept in BaseAccountInfo.
package com.topsec.sslvpn.datadef;

public enum eVerifyType {
    VERIFY_TYPE_PASSWORD, VERIFY_TYPE_SOFTCERT;

    public int value() {
        return ordinal();
    }
}
