/*
 * Displays the audit record of a deleted place. showAuditInfo fills labelled text views from a
 * PlaceAuditInfo and hides the audit-result rows while the audit is still pending. The activity is
 * registered with LifecycleDispatcher under its presenter's class name once the base context is
 * attached.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.PlaceAuditInfo;
import com.elrerel.place.presenter.activity.DeletedPlaceReasonActivityPresenter;

/**
 * 名称：屏蔽场所审核信息界面
 */
@Route(path = "/palce/delete/reason")
public class DeletedPlaceReasonActivity extends BaseActivity {

    private TextView deleteReasonView, submitTimeView, submitPeopleView, auditResultView, auditTimeView, auditPeopleView, auditMsgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deleted_place_reason);
        initHead();
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, DeletedPlaceReasonActivityPresenter.class.getCanonicalName());
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("审核信息");
    }

    @Override
    protected void initView() {
        deleteReasonView = findViewById(R.id.tv_delete_reason);
        submitTimeView = findViewById(R.id.tv_submit_time);
        submitPeopleView = findViewById(R.id.tv_submit_people);
        auditResultView = findViewById(R.id.tv_audit_result);
        auditTimeView = findViewById(R.id.tv_audit_time);
        auditPeopleView = findViewById(R.id.tv_audit_people);
        auditMsgView = findViewById(R.id.tv_audit_msg);
    }

    /**
     * @Description：展示审核内容
     */
    public void showAuditInfo(PlaceAuditInfo info) {
        // The audit status selects the layout. "0" hides the parent rows of the result, comment,
        // auditor and audit-time views. "1" and "2" set the pass or fail label. Any other value
        // leaves the result text as it is. All the text fields are filled whatever the status is.
        if (TextUtils.equals(info.getAuditStatus(), "0")) {
            ((View)auditResultView.getParent()).setVisibility(View.GONE);
            ((View)auditMsgView.getParent()).setVisibility(View.GONE);
            ((View)auditPeopleView.getParent()).setVisibility(View.GONE);
            ((View)auditTimeView.getParent()).setVisibility(View.GONE);
        } else if (TextUtils.equals(info.getAuditStatus(), "1")) {
            auditResultView.setText("审核通过");
        } else if (TextUtils.equals(info.getAuditStatus(), "2")) {
            auditResultView.setText("审核不通过");
        }
        deleteReasonView.setText(info.auditDelReason);
        submitTimeView.setText(info.getAuditSubmitDate());
        submitPeopleView.setText(info.getAuditSubmiter());
        auditTimeView.setText(info.getAuditDate());
        auditPeopleView.setText(info.getAuditor());
        auditMsgView.setText(info.getAuditComment());
    }


}
