/*
 * Fills an empty SwipeMenu; SwipeMenuListView calls it once for each new row layout.
 */
package com.github.library.swipemenulistview;

/**
 * 为每行建菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
