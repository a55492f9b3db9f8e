/*
 * Shows a paged list of one organization's outside investments through the ListRefreshActivity
 * hooks. The organization id from the "id" extra is sent with the page size and page index. The
 * response, cast to ForeignInvestment, supplies a total for the red count in a header added above
 * the list and rows that become the list items. Each row uses the shared item layout but shows
 * only two label and value pairs, with the other five lines hidden.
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
import com.elrerel.grid.bean.response.ForeignInvestment;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class ForeignInvestmentActivity extends ListRefreshActivity {
    private String recordId = "";
    private String totalCount = "";
    /**
     * Set when the header is built in onFragmentViewCreated, and used each time a response updates
     * the count.
     */
    private TextView countView;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // The item is cast to the row type that transfromList returns from ForeignInvestment.
        bindForeignInvestmentRow(holder, (ForeignInvestment.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // Read before super.initView so the id is in place before the base setup runs.
        recordId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("oId", recordId);
        requestParams.put("limit", "" + this.getmRow());
        requestParams.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The same item layout as the fixed-asset list is reused here, so lines three to seven
        // must be hidden in each bind.
        return getConfig("https://service.example:8443/app/organization/orgZcxxDwtzqkList", R.layout.activity_organization,
                ForeignInvestment.class);
    }

    protected void bindForeignInvestmentRow(ViewHolder holder, ForeignInvestment.RowsBean bean, int position) {
        TextView textView1 = (TextView) holder.findView(R.id.text1);
        TextView textView2 = (TextView) holder.findView(R.id.text2);

        TextView textView3 = (TextView) holder.findView(R.id.tv_1);
        TextView textView4 = (TextView) holder.findView(R.id.tv_2);

        LinearLayout myLinearLayout3 = (LinearLayout) holder.findView(R.id.linear3);
        LinearLayout myLinearLayout4 = (LinearLayout) holder.findView(R.id.linear4);
        LinearLayout myLinearLayout5 = (LinearLayout) holder.findView(R.id.linear5);
        LinearLayout myLinearLayout6 = (LinearLayout) holder.findView(R.id.linear6);
        LinearLayout myLinearLayout7 = (LinearLayout) holder.findView(R.id.linear7);
        // Only the first two lines carry data, so the rest are hidden on every bind rather than
        // left with stale text.
        myLinearLayout3.setVisibility(View.GONE);
        myLinearLayout4.setVisibility(View.GONE);
        myLinearLayout5.setVisibility(View.GONE);
        myLinearLayout6.setVisibility(View.GONE);
        myLinearLayout7.setVisibility(View.GONE);

        LinearLayout myLinearLayout = (LinearLayout) holder.findView(R.id.linear);
        // Even rows are white and odd rows take the second color, so the backgrounds alternate.
        if (position % 2 == 0) {
            myLinearLayout.setBackgroundColor(Color.WHITE);
        } else {
            myLinearLayout.setBackgroundColor(0xf7f7fa);
        }
        textView1.setText("投资企业名称：");
        textView2.setText("统一社会信用代码：");

        // Missing values show as empty text instead of "null".
        textView3.setText(StringUtils.nullToEmpty(bean.getInvestFirmName()));
        textView4.setText(StringUtils.nullToEmpty(bean.getInvestUscc()));
    }

    @Override
    protected List transfromList(Response response) {
        ForeignInvestment foreignInvestment = (ForeignInvestment) response.getData();

        if (foreignInvestment != null) {
            // The total becomes text for the count span before the rows go to the base list.
            totalCount = foreignInvestment.getTotal() + "";
            updateForeignInvestmentCount();
            return foreignInvestment.getRows();
        }
        // Missing data leaves the count unchanged and gives the base class null.
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchview = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countView = (TextView) headerView.findViewById(R.id.numHint);
        // The header's search box and filter button are hidden, leaving only the count line
        // visible.
        searchview.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("对外投资");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateForeignInvestmentCount() {
        SpanUtils spanUtils = new SpanUtils(this.context);
        // The total appears in red between black prefix and suffix text.
        spanUtils.append("共有对外投资信息").setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK);
        countView.setText(spanUtils.create());
    }
}
