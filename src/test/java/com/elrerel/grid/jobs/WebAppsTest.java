package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.fragment.MainTabFragment;
import com.elrerel.grid.fragment.StatisticsFragment2;
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;
import com.solrozo.webview.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 智慧党建 opens the server-configured page; the 请假 row opens the leave page with the session token. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static String loaded(Activity a) {
        return shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void partyBuildingAndLeavePagesOpen() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        BrowserActivity party = GridServerRule.openStarted(main);
        assertEquals("http://127.0.0.1/party/index.html", loaded(party));
        new Instrumentation().callActivityOnPause(main);              // back from the browser:
        new Instrumentation().callActivityOnResume(main);             // the last child shows again
        GridServerRule.await(() -> tabs.getSelectedTabPosition() == 0);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(StatisticsFragment2.class.getName()).isVisible());

        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(2).select();
        main.findViewById(R.id.rl_qj).performClick();
        ExportActivity leave = GridServerRule.openStarted(main);
        assertEquals("https://leave-app.example:8443/frontwgyqjapp/index.html?CIGToken="
                + BaseApp.getInstance().getToken(), loaded(leave));
    }

    @Test
    public void backingOutOfTheScannerKeepsTheLeavePage() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(2).select();
        main.findViewById(R.id.rl_qj).performClick();
        ExportActivity leave = GridServerRule.openStarted(main);
        ((ExportCallback) leave.getIntent().getSerializableExtra("callback")).websiteReq("scanQrcode", "");
        shadowOf(leave).receiveResult(shadowOf(leave).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(leave.isFinishing());
    }
}
