package com.elrerel.grid.jobs;

import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MessageNoticeActivity;
import com.elrerel.grid.activity.NoticeDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12: the 消息 tab groups the user's messages; a group lists them, and opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class J12MessagesTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void noticeMessageIsListedOpenedAndMarkedRead() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(1).select();
        ListView groups = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag(com.elrerel.grid.fragment.MessageFragment.class.getName())
                .getView().findViewById(R.id.listView);
        GridServerRule.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        TextView first = (TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.tv_title);
        assertEquals("通知公告", first.getText().toString());

        groups.performItemClick(groups.getChildAt(0), 0, 0);
        MessageNoticeActivity notices = GridServerRule.openStarted(main);
        ListView list = notices.getListView();
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        JsonObject newest = server.server().store().find("messages", "id", "m52");
        GridServerRule.await(() -> newest.has("read") && newest.get("read").getAsBoolean());
        NoticeDetailActivity detail = GridServerRule.openStarted(notices);
        GridServerRule.await(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        assertEquals("端午节值班安排", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(!server.server().store().find("messages", "id", "m51").get("read").getAsBoolean());
    }
}
