// Stand-in for Hikvision HCNetSDK: a device SDK with no device behind it. Init succeeds; login answers -1 with the last
// error "cannot connect", and every search on a failed login or handle answers -1, so callers take their error paths.
package com.hikvision.netsdk;

public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_FILE_SUCCESS = 1000;
    public static final int NET_DVR_FILE_NOFIND = 1001;
    public static final int NET_DVR_ISFINDING = 1002;
    public static final int NET_DVR_NOMOREFILE = 1003;

    private static final HCNetSDK instance = new HCNetSDK();
    private boolean initialised;
    private int lastError = NET_DVR_NOERROR;

    public static HCNetSDK getInstance() { return instance; }

    public boolean NET_DVR_Init() {
        initialised = true;
        lastError = NET_DVR_NOERROR;
        return true;
    }

    public int NET_DVR_GetSDKVersion() { return 0; }

    public int NET_DVR_GetLastError() { return lastError; }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        lastError = initialised ? NET_DVR_NETWORK_FAIL_CONNECT : NET_DVR_NOINIT;
        return -1;
    }

    public int NET_DVR_FindFile_V30(int loginId, NET_DVR_FILECOND cond) {
        lastError = NET_DVR_PARAMETER_ERROR;
        return -1;
    }

    public int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
        lastError = NET_DVR_PARAMETER_ERROR;
        return -1;
    }

    public boolean NET_DVR_FindClose_V30(int findHandle) {
        lastError = NET_DVR_PARAMETER_ERROR;
        return false;
    }
}
