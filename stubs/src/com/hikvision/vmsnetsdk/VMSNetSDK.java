// Stand-in for Hikvision VMS SDK: a video platform client. No platform is reachable unless the system property
// hikvision.vms.reachable is "true": otherwise config and logins answer false with the last error "cannot connect",
// which the callers report as a failed login; when reachable, the platform reads as the new one and a login succeeds
// (result code 200) with a session id.
package com.hikvision.vmsnetsdk;

import java.util.UUID;

public class VMSNetSDK {
    public static final int ERROR_NETWORK = 1;
    public static final String PROPERTY_REACHABLE = "hikvision.vms.reachable";
    private static final VMSNetSDK instance = new VMSNetSDK();
    private int lastError;

    public static VMSNetSDK getInstance() { return instance; }

    private boolean reachable() {
        lastError = Boolean.getBoolean(PROPERTY_REACHABLE) ? 0 : ERROR_NETWORK;
        return lastError == 0;
    }

    public boolean getServerConfig(String serverUrl, ServerConfig config, boolean https) {
        return reachable();
    }

    public boolean safeLoginNewPlatform(String serverUrl, String user, String password, String macAddress, int clientType,
                                        String pcCode, String verifCode, String verifCodeKey, ServInfo servInfo, ServerConfig config) {
        return login(serverUrl, user, password, 1, macAddress, clientType, servInfo);
    }

    public boolean login(String serverUrl, String user, String password, int lineId, String macAddress, int clientType, ServInfo servInfo) {
        if (!reachable()) return false;
        servInfo.srcCode = 200;
        servInfo.sessionId = UUID.randomUUID().toString();
        return true;
    }

    public int getLastErrorCode() { return lastError; }

    public String getLastErrorDesc() { return lastError == 0 ? "" : "无法连接视频平台"; }
}
