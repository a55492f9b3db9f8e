/*
 * Runs an on-site inspection entry form. The user picks an inspection object (from a picker, a
 * scan or intent extras), check types and a level, fills indicator results in a separate screen,
 * attaches media and voice, and submits through ScreenAddActivityNewPresenter. Child screens
 * report back through onActivityResult under request codes 1, 2, 3, 112 and 333, and intents on
 * the "ScreenIndex" dynamic receiver are replayed as request 2. Fields such as placeId, placeType,
 * selectedCheckTypes and checkItemsData carry state from the pickers to the final submit, while
 * the presenter calls back into public methods such as onSafeCheckTypes, showItems, setRiskLevels
 * and setLocation. A nested DialogFragment adds a new safe-check type, built from domain lists
 * fetched from the server.
 */
package com.elrerel.grid.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.RecorderVoice.XFVoiceButton;
import com.github.library.pickphoto.PickPhotoFragment;
import com.github.library.util.ToastUtil2;
import com.github.library.voice.VoiceRecordFragment;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.grid.bean.response.CheckLevel;
import com.elrerel.grid.bean.response.CheckRiskLevel;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.TodoTaskDetail;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.ScreenAddActivityNewPresenter;
import com.elrerel.grid.receiver.DynamicReceiver;
import com.elrerel.grid.util.VersionUtils;
import com.elrerel.place.bean.request.SafeCheckObj;
import com.elrerel.place.bean.response.CheckedPlace;
import com.elrerel.place.bean.response.SafeCheckType;
import com.solrozo.iflytek.SpeechConfig;
import com.solrozo.map.CoordinateUtils;
import com.zbar.lib.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * instead of by class reference.
 */
