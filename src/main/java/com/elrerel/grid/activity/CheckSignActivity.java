/*
 * Shows one day's attendance sign-in record on a Baidu map. attachBaseContext registers a
 * presenter with LifecycleDispatcher; onCreate looks it up and asks it to load the record for the
 * "dateStr" extra. The public setInitData and showUnsigned update the screen: labels, a circle of
 * the allowed radius around the configured point, and, once a sign time exists, a marker at the
 * sign point plus a status text on the disabled button. Status comes from the server's status code
 * unless it is -1, when it is derived from lateness and distance against the radius. Tapping a map
 * marker opens a dialog with the detailed status.
 */
package com.elrerel.grid.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.github.library.Button.SwitchButton;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SignInit;
import com.elrerel.grid.presenter.activity.CheckSignActivityPresenter;

public class CheckSignActivity extends BaseActivity {
    private TextView nameText;
    private TextView dateText;
    private TextView workTimeText;
    private SwitchButton switchButton;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    /**
     * Held so a redraw can remove the previous sign marker first.
     */
    private Overlay signMarker;
    /**
     * Non-null after the first draw; drawCircle does nothing once it is set, so the circle and
     * center icon are drawn only once.
     */
    private Overlay circleOverlay;
    private Button submitButton;
    private TextView groupText;
    /**
     * Latest loaded record, read by the marker click listener and every status calculation.
     */
    private SignInit signInit;
    private String dateStr;
    private BitmapDescriptor centerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sign);
        initHead();
        initView();
        dateStr = getIntent().getStringExtra("dateStr");
        // findHandler works here because attachBaseContext, which runs before onCreate, registered
        // this presenter class; the cast depends on that registration.
        CheckSignActivityPresenter presenter =
                (CheckSignActivityPresenter) LifecycleDispatcher.findHandler(this);
        presenter.loadSignInit(dateStr);
        String ds = DateUtils.formatDate(dateStr);
        // Falls back to the raw dateStr when formatting yields an empty string.
        dateText.setText(TextUtils.isEmpty(ds) ? dateStr : ds);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("属地签到");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        nameText = findViewById(R.id.tv_name);
        dateText = findViewById(R.id.tv_current_date);
        workTimeText = findViewById(R.id.tv_workTime);
        switchButton = findViewById(R.id.btn_switch);
        groupText = findViewById(R.id.tv_sign_group);
        submitButton = findViewById(R.id.btn_submit);
        mapView = findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.d("signlog", "onMarkerClick1");
                // Opens the dialog only for a loaded, signed record; any marker counts, including
                // the circle-center icon. Returning false leaves the map's default marker handling
                // in place.
                if (signInit != null && !TextUtils.isEmpty(signInit.getStartSignTime())) {
                    Log.d("signlog", "onMarkerClick2");
                    showSignEndDialog(signInit);
                }
                return false;
            }
        });
        // Hides the map's second child view when it is an image or a zoom control.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // The map stays hidden until drawCircle shows it, so a record with X equal to 0.0 leaves
        // it invisible.
        mapView.setVisibility(View.INVISIBLE);
    }

    private void drawCircle(LatLng point, int radius) {
        if (circleOverlay == null) {
            Log.d("signlog", "drawCircle " + JsonUtil.getInstance().toJson(point));
            //构造圆形图层选项
            CircleOptions circleOptions = new CircleOptions()
                    .center(point)
                    .radius(radius)
                    .fillColor(getResources().getColor(R.color.tran_blue))
                    .stroke(new Stroke(1, getResources().getColor(R.color.blue_click)));
            //在地图上显示圆形图层
            circleOverlay = mapView.getMap().addOverlay(circleOptions);
            // Centers the camera on the configured point at zoom 18.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            centerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.circle_center);
            // Anchor 0.5/0.5 centers the icon on the point.
            MarkerOptions markerOptions = new MarkerOptions().position(point).icon(centerIcon).anchor(0.5f, 0.5f);
            baiduMap.addOverlay(markerOptions);
            mapView.setVisibility(View.VISIBLE);
        }
    }

    private void drawSignMarker(SignInit signInit) {
        // An X of 0.0 is treated as having no configured location, so no marker is drawn.
        if (signInit == null || signInit.getX() == 0.0) return;
        if (signMarker != null) {
            signMarker.remove();
        }
        BitmapDescriptor icon = null;
        // Status is read from the field, not the parameter; setInitData assigns both from the same
        // object.
        if (this.signInit != null && !TextUtils.isEmpty(this.signInit.getStartSignTime())) {
            // A server status other than -1 picks the icon directly: 1 is normal, any other value
            // is the error icon.
            if (this.signInit.getStatus() != -1) {
                if (this.signInit.getStatus() == 1) {
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.normal_sign);
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.error_sign);
                }
            } else {
                // Status -1: on time and within radius is normal; late, or farther than R, is an
                // error. Example: R 100 m, sign point 150 m away gives 100 < 150, so error; at
                // exactly 100 m this check shows normal.
                if (DateUtils.isOnTime(this.signInit.getStartSignTime(), this.signInit.getStartworkTime())) {
                    // LatLng takes latitude then longitude, so Y/StartSignY are latitudes and
                    // X/StartSignX longitudes.
                    if (this.signInit.getR() < DistanceUtil.getDistance(new LatLng(this.signInit.getY(), this.signInit.getX()), new LatLng(this.signInit.getStartSignY(), this.signInit.getStartSignX()))) {
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.error_sign);
                    } else {
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.normal_sign);
                    }
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.error_sign);
                }
            }
            // Anchor 0.5/0.2 puts the point at the icon's horizontal center, a fifth of the way
            // down.
            MarkerOptions options = new MarkerOptions().position(new LatLng(signInit.getStartSignY(), signInit.getStartSignX())).icon(icon).perspective(true).anchor(0.5f, 0.2f);
            signMarker = baiduMap.addOverlay(options);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(signInit.getStartSignY(), signInit.getStartSignX())).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration must precede onCreate so the presenter lookup there finds a handler.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.CheckSignActivityPresenter");
    }

    public void setInitData(SignInit signInit) {
        Log.d("signlog", "setInitDate " + JsonUtil.getInstance().toJson(signInit));
        this.signInit = signInit;
        // signInit is dereferenced without a check, so a null record throws here.
        groupText.setText("签到组：" + signInit.getName());
        workTimeText.setText("上班时间：" + signInit.getStartworkTime() + "-" + signInit.getOffworkTime());
        nameText.setText(signInit.getUserName());
        // The circle is drawn only for a nonzero X, matching the guard in drawSignMarker.
        if (signInit.getX() != 0.0) {
            LatLng point = new LatLng(signInit.getY(), signInit.getX());
            //周边半径
            int radius = signInit.getR();
            drawCircle(point, radius);
        }
        if (TextUtils.isEmpty(signInit.getStartSignTime())) {
            submitButton.setText("未签到");
        } else {
            drawSignMarker(signInit);
            StringBuilder builder = new StringBuilder();
            builder.append(this.signInit.getStartSignTime());
            builder.append(" ");
            // Builds text like "08:55  正常签到": a known server status adds a second space, while the
            // -1 branch yields "08:55 正常签到". At a distance exactly equal to R, this branch shows
            // 异常签到.
            if (this.signInit.getStatus() != -1) {
                if (this.signInit.getStatus() == 1) {
                    builder.append(" ");
                    builder.append("正常签到");
                } else {
                    builder.append(" ");
                    builder.append("异常签到");
                }
            } else {
                if (DateUtils.isOnTime(this.signInit.getStartSignTime(), this.signInit.getStartworkTime())) {
                    if (this.signInit.getR() > DistanceUtil.getDistance(new LatLng(this.signInit.getY(), this.signInit.getX()), new LatLng(this.signInit.getStartSignY(), this.signInit.getStartSignX()))) {
                        builder.append("正常签到");
                    } else {
                        builder.append("异常签到");
                    }
                } else {
                    builder.append("异常签到");
                }
            }
            submitButton.setText(builder.toString());
            // Once signed, the button only shows the result and cannot be pressed.
            submitButton.setEnabled(false);
        }
    }

    public void showUnsigned() {
        submitButton.setText("未签到");
    }

    public void showSignEndDialog(SignInit inf) {
        // Also replaces the field, because the -1 branches below read from the field, not from
        // inf.
        this.signInit = inf;
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_sign_end, null, false);
        TextView tvSignTime = layout.findViewById(R.id.tv_sign_time);
        TextView tvSignLocation = layout.findViewById(R.id.tv_sign_location);
        TextView tvSignRemarks = layout.findViewById(R.id.tv_remarks);
        tvSignTime.setText(inf.getStartSignTime());
        tvSignLocation.setText(inf.getStartSignLocation());
        tvSignRemarks.setText(inf.getStartMemo());
        TextView tvSignStatus = layout.findViewById(R.id.tv_sign_status);
        //1正常,2异地,3迟到,4异地迟到,-1时按上班时间和距离判断
        if (inf.getStatus() != -1) {
            // Status values other than -1 and 1 through 4 leave the status view with its layout
            // text.
            if (inf.getStatus() == 1) {
                tvSignStatus.setText("正常签到");
            } else if (inf.getStatus() == 2) {
                tvSignStatus.setText("异地签到");
                tvSignStatus.setTextColor(getResources().getColor(R.color.red));
            } else if (inf.getStatus() == 3) {
                tvSignStatus.setText("迟到签到");
                tvSignStatus.setTextColor(getResources().getColor(R.color.red));
            } else if (inf.getStatus() == 4) {
                tvSignStatus.setText("异地且迟到");
                tvSignStatus.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            //未迟到时,签到点在周边范围内为正常,否则为异地
            if (DateUtils.isOnTime(this.signInit.getStartSignTime(), this.signInit.getStartworkTime())) {
                // On time: strictly inside the radius is normal; at or beyond R it is off-site.
                if (this.signInit.getR() > DistanceUtil.getDistance(new LatLng(this.signInit.getY(), this.signInit.getX()), new LatLng(this.signInit.getStartSignY(), this.signInit.getStartSignX()))) {
                    tvSignStatus.setText("正常签到");
                } else {
                    tvSignStatus.setText("异地签到");
                    tvSignStatus.setTextColor(getResources().getColor(R.color.red));
                }
            } else {//迟到时比较周边范围,超出范围则异地且迟到
                // Late: inside the radius is a late sign-in; at or beyond R it is both off-site
                // and late.
                if (this.signInit.getR() > DistanceUtil.getDistance(new LatLng(this.signInit.getY(), this.signInit.getX()), new LatLng(this.signInit.getStartSignY(), this.signInit.getStartSignX()))) {
                    tvSignStatus.setText("迟到签到");
                    tvSignStatus.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvSignStatus.setText("异地且迟到");
                    tvSignStatus.setTextColor(getResources().getColor(R.color.red));
                }
            }
        }
        layout.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The window is sized after show; width is two thirds of the screen with integer division
        // first, e.g. 1080 / 3 * 2 = 720.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(this) / 3 * 2;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view needs the activity's pause, resume and destroy passed on to it.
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
}
