/*
 * Shows a route on a map from a list of coordinates. start() puts the list in a nested Bundle
 * under "bundle"/"list" and launches the screen. onCreate reads it back and passes it to a
 * RouteMapFragment held in the R.id.fragment container.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.RouteMapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图轨迹
 */
public class MapTrackActivity extends BaseActivity {
    private RouteMapFragment trackFragment;
    private List<LatLng> trackPoints;

    /**
     * The cast needs the caller's list to be an ArrayList of Parcelable LatLng values. The two
     * keys, "bundle" and "list", must match the ones onCreate reads.
     */
    public static void start(Context context,List<LatLng> list) {
        Intent intent = new Intent(context, MapTrackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_track);
        initHead();
        initView();

        // A fragment is added only on the first creation. After recreation the fragment manager
        // has restored the old one, which is looked up by container id instead.
        if (savedInstanceState == null) {
            trackFragment = new RouteMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, trackFragment).commit();
        } else {
            // 重建时取回已恢复的地图页
            trackFragment = (RouteMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
        // Points are read from the launching intent on every creation, including recreation, so
        // the restored fragment gets them again. This depends on the activity being started
        // through start(), which supplies the extra.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        trackPoints = bundle.getParcelableArrayList("list");
        trackFragment.setPoints(trackPoints);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initHead() {

    }
}
