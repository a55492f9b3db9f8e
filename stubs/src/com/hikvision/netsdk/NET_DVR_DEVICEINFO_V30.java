// Stand-in for Hikvision HCNetSDK: what a login learns about the device (nothing, as no device is reachable).
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byChanNum;
    public byte byStartChan;
}
