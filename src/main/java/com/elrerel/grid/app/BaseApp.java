/*
 * Application subclass that, in the main process only, sets up routing, the modules, HTTP
 * interceptors, an overlay permission request and a recurring online-status service, and holds
 * session helpers that the rest of the app reaches through the static instance. Session teardown
 * goes through clearUserData, which exitApp, relaunchActivity and redirectToLogin all call. The
 * login screen is restarted through relaunchActivity. The session token lives as a serialized
 * cookie in the "CookiePrefsFile" preferences: getToken reads it by turning hex back into bytes
 * and deserializing each stored cookie, and setToken writes it through the HTTP client's
 * persistent cookie store. instance is only set in onCreate, so getInstance returns null before
 * that.
 */
package com.elrerel.grid.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.calrorio.app.ActivityTracker;
import com.calrorio.app.AppModule;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.ModuleApplicaiton;
import com.calrorio.utils.ProcessUtils;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.activity.CheckMessageActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.util.ActivityLifecycleHelper;
import com.elrerel.grid.util.HttpInterceptors;
import com.elrerel.grid.util.PrefsUtils;
import com.solrozo.map.MapApplication;
import com.solrozo.map.MapService;
import com.solrozo.video.model.ListenerRegistry2;
import com.solrozo.video.model.LiveConfig;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.LogInterceptor;
import com.zhy.http.okhttp.OkHttpApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.cookie.store.SerializableHttpCookie;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

/**
 * Acts as its own listener for both interfaces: onForceOffline for the live SDK login status, and
 * onSucceed and onFailed for the permission request made in onCreate.
 */
public class BaseApp extends Application implements ILiveLoginManager.TILVBStatusListener, PermissionListener {

    public static BaseApp getInstance() {
        return instance;
    }

