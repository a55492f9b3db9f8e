/*
 * Runs the form for recording one on-site screening. The user fills in check level, category,
 * object, risk level, location, description and attachments, either through in-place popups or
 * through child screens whose results come back to onActivityResult: 1 for the object, 2 for the
 * indicator screen, 3 for the type screen, 112 for the QR scan and 333 for the map. The indicator
 * results set hasAbnormal and decide which extra sections appear and must be filled. The toolbar
 * submit button checks the fields in a fixed order, then calls the presenter's submitScreen,
 * either directly or through a dialog. The presenter is looked up through LifecycleDispatcher,
 * where attachBaseContext registers it by class name before any lookup runs.
 */
package com.elrerel.grid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.pickphoto.PickPhotoFragment;
import com.github.library.util.ToastUtil2;
import com.github.library.voice.VoiceRecordFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.grid.bean.response.CheckRiskLevel;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.TodoTaskDetail;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.presenter.activity.ScreenAddActivityPresenter;
import com.elrerel.grid.receiver.DynamicReceiver;
import com.solrozo.map.CoordinateUtils;
import com.zbar.lib.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen can be opened by route string as well as
 * by class.
 */
@Route(path = "/app/tour_screenadd")
public class ScreenAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A new dialog is built on every showExitDialog call, so this field only holds the most recent
     * one.
     */
    private AlertDialog exitDialog;
    private ListView listView;
    /**
     * Shared by the level, rectify-type and check-type popups; it holds the text of the row tapped
     * last.
     */
    private String selectedText = "";
    private TextView locationText;
    private TextView checkLevelText;
    private TextView checkCategoryText;
    private TextView checkItemText;
    private TextView checkObjectText;
    private EditText descriptionEdit;
    private Button submitBtn;

    /**
     * Shown only outside special mode, and its visibility decides whether a risk level is required
     * at submit.
     */
    private ViewGroup riskLevelLayout;
    private TextView riskLevelText;
    /**
     * Switches category picking from the in-place popup to ScreenTypeActivity, and leaves the
     * risk-level row hidden.
     */
    private boolean specialMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TextUtils.equals treats a missing extra as not equal, so only an extra of exactly "1"
        // turns special mode on.
        specialMode = TextUtils.equals(getIntent().getStringExtra("isZhuanXiang"), "1");
        setContentView(R.layout.activity_screen_add);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregistered in onDestroy; the receiver only acts on the home-key reason of
        // ACTION_CLOSE_SYSTEM_DIALOGS.
        registerReceiver(homeKeyReceiver, intentFilter);//注册监听home键按下事件

        initHead();
        // initView must run before the block below, because riskLevelLayout is bound there.
        initView();

        if (!specialMode) {
            // In normal mode the main type name is fixed here; in special mode it stays empty
            // until a request-3 result sets it.
            mainTypeName = "日常检查";
            riskLevelLayout.setVisibility(View.VISIBLE);
        }

        //动态注册广播接受器
        screenReceiver = DynamicReceiver.register(this, "ScreenIndex", new DynamicReceiver.ReceiveListener() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                //收到广播后执行的动作
                Log.d("yeying", "this is screenAddActivity receiver");
                // Posting to the UI thread keeps the view updates made in onActivityResult on the
                // main thread, whatever thread the listener is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The broadcast is handled as if the indicator screen had returned it, so
                        // its intent must carry the same "items", "files", "screen", "video" and
                        // "index" extras that the request-2 branch reads.
                        ScreenAddActivity.this.onActivityResult(2, RESULT_OK, intent);
                    }
                });

            }
        });
    }

    /**
     * Marks whether the screen came from a task detail, points the toolbar's back arrow at the
     * exit dialog, and turns the right toolbar button into the submit action.
     */
    @Override
    protected void initHead() {
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("flag");
            if (from != null) {
                // isTaskDetail becomes true only for the exact flag "TaskDetail"; the home-key
                // receiver reads it later.
                if (from.equals("TaskDetail")) {
                    isTaskDetail = true;
                }
            }
        }
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        getCenterTextView().setText("现场排查");
        getCenterTextView().setTextColor(Color.WHITE);
        submitButton = getRightButton1();
        submitButton.setText("提交");
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundColor(Color.TRANSPARENT);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<ScreenAdd.ItemsBean> items = new ArrayList<>();
                // items refers to the same object as itemsData; the new empty list made on the
                // line above is thrown away at once.
                items = (List<ScreenAdd.ItemsBean>) itemsData;
                final ScreenAddActivityPresenter presenter = (ScreenAddActivityPresenter) LifecycleDispatcher.findHandler(ScreenAddActivity.this);
                // If no presenter is registered, the tap does nothing and shows no message.
                if (presenter != null) {

                    // The checks run in this order and stop at the first failure, so only one
                    // "不得为空" toast appears per tap.
                    if (TextUtils.isEmpty(checkLevelText.getText().toString())) {
                        showEmptyWarning("检查层级");
                    } else if (TextUtils.isEmpty(checkCategoryText.getText().toString())) {
                        showEmptyWarning("排查类型");
                    } else if (TextUtils.isEmpty(checkObjectText.getText().toString())) {
                        showEmptyWarning("排查对象");
                    } else if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
                        showEmptyWarning("排查描述");
                    } else if (photoPicker.getPhotos().isEmpty() && photoPicker.getVideos().isEmpty()) {
                        //不能没有附件
                        showEmptyWarning("附件");
                    } else if (indexItems != null && !indexItems.isEmpty() && items.isEmpty()) {
                        // Indicator results are required only when indicator groups were loaded,
                        // so an empty or null indexItems skips this check.
                        showEmptyWarning("指标排查");
                    } else if (section3Layout.getVisibility() == View.VISIBLE &&
                            TextUtils.isEmpty(typeText.getText().toString())) {
                        // The rectify type is required only after an abnormal indicator result,
                        // because that is the only case that makes section 3 visible.
                        showEmptyWarning("整改类型");
                    } else if (section5Layout.getVisibility() == View.VISIBLE &&
                            TextUtils.isEmpty(contentEdit.getText().toString())) {
                        // The measures text is checked under the same rule, through section 5.
                        showEmptyWarning("处理措施");
                    } else if (riskLevelLayout.getVisibility() == View.VISIBLE &&
                            TextUtils.isEmpty(riskLevelText.getText().toString())) {
                        // The risk level is checked only in normal mode, where onCreate made its
                        // row visible.
                        showEmptyWarning("隐患等级");
                    } else if (TextUtils.isEmpty(locationText.getText())) {
                        // Empty location text means no position has been received yet, through
                        // setLocationText or the map result.
                        ToastUtil2.show(ScreenAddActivity.this, "当前未获取到您的位置信息，请确保打开定位开关并等待定位信息获取成功");
                    } else {
                        // The ids of the video files returned by the indicator screen are put in
                        // fileIds just before submitting, replacing those of an earlier tap.
                        fileIds.clear();
                        if (videoFiles.size() != 0) {
                            for (ScreenAdd.FilesBean file : videoFiles) {
                                fileIds.add(file.getId());
                            }
                        }

                        // An abnormal result always submits with the final flag set to true.
                        // Otherwise the user picks the flag in showSaveDialog.
                        if (hasAbnormal) {
                            // The arguments must match submitScreen's parameter order, and they
                            // are the same as in both dialog calls except for the last boolean.
                            presenter.submitScreen(riskLevelCode, levelCode, mainTypeName, subTypeName, checkItemCode, checkObjectText.getText().toString(), objectId, descriptionEdit.getText().toString(), photoPicker.getPhotos(), photoPicker.getVideos(), photoPicker.getVideoCovers(), itemsData, voiceFragment.getVoiceFiles(), attachedFiles, fileIds, categoryCode, subTypeCode, rectifyTypeCode, contentEdit.getText().toString(), true);
                        } else {
                            showSaveDialog();
                        }
                    }
                }
            }
        });

    }

    /**
     * The presenter is looked up once, when the dialog is built, and both buttons capture it.
     * "保存并转事件" submits with true, the same as the abnormal path, and "保存" submits with false.
     */
    public void showSaveDialog() {
        final ScreenAddActivityPresenter presenter = (ScreenAddActivityPresenter) LifecycleDispatcher.findHandler(ScreenAddActivity.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否结束检查，并保存检查结果?");

        builder.setNegativeButton("保存并转事件", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                presenter.submitScreen(riskLevelCode, levelCode, mainTypeName, subTypeName, checkItemCode, checkObjectText.getText().toString(), objectId, descriptionEdit.getText().toString(), photoPicker.getPhotos(), photoPicker.getVideos(), photoPicker.getVideoCovers(), itemsData, voiceFragment.getVoiceFiles(), attachedFiles, fileIds, categoryCode, subTypeCode, rectifyTypeCode, contentEdit.getText().toString(), true);

            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                presenter.submitScreen(riskLevelCode, levelCode, mainTypeName, subTypeName, checkItemCode, checkObjectText.getText().toString(), objectId, descriptionEdit.getText().toString(), photoPicker.getPhotos(), photoPicker.getVideos(), photoPicker.getVideoCovers(), itemsData, voiceFragment.getVoiceFiles(), attachedFiles, fileIds, categoryCode, subTypeCode, rectifyTypeCode, contentEdit.getText().toString(), false);

            }
        });
        builder.show();
    }

    /**
     * Converts the detail's coordinates from its own system into system "2" and then records "2"
     * as its system. It appends the abnormal-item lines, which the request-2 branch stored as the
     * description field's tag, before opening FactActivity with the detail.
     */
    public void openFactPage(CheckDetail detail) {
        detail.setLat_long(CoordinateUtils.convertCoordinateString(detail.getCoorSys(), detail.getLat_long()));
        detail.setCoorSys("2");
        String description = detail.getDescription();
        // The tag is set only by the request-2 branch, so this step expects indicator results to
        // have come back first.
        detail.setDescription(description + descriptionEdit.getTag().toString());
        Intent i = new Intent(this, FactActivity.class);
        i.putExtra("checkDetail", detail);
        startActivity(i);
    }

    /**
     * The value of the chosen risk-level bean; it stays null until one is picked.
     */
    private String riskLevelCode;

    /**
     * Sections 1 and 2 appear after any indicator result. Sections 3 to 5 appear only when at
     * least one item is abnormal, and sections 3 and 5 also decide whether the rectify type and
     * measures fields are validated.
     */
    private LinearLayout section1Layout;
    private LinearLayout section2Layout;
    private LinearLayout section3Layout;
    private LinearLayout section4Layout;
    private LinearLayout section5Layout;

    private TextView typeText;
    private TextView moreText;
    private EditText contentEdit;

    private PopupWindow popupWindow;
    /**
     * Set only by the request-2 branch; it chooses between a direct submit and the save dialog.
     */
    private boolean hasAbnormal;

    @Override
    protected void initView() {
        // A screen recreated (e.g. on rotation) keeps the restored fragments instead of adding new ones.
        photoPicker = (PickPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.attr);
        // Looking up the fragments by container id picks up instances the fragment manager
        // restored, so a fresh one is created only when none exists.
        voiceFragment = (VoiceRecordFragment) getSupportFragmentManager().findFragmentById(R.id.ll_voice);
        if (photoPicker == null) {
            photoPicker = PickPhotoFragment.newInstance(4, 3);

        }
        photoPicker.setEditable(false);

        if (voiceFragment == null) {
            voiceFragment = VoiceRecordFragment.newInstance();
        }


        // The isAdded checks keep a restored fragment from being added to its container a second
        // time.
        if (!photoPicker.isAdded()) getSupportFragmentManager().beginTransaction().add(R.id.attr, photoPicker).commit();

        if (!voiceFragment.isAdded()) getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, voiceFragment).commit();
        locationText = (TextView) findViewById(R.id.location);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text means no position yet; otherwise the map opens on the stored
                // coordinates, and its answer returns through request code 333.
                if (locationText.getText().equals("")) {
                    ToastUtil2.show(context, "等待定位完成");
                } else {
                    MapActivity.startForResult(ScreenAddActivity.this, 333, longitude, latitude, address);
                }
            }
        });


        checkLevelText = (TextView) findViewById(R.id.check);
        checkCategoryText = (TextView) findViewById(R.id.main);
        checkItemText = (TextView) findViewById(R.id.second);
        checkObjectText = (TextView) findViewById(R.id.people);
        descriptionEdit = (EditText) findViewById(R.id.description);
        submitBtn = (Button) findViewById(R.id.submit_btn);

        riskLevelText = (TextView) findViewById(R.id.riskLevel);
        riskLevelLayout = (ViewGroup) findViewById(R.id.layout_risk_level);
        // Hidden until setIndexItems receives a non-empty list of indicator groups.
        submitBtn.setVisibility(View.GONE);
        submitBtn.setEnabled(true);

        // The activity's content root, used as the anchor for every selection popup.
        contentRoot = (ViewGroup) findViewById(android.R.id.content);
        section1Layout = (LinearLayout) findViewById(R.id.gone_1);
        section2Layout = (LinearLayout) findViewById(R.id.gone_2);
        section3Layout = (LinearLayout) findViewById(R.id.gone_3);
        section4Layout = (LinearLayout) findViewById(R.id.gone_4);
        section5Layout = (LinearLayout) findViewById(R.id.gone_5);
        typeText = (TextView) findViewById(R.id.type);
        moreText = (TextView) findViewById(R.id.more);
        contentEdit = (EditText) findViewById(R.id.content);
        scanImage = (ImageView) findViewById(R.id.iv_scan);

        // When a "from" extra is present, the object comes from the launching intent, and the
        // object field is locked so the picker cannot replace it.
        fromSource = getIntent().getStringExtra("from");

        if (fromSource != null) {
            Intent intent = getIntent();
            String id = intent.getStringExtra("id");
            String name = intent.getStringExtra("name");
            String type = intent.getStringExtra("type");
            String Stype = intent.getStringExtra("Stype");

            objectId = id;
            // The category and subtype codes come from the "type" and "Stype" extras instead of
            // the fixed values set by the request-1 branch.
            categoryCode = type;
            subTypeCode = Stype;
            checkObjectText.setText(name);
            checkObjectText.setClickable(false);
            checkObjectText.setEnabled(false);
            // With a preset name the scan icon is hidden and the object text's weight is raised to
            // 5; requestLayout applies the changed layout params.
            if (!TextUtils.isEmpty(name)) {
                scanImage.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) checkObjectText.getLayoutParams()).weight = 5;
                checkObjectText.requestLayout();
            }
        }

        // Every one of these views goes through the activity's own onClick switch below.
        checkLevelText.setOnClickListener(this);
        checkCategoryText.setOnClickListener(this);
        checkObjectText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        riskLevelText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        scanImage.setOnClickListener(this);

        // The order of these resource arrays matters, because popup positions become codes: level
        // and rectify type use position + 1, and the check type uses position 0 or any other.
        levelNames = Arrays.asList(getResources().getStringArray(R.array.level));
        categoryNames = Arrays.asList(getResources().getStringArray(R.array.cType));
        checkTypeNames = Arrays.asList(getResources().getStringArray(R.array.checkType));
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id. Ids with no case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.check:
                showSelectionPopup(v, "检查层级");
                break;

            case R.id.riskLevel:
                showSelectionPopup(v, "隐患等级");
                break;

            case R.id.main:

                // In special mode the category is locked once indicator results exist (itemsData
                // is non-empty); before that, ScreenTypeActivity is opened for request code 3.
                if (specialMode) {
                    List<ScreenAdd.ItemsBean> items = new ArrayList<>();
                    items = (List<ScreenAdd.ItemsBean>) itemsData;
                    if (items.size() > 0) {
                        ToastUtil2.show(context, "排查指标已完成，排查类型不可更改");
                    } else {
                        Intent intent = new Intent(context, ScreenTypeActivity.class);
                        startActivityForResult(intent, 3);
                    }
                } else {
                    showSelectionPopup(v, "请选择排查类型");
                }

                break;

            case R.id.people:
                List<ScreenAdd.ItemsBean> items = new ArrayList<>();
                items = (List<ScreenAdd.ItemsBean>) itemsData;
                // The object is locked under the same rule, because the indicator results belong
                // to the object already chosen.
                if (items.size() > 0) {
                    ToastUtil2.show(context, "排查指标已完成，排查对象不可更改");
                } else {
                    Intent i = new Intent(context, ScreeningObjectActivity.class);
                    startActivityForResult(i, 1);
                }
                break;

            case R.id.submit_btn:
                // The indicator screen needs an object. It gets the current check item code as
                // "id" and any earlier results, so repeating the screen starts from what was
                // recorded.
                if (TextUtils.isEmpty(checkObjectText.getText().toString())) {
                    ToastUtil2.show(context, "请选择排查对象");
                } else {
                    Intent intent = new Intent(context, ScreenIndexActivity.class);
                    intent.putExtra("id", checkItemCode);

                    if (itemsData != null) {
                        intent.putExtra("bean", itemsData);
                        Logger.log("-------------------->1bean" + itemsData, new Object[0]);
                    }

                    if (attachedFiles != null && !attachedFiles.isEmpty()) {
                        intent.putExtra("files", (Serializable) attachedFiles);
                    }

                    if (screenItems != null && !screenItems.isEmpty()) {
                        intent.putExtra("screen", screenItems);
                    }

                    if (videoFiles != null && !videoFiles.isEmpty()) {
                        intent.putExtra("covers", videoFiles);
                    }
                    ((ScreenAddActivityPresenter) LifecycleDispatcher.findHandler(this)).attachLocationList(intent);
                    startActivityForResult(intent, 2);
                }
                break;

            case R.id.iv_scan:
                //跳转到二维码扫描界面，开始扫描
                Intent intent = new Intent();
                // The scanner's text comes back under the "result" extra through request code 112.
                intent.setClass(context, CaptureActivity.class);

                startActivityForResult(intent, 112);
                break;

            case R.id.type:
                showSelectionPopup(v, "整改类型");
                break;
            case R.id.more:
                Logger.log("------------------>more", new Object[0]);
                //跳转详情
                Intent i = new Intent(context, IndexErrorActivity.class);
                i.putExtra("items", itemsData);
                i.putExtra("content", (Serializable) indexItems);
                i.putExtra("files", (Serializable) attachedFiles);
                i.putExtra("video", videoFiles);
                i.putExtra("flag", "add");
                startActivity(i);
                break;
            default:
                break;

        }
    }

    private List<String> levelNames = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    private List<String> checkTypeNames = new ArrayList<>();
    private ViewGroup contentRoot;
    private List<CheckItems> checkItemsList = new ArrayList<>();
    private List<CheckItems.ItemsBean> checkSubItems = new ArrayList<>();
    /**
     * Starts with the indicator groups from setIndexItems and is replaced by the "index" extra
     * each time request-2 results arrive.
     */
    private List<ItemsBeanX> indexItems = new ArrayList<>();
    private String categoryCode = "";    //类别的编码
    private String subTypeCode = "";
    private String checkItemCode = "";       //排查项的code
    private String levelCode = "";

    private ArrayAdapter<String> listAdapter;
    private String objectId = "";
    /**
     * Kept as Serializable so it can be put into an intent directly. After request-2 results it
     * holds a list of ScreenAdd.ItemsBean, and a non-empty list locks the category and object.
     */
    private Serializable itemsData = new ArrayList<ScreenAdd.ItemsBean>();
    private ArrayList<ScreenAdd.FilesBean> videoFiles = new ArrayList<>();
    private List<ScreenAdd.FilesBean> attachedFiles = new ArrayList<>();
    /**
     * Rebuilt from videoFiles on every submit attempt that passes validation.
     */
    private ArrayList<String> fileIds = new ArrayList<String>();

    private List<CheckRiskLevel.CheckRiskLevelBean> riskLevelList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so a cancelled child screen leaves the form as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            // An object chosen in the picker always gets category code "3", and its subtype code
            // comes from "pType".
            String type = "3";

            objectId = id;
            categoryCode = type;
            subTypeCode = data.getStringExtra("pType");

            checkObjectText.setText(name);

            // Once both the object and the category are filled, the description is replaced by a
            // template in which both names appear in the highlight colour. This overwrites
            // anything already typed.
            if (!checkObjectText.getText().toString().equals("") && !checkCategoryText.getText().toString().equals("")) {
                SpanUtils spanUtils = new SpanUtils(context);
                CharSequence descriptionTemplate = spanUtils.append("**时间在**地点和**人一起对").setForegroundColor(0xFF333333).append(" " + checkObjectText.getText().toString() + " ").setForegroundColor(0xFFD5403B).append("进行了").setForegroundColor(0xFF333333).append(" " + checkCategoryText.getText().toString() + " ").setForegroundColor(0xFFD5403B).append("检查！").setForegroundColor(0xFF333333).create();
                descriptionEdit.setText(descriptionTemplate);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Replaces all indicator state with what the indicator screen returned. itemBeans and
            // itemsData end up as the same list.
            itemsData = data.getSerializableExtra("items");
            attachedFiles = (List<ScreenAdd.FilesBean>) data.getSerializableExtra("files");
            screenItems = (ArrayList<ScreenAdd.ItemsBean>) data.getSerializableExtra("screen");
            videoFiles = (ArrayList<ScreenAdd.FilesBean>) data.getSerializableExtra("video");
            itemBeans = (ArrayList<ScreenAdd.ItemsBean>) itemsData;
            List<ItemsBeanX> indexItemsBean = (ArrayList<ItemsBeanX>) data.getSerializableExtra("index");
            StringBuilder content = new StringBuilder();

            int unUsualItems = 0;

            // Every group in the "index" extra is searched for item texts. An illegal item whose
            // code is not found there still counts as abnormal but adds no text line.
            for (int j = 0; j < itemBeans.size(); j++) {
                // For example, five items with two marked illegal give unUsualItems 2 and, further
                // down, usualItems 3.
                if (itemBeans.get(j).isIllegal()) {
                    unUsualItems++;
                    for (ItemsBeanX group : indexItemsBean) {
                        for (int k = 0; k < group.getItems().size(); k++) {
                            // Each match appends a newline, the running abnormal count and the
                            // item text with no separator, so the second abnormal item with text T
                            // adds "\n2T". An item whose code appears in two groups adds two lines
                            // with the same number.
                            if (itemBeans.get(j).getCode().equals(group.getItems().get(k).getCode())) {
                                content.append("\n" + unUsualItems + group.getItems().get(k).getText());
                            }
                        }
                    }
                }
            }

            int usualItems = itemBeans.size() - unUsualItems;

            // Any abnormal item opens all five sections and shows the normal and abnormal counts,
            // followed by "详情" in another colour; tapping moreText opens the details screen.
            if (unUsualItems > 0) {
                hasAbnormal = true;
                section1Layout.setVisibility(View.VISIBLE);
                section2Layout.setVisibility(View.VISIBLE);
                section3Layout.setVisibility(View.VISIBLE);
                section4Layout.setVisibility(View.VISIBLE);
                section5Layout.setVisibility(View.VISIBLE);
                SpanUtils spanUtils = new SpanUtils(context);

                CharSequence string = spanUtils.append("经对").setForegroundColor(0xFF333333).append(" " + checkObjectText.getText().toString() + " ").setForegroundColor(0xFFD5403B).append("的排查").setForegroundColor(0xFF333333).append("，存在").setForegroundColor(0xFF333333).append(" " + usualItems + " ").setForegroundColor(0xFFD5403B).append("项无异常情况,").setForegroundColor(0xFF333333).append(" " + unUsualItems + " ").setForegroundColor(0xFFD5403B).append("项异常情况！").setForegroundColor(0xFF333333).append("详情").setForegroundColor(0xFF2A9CF5).create();

                moreText.setText(string);

                // Stored for openFactPage, which appends it to the detail's description.
                descriptionEdit.setTag(content.toString());
            } else {
                // With no abnormal item, sections 3 to 5 are hidden, so the rectify-type and
                // measures checks are skipped at submit. The tag is set to the empty string, since
                // nothing was appended.
                hasAbnormal = false;
                section1Layout.setVisibility(View.VISIBLE);
                section2Layout.setVisibility(View.VISIBLE);
                section3Layout.setVisibility(View.GONE);
                section4Layout.setVisibility(View.GONE);
                section5Layout.setVisibility(View.GONE);

                SpanUtils spanUtils = new SpanUtils(context);
                CharSequence string = spanUtils.append("经对").setForegroundColor(0xFF333333).append(" " + checkObjectText.getText().toString() + " ").setForegroundColor(0xFFD5403B).append("的排查，无异常情况").setForegroundColor(0xFF333333).create();

                moreText.setText(string);
                descriptionEdit.setTag(content.toString());
            }

            // Reads the "index" extra a second time and makes it the new indicator groups for the
            // submit check and the details screen.
            indexItems = (List<ItemsBeanX>) data.getSerializableExtra("index");
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The type screen returns a main and a sub name, shown as "main/name".
            // setCheckItemCode then stores the id and asks the presenter to load items for it.
            String name = data.getStringExtra("name");
            String main = data.getStringExtra("main");
            checkCategoryText.setText(main + "/" + name);
            mainTypeName = main;
            subTypeName = name;
            String id = data.getStringExtra("id");
            setCheckItemCode(id);

            if (!checkObjectText.getText().toString().equals("") && !checkCategoryText.getText().toString().equals("") && !descriptionEdit.getText().equals("")) {
                SpanUtils spanUtils = new SpanUtils(context);
                CharSequence descriptionTemplate = spanUtils.append("**时间在**地点和**人一起对").setForegroundColor(0xFF333333).append(" " + checkObjectText.getText().toString() + " ").setForegroundColor(0xFFD5403B).append("进行了").setForegroundColor(0xFF333333).append(" " + checkCategoryText.getText().toString() + " ").setForegroundColor(0xFFD5403B).append("检查！").setForegroundColor(0xFF333333).create();
                descriptionEdit.setText(descriptionTemplate);
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            // The raw scan text is kept in scanResult, because extractScanValue reads that field
            // and not an argument.
            scanResult = data.getExtras().getString("result");

            if (TextUtils.isEmpty(scanResult)) {
                ToastUtil2.show(context, "扫码失败，请确保二维码在扫码框内");
            } else {

                String code = extractScanValue("统一社会信用代码");
                String zhuceId = extractScanValue("企业注册号");
                String enterpriseName = extractScanValue("企业名称");
                String registerDate = extractScanValue("登记时间");
                String range = extractScanValue("经营范围");
                String registerPlace = extractScanValue("登记机关");

                // Of the extracted values, only the enterprise name is written to the form, as the
                // check object.
                checkObjectText.setText(enterpriseName);
            }
        }
        //位置设置
        else if (requestCode == 333 && resultCode == RESULT_OK) {
            // The map result updates the stored coordinates and the shown address, and is passed
            // to the presenter when one is registered.
            address = data.getStringExtra("address");
            latitude = data.getStringExtra("lat");
            longitude = data.getStringExtra("lon");
            locationText.setText(address);
            LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
            if (handler != null) {
                ScreenAddActivityPresenter presenter = (ScreenAddActivityPresenter) handler;
                presenter.setLocation(address, latitude, longitude);
            }
        }
    }

    //暂存地址数据
    private String latitude = "";
    /**
     * Filled by setLocation or the map result, and handed to MapActivity when the location text is
     * tapped.
     */
    private String longitude = "";
    private String address = "";

    /**
     * Safe to call from any thread, because the update is posted to the UI thread. It does nothing
     * before initView has bound the view.
     */
    public void setLocationText(final String text) {
        if (locationText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locationText.setText(text);
                }
            });
        }
    }

    public void setCheckItems(List<CheckItems> itemsList) {
        checkItemsList = itemsList;
    }

    /**
     * Must run after initView, because it changes submitBtn. A null or empty list hides the button
     * that opens the indicator screen and also turns off the "指标排查" check at submit.
     */
    public void setIndexItems(List<ItemsBeanX> indexBeen) {
        indexItems = indexBeen;

        if (indexBeen == null || indexBeen.isEmpty()) {
            submitBtn.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyWarning(String msg) {
        // The field name is followed by "不得为空", for example "附件不得为空".
        ToastUtil2.show(context, msg + "不得为空");
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the confirmation dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        exitDialog = new AlertDialog.Builder(context).create();
        exitDialog.setTitle("提示");
        exitDialog.setMessage("数据尚未保存，确定退出？");
        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button closes the screen; the neutral one just dismisses the
                // dialog.
                finish();
                dialog.dismiss();
            }
        });
        exitDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Fills category, check item and object from a to-do task, disables all three, and removes
     * their compound drawables so they no longer look selectable.
     */
    public void fillFromTodoTask(TodoTaskDetail todoTaskDetail) {

        checkCategoryText.setText(todoTaskDetail.getType1());
        checkItemText.setText(todoTaskDetail.getType2());
        checkObjectText.setText(todoTaskDetail.getCheckPlace());

        checkCategoryText.setEnabled(false);
        checkItemText.setEnabled(false);
        checkObjectText.setEnabled(false);

        checkCategoryText.setCompoundDrawables(null, null, null, null);
        checkItemText.setCompoundDrawables(null, null, null, null);
        checkObjectText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Stores the code and, when a presenter is registered, asks it to load the items for that id;
     * without a presenter the code is only stored.
     */
    public void setCheckItemCode(String code) {
        checkItemCode = code;
        ScreenAddActivityPresenter presenter = (ScreenAddActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (presenter != null) {
            presenter.loadItemsByTypeId(code);
        }
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Sends "add.broadcast.action" with data "close" so registered receivers can react, then
     * closes this screen.
     */
    public void finishWithBroadcast() {
        Intent intent = new Intent("add.broadcast.action");
        intent.putExtra("data", "close");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This runs before onCreate, so every later findHandler call in this class can find the
        // presenter registered here by class name.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenAddActivityPresenter");

    }

    private ImageView scanImage;
    private PickPhotoFragment photoPicker;
    private VoiceRecordFragment voiceFragment;
    private boolean isTaskDetail = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册home键广播
        if (homeKeyReceiver != null) {
            // Both receivers registered in onCreate are released here: the home-key one directly,
            // and the "ScreenIndex" one through DynamicReceiver.
            context.unregisterReceiver(homeKeyReceiver);
        }
        //取消注册广播,  入参分别为：Activity对象，广播接受器实例
        DynamicReceiver.unregister(this, screenReceiver);

    }

    /**
     * On a home-key press it stores a Short in ShortCache whose voice is "detail" when the screen
     * came from a task detail and "add" otherwise. The recent-apps reason is matched but does
     * nothing.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        // The extra key and reason values that ACTION_CLOSE_SYSTEM_DIALOGS carries.
        final String SYSTEM_REASON = "reason";

        final String SYSTEM_HOME_KEY = "homekey";

        final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);

                if (reason != null) {

                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        Logger.log("------------------->home1", new Object[0]);
                        if (isTaskDetail) {
                            com.elrerel.grid.bean.request.Short aShort = new com.elrerel.grid.bean.request.Short();
                            aShort.setVoice("detail");
                            ShortCache.setShort(aShort);
                        } else {
                            com.elrerel.grid.bean.request.Short aShort = new com.elrerel.grid.bean.request.Short();
                            aShort.setVoice("add");
                            ShortCache.setShort(aShort);
                        }

                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {

                    }
                }
            }
        }
    };

    public void setRiskLevels(List<CheckRiskLevel.CheckRiskLevelBean> riskLevelList) {
        this.riskLevelList = riskLevelList;
    }


    /**
     * Works as a toggle: a tap while a popup is showing only closes it. Otherwise it builds a
     * popup 3/4 of the screen width wide and as tall as the full width, so a 1080-pixel-wide
     * screen gives 810 by 1080. It dims the window to half alpha and fills the list according to
     * the title.
     */
    private void showSelectionPopup(final View parentView, String title) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int popupWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
            int popupHeight = popupWindowWidth;
            popupWindow = new PopupWindow(view, popupWindowWidth - popupWindowWidth / 4, popupHeight);

            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            closeButton = (ImageButton) view.findViewById(R.id.event_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            TextView titleText = (TextView) view.findViewById(R.id.title);
            titleText.setText(title);

            listView = (ListView) view.findViewById(R.id.grid_listView);

            // The default string adapter; the risk-level and sub-item branches replace it with
            // their own adapters.
            listAdapter = new ArrayAdapter<>(ScreenAddActivity.this, R.layout.text_view);
            listView.setAdapter(listAdapter);

            if (title.equals("检查层级")) {
                listView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(levelNames);
                listAdapter.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedText = parent.getItemAtPosition(position).toString();


                        checkLevelText.setText(selectedText);
                        // Codes are 1-based positions, so the third level in the list becomes "3".
                        levelCode = (position + 1) + "";

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("隐患等级")) {

                // With no risk levels loaded yet, it restores the window alpha and returns before
                // showing anything. The popup it built is never shown, so the next tap sees
                // isShowing as false and builds a new one.
                if (riskLevelList == null || riskLevelList.isEmpty()) {
                    ToastUtil2.show(this, "请等待获取隐患等级信息");
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                    return;
                }

                listView.setAdapter(new ItemAdapter<CheckRiskLevel.CheckRiskLevelBean>(context, riskLevelList, R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder holder, CheckRiskLevel.CheckRiskLevelBean object, int position) {
                        TextView text = (TextView) holder.findView(R.id.text);
                        text.setText(object.getText());
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckRiskLevel.CheckRiskLevelBean object = (CheckRiskLevel.CheckRiskLevelBean) parent.getAdapter().getItem(position);
                        riskLevelText.setText(object.getText());
                        // Submit uses the bean's value as riskLevelCode, while the text is only
                        // shown.
                        riskLevelCode = object.getValue();

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("整改类型")) {
                // The rectify type code is also the 1-based position in the cType array.
                listView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(categoryNames);
                listAdapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedText = parent.getItemAtPosition(position).toString();
                        typeText.setText(selectedText);
                        rectifyTypeCode = (position + 1) + "";

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("请选择排查类型")) {
                // Choosing a check type first clears the check item. Position 0 then maps to
                // "r_1d1" and any other position to "r_1d2". Unlike the sub-item branch, no
                // indicator load is started here.
                listView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(checkTypeNames);
                listAdapter.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        checkItemText.setText("");
                        checkItemCode = "";
                        selectedText = parent.getItemAtPosition(position).toString();
                        checkCategoryText.setText(selectedText);

                        subTypeName = selectedText;
                        if (position == 0) {
                            checkItemCode = "r_1d1";
                        } else {
                            checkItemCode = "r_1d2";
                        }

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("请选择排查子项")) {
                // Picking a sub-item takes its code from the bean and asks the presenter to load
                // the indicator items for that code.
                listView.setAdapter(new ItemAdapter<CheckItems.ItemsBean>(context, checkSubItems, R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder holder, CheckItems.ItemsBean object, int position) {
                        TextView text = (TextView) holder.findView(R.id.text);
                        text.setText(object.getText());
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckItems.ItemsBean object = (CheckItems.ItemsBean) parent.getAdapter().getItem(position);
                        checkItemText.setText(object.getText());
                        checkItemCode = object.getCode();


                        //加载指标项

                        ScreenAddActivityPresenter presenter = (ScreenAddActivityPresenter) LifecycleDispatcher.findHandler(ScreenAddActivity.this);
                        if (presenter != null) {
                            presenter.loadItemsByTypeId(checkItemCode);
                        }

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            }
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable, so a tap outside the
            // popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Every way of dismissing the popup, including an outside tap, the close button or a
            // row click, brings the window alpha back to full.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });

            // Shown centred over the content root found in initView.
            popupWindow.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
        }
    }

    private String rectifyTypeCode = "";

    private Button submitButton;
    /**
     * The "screen" extra from the last indicator result, sent back when the indicator screen is
     * opened again.
     */
    private ArrayList<ScreenAdd.ItemsBean> screenItems = new ArrayList<>();
    private ArrayList<ScreenAdd.ItemsBean> itemBeans = new ArrayList<>();

    private CheckDetail checkDetail = new CheckDetail();
    private ImageButton closeButton;
    private String fromSource = "";
    /**
     * The last QR text from request code 112; extractScanValue reads it.
     */
    private String scanResult;
    //排查大类名称
    private String mainTypeName = "";
    //排查子类名称
    private String subTypeName = "";

    private DynamicReceiver screenReceiver;

    // 从扫码结果中取出"标签:值"形式的值，值以分号、逗号或空白结束
    public String extractScanValue(String tag) {
        try {
            if (!TextUtils.isEmpty(scanResult)) {

                int index = scanResult.indexOf(tag + ":");
                if (index >= 0) {
                    int startIndex = index + (tag + ":").length();
                    for (int i = startIndex; i < scanResult.length(); i++) {

                        char c = scanResult.charAt(i);

                        boolean isSemicolon = c == ';';
                        // Character.isSpaceChar matches Unicode space, line and paragraph
                        // separators, but not tabs or newlines, so a value followed by a newline
                        // runs on past it.
                        boolean isSpace = Character.isSpaceChar(c);
                        boolean isComma = c == ',';
                        boolean isFullWidthSemicolon = c == '；';
                        boolean isFullWidthComma = c == '，';

                        if (isSemicolon | isSpace | isComma | isFullWidthSemicolon | isFullWidthComma) {
                            return scanResult.substring(startIndex, i);
                        }
                    }
                    return scanResult.substring(startIndex, scanResult.length());
                }

                index = scanResult.indexOf(tag + "：");
                if (index >= 0) {
                    // The ASCII and full-width colons are each one char, so this length also gives
                    // the right offset after the full-width colon.
                    int startIndex = index + (tag + ":").length();

                    for (int i = startIndex; i < scanResult.length(); i++) {

                        char c = scanResult.charAt(i);

                        boolean isSemicolon = c == ';';
                        boolean isSpace = Character.isSpaceChar(c);
                        boolean isComma = c == ',';
                        boolean isFullWidthSemicolon = c == '；';
                        boolean isFullWidthComma = c == '，';

                        if (isSemicolon | isSpace | isComma | isFullWidthSemicolon | isFullWidthComma) {
                            return scanResult.substring(startIndex, i);
                        }
                    }
                    return scanResult.substring(startIndex, scanResult.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only stores the values for the map screen and does not change the shown location text;
     * setLocationText does that separately.
     */
    public void setLocation(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
