/*
 * Displays the activity_mybao layout with its header title taken from the mybao string resource in
 * white; onCreate sets the content before initHead and initView, and initView adds nothing.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class MyBaoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybao);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(getResources().getText(R.string.mybao));
        getCenterTextView().setTextColor(Color.WHITE);

    }

    @Override
    protected void initView() {

    }
}
