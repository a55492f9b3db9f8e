/*
 * Shows every field of one shareholder record that was passed in by the list screen. The record is
 * read from the intent extra "row" in onCreate, before initView fills the text views from it.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ShareholderInfo;

/**
 * 股东信息详情
 */

public class ShareHolderDetailActivity extends BaseActivity {
    /**
     * Set from the intent in onCreate. It is null if the extra is missing, and then initView
     * leaves all views with their layout text.
     */
    ShareholderInfo.RowsBean row;
    private TextView nameView;
    private TextView stockhTypeView;
    private TextView cardTypeView;
    private TextView cardNumView;
    private TextView contriRatioView;
    private TextView duesContriSumView;
    private TextView duesContriDateView;
    private TextView duesContriWaysView;
    private TextView duesPubDateView;
    private TextView paidContriSumView;
    private TextView paidContriDateView;
    private TextView paidContriWaysView;
    private TextView paidPubDateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_holder_detail);
        // The extra key "row" must match the key ShareholderInfoActivity uses when it starts this
        // screen.
        row = (ShareholderInfo.RowsBean)getIntent().getSerializableExtra("row");
        initHead();
        initView();
    }
    @Override
    protected void initView() {
        nameView=(TextView)findViewById(R.id.tv_name);
        stockhTypeView=(TextView)findViewById(R.id.tv_stockhType);
        cardTypeView=(TextView)findViewById(R.id.tv_cardType);
        cardNumView=(TextView)findViewById(R.id.tv_cardNum);
        contriRatioView=(TextView)findViewById(R.id.tv_contriRatio);
        duesContriSumView=(TextView)findViewById(R.id.tv_duesContriSum);
        duesContriDateView=(TextView)findViewById(R.id.tv_duesContriDate);
        duesContriWaysView=(TextView)findViewById(R.id.tv_duesContriWays);
        duesPubDateView=(TextView)findViewById(R.id.tv_duesPubDate);
        paidContriSumView=(TextView)findViewById(R.id.tv_paidContriSum);
        paidContriDateView=(TextView)findViewById(R.id.tv_paidContriDate);
        paidContriWaysView=(TextView)findViewById(R.id.tv_paidContriWays);
        paidPubDateView=(TextView)findViewById(R.id.tv_paidPubDate);
        // Values are set exactly as returned by the getters, without the nonNull wrapping the list
        // screen uses.
        if(row!=null){
            nameView.setText(row.getStockhName());
            stockhTypeView.setText(row.getStockhType());
            cardTypeView.setText(row.getCardType());
            cardNumView.setText(row.getCardNum());
            contriRatioView.setText(row.getContriRatio());
            duesContriSumView.setText(row.getDuesContriSum());
            duesContriDateView.setText(row.getDuesContriDate());
            duesContriWaysView.setText(row.getDuesContriWays());
            duesPubDateView.setText(row.getDuesPubDate());
            paidContriSumView.setText(row.getPaidContriSum());
            paidContriDateView.setText(row.getPaidContriDate());
            paidContriWaysView.setText(row.getPaidContriWays());
            paidPubDateView.setText(row.getPaidPubDate());
        }
    }
    @Override
    protected void initHead() {
        getCenterTextView().setText("股东信息详情");
    }
}
