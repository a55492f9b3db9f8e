/*
 * Shows the notice screen: onCreate sets the layout and then titles the bar in white. initView
 * binds nothing, so the screen shows only what the layout holds.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class NoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("通知公告");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {

    }
}
