/*
 * Shows a paged list of honors and commendations for one organization, whose id arrives in the
 * launching Intent under "id". initRequestParams sends that id plus paging values to the endpoint
 * given in refreshViewConfig. transfromList takes the parsed OrgHonor apart into its rows and its
 * total, and bindItemData fills one row per item. The count hint lives in a list header built in
 * onFragmentViewCreated, so that header must exist before the first response is unpacked.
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
import com.elrerel.grid.bean.response.OrgHonor;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

//表彰荣誉
public class OrgHonorActivity extends ListRefreshActivity {
    /**
     * Organization id sent as "oId" with every request; it stays empty until initView reads the
     * Intent extra, and becomes null if that extra is absent.
     */
    private String orgId = "";
    /**
     * Total record count as text, replaced on each non-null response and shown by updateTotalHint.
     */
    private String total = "";
    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position){
        // Items are treated as OrgHonor.RowsBean, the row type of the class handed to getConfig;
        // any other object would throw ClassCastException here.
        bindHonorRow(holder, (OrgHonor.RowsBean) o, position);
    }

    @Override
    protected void initView(){
        // Read before super.initView() so the id is already set for whatever the base setup
        // starts.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map bodyParams) {
        bodyParams.put("oId",orgId);
        // Numbers become strings by concatenation; for example getmRow() of 10 and getmPage() of 2
        // send limit "10" and offset "2".
        bodyParams.put("limit", getmRow() + "");
        bodyParams.put("offset", getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Endpoint, row layout and the class the response is parsed into; OrgHonor here is what
        // transfromList casts getData() to.
        return getConfig("https://gov-grid.example:8443/zhzlApp/organization/orgBzryList",
                R.layout.activity_organization, OrgHonor.class);
    }

    protected void bindHonorRow(ViewHolder holder, OrgHonor.RowsBean item, int position) {
        TextView t1 = (TextView) holder.getView(R.id.text1);
        TextView t2 = (TextView) holder.getView(R.id.text2);
        TextView t3 = (TextView) holder.getView(R.id.text3);
        TextView t4 = (TextView) holder.getView(R.id.text4);
        TextView t5 = (TextView) holder.getView(R.id.text5);
        TextView tv1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_2);
        TextView tv3 = (TextView) holder.getView(R.id.tv_3);
        TextView tv4 = (TextView) holder.getView(R.id.tv_4);
        TextView tv5 = (TextView) holder.getView(R.id.tv_5);
        LinearLayout linearLayout = (LinearLayout)holder.getView(R.id.linear);
        // Even positions get white, odd positions the other constant, so neighbouring rows differ.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        }else {
            linearLayout.setBackgroundColor(0xF7F8FA);
        }
        LinearLayout line6 = (LinearLayout)holder.getView(R.id.linear6);
        LinearLayout line7 = (LinearLayout)holder.getView(R.id.linear7);
        // The row layout is shared with the patent list; honors fill only five label/value pairs,
        // so the sixth and seventh lines are hidden on every bind.
        line6.setVisibility(View.GONE);
        line7.setVisibility(View.GONE);
        t1.setText("荣誉名称：");
        t2.setText("文件号：");
        t3.setText("批准机构：");
        t4.setText("荣誉有效期：");
        t5.setText("批准日期：");
        tv1.setText(StringUtils.safeText(item.getHonorName()));
        tv2.setText(StringUtils.safeText(item.getFileNum()));
        tv3.setText(StringUtils.safeText(item.getAuthOrg()));
        tv4.setText(StringUtils.safeText(item.getHonorValidity()));
        tv5.setText(StringUtils.safeText(item.getAuthDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload yields a null list and leaves total and the hint as they were.
        OrgHonor orgHonor = (OrgHonor) response.getData();
        List<OrgHonor.RowsBean> result = null;
        if (orgHonor != null) {
            total = orgHonor.getTotal() + "";

            // Runs only after total is updated so the hint shows the new count; a total of 12
            // reads 共有表彰荣誉信息12条.
            updateTotalHint();
            result = orgHonor.getRows();
        }
        return result;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Inflated without a parent and added as a list header; it carries a search box, a filter
        // button and the count hint.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        EditText searchEditTxt = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        // This list offers no search or filter, so only the count hint stays visible.
        searchEditTxt.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    public void updateTotalHint(){
        SpanUtils spanUtils = new SpanUtils(context);
        // The count is colored opaque red between black text; numHintView must already be set by
        // onFragmentViewCreated, or this throws NullPointerException.
        CharSequence sequence = spanUtils.append("共有表彰荣誉信息").setForegroundColor(Color.BLACK).append(total)
                .setForegroundColor(0xFFFF0000).append("条").setForegroundColor(Color.BLACK).create();
        numHintView.setText(sequence);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("表彰荣誉");
        getCenterTextView().setTextColor(Color.WHITE);
    }
}
