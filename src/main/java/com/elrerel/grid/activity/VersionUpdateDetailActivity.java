/*
 * Builds its view in code: a padded TextView inside a ScrollView shows the "text" extra. The
 * header title is set after the content view is in place.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;

/**
 * 版本更新详情：显示版本更新记录中一条的说明（extra "text"）
 */
public class VersionUpdateDetailActivity extends BaseActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other screens, initView runs first here, because it is the method that calls
        // setContentView.
        initView();
        initHead();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("版本更新详情");
    }

    @Override
    protected void initView() {
        // Converts 16dp to pixels for the current screen; for example, a density of 2.0 gives 32
        // px of padding on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView = new TextView(this);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        String text = getIntent().getStringExtra("text");
        // 说明可能为空
        textView.setText(text == null ? "" : text);
        // A ScrollView holds one direct child, here the TextView, so a long note can scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
