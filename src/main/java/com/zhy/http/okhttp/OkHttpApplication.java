/*
 * Builds the shared OkHttp client when the app module is created, and reads or writes single
 * cookie values kept in the CookiePrefsFile preferences. initOkHttp combines timeouts, retry, the
 * server-address rewriter, a persistent cookie jar, any interceptors in the static list and,
 * depending on flags, a Stetho network interceptor, then passes the client to OkHttpUtils.
 * getToken and setToken scan the preferences and decode each stored cookie from hex-encoded Java
 * serialization. setToken writes through the client's cookie store, so initOkHttp must have run
 * first.
 */
package com.zhy.http.okhttp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.calrorio.app.AppModule;
import com.calrorio.logger.Logger;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.cookie.store.SerializableHttpCookie;


import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Description：AppModule
 */

public class OkHttpApplication implements AppModule {
    /**
     * Interceptors added through getInterceptors before initOkHttp runs are appended after
     * ChangeIpInterceptor. Ones added afterwards never reach the built client.
     */
    private static List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Set in onCreate. initOkHttp, getToken and setToken all dereference it, so each of them
     * depends on onCreate having run.
     */
    private Application application;


    @Override
    public void attachBaseContext(Application application) {

    }

    @Override
    public void onCreate(Application application) {
        this.application = application;
        // onCreate passes false, so whether Stetho is installed here depends only on
        // Logger.enabled.
        initOkHttp(false);

    }

    public void initOkHttp(boolean isRelease) {//自定义网络请求
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(application));

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new ChangeIpInterceptor())
                .cookieJar(cookieJar);
        if (interceptors != null && !interceptors.isEmpty())
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        // With isRelease true, Stetho is always added. Otherwise it is added only when
        // Logger.enabled is false.
        if (isRelease) {
            Stetho.initializeWithDefaults(application);
            builder.addNetworkInterceptor(new StethoInterceptor());
        } else {
            if (!Logger.enabled) {
                Stetho.initializeWithDefaults(application);
                builder.addNetworkInterceptor(new StethoInterceptor());
            }
        }
        OkHttpUtils.initClient(builder.build());
    }

    public String getToken(String name) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        // Entries whose value does not start with "cookie_" are read as comma-separated lists of
        // cookie names. Each name is then looked up under the key "cookie_" plus that name. The
        // first decoded cookie whose name equals the argument supplies the value, and an empty
        // string means no cookie matched.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            if (entry.getValue() != null && !((String)entry.getValue()).startsWith("cookie_")) {
                String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                for (String cookieName : cookieNames) {
                    String encodedCookie = sharedPreferences.getString("cookie_" + cookieName, null);
                    if (encodedCookie != null) {
                        Cookie cookie = decodeCookie(encodedCookie);
                        if (cookie != null && TextUtils.equals(name, cookie.name())) {
                            return cookie.value();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Each preference list containing a cookie with this name has its first such cookie replaced
     * by a copy with the new value, keeping the domain and path, stored under url's host. If no
     * stored cookie has the name, a new cookie scoped to url's host with path "/" is added.
     */
    public void setToken(String url, String name, String val) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        boolean hasToken = false;
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            if (entry.getValue() != null && !((String)entry.getValue()).startsWith("cookie_")) {
                String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                for (String cookieName : cookieNames) {
                    String encodedCookie = sharedPreferences.getString("cookie_" + cookieName, null);
                    if (encodedCookie != null) {
                        Cookie cookie = decodeCookie(encodedCookie);
                        if (cookie != null && TextUtils.equals(name, cookie.name())) {
                            hasToken = true;

                            Cookie cookieNew = new Cookie.Builder()
                                    .domain(cookie.domain())
                                    .name(cookie.name())
                                    .value(val)
                                    .path(cookie.path())
                                    .build();

                            try {
                                // The casts assume the client came from initOkHttp, with a
                                // CookieJarImpl over a PersistentCookieStore. Any exception is
                                // printed and that update is skipped.
                                CookieJarImpl cookieJar = (CookieJarImpl) OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
                                PersistentCookieStore persistentCookieStore = (PersistentCookieStore) cookieJar.getCookieStore();
                                persistentCookieStore.add(Uri.parse(url).getHost(),cookieNew);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This leaves only the loop over names in the current list, so other
                            // preference entries are still scanned and may be updated too.
                            break;
                        }
                    }
                }
            }
        }

        if (!hasToken) {
            try {
                Uri uri = Uri.parse(url);
                Cookie cookie = new Cookie.Builder().domain(uri.getHost()).name(name).value(val).path("/").build();
                CookieJarImpl cookieJar = (CookieJarImpl) OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
                PersistentCookieStore persistentCookieStore = (PersistentCookieStore) cookieJar.getCookieStore();
                persistentCookieStore.add(uri.getHost(), cookie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Cookie decodeCookie(String encodedCookie) {
        // Returns null when reading the object throws IOException or ClassNotFoundException.
        byte[] bytes = hexStringToByteArray(encodedCookie);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableHttpCookie)objectInputStream.readObject()).getCookie();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cookie;
    }

    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        // Expects an even number of hex digits, with each pair becoming one byte. For example,
        // "1aF0" gives 0x1A and 0xF0, which is stored as -16.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns the live static list, so callers register interceptors by adding to it before
     * initOkHttp.
     */
    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }


}
