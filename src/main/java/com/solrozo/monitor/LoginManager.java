/*
 * Logs in to a video platform server through VMSNetSDK and opens the live player when login
 * succeeds. login hands doLogin to TaskRunner. doLogin tries the new-platform login when a server
 * config can be fetched, and the older login otherwise. Either path stores the ServInfo in
 * SessionHolder and posts a status code to a handler on the main looper, which opens the player
 * only for status 4.
 */
package com.solrozo.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrorio.task.TaskRunner;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.ServerConfig;
import com.hikvision.vmsnetsdk.VMSNetSDK;

public class LoginManager {
    private String serverUrl = "https://203.0.113.10/msp";
    private String userName = "demo_user";
    private String password = "YOUR_PASSWORD";
    private ServInfo servInfo;
    /**
     * Success flag from the new-platform call only; the old-platform path never assigns it.
     */
    private boolean loginResult;
    /**
     * onLoginResult and handleErrorCode need doLogin to have created this first; only sendStatus
     * checks for null.
     */
    private PlayHandler mMainHandler;
    private String deviceSerial;
    private String sessionToken;

    public LoginManager() {
    }

    /**
     * A null or empty argument keeps the matching default, so passing just a server URL keeps the
     * default user name and password.
     */
    public LoginManager(String serverUrl, String userName, String password) {
        if (!TextUtils.isEmpty(serverUrl)){
            this.serverUrl = serverUrl;
        }
        if (!TextUtils.isEmpty(userName)){
            this.userName = userName;
        }
        if (!TextUtils.isEmpty(password)){
            this.password = password;
        }
    }

    /**
     * Read when the live player opens, so set it before login finishes.
     */
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    /**
     * 调用服务端SDK提供的登录接口实现登录
     *
     */
    public void login() {
        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                doLogin();
            }
        });
    }

    /**
     * 能获取到serverConfig时登录新平台，否则使用老接口登录。
     */
    private void doLogin() {
        // A fresh handler bound to the main looper on each attempt, so handleMessage and
        // openLivePlayer run on the main thread whatever thread doLogin runs on.
        mMainHandler = new PlayHandler();
        servInfo = new ServInfo();
        ServerAddressHolder.getInstance().setServerAddress(serverUrl);
        String code = MonitorApplication.getInstance().getDeviceCode();
        ServerConfig serverConfig = new ServerConfig();
        // 获取服务端配置信息
        if (VMSNetSDK.getInstance().getServerConfig(serverUrl, serverConfig, true)) {
            // 登录新服务端平台接口
            loginResult = VMSNetSDK.getInstance().safeLoginNewPlatform(serverUrl, userName, password, code,
                 3,"5060", "", servInfo.getVerifCodeKey() == null ? ""
                        : servInfo.getVerifCodeKey(), servInfo, serverConfig);
            if (servInfo != null) {
                // 保存服务信息
                SessionHolder.get().setServInfo(servInfo);
            }
            // The new-platform outcome goes through onLoginResult, which also checks the returned
            // source code; the old path below decides on its boolean alone.
            onLoginResult(servInfo,loginResult);
        }else {
            // 登录老服务端平台
            if (VMSNetSDK.getInstance().login(serverUrl, userName, password,
                    1,code,3,servInfo)) {
                // 保存服务信息
                SessionHolder.get().setServInfo(servInfo);
                mMainHandler.sendEmptyMessage(4);
            } else {
                mMainHandler.sendEmptyMessage(5);
            }
        }
    }

    public void onLoginResult(ServInfo result, boolean loginResult) {
        // A missing ServInfo counts as failure and posts status 5 without reading loginResult.
        if (result == null) {
            mMainHandler.sendEmptyMessage(5);
            return;
        }
        if (loginResult) {
            int srcCode = result.getSrcCode();
            // 根据返回码判断登录结果
            handleErrorCode(srcCode, result);
            // 保存服务信息
            SessionHolder.get().setServInfo(result);
        } else {
            mMainHandler.sendEmptyMessage(5);
        }
    }

    private void handleErrorCode(int errorCode, ServInfo servInfo) {
        // Maps the server's source code to a handler status. 200, 20030, 20031 and 20032 post 4
        // and open the player. 20042, 20044 and 20045 attach the ServInfo as 7, 8 and 9, and 20043
        // attaches an empty string as 6. Any other code posts 5; for example, 20044 gives what 8
        // with arg1 20044.
        switch (errorCode) {
            // 登陆成功
            case 200:
            case 20030:
            case 20031:
            case 20032:
                mMainHandler.sendEmptyMessage(4);
                break;
            case 20042:
                sendStatus(7, errorCode, servInfo);
                break;
            case 20043:
                sendStatus(6, errorCode, "");
                break;
            case 20044:
                sendStatus(8, errorCode, servInfo);
                break;
            case 20045:
                sendStatus(9, errorCode, servInfo);
                break;
            default:
                // 默认为登陆失败
                mMainHandler.sendEmptyMessage(5);
                break;
        }
    }

    public void sendStatus(int status, int statusCode, Object result) {
        if (mMainHandler == null) {
            return;
        }
        // arg1 keeps the raw server code and obj the payload, but PlayHandler reads only what.
        Message msg = Message.obtain();
        msg.what = status;
        msg.arg1 = statusCode;
        msg.obj = result;
        mMainHandler.sendMessage(msg);
    }

    private final class PlayHandler extends Handler {
        public PlayHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only status 4 is acted on; 5 through 9 fall to default and are dropped.
            switch (msg.what) {
                case 4:
                    openLivePlayer();

                    break;
                default:
                    break;
            }
        }
    }

    //开始预览
    public void openLivePlayer(){
        // Uses deviceSerial and sessionToken as they stand when status 4 is handled, so a value
        // never set is passed as null.
        LiveActivity.start(MonitorApplication.appContext,deviceSerial,sessionToken);
    }
}
