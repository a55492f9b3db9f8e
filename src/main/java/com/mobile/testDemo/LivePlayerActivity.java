/*
 * Live-view page: the base list shows configured cameras and urlFor turns a "host:port" entry into
 * a live-stream address; the button asks CameraListActivity for a camera in live mode and plays
 * the CameraInfo it returns.
 */
package com.mobile.testDemo;

import android.app.Activity;
import android.content.Intent;

/**
 * 直播演示：点设置里的摄像头直接播它的直播流，或到 CameraListActivity（直播模式）取地址再播。
 */
public class LivePlayerActivity extends PlayerDemoActivity {
    /**
     * Matches the CameraListActivity result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected String title() {
        return "直播";
    }

    @Override
    protected String pickText() {
        return "获取直播地址";
    }

    @Override
    protected String urlFor(String camera) {
        // The "host:port" entry is placed into a fixed path and query.
        return "hik://" + camera + "/live/main/ch01?userId=1&channelNo=0&streamType=1";
    }

    @Override
    protected void onPick() {
        Intent intent = new Intent(this, CameraListActivity.class);
        // 0 selects live mode in CameraListActivity.
        intent.putExtra("ActivityName", 0);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results play nothing; a missing CameraInfo reaches play as null,
        // which shows the no-address message.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            play(data.getStringExtra("CameraInfo"));
        }
    }
}
