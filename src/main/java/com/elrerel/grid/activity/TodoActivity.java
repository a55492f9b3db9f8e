/*
 * Sets the to-do layout and the white "待办事项" (to-do items) title; initView does nothing further.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class TodoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initHead and initView so any views they look up from this
        // layout exist.
        setContentView(R.layout.activity_todo);
        initHead();
        initView();
    }

    @Override
    protected void initHead()
    {
        this.getCenterTextView().setText("待办事项");
        this.getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView()
    {

    }
}
