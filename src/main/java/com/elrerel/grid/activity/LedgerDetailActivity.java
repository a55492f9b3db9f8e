/*
 * Detail screen filled in two steps: initView passes the "id" extra, which may be null, to the
 * presenter's load call, and showDetail later copies seven fields of a LedgerDetail into text
 * views through one helper.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LedgerDetail;
import com.elrerel.grid.presenter.activity.LedgerDetailActivityPresenter;

/**
 * 台账详情：按 "id" 由 LedgerDetailActivityPresenter 加载，showDetail 填入各项。
 */
public class LedgerDetailActivity extends BaseActivity {

    @Override
    public String bindPresenterClass() {
        return "com.elrerel.grid.presenter.activity.LedgerDetailActivityPresenter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_detail);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("台账详情");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        ((LedgerDetailActivityPresenter) getPresenter()).loadLedgerDetail(getIntent().getStringExtra("id"));
    }

    /**
     * The detail must not be null, since its getters are called directly.
     */
    public void showDetail(LedgerDetail detail) {
        setText(R.id.ledgerName, detail.getLedgerName());
        setText(R.id.ledgerCatalog, detail.getCatalogName());
        setText(R.id.ledgerDept, detail.getDepName());
        setText(R.id.ledgerDate, detail.getLedgerDate());
        setText(R.id.ledgerPerson, detail.getPersonOrFile());
        setText(R.id.ledgerKeyword, detail.getLedgerKeyword());
        setText(R.id.ledgerContent, detail.getMainContent());
    }

    /**
     * Missing fields show as empty text; every id must be a TextView in this layout.
     */
    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value == null ? "" : value);
    }
}
