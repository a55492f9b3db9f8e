/*
 * Hosts PeopleAddFragment in R.id.fragmentContent and passes the header's "提交" button on to that
 * fragment's submit(false). finishAndOpenFact is the exit for a saved visit that must continue to
 * FactActivity. It starts that screen with the visit detail, sets RESULT_OK so the screen that
 * opened this one can refresh, and closes this page.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.fragment.PeopleAddFragment;

/**
 * 新增走访记录：托管 PeopleAddFragment，它从本页 intent 读 "title"、"name"、"id"；
 * 右上角"提交"调它的 submit；其 presenter 保存成功后调 finishAndOpenFact 或 setResult/finish。
 */
public class PeopleAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("新增走访");
        getCenterTextView().setTextColor(Color.WHITE);
        Button submit = getRightButton1();
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setText("提交");
        submit.setTextColor(Color.WHITE);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PeopleAddFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent)).submit(false);
            }
        });
    }

    @Override
    protected void initView() {
        // When the fragment manager has restored the form, nothing is added, so a second form does
        // not appear over the first.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContent, new PeopleAddFragment())
                    .commit();
        }
    }

    /** 走访已保存且需要登记事实：打开 FactActivity 并带上走访详情，本页以 RESULT_OK 关闭 */
    public void finishAndOpenFact(VisitDetail visitDetail) {
        Intent intent = new Intent(this, FactActivity.class);
        intent.putExtra("visitDetail", visitDetail);
        startActivity(intent);
        // The result is set before finish so the caller's onActivityResult sees RESULT_OK.
        // FactActivity is started first, so it is already on its way when this page closes.
        setResult(RESULT_OK);
        finish();
    }
}
