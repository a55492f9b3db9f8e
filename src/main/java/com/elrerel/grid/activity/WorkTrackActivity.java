/*
 * Shows one day's work track for the signed-in user on a map. The day's online periods are fetched
 * from a server, and the recorded track for each period is queried in pages of 5000 points. The
 * collected points are drawn, and tracking is started with listeners that centre the map on the
 * newest position and circle it. loadTrackForDate is the entry point: it clears the map and
 * queryTags, then its reply starts one history query per period, each recorded by tag in
 * queryTags, queryRanges and queryPages so that historyListener can drop stale replies, request
 * further pages and decide when to draw. For today, a 35-second reload is queued on handler, and
 * pausing or picking another day cancels it.
 */
package com.elrerel.grid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;
import com.baidu.trace.model.TransportMode;
import com.bigkoo.pickerview.TimePickerView;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.PlayerMusicService;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.StartEndTIme;
import com.elrerel.grid.bean.response.MileageTime;
import com.elrerel.grid.data.UserInfoCache;
import com.solrozo.map.MapService;
import com.solrozo.map.trace.TrackState;
import com.solrozo.map.CoordinateUtils;
import com.solrozo.map.trace.util.TrackMapHelper;
import com.solrozo.map.track.util.TrackTimeUtil;
import com.solrozo.webview.BrowserActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkTrackActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Shared map service from the application; it supplies prefs, entityName and trackClient for
     * every query here.
     */
    private MapService trackManager;
    private TextureMapView mapView;
    private InfoWindow infoWindow;
    private Button trackButton;
    private ImageView timeChoiceView;
    private TextView mileageText;
    private TextView timeText;
    private AlertDialog dialog;
    /**
     * Carries only the delayed reload; each removeCallbacksAndMessages(null) on it cancels that
     * pending reload.
     */
    private Handler handler;
    /**
     * True between onResume and onPause; a finished history query is drawn only while this is
     * true.
     */
    private boolean resumed;
    /**
     * Day currently shown; server replies are compared to it with getTime(), and replies for any
     * other day are dropped.
     */
    private Date selectedDate;
    private TrackMapHelper mapHelper = null;
    /**
     * Tags of history queries sent since the last clear; replies with other tags are ignored, and
     * index 0 is the first page of the first period.
     */
    private List<Integer> queryTags = new ArrayList<>();
    /**
     * Tag to time period, so that a follow-up page queries the same period as the page before it.
     */
    private Map<Integer, StartEndTIme> queryRanges = new HashMap<>();
    /**
     * Tag to the page number that was sent with that query.
     */
    private Map<Integer, Integer> queryPages = new HashMap<>();
    /**
     * Replaced for every query, so it only ever holds the most recent request.
     */
    private HistoryTrackRequest historyRequest = new HistoryTrackRequest();
    private OnTrackListener historyListener = null;
    private OnTrackListener latestPointListener = null;
    private OnEntityListener entityListener = null;
    /**
     * Every non-zero point of the day across all periods and pages; emptied whenever a day is
     * loaded.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Passed only to drawHistory; the request itself always asks for ascending order.
     */
    private SortType sortType = SortType.asc;
    /**
     * Page number read by queryHistoryTrack; it is shared, so callers set it right before each
     * startHistoryQuery (1 per period, page + 1 for a follow-up).
     */
    private int pageIndex = 1;
    /**
     * Holds the online periods from the last successful server reply.
     */
    private List<StartEndTIme> timeRanges = new ArrayList<>();
    private Handler uiHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_track);
        handler = new Handler();
        // Must be set before initView, which reads trackManager.prefs.
        trackManager = BaseApp.instance.getMapHelper();
        initHead();
        initView();
        // Runs after initView because it writes to trackButton.
        refreshTrackButton();
        mapView.onCreate(this, savedInstanceState);
        mapHelper = TrackMapHelper.getInstance();
        // mapHelper draws on mapView, so the map view has to be created first.
        mapHelper.init(mapView);
        mapHelper.setMapService(trackManager);
        initListeners();
        // onResume runs after this and passes selectedDate to DateUtils.isToday, so it must not
        // stay null.
        selectedDate = new Date();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map view saves its own state before the activity's bundle is written.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("工作轨迹");
        Button button = getRightButton1();
        button.setText("登陆详情");
        button.setTextSize(12);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page path ends with the date text in timeText (yyyy-MM-dd), so it
                // follows whatever day the picker last set.
                String date = timeText.getText().toString();
                String url = "https://grid.example:8443/zhzlApp/index/res/gzqktj/index.html#/DlqkDetailExt/"+timeText.getText().toString();
                BrowserActivity.start(context, "登陆详情", url, 0, false);
            }
        });

    }

    @Override
    protected void initView() {
        mapView = (TextureMapView) findViewById(R.id.mapView);
        trackButton = (Button) findViewById(R.id.btn);
        timeChoiceView = (ImageView) findViewById(R.id.iv_time_choice);
        timeChoiceView.setOnClickListener(this);
        mileageText = (TextView) findViewById(R.id.tv_MileageTime);
        timeText = (TextView) findViewById(R.id.tv_time);
        Date curdata = new Date();
        curdata.setTime(System.currentTimeMillis());
        // Starts at today in the same yyyy-MM-dd format that the picker writes later.
        timeText.setText(formatDate(curdata));
        trackManager.prefs.getBoolean("workTrack", false);
        //点击位置
        mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Shows the marker's title in an info window at the marker's position.
                showLocationInfo(marker.getPosition(), marker.getTitle());
                return false;
            }
        });

        trackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_time_choice:
                showTimePickerView(timeText);
                break;
            case R.id.btn:
                // Turning on goes through the confirmation dialog; turning off flips the flag at
                // once without asking.
                if (!isTrackVideoOn()) {
                    showStartDialog();
                } else {
                    toggleTrackVideo();
                    refreshTrackButton();
                }
                break;
        }
    }


    public String formatDate(Date date) {
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        return fmt.format(date);
    }

    public void showTimePickerView(View v) {
        final TextView tv = (TextView) v;
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        // The earliest selectable day is the epoch (0 ms).
        startTime.setTimeInMillis(0);
        // The latest selectable day depends on TrackTimeUtil's window. Before the window it is the
        // window end minus 86 400 000 ms (one day); after the window it is the window end; inside
        // it, it is now.
        if (currentTime < TrackTimeUtil.getStartTime()) {
            endTime.setTimeInMillis(TrackTimeUtil.getEndTime() - 24 * 60 * 60 * 1000);
        } else if (currentTime > TrackTimeUtil.getEndTime()) {
            endTime.setTimeInMillis(TrackTimeUtil.getEndTime());
        } else {
            endTime.setTimeInMillis(currentTime);
        }
        Logger.log("workTrackActivity startTime " + startTime.getTimeInMillis());
        Logger.log("workTrackActivity endTime " + endTime.getTimeInMillis());
        final TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                String dateText = formatDate(date);
                selectedDate = date;
                tv.setText(dateText);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                tv.setTag(sdf.format(date));
                // Outside the tracking window any queued reload is cancelled; loadTrackForDate
                // queues a new one only when the day is today.
                if (!TrackTimeUtil.isInRange(TrackTimeUtil.toMillis(date))) {
                    handler.removeCallbacksAndMessages(null);
                }
                loadTrackForDate(date);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setRangDate(startTime, endTime)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The picker always opens on the current day, not on selectedDate.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();

    }

    public SharedPreferences getTrackPrefs() {
        // MODE_MULTI_PROCESS makes getSharedPreferences recheck the file, so a value written from
        // another process is read.
        return getSharedPreferences("track", MODE_PRIVATE | MODE_MULTI_PROCESS);
    }

    public void refreshTrackButton() {
        // The key "trackVideoPlay" with default false is repeated in three methods and has to stay
        // identical in all of them.
        boolean hasStart = getTrackPrefs().getBoolean("trackVideoPlay", false);
        if (hasStart)
            trackButton.setText("关闭常驻进程");
        else
            trackButton.setText("开启常驻进程");
    }

    public boolean isTrackVideoOn() {
        return getTrackPrefs().getBoolean("trackVideoPlay", false);
    }

    public void toggleTrackVideo() {
        boolean hasStart = getTrackPrefs().getBoolean("trackVideoPlay", false);
        // commit writes synchronously, so the refreshTrackButton call right after this reads the
        // new value.
        getTrackPrefs().edit().putBoolean("trackVideoPlay", !hasStart).commit();
        // The playback service is started only when switching on; switching off just clears the
        // flag.
        if (!hasStart) {
            Intent intent = new Intent(this, PlayerMusicService.class);
            startService(intent);
        }
    }

    /**
     * Replaces the request object and queries page pageIndex. Riding mode with denoise, vacuate
     * and map matching is used, with a 100 m radius threshold.
     */
    private void startHistoryQuery(StartEndTIme range) {
        Log.d("trackLog","initQueryOption");
        // Keeps a follow-up page from being requested once the activity is finishing.
        if (isFinishing())
            return;
        // A fresh request per call gives each page or period its own tag in the three maps.
        historyRequest = new HistoryTrackRequest();
        ProcessOption processOption = new ProcessOption();
        processOption.setTransportMode(TransportMode.riding);
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setRadiusThreshold(100);
        historyRequest.setProcessOption(processOption);
        historyRequest.setSupplementMode(SupplementMode.riding);
        historyRequest.setSortType(SortType.asc);
        historyRequest.setCoordTypeOutput(CoordType.bd09ll);
        historyRequest.setProcessed(true);
        queryHistoryTrack(range);
    }

    private void scheduleRefresh() {
        if (isFinishing())
            return;
        // Clearing first keeps at most one reload queued.
        handler.removeCallbacksAndMessages(null);
        trackManager.prefs.getBoolean("workTrack", false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                // Reloads selectedDate as it is when the timer fires, which may differ from the
                // day shown when it was queued.
                loadTrackForDate(selectedDate);

            }
        }, 35000);
    }

    public void initListeners() {
        latestPointListener = new OnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                Log.d("trackLog","onLatestPointCallback");
                // A non-zero status is a failed query and is ignored.
                if (0 != response.getStatus()) {
                    return;
                }
                LatestPoint point = response.getLatestPoint();

                // The null check comes before getLocation; points at zero latitude and longitude
                // are skipped.
                if (null == point || CoordinateUtils.isZeroPoint(point.getLocation().getLatitude(), point.getLocation().getLongitude())) {
                    return;
                }
                LatLng currentLatLng = mapHelper.toLatLng(point.getLocation());
                if (null == currentLatLng) {
                    return;
                }
                // TrackState is static and shared; it is updated only after the conversion
                // succeeds.
                TrackState.locTime = point.getLocTime();
                TrackState.latitude = currentLatLng.latitude;
                TrackState.longitude = currentLatLng.longitude;

                if (null != mapHelper) {
                    //当前车位置
                    mapHelper.moveTo(currentLatLng, true);
                    // Each fix adds another 100 m circle overlay; they stay until a day load
                    // clears the map.
                    drawRadiusCircle(currentLatLng, 100);
                }
            }

        };
        entityListener = new OnEntityListener() {
            // 获取实时定位轨迹
            @Override
            public void onReceiveLocation(TraceLocation location) {
                Log.d("trackLog","onReceiveLocation");
                if (0 != location.getStatus()
                        || CoordinateUtils.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                    return;
                }
                LatLng currentLatLng = mapHelper.locationToLatLng(location);
                if (null == currentLatLng) {
                    return;
                }
                // The live fix carries its time in a form that needs jsonToLong, while the
                // latest-point reply already gives a number.
                TrackState.locTime = CoordinateUtils.jsonToLong(location.getTime());
                TrackState.latitude = currentLatLng.latitude;
                TrackState.longitude = currentLatLng.longitude;
                // Records wall-clock time of the latest live fix in RecentHistory.
                RecentHistory.setGlobalTime(System.currentTimeMillis());
                if (null != mapHelper) {
                    //当前车位置
                    mapHelper.moveTo(currentLatLng, true);
                    drawRadiusCircle(currentLatLng, 100);
                }
            }
        };
        //历史轨迹查询监听
        historyListener = new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                if (isFinishing())
                    return;
                if (response == null) {
                    return;
                }
                logLong("trackLog", "HistoryTrackResponse " + response.toString());
                // Drops replies to queries sent before the last clear, for example pages of a day
                // that was left before they arrived.
                if (queryTags.size() == 0 || !queryTags.contains(response.getTag())) {
                    return;
                }
                int total = response.getTotal();
                // Any tag that passed the check above was also put into queryPages by
                // queryHistoryTrack, together with its page.
                int page = queryPages.get(response.getTag());

                if (0 != response.getStatus()) {
                    ToastUtil2.show(WorkTrackActivity.this, "没有查询到历史轨迹数据");
                    // queryTags.get(0) is the tag of the first range's first page, so only that
                    // query's failure restarts live tracking. page is the page of this
                    // response's own query.
                    if (page == 1 && queryTags.get(0) == response.getTag()) {
                        trackManager.startTracking(entityListener, latestPointListener);
                    }
                } else if (total == 0 && queryTags.get(0) == response.getTag()) {
                    // 开启定位、实时轨迹服务
                    if (page == 1)
                        trackManager.startTracking(entityListener, latestPointListener);
                } else {
                    List<TrackPoint> points = response.getTrackPoints();
                    List<LatLng> pagePoints = new ArrayList<LatLng>();
                    if (null != points) {
                        for (TrackPoint trackPoint : points) {
                            if (!CoordinateUtils.isZeroPoint(trackPoint.getLocation().getLatitude(),
                                    trackPoint.getLocation().getLongitude())) {
                                LatLng latLng = mapHelper.toLatLng(trackPoint.getLocation());
                                // trackPoints gathers points from every range and page for the
                                // whole day, while pagePoints holds only this page for drawHistory.
                                trackPoints.add(latLng);
                                pagePoints.add(latLng);
                            }
                        }
                        // Pages hold 5000 points. For total 12000: page 1 asks for page 2 (12000 >
                        // 5000), page 2 asks for page 3 (12000 > 10000), and page 3 draws (12000 ≤
                        // 15000).
                        if (total > 5000 * page) {
                            try {
                                pageIndex = page + 1;
                                // The follow-up page looks up its time range by the response tag
                                // in queryRanges. Any exception here is caught, so that range
                                // just stops paging.
                                startHistoryQuery(queryRanges.get(response.getTag()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Point times are in seconds and are multiplied by 1000 for
                            // milliseconds; an empty page gives empty start and end text.
                            String startTime = points.size() > 0 ? DateUtils.formatTime(points.get(0).getLocTime() * 1000) : "";
                            String endTime = points.size() > 0 ? DateUtils.formatTime(points.get(points.size() - 1).getLocTime() * 1000) : "";

                            // Drawing happens only on a period's last page; drawHistory gets that
                            // page's points, while drawTrack gets everything gathered so far.
                            if (resumed) {
                                mapHelper.drawHistory(pagePoints, sortType, startTime, endTime);
                                mapHelper.drawTrack(trackPoints);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDistanceCallback(DistanceResponse distanceResponse) {
                // Distance and latest-point callbacks on this listener keep the default handling.
                super.onDistanceCallback(distanceResponse);
            }

            @Override
            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                super.onLatestPointCallback(latestPointResponse);
            }
        };

    }

    private void queryHistoryTrack(StartEndTIme range) {
        // prepareHistory runs before the tag is read, and the tag is recorded with its period and
        // page before sending, so even a fast reply finds them.
        trackManager.prepareHistory(historyRequest);
        queryTags.add(historyRequest.getTag());
        queryRanges.put(historyRequest.getTag(), range);
        queryPages.put(historyRequest.getTag(), pageIndex);
        historyRequest.setEntityName(trackManager.entityName);
        historyRequest.setStartTime(Long.valueOf(range.getBeginTime()));
        historyRequest.setEndTime(Long.valueOf(range.getEndTime()));
        historyRequest.setPageIndex(pageIndex);
        // Must match the 5000 used in historyListener's paging test; change both together.
        historyRequest.setPageSize(5000);
        Log.d("trackLog","queryHistoryTrack");
        trackManager.trackClient.queryHistoryTrack(historyRequest, historyListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapHelper.resume();
        // Set before the load so that a reply arriving while resumed is drawn.
        resumed = true;
        // Only today reloads on resume; an earlier day keeps whatever is already on the map.
        if (DateUtils.isToday(selectedDate)) {
            handler.removeCallbacksAndMessages(null);
            loadTrackForDate(selectedDate);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapHelper.pause();
        resumed = false;
        // No reload runs while the activity is paused.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onDestroy() {
        // Clears the queued reload, the gathered points, the map helper and any open dialog.
        super.onDestroy();
        mapView.setMapCustomEnable(false);
        handler.removeCallbacksAndMessages(null);
        if (trackPoints != null) {
            trackPoints.clear();
        }
        mapHelper.release();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    public static void logLong(String tag, String str) {
        // Splits text into chunks of 2001 minus the tag length. With "trackLog" (8 chars) a
        // 5000-char string logs as 1993, 1993 and 1014 characters.
        int maxLogSize = 2001 - tag.length();
        while (str.length() > maxLogSize) {
            Log.i(tag, str.substring(0, maxLogSize));
            str = str.substring(maxLogSize);
        }
        Log.i(tag, str);
    }

    public void loadTrackForDate(Date date) {
        // Tracking is started before the server reply, so the live position shows even if that
        // reply fails.
        trackManager.startTracking(entityListener, latestPointListener);
        // Mileage and online time are requested in parallel with the period list.
        loadMileageTime(date);
        trackPoints.clear();
        mapView.getMap().clear();
        queryTags.clear();
        // Set before the request so that the reply check below drops answers for any earlier day.
        selectedDate = date;
        String dateTime = DateUtils.formatDateTime(date);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserInfoCache.getUserInfo().getAccount());
            jsonObject.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.
                postString().
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/gzqktj/userOnlineInfo")
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack<List<StartEndTIme>>(List.class, StartEndTIme.class) {

                    @Override
                    public void onResponse(Response<List<StartEndTIme>> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.logFormat(e.getMessage(), new Object[0]);
                        // On a network error the selected date is requested again by the delayed
                        // refresh, for as long as the activity is not finishing.
                        if (!isFinishing())
                            scheduleRefresh();
                    }


                    public void handleResponse(Response<List<StartEndTIme>> response, final int id) {
                        // A success value other than "1" drops the reply without queuing a reload;
                        // only onError queues one.
                        if (!TextUtils.equals(response.getSuccess(), "1"))
                            return;
                        if (isFinishing()) {
                            return;
                        }
                        if (date.getTime() != selectedDate.getTime())
                            return;
                        List<StartEndTIme> sets = response.getData();
                        // Cleared again because points or overlays may have arrived between the
                        // request and this reply.
                        trackPoints.clear();
                        mapView.getMap().clear();
                        TrackMapHelper.getInstance().selectMarker(null);
                        // Emptying queryTags makes historyListener ignore any reply to queries
                        // sent earlier.
                        queryTags.clear();
                        trackManager.startTracking(entityListener, latestPointListener);
                        if (sets == null || sets.isEmpty()) {
                            if (DateUtils.isToday(date)) {
                                trackManager.startTracking(entityListener, latestPointListener);
                            }
                        } else if (mapView != null && mapView.getMap() != null) {
                            // Kept as the current day's online periods.
                            timeRanges = sets;
                            for (int i = 0; i < sets.size(); i++) {
                                // Each period starts at page 1; pageIndex is reset right before
                                // each query because startHistoryQuery reads the shared field.
                                pageIndex = 1;
                                startHistoryQuery(sets.get(i));
                            }
                        }
                        // Today is reloaded every 35 s, whether or not any periods came back.
                        if (DateUtils.isToday(date)) {
                            scheduleRefresh();
                        }
                    }
                });

    }

    private void showLocationInfo(LatLng latLng, String title) {
        if (isFinishing())
            return;
        if (mapView == null || mapView.getMap() == null)
            return;
        // Hides the window already on screen before a new one is shown.
        if (null != infoWindow) {
            mapView.getMap().hideInfoWindow();
        }
        TextView textLocation = new TextView(this);
        textLocation.setText(title);
        textLocation.setDrawingCacheEnabled(true);
        textLocation.setWillNotDraw(false);
        textLocation.setBackgroundColor(getResources().getColor(R.color.white));
        infoWindow = new InfoWindow(textLocation, latLng, 0);
        // An IllegalArgumentException from showInfoWindow is caught and logged, so no window
        // appears on that device.
        try {
            mapView.getMap().showInfoWindow(infoWindow);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("infoWindow", "部分手机弹出window出现问题");
        }

    }

    public void loadMileageTime(Date date) {
        String day = DateUtils.formatDay(date);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("day", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.
                postString().
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/gzqktj/mileageAndTime")
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack<MileageTime>(MileageTime.class) {

                    @Override
                    public void onResponse(Response<MileageTime> response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(Response<MileageTime> response, final int id) {
                        // Updates the text only on success and only if the requested day is still
                        // the selected one.
                        if (TextUtils.equals(response.getSuccess(), "1") && date.getTime() == selectedDate.getTime()) {
                            MileageTime mileageTime = response.getData();
                            // Online time and mileage appear on one line, separated by two spaces.
                            String text = mileageTime.getOnlineTime() + "  " + mileageTime.getMileage();
                            mileageText.setText(text);
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only printed; the mileage text keeps its previous value.
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                });
    }

    public void showStartDialog() {
        // Kept in a field so that onDestroy can dismiss it if it is still showing.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("提示");
        dialog.setMessage("系统会开启一个播放音乐服务，在排查期间请不要使用其他播放器软件。如果您在开启前登录时长和轨迹是正常的，则不需要开启，请进行关闭。");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This dialog is shown only while the flag is off, so confirming turns it on and
                // starts the playback service.
                toggleTrackVideo();
                refreshTrackButton();
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void drawRadiusCircle(LatLng latLng, int metre) {
        Log.d("trackLog","drawCircle " +JsonUtil.getInstance().toJson(latLng));
        // Circle of the given radius in metres around the point, with a translucent fill and a
        // 1-pixel outline.
        CircleOptions ooCircle = new CircleOptions()
                .center(latLng)
                .radius(metre)
                .fillColor(getResources().getColor(R.color.tran_blue))
                .stroke(new Stroke(1, context.getResources().getColor(R.color.blue_click)));
        mapView.getMap().addOverlay(ooCircle);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
    }
}
