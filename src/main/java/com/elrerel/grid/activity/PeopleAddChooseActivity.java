/*
 * Lets the user pick the person a visit is about. initView chooses VisitPeopleFragment when the
 * "flag" extra equals "people", and PeopleVisiteChooseFragment otherwise. The hosted fragment
 * hands the chosen person to returnResult, which puts the six values into the result Intent under
 * fixed keys and closes the page.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleVisiteChooseFragment;
import com.elrerel.grid.fragment.VisitPeopleFragment;

/**
 * 选择走访对象。flag 为 "people"（人员搜索的走访人）时列出可走访人员（VisitPeopleFragment），
 * 否则按类型分页选择（PeopleVisiteChooseFragment）。选中后以 RESULT_OK 返回
 * name、pId、pType、pTypeId、phone、cardNum。
 */
public class PeopleAddChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("选择人员");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContent) == null) {
            // TextUtils.equals accepts null, so a missing "flag" extra falls through to the
            // type-paged chooser instead of throwing.
            boolean people = TextUtils.equals(getIntent().getStringExtra("flag"), "people");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContent, people ? new VisitPeopleFragment() : new PeopleVisiteChooseFragment())
                    .commit();
        }
    }

    /**
     * These key names are what the screen that started this one for a result reads back. Each
     * argument is stored exactly as passed, including null.
     */
    public void returnResult(String name, String pId, String pType, String pTypeId, String phone, String cardNum) {
        Intent data = new Intent();
        data.putExtra("name", name);
        data.putExtra("pId", pId);
        data.putExtra("pType", pType);
        data.putExtra("pTypeId", pTypeId);
        data.putExtra("phone", phone);
        data.putExtra("cardNum", cardNum);
        setResult(RESULT_OK, data);
        finish();
    }
}
