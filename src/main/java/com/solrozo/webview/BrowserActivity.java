/*
 * Web page screen. The static start overloads pack title, URL, request code and up to two bridge
 * objects into an intent, and launch chooses how to open it. onCreate builds a WebView with a thin
 * progress bar over it, then initHead sets the title and initView configures the WebView. initView
 * adds the bridges before loading the URL. Once a bridge is attached, link navigation stays in the
 * page only for the same origin as the initial URL. Back presses walk the page history first, and
 * onDestroy detaches and destroys the WebView.
 */
package com.solrozo.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calrorio.base.BaseActivity;

import java.io.Serializable;

/**
 * 网页界面：加载传入的地址，标题栏显示传入的标题；传入的桥对象（带 @JavascriptInterface
 * 方法的 Serializable）以给定的名字挂到页面的 JavaScript 上（最多两个）。
 * requestCode 大于 0 且从 Activity 打开时，用 startActivityForResult 打开。
 */
public class BrowserActivity extends BaseActivity
{
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_DATA_NAME = "dataName";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_EXTRA_NAME = "extraName";
    public static final String EXTRA_HIDE_TITLE = "hideTitle";

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set by addBridge; once true, shouldOverrideUrlLoading keeps only same-origin links in the
     * page.
     */
    private boolean hasBridge;

    /** 不带桥；hideTitle 为 true 时不显示标题栏（页面自带标题） */
    public static void start( Context context, String title, String url, int type, boolean hideTitle )
    {
        // Only this overload sets hideTitle; the bridge overloads leave it absent, which initHead
        // reads as false.
        Intent intent = intent( context, title, url, type, null, null, null, null );
        intent.putExtra( EXTRA_HIDE_TITLE, hideTitle );
        launch( context, intent, type );
    }

    public static void start( Context context, String title, String url, int type, Serializable data, String dataName )
    {
        launch( context, intent( context, title, url, type, data, dataName, null, null ), type );
    }

    public static void start( Context context, String title, String url, int type, Serializable data, String dataName,
                              Serializable extra, String extraName )
    {
        launch( context, intent( context, title, url, type, data, dataName, extra, extraName ), type );
    }

    private static Intent intent( Context context, String title, String url, int type, Serializable data, String dataName,
                                  Serializable extra, String extraName )
    {
        Intent intent = new Intent( context, BrowserActivity.class );
        intent.putExtra( EXTRA_TITLE, title );
        intent.putExtra( EXTRA_URL, url );
        intent.putExtra( EXTRA_TYPE, type );
        // A bridge is stored only when both the object and its name are given; otherwise it is
        // silently dropped.
        if ( data != null && !TextUtils.isEmpty( dataName ) )
        {
            intent.putExtra( EXTRA_DATA, data );
            intent.putExtra( EXTRA_DATA_NAME, dataName );
        }
        if ( extra != null && !TextUtils.isEmpty( extraName ) )
        {
            intent.putExtra( EXTRA_EXTRA, extra );
            intent.putExtra( EXTRA_EXTRA_NAME, extraName );
        }
        return intent;
    }

