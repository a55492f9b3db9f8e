/*
 * Menu screen whose click handler maps each of three button ids to starting the live, VOD or file
 * player activity, and it ignores any other id. onCreate only inflates the layout and registers no
 * listener itself.
 */
package com.mobile.testDemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrerel.grid.R;

public class DemosActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_demos);
	}

	@Override
	public void onClick(View v) {
		// Each case starts a new activity without finishing this one, so the back button returns
		// to this menu.
		switch (v.getId()) {
		case R.id.demo_live:
			goToLive();
			break;
		case R.id.demo_vod:
			goToVodPlayer();
			break;
		case R.id.demo_file:
			goToFilePlayer();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跳转至vod播放器
	 */
	private void goToVodPlayer() {
		startActivity(new Intent(this, VodPlayerActivity.class));
	}
	
	/**
	 * 跳转至直播
	 */
	private void goToLive() {
		startActivity(new Intent(this, LivePlayerActivity.class));
	}
	
	/**
	 * 跳转至文件播放器
	 */
	private void goToFilePlayer() {
		startActivity(new Intent(this, FilePlayerActivity.class));
	}
}
