package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.TextureMapView;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Record;
import com.elrerel.grid.bean.response.ViewXcOrbit;
import com.elrerel.grid.util.TrackMapHelper;

import java.util.List;

/**
 * 查看上报 轨迹 地图预览
 */
public class PreviewScreenTrackActivity extends BaseActivity {
    private TextureMapView mapView;
    private TrackMapHelper trackHelper;
    private String recordJson;
    /**
     * Taken from the "ser" extra, and replaced when a "js2viewXcOrbit" JSON string is supplied.
     */
    private ViewXcOrbit orbit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_screen_track);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        getCenterTextView().setText("检查轨迹");
    }

    @Override
    protected void initView() {
        mapView = findViewById(R.id.mapView);
        trackHelper = new TrackMapHelper(mapView, this);
        trackHelper.setExceptionListener(new TrackMapHelper.ExceptionListener() {
            @Override
            public void onExceptionSelected(ViewXcOrbit.ExceptionsBean exceptionsBean) {
                // Request code 222 is the one checked in onActivityResult.
                Logger.log(JsonUtil.getInstance().toJson(exceptionsBean) + "-------------------------修改异常点原始数据", new Object[0]);
                Intent intent = new Intent(context, RecordingProblemsActivity.class);
                intent.putExtra("record", recordJson);
                intent.putExtra("exceptionsBean", exceptionsBean);
                intent.putExtra("prew", "prew");
                startActivityForResult(intent, 222);
            }
        });

        // Sent to the edit screen as "record"; rebuilt below when the orbit comes from JSON.
        recordJson = getIntent().getStringExtra("record");
        orbit = (ViewXcOrbit) getIntent().getSerializableExtra("ser");
        String orbitStr = getIntent().getStringExtra("js2viewXcOrbit");
        // A JSON orbit wins over the serialized one. If parsing yields null, orbit is null and
        // nothing is drawn.
        if (!TextUtils.isEmpty(orbitStr)) {
            orbit = JsonUtil.getInstance().fromJson(orbitStr, ViewXcOrbit.class);
            if (orbit != null) {
                // The orbit is forced to wgs84, and a Record is rebuilt from its file server and
                // coordinate groups so the edit screen gets matching data.
                orbit.setZuobiaoxi("wgs84");    // 修改轨迹使用的坐标系
                Record record = new Record();
                record.setFileServer(orbit.getFileServer());
                record.setZbGroups(orbit.getZbGroups());
                recordJson = JsonUtil.getInstance().toJson(record);
            }
        }

        if (orbit != null) {
            // Only the exact string "wgs84" switches the helper to WGS84 coordinates.
            if (TextUtils.equals(orbit.getZuobiaoxi(), "wgs84")) trackHelper.setCoordConvert(true);
            // The flag is set before drawing so the drawing uses it. Locating is never started
            // here, so no current position is shown.
            trackHelper.loadOrbit(orbit);
            trackHelper.refreshTrack(true);
            trackHelper.drawMarkers();
        }
    }

    @Override
    protected void onPause() {
        // The map view gets each lifecycle call after the activity's own.
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 222) {
            ViewXcOrbit.ExceptionsBean bean = (ViewXcOrbit.ExceptionsBean) data.getSerializableExtra("exceptionsBean");
            List<ViewXcOrbit.ExceptionsBean> list = orbit.getExceptions();
            Logger.log(JsonUtil.getInstance().toJson(bean) + "-------------------------修改异常点", new Object[0]);
            // Nothing changes when either the list or the returned bean is null.
            if (list == null || bean == null) return;
            for (ViewXcOrbit.ExceptionsBean item : list) {
                // Only the first exception with a matching id is updated in place, and the loop
                // stops there. With no match the orbit is unchanged.
                if (TextUtils.equals(item.getId(), bean.getId())) {
                    item.setItem(bean.getItem());
                    item.setVideos(bean.getVideos());
                    item.setAudios(bean.getAudios());
                    item.setImages(bean.getImages());
                    break;
                }
            }
        }
    }
}
