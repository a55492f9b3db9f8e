/*
 * Shows a paged, keyword-filtered list of households, with an edit action on each row and
 * swipe-to-delete. After the base view is built, the stock list is swapped for a
 * SwipeMenuListView. Its single delete item asks for confirmation, stores the row in selectedRow,
 * posts the row's id as JSON to the delete endpoint, and removes that row locally when the reply
 * reports success. Loading is not automatic: refresh runs from onStart and from setKeyword, and
 * the keyword goes out with each request. On each start the host NetworkVisitActivity also reloads
 * its summary.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddNetworkVisitActivity;
import com.elrerel.grid.activity.NetworkVisitActivity;
import com.elrerel.grid.bean.response.HouseHold;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 网格巡访界面
 */
public class NetworkVisitFragment extends BaseListFragment<HouseHold, HouseHold.RowsBean> {

    /**
     * Kept so that onDestroy can close a confirmation dialog that is still open.
     */
    private AlertDialog dialog;
    /**
     * The swipe-menu list that replaces the base list view; it is also assigned to listView.
     */
    private SwipeMenuListView listView4;
    /**
     * Row chosen for deletion. It is set before the delete request is sent and read by
     * removeSelectedItem when the reply reports success.
     */
    private HouseHold.RowsBean selectedRow;
    /**
     * Search text sent as the keyword parameter. It starts empty and is changed only through
     * setKeyword.
     */
    private String keyword = "";
    private NetworkVisitActivity activity;

    @Override
    protected void fillParams(Map params) {
        params.put("offset", ""+super.getPage());
        params.put("limit", ""+ super.getPageSize());
        // nullToEmpty turns a null keyword from setKeyword into an empty parameter.
        params.put("keyword", StringUtils.nullToEmpty(keyword));
    }

    /**
     * 页面显示时刷新数据
     */
    @Override
    public void onStart() {
        super.onStart();
        // This is where the list first loads, since isAutoLoad returns false.
        refresh();
        // The summary is reloaded only when the host really is a NetworkVisitActivity.
        if (getActivity() != null && getActivity() instanceof NetworkVisitActivity) {
            ((NetworkVisitActivity) getActivity()).loadSummary();
        }
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // setBodyType json is set only here; the other list fragments in this package keep the
        // default body type.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/plague/household/list", R.layout.item_network_visit)
                .setResponseClass(HouseHold.class).setBodyType("json");
    }

    @Override
    protected void convertItem(ViewHolder holder, final HouseHold.RowsBean item, int position) {
        TextView tvPlace=holder.findView(R.id.tv_place);
        TextView tvName=holder.findView(R.id.tv_name);
        TextView tvNum=holder.findView(R.id.tv_num);
        TextView tvTime=holder.findView(R.id.tv_time);
        TextView tvEdit=holder.findView(R.id.tv_edit);
        tvPlace.setText(item.getHostAddress());
        tvName.setText(item.getHostName());
        tvNum.setText(item.getPersonCount());
        tvTime.setText(StringUtils.nullToEmpty(item.getCreateDate()));
        // The edit button opens AddNetworkVisitActivity for this household's id, with 1 as the
        // extra argument.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNetworkVisitActivity.launchWithId(context, item.getId(), 1);
            }
        });
    }

    @Override
    protected List<HouseHold.RowsBean> parseResponse(Response<HouseHold> response) {
        HouseHold data = response.getData();
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView();

    }

    /**
     * 替换成侧滑删除的ListView
     */
    private void setupListView() {
        // This must run after super.onViewCreated, when listView and refreshLayout exist. The
        // stock list is swapped for a swipe-menu list that fills the layout. Assigning it
        // to listView keeps base-class code working against the new view.
        if (listView != null) {
            // removeViewInLayout detaches the old list without requesting a layout pass; the
            // addView below requests one.
            refreshLayout.removeViewInLayout(listView);
        }
        listView4 = new SwipeMenuListView(context);
        // The new list fills the refresh layout in both directions.
        refreshLayout.addView(listView4, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Retargets the refresh layout from the removed list to the new one.
        refreshLayout.setTargetView(listView4);
        listView = listView4;

        // step 1. create a SwipeMenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "dismiss" item
                SwipeMenuItem dismiss = new SwipeMenuItem(context);
                // One delete item, 75dp wide, converted to pixels for the current screen density.
                dismiss.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                dismiss.setWidth(ScreenUtils.dipToPx(context, 75.0F));
                dismiss.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(dismiss);
            }

        };
        // set creator
        listView4.setMenuCreator(creator);

        // step 2. listener item click event
        listView4.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // A fresh dialog is built for each swipe action and stored in the field, replacing
                // the reference to any earlier one.
                dialog = new AlertDialog.Builder(context).create();

                dialog.setTitle("提示");
                dialog.setMessage("是否确认删除");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The row is looked up by position only when the user confirms,
                                // from the current list's adapter.
                                HouseHold.RowsBean item = (HouseHold.RowsBean) listView.getAdapter().getItem(position);
                                selectedRow = item;
                                // Rows that resolve to null are skipped, so no request is sent for
                                // them.
                                if (item != null) {
                                    deleteHousehold(item.getId());
                                }
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return false;

            }
        });
    }

    public void removeSelectedItem() {
        // Removes the row by equality from the base class's items and redraws. This relies on
        // selectedRow having been set by the confirm handler.
        getItems().remove(selectedRow);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a NetworkVisitActivity; any other host throws
        // ClassCastException here.
        this.activity = (NetworkVisitActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a confirmation left open so that it does not outlive the fragment.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected boolean isAutoLoad() {
        // 手动控制Fragment加载数据时机
        return false;
    }

    private void deleteHousehold(String id) {
        // showDialog is balanced by dismissDialog in both the error callback and handleResponse.
        showDialog();
        JSONObject json = new JSONObject();
        try {
            // The id is sent as a string, or empty when null, in a body of the form {"id": ...}.
            json.put("id",StringUtils.nullToEmpty(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(json.toString()).url("https://grid-app.example:8443/zhzlApp/plague/household/delete")
                .build().execute(new StringCallback() {


            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissDialog();
            }

            public void handleResponse(String response, int requestCode) {
                dismissDialog();
                // Success is detected by the literal substring "success":1 in the raw text, so it
                // only matches that exact spacing. Any other reply is treated as a failure, and
                // its errMsg is shown with 删除失败 as the default.
                if (response.contains("\"success\":1")) {
                    ToastUtil2.show(context, "删除成功");
                    removeSelectedItem();
                } else {
                    try {
                        // A reply that is not valid JSON is only logged, and no message is shown.
                        JSONObject json = new JSONObject(response);
                        String errMsg = json.optString("errMsg");
                        ToastUtil2.show(context, StringUtils.nullToDefault(errMsg, "删除失败"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public void setKeyword(String keyword) {
        // Each new keyword triggers a reload, and fillParams sends it on every later page request.
        this.keyword = keyword;
        refresh();
    }
}
