/*
 * Exercises the river check form reached from the river to-do list, for a user granted the
 * river_task01 action code in the server's users table. newRiverCheck grants that code, opens the
 * list, taps 新增检查 and waits until the form shows a location. patrolBeganSixMinutesAgo backdates
 * the form's startDate by reflection so the five-minute patrol rule is met. The tests compare
 * stored checks and events from the server store; one follows a failed item into the event report
 * and back to the list, whose resume links the event to the check.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.BeScreenRiverActivity;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.google.gson.JsonObject;

import gridserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 河道排查: from the river to-do list 新增检查 opens the river check (巡河); a patrol over 5 minutes is stored with its index items and track, one under 5 minutes is refused. */
@RunWith(RobolectricTestRunner.class)
public class RiverCheckTest {

    /**
     * A new rule per test method, since JUnit builds the class once per test; stored rows are read
     * through server.server().store().
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Kept in a field because the event test must resume this same list after the report screen
     * finishes; newRiverCheck sets it.
     */
    private Activity rivers;

    @Test
    public void patrolOverFiveMinutesIsStoredWithItemsAndTrack() throws Exception {
        ScreenAddActivityNew add = newRiverCheck();
        TourScreenSteps.answerIndexItems(add, "河面有漂浮物");
        // The start is backdated after the items are answered and before submit, so the form
        // measures six minutes against the five-minute limit.
        patrolBeganSixMinutesAgo(add);
        TourScreenSteps.submit(add, "河面清洁");

        List<JsonObject> checks = server.server().store().table("safeChecks");
        // The newest check is the last row of safeChecks.
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals("城东河", Store.text(check, "checkPlace"));
        // r1 and placeType 12 are never typed; they come with the first river of the list.
        assertEquals("r1", Store.text(check, "checkPlaceId"));
        assertEquals("12", Store.text(check, "placeType"));
        assertEquals("河面清洁", Store.text(check, "description"));
        assertEquals(1, check.getAsJsonArray("files").size());
        // The first stored item carries the river item code hd01.
        assertEquals("hd01", Store.text(check.getAsJsonArray("items").get(0).getAsJsonObject(), "code"));
        assertEquals("[39.915119,116.403963]", check.getAsJsonArray("orbit").get(0).toString());   // where the patrol began; a fix every 5 s may follow
    }

    @Test
    public void patrolUnderFiveMinutesIsNotSaved() throws Exception {
        ScreenAddActivityNew add = newRiverCheck();
        // The first river's name is already in the form's people field when it opens.
        assertEquals("城东河", ((TextView) add.findViewById(R.id.people)).getText().toString());
        TourScreenSteps.answerIndexItems(add, "河面有漂浮物");
        ((EditText) add.findViewById(R.id.description)).setText("河面清洁");
        // Description and photo are filled by hand, so the refusal can come only from the patrol
        // time, which still starts from when the form got its location.
        TourScreenSteps.addPhoto(add);

        add.getRightButton1().performClick();
        assertEquals("巡河时间少于5分钟,不能提交巡河记录", ShadowToast.getTextOfLatestToast());
        // The refusal leaves no check for the river in the store.
        assertNull(server.server().store().find("safeChecks", "checkPlace", "城东河"));
    }

