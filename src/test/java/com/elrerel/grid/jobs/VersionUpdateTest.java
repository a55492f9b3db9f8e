/*
 * Logs in against the local server from GridServerRule and checks how the app handles a server
 * version newer than itself. The first test accepts the offer dialog and expects a view intent for
 * the download link. The second marks version 1.1 as forced in the server's store before log-in,
 * so the dialog has no negative button and is shown again after the main screen pauses and
 * resumes. The third goes from the settings list to the version history and opens one version's
 * detail.
 */
package com.elrerel.grid.jobs;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.SettingActivity;
import com.elrerel.grid.activity.VersionUpdateActivity;
import com.elrerel.grid.activity.VersionUpdateDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer server version is offered after log-in (a forced one again on each return); the version history lists the versions. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /**
     * The rule supplies the server whose stored versions the tests read and edit.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void newerVersionIsOfferedForDownload() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456"); // the app is 1.0, the server has 1.1
        // The offer arrives some time after log-in, so the test waits until the latest dialog is
        // an AlertDialog before casting it.
        GridServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is expected to carry the release notes stored for 1.1.
        assertEquals("修复登录问题；新增消息提醒",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking first means getNextStartedActivity is only called once an intent has actually
        // been started.
        GridServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/apk/grid-1.1.apk", download.getDataString());
    }

    /** A forced version has no 以后再说; after 立即更新 it is offered again when the main screen comes back. */
    @Test
    public void forcedVersionIsOfferedAgainWhenTheAppReturns() throws Exception {
        // The stored record is changed before log-in, so the version check already sees
        // forceUpdate set to "1".
        server.server().store().find("versions", "num", "1.1").addProperty("forceUpdate", "1");
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        GridServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown()); // no 以后再说
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();        // 立即更新: to the browser
        GridServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The first dialog is closed after 立即更新, so whatever shows next must be a new dialog.
        assertFalse(dialog.isShowing());
        new Instrumentation().callActivityOnPause(main);                          // back from the browser
        new Instrumentation().callActivityOnResume(main);
        // The check needs a dialog other than the first one, and it must be showing; the closed
        // first dialog therefore cannot satisfy it.
        GridServerRule.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("修复登录问题；新增消息提醒",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void historyListsTheServerVersionsAndOpensOne() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.myFragment.getView().findViewById(R.id.setting).performClick();
        SettingActivity setting = GridServerRule.openStarted(main);
        ListView items = (ListView) setting.findViewById(R.id.settingList);
        items.performItemClick(null, 3, 3); // 版本更新记录
        VersionUpdateActivity history = GridServerRule.openStarted(setting);
        // Waiting for exactly two rows shows that both stored versions are listed, not just the
        // newest one.
        GridServerRule.await(() -> history.getListView().getAdapter() != null && history.getListView().getCount() == 2);
        ListView list = history.getListView();
        // Position 1 is the row whose detail is expected to show the 1.1 release notes.
        list.performItemClick(null, 1, 1);
        VersionUpdateDetailActivity detail = GridServerRule.openStarted(history);
        assertTrue(shadowOf(detail.getWindow().getDecorView()).innerText().contains("修复登录问题；新增消息提醒"));
    }
}
