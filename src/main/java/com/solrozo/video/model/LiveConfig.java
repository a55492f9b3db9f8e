/*
 * Holds static host settings and drives the live SDK's lifecycle. init configures the SDK, stores
 * the host values and writes the account fields to the "video_sp" preferences, then logs in with
 * the sign from the same parameters. Only a successful login registers ListenerRegistry2 to
 * receive force-offline events, and logout calls the SDK only when it reports a logged-in state.
 * VideoApplication.context must be set before any method here runs.
 */
package com.solrozo.video.model;

import android.content.SharedPreferences;
import android.util.Log;

import com.calrorio.logger.Logger;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.solrozo.video.VideoApplication;

/**
 * 配置
 */
public class LiveConfig {
    /**
     * appHost and hostNoCommon are assigned by init; configHost is not assigned anywhere in this
     * file.
     */
    public static String appHost;
    public static String hostNoCommon;
    public static String configHost;
    /** 文件服务地址，MainActivityPresenter 取到配置后写入 */
    public static String fileServer;
    /**
     * Set to the wall-clock millis at the start of every login attempt, whether or not it
     * succeeds.
     */
    public static long loginTime;

    /**
     * These getters read what init stored. They return an empty string until then.
     */
    public static String getAccountId() {
        // Mode 0 is MODE_PRIVATE; the same file and keys are written by init.
        SharedPreferences sh = VideoApplication.context.getSharedPreferences("video_sp", 0);
        return sh.getString("accountId", "");
    }

    public static String getAccountName() {
        SharedPreferences sh = VideoApplication.context.getSharedPreferences("video_sp", 0);
        return sh.getString("accountName", "");
    }

    public static String getDepartmentName() {
        SharedPreferences sh = VideoApplication.context.getSharedPreferences("video_sp", 0);
        return sh.getString("departmentName", "");
    }


    /**
     * The result arrives asynchronously through the callback; this method returns before the login
     * completes.
     */
    public static void login(final String accountId, String sig) {
        loginTime = System.currentTimeMillis();
        // Only whether the signature is present is logged, never its value.
        Log.e("txLogin","txLogin sig is " + (sig == null ? "null" : "set"));
        ILiveLoginManager.getInstance().iLiveLogin(accountId, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log(data + "---------------------->互动直播登陆成功");
                // Status events are routed to the registry only from here, so none are forwarded
                // before the first successful login.
                ILiveLoginManager.getInstance().setUserStatusListener(ListenerRegistry2.getInstance());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log("互动直播登陆 Login failed:------>      " + module + "------" + errCode + "------" + errMsg + "------" + accountId);
            }
        });

    }


    public static void init(VideoInitParam data, String accountId, String accountName, String departmentName) {
        // If initSdk throws, the hosts and preferences below stay unchanged from any earlier call.
        initSdk(data);
        SharedPreferences sh = VideoApplication.context.getSharedPreferences("video_sp", 0);
        appHost = data.getAppHost();
        hostNoCommon = data.getHostNoCommon();
        SharedPreferences.Editor edit = sh.edit().putString("accountId", accountId)
                .putString("accountName", accountName)
                .putString("departmentName", departmentName);
        // commit writes synchronously, so the getters read the new values as soon as init returns;
        // its boolean result is ignored.
        edit.commit();
        // Login runs only after the account fields are stored.
        login(accountId,data.getSign());
    }

    public static void logout() {
        Logger.log("---------------------->互动直播退出 islogin" + ILiveLoginManager.getInstance().isLogin());
        // The guard skips the SDK logout when it reports no active login; otherwise the outcome is
        // only logged, asynchronously.
        if (ILiveLoginManager.getInstance().isLogin()){
            ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Logger.log(data + "---------------------->互动直播退出成功");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Logger.log("---------------------->互动直播退出shibai " + errMsg);
                }
            });
        }
    }


    /**
     * @param data
     * 初始化sdk
     */
    private static void initSdk(VideoInitParam data) {
        // Reporting is turned off before initSdk. The app id and account type go through
        // Integer.parseInt, so a null or non-numeric value throws NumberFormatException and init
        // never logs in.
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().disableBeaconReport();
        ILiveLog.setLogLevel(ILiveLog.TILVBLogLevel.DEBUG);
        //sdk初始化
        ILiveSDK.getInstance().initSdk(VideoApplication.context, Integer.parseInt(data.getSdk_appid()), Integer.parseInt(data.getAccount_type()));
        ILVLiveConfig config = new ILVLiveConfig();
        // CallManager's singleton receives the live messages the SDK delivers.
        config.setLiveMsgListener(CallManager.getInstance());
        ILVLiveManager.getInstance().init(config);
        ILiveSDK.getInstance().getContextEngine().setTimeOut(1);
        // Local message storage and recent-contact tracking are switched off after the managers
        // are initialized.
        ILiveSDK.getInstance().getTIMManger().disableStorage();
        TIMManager.getInstance().disableRecentContact();
        TIMManager.getInstance().disableRecentContactNotify();
    }


}
