/*
 * Shows the list of people waiting for a visit and lets the user add a new visit. It places a
 * PeopleBeVisitedFragment for category "1" in R.id.fragmentContent and makes the header's "新增"
 * button open PeopleAddActivity for a result. When that form comes back with RESULT_OK under
 * ADD_REQUEST, the list fragment is replaced by a new instance so the list loads again.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleBeVisitedFragment;

/**
 * 人员走访（首页功能条）：待走访人员列表，右上角"新增"打开 PeopleAddActivity 录入走访。
 */
public class PeopleActivity extends BaseActivity {
    /**
     * Request code used by both the startActivityForResult call in the header and the check in
     * onActivityResult, so the two must stay equal.
     */
    private static final int ADD_REQUEST = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("人员走访");
        getCenterTextView().setTextColor(Color.WHITE);
        Button right = getRightButton1();
        right.setBackgroundColor(Color.TRANSPARENT);
        right.setText("新增");
        right.setTextColor(Color.WHITE);
        right.setTextSize(14);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no person preset: the visit form lets the user pick the 走访对象
                startActivityForResult(new Intent(context, PeopleAddActivity.class), ADD_REQUEST);
            }
        });
    }

    @Override
    protected void initView() {
        // After a configuration change the fragment manager restores the list itself, so a list is
        // added only when none is there; adding every time would stack a second list over the
        // first.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContent, periodic())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form, such as one closed with back, does not return RESULT_OK, so the
        // current list stays as it is.
        if (requestCode == ADD_REQUEST && resultCode == RESULT_OK) {
            // 列表重建以重新加载
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContent, periodic())
                    .commit();
        }
    }

    /** 周期任务 (category "1"), the list PeopleBeVisitedActivity shows first; the fragment reads its category. */
    private static PeopleBeVisitedFragment periodic() {
        // Each call builds a new instance with its own arguments Bundle, so the replace in
        // onActivityResult gets a new list rather than the old one.
        PeopleBeVisitedFragment fragment = new PeopleBeVisitedFragment();
        Bundle args = new Bundle();
        args.putString("category", "1");
        fragment.setArguments(args);
        return fragment;
    }
}
