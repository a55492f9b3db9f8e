/*
 * Filter screen that collects task search criteria and hands them back to the calling screen with
 * setResult. The criteria are an inspector name, a check level, an inspection type and sub-item, a
 * start and end time, a grid department and, in safe-check mode, several safe-check types. The
 * level, type and sub-item choices share one centred PopupWindow built by showPopup. Times are
 * kept twice: readable text on the view and a machine format in the view's tag, which submit
 * reads. The lists behind the type, grid and safe-check pickers arrive through the public setters,
 * and setPickerData only works once initView has created tabPicker. The "flag" intent extra
 * decides the check-level options and the shape of the result on submit.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.place.bean.response.SafeCheckType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid picker, created in initView; its tree and ids come from setPickerData.
     */
    private TabPickerView tabPicker;
    private EditText personEdit;
    private TextView checkLevelView;
    private TextView endTimeView;
    private TextView startTimeView;
    private TextView subItemView;
    private TextView mainTypeView;
    private TextView peopleView;
    private Button cancelButton;
    private Button submitButton;
    private ImageButton closeButton;
    /**
     * The one popup that showPopup opens; it is null whenever no popup is showing.
     */
    private PopupWindow popupWindow;
    private ArrayAdapter<String> optionAdapter;
    private String levelName = "";
    private String startTimeValue = "";
    private String endTimeValue = "";
    private ViewGroup rootView;
    private TextView peopleTextView;
    private ListView optionListView;
    private String lastText = "";
    /**
     * Sub-items of the chosen main type; it stays empty until a main type is picked, and the
     * sub-item row refuses to open while it is empty.
     */
    private List<CheckItems.ItemsBean> subItems = new ArrayList<>();
    /**
     * Code of the chosen sub-item, sent on submit as "typeId".
     */
    private String typeId = "";
    /**
     * One-based position of the chosen level as a string, sent as "level".
     */
    private String levelValue = "";
    private String depValue = "";
    private List<String> placeholderNames = new ArrayList<>();
    private List<String> placeholderList = new ArrayList<>();
    private List<String> placeholderOptions = new ArrayList<>();
    private int unusedCount = 0;
    private String unusedText1 = "";
    private String unusedText2 = "";
    private String unusedText3 = "";
    /**
     * Department id found from the grid name on submit; it keeps its previous value when the name
     * matches nothing.
     */
    private String deptId = "";
    private TextView gridView;
    private List<GridTree> gridTrees = new ArrayList<>();
    private TextView gridNameView;
    private TextView levelView;
    /**
     * Filled from the level string array in initView; the check and checkup flags show only its
     * first two entries.
     */
    private List<String> levelOptions = new ArrayList<>();
    private List<String> mainTypeOptions = new ArrayList<>();
    private List<String> subItemOptions = new ArrayList<>();
    private List<String> unusedOptions = new ArrayList<>();
    /**
     * Read from the "flag" extra; it is null when the caller sent no flag, and that choice takes
     * the TaskSearchActivity result branch.
     */
    private String flag = "";

    /**
     * "name,id" strings from tabPicker.getIds(); they stay empty until setPickerData runs.
     */
    private List<String> pickerIds = new ArrayList<>();
    /**
     * Main inspection types with their sub-items; this is null until setCheckItems is called.
     */
    private List<CheckItems> checkItems;
    private List<SafeCheckType> safeCheckTypes = new ArrayList<>();
    private TextView safeTypeShowView;
    private TextView safeTypeView;
    /**
     * Values of the safe-check types picked on the last confirm; they are sent as "safeType" only
     * in the null-flag branch.
     */
    private List<String> safeTypeValues = new ArrayList<>();
    private boolean isSafeCheck; // 是否是平安检查从这里跳过来，true显示 平安检查类型选择（替换主项）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_task_choose);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(0xffffffff);
    }

    @Override
    protected void initView() {
        // The flag is read again on submit, so the two reads agree as long as the intent is not
        // replaced.
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
            isSafeCheck = getIntent().getBooleanExtra("isSafeCheck", false);
        }
        // tabPicker must exist before setPickerData is called, or that setter would dereference
        // null.
        tabPicker = new TabPickerView(context);

        personEdit = findViewById(R.id.ed_person);
        checkLevelView = findViewById(R.id.check_level);
        mainTypeView = findViewById(R.id.main);
        subItemView = findViewById(R.id.second);
        startTimeView = findViewById(R.id.start);
        endTimeView = findViewById(R.id.end);
        peopleView = findViewById(R.id.people);
        cancelButton = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submit);
        peopleTextView = findViewById(R.id.people_text);
        rootView = findViewById(android.R.id.content);
        gridNameView = findViewById(R.id.grid_name);
        levelView = findViewById(R.id.level);
        gridView = findViewById(R.id.grid);
        // A user whose post string equals "网格员" never sees the grid row, so deptId stays empty for
        // them.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr())) {
            if (UserInfoCache.getUserInfo().getPostStr().equals("网格员")) {
                gridNameView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        }

        // The people row starts hidden, and nothing in this class shows it again.
        peopleTextView.setVisibility(View.GONE);
        peopleView.setVisibility(View.GONE);
        gridView.setOnClickListener(this);
        checkLevelView.setOnClickListener(this);
        mainTypeView.setOnClickListener(this);
        subItemView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        peopleView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Arrays.asList gives a fixed-size list, and the subList(0,2) call in onClick needs at
        // least two entries here.
        levelOptions = Arrays.asList(getResources().getStringArray(R.array.level));


        // Safe-check mode swaps the main and sub-item rows for the multi-select safe-type row. The
        // two safe-type views are looked up and the click listener is registered only in this
        // branch.
        if (isSafeCheck) {
            personEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_screen_type).setVisibility(View.GONE);
            mainTypeView.setVisibility(View.GONE);
            subItemView.setVisibility(View.GONE);

            safeTypeShowView = findViewById(R.id.tv_safeType_show);
            safeTypeView = findViewById(R.id.tv_safeType);

            safeTypeView.setVisibility(View.VISIBLE);
            safeTypeShowView.setVisibility(View.VISIBLE);
            safeTypeShowView.setOnClickListener(this);
        } else {
            personEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grid:
                // The picker is bound to gridView, whose text submit later matches against
                // pickerIds.
                tabPicker.listener(gridView).show();
                break;
            case R.id.check_level:
                if (flag != null){
                    // For "check" and "checkup" only the first two levels are offered, so
                    // levelValue can only be "1" or "2" there.
                    if (flag.equals("check") || flag.equals("checkup")){
                        showPopup(v, "排查层级", levelOptions.subList(0,2));
                    }else {
                        showPopup(v, "排查层级", levelOptions);
                    }
                }else {
                    showPopup(v, "排查层级", levelOptions);
                }
                break;
            case R.id.main:
                showPopup(v, "请选择排查类型", mainTypeOptions);
                break;
            case R.id.second:
                if (subItems.isEmpty()) {
                    // No sub-item list exists until a main type has set subItems.
                    ToastUtil2.show(context, "请先选择主项");
                } else {
                    showPopup(v, "请选择排查子项", subItemOptions);
                }
                break;
            case R.id.start:
                showTimePickerView(startTimeView);
                break;
            case R.id.end:
                showTimePickerView(endTimeView);
                break;
            case R.id.people:
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(new Intent(context, PeopleChooseActivity.class), 1);
                break;
            case R.id.cancel:
                // Clears the visible fields and every value submit sends. The safe-check
                // selection, subItems and levelName are left as they are.
                personEdit.setText("");
                checkLevelView.setText("");
                mainTypeView.setText("");
                subItemView.setText("");
                startTimeView.setText("");
                endTimeView.setText("");
                peopleView.setText("");
                levelValue = "";
                typeId = "";
                startTimeValue = "";
                // The tags are reset to "", so submit then sends empty times.
                startTimeView.setTag("");
                endTimeView.setTag("");
                endTimeValue = "";
                depValue = "";
                deptId = "";
                gridView.setText("");
                break;
            case R.id.submit:
                // pickerIds entries are comma-separated with the id in the second field. For "Grid
                // A,42", matching "Grid A," yields "42". The entry must start with it, and the
                // last match wins. With no match, deptId keeps its earlier value.
                if (!TextUtils.isEmpty(gridView.getText().toString())) {
                    for (String gridStr : pickerIds) {
                        if (gridStr.startsWith(gridView.getText().toString() + ",")) {
                            deptId = gridStr.split(",")[1];
                        }
                    }
                }
                // The tag holds the yyyy-MM-dd HH:mm:ss form set by the time picker. It is null if
                // no time was ever picked, and "" after cancel.
                startTimeValue = startTimeView.getTag() == null ? "" : startTimeView.getTag().toString();
                endTimeValue = endTimeView.getTag() == null ? "" : endTimeView.getTag().toString();
                if (getIntent() != null) {
                    flag = getIntent().getStringExtra("flag");
                    if (flag != null){
                        // The four flag branches put the same six extras. The class each Intent
                        // names is carried only as result data, and no activity is started.
                        if (flag.equals("tour")){
                            Intent resultIntent = new Intent(context, TourFieldActivity.class);
                            depValue = deptId;
                            resultIntent.putExtra("checkUserName", personEdit.getText().toString());
                            resultIntent.putExtra("level", levelValue);
                            resultIntent.putExtra("typeId", typeId);
                            resultIntent.putExtra("start", startTimeValue);
                            resultIntent.putExtra("end", endTimeValue);
                            resultIntent.putExtra("dep", depValue);
                            setResult(RESULT_OK,resultIntent);
                        }else if(flag.equals("org")){
                            Intent resultIntent = new Intent();
                            depValue = deptId;
                            resultIntent.putExtra("checkUserName", personEdit.getText().toString());
                            resultIntent.putExtra("level", levelValue);
                            resultIntent.putExtra("typeId", typeId);
                            resultIntent.putExtra("start", startTimeValue);
                            resultIntent.putExtra("end", endTimeValue);
                            resultIntent.putExtra("dep", depValue);
                            setResult(RESULT_OK,resultIntent);
                        }else if(flag.equals("check")){
                            Intent resultIntent = new Intent(context, CheckActivity.class);
                            depValue = deptId;
                            resultIntent.putExtra("checkUserName", personEdit.getText().toString());
                            resultIntent.putExtra("level", levelValue);
                            resultIntent.putExtra("typeId", typeId);
                            resultIntent.putExtra("start", startTimeValue);
                            resultIntent.putExtra("end", endTimeValue);
                            resultIntent.putExtra("dep", depValue);
                            setResult(RESULT_OK,resultIntent);
                        }else if(flag.equals("checkup")){
                            Intent resultIntent = new Intent(context, CheckUpActivity.class);
                            depValue = deptId;
                            resultIntent.putExtra("checkUserName", personEdit.getText().toString());
                            resultIntent.putExtra("level", levelValue);
                            resultIntent.putExtra("typeId", typeId);
                            resultIntent.putExtra("start", startTimeValue);
                            resultIntent.putExtra("end", endTimeValue);
                            resultIntent.putExtra("dep", depValue);
                            setResult(RESULT_OK,resultIntent);
                        }
                    }else {
                        Intent intent = new Intent(context, TaskSearchActivity.class);
                        depValue = deptId;
                        intent.putExtra("checkUserName", personEdit.getText().toString());
                        intent.putExtra("level", levelValue);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("start", startTimeValue);
                        intent.putExtra("end", endTimeValue);
                        intent.putExtra("dep", depValue);
                        if (safeTypeValues != null && safeTypeValues.size() > 0) {
                            intent.putExtra("safeType", (Serializable) safeTypeValues);
                        }
                        setResult(RESULT_OK,intent);
                    }
                }

                // This runs on every submit. With a non-null flag outside the four handled ones,
                // no result is set first.
                finish();
                break;
            // 平安检查 类型选择
            case R.id.tv_safeType_show:

                showSafeTypePopup();

                break;
            default:
                break;
        }
    }

    /**
     * Works as a toggle: a call while a popup is showing only dismisses it and returns. Otherwise
     * it builds a new popup whose list and click handling are chosen by the exact title string.
     * The type and sub-item branches list checkItems and subItems rather than the options
     * argument.
     */
    private void showPopup(View anchor, String title, List<String> options) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The popup is three quarters of the screen width wide and as tall as the screen is
            // wide. For a width of 1080, that gives 1080 - 270 = 810 by 1080.
            popupWindow = new PopupWindow(view, width - width / 4, width);
            // The window is dimmed while the popup is up, and the dismiss listener below restores
            // it.
            WindowUtils.setWindowAlpha(TaskChooseActivity.this.getWindow(), 0.5f);
            closeButton = view.findViewById(R.id.event_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            TextView textView = view.findViewById(R.id.title);
            textView.setText(title);
            optionListView = view.findViewById(R.id.grid_listView);
            optionAdapter = new ArrayAdapter<>(this, R.layout.text_view);
            if (title.equals("排查层级")) {
                optionListView.setAdapter(optionAdapter);
                optionAdapter.clear();
                optionAdapter.addAll(options);
                optionAdapter.notifyDataSetChanged();
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        levelName = parent.getItemAtPosition(position).toString();
                        checkLevelView.setText(levelName);
                        // The level is stored as its one-based position, so the first row gives
                        // "1" and the second gives "2".
                        levelValue = position + 1 + "";
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("请选择排查类型")) {
                optionListView.setAdapter(new ItemAdapter<CheckItems>(context, checkItems, R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder viewHolder, CheckItems item, int position) {
                        TextView textVi = (TextView) viewHolder.findView(R.id.text);
                        textVi.setText(item.getText());
                    }
                });
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckItems item = (CheckItems) parent.getAdapter().getItem(position);
                        mainTypeView.setText(item.getText());
                        // Picking a new main type replaces subItems but leaves subItemView and
                        // typeId at their earlier values.
                        subItems = item.getItems();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("请选择排查子项")) {
                optionListView.setAdapter(new ItemAdapter<CheckItems.ItemsBean>(context, subItems, R.layout.text_view) {
                    @Override
                    public void convert(ViewHolder viewHolder, CheckItems.ItemsBean item, int position) {
                        TextView textVi = (TextView) viewHolder.findView(R.id.text);
                        textVi.setText(item.getText());
                    }
                });
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
                        CheckItems.ItemsBean item = (CheckItems.ItemsBean) parent.getAdapter().getItem(position);
                        subItemView.setText(item.getText());
                        typeId = item.getCode();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            }

            // With outside touches enabled and a background drawable set, a tap outside the popup
            // dismisses it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This runs on every dismiss path, so the dim from showPopup is always undone.
                    WindowUtils.setWindowAlpha(TaskChooseActivity.this.getWindow(), 1.0f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
    /**
     * The view must be a TextView. On selection it shows a labelled readable time and stores the
     * yyyy-MM-dd HH:mm:ss form in the tag, which is what submit sends.
     */
    public void showTimePickerView(View view) {
        final TextView timeView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = formatDate(date);
                timeView.setText(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeView.setTag(sdf.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(0xFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The wheels open at the current time each time the picker is shown.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * This readable form goes only on screen; the value sent on submit comes from the tag.
     */
    public String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return sdf.format(date);
    }

    /**
     * Only the reference is stored; the main-type popup reads it when it is opened.
     */
    public void setCheckItems(List<CheckItems> checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * This must run after initView. It loads the tree into the grid picker and refreshes the
     * "name,id" list that submit searches.
     */
    public void setPickerData(List<PickerTree> pickerTrees) {
        tabPicker.data(pickerTrees);
        pickerIds = tabPicker.getIds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // With RESULT_OK, the returned intent is expected to carry a "name" extra.
            String people = data.getStringExtra("name");
            peopleView.setText(people);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the presenter class name is registered with
        // LifecycleDispatcher before any view is set up.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.TaskChooseActivityPresenter");
    }

    /**
     * Shows a toast and returns while the type list is null or empty. Otherwise it opens a
     * multi-select list that shows each type's text.
     */
    public void showSafeTypePopup() {
        if (safeCheckTypes == null || safeCheckTypes.size() == 0) {
            ToastUtil2.show(this, "正在获取平安检查类型");
            return;
        }
        MultiSelectPopup<SafeCheckType> multiSelectPopup = new MultiSelectPopup<>();
        multiSelectPopup.setup(this, "平安检查类型", safeCheckTypes, null);
        multiSelectPopup.show(rootView, new MultiSelectPopup.SelectCallback<SafeCheckType>() {
            @Override
            public String getLabel(SafeCheckType info) {
                return info.getText();
            }

            @Override
            public void onConfirm(List<Integer> indexes) {
                // A fresh list replaces the earlier selection, so an empty confirm clears both the
                // shown text and the values submit sends.
                safeTypeValues = new ArrayList<>();
                if (indexes == null || indexes.size() <= 0) {
                    safeTypeShowView.setText("");
                } else {
                    StringBuilder showString = new StringBuilder();
                    // The labels are joined with commas and the values are collected in the same
                    // order. With indexes [0, 2] over texts A, B, C, the text shown is "A,C".
                    for (int i = 0; i < indexes.size(); i++) {
                        showString.append(safeCheckTypes.get(indexes.get(i)).getText());
                        safeTypeValues.add(safeCheckTypes.get(indexes.get(i)).getValue());
                        if (i != indexes.size() - 1) {
                            showString.append(",");
                        }
                    }
                    safeTypeShowView.setText(showString.toString());
                }
            }
        });
    }

    /**
     * Stores the list that showSafeTypePopup reads; while it is null or empty, the popup only
     * shows a toast.
     */
    public void setSafeCheckTypes(List<SafeCheckType> types) {
        safeCheckTypes = types;
    }

}
