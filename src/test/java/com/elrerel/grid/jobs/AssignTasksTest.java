/*
 * Covers 平安检查's assigned tasks against the server. The tests reach TourScreenActivity through the
 * TourScreenSteps helpers, pick rows with Taps, and then check either the visible rows or what the
 * server stored in its tables. Robolectric records an activity started for a result instead of
 * running it. So several tests build the picker themselves, tap a row in it, and hand its result
 * code and intent back to the form with receiveResult, which delivers them to onActivityResult.
 * Each test starts from the fresh data file that GridServerRule loads, so the numbers it looks for
 * come from that file.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AppointedTaskActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.PeopleChooseFromDprtActivity;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.elrerel.grid.activity.ScreenNoFinishActivity;
import com.elrerel.grid.activity.ScreeningObjectActivity;
import com.elrerel.grid.activity.TourScreenActivity;
import com.elrerel.grid.fragment.MessageFragment;
import com.github.library.voice.VoiceRecordFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 平安检查 → 指派查询: the tasks the user assigned, and only those; the department 指派人 picker. */
@RunWith(RobolectricTestRunner.class)
public class AssignTasksTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void assignQueryListsTheTasksTheUserAssigned() throws Exception {
        Activity query = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "指派查询");
        String rows = TourScreenSteps.rows(query);
        // A row reads number, place, handler and time, each followed by a space, and then a
        // newline.
        assertTrue(rows, rows.contains("ZP20200506001 城东冷链仓库 李四 2020-05-06 09:00:00 \n"));   // its row shows its task only
        // at1 was assigned by another user (u1002)
        assertFalse(rows, rows.contains("ZP20200501001"));
    }

    /** 指派查询's search box finds the tasks by their 处置人's name. */
    @Test
    public void assignQueryFindsTheTaskByItsHandler() throws Exception {
        Activity query = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "指派查询");
        // Loads the unfiltered list first, so the search runs on a screen that has finished its
        // first request.
        TourScreenSteps.rows(query);
        EditText search = query.findViewById(R.id.mClearEditText);
        search.setText("王五");                                   // no task of the user's is his
        // A key-down of Enter alone starts the search; no key-up is sent.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // 暂无数据 is the placeholder an empty result shows.
        GridServerRule.await(() -> Taps.find(query.getWindow().getDecorView(), "暂无数据") != null);
        search.setText("李四");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The rows are read again on each poll until the server's answer fills the list.
        GridServerRule.await(() -> TourScreenSteps.rows(query).contains("ZP20200506001"));
    }

    /** The task assigned to the user, checked from its 平安检查 message, shows its 排查时间 in 检查记录 and 已办任务. */
    @Test
    public void assignedTaskCheckShowsItsTime() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(1).select();
        ListView groups = main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView().findViewById(R.id.listView);
        GridServerRule.await(() -> Taps.shows(groups, "平安检查"));
        Taps.clickItem(groups, "平安检查");
        Activity messages = GridServerRule.openStarted(main);
        ListView list = TourScreenSteps.list(messages);
        GridServerRule.await(() -> Taps.shows(list, "任务编号：ZP20200501001"));
        Taps.clickItem(list, "任务编号：ZP20200501001");
        ScreenNoFinishActivity task = GridServerRule.openStarted(messages);
        // Waits until the task number has loaded, so 检查 opens the form with the task's data.
        GridServerRule.await(() -> ((TextView) task.findViewById(R.id.num)).length() > 0);
        task.getRightButton1().performClick();                                                   // 检查
        ScreenAddActivityNew add = GridServerRule.openStarted(task);
        // The location comes from a LocationHelper that the rule reset, so the fix belongs to this
        // test's client.
        GridServerRule.await(() -> "城东便民超市".contentEquals(((TextView) add.findViewById(R.id.people)).getText())
                && ((TextView) add.findViewById(R.id.location)).length() > 0);     // the task's place, and the location fix
        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        TourScreenSteps.submit(add, "消防通道已清理");
        List<JsonObject> checks = server.server().store().table("safeChecks");
        // The server numbers the check; the last stored check is taken as the one just submitted.
        String num = Store.text(checks.get(checks.size() - 1), "num");

        // Back on the still-open main screen, the strip tap starts TourScreenActivity.
        Taps.clickStrip(main, "平安检查");
        TourScreenActivity tour = GridServerRule.openStarted(main);
        Activity records = TourScreenSteps.tap(tour, R.id.gridView2, "检查记录");
        String checked = ((TextView) TourScreenSteps.row(records, num).findViewById(R.id.time)).getText().toString();
        // Both times must be full date-times, e.g. 2020-05-06 09:00:00, not empty or date-only.
        assertTrue(checked, checked.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Activity done = TourScreenSteps.tap(tour, R.id.gridView, "已办任务");
        String finished = ((TextView) TourScreenSteps.row(done, num).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(finished, finished.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** On the 指派任务 form a voice note is recorded, and the chosen place's check types are ticked in the multi-select popup. */
    @Test
    public void voiceNoteAndCheckTypesFillTheAssignForm() throws Exception {
        Activity form = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "指派任务");
        View root = form.getWindow().getDecorView();
        Taps.tap(form, "点击录音");
        Taps.tap(root, "录音中，点击结束");
        // The recording lasted under two seconds, so the label reads 1".
        assertTrue(Taps.find(root, "语音 1\"（点击播放）") != null);
        VoiceRecordFragment voice = (VoiceRecordFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentById(R.id.ll_voice);
        assertTrue(voice.getVoice().get(0).endsWith(".m4a"));              // the path the form sends on submit

        form.findViewById(R.id.people).performClick();
        // Holds the intent and request code, so the result below is matched to this request.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Activity places = Robolectric.buildActivity(ScreeningObjectActivity.class, started.intent).setup().get();
        Taps.tap(places, "城东便民超市");
        // The picker called setResult when the place was tapped; this delivers its code and intent
        // to the form.
        shadowOf(form).receiveResult(started.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("城东便民超市", ((TextView) form.findViewById(R.id.people)).getText().toString());

        TextView types = form.findViewById(R.id.main);
        TourScreenSteps.pickTypes(types, "食品安全", "消防安全");     // the popup opens once the place's check types arrived
        assertEquals("食品安全,消防安全", types.getText().toString());
    }

    /** A task assigned with its deadline picked for 23:30 is stored with 23:30, not 11:30. */
    @Test
    public void deadlineIsStoredInTwentyFourHours() throws Exception {
        Activity form = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "指派任务");
        ((EditText) form.findViewById(R.id.et_title)).setText("冷库消防复查");
        form.findViewById(R.id.people).performClick();
        Activity places = GridServerRule.openStarted(form);
        Taps.tap(places, "城东冷链仓库");
        // Finishing means the picker has set its result, so the result is read only after that.
        GridServerRule.await(places::isFinishing);
        shadowOf(form).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TourScreenSteps.pickTypes(form.findViewById(R.id.main), "冷链防疫");
        ((EditText) form.findViewById(R.id.description)).setText("复查冷库消防通道");
        form.findViewById(R.id.tv_handler_people).performClick();
        Activity people = GridServerRule.openStarted(form);
        Taps.tap(people, "郑十");
        // Same hand-back as for the place: the picked handler comes back in the picker's result
        // intent.
        shadowOf(form).receiveResult(people.getIntent(), shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        form.findViewById(R.id.tv_handler_time).performClick();
        // Confirms the date dialog with the day it shows by default.
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // the picker takes the time of day from the clock: as if the day was picked at 23:30
        Field handleDate = AppointedTaskActivity.class.getDeclaredField("handleDate");
        handleDate.setAccessible(true);
        Calendar deadline = Calendar.getInstance();
        deadline.setTime((Date) handleDate.get(form));
        deadline.set(Calendar.HOUR_OF_DAY, 23);
        deadline.set(Calendar.MINUTE, 30);
        // Seconds are cleared so the stored text ends in :00; milliseconds do not appear in the
        // stored text.
        deadline.set(Calendar.SECOND, 0);
        handleDate.set(form, deadline.getTime());
        ((AppointedTaskActivity) form).getRightButton1().performClick();
        GridServerRule.await(() -> server.server().store().find("assignTasks", "title", "冷库消防复查") != null);
        String limit = Store.text(server.server().store().find("assignTasks", "title", "冷库消防复查"), "limitTime");
        // The date is formatted from the same Calendar, so the expected text is e.g. 2020-05-06
        // 23:30:00; a 12-hour format would store 11:30:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(deadline.getTime()) + " 23:30:00", limit);
    }

    /** The 指派人 picker, which nothing opens (started directly): the departments, a department's people, the picked one handed back. */
    @Test
    public void departmentPickerHandsBackThePickedPerson() throws Exception {
        GridServerRule.login("sunba", "123456");
        // Started without an intent; the login above supplies the session that its requests use.
        PeopleChooseFromDprtActivity picker = Robolectric.buildActivity(PeopleChooseFromDprtActivity.class).setup().get();
        View root = picker.getWindow().getDecorView();
        // Waits until both the street and its second grid have loaded.
        GridServerRule.await(() -> Taps.find(root, "城东街道") != null && Taps.find(root, "城东街道第二网格") != null);
        Taps.tap(root, "城东街道第一网格");
        // After the tap only the first grid's people are listed, so the second grid's person is
        // absent.
        GridServerRule.await(() -> Taps.find(root, "吴九") != null && Taps.find(root, "郑十") == null);    // its people only
        Taps.tap(root, "吴九");
        picker.getRightButton1().performClick();                                                  // 确定
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result intent carries the picked person's id under userId and name under userName.
        assertEquals("u7002", shadowOf(picker).getResultIntent().getStringExtra("userId"));
        assertEquals("吴九", shadowOf(picker).getResultIntent().getStringExtra("userName"));
    }
}
