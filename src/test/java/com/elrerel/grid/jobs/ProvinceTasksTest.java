package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenAddActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 平安检查 → 省下发任务: the province's tasks, their objects and the objects' check records. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceTasksTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void periodicTabListsThePeriodicTasks() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        String rows = TourScreenSteps.rows(tasks);
        assertTrue(rows, rows.contains("五月消防安全周期检查"));
        // the temporary task belongs to the second tab
        assertFalse(rows, rows.contains("节前临时安全检查"));
    }

    /** A task's objects are the places of its object type, each with its last check; an object's check record opens. */
    @Test
    public void taskObjectsAndTheirRecordsOpen() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        Taps.tap(tasks, "五月消防安全周期检查");
        Activity objects = GridServerRule.openStarted(tasks);
        String rows = TourScreenSteps.rows(objects);
        assertTrue(rows, rows.contains("城东便民超市") && rows.contains("2020-05-02 10:00:00"));
        assertFalse(rows, rows.contains("城西小饭馆"));             // a 餐饮场所, not the task's 生活配套
        assertNull(TourScreenSteps.row(objects, "城东便民超市").findViewById(R.id.filterBtn));   // 筛选 is the list's, not the row's

        Taps.tap(objects, "检查情况");
        Activity records = GridServerRule.openStarted(objects);
        Taps.tap(records, "通道畅通");
        Activity detail = GridServerRule.openStarted(records);
        TourScreenSteps.summary(detail);
        assertEquals("城东便民超市", ((TextView) detail.findViewById(R.id.people)).getText().toString());
    }

    /**
     * A check added to an object of the current task (检查情况 → 新增检查, on the form that starts) is listed in 检查情况 once
     * it shows again, and the object's row, opened again from the task list, shows it as the last check and counts it.
     */
    @Test
    public void newCheckOfTheCurrentTaskShows() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        Taps.tap(TourScreenSteps.row(tasks, "生活配套场所消防安全周期检查"), "生活配套场所消防安全周期检查");
        Activity objects = GridServerRule.openStarted(tasks);
        View row = TourScreenSteps.row(objects, "城东便民超市");
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_exce_count)).getText().toString());
        Taps.tap(row, "检查情况");
        Activity records = GridServerRule.openStarted(objects);
        Taps.tap(records, "新增检查");
        ScreenAddActivityNew add = GridServerRule.openStarted(records);
        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);   // once located
        TourScreenSteps.submit(add, "货架通道已清理");
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(records);             // back on 检查情况
        instrumentation.callActivityOnResume(records);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String rows = TourScreenSteps.rows(records);
        assertTrue(rows, rows.contains(today) && rows.contains("货架通道已清理"));

        Taps.tap(TourScreenSteps.row(tasks, "生活配套场所消防安全周期检查"), "生活配套场所消防安全周期检查");   // back, the task again
        View again = TourScreenSteps.row(GridServerRule.openStarted(tasks), "城东便民超市");
        assertTrue(((TextView) again.findViewById(R.id.tv_nearly_time)).getText().toString().startsWith(today));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_exce_count)).getText().toString());
    }

    /** The task filter's title, picked from the task tree, comes back with 确定 and narrows the list. */
    @Test
    public void tasksAreFilteredByThePickedTitle() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        assertTrue(TourScreenSteps.rows(tasks).contains("五月消防安全周期检查"));
        Activity filter = TourScreenSteps.filter(tasks);
        GridServerRule.await(() -> {                              // the popup lists the titles once the tree arrived
            filter.findViewById(R.id.tv_task_title).performClick();
            ListView titles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_listView);
            return titles.getCount() > 0;
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.clickItem((ListView) popup.findViewById(R.id.grid_listView), "六月食品安全周期检查");
        TourScreenSteps.confirm(filter, "确定", tasks);
        GridServerRule.await(() -> !TourScreenSteps.rows(tasks).contains("五月消防安全周期检查"));
        assertTrue(TourScreenSteps.rows(tasks).contains("六月食品安全周期检查"));
    }

    /**
     * The object filter's 最近检查是否异常 comes back with 确定: 是 (no period picked) keeps the object whose last check failed an
     * item, and its 检查情况 still lists its checks in the task's time; 否 leaves it out and keeps 城东冷链仓库, whose last check passed.
     */
    @Test
    public void objectsAreFilteredByTheLastCheck() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        Taps.tap(tasks, "五月消防安全周期检查");
        Activity objects = GridServerRule.openStarted(tasks);
        filterByLastCheck(objects, "是");
        GridServerRule.await(() -> TourScreenSteps.rows(objects).contains("城东便民超市"));
        Taps.tap(objects, "检查情况");
        Activity records = GridServerRule.openStarted(objects);
        GridServerRule.await(() -> Taps.find(records.getWindow().getDecorView(), "通道畅通") != null);
        filterByLastCheck(objects, "否");
        GridServerRule.await(() -> !TourScreenSteps.rows(objects).contains("城东便民超市"));
        assertTrue(TourScreenSteps.rows(objects).contains("城东冷链仓库"));
    }

    private static void filterByLastCheck(Activity objects, String abnormal) throws Exception {
        Activity filter = TourScreenSteps.filter(objects);
        ((View) Taps.find(filter.getWindow().getDecorView(), "最近检查是否异常").getParent()).findViewById(R.id.itemContent_choose).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.clickItem((ListView) popup.findViewById(R.id.grid_listView), abnormal);
        TourScreenSteps.confirm(filter, "确定", objects);
    }

    /** An object name typed in the search box narrows the task's objects. */
    @Test
    public void objectsAreSearchedByName() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        Taps.tap(tasks, "五月消防安全周期检查");
        Activity objects = GridServerRule.openStarted(tasks);
        assertTrue(TourScreenSteps.rows(objects).contains("城东便民超市"));
        EditText search = objects.findViewById(R.id.searchView);
        search.setText("城西");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> Taps.find(objects.getWindow().getDecorView(), "暂无数据") != null);
        search.setText("便民");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> TourScreenSteps.rows(objects).contains("城东便民超市"));
    }
}
