/*
 * Shows the trademark records of one organization as a paged, refreshable list. initView reads the
 * organization id from the "id" extra, and initRequestParams sends it as "oId" with the
 * limit/offset paging values. The base list class fetches the configured endpoint and parses the
 * reply into Mark. transfromList takes the rows from each reply, saves the total and redraws a
 * header count line. bindRowView fills seven label/value pairs per row. updateCountText writes
 * into countText, which is only assigned when onFragmentViewCreated adds the header, so that
 * header must exist before the first reply arrives.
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
import com.calrorio.base.BaseListFragment.ListConfig;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Mark;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 商标
 */
public class MarkActivity extends ListRefreshActivity {
    private String orgId = "";
    /**
     * The total is stored as text so it can be appended straight into the spanned header.
     */
    private String totalCount = "";
    private TextView countText;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        bindRowView(holder, (Mark.RowsBean) data, position);
    }

    // 页面初始化控件参数
    @Override
    protected void initView() {
        //获取到传递过来的参数
        orgId = getIntent().getStringExtra("id");
        // orgId is assigned before super.initView() runs, so the id is already set during base
        // initialization.
        super.initView();
    }

    // 请求参数
    @Override
    protected void initRequestParams(Map params) {
        // "limit" comes from getmRow() and "offset" from getmPage(). Both are sent as strings.
        params.put("oId", orgId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected ListConfig refreshViewConfig() {
        // Each reply is parsed into Mark, and every row is drawn with the activity_organization
        // item layout.
        return getConfig("https://grid.example:8443/zhzlApp/organization/orgZscqSbList", R.layout.activity_organization, Mark.class);
    }

    protected void bindRowView(ViewHolder holder, Mark.RowsBean bean, int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);
        TextView text7 = (TextView) holder.findView(R.id.text7);

        TextView tv_1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv_3 = (TextView) holder.findView(R.id.tv_3);
        TextView tv_4 = (TextView) holder.findView(R.id.tv_4);
        TextView tv_5 = (TextView) holder.findView(R.id.tv_5);
        TextView tv_6 = (TextView) holder.findView(R.id.tv_6);
        TextView tv_7 = (TextView) holder.findView(R.id.tv_7);

        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
        // Row backgrounds alternate: even positions (0, 2, 4…) are white and odd positions get the
        // 0xf7f8fa value.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xf7f8fa);
        }

        // The fixed labels are written on every bind. text1..text7 pair in order with the values
        // in tv_1..tv_7.
        text1.setText("商标注册号：");
        text2.setText("商标类别：");
        text3.setText("注册公告期号：");
        text4.setText("注册公告日期：");
        text5.setText("商标专用权开始日期：");
        text6.setText("商标专用结束日期：");
        text7.setText("商品/服务项目：");

        tv_1.setText(StringUtils.safeText(bean.getBrandRegNum()));
        tv_2.setText(StringUtils.safeText(bean.getSort()));
        tv_3.setText(StringUtils.safeText(bean.getRegAffNum()));
        tv_4.setText(StringUtils.safeText(bean.getRegAffDate()));
        tv_5.setText(StringUtils.safeText(bean.getErtStartDate()));
        tv_6.setText(StringUtils.safeText(bean.getErtExpDate()));
        tv_7.setText(StringUtils.safeText(bean.getComService()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload returns null and leaves the saved total and the header as they were.
        // Otherwise a total of, for example, 12 becomes "12", the header is redrawn, and then the
        // rows are returned.
        Mark mark = (Mark) response.getData();
        if (mark != null) {
            totalCount = mark.getTotal() + "";
            updateCountText();
            return mark.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header reuses a people-list layout. Its search box and filter button are hidden
        // below, so only the count line (numHint) shows.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countText = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    /**
     * Builds "共有商标信息" + total + "条". The number is in opaque red and the surrounding text in
     * opaque black, so a total of 5 shows a red "5" between black text.
     */
    public void updateCountText() {
        countText.setText(new SpanUtils(context)
                .append("共有商标信息")
                .setForegroundColor(0xff000000)
                .append(totalCount)
                .setForegroundColor(0xffff0000)
                .append("条")
                .setForegroundColor(0xff000000).create());
    }

    // 初始化头部
    @Override
    protected void initHead() {
        getCenterTextView().setText("商标");
    }
}
