/*
 * Loads a list page by page from a JSON POST endpoint and shows it in a ListView inside a
 * RefreshLayout, with pull-to-refresh, load-more and an empty view. onCreateView obtains the
 * RequestConfig from createConfig, and onViewCreated wires the views and listeners and may start
 * the first load. refresh resets page to 0 and loadMore increments it. Both call loadData, whose
 * callback clears dataList on page 0, appends the subclass's transformResponse result, rebinds
 * through showData and ends in finishLoading. The adapter is created once, on the first non-empty
 * data, and shares dataList.
 */
package com.elrerel.commonlib.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ItemTypeProvider;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.calrorio.view.RefreshLayout;
import com.google.gson.Gson;
import com.elrerel.commonlib.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public abstract class RefreshListFragment<P, T> extends BaseFragment {
    protected ListView listView;
    protected ItemAdapter adapter;
    protected RefreshLayout refreshLayout;
    private RequestConfig config;
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * 0 at start and after refresh; each loadMore adds one even if its request later fails.
     */
    private int page = 0;
    /**
     * Only reported through getPageSize; loadData does not add it to the request.
     */
    private int pageSize = 10;
    /**
     * Shared with the adapter once the adapter exists, so items added here appear after
     * notifyDataSetChanged.
     */
    private List<T> dataList = new ArrayList<T>();
    private View emptyView;

    public RefreshListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The config is built once per fragment instance, even if the view is recreated.
        if (config == null) {
            config = createConfig();
        }
        return inflater.inflate(R.layout.fragment_base_refresh, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setListView(listView);
        if (this.adapter != null) {
            listView.setAdapter(this.adapter);
        }

        // Must follow the findViewById calls, since setEmptyLayout adds into refreshLayout's
        // parent and setEmptyVisible touches listView.
        setEmptyLayout(R.layout.layout_empty);

        if (this.isRefreshEnabled()) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    RefreshListFragment.this.onPullRefresh();
                    RefreshListFragment.this.refresh();
                }
            });
        }

        if (this.isLoadMoreEnabled()) {
            refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    RefreshListFragment.this.onLoadMoreStart();
                    RefreshListFragment.this.loadMore();
                }
            });
        }

        // The first load shows the dialog, as a refresh does; for a new fragment page is still 0.
        if (this.isFirstLoadEnabled()) {
            this.loadData(true, true);
        }
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isFirstLoadEnabled() {
        return true;
    }

    protected void onPullRefresh() {
    }

    protected void onLoadMoreStart() {
    }

    protected void refresh() {
        this.page = 0;
        this.loadData(true, true);
    }

    protected abstract void fillRequestParams(Map<String, String> params);

    @NonNull
    protected abstract RequestConfig createConfig();

    protected abstract List<T> transformResponse(Response<P> response);

    protected void loadMore() {
        ++this.page;
        this.loadData(false, true);
    }

    /**
     * Parameters are rebuilt on every call: cleared, filled by the subclass, then offset added
     * last, so a subclass value under offset is overwritten. Offset comes from the item count, not
     * the page. After two pages of 10 items, loadMore sends offset 20, and after a failed
     * load-more the next one still sends the right offset.
     */
    public void loadData(boolean show, boolean async) {
        String url = this.config.url;
        this.requestParams.clear();
        this.fillRequestParams(this.requestParams);
        if (this.page == 0) {
            this.requestParams.put("offset", "0");
        } else {
            this.requestParams.put("offset", this.dataList.size() + "");
        }

        if (show) {
            this.showDialog();
        }

        // The parameter map is sent as a JSON body, and ResponseCallBack is given
        // config.responseClass for the response type.
        OkHttpUtils.postString().url(url).content((new Gson()).toJson(this.requestParams)).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new ResponseCallBack(this.config.responseClass) {
            @Override
            public void onResponse(Object response, int requestCode) {
                this.handleResponse((Response) response, requestCode);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On error the indicators stop, but dataList and page are left as they were.
                RefreshListFragment.this.finishLoading();
            }

            public void handleResponse(Response<P> response, int requestCode) {
                // Clearing waits for the response, so a refresh keeps the old rows on screen until
                // new data arrives.
                if (RefreshListFragment.this.page == 0) {
                    RefreshListFragment.this.dataList.clear();
                }

                // A null response skips showData and leaves the list unchanged, but loading still
                // finishes.
                if (response != null) {
                    List<T> list = RefreshListFragment.this.transformResponse(response);
                    if (list != null && !list.isEmpty()) {
                        RefreshListFragment.this.dataList.addAll(list);
                    }
                    RefreshListFragment.this.showData(RefreshListFragment.this.dataList);
                }
                RefreshListFragment.this.finishLoading();
            }
        });
    }

    public void showData(List<T> listData) {
        // The response may arrive after the fragment has left its host; then no views are touched.
        if (this.getContext() == null) {
            return;
        }
        // An empty list still notifies an existing adapter, so a refresh that cleared dataList
        // also empties the screen.
        if (listData == null || listData.isEmpty()) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            return;
        }
        // The adapter is built on the first non-empty list and keeps that list, which is dataList
        // when called from the callback, so later loads only need notifyDataSetChanged.
        if (this.adapter == null) {
            final int layoutRes = this.config.layoutRes;
            final ItemTypeProvider<T> provider = this.config.adapterConfig;
            // When adapterConfig is null, every row uses the single layoutRes.
            if (provider == null) {
                this.adapter = new ItemAdapter<T>(getContext(), listData, layoutRes) {
                    @Override
                    public void convert(ViewHolder holder, T item, int position) {
                        RefreshListFragment.this.bindItemData(holder, item, position);
                    }
                };
            } else {
                // With a type provider, rows can use several layouts. The view type count and each
                // row's type come from the provider, falling back to one type when it is null.
                this.adapter = new ItemAdapter<T>(getContext(), listData, provider) {
                    @Override
                    public void convert(ViewHolder holder, T item, int position) {
                        RefreshListFragment.this.bindItemData(holder, item, position);
                    }

                    @Override
                    public int getViewTypeCount() {
                        return this.typeProvider == null ? 1 : this.typeProvider.getTypeCount();
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return this.typeProvider == null ? 0 : this.typeProvider.getItemType(position, this.getItem(position));
                    }
                };
            }
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

    }

    public List<T> getDataList() {
        return this.dataList;
    }

    public ListView getListView() {
        return this.listView;
    }

    public ItemAdapter getAdapter() {
        return this.adapter;
    }

    public RefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    /**
     * Does nothing until onViewCreated has set refreshLayout. The empty view is shown when there
     * is no adapter yet or the adapter has no items.
     */
    protected void finishLoading() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
            this.refreshLayout.setLoading(false);
            this.dismissDialog();
            this.setEmptyVisible(this.adapter == null || this.adapter.isEmpty());
        }
    }

    public int getPage() {
        return this.page;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
        }
        Logger.d("------------------>" + emptyView.getVisibility() + "-------->" + listView.getVisibility());
    }

    //设置空缺页面的布局文件
    public void setEmptyLayout(@LayoutRes int layoutId) {
        // Each call inflates another empty view and adds it to the refresh layout's parent with
        // FrameLayout params; only the newest one is tracked.
        ViewGroup parent = (ViewGroup) refreshLayout.getParent();
        emptyView = View.inflate(context, layoutId, null);
        // Index 0 puts the view first in the parent's child order.
        parent.addView(emptyView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Starts hidden; finishLoading decides its visibility after each load.
        setEmptyVisible(false);
    }

    protected abstract void bindItemData(ViewHolder holder, T item, int position);

    /**
     * Inner rather than static, so it is created through a fragment instance with fragment.new
     * RequestConfig, and P and T are that fragment's type parameters.
     */
    public class RequestConfig {
        private String url;
        @LayoutRes
        private int layoutRes;
        private Class<P> responseClass;
        private ItemTypeProvider<T> adapterConfig;

        public RequestConfig(String url, int layoutRes) {
            this.url = url;
            this.layoutRes = layoutRes;
        }

        /**
         * Returns this so the call can be chained after the constructor.
         */
        public RequestConfig withResponseClass(Class<P> responseClass) {
            this.responseClass = responseClass;
            return this;
        }
    }
}
