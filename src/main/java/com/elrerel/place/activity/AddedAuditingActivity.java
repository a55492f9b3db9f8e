/*
 * Shows the audit record of a newly added place, either from a row passed in the intent under
 * "bean" or, when that extra is absent, by asking the registered presenter to load it for the
 * intent's "id". Both fillAuditInfo overloads apply the same status rule and then copy submit and
 * audit fields into the six text views that initView looks up.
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
import com.elrerel.commonlib.bean.response.AddedPeople;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.PlaceAddedAudit;
import com.elrerel.place.presenter.activity.AddedAuditingActivityPresenter;

/**
 *
 * 新增场所审核信息
 */
@Route(path = "/place/added_auditing")
public class AddedAuditingActivity extends BaseActivity {
	private TextView submitTimeView;
	private TextView submitPeopleView;
	private TextView auditResultView;
	private TextView auditTimeView;
	private TextView auditPeopleView;
	private TextView auditMsgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_added_auditing);
		initHead();
		initView();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// attachBaseContext runs before onCreate, so this registration is already in place when
		// initView later calls findHandler for this activity.
		LifecycleDispatcher.registerActivity(this, AddedAuditingActivityPresenter.class.getCanonicalName());
	}

	@Override
	protected void initHead() {
		getCenterTextView().setText("审核信息");
	}

	@Override
	protected void initView() {
		submitTimeView = (TextView) findViewById(R.id.tv_submit_time);
		submitPeopleView = (TextView) findViewById(R.id.tv_submit_people);
		auditResultView = (TextView) findViewById(R.id.tv_audit_result);
		auditTimeView = (TextView) findViewById(R.id.tv_audit_time);
		auditPeopleView = (TextView) findViewById(R.id.tv_audit_people);
		auditMsgView = (TextView) findViewById(R.id.tv_audit_msg);

		// The added-place list in this document opens this route with only "id", so from there
		// bean is null and the presenter branch is taken.
		AddedPeople.RowsBean bean = (AddedPeople.RowsBean) getIntent().getSerializableExtra("bean");
		if (null != bean) {
			fillAuditInfo(bean);
		} else {
			((AddedAuditingActivityPresenter) LifecycleDispatcher
					.findHandler(this))
					.createAuditInfo(getIntent().getStringExtra("id"));
		}
	}


	/**
	 * Status "0" (pending) hides the rows holding result, message, auditor and audit time by
	 * hiding each text view's parent. "1" and "2" write the approved or rejected label, and any
	 * other value leaves the result text unchanged. The remaining fields are set in every case,
	 * including text that goes into hidden rows.
	 */
	public void fillAuditInfo(AddedPeople.RowsBean bean) {
		if (TextUtils.equals(bean.getAddAuditStatus(), "0")) {
			((View)auditResultView.getParent()).setVisibility(View.GONE);
			((View)auditMsgView.getParent()).setVisibility(View.GONE);
			((View)auditPeopleView.getParent()).setVisibility(View.GONE);
			((View)auditTimeView.getParent()).setVisibility(View.GONE);
		} else if (TextUtils.equals(bean.getAddAuditStatus(), "1")) {
			auditResultView.setText("审核通过");
		}else if (TextUtils.equals(bean.getAddAuditStatus(), "2")) {
			auditResultView.setText("审核不通过");
		}
		submitTimeView.setText(bean.getAddDate());
		submitPeopleView.setText(bean.getCreateUser());
		auditTimeView.setText(bean.getAddAuditDate());
		auditPeopleView.setText(bean.getUpdateUser());
		auditMsgView.setText(bean.getAddAuditComment());
	}

	/**
	 * Status handling matches the row overload, but submit time, submitter and auditor come from
	 * the audit object's own submit and auditor fields instead of add date, creator and updater.
	 */
	public void fillAuditInfo(PlaceAddedAudit bean) {
		if (TextUtils.equals(bean.getAddAuditStatus(), "0")) {
			((View)auditResultView.getParent()).setVisibility(View.GONE);
			((View)auditMsgView.getParent()).setVisibility(View.GONE);
			((View)auditPeopleView.getParent()).setVisibility(View.GONE);
			((View)auditTimeView.getParent()).setVisibility(View.GONE);
		} else if (TextUtils.equals(bean.getAddAuditStatus(), "1")) {
			auditResultView.setText("审核通过");
		}else if (TextUtils.equals(bean.getAddAuditStatus(), "2")) {
			auditResultView.setText("审核不通过");
		}

		submitTimeView.setText(bean.getAddAuditSubmitDate());
		submitPeopleView.setText(bean.getAddAuditSubmiter());
		auditTimeView.setText(bean.getAddAuditDate());
		auditPeopleView.setText(bean.getAddAuditor());
		auditMsgView.setText(bean.getAddAuditComment());

	}
}
