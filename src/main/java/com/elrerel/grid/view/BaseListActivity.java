package com.elrerel.grid.view;

/**
 * 分页列表Activity: 即 {@link ListRefreshActivity}, 另提供 getPageIndex, getPageSize, refresh.
 * Its list config is {@code BaseListFragment.ListConfig}.
 */
public abstract class BaseListActivity<O, T> extends ListRefreshActivity<O, T> {

    /**
     * 当前分页所在页数
     */
    public int getPageIndex() {
        return getmPage();
    }

    /**
     * 每页行数
     */
    public int getPageSize() {
        return getmRow();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        fresh();
    }
}
