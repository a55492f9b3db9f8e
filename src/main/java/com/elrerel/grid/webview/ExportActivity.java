/*
 * Hosts a WebView that loads the url extra and exposes the callback extra to page scripts under
 * the jsName name. start packs the extras, and onCreate reads them and builds the WebView.
 * onCreate also registers a receiver for ACTION_CLIENT_RETURN that forwards interfaceNm and result
 * into the page's clientReturn function. Links on the start URL's host stay in the view, while
 * others go to an ACTION_VIEW intent. Activity results reach the callback when it implements
 * ActivityResultCallback.
 */
package com.elrerel.grid.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 网页页面：加载给定的 "url"，把 "callback"（如 ExportCallback）以 "jsName" 注入为 JS 对象。
 * 桥的异步结果以广播 com.js.clientReturn（interfaceNm、result）送回，本页转给网页的
 * clientReturn(interfaceNm, result)；onActivityResult 交给桥处理。
 */
public class ExportActivity extends BaseActivity {
    /**
     * Broadcast action whose interfaceNm and result extras are forwarded to the page.
     */
    public static final String ACTION_CLIENT_RETURN = "com.js.clientReturn";

    private WebView webView;
    private Serializable callback;
    private String title;
    private int type;

    public static void start(Context context, String title, String url, int type, Serializable callback, String jsName) {
        Intent intent = new Intent(context, ExportActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("callback", callback);
        intent.putExtra("jsName", jsName);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final BroadcastReceiver clientReturn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("interfaceNm");
            String result = intent.getStringExtra("result");
            if (webView != null && name != null) {
                // JSONObject.quote turns each value into an escaped, quoted string literal, so
                // name pick and result a"b become clientReturn("pick","a\"b"). The
                // window.clientReturn guard skips the call when the page defines no such function.
                // A null result is sent as "", and messages without interfaceNm are dropped.
                webView.loadUrl("javascript:window.clientReturn&&clientReturn(" + JSONObject.quote(name) + ","
                        + JSONObject.quote(result == null ? "" : result) + ")");
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        // Type defaults to 1 when the extra is absent; it is only read back through getType.
        type = getIntent().getIntExtra("type", 1);
        callback = getIntent().getSerializableExtra("callback");
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // title is read above, before initHead shows it in the header.
        initHead();
        initView();
        // Registered after the WebView exists; onDestroy unregisters it.
        registerReceiver(clientReturn, new IntentFilter(ACTION_CLIENT_RETURN));
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(title == null ? "" : title);
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String start = getIntent().getStringExtra("url");
                Uri from = Uri.parse(start == null ? "" : start);
                Uri to = Uri.parse(url == null ? "" : url);
                // A link counts as same-site when its host equals the start URL's host, ignoring
                // case. When the start URL has no host, a matching scheme is enough.
                boolean sameSite = from.getHost() != null
                        ? from.getHost().equalsIgnoreCase(to.getHost())
                        : TextUtils.equals(from.getScheme(), to.getScheme());
                if (sameSite) {
                    view.loadUrl(url);
                } else {
                    // 其它站点交给系统打开，不带桥
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, to));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true for every link means the WebView never navigates on its own;
                // same-site links are loaded explicitly above.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 没给标题时用网页标题
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    getCenterTextView().setText(pageTitle);
                }
            }
        });
        String jsName = getIntent().getStringExtra("jsName");
        // The bridge is added only when both a callback and a jsName exist. It is added before
        // loadUrl so the first page can already call it.
        if (callback != null && !TextUtils.isEmpty(jsName)) {
            webView.addJavascriptInterface(callback, jsName);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a callback implementing ActivityResultCallback receives the request code, result
        // code and data.
        if (callback instanceof ActivityResultCallback) {
            ((ActivityResultCallback) callback).handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history before closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(clientReturn);
        webView.destroy();
        super.onDestroy();
    }
}
