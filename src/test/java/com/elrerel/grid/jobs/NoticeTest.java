/*
 * Robolectric tests that log in against the server held by GridServerRule, switch the home screen
 * to a tab by its title, wait for that tab's list to fill, then click a row and check what the
 * detail screen started from MainActivity shows or does. openHomeTab selects the tab and returns
 * the ListView of the child fragment now shown, so it must run after login and before any row is
 * touched. Each test waits for the adapter to hold its exact row count before clicking, so that
 * getChildAt finds a laid-out row.
 */
package com.elrerel.grid.jobs;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ImportantWorkDetailActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.NoticeDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 通知公告 and 重要工作 tabs list the published items; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /** Selects the home screen's tab of that title and returns the list the shown child holds. */
    static ListView openHomeTab(MainActivity main, String title) throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab whose text matches is selected; contentEquals compares the tab's
            // CharSequence text without turning it into a String first.
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // The fragments are looked up only after this await, so the selection made above is in
        // place when the hidden state is read.
        GridServerRule.await(() -> true);
        // Child fragments of the home tab fragment, found by the tag of its class name, are
        // checked in turn; the first one that is shown and has a view is taken as the page of the
        // selected tab.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager()
                .findFragmentByTag(com.elrerel.grid.fragment.MainTabFragment.class.getName())
                .getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        // Thrown only when no child fragment is both shown and built; a title that matches no tab
        // leaves the current page selected, and that page's list is returned instead.
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void noticeTabListsNoticesAndOpensOne() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ListView list = openHomeTab(main, "通知公告");
        // The notice tab holds exactly two rows.
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        NoticeDetailActivity detail = GridServerRule.openStarted(main);
        // The title is filled after the activity starts, so the test waits for any text before
        // comparing it.
        GridServerRule.await(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        assertEquals("关于开展防汛检查的通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void noticeAttachmentIsDownloadedWhereTheScreenOpensItFrom() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ListView list = openHomeTab(main, "通知公告");
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The second row, at position 1, is the notice that carries the attachment.
        list.performItemClick(list.getChildAt(1), 1, 1);
        NoticeDetailActivity detail = GridServerRule.openStarted(main);
        Taps.tap(detail, "端午节值班表.xlsx");
        assertEquals("正在下载，可在通知栏查看进度", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // The DownloadManager's first request must write the attachment under external storage, in
        // the download folder the detail screen opens it from, keeping the attachment's name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "zhichengDownload/端午节值班表.xlsx").getPath(),
                shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath());
    }

    @Test
    public void importantWorkTabOpensTheItem() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ListView list = openHomeTab(main, "重要工作");
        // The important-work tab holds exactly one row.
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ImportantWorkDetailActivity detail = GridServerRule.openStarted(main);
        GridServerRule.await(() -> ((TextView) detail.findViewById(R.id.title)).length() > 0);
        assertEquals("全国文明城市创建重点任务", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
