/*
 * Paged list of one organization's yearly inspection records, where each row shows a year and its
 * result. The organization id from the intent extra "id", plus the page size and offset, form the
 * request parameters. transfromList takes the rows out of the Yearly response and stores the total
 * for a header line. That header, inflated in onFragmentViewCreated, hides its search field and
 * filter button and keeps only the count text that updateTotalText fills.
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
import com.elrerel.grid.bean.response.Yearly;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class YearlyActivity extends ListRefreshActivity<Yearly, Yearly.RowsBean> {
    /**
     * Filled from the intent in initView; a missing extra makes it null.
     */
    private String orgId = "";
    private TextView totalView;
    /**
     * Holds the latest total as text; it starts empty until a response with data arrives.
     */
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder holder, Yearly.RowsBean item, int position) {
        bindRow(holder, item, position);
    }

    @Override
    protected void initView() {
        // Read before super.initView, so orgId already holds the intent value when the base setup
        // runs.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("oId", orgId);
        // limit is rows per page from getmRow and offset comes from getmPage; both are sent as
        // strings by concatenating with "".
        map.put("limit", "" + getmRow());
        map.put("offset", "" + getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-server.example:8443/zhzlApp/organization/orgJcxxNjjgList", R.layout.activity_keyperson, Yearly.class);
    }

    protected void bindRow(ViewHolder holder, Yearly.RowsBean item, int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.tv_1);
        TextView text4 = (TextView) holder.findView(R.id.tv_2);
        LinearLayout linear3 = (LinearLayout) holder.findView(R.id.linear3);
        LinearLayout linear4 = (LinearLayout) holder.findView(R.id.linear4);
        // The shared row layout has four label/value lines; only the first two are used here, so
        // the third and fourth are hidden.
        linear3.setVisibility(View.GONE);
        linear4.setVisibility(View.GONE);
        text1.setText("年度:");
        text2.setText("年检结果:");
        text3.setText(StringUtils.toText(item.getJcYear()));
        text4.setText(StringUtils.toText(item.getAsResult()));
    }


    @Override
    protected List transfromList(Response<Yearly> response) {
        Yearly data = response.getData();
        if (data != null) {
            // Example: a total of 12 makes the header read "共有年检信息12条" with "12" in red.
            totalText = data.getTotal() + "";
            updateTotalText();
            return data.getRows();
        }
        // Without data, no rows are returned and the header count is left unchanged.
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View header = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);
        final EditText search = (EditText) header.findViewById(R.id.searchView);
        Button filter = (Button) header.findViewById(R.id.filterBtn);
        // Kept so updateTotalText can rewrite the count whenever a page of data arrives.
        totalView = (TextView) header.findViewById(R.id.numHint);

        search.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
    }


    public void updateTotalText() {
        // Builds a span in three parts: black prefix, red count, black suffix.
        totalView.setText(new SpanUtils(context).append("共有年检信息").setForegroundColor(Color.BLACK).append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("年检结果");
        getCenterTextView().setTextColor(Color.WHITE);
        setColor(getResources().getColor(R.color.background));
    }
}
