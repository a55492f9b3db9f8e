/*
 * Shows a paged, refreshable list of entity filing records for one organization, with a header
 * line giving the total count. initView reads the organization id from the launching Intent, and
 * initRequestParams then sends it as oId together with the paging values taken from the base
 * class. Each response goes through transfromList, which stores the total, rewrites the header
 * hint and hands the rows to the list. bindOrganizationRow then fills a six-field card for each
 * row. The header, and with it countHint, is created in onFragmentViewCreated, and updateTotalHint
 * writes into countHint.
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
import com.elrerel.grid.bean.response.OrganizationSocial;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 实体备案
 *
 */

public class SocialOrganizationActivity extends ListRefreshActivity{

    /**
     * Filled from the Intent extra "id" in initView; it is null if the extra is absent, and is
     * sent as-is in that case.
     */
    private String organizationId = "";
    /**
     * Total from the most recent response, kept as text so it can be appended straight into the
     * header span.
     */
    private String totalCount = "";
    private TextView countHint;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        bindOrganizationRow(holder, (OrganizationSocial.RowsBean) data, position);
    }

    protected void initView() {
        // Assigned before the base initView is called, so any base setup that follows already sees
        // the id.
        organizationId=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map param) {
        param.put("oId", organizationId);
        param.put("limit", "" + getmRow());
        param.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Pairs the list endpoint with the layout used for each row and the class each response is
        // parsed into.
        return getConfig("https://grid-service.example:8443/zhzlApp/organization/orgBaseShttjbstbabList", R.layout.activity_organization,
                OrganizationSocial.class);
    }

    protected void bindOrganizationRow(ViewHolder holder, OrganizationSocial.RowsBean data,
                                       int position) {
        TextView textTit1 = holder.getView(R.id.text1);
        TextView textTit2 = holder.getView(R.id.text2);
        TextView textTit3 = holder.getView(R.id.text3);
        TextView textTit4 = holder.getView(R.id.text4);
        TextView textTit5 = holder.getView(R.id.text5);
        TextView textTit6 = holder.getView(R.id.text6);

        TextView textCon1 = holder.getView(R.id.tv_1);
        TextView textCon2 = holder.getView(R.id.tv_2);
        TextView textCon3 = holder.getView(R.id.tv_3);
        TextView textCon4 = holder.getView(R.id.tv_4);
        TextView textCon5 = holder.getView(R.id.tv_5);
        TextView textCon6 = holder.getView(R.id.tv_6);

        // The row layout has a seventh line that this list never fills. It is hidden on every
        // bind, so a recycled row view stays hidden too.
        LinearLayout linearLayout7=holder.getView(R.id.linear7);
        linearLayout7.setVisibility(View.GONE);

        LinearLayout linearLayout = holder.getView(R.id.linear);

        // Backgrounds alternate by position: positions 0, 2 and 4 get opaque white.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(0xffffffff);
        } else {
            linearLayout.setBackgroundColor(0xf7f7fa);
        }

        // Captions are written on every bind. The values below go through
        // StringUtils.toDisplayText before they are shown.
        textTit1.setText("实体名称:");
        textTit2.setText("注册（或批准）机关:");

        textTit3.setText("注册（或批准）证种类及号码:");
        textTit4.setText("注册（或批准）时间:");
        textTit5.setText("地点:");
        textTit6.setText("备案文件:");

        textCon1.setText(StringUtils.toDisplayText(data.getEntityName()));
        textCon2.setText(StringUtils.toDisplayText(data.getRegOffice()));
        textCon3.setText(StringUtils.toDisplayText(data.getRegCode()));
        textCon4.setText(StringUtils.toDisplayText(data.getRegDate()));
        textCon5.setText(StringUtils.toDisplayText(data.getSite()));
        textCon6.setText(StringUtils.toDisplayText(data.getRecordsFile()));

    }

    @Override
    protected List transfromList(Response response) {
        // A null payload returns null rows and leaves the previous total and hint as they were.
        OrganizationSocial entity = (OrganizationSocial) response.getData();
        if (entity != null) {
            totalCount = "" + entity.getTotal();
            updateTotalHint();
            return entity.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // Inflated with no parent and added as a list header, so it scrolls with the rows. Only
        // its count hint is used here; the search box and filter button are hidden.
        View head = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(head);

        EditText searchView = (EditText) head.findViewById(R.id.searchView);
        Button btnFilter = (Button) head.findViewById(R.id.filterBtn);
        countHint = (TextView) head.findViewById(R.id.numHint);

        searchView.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("实体备案表");
        getCenterTextView().setTextColor(0xffffffff);
    }

    /**
     * Builds three spans: black lead text, the total in red, then a black unit. Each
     * setForegroundColor colours the piece appended just before it. countHint must already have
     * been set in onFragmentViewCreated.
     */
    public void updateTotalHint() {
        SpanUtils utils = new SpanUtils(this.context);
        countHint.setText(utils.append("共有实体备案表").setForegroundColor(0xff000000).append(totalCount).setForegroundColor(0xffff0000).append("个").setForegroundColor(0xff000000).create());
    }
}
