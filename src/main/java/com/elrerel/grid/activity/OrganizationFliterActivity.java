/*
 * Shows a filter screen for organization lists and returns the chosen criteria to the caller as
 * Intent extras. onCreate looks up the views and reads the "flag" extra, which switches between
 * the "social" layout and the other layout. It then loads the string arrays and pre-fills fields
 * from integer extras. Clicks open popups that share one popupWindow field and write each pick
 * into a TextView, plus id fields such as orgId, gradeId, taxValue and guiValue. The public
 * setters, which this class never calls, fill the grid tree and option lists; on confirm,
 * buildFilterResult turns the shown text and stored ids into extras and sets RESULT_OK before the
 * activity finishes.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Dept;
import com.elrerel.grid.bean.response.Org;
import com.elrerel.grid.data.UserInfoCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener: each view registered in initView reaches onClick, which
 * dispatches on the view id.
 */
public class OrganizationFliterActivity extends BaseActivity implements View.OnClickListener {

    private TextView firmTypeView;// 企业类型
    private TextView djTypeView;// 登记状态
    private TextView riskTypeView;// 风险类型
    private TextView otherTypeView;// 其他
    /**
     * Filled by loadStringArrays. firmTypes, djTypes and riskTypes are matched by 1-based position
     * against integer extras. otherTypes is read at indexes 0 to 4, so it needs at least five
     * entries. dangerTypes feeds the 规上企业 list.
     */
    private String[] firmTypes, djTypes, riskTypes, otherTypes, dangerTypes;// 存放资源数组

    private Button confirmButton, resetButton;// 确定、重置按钮
    private ImageButton closeButton;
    private TextView sureButton;// 选择后确认按钮
    /**
     * Shared by all three popup methods. A click while it is showing closes it instead of opening
     * another. The close, pick and sure handlers set it to null after dismissing; an outside touch
     * dismisses without nulling, and the isShowing checks still cover that case.
     */
    private PopupWindow popupWindow;// 弹窗

    private TextView gridNameView, gridView, labelType, labelBusiness, labelGrade, gradeView, labelFour, ruleEnterpriseView, dateView, startView, endView;

    private LinearLayout container;

    /**
     * Set from the "flag" extra in initView. "social" selects the organization-type labels and
     * lists, and buildFilterResult handles "noPublic" apart from every other value.
     */
    private String filterFlag = ""; // 跳转标识

    private TabPickerView tabPickerView; // 网格选择器

    /**
     * Resolved from the grid name only in buildFilterResult. If the grid text is empty it keeps
     * its earlier value until reset clears it.
     */
    private String groupId = ""; // 选中的网格ID
    private List<Org.OrgtypeBean> orgTypes = new ArrayList<>(); // 组织类型集合
    private List<Org.OrgtypeBean> gradeTypes = new ArrayList<>(); // 社会化评估等级类型集合
    private List<String> orgTypeTexts = new ArrayList<>(); // 组织类型集合
    private List<String> gradeTexts = new ArrayList<>(); // 社会化评估等级集合
    private List<String> deptTexts = new ArrayList<>(); // 业务主管单位集合

    private ArrayAdapter<String> listAdapter; // adapter

    private String orgId = ""; // 选中的组织Id
    private String gradeId = ""; // 选中的等级Id
    /**
     * Holds the zero-based list position as text, so the first 规上企业 entry gives "0".
     */
    private String guiValue = ""; // 选中的规上企业值
    /**
     * startDate and endDate are copied from the view tags only at confirm time, in yyyy-MM-dd
     * form.
     */
    private String startDate = ""; //开始时间
    private String endDate = ""; //结束时间

    private List<String> cachedNames = new ArrayList<>();

    private List<Org.OrgtypeBean> taxTypes = new ArrayList<>(); // 纳税等级类型集合
    private List<String> taxTexts = new ArrayList<>(); // 纳税等级集合
    private String taxValue = ""; // 选中的纳税等级的Id

    /**
     * Each entry is split as "name,id". It comes from tabPickerView in setTreeData and is parsed
     * in buildFilterResult.
     */
    private List<String> treeIds = new ArrayList<>(); // 网格id集合

    /**
     * 选择类别
     */
    public enum OptionType {
        FIRM, RISK, DJ, OTHER
    }

