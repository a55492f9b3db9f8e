/*
 * Runs a location-based attendance sign-in screen on a Baidu map: it draws the sign group's circle
 * and centre, keeps one marker on the user's position, and submits a sign through a confirmation
 * dialog or automatically. Outside callers feed it through applySignInit (the day's SignInit
 * record), setLocation (position updates) and showSignEndDialog (an existing sign). Those paths
 * share signInit, location/address with their cached copies, and the paused flag, which blocks map
 * drawing between onPause and onResume. Signs are sent through the handler found by
 * LifecycleDispatcher, cast to LocationSignActivityPresenter, and a Timer rewrites the button's
 * status text every six seconds until a sign exists. UserOnlineService's auto-sign is switched off
 * from onCreate until onDestroy.
 */
package com.elrerel.grid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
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
import com.calrorio.util.ScreenUtils;
import com.calrorio.json.JsonUtil;
import com.github.library.Button.SwitchButton;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.bean.response.SignInit;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.LocationSignActivityPresenter;
import com.elrerel.grid.util.AutoSignPrefs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 位置签到
 */

public class LocationSignActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Main-thread Handler used only for the 3-second auto-sign retries; onDestroy clears its queue
     * so no retry runs after the screen is gone.
     */
    private Handler handler;
    private TextView nameTv;
    private TextureMapView mapView;
    private TextView groupTv;
    private BaiduMap baiduMap;
    private Button submitButton;
    /**
     * Position shown by the sign marker and read by auto-sign and the status timer; setLocation
     * leaves it unchanged for an off-site (status 2) record, and applySignInit overwrites it with
     * the recorded sign point.
     */
    public LatLng location;
    public String address;
    private TextView worktimeTv, introTv;
    /**
     * Non-null once the range circle exists; drawRange returns early while it is set, so the
     * circle and its camera move happen once per activity.
     */
    private Overlay rangeCircle;
    private View bottomLayout;
    /**
     * Today's sign configuration and record; null until applySignInit or showSignEndDialog runs,
     * and the submit click and marker click do nothing while it is null.
     */
    private SignInit signInit;
    /**
     * Current position marker; refreshSignMarker removes it before adding a new one, so only one
     * stays on the map.
     */
    private Overlay signMarker;
    /**
     * Status timer; cancelled when restarted, when a sign is shown and in onDestroy.
     */
    private Timer timer;

    private SwitchButton switchBtn;
    /**
     * True between onPause and onResume; drawRange and refreshSignMarker skip all map work while
     * it is set.
     */
    private boolean paused;
    /**
     * Last position passed to setLocation, kept even when location itself is held for an off-site
     * record; showSignDialog prefers it over location.
     */
    private LatLng cacheLocation;
    private String cacheAddress;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with the presenter's class name; showSignDialog and
        // autoSignIfInRange later cast the handler from findHandler to that class to submit signs.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.LocationSignActivityPresenter");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Service auto-sign stays off while this screen handles signing; onDestroy turns it back
        // on.
        UserOnlineService.setAutoSignDisabled(true);
        setContentView(R.layout.activity_location_sign);
        initView();
        initHead();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("属地签到");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        nameTv = findViewById(R.id.tv_name);
        worktimeTv = findViewById(R.id.tv_workTime);
        introTv = findViewById(R.id.tv_sign_introduce);
        switchBtn = findViewById(R.id.btn_switch);
        groupTv = findViewById(R.id.tv_sign_group);
        mapView = findViewById(R.id.mapView);
        // Besides hiding the zoom controls, the map's child at index 1 is hidden when it is an
        // ImageView or ZoomControls.
        mapView.showZoomControls(false);
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls))
            child.setVisibility(View.INVISIBLE);

        submitButton = findViewById(R.id.btn_submit);
        bottomLayout = findViewById(R.id.rl_bottom);
        submitButton.setOnClickListener(this);
        // Stays disabled until applySignInit has loaded a SignInit.
        submitButton.setEnabled(false);
        baiduMap = mapView.getMap();

        switchBtn.setOnCheckedChangeListener(this);
        // Restores the switch from the autoSign key of the "sign" preferences, defaulting to off.
        boolean autoSign = getSharedPreferences("sign", MODE_PRIVATE).getBoolean("autoSign", false);
        switchBtn.setCheckedImmediatelyNoEvent(autoSign);
        //查看签到历史
        findViewById(R.id.iv_time_choice).setOnClickListener(this);

        nameTv.setText(UserInfoCache.getUserInfo().getUserName());
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Any marker tap opens the sign details, but only once a sign time exists.
                if (signInit != null && !TextUtils.isEmpty(signInit.getStartSignTime())) {
                    showSignEndDialog(signInit);
                }
                return false;
            }
        });
        // Made visible again by drawRange or refreshSignMarker after they move the camera.
        mapView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning auto-sign on tries a sign at once; that call returns early if signInit is
        // missing or a sign time already exists.
        AutoSignPrefs.setAutoSign(this, isChecked);
        if (isChecked) {
            autoSignIfInRange();
        }
        Toast toast = Toast.makeText(this, isChecked ? "您已开启自动签到！" : "您已关闭自动签到!", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    //绘制工作范围
    private void drawRange(LatLng latLng, int radius) {
        // Draws at most once and not while paused; a first call made while paused draws nothing,
        // so a later call is needed to show the circle.
        if (rangeCircle != null || paused) {
            return;
        }
        Log.d("yeying", "drawCircle " + JsonUtil.getInstance().toJson(latLng));
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(getResources().getColor(R.color.tran_blue))
                .stroke(new Stroke(1, getResources().getColor(R.color.blue_click)));
        // Storing the overlay in rangeCircle is what blocks repeat draws.
        rangeCircle = mapView.getMap().addOverlay(circleOptions);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mapView.setVisibility(View.VISIBLE);
    }


    /**
     * Adds a centre icon anchored at its middle; nothing guards it, so each applySignInit call
     * adds one more.
     */
    private void drawCenterMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.circle_center);
        baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bitmap).anchor(0.5f, 0.5f));
    }

    //更新我的位置
    private void refreshSignMarker() {
        if (paused) {
            return;
        }
        BitmapDescriptor bitmap = null;
        // Nothing is drawn until a location is known.
        if (location != null) {
            if (signMarker != null) {
                signMarker.remove();
            }
            // No sign yet: normal icon while signInit is missing or work has not started, error
            // icon once the start time has passed.
            if (signInit == null || TextUtils.isEmpty(signInit.getStartSignTime())) {//未签到过
                if (signInit == null || DateUtils.isNowBefore(signInit.getStartworkTime())) {
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.normal_sign);
                } else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.error_sign);
                }
            } else {//已签到
                // Signed: a status other than -1 decides (1 normal, anything else error). With -1
                // the icon is normal only if the sign time is before work start and the current
                // location is strictly closer than getR(); e.g. getR() 200 with distance 150 gives
                // normal, distance 200 gives error.
                if (signInit.getStatus() != -1) {
                    if (signInit.getStatus() == 1) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.normal_sign);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.error_sign);
                    }
                } else if (DateUtils.isBefore(signInit.getStartSignTime(), signInit.getStartworkTime())
                        && signInit.getR() > DistanceUtil.getDistance(
                        new LatLng(signInit.getY(), signInit.getX()), location)) {
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.normal_sign);
                } else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.error_sign);
                }
            }
            // Anchor 0.5/0.8 places the icon's lower part on the point.
            signMarker = baiduMap.addOverlay(new MarkerOptions().position(location).icon(bitmap)
                    .anchor(0.5f, 0.8f));


            // Each refresh recentres the map on the location at zoom 18.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(location).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            mapView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Re-enables service auto-sign, drops pending retries and stops the timer so none of them
        // touches destroyed views.
        UserOnlineService.setAutoSignDisabled(false);
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://签到按钮
                if (signInit == null) {
                    return;
                }
                // An off-site record may be signed again, so the dialog opens even when a sign
                // time already exists.
                if (signInit.getStatus() == 2) {//异地
                    showSignDialog();
                    return;
                }
                // For any other status, an existing sign time refuses a second sign with a toast.
                if (!TextUtils.isEmpty(signInit.getStartSignTime())) {
                    ToastUtil2.show(LocationSignActivity.this, "您今天已签到");
                } else {
                    showSignDialog();
                }
                break;
            case R.id.iv_time_choice://查看签到历史
                startActivity(new Intent(this, CalendarSignActivity.class));
                break;
        }
    }

    public void setLocation(LatLng location, String address) {
        // The cache is updated on every call so the dialog submits the newest fix; for an off-site
        // record the marker's location stays on the recorded sign point.
        cacheLocation = location;
        cacheAddress = address;
        if (signInit != null && signInit.getStatus() == 2) {
            return;
        }
        this.location = location;
        this.address = address;
        refreshSignMarker();
    }

    //刷新签到按钮状态
    public void updateSubmitButton() {
        // Grey-blue when signed or before work start, red once work start has passed without a
        // sign. Precondition: signInit is non-null, since the else branch reads it without a
        // check.
        if (signInit != null && !TextUtils.isEmpty(signInit.getStartSignTime())) {
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.color.blue_no_click));
        } else {
            if (DateUtils.isNowBefore(signInit.getStartworkTime())) {
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.color.blue_no_click));
            } else {
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.color.red));
            }
        }
    }

    private void showSignDialog() {
        final String address1;
        // Prefers the cached fix from setLocation and falls back to location, which applySignInit
        // may have set from the recorded sign.
        if (TextUtils.isEmpty(cacheAddress)) {
            address1 = address;
        } else {
            address1 = cacheAddress;
        }
        final LatLng finalLatLng;
        if (cacheLocation == null) {
            finalLatLng = location;
        } else {
            finalLatLng = cacheLocation;
        }
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_sign_comfirm, null, false);
        TextView timeTv = view.findViewById(R.id.tv_sign_time);
        TextView locationTv = view.findViewById(R.id.tv_sign_location);
        TextView statusTv = view.findViewById(R.id.tv_sign_status);//状态
        final EditText remarksTv = view.findViewById(R.id.et_submit);//备注
        timeTv.setText(StringUtils.getCurrentDateTime());
        locationTv.setText(address1);
        // Off-site record: the status is worked out here. Before work start, strictly closer than
        // getR() shows normal, otherwise off-site; after it, closer shows late, otherwise off-site
        // and late.
        if (signInit != null && signInit.getStatus() == 2) {//异地
            if (DateUtils.isNowBefore(signInit.getStartworkTime())) {
                if (signInit.getR() > DistanceUtil.getDistance(new LatLng(signInit.getY(), signInit.getX()), finalLatLng)) {
                    statusTv.setText("正常");
                } else {
                    statusTv.setText("异地");
                    statusTv.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                if (signInit.getR() > DistanceUtil.getDistance(
                        new LatLng(signInit.getY(), signInit.getX()), finalLatLng)) {
                    statusTv.setText("迟到");
                    statusTv.setTextColor(getResources().getColor(R.color.red));
                } else {
                    statusTv.setText("异地且迟到");
                    statusTv.setTextColor(getResources().getColor(R.color.red));
                }
            }

        } else {
            // Otherwise the status is read back from the button text the status timer writes; if
            // none of the four phrases matches, the layout's default status stays.
            if (submitButton.getText().toString().contains("正常签到")) {
                statusTv.setText("正常");
            } else if (submitButton.getText().toString().contains("异地签到")) {
                statusTv.setText("异地");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (submitButton.getText().toString().contains("迟到签到")) {
                statusTv.setText("迟到");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (submitButton.getText().toString().contains("异地且迟到")) {
                statusTv.setText("异地且迟到");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            }
        }


        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalLatLng != null) {
                    // Submits only with a non-zero longitude whose string form contains neither
                    // "-" nor "4.9E"; e.g. 0.0 or -73.5 give the no-location toast. The dialog
                    // closes only after a submit.
                    if (finalLatLng.longitude != 0 && !(finalLatLng.longitude + "").contains("-") && !(finalLatLng.longitude + "").contains("4.9E")) {
                        ((LocationSignActivityPresenter) LifecycleDispatcher.findHandler(LocationSignActivity.this)).submitSign(
                                finalLatLng, address1, remarksTv.getText().toString(), signInit);
                        dialog.cancel();
                    } else {
                        ToastUtil2.show(LocationSignActivity.this, "当前未获取到您的位置信息，请确保打开定位开关并等待定位信息获取成功");
                        return;
                    }
                } else {
                    ToastUtil2.show(LocationSignActivity.this, "请等待定位信息获取");
                    return;
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer division runs first: a 1080-pixel screen gives 1080 / 4 * 3 = 810.
        lp.width = ScreenUtils.getScreenWidth(this) / 4 * 3; // 设置dialog的宽为屏幕宽的3/4
        dialog.getWindow().setAttributes(lp);
    }


    //初始化数据
    public void applySignInit(SignInit init) {
        // Precondition: init is non-null, as its getters are read directly.
        signInit = init;
        groupTv.setText("签到组：" + init.getName());
        worktimeTv.setText("上班时间：" + init.getStartworkTime() + "-" + init.getOffworkTime());
        drawRange(new LatLng(init.getY(), init.getX()), init.getR());
        drawCenterMarker(new LatLng(init.getY(), init.getX()));
        updateSubmitButton();
        // Enabled even when signed; showSignedStatus below disables it again for records that
        // cannot sign twice.
        submitButton.setEnabled(true);
        // Already signed: the marker moves to the recorded sign point and the button shows the
        // final status. An off-site record before work start is re-enabled, since onClick lets
        // status 2 sign again.
        if (!TextUtils.isEmpty(init.getStartSignTime())) {
            location = new LatLng(init.getStartSignY(), init.getStartSignX());
            address = init.getStartSignLocation();
            refreshSignMarker();
            showSignedStatus();
            if (signInit.getStatus() == 2 && DateUtils.isNowBefore(signInit.getStartworkTime())) {//异地且早到
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.color.blue_no_click));
                submitButton.setEnabled(true);
            }
        } else {
            // Not signed yet: try auto-sign now and start the six-second status refresh.
            autoSignIfInRange();
            startStatusTimer();
        }
    }


    /**
     * Grey button showing the sign time plus a verdict, then disabled.
     */
    public void showSignedStatus() {
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.color.colorGray4));
        StringBuilder builder = new StringBuilder();
        builder.append(signInit.getStartSignTime());
        // With -1 the local check uses the recorded sign point, whereas refreshSignMarker uses the
        // current location.
        if (signInit.getStatus() != -1) {//后台判断
            if (signInit.getStatus() == 1) {
                builder.append(" ").append("正常签到");
            } else {
                builder.append(" ").append("异常签到");
            }
        } else if (DateUtils.isBefore(signInit.getStartSignTime(), signInit.getStartworkTime()) && signInit.getR() > DistanceUtil.getDistance(
                new LatLng(signInit.getY(), signInit.getX()), new LatLng(signInit.getStartSignY(), signInit.getStartSignX())
        )) {
            builder.append(" ").append("正常签到");
        } else {
            builder.append(" ").append("异常签到");
        }
        submitButton.setText(builder.toString());
        submitButton.setEnabled(false);
        // Stopping the timer keeps its next tick from overwriting this text.
        if (timer != null) {
            timer.cancel();
        }
        introTv.setText("");
    }

    //自动签到
    public void autoSignIfInRange() {
        // Runs only for a loaded, unsigned record with auto-sign on in the "sign" preferences.
        if (signInit == null || !TextUtils.isEmpty(signInit.getStartSignTime())) {
            return;
        }
        boolean autoSign = getSharedPreferences("sign", MODE_PRIVATE).getBoolean("autoSign", false);
        if (autoSign) {
            if (location != null) {
                // Submits with an empty remark when the distance is at most getR(). This check
                // uses >=, so a point exactly getR() away signs here while the timer and dialog
                // need strictly less. Out of range, nothing is retried.
                if (signInit.getR() >= DistanceUtil.getDistance(new LatLng(signInit.getY(), signInit.getX()), new LatLng(location.latitude, location.longitude))) {
                    ((LocationSignActivityPresenter) LifecycleDispatcher.findHandler(LocationSignActivity.this)).submitSign(
                            location, address, "", signInit);
                }
            } else {
                // With no location yet it polls every 3 seconds, as long as the record stays
                // unsigned and the preference stays on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoSignIfInRange();
                    }
                }, 3000);
            }
        }
    }

    public void showSignEndDialog(SignInit init) {
        // The given record replaces signInit, and the button is updated before the details dialog
        // is built.
        signInit = init;
        showSignedStatus();
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_sign_end, null, false);
        TextView timeTv = view.findViewById(R.id.tv_sign_time);
        TextView locationTv = view.findViewById(R.id.tv_sign_location);
        TextView remarksTv = view.findViewById(R.id.tv_remarks);
        TextView statusTv = view.findViewById(R.id.tv_sign_status);//签到状态
        //设置状态
        if (init.getStatus() != -1) {
            if (init.getStatus() == 1) {
                statusTv.setText("正常签到");
            } else if (init.getStatus() == 2) {
                statusTv.setText("异地签到");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (init.getStatus() == 3) {
                statusTv.setText("迟到签到");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (init.getStatus() == 4) {
                statusTv.setText("异地且迟到");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            // With no server verdict, this compares the sign time against work start.
            if (DateUtils.isBefore(signInit.getStartSignTime(), signInit.getStartworkTime())) {
                // Inside means strictly closer than getR() to the recorded sign point, not the
                // current location.
                if (signInit.getR() > DistanceUtil.getDistance(
                        new LatLng(signInit.getY(), signInit.getX()),
                        new LatLng(signInit.getStartSignY(), signInit.getStartSignX()))) {
                    statusTv.setText("正常签到");
                } else {
                    statusTv.setText("异地签到");
                    statusTv.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                if (signInit.getR() > DistanceUtil.getDistance(
                        new LatLng(signInit.getY(), signInit.getX()),
                        new LatLng(signInit.getStartSignY(), signInit.getStartSignX()))) {
                    statusTv.setText("迟到签到");
                    statusTv.setTextColor(getResources().getColor(R.color.red));
                } else {
                    statusTv.setText("异地且迟到");
                    statusTv.setTextColor(getResources().getColor(R.color.red));
                }

            }
        }
        // Same re-enable rule as applySignInit, since showSignedStatus just disabled the button.
        if (signInit.getStatus() == 2 && DateUtils.isNowBefore(signInit.getStartworkTime())) {//异地且早到
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.color.blue_no_click));
            submitButton.setEnabled(true);
        }
        timeTv.setText(init.getStartSignTime());
        locationTv.setText(init.getStartSignLocation());
        remarksTv.setText(init.getStartMemo());
        View submit = view.findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer division again: 1080 / 3 * 2 = 720 pixels.
        lp.width = ScreenUtils.getScreenWidth(this) / 3 * 2; // 设置dialog的宽为屏幕宽的2/3
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Shared between the timer thread and the UI runnables it posts; each tick clears it before
     * writing.
     */
    private StringBuilder statusBuilder = new StringBuilder();

    public void startStatusTimer() {
        // Cancelling first keeps a restart from leaving two timers writing the button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks are skipped until both the record and a location exist; the first tick
                // runs at once (delay 0), then every 6000 ms.
                if (signInit == null || location == null) {
                    return;
                }
                statusBuilder.setLength(0);
                statusBuilder.append(DateUtils.getCurrentTime());
                statusBuilder.append(" ");
                // Two checks give four outcomes: before or after work start, and strictly inside
                // getR() or not. E.g. after work start and inside gives late with the in-range
                // intro text.
                if (DateUtils.isNowBefore(signInit.getStartworkTime())) {//上班前
                    if (signInit.getR() > DistanceUtil.getDistance
                            (new LatLng(signInit.getY(), signInit.getX()), location)) {
                        statusBuilder.append("正常签到");
                        // View changes are posted to the UI thread because TimerTask runs on the
                        // Timer's own thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                introTv.setText("已进入考勤范围");
                                submitButton.setText(statusBuilder.toString());
                            }
                        });
                    } else {
                        statusBuilder.append("异地签到");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                introTv.setText("未进入考勤范围");
                                submitButton.setText(statusBuilder.toString());
                            }
                        });
                    }
                } else {//上班后
                    if (signInit.getR() > DistanceUtil.getDistance
                            (new LatLng(signInit.getY(), signInit.getX()), location)) {
                        statusBuilder.append("迟到签到");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                introTv.setText("已进入考勤范围");
                                submitButton.setText(statusBuilder.toString());
                            }
                        });
                    } else {
                        statusBuilder.append("异地且迟到");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                introTv.setText("未进入考勤范围");
                                submitButton.setText(statusBuilder.toString());
                            }
                        });
                    }
                }
            }
        }, 0, 6000);
    }
}