    /**
     * Public and mutable. It is assigned at the start of onCreate in every process, including
     * processes where the rest of the setup is skipped.
     */
    public static BaseApp instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded. The module hook comes after it.
        MultiDex.install(this);
        ModuleApplicaiton.getInstance().attachBaseContextsInit(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.setEnabled(true);
        // Android creates a separate Application object for each process of the app. Only the
        // process whose name equals the package name gets the setup below.
        String processName = ProcessUtils.getCurrentProcessName();
        if (TextUtils.equals(processName, getPackageName())) {
            initArouter();
            initOnlineService();
            ListenerRegistry2.getInstance().addListener(this);
            registerActivityLifecycleCallbacks(new LifecycleDispatcher());
            HttpInterceptors.addInterceptors();
            OkHttpApplication.getInterceptors()
                    .add(new LogInterceptor());
            // Asks for the overlay permission with request code 100. The result comes back to
            // onSucceed or onFailed on this object, and only onSucceed registers the lifecycle
            // callbacks.
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                    .callback(this)
                    .start();
            // Writes the server base address under the "host" key on every start, overwriting any
            // earlier value.
            PrefsUtils.putString(this, "host", "https://grid-server.example:8443/");  //线上地址
            // Shared module setup runs first. Then each module Application is created from its
            // class name, in the order listed.
            ModuleApplicaiton.getInstance().onCreatesInit(this);
            ModuleApplicaiton.getInstance().onCreate("com.solrozo.rtmp.RtmpApplication", this);
            ModuleApplicaiton.getInstance().onCreate("com.solrozo.video.VideoApplication", this);
            ModuleApplicaiton.getInstance().onCreate("com.solrozo.push.PushApplication", this);
            ModuleApplicaiton.getInstance().onCreate("com.solrozo.umeng.UmengApplication", this);
            ModuleApplicaiton.getInstance().onCreate("com.solrozo.monitor.MonitorApplication", this);
            ModuleApplicaiton.getInstance().onCreate("com.solrozo.iflytek.SpeechApplication", this);
            if(Build.VERSION.SDK_INT>=24){
                // An empty VmPolicy builder enables no checks, and setVmPolicy replaces whatever
                // VM policy was active before.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            if(Build.VERSION.SDK_INT>=24) {
                // The thread policy applies to the calling thread, here the main thread.
                // penaltyLog only logs disk and network access and does not crash.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            }
        }
    }

    /**
     * Tears down per-user state: it releases the map service, clears the user info cache and both
     * cookie files, and resets ShortCache, HttpInterceptors and LifecycleDispatcher. getMapHelper
     * builds a MapService if none exists, so a first call here creates one and then releases it at
     * once.
     */
    public void clearUserData() {
        if (BaseApp.getInstance().getMapHelper() != null) {
            BaseApp.getInstance().getMapHelper().release();
        }
        UserInfoCache.clear();
        clearCookies();
        ShortCache.setShort(null);
        HttpInterceptors.reset();
        LifecycleDispatcher.clear();
    }

    /**
     * The order matters. State is cleared and every tracked activity is finished before the
     * analytics library closes its session and the process is killed. killProcess does not return.
     */
    public void exitApp() {
        ActivityLifecycleHelper.prepare();
        LiveConfig.logout();
        clearUserData();
        ActivityTracker.finishAll();
        MobclickAgent.onKillProcess(this); //退出程序前调用
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void relaunchActivity(Class<? extends Activity> clazz) {
        ActivityLifecycleHelper.prepare();
        Intent intent = new Intent(this, clazz);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity. CLEAR_TOP removes the activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit", "");
        startActivity(intent);
        // startActivity only queues the launch, so user data is cleared while the old screen may
        // still be showing.
        clearUserData();
    }

    /**
     * The context argument is ignored; the launch always uses the application context.
     */
    public void relaunchActivity(Context context, Class<? extends Activity> clazz) {
        relaunchActivity(clazz);
    }

    /**
     * Empties both the "cookies" and the "CookiePrefsFile" preference files. commit writes
     * synchronously, so the files are cleared on disk before the method returns.
     */
    public void clearCookies() {
        SharedPreferences preferences = getSharedPreferences("cookies", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        SharedPreferences preferences2 = getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.clear();
        editor2.commit();
    }

    /** 登录请求前清掉上一次会话的 cookie，和密码登录一样。 */
    public void prepareLogin() {
        clearCookies();
    }

    /**
     * Finds the map module by its class name, builds its MapService on first use and stores it in
     * the module's field, so later calls return the same instance. Returns null when the module is
     * not registered or any exception is thrown, for example by the cast.
     */
    public MapService getMapHelper() {
        try{
            AppModule appModule = ModuleApplicaiton.getInstance().findIApplication("com.solrozo.map.MapApplication");
            if(appModule != null){
                MapApplication mapApplication = (MapApplication)appModule;
                if(mapApplication.mapService == null){
                    mapApplication.mapService = new MapService(BaseApp.getInstance());
                }
                return mapApplication.mapService;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both arguments are ignored. showToast with a fixed text sends the user to the login screen,
     * unless that screen is already showing.
     */
    @Override
    public void onForceOffline(int error, String message) {
       showToast("该账号已在其他地方登录");
    }



    /**
     * There are two paths. On LoginActivity or CheckMessageActivity the message is only shown as a
     * toast, and an empty message is dropped. On any other screen, redirectToLogin runs first and
     * the toast is then posted to the current activity, even when the message is empty; that
     * activity may still be the screen being left.
     */
    public void showToast(final String message){
        if(ActivityTracker.getCurrentActivity() instanceof LoginActivity || ActivityTracker
                .getCurrentActivity() instanceof CheckMessageActivity) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
        }else{
            redirectToLogin();
            Activity current = ActivityTracker.getCurrentActivity();
            if (current != null) {
                current.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil2.show(BaseApp.getInstance(), message);
                    }
                });
            }
            return;
        }
        // runOnUiThread shows the toast on the main thread, whichever thread calls this method.
        if(!TextUtils.isEmpty(message)&& ActivityTracker.getCurrentActivity()!=null){
            ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.show(BaseApp.getInstance(), message);
                }
            });
        }
    }

    /**
     * Returns early on the two login screens, so repeated calls do not restart login. Otherwise it
     * blanks the "zz2zx" preference, clears user data and relaunches LoginActivity.
     * relaunchActivity clears user data a second time.
     */
    public void redirectToLogin(){
        if(ActivityTracker.getCurrentActivity() instanceof LoginActivity ||
                ActivityTracker.getCurrentActivity() instanceof CheckMessageActivity) {
            return;
        }
        PrefsUtils.putString(this,"zz2zx", "");
        clearUserData();
        relaunchActivity(LoginActivity.class);
    }

    /**
     * Every entry whose value does not start with "cookie_" is split on commas, and each piece is
     * looked up under "cookie_" plus that piece. For example, the value "a,b" leads to lookups of
     * "cookie_a" and "cookie_b", and pieces with no such key are skipped. The first decoded cookie
     * named CIGToken wins, and map iteration order is not fixed. If no such cookie exists, the
     * token from the cached user info is used, and otherwise the empty string.
     */
    public String getToken(){
        SharedPreferences sharedPreferences = getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        Map<String, ?> prefsMap =sharedPreferences.getAll();
        for(Map.Entry<String, ?> entry:prefsMap.entrySet()){
            if((String)entry.getValue()!=null&&!((String)entry.getValue()).startsWith("cookie_")){
                String[] cookieNames= TextUtils.split((String)entry.getValue(), ",");
                for(String cookieName: cookieNames) {
                    String encodeCookie = sharedPreferences.getString("cookie_"+cookieName, null);
                    if (encodeCookie != null) {
                        Cookie cookie = parseCookie(encodeCookie);
                        if(cookie!=null&&TextUtils.equals("CIGToken",cookie.name())){
                            return cookie.value();
                        }
                    }
                }
            }
        }
        if(UserInfoCache.getUserInfo()!=null) {
            return UserInfoCache.getUserInfo().getToken();
        }
        return "";
    }


    /**
     * Uses the same scan as getToken. The first CIGToken cookie found is replaced by one with the
     * new value and its old domain and path, stored under the configured server host. If none
     * exists, a new CIGToken cookie is created for that host with path "/". Cookie store errors
     * are printed and the token is not saved.
     */
    public void setToken(String token){
        // The break ends only the scan of the current entry's names; the outer loop goes on, so a
        // CIGToken cookie under a later entry is rewritten as well. isHas becomes true even if the
        // store write fails, so no new cookie is created in that case.
        SharedPreferences sharedPreferences = getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        Map<String, ?> prefsMap =sharedPreferences.getAll();
        boolean isHas = false;
        for(Map.Entry<String, ?> entry:prefsMap.entrySet()){
            if((String)entry.getValue()!=null&&!((String)entry.getValue()).startsWith("cookie_")){
                String[] cookieNames= TextUtils.split((String)entry.getValue(), ",");
                for(String cookieName: cookieNames) {
                    String encodeCookie = sharedPreferences.getString("cookie_"+cookieName, null);
                    if (encodeCookie != null) {
                        Cookie cookie = parseCookie(encodeCookie);
                        if(cookie!=null&&TextUtils.equals("CIGToken",cookie.name())){
                            Cookie  newCookie = new Cookie.Builder().domain(cookie.domain()).
                                    name(cookie.name()).value(token).path(cookie.path()).build();
                            try {
                                // The client's cookie jar must be a CookieJarImpl backed by a
                                // PersistentCookieStore. With any other setup the cast fails, and
                                // the exception is printed.
                                PersistentCookieStore  cookieStore = (PersistentCookieStore )((CookieJarImpl)OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).getCookieStore();
                                cookieStore.add(
                                        Uri.parse("https://grid-server.example:8443/").getHost(),
                                        newCookie);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            isHas= true;
                            break;
                        }
                    }
                }
            }
        }
        if(isHas==false){
            try {
                Uri uri = Uri.parse("https://grid-server.example:8443/");
                 Cookie cookie = new Cookie.Builder().domain(uri.getHost()).
                name("CIGToken").value(token).path("/").build();
                PersistentCookieStore  cookieStore = (PersistentCookieStore )((CookieJarImpl)OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).getCookieStore();
               cookieStore.add(uri.getHost(),cookie);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses the storage format: hex string to bytes, then Java deserialization of a
     * SerializableHttpCookie. IO and class-loading failures are printed and give null, which the
     * callers skip.
     */
    private Cookie parseCookie(String encodedCookie) {
        byte[] bytes = hexToBytes(encodedCookie);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = null;
        Cookie cookie = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableHttpCookie) objectInputStream.readObject()).getCookie();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cookie;
    }
    /**
     * Each pair of hex digits becomes one byte, high digit first; for example "4a" gives 4 << 4 +
     * 10 = 74. The string length must be even, because the loop reads charAt(i + 1).
     */
    private byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    @Override
    public void onSucceed(int i, @NonNull List<String> list) {
         // Runs when the overlay permission request from onCreate succeeds. This is the only place
         // the lifecycle callbacks are registered.
         ActivityLifecycleHelper.registerLifecycleCallbacks();
    }

    /**
     * A denied request does nothing, so the lifecycle callbacks stay unregistered.
     */
    @Override
    public void onFailed(int i, @NonNull List<String> list) {
    }

    /**
     * 每20秒启动一次用户在线服务
     */
    private void initOnlineService() {
        // interval first fires after 20 seconds and then every 20 seconds. Each tick is moved to
        // the main thread before the service is started. The subscription is not kept, so the
        // timer runs for the life of the process.
        Observable.interval(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        UserOnlineService.startUserOnlineService(BaseApp.getInstance());
                    }
                });
    }

    /**
     * Runs first in onCreate, before any module Application is created.
     */
    public void initArouter() {
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }
}
