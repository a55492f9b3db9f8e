/*
 * Shows a static screen from the cash-flow layout with a white header title; initHead and initView
 * run after the content view is set, and initView adds nothing.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class MoneyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_fragment);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("现金流量");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {

    }
}
