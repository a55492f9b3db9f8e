/*
 * Lets the user add a new place record or edit an existing one, then save it through the
 * presenter. The intent's "type" extra chooses the mode: "edit" loads the passed place, and
 * fillFields copies it into the form. Each picker field asks the presenter for a domain list.
 * Public methods such as showOptionPopup, showTypePopup, setPickerData and the set* methods take
 * data back in and write each choice into a view, with the text as the label and the view's tag as
 * the value sent to the server. The scanner and map screens return through onActivityResult.
 * Saving validates the form, builds a PlaceSummaryParam and asks the presenter to create or
 * update.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.PlaceSummaryParam;
import com.elrerel.grid.presenter.activity.EditPlaceSummaryActivityPresenter;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.elrerel.place.bean.response.PlaceDetail;
import com.zbar.lib.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑场所
 */
public class EditPlaceSummaryActivity extends BaseActivity {

    /**
     * For stateView, typeView and detailView the shown text is only the label; the value sent on
     * save is read from each view's tag, and an untagged view sends an empty string.
     */
    private TextView stateView, typeView, attributeView, gridView,
            detailView, //分类细项
            addressView, equipmentView;

    /**
     * Root content view of the activity, used only as the anchor when a popup is shown centred.
     */
    private ViewGroup contentView;

    private EditText nameEdit,//场所名称
            chargePersonEdit, //场所负责人
            phoneEdit,       //手机号
            unitEdit,        //主管单位
            idCardEdit;      //身份证

    /**
     * Set only from a map result (request code 333); it is shown in addressView and otherwise not
     * read.
     */
    private String address;

    /**
     * Stays null until the map screen returns; on save it takes priority over the presenter's
     * coordinates only when both it and longitude are non-empty.
     */
    private String latitude;

    private String longitude;

    /**
     * Raw text returned by the scanner; parseScanField reads it, so it must be assigned before any
     * parse call.
     */
    private String scanResult = "";//扫描结果

    /**
     * Non-null only in edit mode, read from the "place" intent extra in initHead; fillFields
     * copies it into the form and save sends its id.
     */
    public PlaceDetail.PlaceBean place;

    private ImageView scanButton;

    /**
     * One popup shared by showOptionPopup and showTypePopup; if either is called while a popup is
     * showing, that popup is closed and nothing new opens.
     */
    private PopupWindow popupWindow;

    /**
     * Grid id sent on save. setGridInfo or a map result sets it; on save, a matching entry in the
     * grid picker's ids overrides it.
     */
    private String departmentId = "";//所属网格

    /**
     * Starts empty when created in initView and gets its tree from setPickerData; its ids are
     * matched against the grid text on save.
     */
    private TabPickerView gridPicker;

    /**
     * Set when a type is picked in showTypePopup; it is the domain key passed to loadDomain for
     * the detail list, and an empty value blocks the detail picker.
     */
    public String placeSubType = ""; //场所类型下二级分类

    /**
     * Values, not labels, of the chosen key attributes; sent on save, seeded by fillFields and
     * replaced entirely when the multi-select popup is confirmed.
     */
    private List<String> keyAttributes = new ArrayList<>(); //重点属性

