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

    @Test
    public void handlingAnEventToTheEndClosesItAndTakesItOffTheList() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "我的待办");
        Activity menu = GridServerRule.openStarted(main);
        Taps.tap(menu.getWindow().getDecorView(), "待办事件");
        Activity todo = GridServerRule.openStarted(menu);
        Taps.tap(todo, "SJ20200502001");
        TodoDetailActivity detail = GridServerRule.openStarted(todo);
        View actions = detail.findViewById(R.id.view2);
        GridServerRule.await(() -> actions.getVisibility() == View.VISIBLE);
        actions.performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "处理");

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
}
