/*
 * Lists a company's qualification certificates in a paged, refreshable list. The company id comes
 * in as the id intent extra and goes into each request as fId, with limit taken from getmRow. Each
 * response is cast to CertificateLevel. Its total feeds a count shown in a header added above the
 * list, and its rows are bound one per item in bindRowView. The header's search box and filter
 * button are hidden, so it shows only the count.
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
import com.elrerel.grid.bean.response.CertificateLevel;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 资质等级列表
 *
 */

public class CertificateLevelActivity extends ListRefreshActivity {
    private TextView numHintView;
    private String companyId;
    private String totalText = "";


    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        bindRowView(viewHolder,(CertificateLevel.RowsBean)o,position);
    }

    @Override
    protected void initView() {

        // Read before super.initView so companyId is already set when the base class starts its
        // setup.
        companyId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", companyId);
        // limit is sent as text; for example, a row count of 20 is sent as "20".
        params.put("limit", getmRow() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties the request address, the row layout and the response class together; transfromList
        // later casts the response data to this class.
        return getConfig("https://server.example:8443/zhzlApp/firm/firmJyqkZzzsList", R.layout.item_certificate_level, CertificateLevel.class);
    }

    protected void bindRowView(ViewHolder viewHolder, CertificateLevel.RowsBean bean, int position) {
        View view = viewHolder.getItemView();

        TextView certificateName = (TextView) view.findViewById(R.id.tv_certificateName);
        TextView aptitudeRank = (TextView) view.findViewById(R.id.tv_aptitudeRank);
        TextView certificateNum = (TextView) view.findViewById(R.id.tv_certificateNum);
        TextView issuerOffice = (TextView) view.findViewById(R.id.tv_issuerOffice);
        TextView issuerDate = (TextView) view.findViewById(R.id.tv_issuerDate);
        TextView validityStart = (TextView) view.findViewById(R.id.tv_validityStart);
        TextView validityEnd = (TextView) view.findViewById(R.id.tv_validityEnd);
        TextView aptitudeRange = (TextView) view.findViewById(R.id.tv_aptitudeRange);

        LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
        // Alternates row backgrounds: even positions, starting at 0, are white and odd ones get
        // 0xF7F8FA.
        if(position%2 == 0){
            linear.setBackgroundColor(Color.WHITE);
        }else {
            linear.setBackgroundColor(0xF7F8FA);
        }
        // Each field goes through StringUtils.toDisplayText before it is shown.
        certificateName.setText(StringUtils.toDisplayText(bean.getCertificateName()));
        aptitudeRank.setText(StringUtils.toDisplayText(bean.getAptitudeRank()));
        certificateNum.setText(StringUtils.toDisplayText(bean.getCertificateNum()));
        issuerOffice.setText(StringUtils.toDisplayText(bean.getIssuerOffice()));
        issuerDate.setText(StringUtils.toDisplayText(bean.getIssuerDate()));
        validityStart.setText(StringUtils.toDisplayText(bean.getValidityStart()));
        validityEnd.setText(StringUtils.toDisplayText(bean.getValidityEnd()));
        aptitudeRange.setText(StringUtils.toDisplayText(bean.getAptitudeRange()));
    }

    @Override
    protected List transfromList(Response response) {
        CertificateLevel certificateLevel = (CertificateLevel) response.getData();
        // A null payload returns null rows and leaves totalText and the header count unchanged.
        if (certificateLevel != null) {
            totalText = certificateLevel.getTotal() + "";
            // Uses numHintView, which is set only in onFragmentViewCreated, so the header must
            // exist before the first response arrives.
            updateTotalHint();
            return certificateLevel.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The shared people-list header is added to the list, and only its numHint view is kept.
        getListView().addHeaderView(headerView);
        EditText nameSearchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterButton = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        nameSearchView.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("资质等级");
    }

    public void updateTotalHint() {
        // Builds one span from a black label, the total in red and a black 条.
        numHintView.setText(new SpanUtils(context).append("共有资质等级信息").setForegroundColor(Color.BLACK).append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
