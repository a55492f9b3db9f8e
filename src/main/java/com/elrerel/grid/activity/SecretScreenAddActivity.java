/*
 * Drives a form for recording an unannounced safety inspection of a chosen place. The user picks
 * an inspection object and check types, runs an index check in a separate screen, attaches photos,
 * video and voice, then saves a draft or submits. Results from the object list and index screens
 * return through onActivityResult and feed refreshIllegalState, which shows the rectification and
 * measure panels only when some index item is illegal. Public methods such as setLocation,
 * setSafeCheckTypes and fillFromDetail take data in, and the presenter registered in
 * attachBaseContext receives the final upload. Shared state includes indexBeans, whose first group
 * holds every item that is read or submitted, one popupWindow field used by two popups, and
 * fileVisitIds.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FilesBean;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PickPhotoFragment;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.SecretScreenAdd;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.SecretScreenObject;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.SecretScreenAddActivityPresenter;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.place.bean.response.SafeCheckType;
import com.solrozo.map.CoordinateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 平安暗访
 */
public class SecretScreenAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily, and only by restoreCheckTypes for its retries; onDestroy removes its pending
     * callbacks.
     */
    public Handler handler;
    //－－－－－－－－－－－－－－基础信息－－－－－－－－－－－－－
    private View rootView;
    private TextView screenObjectText;//检查对象
    private MarqueeTextView locationText;//检查位置
    private MarqueeTextView placeLocationText;//场所地址
    private MarqueeTextView townshipText;//所属乡镇
    private MarqueeTextView checkDateText;//检查时间
    private MarqueeTextView checkPeopleText;//检查人
    private TextView checkLevelText;//检查层级
    private TextView checkTypeText;//检查类型
    /**
     * 描述
     */
    private EditText descriptionEdit;

    /**
     * －－－－－－－－－－－－－－指标检查－－－－－－－－－－－－－
     */
    private LinearLayout gonePanel1;
    private LinearLayout gonePanel2;
    private TextView checkResultText;
    private LinearLayout gonePanel3;
    private TextView modifyTypeText;
    private LinearLayout gonePanel4;
    private LinearLayout gonePanel5;
    private EditText measureEdit;//处理措施
    private Button screenIndexButton;

    /**
     * －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
     */
    private List<SafeCheckType> safeCheckTypes;
    /**
     * Types the user confirmed, or types resolved from a saved record; null or empty keeps the
     * index button hidden and makes the submitted type text and values empty.
     */
    private List<SafeCheckType> selectedCheckTypes;
    /**
     * 类型选择
     */
    private MultiSelectPopup<SafeCheckType> checkTypeDialog;
    /**
     * Must be attached in initPickers before validateAndSubmit or buildFileCategoryBean read its
     * paths.
     */
    private PickPhotoFragment photoPicker;
    private com.github.library.voice.VoiceRecordFragment voicePicker;
    /**
     * Shared by the operation menu and the rectification-type list; the latter nulls it on
     * dismiss, so the menu is rebuilt the next time it opens.
     */
    private PopupWindow popupWindow;
    private Button rightButton;
    /**
     * Rectification-type labels from the cType array; a label's one-based position is the code
     * kept in modifyTypeCode.
     */
    private List<String> modifyTypeNames = new ArrayList<>();
    /**
     * One-based index into modifyTypeNames as a string, e.g. "3" for the third label; sent as
     * zglx.
     */
    private String modifyTypeCode;
    /**
     * Selected place; only its id, name and addresses are used. It is built from the object list
     * result or, when editing, from CheckDetail fields.
     */
    private SecretScreenObject.RowsBean screenObjectBean;
    /**
     * Index results; only the first group's items are counted, described and submitted, so code
     * that reads them needs at least one group.
     */
    private List<ItemsBeanX> indexBeans;
    /**
     * indexFileBean holds index-check attachments, either returned by the index screen or loaded
     * from a saved record; checkFileBean holds the record's own attachments and is rebuilt from
     * the pickers at submit time.
     */
    private FileCategoryBean indexFileBean, checkFileBean;
    /**
     * Maps each server file's full visit URL to its id; filled while loading a saved record and
     * handed to the presenter on submit.
     */
    private HashMap<String, String> fileVisitIds = new HashMap<>();
    /**
     * Set only by fillFromDetail; when present the submission carries it as the record id,
     * otherwise a record without id is sent.
     */
    private String checkDetailId;
    /**
     * Set by refreshIllegalState; only the final save passes it on, since drafts always send
     * false.
     */
    private boolean hasIllegalItems;

    /**
     * Runs before onCreate and registers the presenter class, so that getPresenter() returns a
     * SecretScreenAddActivityPresenter; the casts in onClick and submitCheck depend on this.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        //MVP注册
        LifecycleDispatcher.registerActivity(this,
                SecretScreenAddActivityPresenter.class.getCanonicalName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peace_secret_screen);

        // initView must follow setContentView, and initPickers adds fragments into containers of
        // the same layout.
        initHead();
        initView();
        initPickers();
    }

    /**
     * 界面跳转
     */
    public void openFactActivity(CheckDetail checkDetail) {
        // Converts the stored coordinate string from the detail's own system into system "2" and
        // records that system before passing the detail on; the description gains the numbered
        // list from buildIllegalDescription.
        checkDetail.setLat_long(CoordinateUtils.convertCoordinateString(checkDetail.getCoorSys(), checkDetail.getLat_long()));
        checkDetail.setCoorSys("2");
        checkDetail.setDescription(checkDetail.getDescription() + buildIllegalDescription());
        Intent intent1 = new Intent(this, FactActivity.class);
        intent1.putExtra("checkDetail", checkDetail);
        startActivity(intent1);
    }

    /**
     * 排查描述
     *
     * @return
     */
    public String buildIllegalDescription() {
        // Reads only the first group. Each illegal item adds a newline, its running illegal count
        // and its text, e.g. items [ok, "A" illegal, "B" illegal] give "\n1A\n2B"; with no illegal
        // item the result is empty.
        List<ItemsBeanX.ItemsBean> originItems = indexBeans.get(0).getItems();
        StringBuilder description = new StringBuilder();
        int count = 0;
        for (int i = 0; i < originItems.size(); i++) {
            if (originItems.get(i).isIllegal()) {
                count++;
                description.append("\n" + count + originItems.get(i).getText());
            }
        }
        return description.toString();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("平安暗访");

        rightButton = getRightButton1();
        rightButton.setText("操作");
        rightButton.setTextColor(0xffffffff);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setVisibility(View.VISIBLE);

        // Labels must equal the strings compared in showOperationPopup ("存草稿" saves a draft, "提交"
        // submits), because the action is chosen by text, not by position.
        final List<String> menuItems = new ArrayList<>();
        menuItems.add("存草稿");
        menuItems.add("提交");
        if (menuItems.isEmpty()) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperationPopup(menuItems);
                }
            });
        }
    }

    @Override
    protected void initView() {
        // Besides binding views, fills the defaults that validateAndSubmit later requires to be
        // non-empty: today's date, the cached user's name and a fixed level text.
        rootView = findViewById(R.id.root);

        screenObjectText = (TextView) findViewById(R.id.tv_screen_object);//检查对象
        screenObjectText.setOnClickListener(this);
        locationText = (MarqueeTextView) findViewById(R.id.tv_location);
        placeLocationText = (MarqueeTextView) findViewById(R.id.tv_place_location);//场所地址
        townshipText = (MarqueeTextView) findViewById(R.id.tv_township);//所属乡镇
        checkDateText = (MarqueeTextView) findViewById(R.id.tv_check_date);//检查日期
        checkDateText.setText(DateUtils.getCurrentDate());
        checkPeopleText = (MarqueeTextView) findViewById(R.id.tv_check_people);//检查人
        checkPeopleText.setText(UserInfoCache.getUserInfo().getUserName());
        checkLevelText = (TextView) findViewById(R.id.tv_check_level);
        checkLevelText.setText("县级检查");
        checkTypeText = (TextView) findViewById(R.id.tv_check_type);//检查类型
        checkTypeText.setOnClickListener(this);
        descriptionEdit = (EditText) findViewById(R.id.tv_description);//检查描述

        gonePanel1 = (LinearLayout) findViewById(R.id.gone_1);//检查结果
        gonePanel2 = (LinearLayout) findViewById(R.id.gone_2);//检查结果
        checkResultText = (TextView) findViewById(R.id.tv_check_result);
        gonePanel3 = (LinearLayout) findViewById(R.id.gone_3);//整改类型
        modifyTypeText = (TextView) findViewById(R.id.tv_modify_type);//整改类型
        modifyTypeText.setOnClickListener(this);
        gonePanel4 = (LinearLayout) findViewById(R.id.gone_4);//处理措施label
        gonePanel5 = (LinearLayout) findViewById(R.id.gone_5);//处理措施editText
        measureEdit = (EditText) findViewById(R.id.tv_measure);//处理措施
        screenIndexButton = (Button) findViewById(R.id.btn_screen_index);//重新抽查
        screenIndexButton.setOnClickListener(this);
        // Stays hidden until updateScreenIndexButton finds both an object and at least one check
        // type.
        screenIndexButton.setVisibility(View.GONE);

        /*初始化整改类型*/
        modifyTypeNames = Arrays.asList(getResources().getStringArray(R.array.cType));
    }

    public void initPickers() {
        // Each fragment is added in its own transaction; validation and buildFileCategoryBean read
        // their paths later.
        photoPicker = PickPhotoFragment.newInstance(4, 6);
        photoPicker.setReadOnly(false);
        getSupportFragmentManager().beginTransaction().add(R.id.attr, photoPicker).commit();
        voicePicker = com.github.library.voice.VoiceRecordFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, voicePicker).commit();
    }

    private void showOperationPopup(List<String> titles) {
        // The list popup is built once and reused while popupWindow stays non-null;
        // showModifyTypePopup nulls the field, which forces a rebuild here.
        if (popupWindow == null) {
            if (titles == null) {
                titles = new ArrayList<String>();
            }
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));

            listView.setAdapter(new ItemAdapter<String>(this, titles, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    ((TextView) helper.findView(android.R.id.text1)).setText(item);
                }
            });

            final List<String> operations = titles;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Actions are picked by label text: the draft label maps to status "1" and the
                    // submit label to "2", both through validation first; the popup closes
                    // whichever item was tapped.
                    if (TextUtils.equals(operations.get(position), "存草稿")) {
                        validateAndSubmit("1");
                    } else if (TextUtils.equals(operations.get(position), "提交")) {
                        validateAndSubmit("2");
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            // Focusable popup one third of ScreenUtils' screen width, shown below the menu button.
            popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);//聚焦

            ColorDrawable dw = new ColorDrawable(0xffffffff);  //背景
            popupWindow.setBackgroundDrawable(dw);

            popupWindow.setClippingEnabled(true);
        }

        popupWindow.showAsDropDown(rightButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes 1002 (object list) and 1003 (index screen) must match
        // those used in onClick.
        if (RESULT_OK == resultCode && requestCode == 1002) {//选择对象之后的接收
            final SecretScreenObject.RowsBean pickedObject = (SecretScreenObject.RowsBean) data.getSerializableExtra("screenObjectBean");
            // Picking the place already selected (same id) changes nothing and keeps the index
            // results; a different place replaces the fields and clears them.
            if (screenObjectBean == null || !TextUtils.equals(screenObjectBean.getId(), pickedObject.getId())) {
                this.screenObjectBean = pickedObject;
                screenObjectText.setText(pickedObject.getPlaceName());
                placeLocationText.setText(pickedObject.getPlaceAddr());
                // The township prefers the secondary display name and falls back to the primary
                // one when that is empty.
                if (TextUtils.isEmpty(pickedObject.getDisplayName02())) {
                    townshipText.setText(pickedObject.getDisplayName());
                } else {
                    townshipText.setText(pickedObject.getDisplayName02());
                }
                clearIndexData();//清除指标数据
            }
        } else if (RESULT_OK == resultCode && requestCode == 1003) {
            // Replaces results and attachments wholesale with what the index screen returns, then
            // recounts illegal items and updates the panels.
            this.indexBeans = (List<ItemsBeanX>) data.getSerializableExtra("indexBean");
            this.indexFileBean = (FileCategoryBean) data.getSerializableExtra("indexFileBean");
            refreshIllegalState();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_screen_index://重新抽查
                intent = new Intent(this, SecretScreenIndexActivity.class);
                // Passes the place, the selected types and the existing results and files so the
                // index screen can continue from them; the presenter adds route points. The button
                // is only visible with an object set, so screenObjectBean is non-null here.
                intent.putExtra("placeId", screenObjectBean.getId());
                intent.putExtra("safeCheckTypes", (Serializable) selectedCheckTypes);
                intent.putExtra("indexBean", (Serializable) indexBeans);
                intent.putExtra("indexFile", indexFileBean);
                ((SecretScreenAddActivityPresenter) getPresenter()).putRoutePoints(intent);
                startActivityForResult(intent, 1003);
                break;
            case R.id.tv_check_result://指标检查结果查看
                intent = new Intent(this, SecretIndexDetailActivity.class);
                // Reachable only after refreshIllegalState attached this listener, so indexBeans
                // has a first group at this point.
                intent.putExtra("itemBean", (Serializable) indexBeans.get(0).getItems());
                intent.putExtra("indexFile", indexFileBean);
                startActivity(intent);
                break;
            case R.id.tv_screen_object://选择检查对象
                intent = new Intent(this, SecretScreenObjectListActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.tv_check_type://检查类型
                showCheckTypePicker();
                break;
            case R.id.tv_modify_type://整改类型
                // This title is the one showModifyTypePopup checks before filling its list.
                showModifyTypePopup(v, "整改类型");
                break;

        }
    }

    /**
     * 地址（精确到几号楼）
     *
     * @param location
     */
    public void setLocation(String location) {
        // Only written here; validateAndSubmit refuses to continue while this text is empty.
        locationText.setText(location);
    }

    public void setSafeCheckTypes(List<SafeCheckType> safeCheckTypes) {
        // Stored for showCheckTypePicker and for restoreCheckTypes, which keeps retrying until
        // this list is non-empty.
        this.safeCheckTypes = safeCheckTypes;
        if (safeCheckTypes != null && safeCheckTypes.size() != 0) {

        }
    }

    public void showCheckTypePicker() {
        // Until a non-empty type list has arrived the picker is not built, and a toast asks the
        // user to wait.
        if (safeCheckTypes == null || safeCheckTypes.size() == 0) {
            ToastUtil2.showToast(this, "请等待获取检查类型");
            return;
        }
        checkTypeDialog = new MultiSelectPopup<>();
        checkTypeDialog.setup(this, "平安检查类型", safeCheckTypes, null);
        checkTypeDialog.show(findViewById(R.id.root), new MultiSelectPopup.SelectCallback<SafeCheckType>() {
            @Override
            public String getLabel(SafeCheckType item) {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> selectedIdx) {
                // Selected indexes map back into safeCheckTypes and the labels join with commas,
                // e.g. picks 0 and 2 of [X, Y, Z] give "X,Z".
                if (selectedIdx != null && selectedIdx.size() > 0) {
                    StringBuilder text = new StringBuilder();
                    List<SafeCheckType> selectedCheckTypes = new ArrayList<>();
                    List<String> selectedTypeValues = new ArrayList<>();
                    for (int i = 0; i < selectedIdx.size(); i++) {
                        text.append(safeCheckTypes.get(selectedIdx.get(i)).getText());
                        selectedCheckTypes.add(safeCheckTypes.get(selectedIdx.get(i)));
                        selectedTypeValues.add(safeCheckTypes.get(selectedIdx.get(i)).getValue());
                        if (i != selectedIdx.size() - 1) {
                            text.append(",");
                        }
                    }
                    // Index results depend on the chosen types: if any previously chosen value is
                    // missing from the new selection, results are cleared. Example: old [A, B],
                    // new [A, C] drops B, size 2 > 1, so clearIndexData runs; old [A], new [A, C]
                    // keeps them.
                    if (SecretScreenAddActivity.this.selectedCheckTypes != null && SecretScreenAddActivity.this.selectedCheckTypes.size() > 0) {
                        int originSize = SecretScreenAddActivity.this.selectedCheckTypes.size();
                        for (int i = originSize - 1; i >= 0; i--) {
                            if (!selectedTypeValues.contains(SecretScreenAddActivity.this.selectedCheckTypes.get(i).getValue())) {
                                SecretScreenAddActivity.this.selectedCheckTypes.remove(i);
                            }
                        }
                        if (originSize > SecretScreenAddActivity.this.selectedCheckTypes.size()) {
                            clearIndexData();
                        }
                    }
                    // The freshly built list replaces the pruned one in every case; the pruning
                    // only decides whether results are cleared.
                    SecretScreenAddActivity.this.selectedCheckTypes = selectedCheckTypes;
                    checkTypeText.setText(text.toString());
                } else {
                    // With nothing chosen the text and selection are emptied but index results
                    // stay; the index button then hides.
                    checkTypeText.setText("");
                    selectedCheckTypes = new ArrayList<>();
                }

                updateScreenIndexButton();
            }
        });
    }

    /**
     * 根据地址，检查类型设置重新检查按钮
     */
    public void updateScreenIndexButton() {
        // Visible only with an object and at least one type, which onClick relies on when it reads
        // screenObjectBean.getId().
        if (screenObjectBean == null || selectedCheckTypes == null || selectedCheckTypes.size() == 0) {
            screenIndexButton.setVisibility(View.GONE);
        } else {
            screenIndexButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 指标检查结果展开
     */
    public void refreshIllegalState() {
        // Null or empty results leave the panels and result text unchanged; clearIndexData is what
        // hides the panels.
        if (indexBeans != null && indexBeans.size() > 0) {
            List<ItemsBeanX.ItemsBean> items = indexBeans.get(0).getItems();
            // Example: 10 items with 3 illegal show 7 without anomaly and 3 with anomaly, and set
            // hasIllegalItems.
            int allItemSize = items.size();
            int illegalItemSize = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isIllegal()) {
                    illegalItemSize += 1;
                }
            }

            // validateAndSubmit requires the rectification type and measures only while panels 3
            // and 5 are visible, so showing them here makes those fields mandatory.
            if (illegalItemSize > 0) {//针对只违反检查项
                hasIllegalItems = true;
                gonePanel1.setVisibility(View.VISIBLE);
                gonePanel2.setVisibility(View.VISIBLE);
                gonePanel3.setVisibility(View.VISIBLE);
                gonePanel4.setVisibility(View.VISIBLE);
                gonePanel5.setVisibility(View.VISIBLE);
                checkResultText.setText(new SpanUtils(context)
                        .append("经对").setForegroundColor(0xff333333)
                        .append(" " + screenObjectText.getText().toString() + " ").setForegroundColor(0xffD5403B)
                        .append("的检查").setForegroundColor(0xff333333)
                        .append("，存在").setForegroundColor(0xff333333)
                        .append(" " + (allItemSize - illegalItemSize) + " ").setForegroundColor(0xffD5403B)
                        .append("项无异常情况,").setForegroundColor(0xff333333)
                        .append(" " + illegalItemSize + " ").setForegroundColor(0xffD5403B)
                        .append("项异常情况！").setForegroundColor(0xff333333)
                        .append("详情").setForegroundColor(0xff2A9CF5).create()
                );
            } else {
                hasIllegalItems = false;
                gonePanel1.setVisibility(View.GONE);
                gonePanel2.setVisibility(View.GONE);
                gonePanel3.setVisibility(View.GONE);
                gonePanel4.setVisibility(View.GONE);
                gonePanel5.setVisibility(View.GONE);
                checkResultText.setText(new SpanUtils(context)
                        .append("经对").setForegroundColor(0xff333333)
                        .append(" " + screenObjectText.getText().toString() + " ").setForegroundColor(0xffD5403B)
                        .append("的检查，无异常情况").setForegroundColor(0xff333333)
                        .create()
                );
            }
            // The listener is attached only once results exist, so tapping the result text earlier
            // does nothing.
            checkResultText.setOnClickListener(this);
        }
    }

    public void clearIndexData() {
        // An empty list rather than null, so validateAndSubmit still reports that no index check
        // was done; hasIllegalItems and the result text are not reset here.
        indexBeans = new ArrayList<>();
        this.indexFileBean = null;
        gonePanel1.setVisibility(View.GONE);
        gonePanel2.setVisibility(View.GONE);
        gonePanel3.setVisibility(View.GONE);
        gonePanel4.setVisibility(View.GONE);
        gonePanel5.setVisibility(View.GONE);
    }

    /**
     * 填充详情
     *
     * @param checkDetail
     */
    public void fillFromDetail(CheckDetail checkDetail) {
        // A null detail is ignored; otherwise the form is filled for editing an existing record,
        // and checkDetailId makes submitCheck send its id.
        if (checkDetail == null) {
            return;
        }
        this.checkDetailId = checkDetail.getId();
        locationText.setText(checkDetail.getAddress());//检查位置
        placeLocationText.setText(checkDetail.getPlaceAddr());//场所地址
        // Without a secondary display name the township falls back to the logged-in user's
        // department name.
        if (TextUtils.isEmpty(checkDetail.getDisplayName02())) {//所属乡镇
            townshipText.setText(UserInfoCache.getUserInfo().getDepartName());
        } else {
            townshipText.setText(checkDetail.getDisplayName02());
        }

        // A minimal object with id, name and addresses is built, which is all submitCheck and the
        // index screen read from it.
        screenObjectBean = new SecretScreenObject.RowsBean();//检查对象
        screenObjectBean.setId(checkDetail.getCheckPlaceId());
        screenObjectBean.setPlaceName(checkDetail.getCheckPlace());
        screenObjectText.setText(checkDetail.getCheckPlace());

        measureEdit.setText(checkDetail.getClcs());//处理措施
        descriptionEdit.setText(checkDetail.getDescription());//描述检查描述
        // The type label is shown directly, while restoreCheckTypes resolves the stored values
        // into selectedCheckTypes, possibly later.
        checkTypeText.setText(checkDetail.getType1());//检查类型
        checkLevelText.setText(checkDetail.getLevelName());//检查层级
        restoreCheckTypes(checkDetail.getTypeId());
        modifyTypeText.setText(checkDetail.getZglx());//整改类型
        // The code is the label's one-based position: a stored label at index 2 gives "3", and a
        // label missing from the list gives indexOf -1, so "0".
        modifyTypeCode = +(modifyTypeNames.indexOf(checkDetail.getZglx()) + 1) + "";//整改类型码

        if (screenObjectBean != null) {
            screenObjectBean.setDisplayName(checkDetail.getPlaceAddr());
            screenObjectBean.setPlaceAddr(checkDetail.getPlaceAddr());
        }
        // loadDetailFiles reads the detail's item list for the first group's code, and
        // loadItemFiles must run before refreshIllegalState, which counts indexBeans.
        loadDetailFiles(checkDetail);
        loadItemFiles(checkDetail);//指标检查结果
        refreshIllegalState();
        updateScreenIndexButton();
    }

    /**
     * 打开页面时，更新检查类型
     *
     * @param typeValues
     */
    public void restoreCheckTypes(final String typeValues) {
        // The stored value is a comma-separated list of type values as produced by
        // getCheckTypeValues; empty means nothing to restore.
        if (TextUtils.isEmpty(typeValues)) {
            return;
        }
        // If the types have not arrived yet, this retries every 3000 ms until they have; onDestroy
        // removes pending retries.
        if (safeCheckTypes == null || safeCheckTypes.size() == 0) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreCheckTypes(typeValues);
                }
            }, 3000);
            return;
        }

        // The result follows the order of the stored string; unknown values are skipped, and a
        // value repeated in the string is added again.
        String[] types = typeValues.split(",");
        selectedCheckTypes = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < safeCheckTypes.size(); j++) {
                if (TextUtils.equals(types[i], safeCheckTypes.get(j).getValue())) {
                    selectedCheckTypes.add(safeCheckTypes.get(j));
                }
            }
        }
        updateScreenIndexButton();
    }

    public void submitCheck(String status, boolean hasIllegalItems) {
        SecretScreenAdd bean = new SecretScreenAdd();

        // Status "1" is a draft and "2" a final save, as chosen by the two confirmation dialogs.
        bean.setStatus(status);
        bean.setAddress(locationText.getText().toString());
        bean.setCheckPlace(screenObjectText.getText().toString());
        // Needs screenObjectBean and a first index group; validateAndSubmit checks the object text
        // and a non-empty indexBeans beforehand.
        bean.setCheckPlaceId(screenObjectBean.getId());
        bean.setClcs(measureEdit.getText().toString());
        // Coordinate system, level, place type and flag are fixed literals.
        bean.setCoorSys("2");
        bean.setOrbitCoorSys("2");
        bean.setDescription(descriptionEdit.getText().toString());
        bean.setItems(indexBeans.get(0).getItems());
        bean.setZglx(modifyTypeCode);
        bean.setType1(getCheckTypeText());//检查类型
        bean.setTypeId(getCheckTypeValues());
        bean.setLevel("1");
        bean.setPlaceType("3");
        bean.setFlag("1");
        // Only a record opened through fillFromDetail carries an id.
        if (!TextUtils.isEmpty(checkDetailId)) {
            bean.setId(checkDetailId);
        }
        // Attachments are rebuilt from the pickers at this moment, replacing any checkFileBean
        // loaded from the record; the presenter receives both file sets, the URL-to-id map and the
        // illegal flag.
        checkFileBean = buildFileCategoryBean();
        ((SecretScreenAddActivityPresenter) getPresenter()).uploadAndSubmit(bean, checkFileBean, indexFileBean, fileVisitIds, hasIllegalItems);
    }

    public void validateAndSubmit(String type) {
        // Checks run in this order and stop at the first failure, with one toast naming that
        // field.
        if (TextUtils.isEmpty(screenObjectText.getText().toString())) {
            showEmptyFieldToast("检查对象");
            return;
        }
        if (TextUtils.isEmpty(placeLocationText.getText().toString())) {
            showEmptyFieldToast("场所地址");
            return;
        }
        if (TextUtils.isEmpty(townshipText.getText().toString())) {
            showEmptyFieldToast("所属乡镇");
            return;
        }
        if (TextUtils.isEmpty(checkDateText.getText().toString())) {
            showEmptyFieldToast("检查时间");
            return;
        }
        if (TextUtils.isEmpty(checkPeopleText.getText().toString())) {
            showEmptyFieldToast("检查人");
            return;
        }
        if (TextUtils.isEmpty(checkLevelText.getText().toString())) {
            showEmptyFieldToast("检查层级");
            return;
        }
        if (TextUtils.isEmpty(checkTypeText.getText().toString())) {
            showEmptyFieldToast("检查类型");
            return;
        }
        if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            showEmptyFieldToast("检查描述");
            return;
        }

        // At least one photo or video is required; a voice recording alone does not count.
        if (photoPicker.getPhotoPaths().isEmpty() && photoPicker.getVideoPaths().isEmpty()) {
            showEmptyFieldToast("附件");
            return;
        }
        if (indexBeans == null || indexBeans.size() == 0) {
            ToastUtil2.showToast(this, "请选择指标检查");
            return;
        }
        // Rectification type and measures are required only while their panels are visible, that
        // is after refreshIllegalState found illegal items.
        if (gonePanel3.getVisibility() == View.VISIBLE && TextUtils.isEmpty(modifyTypeText.getText().toString())) {
            showEmptyFieldToast("整改类型");
            return;
        }

        if (gonePanel5.getVisibility() == View.VISIBLE && TextUtils.isEmpty(measureEdit.getText().toString())) {
            showEmptyFieldToast("处理措施");
            return;
        }

        // The location is checked last, with its own message about waiting for positioning.
        if (TextUtils.isEmpty(locationText.getText())) {
            ToastUtil2.showToast(this, "当前未获取到您的位置信息，请确保打开定位开关并等待定位信息获取成功");
            return;
        }

        // "2" asks to end the check and save the result; any other value is treated as a draft.
        if (TextUtils.equals("2", type)) {
            confirmSaveResult();
        } else {
            confirmSaveDraft();
        }
    }

    public void confirmSaveResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否结束检查，并保存检查结果?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes hasIllegalItems as it stands when the save button is pressed.
                submitCheck("2", hasIllegalItems);
            }
        });
        builder.show();
    }

    public void confirmSaveDraft() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否保存至草稿箱?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Drafts always report no illegal items.
                submitCheck("1", false);
            }
        });
        builder.show();
    }

    private void showModifyTypePopup(View parent, String title) {
        // Acts as a toggle: if the popup in the shared field is showing, it is dismissed and
        // nothing new opens.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_people, null);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Width is three quarters of the display width and the height equals that width, e.g. 810
        // by 1080 on a 1080-wide display; the window behind is dimmed to half alpha until
        // dismissal.
        popupWindow = new PopupWindow(view, screenWidth - screenWidth / 4, screenWidth);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);

        ImageButton btnClose = (ImageButton) view
                .findViewById(R.id.event_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        TextView mTitleWap = (TextView) view.findViewById(R.id.title);
        mTitleWap.setText(title);

        ListView listView = (ListView) view.findViewById(R.id.grid_listView);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.text_view);
        listView.setAdapter(arrayAdapter);
        // Only this title fills the list; any other title leaves the adapter empty.
        if (title.equals("整改类型")) {
            listView.setAdapter(arrayAdapter);
            arrayAdapter.clear();
            arrayAdapter.addAll(modifyTypeNames);
            arrayAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String str = parent.getItemAtPosition(position).toString();
                    modifyTypeText.setText(str);
                    // The stored code is the one-based position, matching the reverse lookup in
                    // fillFromDetail.
                    modifyTypeCode = +(position + 1) + "";
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissal by any route restores full window alpha and frees the shared field for the
        // operation menu.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
                popupWindow = null;
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void showEmptyFieldToast(String text) {
        // The message is the field name followed by "不得为空" (must not be empty).
        ToastUtil2.showToast(this, text + "不得为空");
    }

    public String getCheckTypeText() {

        // Comma-joined labels of selectedCheckTypes, e.g. "X,Z"; an empty string when nothing is
        // selected.
        if (selectedCheckTypes != null && selectedCheckTypes.size() > 0) {
            StringBuffer typeText = new StringBuffer();
            for (int i = 0; i < selectedCheckTypes.size(); i++) {
                typeText.append(selectedCheckTypes.get(i).getText());
                if (i != selectedCheckTypes.size() - 1) {
                    typeText.append(",");
                }
            }
            return typeText.toString();
        } else {
            return "";
        }
    }

    public String getCheckTypeValues() {
        // Comma-joined values, the format restoreCheckTypes splits when a record is reopened.
        if (selectedCheckTypes != null && selectedCheckTypes.size() > 0) {
            StringBuffer typeValues = new StringBuffer();
            for (int i = 0; i < selectedCheckTypes.size(); i++) {
                typeValues.append(selectedCheckTypes.get(i).getValue());
                if (i != selectedCheckTypes.size() - 1) {
                    typeValues.append(",");
                }
            }
            return typeValues.toString();
        } else {
            return "";
        }
    }

    public void showAttachments(FileCategoryBean fileCategoryBean) {
        // Only the first video (with its cover) and the first voice file are put back into the
        // pickers.
        photoPicker.setPhotoPaths(fileCategoryBean.getPhotosPath());
        if (fileCategoryBean.getVideos() != null && fileCategoryBean.getVideos().size() > 0) {
            photoPicker.setVideo(fileCategoryBean.getVideoCoverPath().get(0), fileCategoryBean.getVideoPath().get(0), true);
        }

        if (fileCategoryBean.getVoices() != null && fileCategoryBean.getVoices().size() > 0) {
            voicePicker.setVoicePath(fileCategoryBean.getVoicePath().get(0));
        }
    }

    public FileCategoryBean buildFileCategoryBean() {
        FileCategoryBean fileCategoryBean = new FileCategoryBean();
        // The current picker contents become three categorised lists; empty lists pass through
        // unchanged.
        List<FilesBean> videos = FilesBean.getVideoFilesBean(photoPicker.getVideoPaths(), photoPicker.getVideoCoverPaths(), "");
        List<FilesBean> photos = FilesBean.getPhotoFilesBean(photoPicker.getPhotoPaths(), "");
        List<FilesBean> voices = FilesBean.getVoiceFilesBean(voicePicker.getVoicePaths(), "");

        fileCategoryBean.setVideos(videos);
        fileCategoryBean.setPhotos(photos);
        fileCategoryBean.setVoices(voices);
        return fileCategoryBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending restoreCheckTypes retry from running after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 加载检查信息的附件
     *
     * @param checkDetail
     */
    public void loadDetailFiles(CheckDetail checkDetail) {
        // Files are processed only when the detail has some; otherwise checkFileBean and
        // indexFileBean keep their earlier values.
        if (checkDetail.getFiles() != null && checkDetail.getFiles().size() > 0) {
            List<FilesBean> checkFiles = new ArrayList<>();
            List<FilesBean> originFiles = new ArrayList<>();

            for (int i = 0; i < checkDetail.getFiles().size(); i++) {
                FilesBean f = checkDetail.getFiles().get(i);
                // Server paths become absolute by prefixing BASE_URL, and the absolute path is
                // recorded against the file id.
                f.setVisitPath(ServerConfig2.BASE_URL + f.getVisitPath());
                fileVisitIds.put(f.getVisitPath(), f.getId());
                if (f.getThumbnail() != null) {
                    f.getThumbnail().setVisitPath(ServerConfig2.BASE_URL + f.getThumbnail().getVisitPath());
                }

                // A file type of "check" or an empty type marks the record's own attachment; any
                // other type counts as an index attachment.
                if (TextUtils.equals(f.getFileType(), "check") || TextUtils.isEmpty(f.getFileType())) {
                    checkFiles.add(f);
                } else {
                    originFiles.add(f);
                }
            }

            if (checkFiles != null) {
                FileCategoryBean fileCategoryBean = new FileCategoryBean();
                for (FilesBean filesBean : checkFiles) {
                    String type = FileUtils.getFileExtension(filesBean.getFileName());
                    // The category is chosen by the lower-cased extension, e.g. "clip.MP4" goes to
                    // videos, "note.amr" to voices, and anything unrecognised to photos.
                    if (TextUtils.equals(type.toLowerCase(), "mp4") || TextUtils.equals(type.toLowerCase(), "3gp")
                            || TextUtils.equals(type.toLowerCase(), "rmvb") || TextUtils.equals(type.toLowerCase(), "avi")
                            || TextUtils.equals(type.toLowerCase(), "mkv") || TextUtils.equals(type.toLowerCase(), "dvd")) {
                        fileCategoryBean.getVideos().add(filesBean);
                    } else if (TextUtils.equals(type.toLowerCase(), "amr") || TextUtils.equals(type.toLowerCase(), "mp3")
                            || TextUtils.equals(type.toLowerCase(), "aac") || TextUtils.equals(type.toLowerCase(), "wav")
                            || TextUtils.equals(type.toLowerCase(), "wma")) {
                        fileCategoryBean.getVoices().add(filesBean);
                    } else {
                        fileCategoryBean.getPhotos().add(filesBean);
                    }
                }
                this.checkFileBean = fileCategoryBean;
                // Shows the record's own attachments in the photo and voice pickers.
                showAttachments(this.checkFileBean);
            }
            if (originFiles != null) {
                // Index attachments are tagged with the code of the first item group, so the
                // detail must have at least one group here.
                String anfangCode = checkDetail.getItems().get(0).getCode();
                FileCategoryBean fileCategoryBean = new FileCategoryBean();
                for (FilesBean filesBean : originFiles) {
                    filesBean.setCode(anfangCode);
                    String type = FileUtils.getFileExtension(filesBean.getFileName());
                    if (TextUtils.equals(type.toLowerCase(), "mp4") || TextUtils.equals(type.toLowerCase(), "3gp")
                            || TextUtils.equals(type.toLowerCase(), "rmvb") || TextUtils.equals(type.toLowerCase(), "avi")
                            || TextUtils.equals(type.toLowerCase(), "mkv") || TextUtils.equals(type.toLowerCase(), "dvd")) {
                        fileCategoryBean.getVideos().add(filesBean);
                    } else if (TextUtils.equals(type.toLowerCase(), "amr") || TextUtils.equals(type.toLowerCase(), "mp3")
                            || TextUtils.equals(type.toLowerCase(), "aac") || TextUtils.equals(type.toLowerCase(), "wav")
                            || TextUtils.equals(type.toLowerCase(), "wma")) {
                        fileCategoryBean.getVoices().add(filesBean);
                    } else {
                        fileCategoryBean.getPhotos().add(filesBean);
                    }
                }
                indexFileBean = fileCategoryBean;
            }
        }
    }

    /**
     * 加载检查项的附件
     *
     * @param checkDetail
     */
    public void loadItemFiles(CheckDetail checkDetail) {
        // indexBeans now refers to the detail's own list, which the loop below changes in place.
        indexBeans = checkDetail.getItems();

        // Each first-group item's index files get absolute URLs and the item's code, and are
        // entered in fileVisitIds.
        for (int j = 0; j < indexBeans.get(0).getItems().size(); j++) {
            ItemsBeanX.ItemsBean itemBean = indexBeans.get(0).getItems().get(j);
            if (itemBean.getAnfangFiles() != null && itemBean.getAnfangFiles().size() > 0) {
                for (int k = 0; k < itemBean.getAnfangFiles().size(); k++) {
                    itemBean.getAnfangFiles().get(k).setVisitPath(ServerConfig2.BASE_URL + itemBean.getAnfangFiles().get(k).getVisitPath());
                    itemBean.getAnfangFiles().get(k).setCode(itemBean.getCode());
                    fileVisitIds.put(itemBean.getAnfangFiles().get(k).getVisitPath(), itemBean.getAnfangFiles().get(k).getId());
                }
            }
        }
    }
}
