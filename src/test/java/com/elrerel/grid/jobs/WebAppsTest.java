/*
 * Drives the main screen under Robolectric to check three web pages: the page behind the last main
 * tab, the leave page opened from the 请假 row of a grid tab, and that page's scanner and
 * voice-recording requests. Every test logs in through GridServerRule and clicks the view that
 * starts a web activity. Most take the started activity with openStarted; the voice test builds it
 * with buildActivity so it can turn the device later. Loaded URLs come from the shadow of the
 * first WebView in the activity's view tree, and the voice test also reads the upload rows kept in
 * the rule's server store.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.res.Configuration;
import android.media.MediaRecorder;
import android.os.Looper;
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
import com.github.library.RecorderVoice.RecordVoiceDialog;
import com.google.gson.JsonObject;
import com.solrozo.webview.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 智慧党建 opens the server-configured page; the 请假 row opens the leave page with the session token. */
@RunWith(RobolectricTestRunner.class)
public class WebAppsTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Depth-first search of the view tree. It returns the view itself when it is a WebView;
     * otherwise it returns the first WebView found among the children in index order, or null when
     * the subtree holds none.
     */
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

    /**
     * Returns the last URL the window's WebView was asked to load, read from its Robolectric
     * shadow. The search starts at the decor view, so a WebView anywhere in the window is found.
     */
    private static String loaded(Activity a) {
        return shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void partyBuildingAndLeavePagesOpen() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // Selecting the last tab starts the browser activity that the next line takes.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        BrowserActivity party = GridServerRule.openStarted(main);
        assertEquals("http://127.0.0.1/party/index.html", loaded(party));
        new Instrumentation().callActivityOnPause(main);              // back from the browser:
        new Instrumentation().callActivityOnResume(main);             // the last child shows again
        // On return, the main screen falls back to its first tab, with the statistics child
        // fragment showing.
        GridServerRule.await(() -> tabs.getSelectedTabPosition() == 0);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(StatisticsFragment2.class.getName()).isVisible());

        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(2).select();
        // On the third grid tab, this row starts the leave page. Its URL must carry the session
        // token held by BaseApp.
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
        // The scan request started an activity for a result. Handing back RESULT_CANCELED with no
        // data stands for the user backing out, and the leave page must stay open afterwards.
        shadowOf(leave).receiveResult(shadowOf(leave).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(leave.isFinishing());
    }

    /** A voice recorded for the leave page, with the device turned while recording, still goes up and back to the page. */
    @Test
    public void recordingSurvivesTurningTheDevice() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(2).select();
        main.findViewById(R.id.rl_qj).performClick();
        // The test takes the started intent and builds the activity from it with setup(), so the
        // controller can apply a configuration change later.
        GridServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<ExportActivity> leave = Robolectric.buildActivity(ExportActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((ExportCallback) leave.get().getIntent().getSerializableExtra("callback")).websiteReq("recordVoice",
                "{\"uploadPath\":\"https://grid-server.example:8443/zhzlApp/common/uploadFile\"}");
        // Running queued main-looper work makes the recordVoice dialog fragment and its recorder
        // exist before reflection reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's recorder writes no file; write the one the device's recorder would be filling
        Field recorder = RecordVoiceDialog.class.getDeclaredField("recorder");
        // The recorder field is private, so reflection opens it, and its shadow gives the output
        // path the dialog chose.
        recorder.setAccessible(true);
        File voice = new File(shadowOf((MediaRecorder) recorder.get(leave.get().getSupportFragmentManager()
                .findFragmentByTag("recordVoice"))).getOutputPath());
        // A few bytes, so the upload finds a non-empty file under the recorder's name.
        Files.write(voice.toPath(), new byte[]{0, 0, 0, 24});

        // Copies the current configuration so that only the orientation differs.
        Configuration turned = new Configuration(leave.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        leave.configurationChange(turned);                              // turned: the page is made anew
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up again through the recreated activity's fragment manager, because
        // the earlier instance belonged to the destroyed activity.
        Dialog recording = ((RecordVoiceDialog) leave.get().getSupportFragmentManager().findFragmentByTag("recordVoice")).getDialog();
        Taps.tap(recording.getWindow().getDecorView(), "完成");

        // The upload result comes back to the page as a javascript: URL, which the final
        // assertions check for recordVoice and the file name.
        GridServerRule.await(() -> loaded(leave.get()).startsWith("javascript:"));
        List<JsonObject> uploads = server.server().store().table("uploadFiles");
        // Exactly one upload row means turning the device neither repeated nor dropped the upload.
        assertEquals(1, uploads.size());
        assertEquals("语音", uploads.get(0).get("category").getAsString());
        assertEquals(voice.getName(), uploads.get(0).get("fileName").getAsString());
        assertTrue(loaded(leave.get()).contains("recordVoice") && loaded(leave.get()).contains(voice.getName()));
        assertFalse(leave.get().isFinishing());
    }
}
