package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrorio.view.RefreshLayout;
import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;

import java.util.concurrent.Callable;

import gridserver.GridServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps a view the way a user picks it: by the text shown on it (a button, a row, a tile, a strip entry). */
public final class Taps {
    private Taps() {
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView hit = find(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Asserts that the screen's label of the text stands just before the view of the id. */
    public static void labelBefore(Activity screen, String text, int id) {
        View label = find(screen.getWindow().getDecorView(), text);
        ViewGroup form = (ViewGroup) label.getParent();
        assertEquals(form.indexOfChild(label) + 1, form.indexOfChild(screen.findViewById(id)));
    }

    /** Clicks the nearest clickable view that holds the text, or its row in a list. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(p instanceof View)) throw new AssertionError("nothing clickable holds \"" + text + "\"");
            v = (View) p;
        }
        v.performClick();
    }

    /** Waits until the screen shows the text (scrolling its lists as a user swipes), then taps it. */
    public static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        GridServerRule.await(() -> find(root, text) != null || scroll(root));
        tap(root, text);
    }

    /** Scrolls the lists that lay out only what is on screen. */
    private static boolean scroll(View v) {
        if (v instanceof RecyclerView) {
            v.scrollBy(v.getWidth() / 2, v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
        return false;
    }

    /** Clicks the item of a grid or list whose data or view shows the label. */
    public static void clickItem(AbsListView grid, String label) {
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            if (String.valueOf(adapter.getItem(i)).equals(label) || find(item, label) != null) {
                grid.performItemClick(item, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Whether a row of the list, bound as the list binds it, shows the label. */
    public static boolean shows(AbsListView list, String label) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (find(adapter.getView(i, null, list), label) != null) return true;
        }
        return false;
    }

    /** Binds each row of a RecyclerView and clicks the one showing the label (where its listener is). */
    @SuppressWarnings("unchecked")
    public static void clickItem(RecyclerView list, String label) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = find(holder.itemView, label);
            while (v != null && !v.hasOnClickListeners() && v != holder.itemView) v = (View) v.getParent();
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the entry of the main screen's function strip that bears the label (bound as the strip binds it). */
    @SuppressWarnings("unchecked")
    public static void clickStrip(MainActivity main, String label) {
        RecyclerView strip = main.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = strip.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (label.equals(((TextView) holder.itemView.findViewById(R.id.text)).getText().toString())) {
                holder.itemView.findViewById(R.id.linear).performClick();
                return;
            }
        }
        throw new AssertionError("no strip entry " + label);
    }

    /**
     * Picks 城东街道 → 城东街道第一网格 (the first street, its first grid) in the grid picker that the field
     * opens once the grid tree is in (field null: a picker that opens by itself), and confirms.
     */
    public static void pickFirstGrid(View field) throws Exception {
        Dialog picker = gridPicker(field);
        ListView level = picker.findViewById(R.id.listView);
        level.performItemClick(null, 0, 0);
        level.performItemClick(null, 0, 0);
        picker.findViewById(R.id.sure).performClick();
    }

    /** The grid picker that the field opens (field null: one that opens by itself), once the grid tree is in. */
    public static Dialog gridPicker(View field) throws Exception {
        GridServerRule.await(() -> {
            if (field != null) field.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.listView) != null
                    && ((ListView) d.findViewById(R.id.listView)).getCount() > 0;   // the grid tree is in
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Picks in the open level picker (regions, grids), level by level. */
    public static void pickLevels(String... names) throws Exception {
        for (String name : names) {
            GridServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        }
    }

    /** 实际门(楼)详址: the address list → an address → 确定 on its map, handed back to the form. */
    public static void pickAddress(Activity form, int id, String address) throws Exception {
        form.findViewById(id).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        Activity list = GridServerRule.openStarted(form);
        tap(list, address);
        if (((View) find(list.getWindow().getDecorView(), address).getParent()).findViewById(R.id.searchView) != null) throw new AssertionError("an address row holds the search box");
        Activity map = GridServerRule.openStarted(list);
        tap(map, "确定");
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Opens the field's drop-down and picks the entry, once the options have arrived. */
    public static void choose(View field, String text) throws Exception {
        GridServerRule.await(() -> {
            field.performClick();
            ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.popListView);
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(options.getAdapter().getItem(i)))) {
                    clickItem(options, text);
                    return true;
                }
            }
            field.performClick();                                   // closes it, to open it again
            return false;
        });
    }

    /** Drags a finger over the view from fromY to toY (a pull-up when toY is above fromY) and lifts it. */
    public static void swipe(View v, float fromY, float toY) throws Exception {
        swipe(v, fromY, toY, null);
    }

    /** As swipe, the finger held at toY until held holds (such as a fast server's answer to the pull). */
    public static void swipe(View v, float fromY, float toY, Callable<Boolean> held) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        if (held != null) GridServerRule.await(held);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls the list to its last row and pulls up there once, then waits for the one request to the route it makes and its answer. */
    public static void pullUpAtEnd(GridServer server, String route, ListView rows, RefreshLayout refresh) throws Exception {
        rows.setSelection(rows.getCount() - 1);
        GridServerRule.await(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
        int asked = server.hits(route);
        swipe(refresh, rows.getHeight() - 10, 10);
        GridServerRule.await(() -> server.hits(route) == asked + 1 && !refresh.isLoading());
    }

    /** Taps a time field and picks the day on the picker's wheels. */
    public static void pickDay(Activity filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) Taps.find(picker.getWindow().getDecorView(), "年").getParent();
        int[] values = {year, month, day};
        for (int i = 0; i < 3; i++) ((NumberPicker) wheels.getChildAt(2 * i)).setValue(values[i]);
        Taps.tap(picker.getWindow().getDecorView(), "确定");
        assertTrue(((TextView) filter.findViewById(field)).getText().toString().startsWith(year + "年"));
    }
}
