/*
 * Hosts a people-detail fragment for the route "/app/people_infodetail". onCreate reads id, pId,
 * title and showModifyButton from the launching intent, then adds a PeopleManageDetailFragment
 * into R.id.fragmentContent, passing it only the title. Public fields and the setCenterText and
 * setRightButton helpers leave this state and the header open to code holding the activity.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleManageDetailFragment;

@Route(path = "/app/people_infodetail")
public class PeopleInfoDetailActivity extends BaseActivity {

	public String id, pId;
	public String title;
	public ViewGroup contentRoot;
	/**
	 * Starts true and is overwritten in onCreate; a missing "showModifyButton" extra also yields
	 * true.
	 */
	public boolean showModifyButton = true;

	/**
	 * These filter fields start as empty strings and nothing in this class assigns them; being
	 * public, other code holding the activity can read or set them.
	 */
	public String visitType = "";
	public String visitUser = "";
	public String visitStartTime = "";
	public String visitEndTime = "";
	public String helpType = "";
	public String helpDepartment = "";
	public String helpStartDate = "";
	public String helpEndDate = "";
	public String extraFilter = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment_content);
		id = getIntent().getStringExtra("id");
		pId = getIntent().getStringExtra("pId");

		title = getIntent().getStringExtra("title");
		showModifyButton = getIntent().getBooleanExtra("showModifyButton",
				true);
		initHead();
		initView();

		// A recreated activity gets its fragment back from the fragment manager, so adding only on
		// a fresh start avoids stacking a second copy.
		if (savedInstanceState == null) {
			PeopleManageDetailFragment fragement = new PeopleManageDetailFragment();
			Bundle bundle = new Bundle();
			// Only the title goes into the fragment arguments; id and pId stay on the activity
			// fields.
			bundle.putString("title", title);
			fragement.setArguments(bundle);
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.pop_enter_anim,
							R.anim.pop_exit_anim)
					.add(R.id.fragmentContent, fragement).commit();
		}
	}

	public void setCenterText(String centerText) {
		// String.format("%s", null) gives the text "null", so a null argument is shown literally.
		getCenterTextView().setText(String.format("%s", centerText));
		getCenterTextView().setTextColor(Color.WHITE);
	}

	public void setRightButton(String right, OnClickListener onClick) {
		Button right1 = getRightButton1();
		right1.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		right1.setText(right);
		right1.setTextColor(Color.WHITE);
		right1.setTextSize(14);
		right1.setOnClickListener(onClick);
		// Only GONE is switched to VISIBLE; a button left INVISIBLE keeps that state.
		if (right1.getVisibility() == View.GONE) {
			right1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView() {
		contentRoot = (ViewGroup) findViewById(android.R.id.content);

	}

	@Override
	protected void initHead() {

	}
}
