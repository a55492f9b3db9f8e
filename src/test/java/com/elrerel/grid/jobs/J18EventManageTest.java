package com.elrerel.grid.jobs;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventDoneActivity;
import com.elrerel.grid.activity.EventManagerActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.bean.response.Todo;
import com.elrerel.grid.fragment.DealingTodoListFragment;
import com.elrerel.grid.fragment.DealtTodoListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J18 event management: the done-events screen lists the user's in-progress and closed events. */
@RunWith(RobolectricTestRunner.class)
public class J18EventManageTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void doneEventsListTheUsersEventsByState() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        J17EventReportTest.clickLabel(main.findViewById(R.id.gv_manager), "事件管理");
        EventManagerActivity manager = GridServerRule.openStarted(main);
        J17EventReportTest.clickLabel(manager.findViewById(R.id.gridView), "已办事件");
        EventDoneActivity done = GridServerRule.openStarted(manager);

        ListView dealing = null;
        ListView dealt = null;
        for (Fragment f : done.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealingTodoListFragment) dealing = ((DealingTodoListFragment) f).getListView3();
            if (f instanceof DealtTodoListFragment) dealt = ((DealtTodoListFragment) f).getListView3();
        }
        final ListView inProgress = dealing;
        final ListView closed = dealt;
        GridServerRule.await(() -> inProgress.getAdapter().getCount() > 0 && closed.getAdapter().getCount() > 0);
        assertEquals(1, inProgress.getAdapter().getCount());
        assertEquals("SJ20200501001", ((Todo.Row) inProgress.getAdapter().getItem(0)).getNo());
        // lisi's closed event is not in zhangsan's list
        assertEquals(1, closed.getAdapter().getCount());
        assertEquals("SJ20200428003", ((Todo.Row) closed.getAdapter().getItem(0)).getNo());
    }
}
