/*
 * Adds pull-up paging to a pull-down refresh layout. It records the finger's vertical positions in
 * dispatchTouchEvent. As the list's scroll listener, it checks whether the last row is visible
 * when scrolling stops, while scrolling, and when the finger lifts. The first hit calls onLoad and
 * marks the gesture spent, so one pull loads only once. setLoading shows or hides a spinner
 * footer, and the loading flag blocks further loads until it is cleared.
 */
package com.calrorio.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 下拉刷新(SwipeRefreshLayout) + 上拉加载更多.
 * The list is attached with attachListView (or its aliases). When the list reaches its last row,
 * or the user pulls up there, onLoad is called once; setLoading(false) ends it.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Minimum upward travel, in pixels, before a drag counts as a pull-up.
     */
    private final int touchSlop;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private View footerView;
    /** the list the footer is added to, null when not shown */
    private ListView footerList;
    /**
     * Changed only through setLoading; while true, loadIfAtBottom does nothing.
     */
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN, or negative infinity once a load has used up this gesture. It
     * starts at 0, so an idle scroll stop before any touch can still trigger a load.
     */
    private float downY;
    /**
     * The latest Y seen in the current gesture.
     */
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置需要加载更多的ListView; 它是本布局的子View时, 也作为下拉刷新的目标View
     */
    public void attachListView(ListView listView) {
        // Switching lists unhooks the old one and removes the footer from it; the loading flag
        // keeps its value.
        if (this.listView != null && this.listView != listView) {
            this.listView.setOnScrollListener(null);
            if (footerList == this.listView) {
                footerList.removeFooterView(footerView);
                footerList = null;
            }
        }
        this.listView = listView;
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(this);
        // Only a direct child can become the refresh target; a list nested deeper still pages but
        // keeps the default target.
        if (listView.getParent() == this) {
            setTarget(listView);
        }
    }

    public void setTargetView(ListView listView) {
        attachListView(listView);
    }

    public void setChildView(ListView listView) {
        attachListView(listView);
    }

    public void setListView(ListView listView) {
        attachListView(listView);
    }

    public void setScrollableView(ListView listView) {
        attachListView(listView);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 设置加载状态, 加载中时在列表底部显示进度
     */
    public void setLoading(boolean loading) {
        // The flag is stored even with no list attached, but the footer changes only when a list
        // is attached.
        this.loading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            if (footerView == null) {
                // Built once and reused across lists.
                footerView = createFooter();
            }
            // Prevents adding the same footer twice to one list.
            if (footerList != listView) {
                // The footer is passed as not selectable, so it cannot be clicked like a row.
                listView.addFooterView(footerView, null, false);
                footerList = listView;
            }
        } else if (footerList != null) {
            footerList.removeFooterView(footerView);
            footerList = null;
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (listView != null && listView.getParent() == this) {
            // canScrollList(-1) is true while the list can still move toward its top, so the
            // pull-down refresh does not start until the first row is reached.
            return listView.canScrollList(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getY();
                // Smaller Y is higher on screen, so down minus up is the upward travel: with down
                // 800, up 760 and slop 24, the travel is 40 and a load is checked.
                if (downY - lastY >= touchSlop) {
                    loadIfAtBottom();
                }
                break;
            default:
                break;
        }
        // The switch above only records positions; the event always goes on, so refresh and list
        // scrolling work unchanged.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && downY != Float.NEGATIVE_INFINITY) { // a spent pull loads no more
            loadIfAtBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires while the last rows are on screen and the finger has already moved up by at least
        // the slop in this gesture.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && downY - lastY >= touchSlop) {
            loadIfAtBottom();
        }
    }

    private void loadIfAtBottom() {
        // Returns on any blocker: no listener, a load already running, a refresh in progress, or
        // no list or adapter.
        if (onLoadListener == null || loading || isRefreshing() || listView == null || listView.getAdapter() == null) {
            return;
        }
        int count = listView.getAdapter().getCount();
        // With 20 rows, a last visible position of 19 or more means the end is shown; an empty
        // adapter never triggers a load.
        if (count > 0 && listView.getLastVisiblePosition() >= count - 1) {
            // Negative infinity makes both travel checks fail and the idle check skip.
            downY = Float.NEGATIVE_INFINITY; // the pull is spent until the next ACTION_DOWN
            // The flag is set before onLoad, so a listener that calls setLoading(false)
            // synchronously leaves loading off.
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    private View createFooter() {
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        // AbsListView.LayoutParams is the type list rows use; the footer fills the list's width.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        footer.addView(text);
        return footer;
    }

    /**
     * SwipeRefreshLayout keeps its first child as the view it lays out and asks about scrolling;
     * after callers swap the list this points it at the new one.
     */
    private void setTarget(View target) {
        // If the reflective lookup or set throws, the stack trace is printed and the previous
        // target stays in place.
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mTarget");
            field.setAccessible(true);
            field.set(this, target);
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