    /**
     * Values of the chosen special equipment; kept in the same way as keyAttributes.
     */
    private List<String> equipments = new ArrayList<>(); //特种设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initHead sets place from the intent before fillFields reads it, and
        // initView must find every view before fillFields writes to them. The save listener made
        // in initHead only touches views when clicked, so it can run before initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_place_summary);
        initHead();
        initView();
        fillFields();
    }

    /**
     * 头部初始化
     */
    @Override
    protected void initHead() {
        // Any value other than "edit", including a missing extra, gives create mode with place
        // left null.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type, "edit")) {
            place = (PlaceDetail.PlaceBean) getIntent().getSerializableExtra("place");
            getCenterTextView().setText("编辑场所");
        } else {
            getCenterTextView().setText("新增场所");
        }
        getCenterTextView().setTextColor(-1);

        Button rightButton = getRightButton1();
        rightButton.setText("保存");
        rightButton.setTextColor(-1);
        rightButton.setBackgroundColor(0);
        // Checks run in the order shown; the first failing check shows a toast and stops the save,
        // so at most one message appears per click.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(stateView.getText())) {
                    ToastUtil2.show(context, "当前状态不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil2.show(context, "场所名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(typeView.getText().toString())) {
                    ToastUtil2.show(context, "场所类型不能为空");
                    return;
                }
                if (TextUtils.isEmpty(detailView.getText().toString())) {
                    ToastUtil2.show(context, "分类细项不能为空");
                    return;
                }
                if (TextUtils.isEmpty(chargePersonEdit.getText().toString())) {
                    ToastUtil2.show(context, "负责人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(addressView.getText().toString())) {
                    ToastUtil2.show(context, "场所住址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(gridView.getText())) {
                    ToastUtil2.show(context, "所属网格不能为空");
                    return;
                }
                // Phone and ID card are optional: the format check runs only when the field is
                // non-empty, and an empty value is still sent as "".
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    if (!StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                        ToastUtil2.show(context, "手机号格式不对");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(idCardEdit.getText().toString())) {
                    if (!IdCardUtils.isValidIdCard(idCardEdit.getText().toString())) {
                        ToastUtil2.show(context, "身份证格式不对");
                        return;
                    }
                }

                // The param is built only after every check passes; until then the presenter is
                // not touched.
                PlaceSummaryParam param = new PlaceSummaryParam();
                param.setPlaceName(nameEdit.getText().toString());
                param.setPlaceAddr(addressView.getText().toString());
                param.setPlaceChargeperson(chargePersonEdit.getText().toString());
                // Each id entry is expected to read "gridName,gridId". The entry starting with the
                // shown grid name plus a comma gives the part after the comma, e.g. "Grid A,123"
                // gives "123". If several entries match, the last one wins. If none match,
                // departmentId keeps its value from setGridInfo or the map result.
                List<String> list = gridPicker.getIds();
                if (!TextUtils.isEmpty(gridView.getText().toString())) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).startsWith(gridView.getText().toString() + ",")) {
                            departmentId = list.get(i).split(",")[1];
                        }
                    }
                }
                param.setDepartmentId(departmentId);
                param.setPlaceCompetentUnits(unitEdit.getText().toString());
                param.setPlaceIcard(idCardEdit.getText().toString());
                param.setPlaceKeyAttribute(keyAttributes);
                param.setEquipment(equipments);
                // A missing tag becomes ""; detailView can also hold "" after the type changes, so
                // a stale detail value is never sent with a new type.
                String placeTypeMax = typeView.getTag() != null ? (String) typeView.getTag() : "";
                param.setPlaceTypeMax(placeTypeMax);
                String placeType = detailView.getTag() != null ? (String) detailView.getTag() : "";
                param.setPlaceType(placeType);
                param.setPlacePhone(phoneEdit.getText().toString());
                String status = stateView.getTag() != null ? (String) stateView.getTag() : "";
                param.setStatus(status);
                // Only edit mode has a place, so only updates carry an id.
                if (place != null) {
                    param.setId(place.getId());
                }
                // Create or update is chosen by the title text that initHead set, not by whether
                // place is null.
                if (TextUtils.equals(getCenterTextView().getText().toString(), "新增场所")) {
                    // Create mode always sends coordinates: those chosen on the map if both are
                    // present, otherwise the presenter's own latitude and longitude.
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        param.setY(latitude);
                        param.setX(longitude);
                    } else {
                        param.setY(obtainPresenter().latitude);
                        param.setX(obtainPresenter().longitude);
                    }
                    // The param is stored on the presenter before the create call is made.
                    obtainPresenter().setPlaceSummaryParam(param);
                    obtainPresenter().createPlace();
                } else {
                    // In edit mode, x and y are set only when the user picked a point on the map
                    // during this session.
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        param.setY(latitude);
                        param.setX(longitude);
                    }
                    // The param is stored on the presenter before the update call is made.
                    obtainPresenter().setPlaceSummaryParam(param);
                    obtainPresenter().updatePlace();
                }
            }
        });
    }

    /**
     * 基本信息
     */
    @Override
    protected void initView() {
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // The grid picker is built here with no data; setPickerData fills it later.
        gridPicker = new TabPickerView(context);
        stateView = (TextView) findViewById(R.id.tv_state);
        typeView = (TextView) findViewById(R.id.tv_type);
        attributeView = (TextView) findViewById(R.id.tv_attribute);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        nameEdit = (EditText) findViewById(R.id.et_name);
        chargePersonEdit = (EditText) findViewById(R.id.et_people_name);
        phoneEdit = (EditText) findViewById(R.id.et_people_phone);
        unitEdit = (EditText) findViewById(R.id.et_unit_name);
        addressView = (TextView) findViewById(R.id.tv_place);
        idCardEdit = (EditText) findViewById(R.id.et_people_card);
        gridView = (TextView) findViewById(R.id.tv_grid);
        detailView = (TextView) findViewById(R.id.tv_detail);
        equipmentView = (TextView) findViewById(R.id.tv_dev);

        // Each picker field only asks the presenter for its domain; the choice reaches the form
        // through showOptionPopup or showTypePopup.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainPresenter().loadDomain("placestatus");
            }
        });

        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainPresenter().loadPlaceDomains();
            }
        });

        attributeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainPresenter().loadDomain("placeKeyAttribute");
            }
        });

        // Request code 0 marks the scanner; onActivityResult uses that code to parse the result.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gridView is passed to the picker before it is shown, and the grid name that save
                // matches against the picker ids is read back from gridView.
                gridPicker.listener(gridView).show();
            }
        });

        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail list depends on the chosen type, since placeSubType is the domain key
                // sent to loadDomain.
                if (TextUtils.isEmpty(placeSubType)) {
                    ToastUtil2.show(context, "请先选择场所类型");
                    return;
                }
                obtainPresenter().loadDomain(placeSubType);

            }
        });

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address means the current location is not known yet, so the map is not
                // opened without a starting point.
                if (TextUtils.isEmpty(addressView.getText().toString())) {
                    ToastUtil2.show(context, "等待定位完成");
                    return;
                }
                // Request code 333 marks the map; the map starts from the presenter's coordinates
                // and the current address text.
                MapActivity.startForResult(EditPlaceSummaryActivity.this,
                        333,
                        obtainPresenter().longitude,
                        obtainPresenter().latitude,
                        addressView.getText().toString());

            }
        });

        equipmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainPresenter().loadDomain("equipment");
            }
        });
    }

    /**
     * Does nothing in create mode. In edit mode each field is written only when the place's value
     * is non-empty, so blank values leave the form's defaults.
     */
    private void fillFields() {
        if (place != null) {
            if (!TextUtils.isEmpty(place.getDepartmentId())) {
                setGridInfo(place.getAreaName(), place.getDepartmentId());
            }
            if (!TextUtils.isEmpty(place.getPlaceChargeperson())) {
                setChargePerson(place.getPlaceChargeperson());
            }
            if (!TextUtils.isEmpty(place.getPlaceAddr())) {
                setAddress(place.getPlaceAddr());
            }
            if (!TextUtils.isEmpty(place.getPlaceIcard())) {
                setIdCard(place.getPlaceIcard());
            }
            if (!TextUtils.isEmpty(place.getPlaceName())) {
                nameEdit.setText(place.getPlaceName());
            }
            // In edit mode an existing type is shown with its value as the tag, and the view is
            // made non-clickable so the type cannot be changed.
            if (!TextUtils.isEmpty(place.getPlaceTypeMaxName())) {
                typeView.setText(place.getPlaceTypeMaxName());
                typeView.setTag(place.getPlaceTypeMax());
                typeView.setClickable(false);
                typeView.setFocusable(false);
            }
            if (!TextUtils.isEmpty(place.getPlaceTypeName())) {
                detailView.setText(place.getPlaceTypeName());
                detailView.setTag(place.getPlaceType());
            }
            // The joined names are shown as text while the raw value list is copied into
            // keyAttributes so that save sends it unchanged.
            if (!TextUtils.isEmpty(place.getPlaceKeyAttributeName())) {
                attributeView.setText(place.getPlaceKeyAttributeName());
                keyAttributes.addAll(place.getPlaceKeyAttribute());
            }

            if (!TextUtils.isEmpty(place.getEquipmentName())) {
                equipmentView.setText(place.getEquipmentName());
                equipments.addAll(place.getEquipment());
            }
            if (!TextUtils.isEmpty(place.getPlacePhone())) {
                phoneEdit.setText(place.getPlacePhone());
            }
            if (!TextUtils.isEmpty(place.getPlaceCompetentUnits())) {
                unitEdit.setText(place.getPlaceCompetentUnits());
            }
            // The status label is resolved only if the presenter has already loaded placeStatuses;
            // otherwise the state stays blank. Every match calls setStatusInfo, so with duplicate
            // values the last one wins.
            if (obtainPresenter().placeStatuses != null) {
                List<EditPlaceSummary.PlaceBean> placeStatuses = obtainPresenter().placeStatuses;
                for (int i = 0; i < placeStatuses.size(); i++) {
                    EditPlaceSummary.PlaceBean item = placeStatuses.get(i);
                    if (TextUtils.equals(place.getStatus(), item.getValue())) {
                        setStatusInfo(item.getValue(), item.getText());
                    }
                }
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so obtainPresenter can rely on a context being present.
        super.attachBaseContext(newBase);
        // Registers the presenter as soon as a context exists, so it is already there when
        // onCreate and initHead call obtainPresenter.
        obtainPresenter();
    }

    /**
     * Looks up the handler that LifecycleDispatcher keeps for this activity, and on the first call
     * registers one by class name. Returns null if the handler found is not this presenter type.
     */
    private EditPlaceSummaryActivityPresenter obtainPresenter() {
        LifecycleHandler lifecycleHandler = LifecycleDispatcher.findHandler(EditPlaceSummaryActivity.this);
        if (lifecycleHandler == null) {
            String presenterClass = "com.elrerel.grid.presenter.activity.EditPlaceSummaryActivityPresenter";
            LifecycleDispatcher.registerActivity(EditPlaceSummaryActivity.this, presenterClass);
            lifecycleHandler = LifecycleDispatcher.findHandler(EditPlaceSummaryActivity.this);
        }
        if (lifecycleHandler instanceof EditPlaceSummaryActivityPresenter) {
            return (EditPlaceSummaryActivityPresenter) lifecycleHandler;
        }
        return null;
    }


    public void showOptionPopup(final String title, final EditPlaceSummary summary) {

        // Works as a toggle: a call while a popup is showing closes it and returns without opening
        // the new list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

        // The popup is three quarters of the display width wide and the full width tall; for a
        // 1080-pixel display this gives 810 x 1080.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // 创建PopupWindow
        popupWindow = new PopupWindow(popView, width - (width / 4), width);
        // The window is dimmed to half alpha here; the dismiss listener set below restores it
        // however the popup closes.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);

        final ImageButton button = (ImageButton) popView.findViewById(R.id.event_close);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭窗体
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });
        // A new, empty selection for each popup, so confirming replaces the earlier choice with
        // only the rows ticked this time, even if none were ticked before.
        final List<String> selectedNames = new ArrayList<>(), selectedValues = new ArrayList<>();

        final TextView sureView = (TextView) popView.findViewById(R.id.sure);
        // Only the two multi-select titles get a confirm button; the single-select lists apply a
        // choice when a row is tapped.
        if (TextUtils.equals(title, "重点属性") || TextUtils.equals(title, "特种设备")) {
            sureView.setVisibility(View.VISIBLE);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(title, "重点属性")) {
                        keyAttributes.clear();
                        keyAttributes.addAll(selectedValues);
                        // Joins the labels with commas and drops the last one, so ["A","B"] gives
                        // "A,B,", which becomes "A,B"; an empty selection gives "" and leaves the
                        // value list empty.
                        StringBuilder sb = new StringBuilder();
                        for (String selectedName : selectedNames) {
                            sb.append(selectedName);
                            sb.append(",");
                        }
                        String str = sb.toString();
                        if (str.endsWith(",")) {
                            str = str.substring(0, str.length() - 1);//去小标点
                        }
                        attributeView.setText(str);
                    } else if (TextUtils.equals(title, "特种设备")) {
                        equipments.clear();
                        equipments.addAll(selectedValues);
                        StringBuilder sb = new StringBuilder();
                        for (String selectedName : selectedNames) {
                            sb.append(selectedName);
                            sb.append(",");
                        }
                        String str = sb.toString();
                        if (str.endsWith(",")) {
                            str = str.substring(0, str.length() - 1);//去小标点
                        }
                        equipmentView.setText(str);
                    }
                    // After confirming, the field is null so the next call builds a new popup.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        } else {
            sureView.setVisibility(View.GONE);
        }
        TextView titleView = ((TextView) popView.findViewById(R.id.title));
        titleView.setText(title);
        ListView listView = (ListView) popView
                .findViewById(R.id.grid_listView);

        // The title chooses which list in summary feeds the popup; a title outside these four
        // leaves the list without an adapter.
        if (TextUtils.equals("当前状态", title)) {
            listView.setAdapter(new ItemAdapter<EditPlaceSummary.PlaceBean>(context, summary.getPlacestatus(), R.layout.text_view) {

                @Override
                public void convert(ViewHolder holder, EditPlaceSummary.PlaceBean item, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(item.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label goes into the text and the server value into the tag; a row with
                    // empty text changes nothing but still closes the popup.
                    if (summary.getPlacestatus() != null && summary.getPlacestatus().get(position) != null) {
                        if (!TextUtils.isEmpty(summary.getPlacestatus().get(position).getText())) {
                            stateView.setText(summary.getPlacestatus().get(position).getText());
                            stateView.setTag(summary.getPlacestatus().get(position).getValue());
                        }
                    }
                    // Closing here leaves the field set, but isShowing is false, so the next call
                    // still opens a new popup.
                    popupWindow.dismiss();

                }
            });
        } else if (TextUtils.equals("分类细则", title)) {
            listView.setAdapter(new ItemAdapter<EditPlaceSummary.PlaceBean>(context, summary.getSubType(), R.layout.text_view) {

                @Override
                public void convert(ViewHolder holder, EditPlaceSummary.PlaceBean item, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(item.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same as the status list: text is the label and the tag holds the value read
                    // on save.
                    if (summary.getSubType() != null && summary.getSubType().get(position) != null) {
                        if (!TextUtils.isEmpty(summary.getSubType().get(position).getText())) {
                            detailView.setText(summary.getSubType().get(position).getText());
                            detailView.setTag(summary.getSubType().get(position).getValue());
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        } else if (TextUtils.equals("重点属性", title)) {
            listView.setAdapter(new ItemAdapter<EditPlaceSummary.PlaceBean>(context, summary.getPlaceKeyAttribute(), R.layout.multichoice_text_view) {

                @Override
                public void convert(final ViewHolder holder, final EditPlaceSummary.PlaceBean item, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    CheckBox checkBox = (CheckBox) holder.findView(R.id.cb);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // convert attaches this listener before calling setChecked, which
                            // fires it; this guard skips calls that already match selectedNames,
                            // so rows are not added twice.
                            if (isChecked == selectedNames.contains(item.getText())) return;
                            if (isChecked) {
                                selectedNames.add(item.getText());
                                selectedValues.add(item.getValue());
                            } else {
                                selectedNames.remove(item.getText());
                                // remove(Object) drops the first equal entry, so labels and values
                                // stay paired only while both are unique within the list.
                                selectedValues.remove(item.getValue());

                            }
                        }
                    });
                    // Rows are reused while scrolling, so the tick is rebuilt from selectedNames
                    // each time instead of being kept in the view.
                    if (selectedNames.contains(item.getText())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    textView.setText(item.getText());

                }
            });
        } else if (TextUtils.equals("特种设备", title)) {
            listView.setAdapter(new ItemAdapter<EditPlaceSummary.PlaceBean>(context, summary.getEquipment(), R.layout.multichoice_text_view) {

                @Override
                public void convert(final ViewHolder holder, final EditPlaceSummary.PlaceBean item, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    CheckBox checkBox = (CheckBox) holder.findView(R.id.cb);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Same guard as in the key-attribute list: it ignores the callback
                            // fired by the setChecked call below.
                            if (isChecked == selectedNames.contains(item.getText())) return;
                            if (isChecked) {
                                selectedNames.add(item.getText());
                                selectedValues.add(item.getValue());
                            } else {
                                selectedNames.remove(item.getText());
                                selectedValues.remove(item.getValue());

                            }
                        }
                    });
                    // The tick state is rebuilt from selectedNames, as in the key-attribute list.
                    if (selectedNames.contains(item.getText())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    textView.setText(item.getText());

                }
            });
        }

        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every way of closing the popup, whether the close button, an outside touch or a row tap,
        // ends here and restores full window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 屏幕还原不透明
                WindowUtils.setWindowAlpha(getWindow(), 1f);

            }
        });
        // 居中显示
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }


    public void showTypePopup(String title, final List<EditPlaceSummary.Place> places) {
        // Shares the popup and its toggle rule with showOptionPopup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

        // Same size as the option popup: 3/4 of the display width wide and the full width tall.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // 创建PopupWindow
        popupWindow = new PopupWindow(popView, width - (width / 4), width);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);

        final ImageButton button = (ImageButton) popView.findViewById(R.id.event_close);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭窗体
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });

        TextView titleView = ((TextView) popView.findViewById(R.id.title));
        titleView.setText(title);
        ListView listView = (ListView) popView.findViewById(R.id.grid_listView);

        listView.setAdapter(new ItemAdapter<EditPlaceSummary.Place>(context, places, R.layout.text_view) {

            @Override
            public void convert(ViewHolder holder, EditPlaceSummary.Place item, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(item.getText());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With an empty or null list the tap only closes the popup.
                if (places != null && !places.isEmpty()) {
                    EditPlaceSummary.Place place = places.get(position);
                    // Changing the type, for example from X to Y, clears the detail text and sets
                    // its tag to "", since the old detail belongs to the old type; picking the
                    // same type again keeps it.
                    if (!TextUtils.equals(typeView.getText().toString(), place.getText())) {
                        detailView.setText("");//清除
                        detailView.setTag("");
                    }

                    typeView.setText(place.getText());//场所类型
                    typeView.setTag(place.getValue());//中的值需传给服务器
                    // Keeps the type's sub-type key so the detail picker can load the list that
                    // matches this type.
                    placeSubType = place.getSubType();//存下场所类型分类 进而获取分类细项
                }
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 屏幕还原不透明
                WindowUtils.setWindowAlpha(getWindow(), 1f);

            }
        });
        // 居中显示
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the scanner started from scanButton; 333 is the map started from
        // addressView.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            scanResult = bundle.getString("result");
            if (TextUtils.isEmpty(scanResult)) {
                ToastUtil2.show(context, "扫码失败，请确保二维码在扫码框内");
                return;
            }
            // Every field is parsed, but only the company name is used: it fills the name field
            // and is then checked with the presenter.
            parseScanField("统一社会信用代码");
            parseScanField("企业注册号");
            String name = parseScanField("企业名称");
            parseScanField("登记时间");
            parseScanField("经营范围");
            parseScanField("登记机关");
            nameEdit.setText(name);
            // The name field is written before this check, so a failed parse also clears any name
            // typed earlier.
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.show(context, "扫码失败，请确保二维码在扫码框内");
                return;
            }
            obtainPresenter().checkPlaceExist(name);

        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            // A map result replaces the address, the coordinates, the grid name and departmentId
            // all together.
            address = data.getStringExtra("address");

            latitude = data.getStringExtra("lat");

            longitude = data.getStringExtra("lon");

            String gridAddress = data.getStringExtra("gridAddress");

            String gridId = data.getStringExtra("gridId");

            addressView.setText(address);

            gridView.setText(gridAddress);

            departmentId = gridId;
        }
    }

    /**
     * 从扫码结果中取出“字段名:值”的值，值以分号、空白或逗号结束
     */
    public String parseScanField(String numberName) {
        // Finds the first "name:" with an ASCII colon, or failing that the full-width colon, and
        // returns the text after it up to the first ';', '；', ',', '，' or space character, or to
        // the end of the text. For example "企业名称:ABC;登记机关:X" with "企业名称" gives "ABC". A missing
        // field or empty scanResult gives "".
        String result = "";
        try {
            if (TextUtils.isEmpty(scanResult)) {
                return result;
            }
            int beginIndex;
            beginIndex = scanResult.indexOf(numberName + ":");
            if (beginIndex >= 0) {
                for (int i = beginIndex + (numberName + ":").length();
                     i < scanResult.length(); i++) {
                    char curChar = scanResult.charAt(i);
                    if (curChar == ';'
                            || Character.isSpaceChar(curChar)
                            || curChar == '；'
                            || curChar == ','
                            || curChar == '，') {
                        return scanResult.substring(beginIndex + (numberName + ":").length(), i);
                    }
                }
                return scanResult.substring(beginIndex + (numberName + ":").length(),
                        scanResult.length());
            } else {
                beginIndex = scanResult.indexOf(numberName + "：");
                if (beginIndex >= 0) {
                    // The full-width colon is also a single Java char, so the offset worked out
                    // with the ASCII colon points just past it too.
                    for (int i = beginIndex + (numberName + ":").length();
                         i < scanResult.length(); i++) {
                        char curChar = scanResult.charAt(i);
                        if (curChar == ';'
                                || Character.isSpaceChar(curChar)
                                || curChar == '；'
                                || curChar == ','
                                || curChar == '，') {
                            return scanResult.substring(beginIndex + (numberName + ":").length(), i);
                        }
                    }
                    return scanResult.substring(beginIndex + (numberName + ":").length(),
                            scanResult.length());
                }
            }
        } catch (Exception e) {
            // Any exception while parsing falls through to the empty result.
            e.printStackTrace();
        }
        return result;
    }

    public void setPickerData(List<PickerTree> bigList) {
        // Data for the grid picker; until this runs, save finds no ids and keeps departmentId as
        // it is.
        gridPicker.data(bigList);
    }

    /**
     * 根据范围取值填充网格信息
     *
     * @param name 网格名称
     * @param id   网格ID
     */
    public void setGridInfo(String name, String id) {
        // The shown name is later matched against picker ids on save, so it must equal the part
        // before the comma in some entry for that entry to replace this id.
        gridView.setText(name);
        departmentId = id;
    }

    public void setAddress(String address) {
        // The address is also the map's starting text, and an empty one blocks opening the map.
        addressView.setText(address);
    }

    public void setChargePerson(String name) {
        chargePersonEdit.setText(name);
    }

    public void setIdCard(String id) {
        idCardEdit.setText(id);
    }

    public void setStatusInfo(String status, String text) {
        // The tag holds the status value sent on save, and the text is only its label.
        stateView.setText(text);
        stateView.setTag(status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing, since it is attached to this activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
