/*
 * Hosts a paged list screen by pairing this activity with a SearchRefreshFragment placed in
 * R.id.root. onCreate puts up to three optional header views from subclass hooks into fixed
 * frames, then adds the fragment unless the fragment manager already holds one there. The fragment
 * calls back into the activity for its request config, request parameters, response-to-list
 * conversion, row binding and feature switches. A subclass therefore supplies list behaviour only
 * through the abstract methods and overridable hooks, and the getters near the end read state
 * straight from the fragment.
 */
package com.elrerel.commonlib.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.view.RefreshLayout;
import com.elrerel.commonlib.R;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public abstract class CustomListSearchActivity<P, T> extends BaseActivity {
    private FrameLayout fl_custom, fl_custom1, fl_custom2;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_search);
        fl_custom = (FrameLayout) findViewById(R.id.fl_custom);
        fl_custom1 = (FrameLayout) findViewById(R.id.fl_custom1);
        fl_custom2 = (FrameLayout) findViewById(R.id.fl_custom2);

        // Each getCustomView hook is called twice, once for the null check and once to add. A hook
        // that builds a new view per call therefore has its second instance shown, and a null
        // result hides the frame instead.
        if (getCustomView() != null) {
            fl_custom.addView(getCustomView());
        } else {
            fl_custom.setVisibility(View.GONE);
        }
        if (getCustomView1() != null) {
            fl_custom1.addView(getCustomView1());
        } else {
            fl_custom1.setVisibility(View.GONE);
        }
        if (getCustomView2() != null) {
            fl_custom2.addView(getCustomView2());
            // Only the third frame is set VISIBLE explicitly and given 10 pixels of padding on
            // each side.
            fl_custom2.setVisibility(View.VISIBLE);
            fl_custom2.setPadding(10,10,10,10);
        } else {
            fl_custom2.setVisibility(View.GONE);
        }

        initView();
        initHead();
        // When the activity is recreated, the fragment manager already holds the fragment in
        // R.id.root, so it is reused instead of adding a second one.
        refreshFragment = (RefreshListFragment<P, T>) getSupportFragmentManager().findFragmentById(R.id.root);
        if (refreshFragment == null) {
            refreshFragment = new SearchRefreshFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.root, refreshFragment).commit();
        }
    }

    //通过调用子类获取RefreshListFragment需要的数据
    protected abstract RefreshListFragment.RequestConfig refreshViewConfig();
    /**
     * Called with each parsed response; whatever it returns is appended to the fragment's data
     * list, and a null or empty result adds nothing.
     */
    protected abstract List transfromList(Response<P> response);
    protected abstract void bindItemData(ViewHolder holder, T item, int position);
    protected abstract void initRequestParams(Map params);
    /**
     * Runs after the fragment has found its list and refresh layout. When first load is enabled,
     * the first request has already been sent by then.
     */
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {}

    public View getCustomView() {
        return null;
    }
    public View getCustomView1() {
        return null;
    }
    public View getCustomView2() {
        return null;
    }
    /**
     * Read once by the fragment in onViewCreated to decide whether to register the load-more
     * listener; a later change of the result does not affect that view.
     */
    public boolean setLoadMoreEnable() {
        return true;
    }
    /**
     * Also read only in onViewCreated. Returning false means no request is made until fresh is
     * called or the user pulls to refresh.
     */
    public boolean setFirstLoadDataEnable() {
        return true;
    }

    //methods for subclass
    //刷新
    public void fresh() {
        ((SearchRefreshFragment) refreshFragment).refresh();
    }

    /**
     * Looks up R.id.root, the fragment container, and casts it to LinearLayout, so the layout must
     * declare that view as one.
     */
    public void setColor(int color){
        root = (LinearLayout) findViewById(R.id.root);
        root.setBackgroundColor(color);
    }

    /**
     * Page index from the fragment: 0 after a refresh and incremented by each load-more.
     */
    public int getmPage() {
        return refreshFragment.getPage();
    }

    public int getmRow() {
        return refreshFragment.getPageSize();
    }

    /**
     * Static, so the fragment manager can recreate it. It reaches its host only through the
     * activity field set in onAttach, so the cast there needs a CustomListSearchActivity host.
     */
    public static class SearchRefreshFragment extends RefreshListFragment {
        public CustomListSearchActivity activity;

        /**
         * Attach happens before onCreateView, where the base class calls createConfig, so the
         * activity reference is ready for that first delegation.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = (CustomListSearchActivity) context;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        protected void fillRequestParams(Map requestParams) {
            activity.initRequestParams(requestParams);
        }

        @NonNull
        @Override
        protected RequestConfig createConfig() {
            return activity.refreshViewConfig();
        }

        @Override
        protected List transformResponse(Response response) {
            return activity.transfromList(response);
        }

        @Override
        protected void bindItemData(ViewHolder holder, Object item, int position) {
            activity.bindItemData(holder, item, position);
        }

        /**
         * The base onViewCreated wires the listeners and may start the first load before the
         * activity's hook sees the view.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            activity.onFragmentViewCreated(view, savedInstanceState);
        }

        @Override
        protected boolean isLoadMoreEnabled() {
            return activity.setLoadMoreEnable();
        }

        @Override
        protected boolean isFirstLoadEnabled() {
            return activity.setFirstLoadDataEnable();
        }

        @Override
        protected void finishLoading() {
            super.finishLoading();
        }

        //添加setter数据
        public void setListView(ListView listView2){
            this.listView = listView2;
        }

    }

    //添加getter数据
    public RefreshListFragment<P, T> refreshFragment;

    /**
     * RequestConfig is an inner class of RefreshListFragment and needs a fragment instance.
     * Calling this from refreshViewConfig works because the fragment calls that after onCreate has
     * assigned refreshFragment.
     */
    public RefreshListFragment.RequestConfig getConfig(String url, int layout,Class aClass){
        return refreshFragment.new RequestConfig(url, layout).withResponseClass(aClass);
    }

    public ListView getListView() {
        return refreshFragment.getListView();
    }
    public RefreshLayout getRefreshLayout(){
        return refreshFragment.getRefreshLayout();
    }

    /**
     * Only swaps the list reference the fragment reads in later calls such as showData; the
     * refresh layout keeps the list it was given in onViewCreated.
     */
    public void setListView(ListView listView2){
        ((SearchRefreshFragment)refreshFragment).setListView(listView2);
    }
    /**
     * Returns the fragment's live list, which also backs the adapter once the first non-empty page
     * is shown.
     */
    public List getmList(){
        return refreshFragment.getDataList();
    }

    public ItemAdapter getAdapter() {
        return refreshFragment.getAdapter();
    }
}
