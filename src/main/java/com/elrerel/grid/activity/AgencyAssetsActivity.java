/*
 * Lists an organization's intangible-asset and agency asset and debt figures, three amounts per
 * record, under a header with the record count. The "id" extra becomes oId on each request,
 * transfromList updates the count and returns the rows, and fillItemView fills the shared
 * activity_organization layout. headText is assigned in onFragmentViewCreated, which
 * updateCountText relies on.
 */
package com.elrerel.grid.activity;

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
import com.elrerel.grid.bean.response.AgencyAssets;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 代理资产信息
 */

public class AgencyAssetsActivity extends ListRefreshActivity {
    private String orgId = "";
    private String totalText = "";
    private TextView headText;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (AgencyAssets.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // Replaces the empty default with the "id" extra before the base setup in super.initView()
        // runs; a missing extra gives null.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        // oId scopes the list to one organization; limit and offset are the base paging values as
        // strings.
        map.put("oId", orgId);
        map.put("limit", "" + getmRow());
        map.put("offset", "" + getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/organization/orgZcxxWxstzcList",
                R.layout.activity_organization, AgencyAssets.class);
    }

    protected void fillItemView(ViewHolder holder, AgencyAssets.RowsBean bean, int position) {
        TextView itemView1 = holder.findView(R.id.text1);
        TextView itemView2 = holder.findView(R.id.text2);
        TextView itemView3 = holder.findView(R.id.text3);
        /*用于显示数据的*/
        TextView itemNo1 = holder.findView(R.id.tv_1);
        TextView itemNo2 = holder.findView(R.id.tv_2);
        TextView itemNo3 = holder.findView(R.id.tv_3);
        /*用于显示并隐藏的*/
        LinearLayout layout4 = holder.findView(R.id.linear4);
        LinearLayout layout5 = holder.findView(R.id.linear5);
        LinearLayout layout6 = holder.findView(R.id.linear6);
        LinearLayout layout7 = holder.findView(R.id.linear7);
        /*控制指定布局隐藏*/
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);
        layout6.setVisibility(View.GONE);
        layout7.setVisibility(View.GONE);

        LinearLayout layout = holder.findView(R.id.linear);
        // Even positions get a white background and odd positions the second color.
        if (position % 2 == 0) {
            layout.setBackgroundColor(0xffffffff);
        } else {
            layout.setBackgroundColor(0xF7F7FA);
        }

        itemView1.setText("无形资产：");
        itemView2.setText("受托代理资产：");
        itemView3.setText("受托代理负债：");

        // The display text of each amount is followed by 万元, so if toDisplayText returns "3.5" the
        // row shows "3.5万元".
        itemNo1.setText(StringUtils.toDisplayText(bean.getIntangAssets())+"万元");
        itemNo2.setText(StringUtils.toDisplayText(bean.getAgencyProperty())+"万元");
        itemNo3.setText(StringUtils.toDisplayText(bean.getAgencyDebt())+"万元");
    }

    @Override
    protected List transfromList(Response response) {
        List<AgencyAssets.RowsBean> lst = null;
        AgencyAssets agency = (AgencyAssets) response.getData();
        if (agency != null) {
            // The total is stored as text and the header refreshed before returning the rows; with
            // no parsed data, null is returned and totalText keeps its old value.
            totalText = agency.getTotal() + "";
            updateCountText();
            lst = agency.getRows();
        }
        return lst;
    }


    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header scrolls with the list; its search box and filter button are hidden so only
        // the count line shows.
        View head = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(head);
        EditText searchView = (EditText) head.findViewById(R.id.searchView);
        Button btnFilter = (Button) head.findViewById(R.id.filterBtn);
        headText = (TextView) head.findViewById(R.id.numHint);

        searchView.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        /*设置页面标题名及字体颜色*/
        getCenterTextView().setTextColor(0xFFFFFFFF);
        getCenterTextView().setText("代理资产");
    }

    public void updateCountText() {
        SpanUtils spanUtils = new SpanUtils(context);
        // The same styled count line as the penalty list, with the total in red between black
        // text.
        headText.setText(spanUtils.append("共有代理资产信息").setForegroundColor(0xFF000000).append(totalText).setForegroundColor(0xFFFF0000).append("条").setForegroundColor(0xFF000000).create());
    }
}
