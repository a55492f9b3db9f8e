/*
 * Opens 视频监控 from the main screen and checks that the web page it loads carries the session token
 * as a query parameter. It then plays the first stored camera through the page's "native"
 * JavaScript bridge, feeding in the camera's JSON. The test expects a LiveActivity intent, and the
 * live screen built from it shows the camera's NAME and a preview-request message. A system
 * property marks the video platform as reachable only while play runs; the @After method clears it
 * so later tests start without it.
 */
package com.elrerel.grid.jobs;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.fragment.MainFragment;
import com.google.gson.JsonObject;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.solrozo.monitor.LiveActivity;
import com.solrozo.webview.BrowserActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 视频监控: the tile opens the monitor page with the session token; a camera the page lists (the server's
 * "cameras") played through the page's bridge opens its live view once the video platform log-in succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMonitorTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @After
    public void platformGone() {
        // Clearing the property after each test keeps the platform from looking reachable in tests
        // that never set it.
        System.clearProperty(VMSNetSDK.PROPERTY_REACHABLE);
    }

    @Test
    public void pickedCameraOpensItsLiveView() throws Exception {
        MainActivity main = GridServerRule.login("zhengshi", "123456");
        Taps.tap(main, "视频监控");
        BrowserActivity page = GridServerRule.openStarted(main);
        WebView web = page.getWebView();
        assertEquals("https://monitor.example:8443/CIGMap/Video4App.html?token=" + BaseApp.getInstance().getToken(),
                shadowOf(web).getLastLoadedUrl());

        JsonObject camera = server.server().store().first("cameras");
        // Set just before play, so the platform log-in that play starts succeeds.
        System.setProperty(VMSNetSDK.PROPERTY_REACHABLE, "true");
        ((MainFragment.MonitorJsBridge) shadowOf(web).getJavascriptInterface("native")).play(camera.toString());
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // Started activities are only recorded, not launched, so the live screen is built from the
        // captured intent.
        LiveActivity view = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        assertNotNull(Taps.find(view.getWindow().getDecorView(), camera.get("NAME").getAsString()));
        assertNotNull(Taps.find(view.getWindow().getDecorView(), "正在请求预览"));
    }
}
