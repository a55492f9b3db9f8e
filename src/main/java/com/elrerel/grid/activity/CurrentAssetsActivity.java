/*
 * Shows a paged list of current-asset records for the organization id passed in the intent, with
 * loading and refreshing driven by ListRefreshActivity. initRequestParams sends the organization
 * id together with the base's row count and page as limit and offset. transfromList unwraps each
 * response into its rows and refreshes the total shown in a header that onFragmentViewCreated adds
 * to the list. bindItemData casts each item to RowsBean and fills nine label/value pairs, each
 * value formatted and suffixed with the ten-thousand-yuan unit.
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
import com.elrerel.grid.bean.response.CurrentAssets;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class CurrentAssetsActivity extends ListRefreshActivity {
    /**
     * Kept as text so it can be appended directly into the header's spanned count.
     */
    private String total = "";
    private TextView numHintView;
    private String orgId = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindRowView(holder, (CurrentAssets.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // Set first because initRequestParams sends it as oId; a missing extra leaves it null.
        orgId = getIntent().getStringExtra("id");


        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", orgId);
        // Both paging values come from the base class and are sent as strings.
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties the list endpoint, the row layout and CurrentAssets as the response type together
        // for the base class.
        return getConfig("https://api.example:8443/zhzlApp/organization/orgZcxxLdzcList", R.layout.activity_organization, CurrentAssets.class);
    }

    protected void bindRowView(ViewHolder holder, CurrentAssets.RowsBean item, int position) {
        TextView tvTitle1 = holder.findView(R.id.text1);
        TextView tvTitle2 = holder.findView(R.id.text2);
        TextView tvTitle3 = holder.findView(R.id.text3);
        TextView tvTitle4 = holder.findView(R.id.text4);
        TextView tvTitle5 = holder.findView(R.id.text5);
        TextView tvTitle6 = holder.findView(R.id.text6);
        TextView tvTitle7 = holder.findView(R.id.text7);
        TextView tvTitle9 = holder.findView(R.id.text9);
        TextView tvTitle10 = holder.findView(R.id.text10);


        TextView tvContent1 = holder.findView(R.id.tv_1);
        final TextView tvContent2 = holder.findView(R.id.tv_2);
        final TextView tvContent3 = holder.findView(R.id.tv_3);
        TextView tvContent4 = holder.findView(R.id.tv_4);
        TextView tvContent5 = holder.findView(R.id.tv_5);
        final TextView tvContent6 = holder.findView(R.id.tv_6);
        TextView tvContent7 = holder.findView(R.id.tv_7);
        final TextView tvContent8 = holder.findView(R.id.tv_9);//对应item中的9

        final TextView tvContent10 = holder.findView(R.id.tv_10);
        LinearLayout linear9 = holder.findView(R.id.linear9);
        LinearLayout linear10 = holder.findView(R.id.linear10);
        // This screen fills text9 and text10, so both rows are made visible for every item.
        linear9.setVisibility(View.VISIBLE);
        linear10.setVisibility(View.VISIBLE);
        LinearLayout linear = holder.findView(R.id.linear);

        // Alternates row backgrounds by position: even positions are white and odd positions get
        // the other color.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xf7f8fa);
        }

        tvTitle1.setText("货币资金：");
        tvTitle2.setText("短期投资：");
        tvTitle3.setText("应收款项：");
        tvTitle4.setText("预付账款：");
        tvTitle5.setText("存货:");
        tvTitle6.setText("待摊费用:");
        tvTitle7.setText("一年内到期的:");
        tvTitle9.setText("其他流动资产:");
        tvTitle10.setText("流动资产合计:");

        // Each amount passes through StringUtils.format and then gets the unit appended, so every
        // row shows the same unit.
        tvContent1.setText(StringUtils.format(item.getMoneCapital()) + "万元");
        tvContent2.setText(StringUtils.format(item.getTemInvestment()) + "万元");
        tvContent3.setText(StringUtils.format(item.getReceivables()) + "万元");
        tvContent4.setText(StringUtils.format(item.getPrepaymentCredit()) + "万元");
        tvContent5.setText(StringUtils.format(item.getStock()) + "万元");
        tvContent6.setText(StringUtils.format(item.getUnamortizExpense()) + "万元");
        tvContent7.setText(StringUtils.format(item.getWithYearDue()) + "万元");
        tvContent8.setText(StringUtils.format(item.getOtherCurrentAssets()) + "万元");
        tvContent10.setText(StringUtils.format(item.getTotalCurrentAssets()) + "万元");

    }

    @Override
    protected List transfromList(Response response) {
        // The base hands over the parsed response; when its data is null, null is returned and the
        // previous total stays on screen.
        CurrentAssets currentAssets = (CurrentAssets) response.getData();

        if (currentAssets != null) {
            total = currentAssets.getTotal() + "";
            updateTotalText();

            return currentAssets.getRows();
        }

        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header reuses a list-header layout; search and filter are hidden so only the record
        // count remains visible.
        View header = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);
        EditText searchView = (EditText) header.findViewById(R.id.searchView);
        Button filterBtn = (Button) header.findViewById(R.id.filterBtn);
        numHintView = (TextView) header.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("流动资产");
        getCenterTextView().setTextColor(Color.WHITE);
    }


    /**
     * Builds the count line as a black prefix, the total in red and a black suffix; numHintView is
     * only assigned in onFragmentViewCreated.
     */
    public void updateTotalText() {
        numHintView.setText(new SpanUtils(context)
                .append("共有流动资产信息").setForegroundColor(0xFF000000)
                .append(total).setForegroundColor(0xFFFF0000)
                .append("条").setForegroundColor(0xFF000000)
                .create());
    }

}
