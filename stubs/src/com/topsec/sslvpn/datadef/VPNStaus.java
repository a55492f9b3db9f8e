// Stand-in for Topsec SSL VPN SDK: reads the bits of a VPN state value (see VPNService.getVPNState).
package com.topsec.sslvpn.datadef;

public class VPNStaus {
    public static final int USER_LOGGED_IN = 1;
    public static final int SERVICE_RUNNING = 2;

    public static boolean IsUserLoggedin(int status) { return status >= 0 && (status & USER_LOGGED_IN) != 0; }
    public static boolean IsVPNServiceRunning(int status) { return status >= 0 && (status & SERVICE_RUNNING) != 0; }
}
