package com.elrerel.grid.jobs;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calrorio.view.LoadingDialog;
import com.calrorio.view.RefreshLayout;
import com.elrerel.grid.fragment.WorkLogListFragment;
import com.google.gson.JsonObject;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.WorkLogActivity;
import com.elrerel.grid.activity.WriteWorkLogActivity;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J32 工作日志: the stored logs are listed; a log without a type is not sent. */
@RunWith(RobolectricTestRunner.class)
public class J32WorkLogTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void storedLogsAreListedAndATypelessLogIsNotSent() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "工作日志");
        WorkLogActivity logs = GridServerRule.openStarted(main);
        View root = logs.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "走访辖区商户3家，排查消防隐患") != null
                && Taps.find(root, "参加村民议事会，记录民情诉求") != null);

        Taps.tap(root, "写日志");
        WriteWorkLogActivity write = GridServerRule.openStarted(logs);
        Taps.tap(write.getWindow().getDecorView(), "发送");
        assertEquals("请选择日志类型", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.server().store().table("workRecords").size());
    }

    /** The list shows its loading dialog for the first page, pages on when pulled up at its end and reloads when pulled down. */
    @Test
    public void logsArePagedAndRefreshed() throws Exception {
        for (int i = 3; i <= 13; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", "wr" + i);
            row.addProperty("content", "日志" + i);
            row.addProperty("category", "1");
            server.server().store().insert("workRecords", row);
        }
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main.getWindow().getDecorView(), "工作日志");
        WorkLogActivity logs = GridServerRule.openStarted(main);
        WorkLogListFragment list = (WorkLogListFragment) logs.getSupportFragmentManager().findFragmentByTag("workLogListFragment");
        GridServerRule.await(() -> list.getItems().size() == 10);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());

        ListView listView = list.getListView3();
        RefreshLayout refresh = list.getRefreshLayout3();
        listView.setSelection(9);
        GridServerRule.await(() -> listView.getLastVisiblePosition() == 9);
        swipe(refresh, 400, 100);
        GridServerRule.await(() -> list.getItems().size() == 13);
        assertFalse(refresh.isLoading());

        server.server().store().delete("workRecords", "id", "wr1");
        listView.setSelection(0);
        GridServerRule.await(() -> listView.getFirstVisiblePosition() == 0);
        swipe(refresh, 50, 600);
        assertTrue(refresh.isRefreshing());
        // Robolectric draws no frame, so the spinner's view never gets the animation end that starts the reload.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(refresh.getChildAt(1));
        GridServerRule.await(() -> list.getItems().size() == 10 && !refresh.isRefreshing());
        assertEquals("wr2", list.getItems().get(0).getId());
    }

    private static void swipe(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
