/*
 * Drives a role switch the way a user makes it: switchTo clicks the change-role entry on the my
 * page, picks a row in the two-row role list and confirms the dialog. It then hands the intent
 * that the role screen starts back to the existing main screen through onNewIntent, and waits
 * until UserInfoCache reports the new user id. tiles counts the items in the main screen's
 * recycler, so the test compares that count before the switch, during it and after switching back.
 */
package com.elrerel.grid.jobs;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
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

/**
 * a user with two account users switches to the other one from the "my" page and back; the
 * main screen (singleTask, so the same one gets the switch) shows each role's tiles and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchRoleTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * row is the list position of the target role, confirm is the exact message the confirmation
     * dialog must show, and userId is the id the cache must hold once the switch has landed.
     */
    private static void switchTo(MainActivity main, int row, String confirm, String userId) throws Exception {
        View change = main.myFragment.getView().findViewById(R.id.change_role);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        ChangeRoleActivity roles = GridServerRule.openStarted(main);
        ListView list = (ListView) roles.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        // Clicks by position alone; the view argument is null, so the list's listener gets only
        // the position and the id.
        list.performItemClick(null, row, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(confirm, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation starts the main screen asynchronously, so wait until an intent is
        // queued before taking it.
        GridServerRule.await(() -> shadowOf(roles).peekNextStartedActivity() != null);
        // Robolectric does not launch started activities, so the intent is delivered to the
        // existing main screen by hand, as a singleTask launch would deliver it.
        new Instrumentation().callActivityOnNewIntent(main, shadowOf(roles).getNextStartedActivity());
        GridServerRule.await(() -> userId.equals(UserInfoCache.getUserInfo().getUserId()));
    }

    private static int tiles(MainActivity main) {
        RecyclerView.Adapter adapter = ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter();
        // A recycler that has no adapter counts as zero tiles, which is what the street role is
        // asserted to show.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void switchedRoleGetsItsOwnTilesAndSwitchesBack() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        GridServerRule.await(() -> ((TextView) main.myFragment.getView().findViewById(R.id.name)).length() > 0); // the page's own profile load is in
        // Kept as the baseline that switching back must restore.
        int own = tiles(main);
        assertEquals(6, own);

        switchTo(main, 1, "切换为张三（城东街道）", "u1002");
        TextView post = (TextView) main.myFragment.getView().findViewById(R.id.post);
        // The post label changing shows that the switched profile has loaded before the tiles are
        // counted.
        GridServerRule.await(() -> "街道管理员".equals(post.getText().toString()));
        assertEquals(0, tiles(main));

        switchTo(main, 0, "切换为张三（城东街道第一网格）", "u1001");
        assertEquals(own, tiles(main));
    }
}
