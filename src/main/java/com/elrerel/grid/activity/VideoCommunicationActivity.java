/*
 * Reads two boolean extras into public fields, then hosts PeopleChooseFromLiveFragment, which
 * reads isXian from this activity. isXian also switches the header between "视频通讯(县)" and "视频通讯".
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleChooseFromLiveFragment;

/**
 * 视频通讯：选择通话对象（PeopleChooseFromLiveFragment 读本页的 "isXian" 区分县级通讯录）。
 * "redState" 是首页入口的未读标记。
 */
public class VideoCommunicationActivity extends BaseActivity {
    public boolean redState;
    public boolean isXian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        // Both fields are read before initHead because the title depends on isXian; missing extras
        // default to false.
        redState = getIntent().getBooleanExtra("redState", false);
        isXian = getIntent().getBooleanExtra("isXian", false);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(isXian ? "视频通讯(县)" : "视频通讯");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // A fragment restored by the fragment manager is kept, so a second chooser is not added
        // over it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContent, new PeopleChooseFromLiveFragment())
                    .commit();
        }
    }
}