@Route(path = "/app/tour_screenadd_new")
public class ScreenAddActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the value outlives this instance. openFactActivity sets it to the detail id when
     * the place type is "12".
     */
    public static String checkId = "";

    /**
     * Elapsed-time label for the general check mode. Its one-second ticker is started in initView.
     */
    TextView countDownText;
    TextView beginTimeText;

    /**
     * Start-time and elapsed-time labels used instead of the general ones when placeType is "12".
     */
    TextView beginRiverTimeText;
    TextView riverCountDownText;

    /**
     * Scan entry point. It is hidden when the object name arrives with the intent.
     */
    private ImageView scanImage;
    /**
     * Raw text returned by CaptureActivity under request 112. extractScanValue parses it field by
     * field.
     */
    private String scanResult;                  // 扫码结果
    /**
     * Rebuilt on every showCheckTypeDialog call. addSafeCheckType refreshes its items only while
     * it is showing.
     */
    MultiSelectPopup<SafeCheckType> selectDialog;

    private TextView checkLevelText;     // 检查级别
    /**
     * Value of the chosen risk-level bean, passed as the first argument of submitCheck. It stays
     * null until a risk level is picked.
     */
    private String riskLevelValue;      // 风险等级

    /**
     * When this layout is visible, submit requires a risk level.
     */
    private ViewGroup riskLevelLayout;

    /** 下拉框选项 **/
    private String selectedItem = "";
    /**
     * Filled from string arrays in initView. The level and type popups turn the tapped position
     * into a code of position + 1.
     */
    private List<String> levelNames = new ArrayList<>();
    private List<String> cTypeNames = new ArrayList<>();
    private List<String> checkTypeNames = new ArrayList<>();
    private List<CheckItems> checkItems = new ArrayList<>();       // 检查指标
    private List<CheckItems.ItemsBean> itemBeans = new ArrayList<>();
    /**
     * Indicator columns delivered by showItems or by the request-2 result. When non-empty, the
     * indicator button shows and submit requires at least one answered indicator.
     */
    private List<ItemsBeanX> itemBeanXs = new ArrayList<>();
    /**
     * Options for the check-type popup, supplied by onSafeCheckTypes. addSafeCheckType appends to
     * this list, so it needs that call to have happened first.
     */
    private List<SafeCheckType> safeCheckTypes; // 检查类型

    /**
     * Replaced with a fresh list on every confirmation. getSelectedTypeTexts and
     * getSelectedTypeValues join it for submit.
     */
    private List<SafeCheckType> selectedCheckTypes; //选中的检查类型
    /**
     * Handle from DynamicReceiver.register, released in onDestroy.
     */
    private DynamicReceiver screenReceiver;

    private TextView mainTypeText;   // 检查类型
    private TextView secondTypeText; // 检查子类型
    private TextView peopleText;    // 选择的场所
    private TextView locationText;  // 定位
    private TextView riskLevelText; // 风险等级

    /** 检查结果相关控件 **/
    private LinearLayout goneLayout1, goneLayout2;
    /**
     * Result rows. Rows 1 and 2 show after any indicator result. Rows 3 to 5 show only when at
     * least one item is marked illegal, and submit then requires typeText and contentEdit.
     */
    private LinearLayout goneLayout3;
    private LinearLayout goneLayout4;
    private LinearLayout goneLayout5;
    private TextView typeText;
    /**
     * Holds the summary span built after request 2. Tapping it opens SecretIndexDetailActivity.
     */
    private TextView moreText;   // 查看检查指标
    private EditText contentEdit;   // 异常
    private EditText descriptionEdit;    // 备注
    private Button rightButton;
    private Button submitButton;
    private ImageButton closeButton;
    /**
     * Null whenever no popup is live. Every dismiss path in showPopup nulls it, which lets the
     * next call build a fresh one.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * The activity's root content view, used as the anchor for both popups.
     */
    private ViewGroup contentView;

    /**
     * Comes from the intent, onPlaceSelected, or is forced to "3" after the object picker. The
     * value "12" switches initView and confirmSubmit into the timed mode.
     */
    private String placeType = "";  //地点类型
    private String placeSubType = "";    // 地点子类型
    private String checkSubItem = "";
    /**
     * Set from a popup position + 1 or from setCheckLevel, and sent with the submit.
     */
    private String levelCode = "";  // 检查级别编码
    private String placeId = "";    //地点id
    /**
     * Declared Serializable but always cast to List<ScreenAdd.ItemsBean>, so any value put here
     * must be such a list. It starts empty, and request 2 replaces it. A non-empty list locks the
     * object and, in the special mode, the check type.
     */
    private Serializable checkItemsData = new ArrayList();   // 用户填写的检查指标

    /**
     * Media returned by the indicator screen under the "video" extra. It is sent back to that
     * screen as "covers" so earlier picks survive.
     */
    private ArrayList<ScreenAdd.FilesBean> coverFiles = new ArrayList<>(); // 用户录音、录像
    private List<ScreenAdd.FilesBean> filesBeans = new ArrayList<>();    // 检查指标附带的文件
    /**
     * Rebuilt from coverFiles on every submit tap.
     */
    private ArrayList<String> fileIds = new ArrayList<>();   // coverFiles 的 id

    private List<CheckRiskLevel.CheckRiskLevelBean> riskLevelBeans = new ArrayList<>();
    /**
     * Returned under "screen" by the indicator screen and handed back to it on the next visit.
     */
    private ArrayList<ScreenAdd.ItemsBean> screenItems = new ArrayList<>(); // 检查的指标栏目
    /**
     * After request 2, refers to the same list object as checkItemsData.
     */
    private ArrayList<ScreenAdd.ItemsBean> illegalItems = new ArrayList<>();    // 检查结果
    /**
     * True only when the "flag" extra equals "TaskDetail". The home-key receiver uses it to pick
     * which Short marker to store.
     */
    private boolean isTaskDetail = false;   // 从待做任务跳转过来
    private CheckDetail checkDetail = new CheckDetail();
    /**
     * Set when the elapsed-time ticker starts. confirmSubmit measures the five-minute minimum from
     * it.
     */
    private Date startDate;
    /**
     * Subscription to the one-second ticker, disposed in onDestroy so it stops touching views
     * after the activity dies.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;
    /**
     * Code from the type popup, position + 1, passed to submitCheck.
     */
    private String typeCode = "";
    /**
     * The "from" extra. Non-null means the inspection object came in with the intent and is
     * locked.
     */
    private String fromSource = "";

    private FileCategoryBean indexFileBean;

    /**
     * Computed in the request-2 handler and passed as the last submitCheck argument.
     */
    private boolean hasAbnormal;    // 是否有异常点
    /**
     * True only when the "isZhuanXiang" extra equals "1". In that mode the check type cannot
     * change once indicators are filled.
     */
    private boolean isZhuanXiang;   // 是否为专项检查

    private XFVoiceButton voiceButton;
    private PickPhotoFragment photoFragment; // 拍照的Fragment
    private VoiceRecordFragment voiceFragment; // 录音的Fragment
    private AlertDialog exitDialog;

    private String mainTypeCode = ""; // 主类型
    /**
     * Sent to submitCheck. It is set to the display text picked in the popup, or to the "name"
     * extra of request 3.
     */
    private String secondTypeCode = ""; //二级类型

    // 位置信息
    private String latitude = "";
    private String longitude = "";
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so BaseActivity setup is in place before views are looked up.
        super.onCreate(savedInstanceState);

        String str = getIntent().getStringExtra("isZhuanXiang");
        // TextUtils.equals tolerates null, so a missing extra yields false instead of throwing.
        isZhuanXiang = TextUtils.equals(str,"1");
        setContentView(R.layout.activity_screen_add);

        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS to detect home-key presses. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(homeKeyReceiver, intentFilter);

        // initHead wires the toolbar submit handler, which reads views found in initView. That
        // handler only runs on a later tap, after both calls have finished.
        initHead();
        initView();

        if (!isZhuanXiang) {
            mainTypeCode = "";
            riskLevelLayout.setVisibility(View.VISIBLE);
        }

        riskLevelLayout.setVisibility(View.GONE);
        // Forwards each broadcast onto the UI thread as a request-2 RESULT_OK. A broadcast
        // carrying the indicator extras therefore updates the form exactly as a returned activity
        // result would.
        screenReceiver = DynamicReceiver.register(this, "ScreenIndex", new DynamicReceiver.ReceiveListener() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                Log.d("gridapp", "this is screenAddActivity receiver");
                ScreenAddActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onActivityResult(2, RESULT_OK, intent);
                    }
                });
            }
        });
    }

    @Override
    protected void initHead() {

        // The flag decides isTaskDetail before any listener can read it.
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("flag");
            if (stringExtra != null && stringExtra.equals("TaskDetail")) {
                isTaskDetail = true;
            }
        }

        // The toolbar back arrow goes through the same confirmation as the system back key.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        getCenterTextView().setText("");
        getCenterTextView().setTextColor(Color.WHITE);
        // The toolbar's right button is the submit action. The in-layout submitButton opens the
        // indicator screen instead.
        rightButton = getRightButton1();
        rightButton.setText("提交");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击提交

                List<ItemsBeanX> checkedBeans = new ArrayList<>();
                // Unchecked cast, valid because checkItemsData always holds a
                // List<ScreenAdd.ItemsBean>.
                List<ScreenAdd.ItemsBean> beans = (List<ScreenAdd.ItemsBean>) checkItemsData;
                // Validation and submit run only when LifecycleDispatcher holds a presenter for
                // this activity. Otherwise the tap does nothing.
                ScreenAddActivityNewPresenter presenter = (ScreenAddActivityNewPresenter) LifecycleDispatcher.findHandler(ScreenAddActivityNew.this);
                if (presenter != null) {
                    // 做非空验证
                    if (checkLevelText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(checkLevelText.getText().toString())) {
                        showToast("");
                        return;
                    }
                    if (mainTypeText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mainTypeText.getText().toString())) {
                        showToast("");
                        return;
                    }
                    if (TextUtils.isEmpty(peopleText.getText().toString())) {
                        showToast("");
                        return;
                    }

                    // Trimmed, so a remark made only of spaces counts as empty.
                    if (TextUtils.isEmpty(descriptionEdit.getText().toString().trim())) {
                        showToast("");
                        return;
                    }

                    // At least one image or one video is required. Voice recordings alone do not
                    // pass.
                    if (photoFragment.getImagePaths().isEmpty() && photoFragment.getVideoPaths().isEmpty()) {
                        showToast("");
                        return;
                    }

                    // Blocks submit when indicator columns exist but none has been answered.
                    if (itemBeanXs != null && !itemBeanXs.isEmpty() && beans.isEmpty()) {
                        showToast("");
                        return;
                    }

                    if (goneLayout3.getVisibility() == View.VISIBLE && TextUtils.isEmpty(typeText.getText().toString())) {
                        showToast("");
                        return;
                    }

                    if (goneLayout5.getVisibility() == View.VISIBLE && TextUtils.isEmpty(contentEdit.getText().toString())) {
                        showToast("");
                        return;
                    }

                    if (riskLevelLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(riskLevelText.getText().toString())) {
                        showToast("");
                        return;
                    }

                    // locationText is filled by setLocation or by the map result. An empty value
                    // means no fix has arrived yet.
                    if (TextUtils.isEmpty(locationText.getText())) {
                        ToastUtil2.show(ScreenAddActivityNew.this,"当前未获取到您的位置信息，请确保打开定位开关并等待定位信息获取成功");
                        return;
                    }

                    // Cleared first so repeated submit taps do not pile up duplicate ids.
                    fileIds.clear();
                    if (coverFiles.size() != 0) {
                        for (ScreenAdd.FilesBean file : coverFiles) {
                            String id = file.getId();
                            fileIds.add(id);
                        }
                    }

                    confirmSubmit();
                }
            }
        });

    }


    /**
     * 确认提交
     */
    public void confirmSubmit() {

        // 巡河时长不足5分钟不能提交
        if (TextUtils.equals("12",placeType)) {
            // Applies only when placeType is "12". 300000 ms is five minutes: a start at 10:00:00
            // and a submit at 10:04:59 give 299000 ms, which is refused.
            long startTime = startDate.getTime();
            long currentTime = new Date().getTime();
            if (currentTime - startTime < 300000L) {
                ToastUtil2.show(this,"巡河时间少于5分钟,不能提交巡河记录");
                return;
            }
        }

        // Looked up once and captured as final for the positive-button callback.
        final ScreenAddActivityNewPresenter presenter = (ScreenAddActivityNewPresenter) LifecycleDispatcher.findHandler(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定提交本次检查？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Argument order must match the presenter's submitCheck signature. The media path
                // lists are copied into new ArrayLists before they are handed over.
                presenter.submitCheck(riskLevelValue, levelCode, getSelectedTypeTexts(),
                        secondTypeCode,getSelectedTypeValues(), peopleText.getText().toString(),
                        placeId, descriptionEdit.getText().toString(),new ArrayList<String>(photoFragment.getImagePaths()),

                        new ArrayList<String>(photoFragment.getVideoPaths()),
                        new ArrayList<String>(photoFragment.getVideoThumbPaths()), checkItemsData,
                        new ArrayList<String>(voiceFragment.getVoicePaths()), filesBeans,
                        fileIds, placeType, placeSubType, typeCode, contentEdit.getText().toString(), hasAbnormal);
            }
        });
        builder.show();
    }

    /**
     * Prepares a CheckDetail returned after submission and opens FactActivity with it. It needs
     * descriptionEdit's tag, which the request-2 handler sets, because the tag is read with
     * toString.
     */
    public void openFactActivity(CheckDetail detail) {

        // 回显的纬度转化
        String coorSys = detail.getCoorSys();
        // Converts the stored coordinate string using its own coordinate system. It then marks the
        // detail as system "2" so the coordinate string and its system label agree.
        String lat_long = CoordinateUtils.convertCoordinateString(coorSys,detail.getLat_long());
        detail.setLat_long(lat_long);
        detail.setCoorSys("2");

        // For place type "12", FactActivity is started once per illegal item. The same detail
        // object is reused, with that item's text as the exception.
        if (TextUtils.equals(detail.getPlaceType(),"12")) {
            checkId = detail.getId();
            List<ScreenAdd.ItemsBean> abnormalItems = (List<ScreenAdd.ItemsBean>) checkItemsData;
            for (int i = 0; i < abnormalItems.size(); i++) {
                ScreenAdd.ItemsBean bean = abnormalItems.get(i);
                if (bean.isIllegal()) {
                    String text = bean.getText();
                    detail.setException(text);
                    detail.setDescription(descriptionEdit.getTag().toString());   // 备注
                    Intent intent = new Intent(this, FactActivity.class);
                    intent.putExtra("checkDetail", detail);
                    startActivity(intent);
                }
            }

        } else {
            // Other place types start FactActivity once. The illegal-item list held in the tag is
            // appended to the existing description, so "A" plus "\n1X" gives "A\n1X".
            String originDescription = detail.getDescription();
            String totalDescription = originDescription + descriptionEdit.getTag().toString();
            detail.setDescription(totalDescription);
            Intent intent = new Intent(this, FactActivity.class);
            intent.putExtra("checkDetail", detail);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        // Speech results are cleaned and appended, so dictation adds to the remark and never
        // replaces it.
        voiceButton = (XFVoiceButton) findViewById(R.id.iv_xf);
        voiceButton.setResultListener(new SpeechConfig.ResultListener() {
            @Override
            public void onResult(String result) {
                descriptionEdit.append(StringUtils.clean(result));
            }
        });

        // 容器内的fragment（重建时沿用恢复的）
        photoFragment = (PickPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.attr);
        voiceFragment = (VoiceRecordFragment) getSupportFragmentManager().findFragmentById(R.id.ll_voice);
        if (photoFragment == null) {
            photoFragment = PickPhotoFragment.newInstance(4,6);
            UserInfoCache.getUserInfo();
        }
        // Flags are applied to restored and new instances alike.
        photoFragment.setTakePhotoEnabled(false);
        photoFragment.setVideoEnabled(true);
        if (voiceFragment == null) {
            voiceFragment = VoiceRecordFragment.newInstance();
        }
        // Added only when not already attached, which pairs with the lookup above.
        if (!photoFragment.isAdded()) getSupportFragmentManager().beginTransaction().add(R.id.attr,photoFragment).commit();
        if (!voiceFragment.isAdded()) getSupportFragmentManager().beginTransaction().add(R.id.ll_voice,voiceFragment).commit();
        // control
        locationText = (TextView) findViewById(R.id.location);
        // The map opens only once a location text exists, and it returns under request 333.
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locationText.getText().equals("")) {
                    MapActivity.startForResult(ScreenAddActivityNew.this, 333, longitude, latitude, address);
                } else {
                    ToastUtil2.show(context,"等待定位完成");
                }
            }
        });

        checkLevelText = (TextView) findViewById(R.id.check);
        mainTypeText = (TextView) findViewById(R.id.main);
        secondTypeText = (TextView) findViewById(R.id.second);
        peopleText = (TextView) findViewById(R.id.people);
        descriptionEdit = (EditText) findViewById(R.id.description);  // 备注
        submitButton = (Button) findViewById(R.id.submit_btn);
        riskLevelText = (TextView) findViewById(R.id.riskLevel);
        riskLevelLayout = (ViewGroup) findViewById(R.id.layout_risk_level);
        beginRiverTimeText = (TextView) findViewById(R.id.begin_rivier_time);
        riverCountDownText = (TextView) findViewById(R.id.rivier_count_down);

        beginTimeText = (TextView) findViewById(R.id.tv_begin_time);
        countDownText = (TextView) findViewById(R.id.tv_count_down);

        // Hidden until showItems reports indicator columns.
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(true);

        contentView = (ViewGroup) findViewById(android.R.id.content);

        /** 隐藏控件参数 **/
        goneLayout1 = (LinearLayout) findViewById(R.id.gone_1);
        goneLayout2 = (LinearLayout) findViewById(R.id.gone_2);
        goneLayout3 = (LinearLayout) findViewById(R.id.gone_3);
        goneLayout4 = (LinearLayout) findViewById(R.id.gone_4);
        goneLayout5 = (LinearLayout) findViewById(R.id.gone_5);
        typeText = (TextView) findViewById(R.id.type);
        moreText = (TextView) findViewById(R.id.more);
        contentEdit = (EditText) findViewById(R.id.content);
        scanImage = (ImageView) findViewById(R.id.iv_scan);

        // init data
        fromSource = getIntent().getStringExtra("from");
        if (fromSource != null) {
            String id = getIntent().getStringExtra("id");
            String name = getIntent().getStringExtra("name");
            String type = getIntent().getStringExtra("type");
            String ptype = getIntent().getStringExtra("Stype");

            placeId = id;
            placeType = type;
            placeSubType = ptype;
            peopleText.setText(name);
            peopleText.setClickable(false);
            peopleText.setEnabled(false);

            // 扫码-存在对象
            if (!TextUtils.isEmpty(name)) {
                scanImage.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) peopleText.getLayoutParams();
                params.weight = 5.0f;
                peopleText.requestLayout();
            }

            // General mode loads the place's check types and starts the elapsed timer.
            if (!TextUtils.equals("12",placeType)) {
                ((ScreenAddActivityNewPresenter) getPresenter()).loadPlaceTypes(placeId);

                ((View)beginTimeText.getParent()).setVisibility(View.VISIBLE);
                ((View)countDownText.getParent()).setVisibility(View.VISIBLE);

                startDate = new Date();
                beginTimeText.setText(DateUtils.now());
                ((ScreenAddActivityNewPresenter) getPresenter()).setStartTime(beginTimeText.getText().toString());
                // interval emits 0, 1, 2 and so on, once per second, on the main thread. The tick
                // count times 1000 gives milliseconds, so tick 65 formats 65000 ms.
                countDownDisposable = Observable.interval(1L,TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Exception {
                        countDownText.setText(DateUtils.formatCountDown(value *1000L));
                    }
                });
            } else {

                // Mode "12" hides the level and check-type rows, shows the second timer pair, and
                // loads check items directly with no type filter.
                checkLevelText.setVisibility(View.GONE);
                ((View)checkLevelText.getParent()).setVisibility(View.GONE);
                mainTypeText.setVisibility(View.GONE);
                ((View)mainTypeText.getParent()).setVisibility(View.GONE);

                ((View)beginRiverTimeText.getParent()).setVisibility(View.VISIBLE);
                ((View)riverCountDownText.getParent()).setVisibility(View.VISIBLE);

                ((View)beginTimeText.getParent()).setVisibility(View.GONE);
                ((View)countDownText.getParent()).setVisibility(View.GONE);

                startDate = new Date();
                beginRiverTimeText.setText(DateUtils.now());
                ((ScreenAddActivityNewPresenter) getPresenter()).setStartTime(beginRiverTimeText.getText().toString());
                ((ScreenAddActivityNewPresenter) getPresenter()).loadCheckItems(null,placeId);
                countDownDisposable = Observable.interval(1L,TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {

                    @Override
                    public void accept(Long l) throws Exception {
                        riverCountDownText.setText(DateUtils.formatCountDown(l *1000L));
                    }
                });
            }
        } else {
            ((ScreenAddActivityNewPresenter) getPresenter()).loadPlaceTypes(placeId);

            ((View)beginTimeText.getParent()).setVisibility(View.VISIBLE);
            ((View)countDownText.getParent()).setVisibility(View.VISIBLE);

            startDate = new Date();
            beginTimeText.setText(DateUtils.now());
            ((ScreenAddActivityNewPresenter) getPresenter()).setStartTime(beginTimeText.getText().toString());
            countDownDisposable = Observable.interval(1L,TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
                @Override
                public void accept(Long l) throws Exception {
                    countDownText.setText(DateUtils.formatCountDown(l *1000L));
                }
            });
        }

        mainTypeText.setOnClickListener(this);
        peopleText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        riskLevelText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        scanImage.setOnClickListener(this);

        // 数据list
        levelNames = Arrays.asList(getResources().getStringArray(R.array.level));
        cTypeNames = Arrays.asList(getResources().getStringArray(R.array.cType));
        checkTypeNames = Arrays.asList(getResources().getStringArray(R.array.checkType));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people:   // 检查对象
                List<ScreenAdd.ItemsBean> beans = new ArrayList<>();
                List<ScreenAdd.ItemsBean> items = (List<ScreenAdd.ItemsBean>) checkItemsData;
                // 当填写了检查内容，不能改检查对象
                if (items.size() > 0) {
                    ToastUtil2.show(context,"检查指标已完成，检查对象不可更改");
                    return;
                }
                Intent intent = new Intent(context, ScreeningObjectActivity.class);
                // The picker's result comes back under request 1.
                intent.putExtra("isPeaceCheck",true);
                startActivityForResult(intent, 1);
                break;
            case R.id.main:     // 检查类型选择
                // In the special mode the type is locked once indicators exist. In normal mode the
                // popup always opens.
                if (isZhuanXiang) {
                    // 当填写了检查内容，不能改检查类型
                    List<ScreenAdd.ItemsBean> items1 = new ArrayList<>();
                    List<ScreenAdd.ItemsBean> itemsBeans = (List<ScreenAdd.ItemsBean>) checkItemsData;
                    if (itemsBeans.size() > 0) {
                        ToastUtil2.show(context,"检查指标已完成，检查类型不可更改");
                        return;
                    }
                    showCheckTypeDialog();
                } else {
                    showCheckTypeDialog();
                }
                
                break;
            case R.id.check:    // 检查级别
                showPopup(v,"");
                break;
            case R.id.submit_btn:   // 检查指标选择
                // The indicator screen needs an object, because it is keyed by placeId and
                // placeType.
                if (TextUtils.isEmpty(peopleText.getText().toString())) {
                    ToastUtil2.show(context,"请选择检查对象");
                    return;
                }
                Intent intentIndex = new Intent(context, ScreenIndexActivityNew.class);

                intentIndex.putExtra("placeId",placeId);
                intentIndex.putExtra("placeType",placeType);

                // Only the values of the selected check types are sent, as "type". The full beans
                // go as "selectedType".
                List<String> values = new ArrayList<>();
                if (selectedCheckTypes != null && selectedCheckTypes.size() > 0) {
                    for (int i = 0; i < selectedCheckTypes.size(); i++) {
                        values.add(selectedCheckTypes.get(i).getValue());
                    }
                }
                intentIndex.putExtra("type", (Serializable) values);
                intentIndex.putExtra("selectedType", (Serializable) selectedCheckTypes);
                // Earlier answers, files, columns and media are passed back so the indicator
                // screen can show and edit them. The result returns under request 2.
                if (checkItemsData != null) {
                    intentIndex.putExtra("bean", checkItemsData);
                    Logger.debug("" + checkItemsData);
                }
                if (filesBeans != null && !filesBeans.isEmpty()) {
                    intentIndex.putExtra("files", (Serializable) filesBeans);
                }
                if (screenItems != null && !screenItems.isEmpty()) {
                    intentIndex.putExtra("screen", screenItems);
                }
                if (coverFiles != null && !coverFiles.isEmpty()) {
                    intentIndex.putExtra("covers", coverFiles);
                }

                ScreenAddActivityNewPresenter presenter = (ScreenAddActivityNewPresenter) LifecycleDispatcher.findHandler(this);
                // The presenter adds its own extras to the intent before launch.
                presenter.putTrackExtra(intentIndex);
                startActivityForResult(intentIndex, 2);
                break;
            case R.id.riskLevel:    // 风险等级选择
                showPopup(v,"");
                break;
            case R.id.type:
                showPopup(v,"");
                break;
            case R.id.more:
                Logger.debug("------------------>more");
                // Shows the answered indicators, converted by getCheckItemBeans, together with the
                // index file from the last result.
                Intent intentMore = new Intent(this, SecretIndexDetailActivity.class);
                intentMore.putExtra("itemBean", (Serializable) getCheckItemBeans());
                intentMore.putExtra("indexFile", indexFileBean);
                intentMore.putExtra("isShowNumEt", false);
                startActivity(intentMore);
                break;
            case R.id.iv_scan:
                Intent intentScan = new Intent();
                intentScan.setClass(context, CaptureActivity.class);
                // The scan result returns under request 112.
                startActivityForResult(intentScan, 112);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出选择列表
     * @param title 弹窗标题
     */
    private void showPopup(View v, String title) {
        // Works as a toggle: calling it while a popup is showing just closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            // 读取布局文件
            View inflate = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // Width is three quarters of the screen width and height equals the full width. On a
            // 1080-pixel-wide screen that gives 810 by 1080.
            popupWindow = new PopupWindow(inflate, width - width / 4, width);
            // Dims the window. The dismiss listener restores full alpha.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            closeButton = (ImageButton) inflate.findViewById(R.id.event_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            ((TextView) inflate.findViewById(R.id.title)).setText(title);
            listView = (ListView) inflate.findViewById(R.id.grid_listView);

            adapter = new ArrayAdapter<String>(this, R.layout.text_view);
            listView.setAdapter(adapter);

            // Level list: the third entry sets levelCode to "3".
            if (v.getId() == R.id.check) {
                listView.setAdapter(adapter);
                adapter.clear();
                adapter.addAll(levelNames);
                adapter.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedItem = parent.getItemAtPosition(position).toString();
                        checkLevelText.setText(selectedItem);
                        levelCode = "" + (position + 1);

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });

            } else if (v.getId() == R.id.riskLevel) {

                // With no risk levels loaded it shows a toast, restores the alpha and returns. The
                // popup just built is never shown and is replaced on the next call.
                if (riskLevelBeans == null || riskLevelBeans.isEmpty()) {
                    ToastUtil2.show(this,"");
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                    return;
                }

                listView.setAdapter(new ItemAdapter<CheckRiskLevel.CheckRiskLevelBean>(context,riskLevelBeans,R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder holder, CheckRiskLevel.CheckRiskLevelBean bean, int index) {
                        TextView view = (TextView) holder.findView(R.id.text);
                        view.setText(bean.getText());
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the bean from the adapter, so the text shown and the value stored
                        // come from the same entry.
                        CheckRiskLevel.CheckRiskLevelBean bean = (CheckRiskLevel.CheckRiskLevelBean) parent.getAdapter().getItem(position);
                        riskLevelText.setText(bean.getText());
                        riskLevelValue = bean.getValue();

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });

            } else if (v.getId() == R.id.type) {

                // Result-type list: typeCode becomes position + 1, which submit sends.
                listView.setAdapter(adapter);
                adapter.clear();
                adapter.addAll(cTypeNames);
                adapter.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedItem = parent.getItemAtPosition(position).toString();
                        typeText.setText(selectedItem);

                        typeCode = "" + (position + 1);

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });

            }  else if (title.equals("")) {

                secondTypeText.setText("");
                checkSubItem = "";

                listView.setAdapter(adapter);
                adapter.clear();
                adapter.addAll(checkTypeNames);
                adapter.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedItem = parent.getItemAtPosition(position).toString();
                        mainTypeText.setText(selectedItem);
                        // Stores the display text itself as the second-level code.
                        secondTypeCode = selectedItem;

                        if (position == 0) {
                            checkSubItem = "";
                        } else {
                            checkSubItem = "";
                        }

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }
                });

            } else if (title.equals("请选择检查子项")) {

            }

            // 设置参数后显示
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Restores alpha on every dismissal, whether by outside tap, close button or item
            // pick.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });

            // Centred on the content view, so it floats over the whole form.
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * 选取地点回调
     * @param place 选取的地点
     */
    public void onPlaceSelected(CheckedPlace place) {
        // The place's top-level type becomes placeType and its own type becomes placeSubType.
        placeId = place.getId();

        placeType = place.getPlaceTypeMax();
        placeSubType = place.getPlaceType();
        peopleText.setText(place.getPlaceName());

        // When both the object and the type are filled, the remark is rebuilt as a coloured
        // template. This overwrites any text already typed.
        if (!peopleText.getText().toString().equals("") && !mainTypeText.getText().toString().equals("")) {
            descriptionEdit.setText(new SpanUtils(context).
                    append("**时间在**地点和**人一起对")
                    .setForegroundColor(Color.parseColor("#333333")).append(" " + peopleText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                    .setForegroundColor(Color.parseColor("#333333")).append(" " + mainTypeText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                    .setForegroundColor(Color.parseColor("#333333")).create());
        }

        ((ScreenAddActivityNewPresenter) getPresenter()).loadPlaceTypes(placeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Object picker result. placeType is fixed to "3" whatever was there before.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {  // 选择检查对象后回调
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            String correctionEnterType = data.getStringExtra("pType");
            String type = "3"; // 选择检查对象后的类型
            placeId = id;
            placeType = type;
            placeSubType = correctionEnterType;
            peopleText.setText(name);


            if (!peopleText.getText().toString().equals("") && !mainTypeText.getText().toString().equals("")) {
                descriptionEdit.setText(new SpanUtils(context).
                        append("**时间在**地点和**人一起对")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + peopleText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + mainTypeText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).create());
            }

            ((ScreenAddActivityNewPresenter) getPresenter()).loadPlaceTypes(placeId);

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {  // 指标回调
            // Indicator result. Items, files, columns, media and the index file all replace the
            // previous values.
            checkItemsData = data.getSerializableExtra("items");
            filesBeans = (List<ScreenAdd.FilesBean>) data.getSerializableExtra("files");
            screenItems = (ArrayList<ScreenAdd.ItemsBean>) data.getSerializableExtra("screen");    // 检查的指标栏目
            coverFiles = (ArrayList<ScreenAdd.FilesBean>) data.getSerializableExtra("video");
            illegalItems = (ArrayList<ScreenAdd.ItemsBean>) checkItemsData;
            indexFileBean = (FileCategoryBean) data.getSerializableExtra("indexFileBean");
            List<ItemsBeanX> itemBeanXsReturn = (ArrayList<ItemsBeanX>) data.getSerializableExtra("index");  // 栏目+指标 bean 类

            StringBuilder builder = new StringBuilder();
            int conformNum = 0;
            int unConformNum = 0;
            // For each illegal item, every column is scanned for a matching code, and "\n" +
            // running count + indicator text is appended. For items [ok, A bad, B bad] this builds
            // "\n1A\n2B" with unConformNum 2, and conformNum becomes 3 − 2 = 1.
            for (int i = 0; i < illegalItems.size(); i++) {
                ScreenAdd.ItemsBean itemsBean = illegalItems.get(i);
                if (itemsBean.isIllegal()) {
                    unConformNum += 1;

                    // 拼接不符合项的指标名称
                    for (ItemsBeanX column : itemBeanXsReturn) {
                        for (int j = 0; j < column.getItems().size(); j++) {
                            if (illegalItems.get(i).getCode().equals(column.getItems().get(j).getCode())) {
                                builder.append("\n" + unConformNum + column.getItems().get(j).getText());
                            }
                        }
                    }
                }
            }
            conformNum = illegalItems.size() - unConformNum;
            // Any illegal item shows all five result rows, and submit then requires the result
            // type and abnormality text.
            if (unConformNum > 0) {
                hasAbnormal = true; // 存在不合格的点位

                goneLayout1.setVisibility(View.VISIBLE);
                goneLayout2.setVisibility(View.VISIBLE);
                goneLayout3.setVisibility(View.VISIBLE);
                goneLayout4.setVisibility(View.VISIBLE);
                goneLayout5.setVisibility(View.VISIBLE);

                moreText.setText(new SpanUtils(context)
                        .append("")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + peopleText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + conformNum + " ").setForegroundColor(Color.parseColor("#D5403B")).append("项无异常情况,")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + unConformNum + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).append("").setForegroundColor(Color.parseColor("#2A9CF5"))
                        .create());

                // openFactActivity later reads this list of illegal indicators back from the tag.
                descriptionEdit.setTag(builder.toString());
            } else {

                // No illegal items: only the summary rows show, and the abnormality fields stop
                // being required because their rows are hidden.
                hasAbnormal = false;    // 没有异常点
                goneLayout1.setVisibility(View.VISIBLE);
                goneLayout2.setVisibility(View.VISIBLE);
                goneLayout3.setVisibility(View.GONE);
                goneLayout4.setVisibility(View.GONE);
                goneLayout5.setVisibility(View.GONE);

                moreText.setText(new SpanUtils(context)
                        .append("")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + peopleText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B"))
                        .append("的检查，无异常情况").setForegroundColor(Color.parseColor("#333333"))
                        .create());
                descriptionEdit.setTag("");
            }

            // Replaces the columns with the returned ones, so the submit check compares against
            // what the indicator screen used.
            itemBeanXs = (List<ItemsBeanX>) data.getSerializableExtra("index");

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            String mainType = data.getStringExtra("main");
            mainTypeText.setText(mainType + "/" + name);
            mainTypeCode = mainType;
            secondTypeCode = name;
            data.getStringExtra("");

            if (!peopleText.getText().toString().equals("") && !mainTypeText.getText().toString().equals("") && !descriptionEdit.getText().equals("")) {
                descriptionEdit.setText(new SpanUtils(context).
                        append("**时间在**地点和**人一起对")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + peopleText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).append(" " + mainTypeText.getText().toString() + " ").setForegroundColor(Color.parseColor("#D5403B")).append("")
                        .setForegroundColor(Color.parseColor("#333333")).create());

            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {

            // Scan result. An empty payload stops with a toast.
            scanResult = data.getExtras().getString("result");

            if (TextUtils.isEmpty(scanResult)) {
                ToastUtil2.show(context,"");
                return;
            }

            extractScanValue("统一社会信用代码");
            extractScanValue("");
            // Only this extracted value is used. It is shown as the object and sent to
            // checkPlaceExist, and an empty value stops with a toast.
            String id = extractScanValue("");
            extractScanValue("");
            extractScanValue("");
            extractScanValue("");
            peopleText.setText(id);
            if (TextUtils.isEmpty(id)) {
                ToastUtil2.show(context,"");
                return;
            }
            ((ScreenAddActivityNewPresenter) getPresenter()).checkPlaceExist(id);

        } else if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            // Map result: it stores the chosen position, shows the address and passes it to the
            // presenter when one is found.
            address = data.getStringExtra("address");
            latitude = data.getStringExtra("lat");
            longitude = data.getStringExtra("lon");


            locationText.setText(address);
            ScreenAddActivityNewPresenter presenter = (ScreenAddActivityNewPresenter) LifecycleDispatcher.findHandler(ScreenAddActivityNew.this);
            if (presenter != null) {
                presenter.setLocation(address, latitude, longitude);
            }
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread. Calls made before initView
     * assigns the view are dropped.
     */
    public void setLocation(final String address) {
        if (locationText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locationText.setText(address);
                }
            });
        }
    }

    // 有检查指标时才显示指标选择按钮
    public void showItems(List<ItemsBeanX> items) {
        // Null is accepted and hides the button, the same as an empty list.
        itemBeanXs = items;
        if (itemBeanXs != null && !itemBeanXs.isEmpty()) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * 根据接口获取检查类型结果进行加载
     * @param types
     */
    public void onSafeCheckTypes(List<SafeCheckType> types) {
        // Stored even when empty. In that case no default is chosen and showCheckTypeDialog shows
        // a toast instead of the popup.
        safeCheckTypes = types;
        if (types == null || types.size() <= 0) {
            return;
        }
        // Preselects the first type and loads its indicators. For types [X, Y], X becomes the
        // selection.
        selectedCheckTypes = new ArrayList<>();
        String value = types.get(0).getText();
        List<String> values = new ArrayList<>();
        selectedCheckTypes.add(types.get(0));
        values.add(types.get(0).getValue());
        mainTypeText.setText("" + value);
        ((ScreenAddActivityNewPresenter) getPresenter()).loadCheckItems(values, placeId);
    }

    /**
     * 新增平安检查类型
     * @param item
     */
    public void addSafeCheckType(SafeCheckType item) {
        // Appends to the list shared with the open popup, then pushes it so the new entry appears
        // immediately.
        safeCheckTypes.add(item);
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.updateItems(safeCheckTypes);
        }
    }

    private void showToast(String text) {
        ToastUtil2.show(context, text + "");
    }

    /**
     * @param detail
     * 处理待做任务
     */
    public void fillTodoTask(TodoTaskDetail detail) {
        // Fills and locks the fields from a to-do task and removes their compound drawables.
        mainTypeText.setText(detail.getType1());
        secondTypeText.setText(detail.getType2());
        peopleText.setText(detail.getCheckPlace());

        mainTypeText.setEnabled(false);
        secondTypeText.setEnabled(false);
        peopleText.setEnabled(false);
        mainTypeText.setCompoundDrawables(null, null, null, null);
        secondTypeText.setCompoundDrawables(null, null, null, null);
        peopleText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 提交结束
     */
    public void closeAndBroadcast() {
        // 广播提交完成
        Intent broadcast = new Intent("add.broadcast.action");
        broadcast.putExtra("data", "close");
        sendBroadcast(broadcast);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the presenter class is bound to this activity
        // before any view code looks it up.
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenAddActivityNewPresenter");
    }

    /**
     * The home-key press is recognised by the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // 短按Home键
                        Logger.debug("------------------->home1");
                        // Stores a Short marker in ShortCache: "detail" when the screen was opened
                        // from a task, "add" otherwise.
                        if (isTaskDetail) {
                            com.elrerel.grid.bean.request.Short aShort = new com.elrerel.grid.bean.request.Short();
                            aShort.setVoice("detail");
                            ShortCache.setShort(aShort);
                        } else {
                            com.elrerel.grid.bean.request.Short aShort = new com.elrerel.grid.bean.request.Short();
                            aShort.setVoice("add");
                            ShortCache.setShort(aShort);
                        }
                    }
                    else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // 最近任务键
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters through the context field, undoing the registration made in onCreate.
        if (homeKeyReceiver != null) {
            context.unregisterReceiver(homeKeyReceiver);
        }
        DynamicReceiver.unregister(this, screenReceiver);

        // dispose
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    /**
     * @param riskLevelBeans 风险等级列表
     */
    public void setRiskLevels(List<CheckRiskLevel.CheckRiskLevelBean> riskLevelBeans) {
        // The risk-level popup reads this list. Null or empty makes it show a toast instead.
        this.riskLevelBeans = riskLevelBeans;
    }

    /**
     * @param str 扫码结果中的字段名
     */
    public String extractScanValue(String str) {
        // Looks for "key:" and returns the text after it up to the first separator: a space
        // character, an ASCII or full-width semicolon, or an ASCII or full-width comma. With no
        // separator it returns the rest of the string. For "name:Foo;code:123 x" and key "code",
        // it returns "123".
        try {
            if (!TextUtils.isEmpty(scanResult)) {
                int index1 = scanResult.indexOf(str + ":");
                int index2 = scanResult.indexOf(str + "");
                if (index1 >= 0) {
                    for (int i = index1 + (str + ":").length(); i < scanResult.length(); i++) {
                        char c = scanResult.charAt(i);
                        if (c == ';' || Character.isSpaceChar(c) || c == '；' || c == ',' || c == '，') {
                            return scanResult.substring(index1 + (str + ":").length(), i);
                        }
                    }
                    return scanResult.substring(index1 + (str + ":").length(), scanResult.length());

                } else if (index2 >= 0) {
                    for (int i = index2 + (str + ":").length(); i < scanResult.length(); i++) {
                        char c = scanResult.charAt(i);
                        if (c == ';' || Character.isSpaceChar(c) || c == '；' || c == ',' || c == '，') {
                            return scanResult.substring(index2 + (str + ":").length(), i);
                        }
                    }
                    return scanResult.substring(index2 + (str + ":").length(), scanResult.length());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回键弹出确认框
     */
    @Override
    public void onBackPressed() {
        // Back goes through the confirmation dialog instead of finishing directly.
        showExitDialog();
    }

    /** 弹出确认框 */
    private void showExitDialog() {
        // A new dialog is built on every call. Positive finishes the activity, neutral only closes
        // the dialog.
        exitDialog = new AlertDialog.Builder(context).create();
        exitDialog.setTitle("");
        exitDialog.setMessage("");
        exitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });

        exitDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog.show();
    }

    // 引用位置信息
    public void setLocationInfo(String strAdd,String latitude,String longitude) {
        // Stores the position without touching locationText. It feeds the MapActivity launch.
        address = strAdd;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void showCheckTypeDialog() {
        // With no types loaded, the toast depends on whether an object has been chosen yet.
        if (safeCheckTypes == null || safeCheckTypes.isEmpty()) {
            if (TextUtils.isEmpty(peopleText.getText())) {
                ToastUtil2.show(this,"请选择检查对象");
            } else {
                ToastUtil2.show(this,"");
            }

            return;
        }

        selectDialog = new MultiSelectPopup<>();
        selectDialog.setup(this, "", safeCheckTypes, null);
        selectDialog.show(contentView, new MultiSelectPopup.SelectCallback<SafeCheckType>() {
            @Override
            public String getLabel(SafeCheckType bean) {
                return bean.getText();
            }

            @Override
            public void onConfirm(List<Integer> indexes) {
                // Confirming with nothing picked clears the label and selection and hides the
                // indicator button through an empty showItems.
                if (indexes == null || indexes.size() <= 0) {
                    mainTypeText.setText("");
                    selectedCheckTypes = new ArrayList<>();
                    showItems(new ArrayList<ItemsBeanX>());
                    return;
                }
                StringBuilder builder = new StringBuilder();
                selectedCheckTypes = new ArrayList<>();
                List<String> values = new ArrayList<>();
                // Labels join in index order, so picks [2, 0] over [A, B, C] give "C,A". Values
                // are collected in the same order for loadCheckItems.
                for (int i = 0; i < indexes.size(); i++) {
                    builder.append(safeCheckTypes.get(indexes.get(i)).getText());
                    selectedCheckTypes.add(safeCheckTypes.get(indexes.get(i)));
                    values.add(safeCheckTypes.get(indexes.get(i)).getValue());

                    if (i != indexes.size() - 1) {
                        builder.append(",");
                    }
                }
                mainTypeText.setText(builder.toString());
                ((ScreenAddActivityNewPresenter) getPresenter()).loadCheckItems(values, placeId);
            }
        });

        // The extra "add type" entry appears only when the package name contains a fixed
        // substring.
        if (VersionUtils.getPackageName(this).contains("deqing")) {
            //附加功能
            TextView addFunc = (TextView) selectDialog.getContentView().findViewById(R.id.tv_extra);
            addFunc.setVisibility(View.VISIBLE);
            addFunc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SafeCheckDialogFragment dialog = new SafeCheckDialogFragment(new SafeCheckDialogFragment.OnSaveListener() {
                        @Override
                        public void onSave(DialogInterface dialog, SafeCheckObj obj) {
                            if (obj == null) {
                                return;
                            }

                            // Rejects a new type whose value already exists in the current list.
                            if (safeCheckTypes != null) {
                                for (int i = 0; i < safeCheckTypes.size(); i++) {
                                    if (TextUtils.equals(safeCheckTypes.get(i).getValue(), obj.getSafeCheckType())) {
                                        ToastUtil2.show(ScreenAddActivityNew.this, "已经有该平安检查类型，不能重复新增");
                                        return;
                                    }
                                }
                            }
                            ((ScreenAddActivityNewPresenter)getPresenter()).addSafeCheckType(placeId, obj.getSafeCheckTypeText(),obj.getSafeCheckType(),obj.getIsKeyPlace());
                        }
                    });


                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            });
        }
    }

    public void setCheckLevel(CheckLevel checkLevel) {
        // Sets the level from the presenter. Both the name and the code are replaced.
        checkLevelText.setText(checkLevel.getName());
        levelCode = checkLevel.getLevel();
    }

    public String getSelectedTypeTexts() {
        // Joins the selected type texts with commas: [A, B] gives "A,B". Null or empty gives "".
        if (selectedCheckTypes == null || selectedCheckTypes.size() <= 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedCheckTypes.size(); i++) {
            sb.append(selectedCheckTypes.get(i).getText());
            if (i != selectedCheckTypes.size() - 1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public String getSelectedTypeValues() {
        // Same join as above but over values, so both strings list the types in the same order.
        if (selectedCheckTypes == null || selectedCheckTypes.size() <= 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedCheckTypes.size(); i++) {
            sb.append(selectedCheckTypes.get(i).getValue());
            if (i != selectedCheckTypes.size() - 1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public void setSelectedCheckTypes(List<SafeCheckType> selectedCheckTypes) {
        this.selectedCheckTypes = selectedCheckTypes;
    }

    /**
     * 获取展示用的检查指标
     * @return
     */
    public List<ItemsBeanX.ItemsBean> getCheckItemBeans() {
        // Wraps each answered indicator for display. A null checkItemsData yields an empty list.
        List<ItemsBeanX.ItemsBean> result = new ArrayList<>();
        if (checkItemsData != null) {
            List<ScreenAdd.ItemsBean> indexs = (List<ScreenAdd.ItemsBean>) checkItemsData;
            for (int i = 0; i < indexs.size(); i++) {
                result.add(ItemsBeanX.ItemsBean.newInstance(indexs.get(i)));
            }
        }
        return result;
    }

    /**
     * Collects a new safe-check type and its key-place flag, using option lists loaded from the
     * server into domainMap.
     */
    public static class SafeCheckDialogFragment extends DialogFragment implements View.OnClickListener{
        TextView checkTypeView;
        TextView checkLevelView;
        OnSaveListener listener;

        Context appContext;
        Map<String, List<DomainName.Item>> domainMap;

        /**
         * The framework needs a no-argument constructor to recreate the fragment. An instance
         * built that way has no listener, which the save path checks for.
         */
        public SafeCheckDialogFragment() {}

        @SuppressLint("ValidFragment")
        public SafeCheckDialogFragment(OnSaveListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept for toasts and the picker.
            appContext = getContext();
            setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_safe_check_add,container,false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView hintView = (TextView)view.findViewById(R.id.tv_hint);

            checkTypeView = (TextView)view.findViewById(R.id.tv_check_type);
            checkLevelView = (TextView)view.findViewById(R.id.tv_check_level);

            Button cancelBtn = (Button)view.findViewById(R.id.btn_cancel);
            Button saveBtn = (Button)view.findViewById(R.id.btn_save);

            checkTypeView.setOnClickListener(this);
            checkLevelView.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            saveBtn.setOnClickListener(this);

            // The tags are the keys into domainMap, so each view looks up its own option list.
            checkTypeView.setTag("safeCheckType");
            checkLevelView.setTag("isKeyPlace");
        }

        @Override
        public void onClick(final View v) {
            // Domains are fetched lazily on the first tap. Later taps reuse the cached map.
            if (v.getId() == R.id.tv_check_type) {
                if (domainMap == null) {
                    fetchDomains(new OnDomainsLoadedListener() {
                        @Override
                        public void onDomainsLoaded(Map<String, List<DomainName.Item>> domains) {
                            showDomainPicker(v);
                        }
                    });
                } else {
                    showDomainPicker(v);
                }
            }
            else if (v.getId() == R.id.tv_check_level){
                if (domainMap == null) {
                    fetchDomains(new OnDomainsLoadedListener() {
                        @Override
                        public void onDomainsLoaded(Map<String, List<DomainName.Item>> domains) {
                            showDomainPicker(v);
                        }
                    });
                } else {
                    showDomainPicker(v);
                }

            }
            else if (v.getId() == R.id.btn_cancel) {
                dismiss();
            }
            else if (v.getId() == R.id.btn_save) {
                // Both the type and the flag must be chosen before saving.
                if (TextUtils.isEmpty(checkTypeView.getText().toString())) {
                    ToastUtil2.show(appContext, "");
                    return;
                }
                if (TextUtils.isEmpty(checkLevelView.getText().toString())) {
                    ToastUtil2.show(appContext, "");
                    return;
                }

                // Builds the object from the chosen texts plus their mapped values from domainMap.
                final SafeCheckObj obj = new SafeCheckObj();
                obj.setSafeCheckTypeText(checkTypeView.getText().toString());
                obj.setSafeCheckType(getDomainValue(checkTypeView));
                obj.setIsKeyPlaceText(checkLevelView.getText().toString());
                obj.setIsKeyPlace(getDomainValue(checkLevelView));

                if (domainMap == null) {
                    fetchDomains(new OnDomainsLoadedListener() {
                        @Override
                        public void onDomainsLoaded(Map<String, List<DomainName.Item>> domains) {
                            obj.setSafeCheckType(getDomainValue(checkTypeView));
                            obj.setIsKeyPlace(getDomainValue(checkLevelView));
                        }
                    });
                } else {
                    obj.setSafeCheckType(getDomainValue(checkTypeView));
                    obj.setIsKeyPlace(getDomainValue(checkLevelView));
                }

                // The fragment is dismissed before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onSave(getDialog(), obj);
                }
            }
        }

        /**
         * GET request asking for both domain lists in one call. The body is parsed in
         * parseNetworkResponse and handled in onResponse. Errors are only printed, so the listener
         * is not called on failure.
         */
        private void fetchDomains(final OnDomainsLoadedListener loadedListener) {
            String url = "https://grid-api.example:8443/zhzlApp/system/queryDomains?";
            OkHttpUtils.get().url(url).addParams("domainNames","safeCheckType,isKeyPlace").build().execute(new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Object response, int id) {
                    handleDomains((DomainName)response, id);
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return parseDomains(response, id);
                }

                public DomainName parseDomains(Response response, int id) throws Exception {
                    String string = response.body().string();
                    return JsonUtil.getInstance().fromJson(string, DomainName.class);
                }

                // Ignores any response whose success field is not "1". Otherwise it caches the map
                // and notifies the listener.
                public void handleDomains(DomainName response, int id) {
                    if (response == null
                            || !TextUtils.equals(response.getSuccess(), "1")) {
                        return;
                    }

                    Map<String, List<DomainName.Item>> maps = response.getData();
                    domainMap = maps;
                    if (loadedListener != null){
                        loadedListener.onDomainsLoaded(maps);
                    }
                }
            });
        }

        /**
         * Returns the value of the first item in the tag's list whose text equals the view's text.
         * It returns "" when nothing matches or the map is not loaded.
         */
        public String getDomainValue(TextView view) {

            String result = "";
            String text = view.getText().toString();
            if (domainMap != null){
                String tag = (String) view.getTag();
                List<DomainName.Item> items = domainMap.get(tag);
                for (int j = 0; j < items.size(); j++) {
                    if (TextUtils.equals(text, items.get(j).getText())) {
                        result = items.get(j).getValue();
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Lists the texts for the view's tag in a picker. The picked text is written back to the
         * view, and getDomainValue maps it to a value later.
         */
        public void showDomainPicker(final View  view) {
            if (domainMap == null) {
                return;
            }
            String tag = (String) view.getTag();
            final List<String> displayNames = new ArrayList<>();
            final List<DomainName.Item> items = domainMap.get(tag);
            for (int i = 0; i < items.size(); i++) {
                displayNames.add(items.get(i).getText());
            }

            com.bigkoo.pickerview.OptionsPickerView.Builder optionsPickerBuilder = new com.bigkoo.pickerview.OptionsPickerView.Builder(appContext,new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    ((TextView) view).setText(items.get(options1).getText());
                }
            });

            optionsPickerBuilder.setTitleText("");
            optionsPickerBuilder.setOutSideCancelable(true);
            com.bigkoo.pickerview.OptionsPickerView<String> pickerView = new com.bigkoo.pickerview.OptionsPickerView<>(optionsPickerBuilder);
            pickerView.setPicker(displayNames);
            pickerView.show();
        }
        /**
         * Reports the finished object together with the dialog.
         */
        interface OnSaveListener {
            void onSave(DialogInterface dialog, SafeCheckObj obj);
        }

        /**
         * Called once a successful domain fetch has filled domainMap.
         */
        interface OnDomainsLoadedListener {
            void onDomainsLoaded(Map<String, List<DomainName.Item>> domains);
        }
    }

}
