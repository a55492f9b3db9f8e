/*
 * Shows the work-updates screen: it sets the layout and a white title, and initView adds nothing,
 * so the screen holds only what the layout declares.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class MyWorkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的工作动态");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {

    }
}
