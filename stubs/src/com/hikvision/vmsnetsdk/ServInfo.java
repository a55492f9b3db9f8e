// Stand-in for Hikvision VMS SDK: what a platform login returns (its result code and verification key).
package com.hikvision.vmsnetsdk;

public class ServInfo {
    int srcCode;
    String verifCodeKey;
    String sessionId;

    public int getSrcCode() { return srcCode; }
    public String getVerifCodeKey() { return verifCodeKey; }
    public String getSessionID() { return sessionId; }
}
