// Stand-in for Hikvision VMS SDK: a video platform client with no platform reachable; config and logins answer false
// with the last error "cannot connect", which the callers report as a failed login.
package com.hikvision.vmsnetsdk;

public class VMSNetSDK {
    public static final int ERROR_NETWORK = 1;
    private static final VMSNetSDK instance = new VMSNetSDK();
    private int lastError;

    public static VMSNetSDK getInstance() { return instance; }

    public boolean getServerConfig(String serverUrl, ServerConfig config, boolean https) {
        lastError = ERROR_NETWORK;
        return false;
    }

    public boolean safeLoginNewPlatform(String serverUrl, String user, String password, String macAddress, int clientType,
                                        String pcCode, String verifCode, String verifCodeKey, ServInfo servInfo, ServerConfig config) {
        lastError = ERROR_NETWORK;
        return false;
    }

    public boolean login(String serverUrl, String user, String password, int lineId, String macAddress, int clientType, ServInfo servInfo) {
        lastError = ERROR_NETWORK;
        return false;
    }

    public int getLastErrorCode() { return lastError; }

    public String getLastErrorDesc() { return lastError == 0 ? "" : "无法连接视频平台"; }
}
