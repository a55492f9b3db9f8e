/*
 * Review screen for allowance applications: it inflates activity_check_fragment and sets the
 * header title, and initView is empty, so all of its content comes from that layout.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class AllowanceCheckActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fragment);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("低保审核");
    }

    @Override
    protected void initView() {

    }
}
