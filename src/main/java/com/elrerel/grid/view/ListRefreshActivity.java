/*
 * Base activity that hosts a ListRefreshFragment and routes the fragment's hooks to methods of the
 * subclass: request config, params, response parsing, item binding and the refresh and load-more
 * switches. onCreate sets the layout and adds an optional custom header. It then reuses the
 * fragment already in R.id.root or adds a new one. The fragment keeps the activity from onAttach,
 * and each hook dereferences it, so the accessors here work only after onCreate has set
 * refreshFragment.
 */
package com.elrerel.grid.view;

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
import com.calrorio.base.BaseListFragment;
import com.calrorio.view.RefreshLayout;
import com.elrerel.grid.R;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * T: 转换好的ResponsePayload
 * O: 直接response出来的实体
 */
public abstract class ListRefreshActivity<O, T> extends BaseActivity {

  private LinearLayout root;

  BaseListFragment<O, T> refreshFragment;
  private FrameLayout fl_custom;

  /**
   * Read by the fragment through isAutoLoad, so it has to be changed before the fragment asks for
   * it.
   */
  private boolean isFirstLoadDataEnble = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list);
    fl_custom = (FrameLayout) findViewById(R.id.fl_custom);
    // The header container is hidden when no custom view is supplied.
    if (getCustomView() != null) {
      fl_custom.addView(getCustomView());
    } else {
      fl_custom.setVisibility(View.GONE);
    }
    initView();
    initHead();
    // After the activity is recreated the FragmentManager restores the fragment into R.id.root, so
    // it is reused here instead of adding a second one.
    refreshFragment = (ListRefreshFragment) getSupportFragmentManager().findFragmentById(R.id.root);
    if (refreshFragment == null) {
      refreshFragment = new ListRefreshFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.root, refreshFragment).commit();
    }
  }

  public ItemAdapter getAdapter() {
    return refreshFragment.getAdapter();
  }

  /**
   * 请求url，Map,Class
   */
  protected abstract BaseListFragment.ListConfig refreshViewConfig();

  /**
   * 把O类型转成Arraylist<T>
   */
  protected abstract List transfromList(Response<O> response);

  protected abstract void bindItemData(ViewHolder viewHolder, T t, int currentPosition);

  protected abstract void initRequestParams(Map<String, String> baseParams);

  /**
   * The default is true; the fragment reads it through isRefreshEnabled.
   */
  public boolean setRefreshEnble() {
    return true;
  };

  /**
   * The default is true; the fragment reads it through isLoadEnabled.
   */
  public boolean setLoadMoreEnable() {
    return true;
  }

  @Override
  protected void initView() {
  }

  protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
  }

  public void onRefresh() {
  }

  protected void setFirstLoadDataEnble(boolean firstLoadDataEnble) {
    isFirstLoadDataEnble = firstLoadDataEnble;
  }

  /**
   * 刷新列表...跟你在下拉刷新的效果一样
   */
  public void fresh() {
    ((ListRefreshFragment) refreshFragment).triggerRefresh();
  }

  /**
   * 设置activity根布局颜色
   */
  public void setColor(int color) {
    // R.id.root is the same container that holds the fragment, and it is looked up again on each
    // call.
    root = (LinearLayout) findViewById(R.id.root);
    root.setBackgroundColor(color);
  }

  /**
   * 得到当前分页所在页数
   */
  public int getmPage() {
    return refreshFragment.getPage();
  }

  /**
   * 得到当前分页行数
   */
  public int getmRow() {
    return refreshFragment.getPageSize();
  }

  public BaseListFragment.ListConfig getConfig(String apiUrl, int layoutId, Class parseClass) {
    // ListConfig is an inner class of the fragment, so it is built on the live fragment instance,
    // which must already exist.
    return refreshFragment.new ListConfig(apiUrl, layoutId).setResponseClass(parseClass);
  }
  public ListView getListView(){
    return refreshFragment.getListView();
  }

  public RefreshLayout getRefreshLayout() {
    return refreshFragment.getRefreshLayout();
  }

  /**
   * 设置listview
   */
  public void setListView(ListView listView) {
    ((ListRefreshFragment) refreshFragment).setListView(listView);
  }

  /**
   * 获得子类fragment对象
   */
  public BaseListFragment getRefreshFragment() {
    return refreshFragment;
  }

  /**
   * 得到list集合里面的数据
   */
  public List getmList() {
    return refreshFragment.getItems();
  }

  /**
   * 是否添加自定义头布局。
   */
  public View getCustomView() {

    return null;
  }

  public static class ListRefreshFragment extends BaseListFragment {

    /**
     * Set in onAttach; every override below calls through it.
     */
    public ListRefreshActivity activity;

    @Override
    public void onAttach(Context context) {
      super.onAttach(context);
      // The host must be a ListRefreshActivity, or this cast throws.
      activity = (ListRefreshActivity) context;
    }

    /**
     * 初始化.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void fillParams(Map params) {
      activity.initRequestParams(params);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
      return activity.refreshViewConfig();
    }

    @Override
    protected void convertItem(ViewHolder holder,final Object newsInfo,final int position) {
      activity.bindItemData(holder, newsInfo, position);
    }

    @Override
    protected List parseResponse(Response response) {
      return activity.transfromList(response);
    }

    /**
     * 是否自动加载
     */
    @Override
    protected boolean isAutoLoad() {
      return activity.isFirstLoadDataEnble;
    }

    @Override
    public void onViewCreated (View view,@Nullable Bundle savedInstanceState){
      super.onViewCreated(view, savedInstanceState);
      activity.onFragmentViewCreated(view,savedInstanceState);
    }


    /**
     * 刷新
     */
    public void triggerRefresh() {
      refresh();
    }

    @Override
    protected void refresh() {
      // The subclass hook runs before the base reload, so state it resets is already in place when
      // the new request starts.
      activity.onRefresh();
      super.refresh();
    }

    @Override
    protected boolean isLoadEnabled() {
      return activity.setLoadMoreEnable();
    }

    @Override
    protected boolean isRefreshEnabled() {
      return activity.setRefreshEnble();
    }

    public void setListView(ListView listView) {
      // Replaces the base fragment's listView field with the caller's list.
      this.listView = listView;
    }
  }
}
