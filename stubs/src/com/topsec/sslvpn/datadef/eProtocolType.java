// Stand-in for Topsec SSL VPN SDK: the tunnel protocol; value() is the number kept in BaseAccountInfo.
package com.topsec.sslvpn.datadef;

public enum eProtocolType {
    PROTOCOL_TYPE_INTERN, PROTOCOL_TYPE_GM;

    public int value() {
        return ordinal();
    }
}
