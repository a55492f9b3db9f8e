/*
 * Shows a web page in a WebView and tags its traffic with device headers. loadPage sends them with
 * the main load, and the WebViewClient re-fetches each GET request through OkHttp with the same
 * headers added. The page's alerts become toasts, and its console messages go to the log. After
 * each page finishes, updateHeaderHeight passes the host toolbar's height in dp to the page's
 * setHeaderHeight function. onDestroy detaches and destroys the WebView and clears the field,
 * after which loadPage does nothing.
 */
package com.elrerel.grid.fragment;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrorio.base.BaseActivity;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.calrorio.util.ScreenUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.util.DeviceInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class RankingFragment extends BaseFragment {

    private WebView webView;
    private int height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);

        height = (int) ScreenUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, context);

        Logger.d("height-------------------" + height);

        webView.setWebChromeClient(new WebChromeClient() {
            //Alert窗口
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
                Logger.d("jsAlert--------------" + message);
                // The toast runs on the UI thread, and the result is confirmed at once so the page
                // script continues. Returning true stops the WebView from showing its own dialog.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil2.showToast(context, message);
                    }
                });
                result.confirm();

                return true;
            }

            //将网页控制台日志输出到本地日志  调试用
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.d("jsConsole--------------" + consoleMessage.message());
                // Returning true marks the message as handled.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

            // 为请求加入设备信息请求头
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only GET requests are fetched here; others load normally with their method and body.
                if (!"GET".equalsIgnoreCase(request.getMethod())) {
                    // Returning null lets the WebView load the request itself.
                    return null;
                }
                // The page's own headers are copied into a new map, so the device headers are
                // added without touching the request's map.
                return fetch(request.getUrl().toString(), new HashMap<>(request.getRequestHeaders()));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // WebViews before API 21 call this variant, which has no page headers, so only the
                // device headers are sent.
                return fetch(url, new HashMap<String, String>());
            }

            private WebResourceResponse fetch(String url, Map<String, String> headers) {
                // These are the same four headers as in loadPage; keep both lists in step.
                // 加入我们的特殊请求头
                headers.put("phonetype", DeviceInfo.getManufacturer());
                headers.put("system", "android" + DeviceInfo.getSdkVersion());
                headers.put("phonenum", DeviceInfo.getModel());
                headers.put("macaddress", DeviceInfo.getMacAddress());
                try {
                    if (url.contains("https://") || url.contains("http://")) {
                        Request.Builder builder = new Request.Builder().url(url.trim());
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            if (entry.getValue() != null) {
                                builder.header(entry.getKey(), entry.getValue());
                            }
                        }
                        Request requestOk = builder.build();

                        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(requestOk).execute();

                        // Keeps only the MIME type: "text/html; charset=utf-8" gives "text/html".
                        // If the first part has no slash, the second part is used as is, leading
                        // space included. A type without ";" is used whole, and the encoding is
                        // always given as UTF-8.
                        String type = response.header("Content-Type", "");
                        if (!TextUtils.isEmpty(type) && type.contains(";")) {
                            String[] contentType = type.split(";");
                            if (contentType[0].contains("/")) {
                                type = contentType[0];
                            } else {
                                type = contentType[1];
                            }
                        }
                        return new WebResourceResponse(type, "UTF-8", response.body().byteStream());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished load, so each newly loaded page receives the toolbar
                // height.
                updateHeaderHeight();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Removes any interfaces the system WebView registered under these names, so page script
        // cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);//调试版本设置webview允许调式
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some http content load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);//设置能够使用数据库存储
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        // Called by reflection on API 16 and later, so script in file URLs is not allowed to read
        // any origin. Any failure is printed and ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(settings, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadPage();
    }

    public void loadPage() {
        // webView is null before onViewCreated and after onDestroy, so the call then does nothing.
        if (webView == null) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // 加入我们的特殊请求头
        headers.put("phonetype", DeviceInfo.getManufacturer());
        headers.put("system", "android" + DeviceInfo.getSdkVersion());
        headers.put("phonenum", DeviceInfo.getModel());
        headers.put("macaddress", DeviceInfo.getMacAddress());

        // The user's token goes in as a query parameter. Headers given to loadUrl apply to this
        // request only, so the interceptor adds them to every sub-request.
        webView.loadUrl("https://grid-app.example:8443/zhzlApp/index/res/gzqktj/index.html?CIGToken=" + BaseApp.getInstance().getToken(), headers);
        // Then runs the page's onactive() function through a javascript: URL.
        webView.loadUrl("javascript:onactive()");
    }

    public void updateHeaderHeight() {
        if (getActivity() == null) {
            return;
        }
        // Works only when the host is a BaseActivity with a toolbar loaded, and it takes the title
        // text view's parent as the bar whose height is measured.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity mActivity = (BaseActivity) getActivity();
            if (mActivity.isLoadToolBar()) {
                final View titleView = (View) mActivity.getCenterTextView().getParent();
                if (titleView != null) {
                    // Posted to the view so its height is read after layout. Pixels are converted
                    // to dp: 144px at density 3.0 gives 48, which is passed to setHeaderHeight as
                    // a string.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            DisplayMetrics display = context.getResources().getDisplayMetrics();

                            int height = (int) (titleView.getHeight() * 1.0 / display.density);
                            webView.loadUrl("javascript:setHeaderHeight('" + height + "')");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent before being destroyed. Setting the field to
            // null afterwards makes loadPage return early.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();

            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.clearSslPreferences();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView=null;
        }


    }
}
