/*
 * Runs one on-site check on a map: a saved Record arrives as JSON in the record extra, and its
 * track is drawn, or location permission is requested when there is none.
 * RecordingProblemsActivity is opened with request 111 to add a problem at the current position,
 * or with request 222 when an exception point on the map is tapped for editing. onActivityResult
 * copies item and media into the helper's exception beans. Ending the check either previews the
 * built orbit or stops locating and returns it to the caller as JSON under viewXcOrbits with
 * RESULT_OK. The lifecycle methods forward to the map view and TrackMapHelper.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.TextureMapView;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Record;
import com.elrerel.grid.bean.response.ViewXcOrbit;
import com.elrerel.grid.util.TrackMapHelper;

import java.util.List;

public class BeginScreenTrackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when no record extra arrived or parsing failed; then no saved track is drawn.
     */
    private Record record = null;
    private TextureMapView mapView;
    private TrackMapHelper trackHelper;
    private Button endTrackButton, recordProblemButton;
    /**
     * Raw JSON from the record extra, passed on unchanged to the problem and preview screens.
     */
    private String recordJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_screen);
        Intent rawIntent = getIntent();
        if (rawIntent != null) {
            recordJson = rawIntent.getStringExtra("record");
        }
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        getCenterTextView().setText("开始检查");
        // Back asks before leaving; the confirm action sits in the negative slot and finishes
        // without setResult, so the caller gets no result and nothing is saved.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("是否结束检查，不会保存检查结果?");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void initView() {
        endTrackButton = (Button) findViewById(R.id.btn_end_screen_tack);
        recordProblemButton = (Button) findViewById(R.id.btn_record_problem);
        endTrackButton.setOnClickListener(this);
        recordProblemButton.setOnClickListener(this);

        mapView = (TextureMapView) findViewById(R.id.mapView);
        // 隐藏缩放控件
        mapView.showZoomControls(false);

        // The helper draws on mapView and holds the tracking state that the lifecycle methods
        // below pause, resume and stop.
        trackHelper = new TrackMapHelper(mapView, this);

        // A parse failure is only printed, which leaves record null.
        try {
           record= JsonUtil.getInstance().fromJson(recordJson, Record.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (record != null) {
            trackHelper.addRecordPoint(record);//添加一条轨迹
        } else {
            trackHelper.requestLocationPermission();
        }

        // Tapping an exception point opens the problem screen with that point; its edits return as
        // request 222.
        trackHelper.setExceptionListener(new TrackMapHelper.ExceptionListener() {
            @Override
            public void onExceptionSelected(ViewXcOrbit.ExceptionsBean bean) {
                Logger.debug(JsonUtil.getInstance().toJson(bean) + "-------------------------修改异常点原始数据", new Object[0]);

                Intent intent = new Intent(context, RecordingProblemsActivity.class);
                intent.putExtra("record", recordJson);
                intent.putExtra("exceptionsBean", bean);
                startActivityForResult(intent, 222);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view needs its own lifecycle calls, and tracking pauses while the screen is
        // hidden and resumes with it.
        mapView.onPause();
        trackHelper.pauseTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        trackHelper.resumeTracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Locating is stopped and the helper cleared when the screen is destroyed.
        trackHelper.stopLocating();
        trackHelper.clearAll();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_end_screen_tack:
                //结束检查
                showEndTrackDialog();
                break;
            case R.id.btn_record_problem:
                //开始录制检查问题
                Intent intent = new Intent(context, RecordingProblemsActivity.class);
                intent.putExtra("record", recordJson);
                // When this returns, onActivityResult marks a new problem at the current position.
                startActivityForResult(intent, 111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new problem: the helper marks a point at the current position first, then item and
        // media are copied from the returned bean; if no bean came back, the point keeps no
        // details.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            ViewXcOrbit.ExceptionsBean exceptionsBean = trackHelper.markCurrentProblem();
            ViewXcOrbit.ExceptionsBean exceptionsBean1 = (ViewXcOrbit.ExceptionsBean) data.getSerializableExtra("exceptionsBean");

            Logger.debug(JsonUtil.getInstance().toJson(exceptionsBean1) + "-------------------------新增异常点", new Object[0]);

            if (exceptionsBean1 != null) {
                exceptionsBean.setItem(exceptionsBean1.getItem());
                exceptionsBean.setVideos(exceptionsBean1.getVideos());
                exceptionsBean.setAudios(exceptionsBean1.getAudios());
                exceptionsBean.setImages(exceptionsBean1.getImages());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 222) {
            ViewXcOrbit.ExceptionsBean exceptionsBean1 = (ViewXcOrbit.ExceptionsBean) data.getSerializableExtra("exceptionsBean");

            List<ViewXcOrbit.ExceptionsBean> exceptions = trackHelper.getExceptions();

            Logger.debug(JsonUtil.getInstance().toJson(exceptionsBean1) + "-------------------------修改异常点", new Object[0]);

            // Without both a list and a returned bean there is nothing to match.
            if (exceptions == null || exceptionsBean1 == null) {
                return;
            }

            // Ids are compared with TextUtils.equals, which is null-safe; only the first match is
            // updated.
            for (ViewXcOrbit.ExceptionsBean exceptionsBean : exceptions) {
                if (TextUtils.equals(exceptionsBean.getId(), exceptionsBean1.getId())) {
                    exceptionsBean.setItem(exceptionsBean1.getItem());
                    exceptionsBean.setVideos(exceptionsBean1.getVideos());
                    exceptionsBean.setAudios(exceptionsBean1.getAudios());
                    exceptionsBean.setImages(exceptionsBean1.getImages());
                    break;
                }
            }
        }
    }

    private void showEndTrackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否结束检查，并保存检查结果?");
        builder.setNegativeButton("预览", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Preview builds the orbit without stopping locating, so the check can go on after
                // the preview screen closes.
                ViewXcOrbit viewXcOrbit = trackHelper.buildOrbit();

                Intent intent = new Intent(BeginScreenTrackActivity.this, RecordingPreviewActivity.class);
                intent.putExtra("viewXcOrbit", viewXcOrbit);
                intent.putExtra("record", recordJson);
                startActivity(intent);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Locating stops before the orbit is built, so it holds the final track; desc is
                // copied from the record when there is one.
                trackHelper.stopLocating();
                ViewXcOrbit viewXcOrbit = trackHelper.buildOrbit();

                if (record != null) {
                    viewXcOrbit.setDesc(record.getDesc());
                }

                Intent data = new Intent();
                data.putExtra("viewXcOrbits", JsonUtil.getInstance().toJson(viewXcOrbit));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        builder.show();
    }
}
