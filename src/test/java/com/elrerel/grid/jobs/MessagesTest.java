/*
 * Checks the 消息 tab, which is tab index 1 of the main screen. The tab's fragment lists message
 * groups, each group opens its own list screen, and opening a message starts the screen it points
 * to. Where the test checks read state, it reads the server's messages table. Rows are found by
 * the text they show, through Taps, or by position. The last test recreates a list screen and
 * counts its fragments.
 */
package com.elrerel.grid.jobs;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.app.ActivityTracker;
import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MessageEventActivity;
import com.elrerel.grid.activity.MessageNoticeActivity;
import com.elrerel.grid.activity.MessageTaskActivity;
import com.elrerel.grid.activity.MessageTourActivity;
import com.elrerel.grid.activity.NoticeDetailActivity;
import com.elrerel.grid.activity.PeopleBeVisitedActivity;
import com.elrerel.grid.activity.ScreenDetailActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.fragment.MessageFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab groups the user's messages; a group lists them, and opening one marks it read and opens what it is about. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void noticeMessageIsListedOpenedAndMarkedRead() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(1).select();
        // The message fragment is looked up by its class name, which is the tag it was added
        // under.
        ListView groups = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag(com.elrerel.grid.fragment.MessageFragment.class.getName())
                .getView().findViewById(R.id.listView);
        // This account is expected to have exactly two groups.
        GridServerRule.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        TextView first = (TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.tv_title);
        assertEquals("通知公告", first.getText().toString());

        groups.performItemClick(groups.getChildAt(0), 0, 0);
        MessageNoticeActivity notices = GridServerRule.openStarted(main);
        ListView list = notices.getListView();
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is the newest notice, m52. Only that message should become read, and the assertion
        // on m51 below checks this.
        list.performItemClick(list.getChildAt(0), 0, 0);
        JsonObject newest = server.server().store().find("messages", "id", "m52");
        // The await rereads the same object the store returned, so it passes once the store marks
        // that row read.
        GridServerRule.await(() -> newest.has("read") && newest.get("read").getAsBoolean());
        NoticeDetailActivity detail = GridServerRule.openStarted(notices);
        GridServerRule.await(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        assertEquals("端午节值班安排", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(!server.server().store().find("messages", "id", "m51").get("read").getAsBoolean());
    }

    /** 事件提醒 lists the user's event messages with their event's number and opens the event; 任务提醒 opens the task's visits. */
    @Test
    public void eventAndTaskRemindersListAndOpenTheirMessages() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(1).select();
        Taps.tap(main, "事件提醒");
        MessageEventActivity events = GridServerRule.openStarted(main);
        GridServerRule.await(() -> events.getListView().getAdapter() != null && events.getListView().getAdapter().getCount() == 2);
        Taps.tap(events, "事件编号：SJ20200502001");
        // The title is read from the second visible row.
        assertEquals("事件状态提醒", ((TextView) events.getListView().getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The started intent is read from the application, because the list screen starts it.
        Intent todo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TodoDetailActivity.class.getName(), todo.getComponent().getClassName());
        assertEquals("e2", todo.getStringExtra("id"));
        // The message for the tapped event gains a read field once it is opened.
        GridServerRule.await(() -> server.server().store().find("messages", "id", "m5").has("read"));

        Taps.tap(main, "任务提醒");
        MessageTaskActivity tasks = GridServerRule.openStarted(main);
        Taps.tap(tasks, "孙老汉（孤寡空巢老人）本月待走访");
        PeopleBeVisitedActivity visits = GridServerRule.openStarted(tasks);
        // The task's object type id is passed on to the visits screen unchanged.
        assertEquals("304", visits.getIntent().getStringExtra("objectTypeId"));
    }

    /** 平安检查 lists only the check messages, with their task's number and title; a done task's message opens its check. */
    @Test
    public void checkMessagesShowTheirTasksAndOpenTheirCheck() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(1).select();
        ListView groups = main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView().findViewById(R.id.listView);
        // Groups load after the tab opens, so the test waits until 平安检查 shows before clicking it.
        GridServerRule.await(() -> Taps.shows(groups, "平安检查"));
        Taps.clickItem(groups, "平安检查");
        MessageTourActivity checks = GridServerRule.openStarted(main);
        ListView list = checks.getListView();
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each check row shows its task's title and number; clicking the row with that number
        // opens its check.
        assertTrue(Taps.shows(list, "任务标题：超市消防检查"));
        Taps.clickItem(list, "任务编号：ZP20200502001");
        ScreenDetailActivity check = GridServerRule.openStarted(checks);
        GridServerRule.await(() -> Taps.find(check.getWindow().getDecorView(), "城东冷链仓库") != null);
    }

    /** Turning the phone on 事件提醒 keeps one list, the one the framework brings back. */
    @Test
    public void aTurnedListScreenKeepsOneList() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(1).select();
        Taps.tap(main, "事件提醒");
        // After recreate, the new instance comes from the tracker, because the reference to the
        // old one no longer points at the screen being shown.
        GridServerRule.<MessageEventActivity>openStarted(main).recreate();
        MessageEventActivity events = (MessageEventActivity) ActivityTracker.getCurrentActivity();
        GridServerRule.await(() -> events.getListView().getAdapter() != null && events.getListView().getAdapter().getCount() == 2);
        // The fragment manager restores the list fragment, so a screen that also added a new one
        // in onCreate would show two.
        assertEquals(1, events.getSupportFragmentManager().getFragments().size());
    }
}