    /** A failed item of the river check is reported as an event; back on the river list the event is uploaded as the check's result. */
    @Test
    public void reportedEventIsUploadedWithTheCheck() throws Exception {
        ScreenAddActivityNew add = newRiverCheck();
        // The extra 是 marks the item failed, which makes the form ask for 整改类型 and 整改内容 below.
        TourScreenSteps.answerIndexItems(add, "河面有漂浮物", "是");
        add.findViewById(R.id.type).performClick();                   // 整改类型, asked for a failed item
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_listView), "限期整改");
        ((EditText) add.findViewById(R.id.content)).setText("通知河长清理");
        patrolBeganSixMinutesAgo(add);
        TourScreenSteps.submit(add, "河面漂浮垃圾较多");

        // The event report screen is built from the intent the form started after submit.
        FactActivity fact = Robolectric.buildActivity(FactActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));   // the form fills itself from the check
        fact.findViewById(R.id.report_event_type).performClick();
        // The event type is picked on its own screen, and its result is handed back to the report
        // by hand.
        Activity types = GridServerRule.openStarted(fact);
        Taps.tap(types, "环境卫生");
        shadowOf(fact).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        ((EditText) fact.findViewById(R.id.ed_event_content)).setText("城东河河面漂浮垃圾较多需要尽快清理");
        fact.findViewById(R.id.tv_scope).performClick();
        // The scope dialog's first entry is taken by position.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // The photo picker sits two fragment levels down, under factFragment; its + cell appears
        // only once the picker has laid out.
        View picker = fact.getSupportFragmentManager().findFragmentByTag("factFragment").getChildFragmentManager().findFragmentByTag("pickPhotoVideoFragment").getView();
        GridServerRule.await(() -> Taps.find(picker, "+") != null);
        Taps.tap(picker, "+");                                        // a photo taken with the camera
        Intent camera = shadowOf(fact).getNextStartedActivity();
        // The camera intent carries the target Uri in EXTRA_OUTPUT; the test writes a 40 by 30
        // JPEG there itself.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data is what a camera that saved to the given Uri returns.
        shadowOf(fact).receiveResult(camera, Activity.RESULT_OK, null);
        fact.operateButton.performClick();
        // The operate button opens a popup of routes; 报乡镇/街道 is chosen and then confirmed in a
        // dialog.
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "报乡镇/街道");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(fact::isFinishing);

        ShadowInstrumentation.getInstrumentation().callActivityOnResume(rivers);    // back on the river list
        JsonObject check = server.server().store().find("safeChecks", "checkPlace", "城东河");
        // eventIds appears on the check only after the list has resumed and uploaded the event, so
        // the test waits for it.
        GridServerRule.await(() -> check.has("eventIds"));
        JsonObject event = server.server().store().find("events", "id", check.getAsJsonArray("eventIds").get(0).getAsString());
        // The event's sourceid must be the check's id, which ties the two rows together.
        assertEquals(Store.text(check, "id"), Store.text(event, "sourceid"));
        assertEquals("城东河河面漂浮垃圾较多需要尽快清理", Store.text(event, "description"));
    }

    /** Tapping the count line above the rivers opens nothing and keeps the list up. */
    @Test
    public void tappingTheListHeaderOpensNothing() throws Exception {
        // The code is granted directly, since this test does not use newRiverCheck.
        server.server().store().find("users", "account", "zhangsan").getAsJsonArray("actionCodes").add("river_task01");
        BeScreenRiverActivity list = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView3, "待办任务");
        // More than one item means the count header at position 0 plus at least one river.
        GridServerRule.await(() -> list.getListView().getAdapter() != null && list.getListView().getAdapter().getCount() > 1);
        // A click at position 0 with a null view hits the header; no started activity proves the
        // click was ignored.
        list.getListView().performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** As a user holding river_task01: 平安检查 → 待办任务 (河道排查) → 新增检查 on the first river, once located. */
    private ScreenAddActivityNew newRiverCheck() throws Exception {
        // The action code is added to the stored user before the list opens, so the screens load
        // with it.
        server.server().store().find("users", "account", "zhangsan").getAsJsonArray("actionCodes").add("river_task01");
        rivers = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView3, "待办任务");
        Taps.tap(rivers, "新增检查");
        ScreenAddActivityNew add = GridServerRule.openStarted(rivers);
        // The form must have a location before it is used, since the patrol time and track start
        // from it.
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);
        return add;
    }

    /** The patrol began six minutes ago, as the location callback would have stamped startDate then. */
    private static void patrolBeganSixMinutesAgo(ScreenAddActivityNew add) throws Exception {
        // startDate is set through reflection; 6 * 60 * 1000L is 360000 ms, six minutes, one more
        // than the five-minute limit.
        Field startDate = ScreenAddActivityNew.class.getDeclaredField("startDate");
        startDate.setAccessible(true);
        startDate.set(add, new Date(System.currentTimeMillis() - 6 * 60 * 1000L));
    }
}
