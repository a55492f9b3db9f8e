/*
 * Displays every field of one tax record, received as the serializable "row" extra from the tax
 * list, in its own TextView. Nothing is fetched; the screen only shows what was passed in.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.TaxInfo;

public class TaxInfoDetailActivity extends BaseActivity {
    private TextView levyItemsView;
    private TextView hsModeNameView;
    private TextView revenueSumView;
    private TextView deductDutyView;
    private TextView taxRegOfficeView;
    private TextView regDateView;
    private TextView rateDateView;
    private TextView taxOfficeView;
    private TextView fromDistrictView;
    TaxInfo.RowsBean row;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_info_detail);
        // Read before initView, because initView fills the views from this field.
        row = (TaxInfo.RowsBean) getIntent().getSerializableExtra("row");
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("税务详情");
    }

    @Override
    protected void initView() {

        levyItemsView = (TextView) findViewById(R.id.tv_levyItems);
        hsModeNameView = (TextView) findViewById(R.id.tv_hsModeName);
        revenueSumView = (TextView) findViewById(R.id.tv_revenueSum);
        deductDutyView = (TextView) findViewById(R.id.tv_deductDuty);
        taxRegOfficeView = (TextView) findViewById(R.id.tv_taxRegOffice);
        regDateView = (TextView) findViewById(R.id.tv_regDate);
        rateDateView = (TextView) findViewById(R.id.tv_rateDate);
        taxOfficeView = (TextView) findViewById(R.id.tv_taxOffice);
        fromDistrictView = (TextView) findViewById(R.id.tv_fromDistrict);
        // Without a row extra the views keep their layout defaults instead of failing.
        if (row != null) {
            levyItemsView.setText(row.getLevyItems());
            hsModeNameView.setText(row.getHsModeName());
            // Shows the raw revenue value, without the unit that the list screen appends.
            revenueSumView.setText(row.getRevenueSum());
            deductDutyView.setText(row.getDeductDuty());
            taxRegOfficeView.setText(row.getTaxRegOffice());
            regDateView.setText(row.getRegDate());
            rateDateView.setText(row.getRateDate());
            taxOfficeView.setText(row.getTaxOffice());
            fromDistrictView.setText(row.getFromDistrict());
        }
    }
}
