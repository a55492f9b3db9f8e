/*
 * Opens 我的上报 from the main screen, waits until a known event number shows, and checks that the
 * first list holds as many rows as the store has events reported by the account's user id. It then
 * opens the first row's detail. findList looks for the list in the view tree because the test
 * knows only the screen's root view.
 */
package com.elrerel.grid.jobs;

import android.view.View;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MyBaoActivity;
import com.elrerel.grid.activity.TodoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 我的上报: the user's own reported events, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void ownReportsAreListedAndOpenTheirDetail() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.findViewById(R.id.mybao).performClick();
        MyBaoActivity mine = GridServerRule.openStarted(main);
        View root = mine.getWindow().getDecorView();
        // The number confirms the list has loaded before its rows are counted.
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") != null);
        ListView list = findList(root);
        // The list count has to equal the events whose reportUserId is this account's user id.
        assertEquals(server.server().store().findAll("events", "reportUserId", "u1001").size(), list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        TodoDetailActivity detail = GridServerRule.openStarted(mine);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "幸福路垃圾堆放") != null);
    }

    static ListView findList(View v) {
        // This is a depth-first search in child order. It returns the first ListView it meets, or
        // null if the tree has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
