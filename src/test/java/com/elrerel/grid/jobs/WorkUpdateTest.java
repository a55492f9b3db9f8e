/*
 * Robolectric tests that drive the app's work-update screens against the server that
 * GridServerRule supplies, then check what that server's store holds. Each test logs in as zhouqi,
 * reaches screens by clicking views and tapping texts, and uses GridServerRule.await to wait for
 * asynchronous replies before asserting. writeWithPhoto fills the write screen, answers the
 * gallery pick with a generated JPEG, and returns after the 提交成功 toast, so callers can read the
 * store at once.
 */
package com.elrerel.grid.jobs;

import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MyWorkDetailActivity;
import com.elrerel.grid.activity.MyWorkWriteActivity;
import com.elrerel.grid.activity.WriteWorkExpActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 工作动态 tab lists work updates; 写动态 writes one that the server stores as the user's; a sent-back one is edited. */
@RunWith(RobolectricTestRunner.class)
public class WorkUpdateTest {

    /**
     * JUnit creates a new test instance, and so a new rule, for each test method; server() gives
     * the tests the store behind the endpoints.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void writtenWorkUpdateIsStoredAsTheUsers() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ListView list = NoticeTest.openHomeTab(main, "工作动态");
        // The null check covers the time before any adapter is set; the tab must show exactly one
        // row before writing.
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The view with id work_exp_searchBtn is the one that starts WriteWorkExpActivity, as the
        // next line expects.
        main.findViewById(R.id.work_exp_searchBtn).performClick();
        WriteWorkExpActivity write = GridServerRule.openStarted(main);
        ((EditText) write.findViewById(R.id.work_exp_title)).setText("城东街道开展夜间巡逻");
        ((EditText) write.findViewById(R.id.work_exo_content)).setText("出动巡逻队员12人，排查隐患4处。");
        write.getRightButton1().performClick();
        // Submitting shows a confirmation dialog; nothing is sent until its positive button is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The store is read only after the 提交成功 toast, since the submission completes
        // asynchronously.
        GridServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> mine = server.server().store().findAll("portalInfos", "title", "城东街道开展夜间巡逻");
        // Exactly one row with this title means the update was stored once, not twice.
        assertEquals(1, mine.size());
        assertEquals("u5001", mine.get(0).get("createUserId").getAsString());
        // getAsString gives "2" whether the stored value is the text "2" or the number 2.
        assertEquals("2", mine.get(0).get("infoType").getAsString());
    }

    /** A written update that the reviewer sends back is edited from 我的 → 我的工作动态 and reported again. */
    @Test
    public void rejectedUpdateIsEditedAndReportedAgain() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        writeWithPhoto(main, "城东街道开展夜间巡逻", "出动巡逻队员12人。");
        // This object is changed here and read again at the end, so the test relies on find
        // returning the stored row itself.
        JsonObject stored = server.server().store().find("portalInfos", "title", "城东街道开展夜间巡逻");
        // Setting these two properties in the store puts the update in the sent-back state with a
        // reviewer remark, with no review screen involved.
        stored.addProperty("xzCheckState", "0");
        stored.addProperty("xzCheckIdea", "请补充排查结果");

        main.myFragment.getView().findViewById(R.id.myjob).performClick();
        Activity mine = GridServerRule.openStarted(main);
        Taps.tap(mine, "城东街道开展夜间巡逻");
        MyWorkDetailActivity detail = GridServerRule.openStarted(mine);
        // senderTime gets text once the detail has loaded, so 编辑 is tapped only on a filled
        // screen.
        GridServerRule.await(() -> ((TextView) detail.findViewById(R.id.senderTime)).length() > 0);
        Taps.tap(detail, "编辑");
        MyWorkWriteActivity edit = GridServerRule.openStarted(detail);
        ((EditText) edit.findViewById(R.id.content)).setText("出动巡逻队员12人，排查隐患4处。");
        Taps.tap(edit, "操作");
        // 操作 opens a popup whose content view is a ListView, found as the application's latest
        // popup window.
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "上报乡镇");
        GridServerRule.await(edit::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stored.get("content").getAsString().contains("排查隐患4处"));
        assertEquals("1", stored.get("isXz").getAsString());
        // Reporting again sets isXz to "1" and drops xzCheckState, leaving the sent-back state.
        assertFalse(stored.has("xzCheckState"));
    }

    /** A photo picked from the device's gallery goes up with the work update and is stored with it. */
    @Test
    public void photoPickedFromTheGalleryIsSentWithTheUpdate() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        writeWithPhoto(main, "社区消防演练", "演练现场照片一张。");
        List<JsonObject> uploads = server.server().store().table("uploadFiles");
        assertEquals(1, uploads.size());
        JsonObject stored = server.server().store().find("portalInfos", "title", "社区消防演练");
        // The stored row's whole JSON text is searched for the upload id, so any field may carry
        // it.
        assertTrue(stored.toString().contains(uploads.get(0).get("id").getAsString()));
    }

    /** Writes a work update with a photo picked from the device's gallery, from the 工作动态 tab's 写动态. */
    private static void writeWithPhoto(MainActivity main, String title, String content) throws Exception {
        NoticeTest.openHomeTab(main, "工作动态");
        main.findViewById(R.id.work_exp_searchBtn).performClick();
        WriteWorkExpActivity write = GridServerRule.openStarted(main);
        ((EditText) write.findViewById(R.id.work_exp_title)).setText(title);
        ((EditText) write.findViewById(R.id.work_exo_content)).setText(content);

        Taps.tap(write, "+");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        Taps.clickItem(choices, "相册");
        // Robolectric records the pick instead of starting a gallery; the asserts check it asks
        // for an external image.
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A new 64×48 bitmap compressed to JPEG at quality 90 gives real image bytes for the app
        // to read through the URI.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(write.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // Delivers RESULT_OK with the URI as data, as a gallery answers the recorded pick.
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        write.getRightButton1().performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
