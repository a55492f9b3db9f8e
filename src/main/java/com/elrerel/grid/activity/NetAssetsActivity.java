/*
 * Lists net-asset records for one organisation in a paged list built on ListRefreshActivity.
 * initView reads the organisation id from the launching intent, and initRequestParams sends it
 * with the page size and offset. transfromList unpacks each NetAssets response, stores its total
 * and returns the rows, which bindItemData then renders through fillRow. The list header inflated
 * in onFragmentViewCreated keeps only the count hint that updateTotalHint fills, so that header
 * must exist before any response is transformed.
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
import com.elrerel.grid.bean.response.NetAssets;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class NetAssetsActivity extends ListRefreshActivity {

    /**
     * Organisation id from the intent extra "id"; it starts empty and is sent as the "oId" request
     * parameter.
     */
    private String orgId = "";
    /**
     * Record count from the latest response, kept as text for the header hint.
     */
    private String total = "";

    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {

        NetAssets.RowsBean bean = (NetAssets.RowsBean) item;
        fillRow(holder, bean, position);
    }

    @Override
    protected void initView() {

        // Read before the base setup runs, so the id is already in place for any request that
        // setup starts.
        orgId = getIntent().getStringExtra("id");

        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {

        params.put("oId", orgId);
        // limit is the page size and offset is the page counter from the base class; both are sent
        // as strings.
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {

        String url = "https://app-server.example:8443/zhzlApp/organization/orgZcxxJzcList";
        return getConfig(url, R.layout.activity_organization, NetAssets.class);
    }

    /**
     * Fills one row of the shared organisation row layout, which has more label/value pairs than
     * net assets need.
     */
    protected void fillRow(ViewHolder holder, NetAssets.RowsBean bean, int position) {

        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView textView1 = (TextView) holder.findView(R.id.tv_1);
        TextView textView2 = (TextView) holder.findView(R.id.tv_2);
        TextView textView3 = (TextView) holder.findView(R.id.tv_3);

        LinearLayout linear4 = (LinearLayout) holder.findView(R.id.linear4);
        LinearLayout linear5 = (LinearLayout) holder.findView(R.id.linear5);
        LinearLayout linear6 = (LinearLayout) holder.findView(R.id.linear6);
        LinearLayout linear7 = (LinearLayout) holder.findView(R.id.linear7);

        // Only three pairs are used, so the extra rows are hidden on every bind; setting this each
        // time keeps a reused holder from showing them.
        linear4.setVisibility(View.GONE);
        linear5.setVisibility(View.GONE);
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);

        // Alternating row background
        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
        // Even positions are white and odd ones take the tinted colour, so positions 0, 1 and 2
        // give white, tint, white.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xfff7f8fa);
        }

        text1.setText("非限定性净资产：");
        text2.setText("限定性净资产：");
        text3.setText("净资产合计：");

        // Each value goes through StringUtils.toText and gets the same unit suffix.
        textView1.setText(StringUtils.toText(bean.getNoDefinNetAsset()) + "万元");
        textView2.setText(StringUtils.toText(bean.getDefinNetAsset()) + "万元");
        textView3.setText(StringUtils.toText(bean.getNteAssetSum()) + "万元");
    }

    @Override
    protected List transfromList(Response response) {

        // The data is cast to the NetAssets type given in refreshViewConfig. When there is no
        // data, the method returns null and the previous total and hint stay as they were.
        NetAssets netAssets = (NetAssets) response.getData();
        if (netAssets != null) {

            total = netAssets.getTotal() + "";
            updateTotalHint();
            return netAssets.getRows();
        }

        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onFragmentViewCreated(view, savedInstanceState);

        // Inflated without a parent and added as a list header, so it scrolls with the rows.
        View headView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headView);

        EditText searchView = (EditText) headView.findViewById(R.id.searchView);
        Button filterView = (Button) headView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headView.findViewById(R.id.numHint);

        // Search and filter controls are hidden; only the count hint is used on this screen.
        searchView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("净资产");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateTotalHint() {

        // Builds a spannable in which only the count is red between black text; for total "12",
        // the surrounding text is black and 12 is red.
        CharSequence data = new SpanUtils(context)
                .append("共有净资产信息").setForegroundColor(0xff000000)
                .append(total).setForegroundColor(0xffff0000)
                .append("条").setForegroundColor(0xff000000).create();

        numHintView.setText(data);
    }
}
