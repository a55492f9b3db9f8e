/*
 * Shows a paged list of fixed-asset records for one organization through the ListRefreshActivity
 * hooks. The organization id comes from the "id" extra and is sent with the page size and page
 * index as request parameters. Each response is cast to FixedAssets. Its total fills a count line
 * in a header added above the list, and its rows become the items, each bound as seven label and
 * value pairs on alternating backgrounds.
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
import com.elrerel.grid.bean.response.FixedAssets;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class FixedAssetsActivity extends ListRefreshActivity {
    private String recordId = "";
    /**
     * Kept as text because it is concatenated straight into the count span.
     */
    private String totalCount = "";
    /**
     * Assigned in onFragmentViewCreated; updateFixedAssetsCount relies on the header existing
     * before the first response is turned into a list.
     */
    private TextView countView;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // The cast holds because the items are the rows that transfromList returns from
        // FixedAssets.
        bindFixedAssetRow(holder, (FixedAssets.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // The id is read before super.initView so recordId is set before any base setup runs.
        recordId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("oId", recordId);
        // Both paging values come from the base class as numbers and are sent as strings.
        requestParams.put("limit", "" + this.getmRow());
        requestParams.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The config ties the list URL and item layout to the response class the data is parsed
        // into, which transfromList then casts to.
        return getConfig("https://service.example:8443/app/organization/orgZcxxGdzcList", R.layout.activity_organization,
                FixedAssets.class);
    }

    protected void bindFixedAssetRow(ViewHolder holder, FixedAssets.RowsBean bean, int position) {
        TextView textView1 = (TextView) holder.findView(R.id.text1);
        TextView textView2 = (TextView) holder.findView(R.id.text2);
        TextView textView3 = (TextView) holder.findView(R.id.text3);
        TextView textView4 = (TextView) holder.findView(R.id.text4);
        TextView textView5 = (TextView) holder.findView(R.id.text5);
        TextView textView6 = (TextView) holder.findView(R.id.text6);
        TextView textView7 = (TextView) holder.findView(R.id.text7);

        TextView textView8 = (TextView) holder.findView(R.id.tv_1);
        TextView textView9 = (TextView) holder.findView(R.id.tv_2);
        TextView textView10 = (TextView) holder.findView(R.id.tv_3);
        TextView textView11 = (TextView) holder.findView(R.id.tv_4);
        TextView textView12 = (TextView) holder.findView(R.id.tv_5);
        TextView textView13 = (TextView) holder.findView(R.id.tv_6);
        TextView textView14 = (TextView) holder.findView(R.id.tv_7);
        //最外层的布局
        LinearLayout myLinearLayout = (LinearLayout) holder.findView(R.id.linear);

        // Even positions get white and odd positions get the second color, so the rows alternate.
        if (position % 2 == 0) {
            myLinearLayout.setBackgroundColor(Color.WHITE);
        } else {
            myLinearLayout.setBackgroundColor(0xf7f7fa);
        }

        // Labels are set on every bind because the holder's views are shared with other rows.
        textView1.setText("固定资产原价：");
        textView2.setText("减：累计折旧：");
        textView3.setText("固定资产净值：");
        textView4.setText("在建工程：");
        textView5.setText("文物文化资产：");
        textView6.setText("固定资产清理：");
        textView7.setText("固定资产合计：");


        // nullToEmpty keeps a missing value from printing as "null", so the row shows only the
        // unit suffix.
        textView8.setText(StringUtils.nullToEmpty(bean.getOrigValFixedAssets()) + "万元");
        textView9.setText(StringUtils.nullToEmpty(bean.getAccumDepreciation()) + "万元");
        textView10.setText(StringUtils.nullToEmpty(bean.getNetValFixedAssets()) + "万元");
        textView11.setText(StringUtils.nullToEmpty(bean.getConstProcess() + "万元"));
        textView12.setText(StringUtils.nullToEmpty(bean.getCultureProperty()) + "万元");
        textView13.setText(StringUtils.nullToEmpty(bean.getDisFixedAssets()) + "万元");
        textView14.setText(StringUtils.nullToEmpty(bean.getTotalFixedAssets()) + "万元");
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("固定资产");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateFixedAssetsCount() {
        SpanUtils spanUtils = new SpanUtils(this.context);
        // The span shows black prefix text, the total in red and a black suffix; a total of 12
        // shows the 12 in red between the two.
        spanUtils.append("共有固定资产信息").setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK);
        countView.setText(spanUtils.create());
    }

    @Override
    protected List transfromList(Response response) {
        FixedAssets fixedAssets = (FixedAssets) response.getData();

        if (fixedAssets != null) {
            // The total is turned into text and the header is updated before the rows are
            // returned.
            totalCount = fixedAssets.getTotal() + "";
            updateFixedAssetsCount();
            return fixedAssets.getRows();
        }
        // When the response has no data, the count line keeps its previous text and the base class
        // gets null.
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The shared list header is reused with its search box and filter button hidden, leaving
        // only the count line.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchview = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countView = (TextView) headerView.findViewById(R.id.numHint);
        searchview.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }
}
