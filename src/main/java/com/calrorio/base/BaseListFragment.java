/*
 * Paged list fragment. Subclasses supply a ListConfig, the request parameters, a response parser
 * and an item binder; this class runs the requests and fills a ListView inside a RefreshLayout.
 * onViewCreated wires pull-to-refresh and load-more and may start the first load. refresh resets
 * page to 0, loadMore increments it, and both go through loadData, which sends a form POST, a JSON
 * POST or a GET through OkHttpUtils. Each callback clears the shared items list on page 0, appends
 * the parsed items, creates or notifies the adapter, and ends in onLoadFinished, which stops the
 * indicators and toggles the empty view.
 */
package com.calrorio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calrorio.R;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ItemTypeProvider;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.json.JsonUtil;
import com.calrorio.view.RefreshLayout;
import com.elrerel.grid.view.ScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 列表Fragment基类,分页请求数据并显示在ListView中
 */
public abstract class BaseListFragment<P, T> extends BaseFragment {

    /**
     * 列表
     */
    protected ListView listView;
    /**
     * 适配器
     */
    protected ItemAdapter adapter;
    /**
     * 刷新布局
     */
    protected RefreshLayout refreshLayout;

    /**
     * 列表配置
     */
    private ListConfig config;

    /**
     * 请求参数
     */
    private Map params = new HashMap();

    /**
     * Zero means the first page: loadData sends offset 0 and the response clears items before
     * appending. Any other value sends the current item count as the offset, and the response
     * appends.
     */
    private int page = 0;
    private int pageSize = 10;

    /**
     * 需要显示的数据
     */
    private List<T> items = new ArrayList<>();

    /**
     * Returns the entries of one page. Null or an empty list adds nothing, so on page 0 the list
     * then stays empty. It runs while holding the fragment's monitor.
     */
    protected abstract List<T> parseResponse(Response<P> response);

    /**
     * 填充参数
     */
    protected abstract void fillParams(Map<String, String> params);

    /**
     * 创建配置
     */
    @NonNull
    protected abstract ListConfig createConfig();


    /**
     * listview中的item填充
     */
    protected abstract void convertItem(ViewHolder holder, T item, int position);

    /**
     * 下拉刷新时,在重新请求数据之前调用
     */
    protected void onPullRefresh() {
    }

    /**
     * 加载更多时,在请求数据之前调用
     */
    protected void onLoadMore() {
    }

    /**
     * 当加载数据失败时候调用
     */
    protected void onRequestError(Exception e, String rawResponse) {
    }

    /**
     * 是否支持下拉刷新
     */
    protected boolean isRefreshEnabled() {
        // Read once in onViewCreated, so changing the answer later does not add or remove the
        // listener.
        return true;
    }

    /**
     * 是否支持加载更多
     */
    protected boolean isLoadEnabled() {
        // Read once in onViewCreated, like isRefreshEnabled.
        return true;
    }

    /**
     * 是否需要自动加载数据
     */
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The config is built once per fragment instance and kept when the view is rebuilt, so
        // createConfig is not called again.
        if (this.config == null) {
            this.config = createConfig();
        }

