/*
 * Covers reporting a dispute under 专项防控 and the dispute list, against the server run by
 * GridServerRule. openNewDispute logs in and opens the 专项防控 screen, kept in control so later steps
 * can open other entries from it. It then opens the add form, waits for the address the form fills
 * itself, types a name and detail and picks one cell in each of two choice grids. The report tests
 * add a phone number and submit, then check either the stored request and the list or the refusal
 * of a short number. openDisputeList opens the list and waits for a seeded dispute, which the
 * search and swipe-delete tests use.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 专项防控: report a dispute from the main screen, then see it in the dispute list. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPreventionTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Set by openNewDispute or openDisputeList; tests read it only after one of them has run.
     */
    private Activity control;

    private BaseActivity openNewDispute() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main, "专项防控");
        control = GridServerRule.openStarted(main);
        Taps.tap(control, "矛盾纠纷");
        BaseActivity add = GridServerRule.openStarted(control);
        // the reporter's department fills the address
        GridServerRule.await(() -> "城东街道第一网格".equals(text(add, R.id.ed_address)));
        ((EditText) add.findViewById(R.id.ed_name)).setText("王五");
        ((EditText) add.findViewById(R.id.ed_detail)).setText("隔离点物资短缺");
        // The stored issueSettle, requestLivelyhood and requestProtection values checked in
        // reportedDisputeIsStoredAndListed depend on these two picks.
        tapCell(add, R.id.gv_md, 0);
        tapCell(add, R.id.gv_qz, 1);
        return add;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void tapCell(Activity a, int gridId, int pos) {
        GridView grid = a.findViewById(gridId);
        // Passes a freshly inflated cell view, the position, and the position again as id, so the
        // grid's item-click listener fires as a tap would fire it.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    @Test
    public void reportedDisputeIsStoredAndListed() throws Exception {
        BaseActivity add = openNewDispute();
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000099");
        // The right toolbar button submits the form.
        add.getRightButton1().performClick();
        GridServerRule.await(add::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

        // The name typed in the form is the lookup key, and exactly one stored request must match
        // it.
        List<JsonObject> rows = server.server().store().findAll("issueRequests", "name", "王五");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0);
        // createUser is the logged-in user's name, which the form never asked for.
        assertEquals("张三", Store.text(row, "createUser"));
        assertEquals("1", Store.text(row, "issueSettle"));
        assertEquals("1", Store.text(row, "requestLivelyhood"));
        assertEquals("0", Store.text(row, "requestProtection"));

        // The 专项防控 screen kept in control is still open, so the list opens from it without logging
        // in again.
        Taps.tap(control, "矛盾纠纷查看");
        Activity list = GridServerRule.openStarted(control);
        GridServerRule.await(() -> Taps.find(list.getWindow().getDecorView(), "王五") != null);
    }

    @Test
    public void shortPhoneIsRefusedBeforeSending() throws Exception {
        BaseActivity add = openNewDispute();
        ((EditText) add.findViewById(R.id.ed_phone)).setText("1390000");
        add.getRightButton1().performClick();
        // Read straight after the tap with no wait; with the empty-store check below, this shows
        // the form refused the report before anything was sent.
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().store().findAll("issueRequests", "name", "王五").isEmpty());
    }

    /** 专项防控 → 矛盾纠纷查看, once the seeded dispute of 刘六 shows. */
    private Activity openDisputeList() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main, "专项防控");
        control = GridServerRule.openStarted(main);
        Taps.tap(control, "矛盾纠纷查看");
        Activity list = GridServerRule.openStarted(control);
        GridServerRule.await(() -> Taps.find(list.getWindow().getDecorView(), "刘六") != null);
        return list;
    }

    @Test
    public void disputesAreFoundByTheirCategory() throws Exception {
        Activity list = openDisputeList();
        EditText search = list.findViewById(R.id.searchView);
        search.setText("隔离安置类");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A category other than the seeded dispute's must hide its row; searching for its own
        // category below brings the row back.
        GridServerRule.await(() -> Taps.find(list.getWindow().getDecorView(), "刘六") == null);
        search.setText("生产用工类"); // 刘六's
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> Taps.find(list.getWindow().getDecorView(), "刘六") != null);
    }

    /** A dispute swiped left in the list shows its delete button; confirming deletes it on the server and drops the row. */
    @Test
    public void swipedDisputeIsDeleted() throws Exception {
        Activity list = openDisputeList();
        View row = Taps.find(list.getWindow().getDecorView(), "刘六");
        while (!(row.getParent() instanceof SwipeMenuListView)) row = (View) row.getParent();
        SwipeMenuListView swipeList = (SwipeMenuListView) row.getParent();
        // The touch y is the row's vertical middle in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A leftward drag: down at x=300, ten moves of 25 px every 10 ms ending at 300-250=50,
        // then up at x=50 after 120 ms.
        swipeList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipeList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - 25 * i, y, 0));
        }
        swipeList.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y, 0));
        // The row's second child is the swipe menu holding the delete button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        assertTrue(row.getScrollX() > 0);
        // The row must rest scrolled by exactly the menu's width, so the menu is fully open.
        assertEquals(menu.getWidth(), row.getScrollX());

        // The menu's first button asks for confirmation before deleting.
        menu.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.server().store().findAll("issueRequests", "name", "刘六").isEmpty());
        // The seeded dispute was the list's only row, so the adapter is empty after the delete.
        assertEquals(0, swipeList.getAdapter().getCount());
    }
}
