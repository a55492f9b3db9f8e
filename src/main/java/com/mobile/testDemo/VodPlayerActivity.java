/*
 * Playback page: urlFor builds a by-time address for the past hour and keeps that window in
 * startTime and endTime, while a CameraListActivity result supplies its own window and address.
 * play adds the formatted window under the status line when an address was parsed and the window
 * is not empty.
 */
package com.mobile.testDemo;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录像回放演示：点设置里的摄像头回放它最近一小时的录像，或到 CameraListActivity（回放模式）取地址和起止时间。
 */
public class VodPlayerActivity extends PlayerDemoActivity {
    /**
     * Matches the CameraListActivity result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 2;
    private long startTime;
    private long endTime;

    @Override
    protected String title() {
        return "录像回放";
    }

    @Override
    protected String pickText() {
        return "获取回放地址";
    }

    @Override
    protected String urlFor(String camera) {
        endTime = System.currentTimeMillis();
        // One hour before now, 60 * 60 * 1000 = 3 600 000 ms; both ends are epoch milliseconds in
        // the query.
        startTime = endTime - 60 * 60 * 1000L;
        return "hik://" + camera + "/vodbytime/userid.mp4?channelNo=0&streamType=1&startTime=" + startTime + "&endTime=" + endTime;
    }

    @Override
    protected void onPick() {
        Intent intent = new Intent(this, CameraListActivity.class);
        // 1 selects playback mode in CameraListActivity.
        intent.putExtra("ActivityName", 1);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras give 0; these times are only shown, as the returned address is played
            // unchanged.
            startTime = data.getLongExtra("StartTime", 0);
            endTime = data.getLongExtra("EndTime", 0);
            play(data.getStringExtra("CameraInfo"));
        }
    }

    @Override
    protected void play(String url) {
        super.play(url);
        // Needs a parsed address and a window whose end is after its start; two zero times add no
        // line.
        if (playingUri != null && endTime > startTime) {
            // Second precision in the device's default time zone.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Appended so the connecting text set by super.play stays above the window.
            statusView.append("\n" + f.format(new Date(startTime)) + " 至 " + f.format(new Date(endTime)));
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
