package com.elrerel.grid.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J16 我的待办: the events waiting for the user, each opening its detail, where the user handles it. */
@RunWith(RobolectricTestRunner.class)
public class J16TodoTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void waitingEventsAreListedAndOpenTheirDetail() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "我的待办");
        Activity menu = GridServerRule.openStarted(main);
        Taps.tap(menu.getWindow().getDecorView(), "待办事件");
        Activity todo = GridServerRule.openStarted(menu);
        View root = todo.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "SJ20200502001") != null);
        assertNull(Taps.find(root, "SJ20200501001"));

        Taps.tap(root, "SJ20200502001");
        TodoDetailActivity detail = GridServerRule.openStarted(todo);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "东门路灯不亮") != null);
    }

    /** Opens the to-do list, then the event's detail, and picks the action from its menu. */
    private static TodoDetailActivity act(Activity[] todo, String action) throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "我的待办");
        Activity menu = GridServerRule.openStarted(main);
        Taps.tap(menu.getWindow().getDecorView(), "待办事件");
        todo[0] = GridServerRule.openStarted(menu);
        Taps.tap(todo[0], "SJ20200502001");
        TodoDetailActivity detail = GridServerRule.openStarted(todo[0]);
        View actions = detail.findViewById(R.id.view2);
        GridServerRule.await(() -> actions.getVisibility() == View.VISIBLE);
        actions.performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), action);
        return detail;
    }

    @Test
    public void handlingAnEventToTheEndClosesItAndTakesItOffTheList() throws Exception {
        Activity[] list = new Activity[1];
        TodoDetailActivity detail = act(list, "处理");
        Activity todo = list[0];

        ReplyActivity reply = GridServerRule.openStarted(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View form = reply.getWindow().getDecorView();
        Taps.tap(form, "处置完成 ");
        ((EditText) reply.findViewById(R.id.message)).setText("路灯已更换，恢复照明");
        Taps.tap(form, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(reply::isFinishing);

        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        assertEquals(4, event.get("status").getAsInt());
        assertFalse(event.has("todoUserId"));
        assertEquals("路灯已更换，恢复照明", event.getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
        // the reply closes the detail, and the list refreshes without the event
        shadowOf(detail).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        GridServerRule.await(detail::isFinishing);
        shadowOf(todo).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
        GridServerRule.await(() -> Taps.find(todo.getWindow().getDecorView(), "SJ20200502001") == null);
    }

    @Test
    public void transferringAnEventHandsItToTheChosenColleague() throws Exception {
        TodoDetailActivity detail = act(new Activity[1], "转办");
        Activity word = GridServerRule.openStarted(detail);
        word.findViewById(R.id.person).performClick();
        Activity picker = GridServerRule.openStarted(word);
        Taps.tap(picker, "城东街道第一网格");
        Taps.tap(picker, "孙八");
        shadowOf(word).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) word.findViewById(R.id.message)).setText("请孙八到现场核实");
        Taps.tap(word, "提交");
        GridServerRule.await(word::isFinishing);

        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        assertEquals("u7001", event.get("todoUserId").getAsString());
        assertEquals("转办", event.getAsJsonArray("replies").get(0).getAsJsonObject().get("node").getAsString());
    }

    @Test
    public void sendingAnEventToADepartmentHandsItToTheUnitPickedFromTheTree() throws Exception {
        TodoDetailActivity detail = act(new Activity[1], "职能部门处理");
        ReplyActivity reply = GridServerRule.openStarted(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        reply.findViewById(R.id.tv_first_unit).performClick();
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView) != null);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.clickItem((ListView) picker.findViewById(R.id.listView), "城东街道城管中队");
        Taps.tap(picker, "确定");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        GridServerRule.await(() -> Taps.find(reply.findViewById(R.id.lv_first_unit), "城东街道城管中队") != null);

        ((EditText) reply.findViewById(R.id.message)).setText("请城管中队处理");
        Taps.tap(reply, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(reply::isFinishing);

        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        assertEquals("dp1", event.get("nextUser").getAsString());
        assertEquals("职能部门处理", event.get("category").getAsString());
    }
}
