// Stand-in for Tencent IM SDK (TIM): the IM manager; keeps which reports and stores are switched off.
package com.tencent;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    boolean crashReport = true, beaconReport = true, recentContact = true, recentContactNotify = true, storage = true;

    public static TIMManager getInstance() { return instance; }

    public void disableCrashReport() { crashReport = false; }
    public void disableBeaconReport() { beaconReport = false; }
    public void disableRecentContact() { recentContact = false; }
    public void disableRecentContactNotify() { recentContactNotify = false; }
    public void disableStorage() { storage = false; }
}
