/*
 * Rewrites each outgoing request so its path and query are sent to the server address in the
 * static ip field. The request goes through unchanged when Logger.enabled is set, or when ip is
 * empty or not a network URL.
 */
package com.zhy.http.okhttp;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.calrorio.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description：更新api服务器配置
 */
public class ChangeIpInterceptor implements Interceptor {
    public static String ip = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (Logger.enabled){
            return chain.proceed(request);
        }
        if(!TextUtils.isEmpty(ip) && URLUtil.isNetworkUrl(ip)) {
            String url = request.url().url().toString();
            // 保留主机之后的路径，拼接到配置的服务器地址后
            int reset = url.indexOf("/", url.indexOf("//") + 2);
            String pre = url.substring(reset);
            url = ip + pre;
            Request.Builder builder = request.newBuilder();
            builder.url(url);
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }
}
