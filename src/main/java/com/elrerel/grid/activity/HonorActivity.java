/*
 * Shows a paged, pull-to-refresh list of a firm's honours and awards, with the firm id taken from
 * the intent's "id" extra and sent as "fId". The base list activity calls initRequestParams for
 * the query and then transfromList on each response. transfromList records the total for the
 * header count line and hands back the rows, which bindItemData fills into five label/value pairs.
 * The header holding the count is added in onFragmentViewCreated, which must run before any
 * response arrives.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Honor;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 表彰荣誉
 */
public class HonorActivity extends ListRefreshActivity{
    /**
     * Firm id for the request; empty until initView, and null if the launching intent has no "id"
     * extra.
     */
    private String firmId = "";
    /**
     * Last total reported by the server, stored as text for the header.
     */
    private String totalCount = "";
    /**
     * Header count label; it is null until onFragmentViewCreated, and updateHonorCount relies on
     * it being set.
     */
    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        // Rows handed to the base class come from Honor.getRows, so each item is an
        // Honor.RowsBean.
        fillHonorItem(holder, (Honor.RowsBean) data, position);
    }

    @Override
    protected void initView() {
        // Set before super.initView so the id is present whenever the request parameters are
        // built.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("fId", firmId);
        // Limit and offset are taken from the base class's paging state on every request.
        map.put("limit", "" + getmRow());
        map.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmRyxxHjryList",
                R.layout.activity_keyperson, Honor.class);
    }

    protected void fillHonorItem(ViewHolder holder, final Honor.RowsBean item, int position) {
        TextView text1 = (TextView) holder.getView(R.id.text1);
        TextView text2 = (TextView) holder.getView(R.id.text2);
        TextView text3 = (TextView) holder.getView(R.id.text3);
        TextView text4 = (TextView) holder.getView(R.id.text4);
        TextView text5 = (TextView) holder.getView(R.id.text5);

        TextView tv1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_2);
        TextView tv3 = (TextView) holder.getView(R.id.tv_3);
        TextView tv4 = (TextView) holder.getView(R.id.tv_4);
        TextView tv5 = (TextView) holder.getView(R.id.tv_5);
        // Made visible on every bind so the fifth label/value pair (the approval date) always
        // shows in this shared row layout.
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linear5);
        linearLayout.setVisibility(View.VISIBLE);

        text1.setText("荣誉名称：");
        text2.setText("文件号：");
        text3.setText("批准机构：");
        text4.setText("荣誉有效期：");
        text5.setText("批准日期：");

        // Each value goes through toSafeText; only these texts vary between rows.
        tv1.setText(StringUtils.toSafeText(item.getHonorName()));
        tv2.setText(StringUtils.toSafeText(item.getFileNum()));
        tv3.setText(StringUtils.toSafeText(item.getRatifyOrg()));
        tv4.setText(StringUtils.toSafeText(item.getHonorValidity()));
        tv5.setText(StringUtils.toSafeText(item.getPatifyDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload yields a null list and keeps the previous count.
        Honor honor = (Honor) response.getData();
        if (honor != null) {
            totalCount = "" + honor.getTotal();
            updateHonorCount();
            return honor.getRows();
        } else {
            return null;
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is added to the list with its search field and filter button hidden, leaving
        // only the count line.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        final EditText searchEditText = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        searchEditText.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("表彰荣誉");
        getCenterTextView().setTextColor(Color.WHITE);
        // Unlike the title colours, the bar colour is read from the app's background colour
        // resource.
        setColor(getResources().getColor(R.color.background));
    }

    public void updateHonorCount() {
        // For example, a total of 5 renders as 共有表彰荣誉信息, then a red 5, then 条, with each colour
        // applied to the segment just appended.
        SpanUtils spanUtils = new SpanUtils(context).append("共有表彰荣誉信息").setForegroundColor(Color.BLACK)
                .append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK);
        numHintView.setText(spanUtils.create());
    }
}
