/*
 * Receives what ObservableScrollView reports: a down, then scroll offsets, then a release or
 * cancel with the final direction.
 */
package com.github.library.observable;

/**
 * ObservableScrollView 的滚动回调
 */
public interface ObservableScrollViewCallbacks {

    /** scrollY：当前滚动位置；firstScroll：本次拖动的第一次滚动；dragging：手指是否在拖 */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
