/*
 * Collects search filters for a task query screen and returns them to the caller as extras on a
 * result intent. initView reads the "flag" and "isSafeCheck" extras to decide which rows are
 * shown. onClick sends each row to a single-choice popup, a multi-select popup, a time picker or a
 * tab picker. Each selection writes a visible label and a separate code (levelCode, typeId,
 * illegalFlag, stateCodes, safeCheckValues, or a view tag for times), and submit copies those
 * codes into the result before finishing. Check types, the grid tree and safe-check types arrive
 * through public setters, and a presenter class is registered by name when the base context is
 * attached.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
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

/**
 * 筛选查询
 */
public class ScreenQueryFliterActivity extends BaseActivity implements View.OnClickListener{
    private ViewGroup contentView;
    private TextView levelText;
    private TextView checkTypeText;
    private TextView subItemText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView peopleText;
    private Button cancelButton;
    private Button submitButton;
    private ImageButton closeButton;
    private TextView peopleLabel;
    private TextView gridNameText;
    private PopupWindow popupWindow;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TabPickerView tabPicker;
    /**
     * Both times are refilled on submit from the tags of the time views, which hold the yyyy-MM-dd
     * HH:mm:ss form; a time never picked becomes an empty string.
     */
    private String startTime = "";
    private String endTime = "";
    private String levelName = "";
    private String checkType = "";
    private List<CheckItems.ItemsBean> subItems = new ArrayList<>();
    /**
     * Event status codes sent as the "state" extra; each code is a status row index plus one, so
     * the three rows map to "1", "2" and "3". An empty list stands for all statuses.
     */
    private List<String> stateCodes = new ArrayList<>();
    /**
     * Code of the chosen check sub-item, sent as "typeId"; empty until a sub-item row is tapped.
     */
    private String typeId = "";
    /**
     * Level code is the tapped row index plus one, kept as a string; empty means no level was
     * chosen.
     */
    private String levelCode = "";
    private String depCode = "";
    private List<String> tempList1 = new ArrayList<>();
    private List<String> tempList2 = new ArrayList<>();
    private List<String> tempList3 = new ArrayList<>();
    private int count = 0;
    private String tempStr1 = "";
    private String tempStr2 = "";
    private String tempStr3 = "";
    /**
     * After submit this holds the code part of the matching "name,code" picker entry. It keeps its
     * old value when the grid text is empty and is cleared only by the cancel button.
     */
    private String depName = "";
    private List<GridTree> gridTrees = new ArrayList<>();
    private List<String> levels = new ArrayList<>();
    private List<CheckItems> checkItems;
    private List<String> checkTypeNames = new ArrayList<>();
    private List<String> subItemNames = new ArrayList<>();
    private TextView gridText;
    private List<String> tempList4 = new ArrayList<>();
    /**
     * Mode read from the "flag" extra; "check" and "checkup" limit the level popup to the first
     * two levels. It is null when the extra is absent.
     */
    private String flag = "";
    private EditText personEdit;
    private EditText taskNumEdit;
    private EditText taskPersonEdit;
    private TextView checkLevelText;
    private TextView errorText;
    /**
     * Abnormal filter: empty for 全部, "1" for 是 and "2" for 否, taken from the popup row index. It
     * starts as null, so submitting before the popup or cancel is used sends a null "illegal"
     * extra.
     */
    private String illegalFlag;
    /**
     * Entries taken from the tab picker's ids in setPickerData; submit matches the chosen grid
     * name against the part before the comma.
     */
    private List<String> pickerIds = new ArrayList<>();
    private TextView eventStatusText;
    private List<String> statusNames = new ArrayList<>();
    /**
     * Safe-check mode from the "isSafeCheck" extra, false by default; it swaps the type rows for
     * the person field and the safe-type row.
     */
    private boolean safeCheck;
    private TextView safeTypeText;
    private TextView safeTypeShowText;
    private List<SafeCheckType> safeCheckTypes = new ArrayList<>();
    /**
     * Values of the chosen safe-check types; sent as "safeType" only when at least one is chosen.
     */
    private List<String> safeCheckValues = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_query_fliter);
        // The layout has to be set before initView, whose findViewById calls would otherwise find
        // no views.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(0xFFFFFFFF);
    }

    @Override
    protected void initView() {
        // The extras are read first because flag and safeCheck decide the visibility set up below.
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
            safeCheck = getIntent().getBooleanExtra("isSafeCheck", false);
        }
        // The grid picker is created empty here; its tree comes later through setPickerData, which
        // depends on this instance existing.
        tabPicker = new TabPickerView(context);
        personEdit = (EditText) findViewById(R.id.ed_person);
        taskNumEdit = (EditText) findViewById(R.id.ed_task_num);
        taskPersonEdit = (EditText) findViewById(R.id.ed_task_person);
        eventStatusText = (TextView)findViewById(R.id.tv_event_status);
        checkLevelText = (TextView) findViewById(R.id.check_level);
        checkTypeText = (TextView) findViewById(R.id.main);
        subItemText = (TextView) findViewById(R.id.second);
        startTimeText = (TextView) findViewById(R.id.start);
        endTimeText = (TextView) findViewById(R.id.end);
        peopleText = (TextView) findViewById(R.id.people);
        cancelButton = (Button) findViewById(R.id.cancel);
        submitButton = (Button) findViewById(R.id.submit);
        peopleLabel = (TextView) findViewById(R.id.people_text);
        // The activity's root content frame is the anchor for every popup shown at the centre of
        // the screen.
        contentView = (ViewGroup) findViewById(android.R.id.content);
        gridNameText = (TextView) findViewById(R.id.grid_name);
        levelText = (TextView) findViewById(R.id.level);
        gridText = (TextView) findViewById(R.id.grid);
        errorText = (TextView) findViewById(R.id.tv_isError);
        // Users whose post string is exactly 网格员 get no grid row, so their grid text stays empty
        // and submit skips the name lookup.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr())){
            if (UserInfoCache.getUserInfo().getPostStr().equals("网格员")){
                gridNameText.setVisibility(View.GONE);
                gridText.setVisibility(View.GONE);
            }
        }
        // The people chooser row is hidden in every mode, although its click and result handling
        // stay wired.
        peopleLabel.setVisibility(View.GONE);
        peopleText.setVisibility(View.GONE);
        gridText.setOnClickListener(this);
        checkLevelText.setOnClickListener(this);
        checkTypeText.setOnClickListener(this);
        subItemText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        peopleText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        errorText.setOnClickListener(this);
        eventStatusText.setOnClickListener(this);
        // Levels come from a string array resource; row order defines the level codes, so
        // reordering the array changes what is sent.
        levels = Arrays.asList(getResources().getStringArray(R.array.level));
        // Row order matters: showStatusPicker turns index i into code i+1, so 未转入, 已办理 and 已办结
        // become "1", "2" and "3".
        statusNames.add("未转入");
        statusNames.add("已办理");
        statusNames.add("已办结");
        if (safeCheck) {
            personEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_screen_type).setVisibility(View.GONE);
            checkTypeText.setVisibility(View.GONE);
            subItemText.setVisibility(View.GONE);
            // These two views are looked up only in safe-check mode, so safeTypeShowText stays
            // null otherwise and the cancel branch checks for that.
            safeTypeShowText = (TextView) findViewById(R.id.tv_safeType_show);
            safeTypeText = (TextView) findViewById(R.id.tv_safeType);
            safeTypeText.setVisibility(View.VISIBLE);
            safeTypeShowText.setVisibility(View.VISIBLE);
            safeTypeShowText.setOnClickListener(this);
        } else {
            personEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Resets each visible filter and its matching code so a following submit sends
                // empty values. The time tags are cleared too, because submit reads times from the
                // tags, not from the displayed text.
                personEdit.setText("");
                checkLevelText.setText("");
                checkTypeText.setText("");
                subItemText.setText("");
                startTimeText.setText("");
                endTimeText.setText("");
                peopleText.setText("");
                levelCode = "";
                typeId = "";
                startTime = "";
                startTimeText.setTag("");
                endTimeText.setTag("");
                endTime = "";
                depCode = "";
                depName = "";
                gridText.setText("");
                taskNumEdit.setText("");
                personEdit.setText("");
                taskPersonEdit.setText("");
                errorText.setText("");
                illegalFlag = "";
                eventStatusText.setText("");
                // The status and safe-type selections become empty lists, which submit sends as an
                // empty state list and no safeType extra.
                stateCodes = new ArrayList<>();
                safeCheckValues = new ArrayList<>();
                if (safeTypeShowText != null) {
                    safeTypeShowText.setText("");
                }
                break;
            case R.id.check_level:
                // With flag "check" or "checkup" only the first two levels are offered, so
                // levelCode can then be only "1" or "2"; a null or other flag offers the full
                // list.
                if (flag != null) {
                    if (flag.equals("check") || flag.equals("checkup")) {
                        showPopup(view, "检查层级", levels.subList(0, 2));
                    } else {
                        showPopup(view, "检查层级", levels);
                    }
                } else {
                    showPopup(view, "检查层级", levels);
                }
                break;
            case R.id.main:
                // The check-type popup lists the CheckItems given to setCheckItems; that branch of
                // showPopup does not read the list argument.
                showPopup(view, "请选择检查类型", checkTypeNames);
                break;
            case R.id.second:
                // Sub-items come from the chosen check type, so none can be offered until a type
                // has been picked; the toast asks for the main item first.
                if (subItems.isEmpty()) {
                    ToastUtil2.show(context, "请先选择主项");
                    return;
                }
                showPopup(view, "请选择检查子项", subItemNames);
                break;
            case R.id.start:
                // Both time rows share one picker routine that writes display text and a tag into
                // the tapped view.
                showTimePickerView(startTimeText);
                break;
            case R.id.end:
                showTimePickerView(endTimeText);
                break;
            case R.id.people:
                // Request code 1 ties this launch to the branch in onActivityResult.
                Intent intent = new Intent(context, PeopleChooseActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.grid:
                // The tab picker writes the chosen grid name into gridText; its code is resolved
                // only at submit.
                tabPicker.listener(gridText).show();
                break;
            case R.id.submit:
                // 按所选网格名称从 "名称,编号" 列表中取出编号
                if (!TextUtils.isEmpty(gridText.getText().toString())) {
                    // For a chosen name A and entries "A,12" and "B,7", depName becomes "12". If
                    // several entries start with the same name and comma, the last one wins.
                    for (String str : pickerIds) {
                        if (str.startsWith(gridText.getText().toString() + ",")) {
                            depName = str.split(",")[1];
                        }
                    }
                }
                // A view that was never picked has a null tag and yields an empty string here.
                startTime = startTimeText.getTag() == null ? "" : startTimeText.getTag().toString();
                endTime = endTimeText.getTag() == null ? "" : endTimeText.getTag().toString();
                if (getIntent() != null) {
                    flag = getIntent().getStringExtra("flag");
                    Intent resultIntent = new Intent(context, TaskSearchActivity.class);
                    depCode = depName;
                    resultIntent.putExtra("checkUserName", personEdit.getText().toString());
                    resultIntent.putExtra("level", levelCode);
                    resultIntent.putExtra("typeId", typeId);
                    resultIntent.putExtra("start", startTime);
                    resultIntent.putExtra("end", endTime);
                    resultIntent.putExtra("dep", depCode);
                    resultIntent.putExtra("num", taskNumEdit.getText().toString());
                    resultIntent.putExtra("illegal", illegalFlag);
                    resultIntent.putExtra("checkPlace", taskPersonEdit.getText().toString());
                    // The status list is always sent, empty when no status is chosen; the
                    // safe-type list below is added only when it has entries.
                    resultIntent.putExtra("state", (Serializable) stateCodes);
                    if (safeCheckValues != null && safeCheckValues.size() > 0) {
                        resultIntent.putExtra("safeType", (Serializable) safeCheckValues);
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                }
                // The screen closes on submit whether or not a result was set.
                finish();
                break;
            case R.id.tv_isError:
                // The abnormal popup builds its own three fixed rows, so no list is passed.
                showPopup(view, "请选择是否异常", null);
                break;
            case R.id.tv_event_status:
                showStatusPicker();
                break;
            case R.id.tv_safeType_show:
                showSafeTypePicker();
                break;
        }
    }

    /**
     * Shows one centred single-choice popup whose rows and click handling depend on the exact
     * title text in msg. The title is both the label and the branch selector, so a title matching
     * no branch shows an empty list. Each row click stores a code and dismisses the popup.
     */
    private void showPopup(View view, String msg, List<String> items) {
        // A call while a popup is showing only dismisses it and returns, so a second tap closes
        // the popup instead of stacking another one.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                return;
            }
        }
        final View vPopupWindow = LayoutInflater.from(context).inflate(R.layout.pop_people, null, false);
        // Size follows the display width: with a width of 1080 pixels the popup is 810 wide and
        // 1080 high.
        int height = getWindowManager().getDefaultDisplay().getWidth();
        int width = height - height / 4;
        popupWindow = new PopupWindow(vPopupWindow, width, height);
        // The window is dimmed to half opacity here and restored to full by the dismiss listener
        // set below, so every way of closing, including outside touches and the close button,
        // undoes the dimming.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        closeButton = (ImageButton) vPopupWindow.findViewById(R.id.event_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        return;
                    }
                }
            }
        });
        TextView title = (TextView) vPopupWindow.findViewById(R.id.title);
        title.setText(msg);
        listView = (ListView) vPopupWindow.findViewById(R.id.grid_listView);
        // This adapter is filled only in the level branch; the other branches install their own
        // ItemAdapter.
        adapter = new ArrayAdapter<>(ScreenQueryFliterActivity.this, R.layout.text_view);
        if (msg.equals("检查层级")) {
            listView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
                    levelName = adapterView.getItemAtPosition(location).toString();
                    checkLevelText.setText(levelName);
                    // Row 0 gives code "1", row 1 gives "2", and so on, following the resource
                    // array order.
                    levelCode = location + 1 + "";
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }
            });
        } else if (msg.equals("请选择检查类型")) {
            listView.setAdapter(new ItemAdapter<CheckItems>(context, checkItems, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, CheckItems checkItems, int position) {
                    TextView id = ((TextView)holder.findView(R.id.text));
                    id.setText(checkItems.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
                    CheckItems item = (CheckItems) adapterView.getAdapter().getItem(location);
                    checkTypeText.setText(item.getText());
                    // Picking a type replaces the source list for the next sub-item popup.
                    subItems = item.getItems();
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }
            });
        } else if (msg.equals("请选择检查子项")) {
            listView.setAdapter(new ItemAdapter<CheckItems.ItemsBean>(context, subItems, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, CheckItems.ItemsBean item, int position) {
                    TextView id = ((TextView)holder.findView(R.id.text));
                    id.setText(item.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
                    CheckItems.ItemsBean item = (CheckItems.ItemsBean) adapterView.getAdapter().getItem(location);
                    subItemText.setText(item.getText());
                    // The sub-item's code, not its label, is what submit sends as typeId.
                    typeId = item.getCode();
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }
            });
        } else if (msg.equals("请选择是否异常")) {
            List<String> data = new ArrayList<>();
            data.add("全部");
            data.add("是");
            data.add("否");
            listView.setAdapter(new ItemAdapter<String>(context, data, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, String item, int position) {
                    TextView id = ((TextView)holder.findView(R.id.text));
                    id.setText(item);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
                    String item = (String) adapterView.getAdapter().getItem(location);
                    errorText.setText(item);
                    // Row 0 (全部) clears the filter; rows 1 and 2 become "1" for 是 and "2" for 否.
                    if (location == 0){
                        illegalFlag = "";
                    } else {
                        illegalFlag = (location)+"";
                    }
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }
            });
        }
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touchability so that a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens a full date-and-time picker preset to now. On confirm the tapped view shows the
     * Chinese-labelled form from formatDate and keeps the yyyy-MM-dd HH:mm:ss form as its tag,
     * which submit reads.
     */
    public void showTimePickerView(View v) {
        final TextView view = (TextView) v;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = formatDate(date);
                view.setText(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time = sdf.format(date);
                view.setTag(time);
            }
        }).setType(TimePickerView.Type.ALL)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTextColorCenter(0xFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Gives the display form with 年, 月, 日, 时, 分 and 秒 suffixes; a new SimpleDateFormat is built on
     * each call.
     */
    public String formatDate(Date date) {
        String format = "yyyy年MM月dd日HH时mm分ss秒";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * Supplies the rows for the check-type popup; until it is called, checkItems is null.
     */
    public void setCheckItems(List<CheckItems> checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * Loads the grid tree into the picker and keeps its ids, which submit searches by name. It
     * must run after initView, which creates tabPicker.
     */
    public void setPickerData(List<PickerTree> data) {
        tabPicker.data(data);
        pickerIds = tabPicker.getIds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the people chooser result, request 1 with RESULT_OK, is handled; its "name" extra
        // goes into the hidden people row.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            peopleText.setText(name);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers a presenter for this activity by class name; attachBaseContext runs before
        // onCreate, so this happens before any view is set up.
        LifecycleDispatcher.registerActivity(this,
                "com.elrerel.grid.presenter.activity.ScreenQueryFliterActivityPresenter");
    }

    /**
     * Opens a multi-select list of safe-check types. When setSafeCheckTypes has supplied nothing,
     * it instead shows a toast saying the types are still being fetched.
     */
    public void showSafeTypePicker() {
        if (safeCheckTypes == null || safeCheckTypes.size() == 0) {
            ToastUtil2.show(this, "正在获取平安检查类型");
            return;
        }
        MultiSelectPopup<SafeCheckType> popup = new MultiSelectPopup<>();
        popup.setup(this, "平安检查类型", safeCheckTypes, null);
        popup.show(contentView, new MultiSelectPopup.SelectCallback<SafeCheckType>() {
            @Override
            public String getLabel(SafeCheckType item) {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> items) {
                // The selection is rebuilt on each confirm. With indexes 0 and 2 chosen, the row
                // shows the two labels joined by a comma and safeCheckValues holds their two
                // values in the same order.
                safeCheckValues = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < items.size(); i++) {
                        sb.append(safeCheckTypes.get(items.get(i)).getText());
                        safeCheckValues.add(safeCheckTypes.get(items.get(i)).getValue());
                        if (i != items.size() - 1) {
                            sb.append(",");
                        }
                    }
                    safeTypeShowText.setText(sb.toString());
                } else {
                    // Confirming with nothing chosen leaves safeCheckValues empty, so submit omits
                    // the safeType extra.
                    safeTypeShowText.setText("");
                }
            }
        });
    }

    /**
     * Multi-select for event status, built on the same popup as the safe types but turning indexes
     * into codes instead of values.
     */
    public void showStatusPicker() {
        MultiSelectPopup<String> popup = new MultiSelectPopup<>();
        popup.setup(this, "事件状态", statusNames, null);
        popup.show(contentView, new MultiSelectPopup.SelectCallback<String>() {
            @Override
            public String getLabel(String item) {
                return item;
            }

            @Override
            public void onConfirm(List<Integer> items) {
                stateCodes = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < items.size(); i++) {
                        // Choosing indexes 0 and 2 gives codes "1" and "3" and the label 未转入,已办结.
                        stateCodes.add((items.get(i) + 1) + "");
                        sb.append(statusNames.get(items.get(i)));
                        if (i != items.size() - 1) {
                            sb.append(",");
                        }
                    }
                    eventStatusText.setText(sb.toString());
                } else {
                    // 全部
                    eventStatusText.setText("全部");
                }
            }
        });
    }

    /**
     * Supplies the list that showSafeTypePicker checks; a null or empty list keeps that picker
     * from opening.
     */
    public void setSafeCheckTypes(List<SafeCheckType> safeCheckTypes) {
        this.safeCheckTypes = safeCheckTypes;
    }
}
