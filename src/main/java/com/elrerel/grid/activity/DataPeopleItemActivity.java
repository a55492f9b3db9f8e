/*
 * Hosts a FlowTrackFragment titled 流动轨迹 in the ll_containt container of the fragment_normal
 * layout, and keeps the id extra it was started with in the public personId field.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.FlowTrackFragment;

public class DataPeopleItemActivity extends BaseActivity {
	private FlowTrackFragment trajectoryFragment;
	public String personId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.fragment_normal);

	}

	@Override
	protected void initHead() {
		getCenterTextView().setText("流动轨迹");
	}

	@Override
	protected void initView() {
		// Set before the fragment is added; becomes null when the intent carries no id extra,
		// replacing the empty default.
		personId = getIntent().getStringExtra("id");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		trajectoryFragment = new FlowTrackFragment();
		if (trajectoryFragment != null) {
			ft.add(R.id.ll_containt, trajectoryFragment, trajectoryFragment.getClass().getName());
		}
		ft.commit();
	}
}
