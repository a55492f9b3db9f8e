/*
 * ListView with a pull-down refresh header and a load-more footer. onTouchEvent grows a
 * zero-height header TextView while the list is at its top. On release it either starts a refresh
 * at triggerHeight or collapses the header. A scroll that stops at the bottom and a tap on the
 * footer both go through startLoadMore. The refreshing and loadingMore flags stay set until the
 * caller runs stopRefresh or stopLoadMore, and until then they block repeated callbacks.
 */
package com.elrerel.grid.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和上拉加载更多的 ListView。
 * 顶部下拉超过一定高度松手触发 onRefresh；滚到底（或点底部"加载更多"）触发 onLoadMore。
 * 数据回来后由调用方 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The header grows by half the finger travel: a 120 px drag adds 60 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    private final TextView footer;
    /**
     * Header height needed on release to start a refresh: 60dp, which is 180 px at density 3, or
     * about 360 px of finger travel.
     */
    private final int triggerHeight;
    private OnXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no touch position has been recorded yet.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF999999);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added with isSelectable false so the header takes no item clicks; its height starts at
        // 0.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF999999);
        footer.setText("点击加载更多");
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        // The list listens to its own scrolling. setOnScrollListener is not overridden, so a later
        // call would replace this listener and end the bottom check.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses any half-open header at once.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        footer.setText(enable ? "点击加载更多" : "");
    }

    public void stopRefresh() {
        // Cleared before the height change, so the header label is chosen by height rather than by
        // the refreshing state.
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (pullLoadEnable) {
            footer.setText("点击加载更多");
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        // Negative heights from upward drags clamp to 0. The label then shows the refreshing text
        // while refreshing, otherwise the release text once the height reaches triggerHeight,
        // otherwise the pull text.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
        header.setText(refreshing ? "正在刷新..." : (height >= triggerHeight ? "松开刷新" : "下拉刷新"));
    }

    private void startLoadMore() {
        // Only one load runs at a time, and none runs during a refresh.
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no ACTION_DOWN set lastY, the first move starts from its own position, so dy
                // is 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int current = header.getLayoutParams().height;
                // Acts only at the top of the list, with refresh enabled and no refresh running.
                // Once the header is open, upward moves (dy below 0) shrink it as well.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || current > 0)) {
                    setHeaderHeight((int) (current + dy * DRAG_RATE));
                    // Keeps the header pinned as the first row while its height changes.
                    setSelection(0);
                    // Skipping super stops the list from scrolling during the drag.
                    return true;
                }
                break;
            // Every other action, including UP and CANCEL, ends the drag. A header at or above
            // triggerHeight snaps to that height and calls onRefresh; a shorter one collapses.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height >= triggerHeight) {
                        refreshing = true;
                        setHeaderHeight(triggerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when scrolling stops with the last row, the footer, visible and at least one data
        // row present. With one header, one footer and no data the count is 2, which is not above
        // 2, so nothing loads.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
