/*
 * Shows the audit details of one cancelled-focus record, which the list screen passes in as the
 * Serializable "bean" extra when its status is tapped. onCreate sets the layout and title and then
 * calls initView, which finds the views and fills them from the bean.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UnfocusPeople;

public class UnfocusReasonActivity extends BaseActivity {
    private TextView deleteReasonView;
    private TextView submitTimeView;
    private TextView submitPeopleView;
    private TextView auditResultView;
    private TextView auditTimeView;
    private TextView auditPeopleView;
    private TextView auditMsgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfocus_people_reason);
        initHead();
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("审核信息");
    }

    @Override
    protected void initView() {
        deleteReasonView = (TextView) findViewById(R.id.tv_delete_reason);
        submitTimeView = (TextView) findViewById(R.id.tv_submit_time);
        submitPeopleView = (TextView) findViewById(R.id.tv_submit_people);
        auditResultView = (TextView) findViewById(R.id.tv_audit_result);
        auditTimeView = (TextView) findViewById(R.id.tv_audit_time);
        auditPeopleView = (TextView) findViewById(R.id.tv_audit_people);
        auditMsgView = (TextView) findViewById(R.id.tv_audit_msg);
        Intent intent = getIntent();
        UnfocusPeople.RowsBean bean = (UnfocusPeople.RowsBean) intent.getSerializableExtra("bean");
        fillReason(bean);
    }

    public void fillReason(UnfocusPeople.RowsBean bean) {
        // Pending status "0" hides the parent rows of the four audit fields because no audit has
        // happened yet. "1" and "2" set the result text, and any other status leaves it unset.
        if (TextUtils.equals(bean.getAuditStatus(), "0")) {
            ((View) auditResultView.getParent()).setVisibility(View.GONE);
            ((View) auditMsgView.getParent()).setVisibility(View.GONE);
            ((View) auditPeopleView.getParent()).setVisibility(View.GONE);
            ((View) auditTimeView.getParent()).setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.getAuditStatus(), "1")) {
            auditResultView.setText("审核通过");
        } else if (TextUtils.equals(bean.getAuditStatus(), "2")) {
            auditResultView.setText("审核不通过");
        }

        // These fields are filled for every status; with "0" the audit values go into rows that
        // are hidden.
        deleteReasonView.setText(bean.getReason());
        submitTimeView.setText(bean.getCancelDate());
        submitPeopleView.setText(bean.getCreateUser());
        auditTimeView.setText(bean.getAuditDate());
        auditPeopleView.setText(bean.getUpdateUser());
        auditMsgView.setText(bean.getAuditComment());


    }
}