        // Inflated with no parent and without attaching; the container passed in is not used.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_base_refresh, null, false);
    }

    @Override
    public Context getContext() {
        // super.getContext() is null while the fragment is not attached, for example when a
        // response arrives after detach. The context saved in onAttach is returned instead, so
        // setupAdapter can still go ahead.
        Context context = super.getContext();
        if (context == null) {
            context = BaseListFragment.this.context;
        }
        return context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cast to ScrollListView, so the view with this id in the layout must be of that type.
        this.listView = (ScrollListView) view.findViewById(R.id.listView);
        this.refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        this.refreshLayout.attachListView(this.listView);
        // When the view is recreated after data was loaded, the existing adapter is set on the new
        // ListView straight away.
        if (this.adapter != null) {
            this.listView.setAdapter(this.adapter);
        }

        setEmptyLayout(R.layout.layout_empty);//只有在refreshLayout实例化之后才能调用该方法

        //监听刷新事件
        if (isRefreshEnabled()) {
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The hook runs before refresh, so a subclass can change state that fillParams
                    // will read.
                    onPullRefresh();
                    refresh();
                }
            });
        }

        //监听加载事件
        if (isLoadEnabled()) {
            this.refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    // The hook runs before loadMore increments the page.
                    onLoadMore();
                    loadMore();
                }
            });
        }

        //自动加载
        if (isAutoLoad()) {
            // Only the automatic first load shows the loading dialog; refresh and loadMore do not.
            // It is a first page, also when the view is made again after later pages.
            this.page = 0;
            this.loadData(true, true);
        }
    }

    /**
     * 刷新数据,页码置为0
     */
    protected void refresh() {
        // No dialog here; the pull indicator shows progress, and onLoadFinished turns it off.
        this.page = 0;
        this.loadData(false, true);
    }

    /**
     * 加载更多时只需加载更多的数据,页码自写+1
     */
    protected void loadMore() {
        // The counter grows before the request is sent. Its value only matters as zero or
        // non-zero, since the offset comes from the number of items already held. Example: after a
        // first page of 10 items, loadMore moves page to 1 and sends offset 10.
        this.page++;
        this.loadData(false, true);
    }

    public void loadData(boolean isShowDialog, boolean isCacheUseful) {
        // config is set in onCreateView, so loadData must not be called before the view is first
        // created.
        final String url = this.config.url;

        // The params map is reused across loads. Clearing it drops keys from the previous request,
        // and fillParams runs before offset is set, so an offset key put by a subclass is always
        // overwritten.
        params.clear();
        fillParams(this.params);

        // 第一页偏移为0,之后以已加载的条数作为偏移
        if (page == 0) {
            params.put("offset", "0");
        } else {
            params.put("offset", this.items.size() + "");
        }
        if (isShowDialog) {
            showDialog();
        }
        // A null or empty method, or "post" in any case, selects POST; any other value selects
        // GET. Under POST, an empty bodyType sends form fields and "json" sends the map serialized
        // as a JSON body.
        if (TextUtils.isEmpty(this.config.method) || "post".equalsIgnoreCase(this.config.method)) {

            if (TextUtils.isEmpty(this.config.bodyType)) {
                OkHttpUtils
                        .post()
                        .url(url)
                        .params(params)
                        .build()
                        .execute(new ResponseCallBack(this.config.responseClass) {

                            @Override
                            public void onResponse(Object response, int id) {
                                // The callback is built with config.responseClass, and the object
                                // it delivers is cast to Response<P> here.
                                handleResponse((Response<P>) response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);

                                // The raw response text kept by the callback goes to the subclass.
                                // onLoadFinished then resets the indicators, the dialog and the
                                // empty view, just as on success.
                                BaseListFragment.this.onRequestError(e, this.getOriginalResponse());
                                BaseListFragment.this.onLoadFinished();
                            }

                            public void handleResponse(Response<P> response, int id) {
                                // On page 0 the old items are dropped and the adapter is notified
                                // before parsing, so a refresh whose response is null leaves an
                                // empty list.
                                if (BaseListFragment.this.page == 0 ) {
                                    BaseListFragment.this.items.clear();
                                    if (BaseListFragment.this.adapter != null) {
                                        BaseListFragment.this.adapter.notifyDataSetChanged();
                                    }
                                }
                                if (response != null) {
                                    // Parsing and appending run under the fragment's monitor, so
                                    // two of these blocks never change the shared items list at
                                    // once.
                                    synchronized (BaseListFragment.this) {
                                        List<T> items = BaseListFragment.this.parseResponse(response);
                                        if (items != null && !items.isEmpty()) {
                                            BaseListFragment.this.items.addAll(items);
                                        }
                                    }

                                    // Gets the shared list: the first call builds the adapter, and
                                    // later calls only notify it.
                                    setupAdapter(BaseListFragment.this.items);
                                }
                                BaseListFragment.this.onLoadFinished();
                            }
                        });
            } else if ("json".equalsIgnoreCase(this.config.bodyType)) {
                // The same params map, offset included, becomes the JSON body instead of form
                // fields.
                String json = JsonUtil.getInstance().toJson(params);
                OkHttpUtils
                        .postString()
                        .url(url)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(json)
                        .build()
                        .execute(new ResponseCallBack(this.config.responseClass) {

                            @Override
                            public void onResponse(Object response, int id) {
                                handleResponse((Response<P>) response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);

                                BaseListFragment.this.onRequestError(e, this.getOriginalResponse());
                                BaseListFragment.this.onLoadFinished();
                            }

                            public void handleResponse(Response<P> response, int id) {
                                if (BaseListFragment.this.page == 0) {
                                    BaseListFragment.this.items.clear();
                                    if (BaseListFragment.this.adapter != null) {
                                        BaseListFragment.this.adapter.notifyDataSetChanged();
                                    }
                                }
                                if (response != null) {
                                    synchronized (BaseListFragment.this) {
                                        List<T> items = BaseListFragment.this.parseResponse(response);
                                        if (items != null && !items.isEmpty()) {
                                            BaseListFragment.this.items.addAll(items);
                                        }
                                    }

                                    setupAdapter(BaseListFragment.this.items);
                                }
                                BaseListFragment.this.onLoadFinished();
                            }
                        });
            }
        } else {
            // Any method other than POST lands here; params go with the GET request, and the
            // callback treats the response exactly as the POST branches do.
            OkHttpUtils
                    .get()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new ResponseCallBack(this.config.responseClass) {

                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((Response<P>) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);

                            BaseListFragment.this.onRequestError(e, this.getOriginalResponse());
                            BaseListFragment.this.onLoadFinished();
                        }

                        public void handleResponse(Response<P> response, int id) {
                            if (BaseListFragment.this.page == 0) {
                                BaseListFragment.this.items.clear();
                                if (BaseListFragment.this.adapter != null) {
                                    BaseListFragment.this.adapter.notifyDataSetChanged();
                                }
                            }
                            if (response != null) {
                                synchronized (BaseListFragment.this) {
                                    List<T> items = BaseListFragment.this.parseResponse(response);
                                    if (items != null && !items.isEmpty()) {
                                        BaseListFragment.this.items.addAll(items);
                                    }
                                }

                                setupAdapter(BaseListFragment.this.items);
                            }

                            BaseListFragment.this.onLoadFinished();
                        }
                    });
        }
    }

    /**
     * 装载列表数据
     */
    private void setupAdapter(List<T> items) {
        // Returns without touching the adapter when no context is available, that is, when neither
        // the attached context nor the one saved in onAttach exists.
        if (this.getContext() == null) {
            return;
        }

        if (this.adapter == null) {
            // The adapter is created on the first non-null response and kept; every later load
            // only calls notifyDataSetChanged.
            final int itemLayout = this.config.itemLayout;
            ItemTypeProvider<T> typeSupport = this.config.multiTypeSupport;

            //适配器
            if (typeSupport == null) {
                this.adapter = new ItemAdapter<T>(getContext(), items, itemLayout) {
                    @Override
                    public void convert(ViewHolder holder, T item, int position) {
                        BaseListFragment.this.convertItem(holder, item, position);
                    }
                };
            } else {
                this.adapter = new ItemAdapter<T>(getContext(), items, typeSupport) {
                    @Override
                    public void convert(ViewHolder holder, T item, int position) {
                        BaseListFragment.this.convertItem(holder, item, position);
                    }

                    @Override
                    public int getViewTypeCount() {
                        return this.typeProvider == null ? 1 : this.typeProvider.getTypeCount();
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return this.typeProvider == null ? 0 : this.typeProvider.getItemType(position, getItem(position));
                    }
                };
            }
            //设置适配器
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表加载后
     * 1.设置刷新控件刷新状态为false
     * 2.根据适配器是否为空更新空页面提示信息
     */
    protected void onLoadFinished() {
        // refreshLayout is null before onViewCreated, so a load that finishes before the view
        // exists changes nothing here.
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
            this.refreshLayout.setLoading(false);
            this.dismissDialog();
            // The empty view shows when no adapter was built yet, because no response has arrived,
            // or when it has no rows.
            updateEmptyView(this.adapter == null || this.adapter.isEmpty());
        }
    }

    private View emptyView;

    /**
     * 更新页面异常提示信息布局
     */
    private void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            // emptyView lives in the same parent as refreshLayout; this toggles it between VISIBLE
            // and GONE.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置没有数据时显示的布局
     */
    public void setEmptyLayout(@LayoutRes int layoutId) {
        // Inserts the empty layout at index 0 of the refresh layout's parent, so it is drawn
        // behind the list and fills the parent. It starts hidden.
        ViewGroup parent = (ViewGroup) this.refreshLayout.getParent();
        this.emptyView = View.inflate(this.context, layoutId, null);
        parent.addView(emptyView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateEmptyView(false);
    }

    /**
     * 获取item列表
     */
    public List<T> getItems() {
        // Returns the live list that the callbacks append to, not a copy.
        return items;
    }

    public ListView getListView() {
        return listView;
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 获取当前页面位置
     */
    public int getPage() {
        // Counts loadMore calls since the last refresh or auto load, not pages actually received.
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 配置类
     */
    public class ListConfig {
        /**
         * ListConfig is a non-static inner class, so it shares the fragment's P and T and must be
         * created from a fragment instance, as createConfig can do.
         */
        private int itemLayout;
        private ItemTypeProvider<T> multiTypeSupport;
        private Class<P> responseClass;

        private String url;
        private String method;
        private String bodyType;

        /**
         * url and itemLayout are required. method and bodyType start as null, which means a form
         * POST, and responseClass is handed to each ResponseCallBack.
         */
        public ListConfig(String url, @LayoutRes int itemLayout) {
            this.url = url;
            this.itemLayout = itemLayout;
        }

        /**
         * Each setter returns this so calls can be chained.
         */
        public ListConfig setResponseClass(Class<P> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public ListConfig setMethod(String method) {
            this.method = method;
            return this;
        }

        public ListConfig setBodyType(String bodyType) {
            this.bodyType = bodyType;
            return this;
        }
    }

}
