/*
 * A ScrollView that forwards each scroll offset, each touch-down and each release or cancel to a
 * callbacks object. A down seen in onInterceptTouchEvent starts a drag and resets the direction.
 * onScrollChanged then reports offsets and records whether the offset last grew or shrank, and an
 * up or cancel in onTouchEvent ends the drag and passes that direction on. With no callbacks set,
 * none of this state is tracked.
 */
package com.github.library.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把滚动位置、按下、抬起（及方向）报给 ObservableScrollViewCallbacks 的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

    private ObservableScrollViewCallbacks callbacks;
    private boolean dragging;
    private boolean firstScroll;
    private int prevScrollY;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks == null) {
            return;
        }
        callbacks.onScrollChanged(t, firstScroll, dragging);
        firstScroll = false;
        // A growing offset is UP and a shrinking one DOWN; an unchanged offset keeps the last
        // direction, so a drag that never moves ends as STOP.
        scrollState = t > prevScrollY ? ScrollState.UP : t < prevScrollY ? ScrollState.DOWN : scrollState;
        prevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Handled in the intercept hook because it sees ACTION_DOWN even when a child goes on
            // to consume the touch.
            firstScroll = dragging = true;
            scrollState = ScrollState.STOP;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                firstScroll = false;
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(ev);
    }
}
