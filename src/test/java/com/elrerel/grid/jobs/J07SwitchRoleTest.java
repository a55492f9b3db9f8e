package com.elrerel.grid.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ChangeRoleActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.data.UserInfoCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J07: a user with two account users switches to the other one from the "my" page. */
@RunWith(RobolectricTestRunner.class)
public class J07SwitchRoleTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void switchedRoleIsTheUserOfTheMainScreen() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        View row = main.myFragment.getView().findViewById(R.id.change_role);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        ChangeRoleActivity roles = GridServerRule.openStarted(main);
        ListView list = (ListView) roles.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1); // 张三（城东街道）
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("切换为张三（城东街道）", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        MainActivity switched = GridServerRule.openStarted(roles);
        GridServerRule.await(() -> "u1002".equals(UserInfoCache.getUserInfo().getUserId()));
        TextView post = (TextView) switched.myFragment.getView().findViewById(R.id.post);
        GridServerRule.await(() -> "街道管理员".equals(post.getText().toString()));
    }
}
