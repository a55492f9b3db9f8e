/*
 * Shows the flow-track history of one person, a list of inflow and outflow records, inside one of
 * four host activities. The base list class calls createConfig to get the endpoint and row layout,
 * fillParams to build each request, parseResponse to pull rows out of the reply and convertItem to
 * bind each row. The person id sent with the request is read from a public field of the host
 * activity, so the host must have set it before a load starts.
 */
package com.elrerel.grid.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.DataPeopleItemActivity;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleInfoDetailActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.FlowRecorder;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class FlowTrackFragment extends BaseListFragment<FlowRecorder, FlowRecorder.RowsBean> {


    /**
     * Empty until initUrl runs inside createConfig, and the config is its only reader.
     */
    private String flowListUrl = "";

    @Override
    protected void fillParams(Map<String, String> params) {
        // No offset key is sent, so every request carries the same paging parameters.
        params.put("limit", "" + getPageSize());
        // Each host keeps the id in a differently named field. If none of the four types matches,
        // the request goes out without an id.
        if (context instanceof PeopleManageDetailActivity) {
            params.put("id", ((PeopleManageDetailActivity) getActivity()).personId);
        }
        if (context instanceof PeopleFlowActivity) {
            params.put("id", ((PeopleFlowActivity) getActivity()).name);
        }
        if (context instanceof PeopleInfoDetailActivity) {
            params.put("id", ((PeopleInfoDetailActivity) getActivity()).id);
        }
        if (context instanceof DataPeopleItemActivity) {
            params.put("id", ((DataPeopleItemActivity) getActivity()).personId);
        }
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // This must run first, or ListConfig would be built with the empty initial URL.
        initUrl();
        return new ListConfig(flowListUrl, R.layout.item_peoplelist_item)
                .setResponseClass(FlowRecorder.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, FlowRecorder.RowsBean item, int position) {
        View peopleTypeView = holder.findView(R.id.peopleType);
        View lookNameView = holder.findView(R.id.lookName);
        // Rows come from the shared people-list layout, so both lines are forced visible before
        // filling, whatever state the view arrives in.
        if (peopleTypeView.getVisibility() == View.GONE) {
            peopleTypeView.setVisibility(View.VISIBLE);
        }
        if (lookNameView.getVisibility() == View.GONE) {
            lookNameView.setVisibility(View.VISIBLE);
        }

        // Type "1" is an inflow: the title line is hidden and the date goes into the name line.
        // Type "2" is an outflow: the title shows the date and the name shows the original grid.
        // Empty fields become "无". The empty first format argument leaves a leading space, so an
        // empty date shows as " 无".
        if (TextUtils.equals(item.getType(), "1")) {
            ((TextView) holder.findView(R.id.title)).setVisibility(View.GONE);
            // 流入
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s %s", "", TextUtils.isEmpty(item.getFlowDate()) ? "无" : item.getFlowDate())); // 流入日期
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s %s", "流入网格", TextUtils.isEmpty(item.getInGridName()) ? "无" : item.getInGridName())); // 流入网格
            ((TextView) holder.findView(R.id.lookName)).setText(String.format("%s %s", "流入原因", TextUtils.isEmpty(item.getFlowReason()) ? "无" : item.getFlowReason()));  //流入原因

        } else if (TextUtils.equals(item.getType(), "2")) {
            ((TextView) holder.findView(R.id.title)).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(R.id.title)).setText(String.format("%s %s", "", TextUtils.isEmpty(item.getFlowDate()) ? "无" : item.getFlowDate()));  //  流出日期
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s %s", "原网格", TextUtils.isEmpty(item.getOutGridName()) ? "无" : item.getOutGridName()));
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s %s", "流出网格", TextUtils.isEmpty(item.getInGridName()) ? "无" : item.getInGridName())); // 流出网格
            ((TextView) holder.findView(R.id.lookName)).setText(String.format("%s %s", "流出原因", TextUtils.isEmpty(item.getFlowReason()) ? "无" : item.getFlowReason()));  //流出原因

        }
    }

    @Override
    protected List<FlowRecorder.RowsBean> parseResponse(Response<FlowRecorder> response) {
        // An empty row list shows a toast but is still returned. A missing data object returns
        // null to the base class.
        if (response.getData() != null && response.getData().getRows().size() == 0) {
            ToastUtil2.showToast(context, "无更多数据");
        }
        if (response.getData() != null) {
            return response.getData().getRows();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isLoadEnabled() {
        return false;
    }

    /**
     * Public entry point so host activities can reload this list, because refresh itself is
     * protected.
     */
    public void refreshList() {
        refresh();
    }

    private void initUrl() {
        flowListUrl = "https://grid-app.example:8443/zhzlApp/person/flowTrackList";
    }
}
