// Stand-in for Topsec SSL VPN SDK: a VPN client whose state is kept in memory and reported through its listeners on the
// main thread. No gateway exists here, so it is "not connected": login, captcha and resource requests answer
// ERR_UNREACHABLE, unless the system property topsec.vpn.reachable is "true", in which case login, resources and
// starting the service succeed (with no resources). Closing the service and logging out always succeed.
package com.topsec.sslvpn.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.topsec.sslvpn.OnAcceptResultListener;
import com.topsec.sslvpn.OnAcceptSysLogListener;
import com.topsec.sslvpn.datadef.BaseAccountInfo;
import com.topsec.sslvpn.datadef.BaseConfigInfo;
import com.topsec.sslvpn.datadef.BaseResourceInfo;
import com.topsec.sslvpn.datadef.UserServerCfg;
import com.topsec.sslvpn.datadef.VPNStaus;
import com.topsec.sslvpn.datadef.eOperateType;
import com.topsec.sslvpn.datadef.pf.ResourceInfoForConnect;

import java.util.ArrayList;
import java.util.List;

public class VPNService {
    public static final String PROPERTY_REACHABLE = "topsec.vpn.reachable";
    public static final int ERR_UNREACHABLE = -1;
    public static final int ERR_NOT_CONFIGURED = -3;
    public static final int ERR_NOT_LOGGED_IN = -4;

    private static VPNService instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> disallowed = new ArrayList<>();
    private final TrafficStatistic traffic = new TrafficStatistic();
    private OnAcceptResultListener resultListener;
    private OnAcceptSysLogListener logListener;
    private BaseConfigInfo config;
    private BaseAccountInfo account;
    private boolean loggedIn;
    private boolean running;

    /** Traffic counters of the service. */
    public static class TrafficStatistic {
        private long synced;

        public int syncTrafficStatisticData() {
            synced = System.currentTimeMillis();
            return 0;
        }
    }

    public static synchronized VPNService getVPNInstance(Context context) {
        if (instance == null) {
            instance = new VPNService();
        }
        return instance;
    }

    public void setOnAcceptResultListener(OnAcceptResultListener listener) { resultListener = listener; }
    public void setOnAcceptSysLogListener(OnAcceptSysLogListener listener) { logListener = listener; }

    public boolean setConfigInfo(BaseConfigInfo config) {
        this.config = config;
        log("config", config == null ? "null" : config.m_strVPNIP + ":" + config.m_iServerPort);
        return true;
    }

    private boolean reachable() {
        return "true".equalsIgnoreCase(System.getProperty(PROPERTY_REACHABLE));
    }

    public void loginVOne(BaseAccountInfo account) {
        this.account = account;
        if (config == null) {
            answer(eOperateType.OPERATION_LOGIN_SYSTEM, ERR_NOT_CONFIGURED, null, null);
        } else if (!reachable()) {
            answer(eOperateType.OPERATION_LOGIN_SYSTEM, ERR_UNREACHABLE, null, null);
        } else {
            loggedIn = true;
            UserServerCfg cfg = new UserServerCfg();
            cfg.m_strUserName = account == null ? null : account.m_strAccount;
            answer(eOperateType.OPERATION_LOGIN_SYSTEM, 0, null, cfg);
        }
    }

    public void logoutVOne() {
        loggedIn = false;
        running = false;
        answer(eOperateType.OPERATION_LOGOUT_SYSTEM, 0, null, null);
    }

    public void requestVPNResInfo() {
        if (!loggedIn) {
            answer(eOperateType.OPERATION_GET_RESOURCE, ERR_NOT_LOGGED_IN, null, null);
        } else {
            answer(eOperateType.OPERATION_GET_RESOURCE, 0, new BaseResourceInfo[0], new ResourceInfoForConnect[0]);
        }
    }

    public void requestCaptcha() {
        answer(eOperateType.OPERATION_GET_CAPTCHA, reachable() ? 0 : ERR_UNREACHABLE, null, null);
    }

    public void startService(Activity activity, Object extra) {
        if (loggedIn) {
            running = true;
            answer(eOperateType.OPERATION_START_SERVICE, 0, null, null);
        } else {
            answer(eOperateType.OPERATION_START_SERVICE, ERR_NOT_LOGGED_IN, null, null);
        }
    }

    /** The answer to the system's VPN permission request; the stand-in needs none. */
    public void toGrantStartVpnService(int resultCode) {
        log("grant", String.valueOf(resultCode));
    }

    public void closeService() {
        running = false;
        answer(eOperateType.OPERATION_CLOSE_SERVICE, 0, null, null);
    }

    /** The user's certificate text; empty, as no gateway issued one. */
    public String getCertificateContentInSyncMode() {
        return "";
    }

    public TrafficStatistic getTrafficStatisticInstance() { return traffic; }

    public void addDisallowedApplication(String packageName) { disallowed.add(packageName); }

    public void recycle() {
        account = null;
    }

    /** Bits of VPNStaus: USER_LOGGED_IN, SERVICE_RUNNING. */
    public int getVPNState() {
        return (loggedIn ? VPNStaus.USER_LOGGED_IN : 0) | (running ? VPNStaus.SERVICE_RUNNING : 0);
    }

    public String getErrorInfoByCode(int code) {
        switch (code) {
            case 0: return "成功";
            case ERR_UNREACHABLE: return "无法连接VPN服务器";
            case ERR_NOT_CONFIGURED: return "未配置VPN服务器";
            case ERR_NOT_LOGGED_IN: return "尚未登入VPN系统";
            default: return "错误码" + code;
        }
    }

    private void answer(final eOperateType op, final int result, final Object data, final Object add) {
        log(op.name(), getErrorInfoByCode(result));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onAcceptExecResultListener(op.value(), result, data, add);
                }
            }
        });
    }

    private void log(final String title, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logListener != null) {
                    logListener.onAcceptSysLogInfo(0, title, value);
                }
            }
        });
    }
}