    /**
     * 根据选择类型获取标题
     *
     * @param title 类别
     * @return 标题
     */
    public String getTypeTitle(OptionType title) {
        // DJ, and any value not tested here, falls through to the registration-status title.
        if (title == OptionType.FIRM) {
            return "企业类型";
        } else if (title == OptionType.RISK) {
            return "安全隐患类型";
        } else if (title == OptionType.OTHER) {
            return "其他";
        }
        return "登记状态";
    }

    /**
     * 获取类型
     *
     * @param type 类型类别
     * @return 获取标题下对应文本
     */
    public String[] getTypeItems(OptionType type) {
        if (type == OptionType.FIRM) {
            return firmTypes;
        } else if (type == OptionType.RISK) {
            return riskTypes;
        } else if (type == OptionType.OTHER) {
            return otherTypes;
        }
        return djTypes;
    }

    /**
     * 获取选择下标
     *
     * @param option 点击内容
     * @param stringArray 可选内容
     * @return 选择下标（从1开始），未找到返回-1
     */
    public int findOptionPosition(String option, String[] stringArray) {
        // Returns the first match as a 1-based position, which mirrors loadStringArrays
        // subtracting 1. For example, the second entry yields 2, and text not in the array yields
        // -1. TextUtils.equals tolerates a null option.
        for (int i = 0; i < stringArray.length; i++) {
            if (TextUtils.equals(option, stringArray[i])) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_fliter);
        initHead();
        initView();
        // loadStringArrays must run after initView. It needs filterFlag, which initView sets, to
        // choose the otherTypes array, and it writes into the views that initView looks up.
        loadStringArrays();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        // 0xffffffff is opaque white for the title text.
        getCenterTextView().setTextColor(0xffffffff);
    }

