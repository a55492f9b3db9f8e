/*
 * Shows a paged list of administrative permit records for one firm, whose id comes from the
 * launching intent. initView stores that id, initRequestParams sends it on each page request with
 * a page size and an offset, and transfromList unwraps the parsed Permit response into rows and a
 * total count. Each row is bound in fillItemView, and the total is shown in a header line. The
 * header is added in onFragmentViewCreated, which is also where countHint is assigned, so
 * showTotalCount depends on that having run first.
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
import com.elrerel.grid.bean.response.Permit;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 行政许可
 */
public class PermitActivity extends ListRefreshActivity {
    /**
     * Taken from the intent extra "id" in initView and sent as "fId" with every page request.
     */
    private String firmId = "";
    /**
     * Total row count from the latest response, kept as text for the header hint.
     */
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object dataInfo, int position) {
        fillItemView(holder, (Permit.RowsBean) dataInfo, position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() runs, so any request the base class starts from there
        // already carries the firm id.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    /**
     * 初始化请求参数
     */
    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // Page size and page value come from the base class, and both are turned into strings by
        // appending "".
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Responses are parsed into Permit, and each row is inflated from activity_organization.
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmJyqkXzxkList",
                R.layout.activity_organization, Permit.class);
    }

    /**
     * Binds one row: seven caption views get fixed labels and seven value views get the matching
     * Permit fields, each passed through StringUtils.format.
     */
    protected void fillItemView(ViewHolder holder, Permit.RowsBean info, int position) {
        TextView text1 = (TextView) holder.getView(R.id.text1);
        TextView text2 = (TextView) holder.getView(R.id.text2);
        TextView text3 = (TextView) holder.getView(R.id.text3);
        TextView text4 = (TextView) holder.getView(R.id.text4);
        TextView text5 = (TextView) holder.getView(R.id.text5);
        TextView text6 = (TextView) holder.getView(R.id.text6);
        TextView text7 = (TextView) holder.getView(R.id.text7);

        TextView tv1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_2);
        TextView tv3 = (TextView) holder.getView(R.id.tv_3);
        TextView tv4 = (TextView) holder.getView(R.id.tv_4);
        TextView tv5 = (TextView) holder.getView(R.id.tv_5);
        TextView tv6 = (TextView) holder.getView(R.id.tv_6);
        TextView tv7 = (TextView) holder.getView(R.id.tv_7);

        LinearLayout linear = (LinearLayout) holder.getView(R.id.linear);
        // Alternates row backgrounds by position: even rows are white and odd rows get the other
        // colour, e.g. position 3 gives 3 % 2 == 1.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xf7f8fa);
        }

        // Captions are written on every bind, so any text the layout gives these views is
        // replaced.
        text1.setText("证照名称：");
        text2.setText("证照编号：");
        text3.setText("发证机关：");
        text4.setText("颁证日期：");
        text5.setText("有效期（起始）：");
        text6.setText("有效期（截止）：");
        text7.setText("证照适用范围：");

        tv1.setText(StringUtils.format(info.getLicenseName()));
        tv2.setText(StringUtils.format(info.getLicenseNum()));
        tv3.setText(StringUtils.format(info.getLicenseOffice()));
        tv4.setText(StringUtils.format(info.getIssuanceDate()));
        tv5.setText(StringUtils.format(info.getValidityStart()));
        tv6.setText(StringUtils.format(info.getValidityEnd()));
        tv7.setText(StringUtils.format(info.getLicenseApplyDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // Casts the parsed body to Permit. A null body returns a null list and leaves both total
        // and the hint as they were.
        Permit data = (Permit) response.getData();
        if (data != null) {
            // The total is stored as text and shown at once through the header hint.
            total = data.getTotal() + "";
            showTotalCount();
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // 添加 header view
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        // showTotalCount writes through this view, so a response handled before this assignment
        // would have no view to write to.
        countHint = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("行政许可");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    private TextView countHint;

    /**
     * Builds spanned text with the total in red between a black prefix and a black unit suffix;
     * e.g. a total of "5" reads as the prefix, a red 5, then the unit character.
     */
    public void showTotalCount() {
        countHint.setText(new SpanUtils(context).append("共有行政许可信息").setForegroundColor(Color.BLACK).append(total)
                .setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
