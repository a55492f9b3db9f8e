package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileDownUtil;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.Config;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.bean.response.Version;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.MyFragment;
import com.elrerel.grid.util.VersionUtils;
import com.elrerel.grid.util.PrefsUtils;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.solrozo.video.model.VideoInitParam;
import com.solrozo.video.model.LiveConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for MainActivity. It keeps one activity reference, set from the lifecycle callbacks or
 * looked up on demand, and loads config, user, version, unread-count and live-login data for it.
 */
public class MainActivityPresenter extends LifecycleHandler {
    private MainActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState){
        // The activity is captured before loadConfig, so that request is tagged with this activity
        // and handleConfig can call setConfig on it.
        this.activity = (MainActivity) activity;
        loadConfig();

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This only fills a missing reference. An activity already set by onActivityCreated is
        // never replaced here.
        if (this.activity == null && activity instanceof MainActivity){
            this.activity = (MainActivity) activity;
        }
    }

    /**
     * Does nothing unless a cached user with a non-empty id exists. An SDK app id of 0 and a
     * logged-out session both lead to fetchUserSig, so a signature is fetched even before the SDK
     * reports an app id.
     */
    public void ensureLiveLogin() {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if(userInfo==null || TextUtils.isEmpty(userInfo.getUserId())) return ;
        if(ILiveSDK.getInstance().getAppId()==0){
            fetchUserSig();
            return ;
        }

        if(!ILiveLoginManager.getInstance().isLogin()){
            fetchUserSig();
        }else{
            Logger.log("------------------腾讯直播链接正常----------------");
        }

    }

    public void initFromIntent() {
        // Falls back to the activity LifecycleDispatcher finds for this presenter when no
        // lifecycle callback has set it yet. That activity must be a MainActivity or the cast
        // throws.
        if (activity == null)
            this.activity = (MainActivity) LifecycleDispatcher.findActivity(this);

        String token = activity.getIntent().getStringExtra("token");
        // A token in the intent is stored on the app and sets the "zz2zx" preference, so the
        // branch below runs for this launch.
        if(!TextUtils.isEmpty(token)) {
            BaseApp.getInstance().setToken(token);
            PrefsUtils.putString(activity,"zz2zx","zz2zxlogin");
        }
        String longLogin = PrefsUtils.getStringOrDefault(activity,"zz2zx","");
        // The preference persists, so this branch also runs on later launches without a token.
        // Each time, the stored username and password are blanked and the user info is reloaded.
        if(!TextUtils.isEmpty(longLogin)){
            //清除账号、密码
            PrefsUtils.putString(activity,"username","");
            PrefsUtils.putString(activity,"password","");
            PrefsUtils.putString(activity,"zz2zx","zz2zxlogin");

            Logger.log("--------------mainActivity onActivityCreated--------------"+ BaseApp.getInstance().getToken());
            loadUserInfo();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
            // Runs on every resume, so the version check repeats each time the screen returns to
            // the foreground.
            String versionName = VersionUtils.getVersionName(activity);
            checkVersion(versionName);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void fetchUserSig(){
        OkHttpUtils
                .get()
                .url("https://grid-app.example:8443/zhzlApp/webIm/getUserSig")
                .build()
                .execute(new ResponseCallBack<VideoInitParam>(VideoInitParam.class) {
                    @Override
                    public void onResponse(Response<VideoInitParam> response, int id) {
                        handleUserSig(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                    }
                    public void handleUserSig(Response<VideoInitParam> response, int id) {
                        // Only success "1" with data is acted on. Other answers and network errors
                        // leave the live config untouched.
                        if(TextUtils.equals(response.getSuccess(), "1") && response.getData() != null){
                            VideoInitParam param = response.getData();
                            // Hosts are set and LiveConfig.init is called only when the server
                            // returns an sdk app id.
                            if (!TextUtils.isEmpty(param.getSdk_appid())){
                                param.setAppHost("https://grid-app.example:8443/zhzlApp/");
                                param.setHostNoCommon("https://grid-app.example:8443/");

                            // A null or empty IM user id falls back to the cached account. Name
                            // and department are also read from UserInfoCache, which must still
                            // hold a user when this response arrives.
                            String imUserId = param.getImUserId();
                            LiveConfig.init(param, (imUserId==null
                                            || "".equals(imUserId))?UserInfoCache.getUserInfo().getAccount():imUserId,
                                    UserInfoCache.getUserInfo().getUserName(),
                                    UserInfoCache.getUserInfo().getDepartName());
                            }
                        }
                    }
                });
    }

    /**
     * On success the config goes to the activity and its file server is copied into three static
     * holders used elsewhere.
     */
    public void loadConfig() {
        OkHttpUtils.postString()
                .tag(activity)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .url("https://grid-app.example:8443/zhzlApp/index/config")
                .build()
                .execute(new ResponseCallBack<Config>(Config.class) {
                    @Override
                    public void onResponse(Response<Config> response, int id) {
                        handleConfig(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                    }

                    public void handleConfig(Response<Config> response, int id) {
                        if(TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                            activity.setConfig(response.getData());
                            ServerConfig2.fileServer = response.getData().getFileServer();
                            FileDownUtil.fileServer = response.getData().getFileServer();
                            //拿到最新的链接地址
                            LiveConfig.fileServer = ServerConfig2.fileServer;
                        }
                    }
                });
    }

    public void loadUnreadCount() {
        OkHttpUtils.postString()
                .tag(activity)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .url("https://grid-app.example:8443/zhzlApp/message/unReadCount")
                .build()
                .execute(new ResponseCallBack<Integer>(Integer.class) {
                    @Override
                    public void onResponse(Response<Integer> response, int id) {
                        handleUnreadCount(response, id);

                    }
                    public void handleUnreadCount(Response<Integer> response, int id) {
                        if(TextUtils.equals(response.getSuccess(), "1")){
                            Integer integer = response.getData();
                            // The activity is looked up again when the response arrives, and the
                            // badge is set only if one is found. The count may be null and is
                            // passed through unchanged.
                            Activity current = LifecycleDispatcher.findActivity(MainActivityPresenter.this);
                            if (current != null){
                                ((MainActivity) current).setMessageBadge(integer);
                            }
                        }
                    }
                });
    }

    /**
     * 版本更新
     * @param versionCode
     */
    public void checkVersion(String versionCode) {
        // The version string is sent twice, in the JSON body as clientVersion and in the
        // appVersion header.
        JSONObject object = new JSONObject();
        try {
            object.put("clientVersion",versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostStringBuilder builder = OkHttpUtils.postString()
                .addHeader("terminalType", "3")
                .addHeader("terminalVersion", Build.VERSION.RELEASE)
                .addHeader("appVersion", versionCode)
                .tag(activity)
                .url("https://grid-app.example:8443/zhzlApp/index/versionCheck");
        builder
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<Version>(Version.class) {
            @Override
            public void onResponse(Response<Version> response, int id) {
                handleVersion(response,id);

            }
            public void handleVersion(Response<Version> response, int id) {
                    if(TextUtils.equals(response.getSuccess(), "1")){
                        Version version = response.getData();
                        // Nothing is shown when there is no version data or no activity yet.
                        if(version == null|| activity==null) return;
                        activity.checkVersion(version);
                    }
                }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }
        });
    }

    /**
     * Fire-and-forget: the response and any error are both ignored, so the caller gets no signal
     * whether the message was marked.
     */
    public void markAsRead(String id){
        JSONObject object = new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid-app.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleMarkAsReadResponse(response, id);

                    }
                    public void handleMarkAsReadResponse(String response, int id){
                        
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Returns the url of the first quick button whose text equals "智慧党建". Missing module data, an
     * empty or null list, or no match all give "".
     */
    public String getPartyBuildUrl(Config config){
        Config.ModuleData data = config.getModuleData();
        if(data == null) return "";
        List<Config.ModuleData.QuickBtn> list = data.getQuick_btns();
        if(list == null || list.isEmpty()) return "";
        for (Config.ModuleData.QuickBtn quickBtn:list){
            if(TextUtils.equals(quickBtn.getText(),"智慧党建")) return quickBtn.getUrl();
        }
        return "";
    }

    public void loadUserInfo(){
        // The body is an empty JSON object, "{}"; no user fields are sent.
        final JSONObject object = new JSONObject();
        OkHttpUtils.postString()
                .url("https://grid-app.example:8443/zhzlApp/user/info")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .build()
                .execute(new ResponseCallBack<UserInfo>(UserInfo.class) {
                    @Override
                    public void onResponse(Response<UserInfo> response, int id) {
                        handleUserInfo(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    public void handleUserInfo(Response<UserInfo> response, int id) {
                        if(TextUtils.equals(response.getSuccess(), "1")){
                            // The cache is replaced on every success, even when data is null.
                            UserInfoCache.setUserInfo(response.getData());//放入缓存
                            UserInfo mUserInfo = response.getData();
                            // initOverlay, refreshUserView and the online service start again on
                            // each successful call, not just the first.
                            activity.initOverlay();
                            activity.refreshUserView();
                            //启动在线刷新服务
                            UserOnlineService.startUserOnlineService(activity);

                            if (mUserInfo != null) {
                                MyFragment  myFragment = activity.myFragment;
                                // Without a MyFragment yet, the profile fields are skipped and
                                // keep whatever they showed before.
                                if (myFragment == null)return;
                                myFragment.setName(mUserInfo.getUserName());
                                myFragment.setDepartment(mUserInfo.getDepartName());
                                myFragment.setPost(mUserInfo.getPost());
                                myFragment.loadPhoto(mUserInfo.getAvatar());
                                myFragment.updateLeaveVisibility();
                            }
                        }

                    }
                });
    }

    /**
     * The caller's callback handles both result and error. The POST has no parameters and no tag.
     */
    public void requestLoginFrame(Callback callback) {
        OkHttpUtils.post()
                .url("https://grid-app.example:8443/zhzlApp/homePage/login/loginFrame")
                .build()
                .execute(callback);

    }
}
