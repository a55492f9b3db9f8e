package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.elrerel.grid.activity.TaskToDoActivity;
import com.elrerel.grid.activity.TourScreenActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 平安检查 → 检查记录 / 已办任务: the stored checks, opened with their answers, filtered and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SafeCheckRecordsTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void checkRecordsListTheStoredChecks() throws Exception {
        Activity records = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "检查记录");
        String rows = TourScreenSteps.rows(records);
        assertTrue(rows, rows.contains("JC20200502001") && rows.contains("城东便民超市"));
        assertTrue(rows, rows.contains("JC20200503001"));
    }

    /**
     * 待办任务's tabs: 日常检查 the places of the user's grid with their last check and frequency, 协同任务 the place the user's
     * department checks with others, 任务指派 the place of the user's open task with the task's time.
     */
    @Test
    public void todoTabsListTheirOwnPlaces() throws Exception {
        TaskToDoActivity todo = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "待办任务");
        String daily = tab(todo, "日常检查", "1");
        assertTrue(daily, daily.contains("城东冷链仓库") && !daily.contains("城西小饭馆"));
        View market = row(todo, "1", "城东便民超市");
        assertEquals("2020-05-02", ((TextView) market.findViewById(R.id.tv_registeredCapital)).getText().toString());
        assertEquals("每月1次", ((TextView) market.findViewById(R.id.tv_buildDate)).getText().toString());

        String cooperative = tab(todo, "协同任务", "3");
        assertTrue(cooperative, !cooperative.contains("城东"));
        View restaurant = row(todo, "3", "城西小饭馆");
        assertEquals("2020-06-10", ((TextView) restaurant.findViewById(R.id.tv_registeredCapital)).getText().toString());
        assertEquals("每半年1次", ((TextView) restaurant.findViewById(R.id.tv_buildDate)).getText().toString());
        assertNotNull(Taps.find(restaurant, "协"));

        String assigned = tab(todo, "任务指派", "2");
        assertTrue(assigned, !assigned.contains("城东冷链仓库") && !assigned.contains("城西小饭馆"));
        assertNotNull(Taps.find(row(todo, "2", "城东便民超市"), "2020-05-10 00:00:00"));
    }

    /** 已办任务 opens a finished check with its answers counted (one failed item of two). */
    @Test
    public void finishedCheckOpensWithItsAnswers() throws Exception {
        Activity done = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "已办任务");
        Taps.tap(done, "JC20200502001");
        Activity detail = GridServerRule.openStarted(done);
        String summary = TourScreenSteps.summary(detail);
        assertTrue(summary, summary.contains("存在 1 项无异常情况, 1 项异常情况"));
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_screen_people)).getText().toString());
    }

    /** 已办任务's 筛选: the times picked in TaskFilterActivity come back with 提交 and narrow the list. */
    @Test
    public void finishedChecksAreFilteredByTheTimesPicked() throws Exception {
        Activity done = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "已办任务");
        assertTrue(TourScreenSteps.rows(done).contains("JC20200502001"));
        Activity filter = TourScreenSteps.filter(done);
        Taps.pickDay(filter, R.id.tv_start_time, 2020, 6, 1);
        Taps.pickDay(filter, R.id.tv_end_time, 2020, 6, 30);
        TourScreenSteps.confirm(filter, "提交", done);
        GridServerRule.await(() -> !TourScreenSteps.rows(done).contains("JC20200502001"));
        assertTrue(TourScreenSteps.rows(done).contains("JC20200610001"));
    }

    /** 检查记录: the user's own check is deleted; another user's is refused with the server's reason. */
    @Test
    public void onlyTheUsersOwnCheckIsDeleted() throws Exception {
        Activity records = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "检查记录");
        delete(records, "JC20200503001");
        GridServerRule.await(() -> "只能删除本人的检查记录".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.server().store().find("safeChecks", "id", "sc2"));

        delete(records, "JC20200502001");
        GridServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.server().store().find("safeChecks", "id", "sc1"));
        assertFalse(TourScreenSteps.rows(records).contains("JC20200502001"));
    }

    /**
     * A check submitted from 专项检查 shows its 排查时间 in 已办任务 and its 检查时长 in 检查记录 and the detail, which names its
     * level as the form did; after a delete the next check gets a number of its own.
     */
    @Test
    public void submittedCheckShowsItsTimesAndLevel() throws Exception {
        TourScreenActivity tour = TourScreenSteps.open();
        TextView formLevel = submitCheck(tour).findViewById(R.id.check);
        String num = lastNum();

        Activity records = TourScreenSteps.tap(tour, R.id.gridView2, "检查记录");
        assertTrue(Taps.find(TourScreenSteps.row(records, num), "0分钟") != null);
        Taps.tap(records, num);
        Activity detail = GridServerRule.openStarted(records);
        TourScreenSteps.summary(detail);
        assertEquals("0分钟", ((TextView) detail.findViewById(R.id.tv_checkDuration)).getText().toString());
        assertEquals(formLevel.getText().toString(), ((TextView) detail.findViewById(R.id.check)).getText().toString());

        Activity done = TourScreenSteps.tap(tour, R.id.gridView, "已办任务");
        String finished = ((TextView) TourScreenSteps.row(done, num).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(finished, finished.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        delete(records, "JC20200502001");
        GridServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        submitCheck(tour);
        assertNotEquals(num, lastNum());
    }

    /** 专项检查 of 城东便民超市, submitted. */
    private static ScreenAddActivityNew submitCheck(TourScreenActivity tour) throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(tour, R.id.gridView2, "专项检查");
        TourScreenSteps.pickPlace(add, "城东便民超市");
        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        TourScreenSteps.submit(add, "通道畅通");
        return add;
    }

    private String lastNum() {
        List<JsonObject> checks = server.server().store().table("safeChecks");
        return Store.text(checks.get(checks.size() - 1), "num");
    }

    /** Taps the tab and reads its list (the fragment tagged with the tab's type) once its rows have come. */
    private static String tab(TaskToDoActivity todo, String name, String type) throws Exception {
        ((View) Taps.find(todo.getWindow().getDecorView(), name).getParent()).performClick();   // the tab's view selects it
        GridServerRule.await(() -> todo.getSupportFragmentManager().findFragmentByTag(type) != null
                && todo.getSupportFragmentManager().findFragmentByTag(type).getView() != null);
        return TourScreenSteps.rows(todo.getSupportFragmentManager().findFragmentByTag(type).getView());
    }

    /** The tab's row of the place, bound as its list binds it. */
    private static View row(TaskToDoActivity todo, String type, String place) throws Exception {
        ListView list = TourScreenSteps.list(todo.getSupportFragmentManager().findFragmentByTag(type).getView());
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Taps.find(row, place) != null) return row;
        }
        throw new AssertionError("no row " + place);
    }

    /** Taps the row's swipe-menu delete button and confirms. */
    private static void delete(Activity list, String num) throws Exception {
        ViewGroup row = (ViewGroup) TourScreenSteps.row(list, num);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
