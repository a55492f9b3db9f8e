/*
 * Exercises the work-log screens reached from the main screen: the list, the writing screen, the
 * detail screen and the statistics pages. Two tests write logs through send. It fills in the
 * content, answers each 请选择 popup through pick and hands the writing screen's result back to the
 * list; the tests then wait for the list fragment's items to reach an expected count. Results are
 * checked on screen and in the server store's workRecords table, which starts with two logs. The
 * paging test adds eleven more rows to drive a page load and a pull-down reload.
 */
package com.elrerel.grid.jobs;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.view.LoadingDialog;
import com.calrorio.view.RefreshLayout;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.MonthStatisticsFragment;
import com.elrerel.grid.fragment.WeekStatisticsFragment;
import com.elrerel.grid.fragment.WorkLogListFragment;
import com.google.gson.JsonObject;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.WorkLogActivity;
import com.elrerel.grid.activity.WorkLogDetailActivity;
import com.elrerel.grid.activity.WorkStatisticsActivity;
import com.elrerel.grid.activity.WriteWorkLogActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 工作日志: logs are sent, listed with their writer, filtered by type, counted and deleted; a log without a type is not sent. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void storedLogsAreListedAndATypelessLogIsNotSent() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "工作日志");
        WorkLogActivity logs = GridServerRule.openStarted(main);
        View root = logs.getWindow().getDecorView();
        // Both stored logs must be on screen before writing, so the later count of two shows that
        // the typeless send added nothing.
        GridServerRule.await(() -> Taps.find(root, "走访辖区商户3家，排查消防隐患") != null
                && Taps.find(root, "参加村民议事会，记录民情诉求") != null);

        Taps.tap(root, "写日志");
        WriteWorkLogActivity write = GridServerRule.openStarted(logs);
        // Sending before any type is picked stops at a toast, so the table keeps its two rows.
        Taps.tap(write.getWindow().getDecorView(), "发送");
        assertEquals("请选择日志类型", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.server().store().table("workRecords").size());
    }

    @Test
    public void twoLogsAreSentListedFilteredAndCounted() throws Exception {
        WorkLogActivity logs = openLogs();
        send(logs, "巡查幸福路沿街商铺", "网格日志");
        GridServerRule.await(() -> list(logs).getItems().size() == 3);   // listed before the next is written: no older reload left to come
        // The trailing 否 answers 是否异常, and that answer is stored as exceptionFlag 0.
        send(logs, "走访独居老人两户", "民情日志", "否");
        WorkLogListFragment list = list(logs);
        GridServerRule.await(() -> list.getItems().size() == 4);
        // Scrolls the fourth row into view. A ListView only has views for its visible rows, so the
        // row can be searched for only after it shows.
        list.getListView().setSelection(3);
        GridServerRule.await(() -> list.getListView().getLastVisiblePosition() == 3);
        View row = (View) Taps.find(logs.getWindow().getDecorView(), "走访独居老人两户").getParent();
        assertEquals("钱七", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("0", server.server().store().find("workRecords", "content", "走访独居老人两户").get("exceptionFlag").getAsString());

        Taps.tap(logs, "全部");
        pick("民情日志");
        // Filtering by 民情日志 leaves two rows, with the log just written second.
        GridServerRule.await(() -> list.getItems().size() == 2 && "走访独居老人两户".equals(list.getItems().get(1).getContent()));

        Taps.tap(logs, "统计");
        WorkStatisticsActivity statistics = GridServerRule.openStarted(logs);
        WeekStatisticsFragment week = (WeekStatisticsFragment) statistics.getSupportFragmentManager().getFragments().get(0);
        // The week page has three entries. The third belongs to the logged-in user, and its count
        // is the 2 logs sent above.
        GridServerRule.await(() -> week.getDataList().size() == 3);
        List<String> mine = week.getDataList().get(2);
        assertEquals(Arrays.asList("钱七", "2"), mine.subList(0, 2));
        assertTrue(mine.contains("√"));
        // The week header ends with 周日 and the month header with 第4周.
        showsRows(week, "周日");

        ((TabLayout) statistics.findViewById(R.id.tabLayout)).getTabAt(1).select();   // 按月统计
        MonthStatisticsFragment month = (MonthStatisticsFragment) statistics.getSupportFragmentManager().getFragments().get(1);
        GridServerRule.await(() -> month.getDataList().size() == 3);
        showsRows(month, "第4周");
    }

    /** The page shows its header as one row (姓名 … the last column) and each person's row as one row of columns below it. */
    private static void showsRows(RefreshListFragment<?, ?> page, String lastTitle) throws Exception {
        ListView rows = page.getListView();
        GridServerRule.await(() -> rows.getChildCount() == 3);
        // 姓名 and the last title must share one parent, so the header is laid out as a single row.
        View header = (View) Taps.find(page.getView(), "姓名").getParent();
        assertEquals(header, Taps.find(page.getView(), lastTitle).getParent());
        TextView name = Taps.find(rows, "钱七");
        View count = ((View) name.getParent()).findViewById(R.id.tv_2);
        // The same top, with the count starting at or to the right of the name's right edge, puts
        // both cells in one horizontal row.
        assertEquals(name.getTop(), count.getTop());
        assertTrue(count.getLeft() >= name.getRight());
    }

    /** A log just sent is deleted from its detail screen, and leaves the list and the store. */
    @Test
    public void aFreshLogIsDeletedFromItsDetail() throws Exception {
        WorkLogActivity logs = openLogs();
        send(logs, "巡查幸福路沿街商铺", "网格日志");
        WorkLogListFragment list = list(logs);
        GridServerRule.await(() -> list.getItems().size() == 3);
        // Scrolls the third row, the log just sent, into view so that tapping its text finds a
        // drawn view.
        list.getListView().setSelection(2);
        Taps.tap(logs, "巡查幸福路沿街商铺");
        WorkLogDetailActivity detail = GridServerRule.openStarted(logs);
        GridServerRule.await(() -> "钱七".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        // The log was sent without a 是否异常 answer, so the exception section stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_exception).getVisibility());
        Taps.tap(detail, "删除");
        // The detail screen finishes after a successful delete, and the store drops back to its
        // two original logs.
        GridServerRule.await(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.server().store().table("workRecords").size());
        // Once the list receives the detail screen's result, it drops the row and is back to two
        // items.
        shadowOf(logs).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(2, list.getItems().size());
    }

    /** 工作日志 of 钱七, who may see its statistics and write 活动日志. */
    private static WorkLogActivity openLogs() throws Exception {
        MainActivity main = GridServerRule.login("qianqi", "123456");
        Taps.tap(main, "工作日志");
        return GridServerRule.openStarted(main);
    }

    private static WorkLogListFragment list(WorkLogActivity logs) {
        return (WorkLogListFragment) logs.getSupportFragmentManager().findFragmentByTag("workLogListFragment");
    }

    /** Writes a log of the type (and 是否异常 answer) from the list's 写日志 and returns to the list with the confirmation. */
    private static void send(WorkLogActivity logs, String content, String... picks) throws Exception {
        Taps.tap(logs, "写日志");
        WriteWorkLogActivity write = GridServerRule.openStarted(logs);
        ((EditText) write.findViewById(R.id.work_log_content)).setText(content);
        // Each label answers the next 请选择 field in order, with its popup row chosen through pick.
        for (String label : picks) {
            Taps.tap(write, "请选择");
            pick(label);
        }
        Taps.tap(write, "发送");
        GridServerRule.await(write::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Hands the writing screen's result to the list activity so the list learns of the new
        // log.
        shadowOf(logs).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    }

    private static void pick(String label) {
        // Takes the newest popup window and clicks the list row whose label matches.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.clickItem((ListView) popup.findViewById(R.id.grid_listView), label);
    }

    /** The list shows its loading dialog for the first page, pages on when pulled up at its end and reloads when pulled down. */
    @Test
    public void logsArePagedAndRefreshed() throws Exception {
        // Rows wr3 to wr13 add eleven logs, thirteen with the two stored, so a first page of ten
        // leaves three for the next page.
        for (int i = 3; i <= 13; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", "wr" + i);
            row.addProperty("content", "日志" + i);
            row.addProperty("category", "1");
            server.server().store().insert("workRecords", row);
        }
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "工作日志");
        WorkLogActivity logs = GridServerRule.openStarted(main);
        WorkLogListFragment list = (WorkLogListFragment) logs.getSupportFragmentManager().findFragmentByTag("workLogListFragment");
        Dialog loading = ShadowDialog.getLatestDialog();   // as the list opens: the version check's dialog may come later
        GridServerRule.await(() -> list.getItems().size() == 10);
        // The dialog caught as the list opened was a LoadingDialog, and it had closed by the time
        // ten items were in.
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());

        ListView listView = list.getListView();
        RefreshLayout refresh = list.getRefreshLayout();
        // Moves to the tenth row so the list is at its end before the pull-up.
        listView.setSelection(9);
        GridServerRule.await(() -> listView.getLastVisiblePosition() == 9);
        // Pulling up at the end loads the second page, 10 + 3 = 13 items, after which loading has
        // stopped.
        Taps.swipe(refresh, 400, 100);
        GridServerRule.await(() -> list.getItems().size() == 13);
        assertFalse(refresh.isLoading());

        // With wr1 removed, a freshly loaded first page starts at wr2, which shows the reload
        // fetched the data again.
        server.server().store().delete("workRecords", "id", "wr1");
        listView.setSelection(0);
        GridServerRule.await(() -> listView.getFirstVisiblePosition() == 0);
        // A pull-down from the top puts the layout into its refreshing state.
        Taps.swipe(refresh, 50, 600);
        assertTrue(refresh.isRefreshing());
        // Robolectric draws no frame, so the spinner's view never gets the animation end that starts the reload.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // onAnimationEnd is protected on View, so reflection calls it on the layout's second
        // child.
        animationEnd.invoke(refresh.getChildAt(1));
        GridServerRule.await(() -> list.getItems().size() == 10 && !refresh.isRefreshing());
        assertEquals("wr2", list.getItems().get(0).getId());
    }
}