    private static void launch( Context context, Intent intent, int requestCode )
    {
        // A result is requested only from an Activity with requestCode > 0. For example, code 0
        // from an Activity opens normally, and any code from the application context opens with
        // NEW_TASK and no result.
        if ( context instanceof Activity && requestCode > 0 )
        {
            ( (Activity)context ).startActivityForResult( intent, requestCode );
        }
        else
        {
            // Android requires NEW_TASK when starting an activity from a non-Activity context.
            if ( !( context instanceof Activity ) )
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity( intent );
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        FrameLayout root = new FrameLayout( this );
        webView = new WebView( this );
        root.addView( webView, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        progressBar = new ProgressBar( this, null, android.R.attr.progressBarStyleHorizontal );
        progressBar.setMax( 100 );
        // Six pixels high, overlaid on top of the WebView.
        root.addView( progressBar, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 6 ) );
        setContentView( root );
        // initHead runs before initView, so the passed title is already shown when onReceivedTitle
        // checks for it.
        initHead();
        initView();
    }

    @Override
    protected void initHead()
    {
        String title = getIntent().getStringExtra( EXTRA_TITLE );
        getCenterTextView().setText( title == null ? "" : title );
        if ( getIntent().getBooleanExtra( EXTRA_HIDE_TITLE, false ) )
            setToolbarVisibility( View.GONE );
    }

    @SuppressLint( { "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" } )
    @Override
    protected void initView()
    {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled( true );
        settings.setDomStorageEnabled( true );
        settings.setUseWideViewPort( true );
        settings.setLoadWithOverviewMode( true );
        settings.setAllowFileAccess( true );
        webView.setWebViewClient( new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url )
            {
                // http(s) 留在本页打开（挂了桥时只留与初始地址同源的），其它地址和协议（tel:、mailto: ...）交给系统
                if ( url.startsWith( "http://" ) || url.startsWith( "https://" ) || url.startsWith( "file://" ) )
                {
                    if ( !hasBridge || sameOrigin( url, getIntent().getStringExtra( EXTRA_URL ) ) )
                        return false;
                }
                try
                {
                    // Any failure, such as no app handling the scheme, is only logged. Returning
                    // true still stops the WebView from loading the URL.
                    startActivity( new Intent( Intent.ACTION_VIEW, android.net.Uri.parse( url ) ) );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
                return true;
            }
        } );
        webView.setWebChromeClient( new WebChromeClient()
        {
            @Override
            public void onProgressChanged( WebView view, int newProgress )
            {
                progressBar.setProgress( newProgress );
                // The bar hides at 100 and reappears as soon as a new load reports progress.
                progressBar.setVisibility( newProgress >= 100 ? View.GONE : View.VISIBLE );
            }

            @Override
            public void onReceivedTitle( WebView view, String title )
            {
                // 没传标题时用网页标题
                if ( TextUtils.isEmpty( getIntent().getStringExtra( EXTRA_TITLE ) ) && title != null )
                    getCenterTextView().setText( title );
            }
        } );
        // Both bridges are attached before loadUrl, so the first page can already call them.
        addBridge( getIntent().getSerializableExtra( EXTRA_DATA ), getIntent().getStringExtra( EXTRA_DATA_NAME ) );
        addBridge( getIntent().getSerializableExtra( EXTRA_EXTRA ), getIntent().getStringExtra( EXTRA_EXTRA_NAME ) );
        String url = getIntent().getStringExtra( EXTRA_URL );
        if ( !TextUtils.isEmpty( url ) )
            webView.loadUrl( url );
    }

    @SuppressLint( "JavascriptInterface" )
    private void addBridge( Object bridge, String name )
    {
        if ( bridge != null && !TextUtils.isEmpty( name ) )
        {
            webView.addJavascriptInterface( bridge, name );
            hasBridge = true;
        }
    }

    private static boolean sameOrigin( String url, String base )
    {
        // With no initial URL, nothing counts as same origin, so with a bridge every link goes to
        // the system.
        if ( base == null )
            return false;
        android.net.Uri a = android.net.Uri.parse( url );
        android.net.Uri b = android.net.Uri.parse( base );
        return TextUtils.equals( a.getScheme(), b.getScheme() ) && TextUtils.equals( a.getHost(), b.getHost() )
                && a.getPort() == b.getPort();
    }

    public WebView getWebView()
    {
        return webView;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // 返回键先在网页里后退
        if ( keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack() )
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Forwards the activity's resume and pause to the WebView; it is null after onDestroy.
        if ( webView != null )
            webView.onResume();
    }

    @Override
    protected void onPause()
    {
        if ( webView != null )
            webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if ( webView != null )
        {
            ( (ViewGroup)webView.getParent() ).removeView( webView );
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
