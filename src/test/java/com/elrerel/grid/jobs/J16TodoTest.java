package com.elrerel.grid.jobs;

import android.app.Activity;
import android.view.View;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.TodoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** J16 我的待办: the events waiting for the user, each opening its detail. */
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
}