    @Override
    protected void initView() {
        // Created empty here. setTreeData fills it later, and tv_grid clicks show it.
        tabPickerView = new TabPickerView(context);

        firmTypeView = findViewById(R.id.tv_firmType);
        djTypeView = findViewById(R.id.tv_djType);
        riskTypeView = findViewById(R.id.tv_riskType);
        otherTypeView = findViewById(R.id.tv_otherType);
        confirmButton = findViewById(R.id.btn_confirm);
        resetButton = findViewById(R.id.btn_reset);
        gridNameView = findViewById(R.id.grid_name);
        gridView = findViewById(R.id.tv_grid);
        labelType = findViewById(R.id.text1);
        labelBusiness = findViewById(R.id.text2);
        labelGrade = findViewById(R.id.text3);
        gradeView = findViewById(R.id.tv_grade);
        ruleEnterpriseView = findViewById(R.id.tv_4);
        labelFour = findViewById(R.id.text4);
        container = findViewById(R.id.lin);
        dateView = findViewById(R.id.date);
        startView = findViewById(R.id.start);
        endView = findViewById(R.id.end);

        // Users whose post is 网格员 get no grid picker, so gridView keeps empty text and
        // buildFilterResult leaves groupId unchanged.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) && UserInfoCache.getUserInfo().getPostStr().equals("网格员")) {
            gridView.setVisibility(View.GONE);
            gridNameView.setVisibility(View.GONE);
        } else {
            gridNameView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
        if (getIntent() != null) {
            filterFlag = getIntent().getStringExtra("flag");
            // Under "social" the firm and risk rows are relabeled, and onClick sends their clicks
            // to showSelectPopup lists instead of the resource arrays.
            if (filterFlag.equals("social")) {
                labelType.setText("组织类型");
                labelBusiness.setText("业务主管单位");
            } else {
                // Outside "social", 网格员 users lose the grade row. Other users see the
                // rule-enterprise row, the grade row relabeled as tax grade, the container and the
                // date row.
                if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) && UserInfoCache.getUserInfo().getPostStr().equals("网格员")) {
                    labelGrade.setVisibility(View.GONE);
                    gradeView.setVisibility(View.GONE);
                } else {
                    labelFour.setVisibility(View.VISIBLE);
                    ruleEnterpriseView.setVisibility(View.VISIBLE);
                    labelGrade.setText("纳税等级");
                    container.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);
                }
            }
        }

        firmTypeView.setOnClickListener(this);
        djTypeView.setOnClickListener(this);
        riskTypeView.setOnClickListener(this);
        otherTypeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        gridView.setOnClickListener(this);
        gradeView.setOnClickListener(this);
        ruleEnterpriseView.setOnClickListener(this);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_firmType:
                // The same row picks organization types from the setter-filled list under
                // "social", and firm types from resources otherwise.
                if (filterFlag.equals("social")) {
                    showSelectPopup("组织类型");
                } else {
                    showTypePopup(view, OptionType.FIRM, firmTypes);
                }
                break;
            case R.id.tv_djType:
                showTypePopup(view, OptionType.DJ, djTypes);
                break;
            case R.id.tv_riskType:
                if (filterFlag.equals("social")) {
                    showSelectPopup("业务主管单位");
                } else {
                    showTypePopup(view, OptionType.RISK, riskTypes);
                }
                break;
            case R.id.tv_otherType:
                // The "other" row always uses the multi-choice popup, in both modes.
                showMultiChoicePopup(view, OptionType.OTHER, otherTypes);
                break;
            case R.id.btn_confirm:
                // buildFilterResult only sets the result, and finish then delivers it to the
                // caller.
                buildFilterResult();
                finish();
                break;
            // This clears the shown text, the stored ids and the date tags on startView and
            // endView.
            case R.id.btn_reset:
                firmTypeView.setText("");
                djTypeView.setText("");
                riskTypeView.setText("");
                otherTypeView.setText("");
                groupId = "";
                gradeId = "";
                orgId = "";
                gradeView.setText("");
                gridView.setText("");
                guiValue = "";
                taxValue = "";
                ruleEnterpriseView.setText("");
                startDate = "";
                endDate = "";
                
                // The tags must be cleared too, because buildFilterResult sends dates from the
                // tags and uses the text only to test emptiness.
                startView.setText("");
                endView.setText("");
                startView.setTag(null);
                endView.setTag(null);
                break;
            case R.id.tv_grid:
                // Hands gridView to the picker. buildFilterResult later maps the text in gridView
                // to a grid id through treeIds.
                tabPickerView.listener(gridView).show();
                break;
            case R.id.tv_grade:
                // The same row means assessment grade under "social" and tax grade otherwise,
                // which matches the label initView set.
                if (filterFlag.equals("social")) {
                    showSelectPopup("评估等级");
                } else {
                    showSelectPopup("纳税等级");
                }
                break;
            case R.id.tv_4:
                showSelectPopup("规上企业");
                break;
            case R.id.start:
                showTimePickerView(startView);
                break;
            case R.id.end:
                showTimePickerView(endView);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化资源
     */
    private void loadStringArrays() {
        firmTypes = getResources().getStringArray(R.array.firmTypes);
        riskTypes = getResources().getStringArray(R.array.riskTypes);
        djTypes = getResources().getStringArray(R.array.djTypes);
        // otherTypes depends on filterFlag, so the same index in buildFilterResult refers to
        // different resource entries in the two modes.
        if (filterFlag.equals("social")) {
            otherTypes = getResources().getStringArray(R.array.otherType);
        } else {
            otherTypes = getResources().getStringArray(R.array.otherTypes);
        }
        dangerTypes = getResources().getStringArray(R.array.danger);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Positive integer extras pre-fill the fields; -1, meaning absent, and 0 leave them
            // empty. The type values are 1-based, so firmType 3 shows firmTypes[2].
            int isCps = intent.getIntExtra("isCpc", -1);
            int isUnion = intent.getIntExtra("isUnion", -1);
            int isYlo = intent.getIntExtra("isYlo", -1);
            int isWf = intent.getIntExtra("isWf", -1);
            int isdenger = intent.getIntExtra("isdenger", -1);
            int firmType = intent.getIntExtra("firmType", -1);
            int riskType = intent.getIntExtra("riskType", -1);
            int djType = intent.getIntExtra("djType", -1);
            if (firmType > 0) {
                firmTypeView.setText(firmTypes[firmType - 1]);
            }
            if (djType > 0) {
                djTypeView.setText(djTypes[djType - 1]);
            }
            if (riskType > 0) {
                riskTypeView.setText(riskTypes[riskType - 1]);
            }
            // Every flag writes to the same view, so when several flags are set only the last one
            // checked here stays visible. For example, isCpc and isWf both set to 1 leave
            // otherTypes[3].
            if (isCps > 0) {
                otherTypeView.setText(otherTypes[0]);
            }
            if (isUnion > 0) {
                otherTypeView.setText(otherTypes[1]);
            }
            if (isYlo > 0) {
                otherTypeView.setText(otherTypes[2]);
            }
            if (isWf > 0) {
                otherTypeView.setText(otherTypes[3]);
            }
            if (isdenger > 0) {
                otherTypeView.setText(otherTypes[4]);
            }
        }
    }

    // 选择时间点
    public void showTimePickerView(final View target) {
        // Opens a year-month-day picker that starts at today's date. A pick writes a display text
        // and a machine-form tag to the target.
        TimePickerView build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String format = formatDate(date);
                ((TextView) target).setText(format);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The tag holds the yyyy-MM-dd form that buildFilterResult sends; the text is only
                // for display.
                target.setTag(simpleDateFormat.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(0xFF000000).setCancelColor(0xFF000000).setTextColorCenter(0xFFFF0000).setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        build.setDate(Calendar.getInstance());
        build.show();
    }

    public String formatDate(Date date) {
        // The result is display text only; buildFilterResult tests it for emptiness and never
        // sends it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return  simpleDateFormat.format(date);
    }

    /**
     * 根据点击内容弹出选择popupWindow
     * @param anchor 显示选择结果的控件
     * @param title 选择类别
     * @param items 可选内容
     */
    private void showTypePopup(final View anchor, final OptionType title, final String[] items) {
        // Acts as a toggle: a click while any popup is open only closes it and does not open a new
        // one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The width is three quarters of the screen width and the height equals the screen
            // width, so 1080 px gives 810 by 1080.
            popupWindow = new PopupWindow(view, width - width / 4, width);
            closeButton = view.findViewById(R.id.event_close);
            // Dims the activity while the popup is open; the dismiss listener below restores full
            // alpha however the popup closes.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            TextView titleText = view.findViewById(R.id.title);
            sureButton = view.findViewById(R.id.sure);

            // Arrays compare by reference here, so this branch runs only when the otherTypes
            // instance itself is passed in.
            if (items.equals(otherTypes)) {
                sureButton.setVisibility(View.VISIBLE);
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else {
                sureButton.setVisibility(View.GONE);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            titleText.setText(getTypeTitle(title));
            ListView gridView = view.findViewById(R.id.grid_listView);
            ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, R.layout.text_view);
            gridView.setAdapter(listAdapter);

            if (title.equals(OptionType.OTHER)) {
                gridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }

            listAdapter.clear();
            listAdapter.addAll(Arrays.asList(items));
            listAdapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                    TextView textView = (TextView) anchor;
                    if (items.equals(otherTypes)) {
                        // position indexes getTypeItems(title), which is the same array as items
                        // for each title that onClick passes.
                        textView.setText(getTypeItems(title)[position]);
                        ((TextView) view).setTextColor(Color.BLUE);
                    } else {
                        // Single choice: writes the pick to the anchor and closes the popup.
                        textView.setText(getTypeItems(title)[position]);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            // Setting a background drawable together with setOutsideTouchable lets a touch outside
            // the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 根据点击内容弹出多选popupWindow
     * @param anchor 显示选择结果的控件
     * @param title 选择类别
     * @param items 可选内容
     */
    private void showMultiChoicePopup(final View anchor, final OptionType title, final String[] items) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, width - width / 4, width);
            closeButton = view.findViewById(R.id.event_close);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            TextView titleText = view.findViewById(R.id.title);
            sureButton = view.findViewById(R.id.sure);
            sureButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            titleText.setText(getTypeTitle(title));
            final ListView gridView = view.findViewById(R.id.grid_listView);
            // The multiple-choice layout shows check marks. The list starts with nothing checked
            // on every open, because a fresh view is inflated and no item is pre-checked.
            ArrayAdapter<String> listAdapter= new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);

            gridView.setAdapter(listAdapter);
            gridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listAdapter.clear();
            listAdapter.addAll(Arrays.asList(items));
            listAdapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            // Joins the checked entries in list order with commas and drops the trailing comma.
            // For example, checking positions 0 and 2 of A, B, C gives "A,C". With none checked it
            // writes an empty string, which clears the field. Closing with the close button leaves
            // the field unchanged.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView textView = (TextView) anchor;
                    String result = "";
                    for (int i = 0; i < Arrays.asList(items).size(); i++) {
                        if (gridView.getCheckedItemPositions().get(i)) {
                            result += Arrays.asList(items).get(i) + ",";
                        }
                    }
                    if (!result.equals("")) {
                        result = result.substring(0, result.length() - 1);
                    }
                    textView.setText(result);

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 弹出popupWindow其余内容
     * @param title 弹窗标题，同时决定列表内容
     */
    private void showSelectPopup(String title) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, width - width / 4, width);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            TextView titleText = view.findViewById(R.id.title);
            ImageButton closeButton = view.findViewById(R.id.event_close);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            titleText.setText(title);
            final ListView gridView = view.findViewById(R.id.grid_listView);
            // Replaces the listAdapter field on every open. The title string chosen in onClick
            // decides which list fills the adapter and which view and id field a pick updates.
            listAdapter = new ArrayAdapter<>(this, R.layout.text_view);

            if (title.equals("组织类型")) {
                gridView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(orgTypeTexts);
                listAdapter.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String typeItem = parent.getItemAtPosition(position).toString();
                        firmTypeView.setText(typeItem);
                        // orgId is cleared first, so a text with no matching type sends an empty
                        // id. If texts repeat, the last match wins.
                        orgId = "";
                        for (int i = 0; i < orgTypes.size();i++) {
                            if (orgTypes.get(i).getText().equals(typeItem)) {
                                orgId = orgTypes.get(i).getValue();
                            }
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("评估等级")) {
                gridView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(gradeTexts);
                listAdapter.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String typeItem = parent.getItemAtPosition(position).toString();
                        gradeView.setText(typeItem);
                        // The same clear-then-match rule as orgId applies here: no match leaves
                        // gradeId empty.
                        gradeId = "";
                        for (int i = 0; i < gradeTypes.size();i++) {
                            if (gradeTypes.get(i).getText().equals(typeItem)) {
                                gradeId = gradeTypes.get(i).getValue();
                            }
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("业务主管单位")) {
                gridView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(deptTexts);
                listAdapter.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String typeItem = parent.getItemAtPosition(position).toString();
                        // Only the text is kept; buildFilterResult sends it as "dept" with no id
                        // lookup.
                        riskTypeView.setText(typeItem);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("纳税等级")) {
                gridView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(taxTexts);
                listAdapter.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String typeItem = parent.getItemAtPosition(position).toString();
                        gradeView.setText(typeItem);
                        // Unlike orgId and gradeId, taxValue is not cleared first, so a text with
                        // no match keeps the earlier value.
                        for (int i = 0; i < taxTypes.size();i++) {
                            if (taxTypes.get(i).getText().equals(typeItem)) {
                                taxValue = taxTypes.get(i).getValue();
                            }
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            } else if (title.equals("规上企业")) {
                gridView.setAdapter(listAdapter);
                listAdapter.clear();
                listAdapter.addAll(dangerTypes);
                listAdapter.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String typeItem = parent.getItemAtPosition(position).toString();
                        ruleEnterpriseView.setText(typeItem);
                        // The zero-based position itself is the value, so the second entry gives
                        // "1".
                        guiValue = position + "";
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
            }


            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 创建返回的数据box
     */
    public void buildFilterResult() {
        Intent intent = new Intent();
        //获取网格id
        if (!TextUtils.isEmpty(gridView.getText())) {
            // Each entry is treated as "name,id". Matching the name plus a comma stops a name from
            // matching a longer name that only starts with it. For example, text "A" matches "A,7"
            // but not "AB,9", which sets groupId to "7". If several entries match, the last one
            // wins.
            for (String str : treeIds) {
                if (str.startsWith(gridView.getText().toString() + ",")) {
                    groupId = str.split(",")[1];
                }
            }
        }
        intent.putExtra("gId", groupId);
        // "noPublic" sends 1-based firm and risk positions plus the tax and rule-enterprise
        // values; every other flag, including "social", sends org, grade and dept instead.
        if (filterFlag.equals("noPublic")) {
            if (!TextUtils.isEmpty(firmTypeView.getText())) {
                // When a type is chosen the extra is an int position, and when empty it is an
                // empty string, so the receiver sees two value types under one key.
                intent.putExtra("firmType", findOptionPosition(firmTypeView.getText().toString(), firmTypes));
            } else {
                intent.putExtra("firmType", "");
            }
            if (!TextUtils.isEmpty(riskTypeView.getText())) {
                intent.putExtra("riskType", findOptionPosition(riskTypeView.getText().toString(), riskTypes));
            } else {
                intent.putExtra("riskType", "");
            }
            if (!TextUtils.isEmpty(gradeView.getText())) {
                // taxValue is sent only while the grade row shows text; reset clears both
                // together.
                intent.putExtra("tax", taxValue);
            } else {
                intent.putExtra("tax", "");
            }
            if (!TextUtils.isEmpty(ruleEnterpriseView.getText())) {
                intent.putExtra("isGui", guiValue);
            } else {
                intent.putExtra("isGui", "");
            }
            if (!TextUtils.isEmpty(otherTypeView.getText())) {
                String str = otherTypeView.getText().toString();
                // These are substring checks on the comma-joined text, so a label contained in
                // another selected label would also match.
                if (str.contains(otherTypes[0]))
                    intent.putExtra("isCpc", 1);
                if (str.contains(otherTypes[1]))
                    intent.putExtra("isUnion", 1);
                if (str.contains(otherTypes[2]))
                    intent.putExtra("isYlo", 1);
                if (str.contains(otherTypes[3]))
                    intent.putExtra("isWf", 1);
                if (str.contains(otherTypes[4]))
                    intent.putExtra("isdenger", 1);
            }
        } else {
            intent.putExtra("org", orgId);
            intent.putExtra("grade", gradeId);
            // The department goes out as its shown text, or an empty string when nothing was
            // picked.
            intent.putExtra("dept", riskTypeView.getText().toString());
            if (!TextUtils.isEmpty(otherTypeView.getText())) {
                String str = otherTypeView.getText().toString();
                if (str.contains(otherTypes[0]))
                    intent.putExtra("isCpc", 1);
                if (str.contains(otherTypes[1]))
                    intent.putExtra("isUnion", 1);
                if (str.contains(otherTypes[2]))
                    intent.putExtra("isYlo", 1);
                if (str.contains(otherTypes[3]))
                    intent.putExtra("isWf", 1);
                // Here the fifth flag goes under "isOutside", while the noPublic branch uses
                // "isdenger"; loadStringArrays reads only "isdenger".
                if (str.contains(otherTypes[4]))
                    intent.putExtra("isOutside", 1);
            }
        }

        // djType follows the same rule as firmType: an int position when chosen, an empty string
        // otherwise, in both modes.
        if (!TextUtils.isEmpty(djTypeView.getText())) {
            intent.putExtra("djType", findOptionPosition(djTypeView.getText().toString(), djTypes));
        } else {
            intent.putExtra("djType", "");
        }
        // If either date is shown, both are sent, and the unset one is an empty string taken from
        // its null tag.
        if (!TextUtils.isEmpty(startView.getText().toString())
                || !TextUtils.isEmpty(endView.getText().toString())) {
            startDate = startView.getTag() == null ? "" : startView.getTag().toString();
            endDate = endView.getTag() == null ? "" : endView.getTag().toString();
            intent.putExtra("start", startDate);
            intent.putExtra("end", endDate);
        } else {
            intent.putExtra("start", "");
            intent.putExtra("end", "");
        }
        // Only sets the result; onClick calls finish right after.
        setResult(RESULT_OK, intent);
    }

    /**
     * 初始化默认网格数据
     * @param data 树控件数据
     */
    public void setTreeData(List<PickerTree> data) {
        // Grid names resolve in buildFilterResult only after this has run; treeIds is replaced by
        // the ids the picker returns.
        tabPickerView.data(data);
        treeIds = tabPickerView.getIds();
    }

    /**
     * 初始化组织类型数据
     * @param data 组织类型数据
     */
    public void setOrgTypes(List<Org.OrgtypeBean> data) {
        // orgTypes is replaced, but texts are appended without clearing, so a second call repeats
        // them in the popup list.
        orgTypes = data;
        for (int i = 0; i < data.size();i++) {
            orgTypeTexts.add(data.get(i).getText());
        }
    }

    /**
     * 初始化社会化管理评估等级数据
     * @param data 社会化管理评估等级数据
     */
    public void setGradeTypes(List<Org.OrgtypeBean> data) {
        // Same as setOrgTypes: gradeTypes is replaced while gradeTexts grows on every call.
        gradeTypes = data;
        for (int i = 0; i < data.size();i++) {
            gradeTexts.add(data.get(i).getText());
        }
    }

    /**
     * 业务主管单位数据
     * @param data 业务主管单位数据
     */
    public void setDeptItems(List<Dept> data) {
        // Only the department names are kept, appended on each call; no ids are stored.
        for (int i = 0; i < data.size();i++) {
            deptTexts.add(data.get(i).getExecutiveDept());
        }
    }

    /**
     * 纳税等级数据
     * @param data 纳税等级数据
     */
    public void setTaxTypes(List<Org.OrgtypeBean> data) {
        // taxTypes is replaced while taxTexts is appended to, so repeated calls duplicate the list
        // entries.
        taxTypes = data;
        for (int i = 0; i < data.size();i++) {
            taxTexts.add(data.get(i).getText());
        }
    }

    /**
     * attachBaseContext runs before onCreate, so this registration under the named presenter class
     * happens before any view setup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.OrganizationFliterActivityPresenter");
    }
}
