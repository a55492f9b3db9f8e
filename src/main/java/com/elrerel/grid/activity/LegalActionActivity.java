/*
 * Shows a paged, pull-to-refresh list of legal action records for one organization, with the base
 * list activity driving requests and row binding. The organization id comes from the "id" extra
 * and is sent as "oId" with the page size and page offset. transfromList unpacks each response,
 * stores the total count and returns the rows. The header, with its hidden search and filter
 * views, is added in onFragmentViewCreated. updateTotalText writes into the count view created
 * there, so responses must arrive after the header exists.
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
import com.elrerel.grid.bean.response.LegalAction;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 法律诉讼
 */

public class LegalActionActivity extends ListRefreshActivity {
    private String orgId = "";
    /**
     * Total record count as text, taken from the latest response and shown in the header.
     */
    private String totalCount = "";
    private TextView countView;

    @Override
    protected void bindItemData(ViewHolder holder, Object model, int pos) {
        LegalAction.RowsBean actionBean = (LegalAction.RowsBean) model;
        fillItem(holder, actionBean, pos);
    }


    @Override
    protected void initView() {
        // Read before the base setup runs; initRequestParams later sends it as "oId".
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", orgId);
        params.put("limit", "" + getmRow());
        // Page size and page index come from the base class on each request.
        params.put("offset", "" + super.getmPage());
    }


    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://service.example:8443/zhzlApp/organization/orgFxqkFlssList", R.layout.activity_organization, LegalAction.class);
    }

    /**
     * Binds one record to a shared row layout that has seven label/value lines. Only four are
     * used, so lines five to seven are hidden every time, because reused rows must not keep
     * earlier visibility.
     */
    protected void fillItem(ViewHolder holder, LegalAction.RowsBean bean, int index) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);

        TextView tv1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv3 = (TextView) holder.findView(R.id.tv_3);
        TextView tv4 = (TextView) holder.findView(R.id.tv_4);

        LinearLayout layout5 = (LinearLayout) holder.findView(R.id.linear5);
        LinearLayout layout6 = (LinearLayout) holder.findView(R.id.linear6);
        LinearLayout layout7 = (LinearLayout) holder.findView(R.id.linear7);
        layout5.setVisibility(View.GONE);
        layout6.setVisibility(View.GONE);
        layout7.setVisibility(View.GONE);

        LinearLayout baseLayout = (LinearLayout) holder.findView(R.id.linear);
        // Alternates row colour by position: rows 0, 2 and 4 are white, and rows 1, 3 and 5 get
        // the other colour value.
        if (index % 2 == 0) {
            baseLayout.setBackgroundColor(Color.WHITE);
        } else {
            baseLayout.setBackgroundColor(0xf7f8fa);
        }

        text1.setText("起诉人：");
        text2.setText("起诉理由：");
        text3.setText("起诉时间：");
        text4.setText("受理机构名称：");

        // Null fields show as empty text rather than the string "null".
        tv1.setText(StringUtils.nullToEmpty(bean.getProsecutor()));
        tv2.setText(StringUtils.nullToEmpty(bean.getCauseAction()));
        tv3.setText(StringUtils.nullToEmpty(bean.getProseDate()));
        tv4.setText(StringUtils.nullToEmpty(bean.getAcceptOrgname()));

    }

    @Override
    protected List transfromList(Response response) {
        // With a null payload the method returns null and leaves the previous total untouched.
        // Otherwise a total of 12, for example, becomes "12" and the header is redrawn before the
        // rows are returned.
        LegalAction meetGood = (LegalAction) response.getData();
        if (meetGood != null) {
            totalCount = meetGood.getTotal() + "";
            updateTotalText();
            return meetGood.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        //加入头部
        View headView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false); //获取ListView的头部
        getListView().addHeaderView(headView);
        EditText searchView = (EditText) headView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headView.findViewById(R.id.filterBtn);
        countView = (TextView) headView.findViewById(R.id.numHint);
        // Search and filter are hidden, so the header serves only as the record count line.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("法律诉讼");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * Builds a black/red/black span with the count in red; countView must already exist, which
     * holds once onFragmentViewCreated has run.
     */
    public void updateTotalText() {
        SpanUtils spanUtils = new SpanUtils(context).append("共有法律诉讼信息").setForegroundColor(Color.BLACK)
                .append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK);
        countView.setText(spanUtils.create());
    }
}
