package com.elrerel.grid.view;

import android.os.Bundle;
import android.view.View;

import com.elrerel.grid.R;

/**
 * 分页列表Activity: 即 {@link ListRefreshActivity}, 另提供 getPageIndex, getPageSize, refresh,
 * and the search header above the list (searchView, filterBtn, numHint; the plain list screens have none).
 * Its list config is {@code BaseListFragment.ListConfig}.
 */
public abstract class BaseListActivity<O, T> extends ListRefreshActivity<O, T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.list_search_header).setVisibility(View.VISIBLE);
    }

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
