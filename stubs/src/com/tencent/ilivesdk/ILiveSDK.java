// Stand-in for Tencent iLive SDK: the SDK entry; keeps the app id, account type and time-out it is given.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.TIMManager;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private final ContextEngine engine = new ContextEngine();
    private Context context;
    private int appId;
    private int accountType;

    public static class ContextEngine {
        private int timeOut;

        public void setTimeOut(int seconds) { timeOut = seconds; }
        public int getTimeOut() { return timeOut; }
    }

    public static ILiveSDK getInstance() { return instance; }

    public void initSdk(Context context, int appId, int accountType) {
        this.context = context;
        this.appId = appId;
        this.accountType = accountType;
    }

    /** 0 until initSdk ran. */
    public int getAppId() { return appId; }
    public int getAccountType() { return accountType; }
    public Context getAppContext() { return context; }
    public ContextEngine getContextEngine() { return engine; }
    public TIMManager getTIMManger() { return TIMManager.getInstance(); }
}
