/*
 * Manages the list of trusted devices. A presenter registered in attachBaseContext loads and
 * deletes devices, while this activity shows them in a swipe-menu list with pull-to-refresh. The
 * presenter is fetched from LifecycleDispatcher each time it is needed; if it is absent, refresh
 * and delete do nothing. A delete can start from the swipe menu or from a row's clear button. Both
 * confirm in a dialog, record the row in deletePosition and send a one-item delete list, and
 * removeItem drops that row from the list the adapter shares.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.view.RefreshLayout;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.DeleteEquipMent;
import com.elrerel.grid.bean.response.Equipment;
import com.elrerel.grid.presenter.activity.EquipmentActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 信任设备列表
 */

public class EquipmentActivity extends BaseActivity {

    private SwipeMenuListView listView;
    private EquipmentAdapter adapter;
    /**
     * After setEquipments this is the same list object the adapter holds, so removals here show up
     * in the adapter.
     */
    private List<Equipment> equipments;
    /**
     * Row that finishRefresh scrolls back to after a load-more.
     */
    private int selection;
    private RefreshLayout refreshLayout;
    /**
     * When true, every row shows its clear button; it starts false.
     */
    private boolean editMode = false;
    /**
     * Index of the row whose delete was last confirmed, used by removeItem.
     */
    private int deletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        initHead();
        initView();
    }

    /**
     * Gives each row's swipe menu one delete item: a red background, 70 dp wide, with the delete
     * icon.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xf9,0x3f,
                    0x25)));
            // set item width
            openItem.setWidth(dp2px(70));
            // set a icon
            openItem.setIcon(R.drawable.ic_delete);
            // add to menu
            menu.addMenuItem(openItem);
        }
    };

    @Override
    protected void initHead() {
        getCenterTextView().setText("信任设备管理");
    }

    @Override
    protected void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setListView(listView);
        View empty = findViewById(R.id.empty);
        // The empty view shows whenever the adapter has no rows, including before the first
        // setEquipments.
        listView.setEmptyView(empty);
        // Placeholder list until setEquipments replaces it.
        equipments = new ArrayList<Equipment>();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks the presenter to reload; with no presenter the gesture does
                // nothing, and the spinner stays until finishRefresh runs.
                EquipmentActivityPresenter presenter = (EquipmentActivityPresenter) LifecycleDispatcher.findHandler(EquipmentActivity.this);
                if(presenter!=null){
                    presenter.loadEquipments();
                }
            }
        });
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                new AlertDialog.Builder(EquipmentActivity.this)
                        .setTitle("提示").setMessage("是否确认删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EquipmentActivityPresenter presenter = (EquipmentActivityPresenter) LifecycleDispatcher.findHandler(EquipmentActivity.this);
                        if(presenter!=null){
                            // Recorded before the request is sent, so removeItem knows which row
                            // to drop.
                            deletePosition = position;
                            DeleteEquipMent.DelListBean delListBean = new DeleteEquipMent.DelListBean();
                            // The delete entry takes the device's type as its category, together
                            // with its id.
                            delListBean.setCategory(equipments.get(position).getType());
                            delListBean.setId(equipments.get(position).getId());
                            List<DeleteEquipMent.DelListBean> delListBeens = new ArrayList<DeleteEquipMent.DelListBean>();
                            delListBeens.add(delListBean);
                            presenter.deleteEquipments(delListBeens);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                return false;
            }
        });
    }

    public void setEquipments(List<Equipment> equipments) {
        // The list is replaced and a fresh adapter is built and attached on every call.
        this.equipments = equipments ;
        adapter = new EquipmentAdapter();
        adapter.setData(equipments);
        listView.setAdapter(adapter);
    }

    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 70 dp at density 2.0 gives 140.5, which casts to 140; at
        // density 1.5, 105.5 gives 105.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Stops both the refresh and load-more indicators, and on a load-more returns the list to
     * selection; nothing happens before initView has set refreshLayout.
     */
    public void finishRefresh(boolean loadMore) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMore)
                listView.setSelection(selection);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered here, ahead of onCreate, so the presenter is in place before any callback
        // looks it up by this activity.
        LifecycleDispatcher.registerActivity(this,"com.elrerel.grid.presenter.activity.EquipmentActivityPresenter");
    }

    private class EquipmentAdapter extends BaseAdapter {

        private List<Equipment> data;

        private void setData(List<Equipment> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a view is inflated, and its children are cached in a ViewHolder
            // tag, only when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.equipment_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.categoryView = (TextView) convertView.findViewById(R.id.textView4);
                viewHolder.clearButton = (Button) convertView.findViewById(R.id.clear);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text comes from the activity's equipments list, which is the same list as data after
            // setEquipments.
            viewHolder.nameView.setText(equipments.get(position).getName());
            viewHolder.categoryView.setText(equipments.get(position).getCategory());
            // Visibility is reset on every bind, so a recycled row never keeps a stale
            // clear-button state.
            if(editMode) {
                viewHolder.clearButton.setVisibility(View.VISIBLE);
            }else{
                viewHolder.clearButton.setVisibility(View.GONE);
            }
            // A new listener is set on each bind so it captures this row's position; it repeats
            // the swipe-menu delete flow.
            viewHolder.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(EquipmentActivity.this)
                            .setTitle("提示").setMessage("是否确认删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EquipmentActivityPresenter presenter = (EquipmentActivityPresenter) LifecycleDispatcher.findHandler(EquipmentActivity.this);
                            if(presenter!=null){
                                deletePosition = position;
                                DeleteEquipMent.DelListBean delListBean = new DeleteEquipMent.DelListBean();
                                delListBean.setCategory(equipments.get(position).getType());
                                delListBean.setId(equipments.get(position).getId());
                                List<DeleteEquipMent.DelListBean> delListBeens = new ArrayList<DeleteEquipMent.DelListBean>();
                                delListBeens.add(delListBean);
                                presenter.deleteEquipments(delListBeens);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, stored in the row view's tag.
         */
        class ViewHolder {
            TextView nameView;
            TextView categoryView;
            Button clearButton;
        }

    }

    /**
     * Drops the row at deletePosition and redraws. adapter is created only in setEquipments, so
     * this call must come after it.
     */
    public void removeItem() {
        equipments.remove(deletePosition);
        adapter.notifyDataSetChanged();
    }
}
