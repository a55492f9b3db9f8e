/*
 * Shows a filter screen for event searches and hands the chosen criteria back to the calling
 * screen as Intent extras. onCreate reads the launch extras "from" and "businessType", binds every
 * view, and may prefill and lock the report-time range and preset status and timeout filters. It
 * then asks the presenter found through LifecycleDispatcher to load event types and the grid tree.
 * Most criteria are kept in the Tag of their TextView, with the visible label as its text; status,
 * acceptCs, dealCs, jahsState and eventType are kept in fields set by popup callbacks or
 * onActivityResult. The three popup helpers share one mPopupWindow, and submit copies tags and
 * fields into a result Intent before finishing.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventType;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.EventFilterActivityPresenter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, so every clickable filter view is handled by the single onClick,
 * which switches on the view id.
 */
public class EventFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The report-time views show a readable label as text and keep the value that submit sends in
     * their tag.
     */
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Each classification view keeps the picked type id in its tag, and the list for the next
     * level is built from that tag.
     */
    private TextView classification1View;
    private TextView classification2View;
    private TextView classification3View;
    private LinearLayout classification5Layout;
    private LinearLayout classification6Layout;
    private LinearLayout classification7Layout;
    private EditText choosePeopleEdit;
    private TextView chooseGridView;
    private LinearLayout topPanel;
    private TabPickerView pickerView;
    private TextView submitView;
    private TextView resetView;
    /**
     * Type tree used to build the first-, second- and third-level lists; setEventTypes replaces
     * the reference as a whole.
     */
    private List<EventType> eventTypes = new ArrayList<EventType>();
    private List<GridTree> gridTrees = new ArrayList<GridTree>();
    private String eventType = "";
    /**
     * Comma-joined deal-status codes from the multi-choice list, for example "dealing,suspend";
     * onCreate presets it to "dealing" for businessType 4 and 5.
     */
    private String status = "";
    private String reportStartDate = "";
    private String reportEndDate = "";
    /**
     * Resolved at submit time by matching the grid label against gridIds; if nothing matches, it
     * keeps its previous value.
     */
    private String gridId = "";
    private String reporter = "";  //上报人
    private String flag = "";
    /**
     * Filled from the picker in setGridTrees; submit treats each entry as "label,id" and takes the
     * part after the first comma.
     */
    private List<String> gridIds = new ArrayList<String>();
    /**
     * Comma-joined acceptance timeout codes from the accept popup; only the search branch of
     * submit sends this, dealCs and jahsState.
     */
    private String acceptCs = "";
    private String dealCs = "";
    private String jahsState = "";
    /**
     * Launch extra naming the caller; only "EventSearchActivity" reveals the extra layouts and
     * applies the businessType presets.
     */
    private String from = "";
    private TextView eventFromView;
    private TextView platformView;
    private TextView dealTacheView;
    private TextView dealTypeView;
    private TextView acceptAllView;
    private TextView dealAllView;
    private TextView resultAllView;
    private TextView reportPeopleTypeView;
    private TextView supervisionView;
    private TextView flowView;

    private TextView lzLevelView;
    private TextView jaPhotoView;
    private TextView jaStartTimeView;
    private TextView jaEndTimeView;

    /**
     * The one popup shared by all three choice helpers; while it is non-null and showing, a new
     * request closes it instead of opening another.
     */
    private PopupWindow mPopupWindow;
    /**
     * Content root, used as the anchor when centering popups on screen.
     */
    private View rootView;
    /**
     * Launch extra that trims layouts and option lists: "1" to "3" hide several panels and shorten
     * the timeout lists, while "4" and "5" preset status and timeout filters.
     */
    public String businessType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_filter);

        setEventTypes(eventTypes);

        // getStringExtra gives null when the extra is absent; TextUtils.equals accepts null, so a
        // missing from or businessType simply matches no branch below.
        from = getIntent().getStringExtra("from");
        businessType = getIntent().getStringExtra("businessType");
        // initView has to run before the branch below, because that branch writes to views that
        // initView binds.
        initHead();
        initView();

        if (TextUtils.equals(from, "EventSearchActivity")) {
            classification5Layout.setVisibility(View.VISIBLE);
            classification6Layout.setVisibility(View.VISIBLE);
            classification7Layout.setVisibility(View.VISIBLE);
            // For businessType 1, 2 or 3 the caller supplies the report range and it is locked:
            // both time views become unclickable and their tags hold the passed dates, so submit
            // sends them unchanged.
            if(TextUtils.equals(businessType,"1")||TextUtils.equals(businessType,"2")||TextUtils.equals(businessType,"3")){
                findViewById(R.id.top).setVisibility(View.GONE);
                findViewById(R.id.ll_blhj).setVisibility(View.GONE);
                findViewById(R.id.handle_status_panel).setVisibility(View.GONE);
                findViewById(R.id.event_classification7).setVisibility(View.GONE);
                findViewById(R.id.ll_sbrlx).setVisibility(View.GONE);
                findViewById(R.id.ll_sfdb).setVisibility(View.GONE);
                findViewById(R.id.ll_sflz).setVisibility(View.GONE);
                reportStartDate=getIntent().getStringExtra("reportStartDate");
                reportEndDate=getIntent().getStringExtra("reportEndDate");
                startTimeView.setText(reportStartDate);
                // Being unclickable also tells reset to keep these tags, so a reset leaves the
                // locked range in place.
                startTimeView.setClickable(false);
                endTimeView.setClickable(false);
                endTimeView.setText(reportEndDate);
                startTimeView.setTag(reportStartDate);
                endTimeView.setTag(reportEndDate);
            }else if(TextUtils.equals(businessType,"4")){
                reportStartDate=getIntent().getStringExtra("reportStartDate");
                reportEndDate=getIntent().getStringExtra("reportEndDate");
                startTimeView.setText(reportStartDate);
                startTimeView.setClickable(false);
                endTimeView.setClickable(false);
                endTimeView.setText(reportEndDate);
                startTimeView.setTag(reportStartDate);
                endTimeView.setTag(reportEndDate);

                status="dealing";
                dealTypeView.setText("在办");
            }else if(TextUtils.equals(businessType,"5")){
                reportStartDate=getIntent().getStringExtra("reportStartDate");
                reportEndDate=getIntent().getStringExtra("reportEndDate");
                startTimeView.setText(reportStartDate);
                startTimeView.setClickable(false);
                endTimeView.setClickable(false);
                endTimeView.setText(reportEndDate);
                startTimeView.setTag(reportStartDate);
                endTimeView.setTag(reportEndDate);

                status="dealing";
                dealTypeView.setText("在办");
                acceptCs="3";
                acceptAllView.setText("超时受理");
                dealCs="3";
                dealAllView.setText("超时处置");
            }
        }

        // The presenter is registered for this activity in attachBaseContext; if none is found, no
        // types or grid tree are loaded and the lists stay empty.
        EventFilterActivityPresenter handlerImpl = (EventFilterActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (handlerImpl != null) {
            handlerImpl.loadEventTypes();
            handlerImpl.loadGridTree();
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        rootView = findViewById(android.R.id.content);
        // 受理情况
        acceptAllView = (TextView) this.findViewById(R.id.tv_accept_all);
        acceptAllView.setOnClickListener(this);
        // Each advanced filter starts with an empty-string tag, so submit reads "" instead of null
        // until a choice is made.
        acceptAllView.setTag("");
        // 办理情况
        dealAllView = (TextView) this.findViewById(R.id.tv_deal_all);
        dealAllView.setOnClickListener(this);
        dealAllView.setTag("");

        // 核实情况
        resultAllView = (TextView)this.findViewById(R.id.tv_result_all);
        resultAllView.setOnClickListener(this);
        resultAllView.setTag("");

        // 事件来源
        eventFromView = (TextView)this.findViewById(R.id.tv_event_from);
        eventFromView.setOnClickListener(this);
        eventFromView.setTag("");
        // 平台来源
        platformView = (TextView)this.findViewById(R.id.tv_select_platform);
        platformView.setOnClickListener(this);
        platformView.setTag("");

        // 办理节点
        dealTacheView = (TextView) this.findViewById(R.id.tv_deal_tache);
        dealTacheView.setOnClickListener(this);
        dealTacheView.setTag("");

        // 办理状态
        dealTypeView = (TextView) this.findViewById(R.id.tv_deal_type);
        dealTypeView.setOnClickListener(this);
        dealTypeView.setTag("");

        // 上报人类型
        reportPeopleTypeView = (TextView) this.findViewById(R.id.tv_report_people_type);
        reportPeopleTypeView.setOnClickListener(this);
        reportPeopleTypeView.setTag("");

        //是否督办
        supervisionView = (TextView) this.findViewById(R.id.tv_supervision);
        supervisionView.setOnClickListener(this);
        supervisionView.setTag("");
        //是否入流
        flowView = (TextView) this.findViewById(R.id.tv_flow);
        flowView.setOnClickListener(this);
        flowView.setTag("");


        //级别
        lzLevelView = (TextView) this.findViewById(R.id.tv_lzLevel);
        lzLevelView.setOnClickListener(this);
        lzLevelView.setTag("");

        //拍照情况
        jaPhotoView = (TextView) this.findViewById(R.id.tv_ja_photo);
        jaPhotoView.setOnClickListener(this);
        jaPhotoView.setTag("");

        //开始时间
        jaStartTimeView = (TextView) this.findViewById(R.id.tv_ja_start_time);
        // The completion-time views get no initial tag; submit turns a null tag into "".
        jaStartTimeView.setOnClickListener(this);

        //结束时间
        jaEndTimeView = (TextView) this.findViewById(R.id.tv_ja_end_time);
        jaEndTimeView.setOnClickListener(this);


        // The grid picker is created here but only receives data later, in setGridTrees.
        pickerView = new TabPickerView(context);
        classification1View = (TextView) this.findViewById(R.id.event_classification1);
        classification1View.setOnClickListener(this);
        classification2View = (TextView) this.findViewById(R.id.event_classification2);
        classification2View.setOnClickListener(this);
        classification3View = (TextView) this.findViewById(R.id.event_classification3);
        classification3View.setOnClickListener(this);
        choosePeopleEdit = (EditText) this.findViewById(R.id.choose_people_tv);
        startTimeView = (TextView) this.findViewById(R.id.start_time);
        startTimeView.setOnClickListener(this);
        submitView = (TextView) this.findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        resetView = (TextView) this.findViewById(R.id.reset);
        resetView.setOnClickListener(this);
        endTimeView = (TextView) this.findViewById(R.id.end_time);
        endTimeView.setOnClickListener(this);
        topPanel = (LinearLayout) this.findViewById(R.id.top_panel);// 上面网格所在行，如果是网格员就隐藏
        chooseGridView = (TextView) this.findViewById(R.id.choose_grid_tv);
        // The grid row is shown unless the user's post string is exactly "网格员"; an empty post also
        // shows it.
        if (TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) || !UserInfoCache.getUserInfo().getPostStr().equals("网格员")) {
            topPanel.setVisibility(View.VISIBLE);
            chooseGridView.setVisibility(View.VISIBLE);
        } else {
            topPanel.setVisibility(View.GONE);
            chooseGridView.setVisibility(View.GONE);
        }
        chooseGridView.setOnClickListener(this);

        classification5Layout = (LinearLayout) this.findViewById(R.id.event_classification5);
        classification6Layout = (LinearLayout) this.findViewById(R.id.event_classification6);
        classification7Layout = (LinearLayout) this.findViewById(R.id.event_classification7);

        // A wmcxFlag extra of "1" hides the report-time row and the grid row; because this runs
        // after the post check, it wins over it.
        if(TextUtils.equals(getIntent().getStringExtra("wmcxFlag"), "1")){
            this.findViewById(R.id.layout_report_time).setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
        }

        // A non-empty reportId extra hides the top section.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("reportId"))) {
            this.findViewById(R.id.top).setVisibility(View.GONE);
        }
    }

    /**
     * Opens a full date-time picker preset to now for the given view; on confirm, the view's text
     * gets the readable form from formatDate and its tag gets a dash-and-colon form, which is what
     * submit sends. The argument is cast to TextView, so only TextViews may be passed.
     */
    public void showTimePickerView(View view){
        final TextView targetView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(EventFilterActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String timeStr = formatDate(date);

                targetView.setText(timeStr);
                SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
                targetView.setTag(format.format(date));

            }
        })
                .setType(TimePickerView.Type.ALL)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(-16777216)
                .setCancelColor(-16777216)
                .setTextColorCenter(-65536)
                .setTextColorOut(-7829368)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The wheels always start at the current time, not at the value chosen before.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Builds the label with a unit character after each field, zero-padded to two digits where
     * applicable, so a time of 9 seconds shows as 09秒 and month 3 as 03月.
     */
    public String formatDate(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return sf.format(date);
    }

    /**
     * The picker gets its data first and the id list is read afterwards; the ids come from the
     * data just set, and submit's grid lookup depends on them.
     */
    public void setGridTrees(List<PickerTree> gridTrees) {
        pickerView.data(gridTrees);
        gridIds = pickerView.getIds();
    }

    @Override
    public void onClick(View v) {
        // Looked up on every click, though only the three domain-list cases use it.
        EventFilterActivityPresenter handlerImpl = (EventFilterActivityPresenter) LifecycleDispatcher.findHandler(this);
        switch (v.getId()) {
            case R.id.choose_grid_tv:// 选择网格
                // The picker is bound to chooseGridView; submit later matches that view's text
                // against gridIds.
                pickerView.listener(chooseGridView).show();
                break;
            case R.id.start_time:// 开始时间
                showTimePickerView(startTimeView);
                break;
            case R.id.end_time:// 结束时间
                showTimePickerView(endTimeView);
                break;
            case R.id.event_classification1:// 一级分类
                // Builds the first-level list from every top-level type and opens the list screen
                // with request code 111; the list is empty if no types have been loaded.
                List<EventTypeItem> typeItems = new ArrayList<EventTypeItem>();
                if (eventTypes != null && eventTypes.size() > 0) {
                    for (EventType eventType : eventTypes) {
                        EventTypeItem eventTypeItem = new EventTypeItem();
                        eventTypeItem.setValue(eventType.getValue());
                        eventTypeItem.setText(eventType.getText());
                        typeItems.add(eventTypeItem);
                    }
                }
                Intent intent1 = new Intent(this, EventTypesActivity.class);
                intent1.putExtra("typeItems", (Serializable) typeItems);
                startActivityForResult(intent1, 111);
                break;
            case R.id.event_classification2:// 二级分类
                List<EventTypeItem> typeItems2 = new ArrayList<EventTypeItem>();
                // The second level needs a first-level pick: with no tag on classification1View,
                // the click does nothing.
                String rootType = classification1View.getTag() == null ? "" : classification1View.getTag().toString();
                if ("".equals(rootType)) {
                    break;
                }
                // The labelled block lets break find leave both loops after the first type whose
                // value matches. A match whose children are null fails the condition and scanning
                // goes on; no match at all opens an empty list.
                find:
                if (eventTypes != null && eventTypes.size() > 0) {
                    for (EventType eventType : eventTypes) {
                        if (eventType.getValue().equals(rootType) && eventType.getChildren() != null) {
                            for (EventType.Children childlren : eventType.getChildren()) {
                                EventTypeItem eventTypeItem2 = new EventTypeItem();
                                eventTypeItem2.setValue(childlren.getValue());
                                eventTypeItem2.setText(childlren.getText());
                                typeItems2.add(eventTypeItem2);
                            }
                            break find;
                        }
                    }
                }
                Intent intent2 = new Intent(this, EventTypesActivity.class);
                intent2.putExtra("typeItems", (Serializable) typeItems2);
                startActivityForResult(intent2, 222);

                break;
            case R.id.event_classification3:  // 三级分类
                List<EventTypeItem> typeItems3 = new ArrayList<EventTypeItem>();
                // Unlike the second level there is no guard here: an empty first or second tag
                // just finds nothing, and an empty list is shown.
                String valueStr1 = classification1View.getTag() == null ? "" : classification1View.getTag().toString();
                String valueStr2 = classification2View.getTag() == null ? "" : classification2View.getTag().toString();
                // Finds the first-level type matching valueStr1, then its child matching
                // valueStr2, and lists that child's children. break find exits at the first
                // matching child, or after the matched type's children if none match, so later
                // types with the same value are never checked.
                find:
                if (eventTypes != null && eventTypes.size() > 0) {
                    for (EventType eventType : eventTypes) {
                        if (eventType.getValue().equals(valueStr1) && eventType.getChildren() != null) {
                            for (EventType.Children childlren : eventType.getChildren()) {
                                if (childlren.getValue().equals(valueStr2)) {
                                    if (childlren.getChildren() != null) {
                                        for (EventType.Children finalChildren : childlren.getChildren()) {
                                            EventTypeItem eventTypeItem3 = new EventTypeItem();
                                            eventTypeItem3.setValue(finalChildren.getValue());
                                            eventTypeItem3.setText(finalChildren.getText());
                                            typeItems3.add(eventTypeItem3);
                                        }
                                    }
                                    break find;
                                }
                            }
                            break find;
                        }
                    }
                }

                Intent intent3 = new Intent(this, EventTypesActivity.class);
                intent3.putExtra("typeItems", (Serializable) typeItems3);
                startActivityForResult(intent3, 333);
                break;
            case R.id.reset:// 重置
                // Clears the backing fields and restores placeholder labels; the time tags are
                // cleared only when their view is clickable, so a range locked in onCreate is
                // kept.
                eventType = "";
                status = "";
                gridId = "";
                reportStartDate = "";
                reportEndDate = "";
                reporter = "";
                choosePeopleEdit.setText("");
                chooseGridView.setText("请选择所属网格");
                startTimeView.setText("开始时间");
                endTimeView.setText("结束时间");
                if (startTimeView.isClickable()) {
                    startTimeView.setTag("");
                }
                if (endTimeView.isClickable()) {
                    endTimeView.setTag("");
                }
                classification1View.setText("第一类");
                classification2View.setText("第二类");
                classification3View.setText("第三类");

                //高级筛选重置
                eventFromView.setText("");
                eventFromView.setTag("");
                platformView.setText("");
                platformView.setTag("");
                dealTacheView.setText("");
                dealTacheView.setTag("");
                acceptAllView.setText("");
                acceptAllView.setTag("");
                acceptCs = "";
                dealAllView.setText("");
                dealAllView.setTag("");
                dealCs="";
                resultAllView.setText("");
                resultAllView.setTag("");
                jahsState="";
                reportPeopleTypeView.setText("");
                reportPeopleTypeView.setTag("");
                supervisionView.setText("");
                supervisionView.setTag("");
                flowView.setText("");
                flowView.setTag("");

                lzLevelView.setText("");
                lzLevelView.setTag("");
                jaPhotoView.setText("");
                jaPhotoView.setTag("");
                jaStartTimeView.setText("开始时间");
                jaEndTimeView.setText("结束时间");

                break;
            case R.id.submit:// 提交
                // The flag extra picks the target: "correct" builds an intent for
                // EventCorrectActivity, any other value builds one for EventSearchActivity. Either
                // intent is only passed to setResult, so the caller receives it as result data and
                // no new screen starts.
                if (getIntent() != null) {
                    flag = getIntent().getStringExtra("flag");
                    if (flag != null && flag.equals("correct")) {
                        Intent intent = new Intent(this, EventCorrectActivity.class);
                        intent.putExtra("eventType", eventType);
                        intent.putExtra("status", status);
                        // An entry matches when it starts with the shown label plus a comma: label
                        // "East" matches "East,42" and gives gridId "42". The last match wins, and
                        // the placeholder label matches nothing.
                        if (!TextUtils.isEmpty(chooseGridView.getText().toString())) {
                            for (String str : gridIds) {
                                if (str.startsWith(chooseGridView.getText().toString() + ",")) {
                                    gridId = str.split(",")[1];
                                }
                            }
                        }
                        intent.putExtra("gridId", gridId);
                        // Dates come from the time views' tags, not their labels, so a locked
                        // range from onCreate arrives here as the string that was passed in.
                        reportStartDate = startTimeView.getTag() == null ? "" : startTimeView.getTag().toString();
                        intent.putExtra("reportStartDate", reportStartDate);
                        reportEndDate = endTimeView.getTag() == null ? "" : endTimeView.getTag().toString();
                        // The end date goes under the key "endTime", while the start date uses
                        // "reportStartDate".
                        intent.putExtra("endTime", reportEndDate);
                        reporter = choosePeopleEdit.getText().toString();
                        intent.putExtra("reporter", reporter);
                        Logger.log("reporter-------" + reporter);

                        // The remaining advanced filters are read straight from their view tags,
                        // with null mapped to "".
                        intent.putExtra("source", eventFromView.getTag() == null ? "" : eventFromView.getTag().toString());
                        intent.putExtra("platform", platformView.getTag() == null ? "" : platformView.getTag().toString());
                        intent.putExtra("curnode", dealTacheView.getTag() == null ? "" : dealTacheView.getTag().toString());
                        intent.putExtra("reportorType", reportPeopleTypeView.getTag() == null ? "" : reportPeopleTypeView.getTag().toString());
                        intent.putExtra("dbTag", supervisionView.getTag() == null ? "" : supervisionView.getTag().toString());
                        intent.putExtra("reportType", flowView.getTag() == null ? "" : flowView.getTag().toString());
                        intent.putExtra("lzLevel", lzLevelView.getTag() == null ? "" : lzLevelView.getTag().toString());
                        //拍照情况
                        intent.putExtra("afterImageState", jaPhotoView.getTag() == null ? "" : jaPhotoView.getTag().toString());
                        intent.putExtra("endStartDate", jaStartTimeView.getTag() == null ? "" : jaStartTimeView.getTag().toString());
                        intent.putExtra("endEndDate", jaEndTimeView.getTag() == null ? "" : jaEndTimeView.getTag().toString());

                        // Both targets return result code 111 to the caller.
                        setResult(111, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, EventSearchActivity.class);
                        intent.putExtra("eventType", eventType);
                        intent.putExtra("status", status);
                        if (!TextUtils.isEmpty(chooseGridView.getText().toString())) {
                            for (String str : gridIds) {
                                if (str.startsWith(chooseGridView.getText().toString() + ",")) {
                                    gridId = str.split(",")[1];
                                }
                            }
                        }
                        intent.putExtra("gridId", gridId);
                        reportStartDate = startTimeView.getTag() == null ? "" : startTimeView.getTag().toString();
                        intent.putExtra("reportStartDate", reportStartDate);
                        reportEndDate = endTimeView.getTag() == null ? "" : endTimeView.getTag().toString();
                        intent.putExtra("endTime", reportEndDate);
                        reporter = choosePeopleEdit.getText().toString();
                        intent.putExtra("reporter", reporter);
                        // Only this branch sends the timeout and verification fields, taken from
                        // the callback-set fields, not from view tags.
                        intent.putExtra("acceptCs", acceptCs);
                        intent.putExtra("dealCs", dealCs);
                        intent.putExtra("jahsState", jahsState);
                        Logger.log(jahsState+"-----====");

                        intent.putExtra("source", eventFromView.getTag() == null ? "" : eventFromView.getTag().toString());
                        intent.putExtra("platform", platformView.getTag() == null ? "" : platformView.getTag().toString());
                        intent.putExtra("curnode", dealTacheView.getTag() == null ? "" : dealTacheView.getTag().toString());
                        intent.putExtra("reportorType", reportPeopleTypeView.getTag() == null ? "" : reportPeopleTypeView.getTag().toString());
                        intent.putExtra("dbTag", supervisionView.getTag() == null ? "" : supervisionView.getTag().toString());
                        intent.putExtra("reportType", flowView.getTag() == null ? "" : flowView.getTag().toString());
                        intent.putExtra("lzLevel", lzLevelView.getTag() == null ? "" : lzLevelView.getTag().toString());
                        //拍照情况
                        intent.putExtra("afterImageState", jaPhotoView.getTag() == null ? "" : jaPhotoView.getTag().toString());
                        intent.putExtra("endStartDate", jaStartTimeView.getTag() == null ? "" : jaStartTimeView.getTag().toString());
                        intent.putExtra("endEndDate", jaEndTimeView.getTag() == null ? "" : jaEndTimeView.getTag().toString());

                        setResult(111, intent);
                        finish();
                    }
                }

                break;
            case R.id.tv_accept_all:
                // The acceptance options depend on businessType: 1 and 2 offer all, overtime and
                // near-overdue; 3 offers only all and overtime; any other value also adds on-time
                // ("2") and not accepted ("1").
                List<Pair<String, String>> items11 = new ArrayList<>();
                if (TextUtils.equals(businessType, "1")) {
                    items11.add(new Pair<String, String>("全部", ""));
                    items11.add(new Pair<String, String>("超时受理", "3"));
                    items11.add(new Pair<String, String>("临近超期", "4"));
                } else if (TextUtils.equals(businessType, "2")) {
                    items11.add(new Pair<String, String>("全部", ""));
                    items11.add(new Pair<String, String>("超时受理", "3"));
                    items11.add(new Pair<String, String>("临近超期", "4"));
                } else if(TextUtils.equals(businessType, "3")) {
                    items11.add(new Pair<String, String>("全部", ""));
                    items11.add(new Pair<String, String>("超时受理", "3"));
                }else{
                    items11.add(new Pair<String, String>("全部", ""));
                    items11.add(new Pair<String, String>("按时受理", "2"));
                    items11.add(new Pair<String, String>("超时受理", "3"));
                    items11.add(new Pair<String, String>("临近超期", "4"));
                    items11.add(new Pair<String, String>("未受理", "1"));
                }
                 // Picks are joined with commas, so overtime plus near-overdue gives "3,4";
                 // checking 全部 with another option adds its empty value, giving ",3".
                 showMultiChoice(items11, acceptAllView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        acceptCs = TextUtils.isEmpty(value) ? "" : value;
                    }
                });
                break;
            case R.id.tv_deal_all:
                List<Pair<String, String>> items12 = new ArrayList<>();
                // Same businessType split as acceptance, but with disposal labels; the codes "1"
                // to "4" mean the same as in the acceptance list.
                if (TextUtils.equals(businessType, "1")) {
                    items12.add(new Pair<String, String>("全部", ""));
                    items12.add(new Pair<String, String>("超时处置", "3"));
                    items12.add(new Pair<String, String>("临近超期", "4"));
                } else if (TextUtils.equals(businessType, "2")) {
                    items12.add(new Pair<String, String>("全部", ""));
                    items12.add(new Pair<String, String>("超时处置", "3"));
                    items12.add(new Pair<String, String>("临近超期", "4"));
                }else if(TextUtils.equals(businessType, "3")) {
                    items12.add(new Pair<String, String>("全部", ""));
                    items12.add(new Pair<String, String>("超时处置", "3"));
                }else{
                    items12.add(new Pair<String, String>("全部", ""));
                    items12.add(new Pair<String, String>("按时处置", "2"));
                    items12.add(new Pair<String, String>("超时处置", "3"));
                    items12.add(new Pair<String, String>("临近超期", "4"));
                    items12.add(new Pair<String, String>("未处置", "1"));
                }
                showMultiChoice(items12, dealAllView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        dealCs = TextUtils.isEmpty(value) ? "" : value;

                    }
                });
                break;
            case R.id.tv_result_all:
                // Verification state list: "" for all, then "1" to "4"; the callback stores the
                // joined codes in jahsState.
                List<Pair<String, String>> items = new ArrayList<>();
                items.add(new Pair<String, String>("全部", ""));
                items.add(new Pair<String, String>("未核实", "1"));
                items.add(new Pair<String, String>("已核实", "2"));
                items.add(new Pair<String, String>("一次核实", "3"));
                items.add(new Pair<String, String>("多次核实", "4"));
                showMultiChoice(items, resultAllView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        jahsState = TextUtils.isEmpty(value) ? "" : value;
                    }
                });
                break;
            case R.id.tv_report_people_type:
                // Domain-backed lists go through the presenter with a key, the target view and a
                // callback; the callback writes the chosen value into the view's tag, which submit
                // reads.
                handlerImpl.loadDomainItems("reportorType", reportPeopleTypeView,new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        reportPeopleTypeView.setTag(value);
                    }
                });
                break;
            case R.id.tv_supervision:
                List<Pair<String, String>> items2 = new ArrayList<>();
                // Single choice: 是 maps to "1" and 否 to "0".
                items2.add(new Pair<String, String>("全部", ""));
                items2.add(new Pair<String, String>("是", "1"));
                items2.add(new Pair<String, String>("否", "0"));

                showSingleChoice(items2, supervisionView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        supervisionView.setTag(value);
                    }
                });
                break;
            case R.id.tv_flow:
                List<Pair<String, String>> items3 = new ArrayList<>();
                // Here 是 maps to "0" and 否 to "1", the reverse of the supervision list.
                items3.add(new Pair<String, String>("全部", ""));
                items3.add(new Pair<String, String>("是", "0"));
                items3.add(new Pair<String, String>("否", "1"));

                showSingleChoice(items3, flowView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        flowView.setTag(value);
                    }
                });
                break;
            case R.id.tv_select_platform:
                // Same presenter path as the reporter type, with the key "platform".
                handlerImpl.loadDomainItems("platform", platformView , new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        platformView.setTag(value);
                    }
                });
                break;
            case R.id.tv_event_from:
                handlerImpl.loadDomainItems("eventSource", eventFromView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        eventFromView.setTag(value);
                    }
                });
                break;
            case R.id.tv_deal_type:
                List<Pair<String, String>> items4 = new ArrayList<>();
                // Deal-status values are English codes; the callback stores the joined codes in
                // status, which submit sends as "status".
                items4.add(new Pair<String, String>("在办", "dealing"));
                items4.add(new Pair<String, String>("办结", "dealed"));
                items4.add(new Pair<String, String>("挂起", "suspend"));
                items4.add(new Pair<String, String>("作废", "abandon"));

                showMultiChoice(items4, dealTypeView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        status = TextUtils.isEmpty(value) ? "" : value;
                    }
                });
                break;
            case R.id.tv_deal_tache:
                List<Pair<String, String>> items5 = new ArrayList<>();
                // Each node's value is its own Chinese label, so the tag holds the labels
                // themselves, joined with commas.
                items5.add(new Pair<String, String>("受理", "受理"));
                items5.add(new Pair<String, String>("处置", "处置"));
                items5.add(new Pair<String, String>("结案", "结案"));
                items5.add(new Pair<String, String>("结束", "结束"));
                showMultiChoice(items5, dealTacheView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        dealTacheView.setTag(value);
                    }
                });
                break;
            case R.id.tv_lzLevel:
                List<Pair<String, String>> items6 = new ArrayList<>();

                // Levels run from "1" for grid level up to "5" for city level; several may be
                // picked.
                items6.add(new Pair<String, String>("网格级", "1"));
                items6.add(new Pair<String, String>("村社区级", "2"));
                items6.add(new Pair<String, String>("乡镇街道级", "3"));
                items6.add(new Pair<String, String>("区县级", "4"));
                items6.add(new Pair<String, String>("市级", "5"));
                showMultiChoice(items6, lzLevelView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        lzLevelView.setTag(value);
                    }
                });
                break;
            case R.id.tv_ja_photo:
                List<Pair<String, String>> items7 = new ArrayList<>();

                // Single choice: 有 maps to "1" and 无 to "0".
                items7.add(new Pair<String, String>("有", "1"));
                items7.add(new Pair<String, String>("无", "0"));
                showSingleChoice(items7, jaPhotoView, new SelectCallback() {
                    @Override
                    public void onSelect(String value) {
                        value = TextUtils.isEmpty(value) ? "" : value;
                        jaPhotoView.setTag(value);
                    }
                });
                break;
            // The completion-time range uses the same picker as the report range, but with its own
            // views and tags.
            case R.id.tv_ja_start_time:
                showTimePickerView(jaStartTimeView);
                break;
            case R.id.tv_ja_end_time:
                showTimePickerView(jaEndTimeView);
                break;
            default:
                break;
        }
    }

    /**
     * Handles results from the type list screen. A result code of 0 (RESULT_CANCELED) is ignored
     * and only result code 222 is applied; the request code sent from onClick (111, 222 or 333)
     * decides which level's view shows the name and holds the id as its tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            return;
        }
        if(resultCode == 222){
            // The extras "name" and "id" are read without null checks, so the list screen must
            // return both.
            String name = data.getExtras().getString("name");
            String value = data.getExtras().getString("id");

            // Every level writes eventType, so whichever level was picked most recently is what
            // submit sends, whatever its depth.
            eventType = value;

            if(requestCode == 111){
                classification1View.setText(name);
                classification1View.setTag(value);
            }else if(requestCode == 222){
                classification2View.setText(name);
                classification2View.setTag(value);
            }else if(requestCode == 333){
                classification3View.setText(name);
                classification3View.setTag(value);
            }
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it show up in the
     * classification lists.
     */
    public void setEventTypes(List<EventType> eventTypes) {
        this.eventTypes = eventTypes;
    }

    /**
     * Registers the presenter class name before onCreate runs, so LifecycleDispatcher.findHandler
     * can return it in onCreate and onClick.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.EventFilterActivityPresenter");
    }

    /**
     * Receives the chosen value: one item's second element for single choice, comma-joined values
     * for multi-choice, and "" for the all option or an empty pick.
     */
    public interface SelectCallback {
        void onSelect(String value);
    }

    /**
     * Opens a centered list popup in which tapping a row sets the view's label and tag and
     * notifies the callback. If a popup is already showing, the call just closes it and returns.
     * The window is dimmed to half alpha while the popup is open and set back to full alpha on
     * dismiss.
     */
    private void showSingleChoice(final List<Pair<String, String>> items, final TextView tv, final SelectCallback callback) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.pop_people,null);
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        // The popup is three quarters of the screen width wide and as tall as the width: a 1080 px
        // wide screen gives 810 by 1080.
        mPopupWindow  = new PopupWindow(view, widthPixels - widthPixels/4,widthPixels);

        final View eventClose = view.findViewById(R.id.event_close);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        eventClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        tvTitle.setText("选择");
        ListView listView = ((ListView) view.findViewById(R.id.grid_listView));
        ItemAdapter itemAdapter = new ItemAdapter<Pair<String, String>>(this,items,R.layout.text_view) {

            @Override
            public void convert(ViewHolder holder, Pair<String, String> tree, int position) {
                TextView tv = (TextView) holder.findView(R.id.text);
                tv.setText(tree.first);
            }
        };
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto items, so the tapped position indexes the list
                // directly.
                Pair<String, String> item = items.get(position);
                tv.setText(item.first);
                tv.setTag(item.second);
                if (callback != null) {
                    callback.onSelect(item.second);
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every way of closing the popup, whether a row tap, the close view, an outside tap or a
        // toggle call, goes through this listener, which brings the window back to full alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(EventFilterActivity.this.getWindow(), 1.0f);
            }
        });

        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup as single choice, but with checkable rows and a confirm button; nothing is
     * applied until the confirm tap.
     */
    public void showMultiChoice(final List<Pair<String, String>> items, final TextView tv, final SelectCallback callback) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_people,null);
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        mPopupWindow  = new PopupWindow(view, widthPixels - widthPixels/4,widthPixels);
        final TextView tvSure = ((TextView) view.findViewById(R.id.sure));
        tvSure.setVisibility(View.VISIBLE);
        final View eventClose = view.findViewById(R.id.event_close);
        final ListView listView = ((ListView) view.findViewById(R.id.grid_listView));
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        eventClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects checked rows in list order into two comma-joined strings, then drops
                // the one trailing comma: rows 0 and 2 of the deal-status list give the label
                // "在办,挂起" and the id "dealing,suspend".
                StringBuilder cDname = new StringBuilder();
                StringBuilder cDnId = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    // The ListView tracks checks itself in multiple-choice mode; rows that were
                    // never touched read false.
                    if (listView.getCheckedItemPositions().get(i)) {
                        Pair<String, String> item = items.get(i);
                        cDname.append(item.first).append(",");
                        cDnId.append(item.second).append(",");
                    }
                }
                String name = cDname.toString();
                String id = cDnId.toString();
                if (!TextUtils.isEmpty(name) && name.endsWith(",")) {
                    name = name.substring(0, name.length() - 1);
                }
                if (!TextUtils.isEmpty(id) && id.endsWith(",")) {
                    id = id.substring(0, id.length() - 1);
                }
                // The view is only updated when something was checked; with nothing checked, its
                // old label and tag stay, but the callback still receives "".
                if (!TextUtils.isEmpty(name.trim())) {
                    tv.setText(name);
                    tv.setTag(id);
                }
                if (callback != null) {
                    callback.onSelect(id);
                }

                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }

            }
        });

        tvTitle.setText("选择");
        // Multiple-choice mode must be set so that getCheckedItemPositions in the confirm handler
        // has checks to report.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ItemAdapter itemAdapter = new ItemAdapter<Pair<String, String>>(this,items,android.R.layout.simple_list_item_multiple_choice) {

            @Override
            public void convert(ViewHolder holder, Pair<String, String> tree, int position) {
                CheckedTextView tv = (CheckedTextView) holder.findView(android.R.id.text1);
                tv.setText(tree.first);
                tv.setGravity(Gravity.CENTER);
                // setTextAlignment exists only from API 17 on, hence the version check; on older
                // devices, gravity alone centers the text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
            }
        };
        listView.setAdapter(itemAdapter);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(EventFilterActivity.this.getWindow(), 1.0f);
            }
        });
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same flow as showMultiChoice, but for DomainName items: rows show getText, and the confirm
     * handler joins getValue into the tag and the callback value.
     */
    public void showDomainChoice(final List<DomainName.Item> items, final TextView tv, final SelectCallback callback) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_people,null);
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        mPopupWindow  = new PopupWindow(view, widthPixels - widthPixels/4,widthPixels);
        final TextView tvSure = ((TextView) view.findViewById(R.id.sure));
        tvSure.setVisibility(View.VISIBLE);
        final View eventClose = view.findViewById(R.id.event_close);
        final ListView listView = ((ListView) view.findViewById(R.id.grid_listView));
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        eventClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder cDname = new StringBuilder();
                StringBuilder cDnId = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    // As in showMultiChoice, checked rows are read by position, so the items list
                    // must match the adapter's order.
                    if (listView.getCheckedItemPositions().get(i)) {
                        DomainName.Item item = items.get(i);
                        cDname.append(item.getText()).append(",");
                        cDnId.append(item.getValue()).append(",");
                    }
                }
                String name = cDname.toString();
                String id = cDnId.toString();
                if (!TextUtils.isEmpty(name) && name.endsWith(",")) {
                    name = name.substring(0, name.length() - 1);
                }
                if (!TextUtils.isEmpty(id) && id.endsWith(",")) {
                    id = id.substring(0, id.length() - 1);
                }
                // As in showMultiChoice, an empty pick leaves the view unchanged while the
                // callback receives "".
                if (!TextUtils.isEmpty(name.trim())) {
                    tv.setText(name);
                    tv.setTag(id);
                }
                if (callback != null) {
                    callback.onSelect(id);
                }

                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }

            }
        });

        tvTitle.setText("选择");
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ItemAdapter itemAdapter = new ItemAdapter<DomainName.Item>(this,items,android.R.layout.simple_list_item_multiple_choice) {

            @Override
            public void convert(ViewHolder holder, DomainName.Item t, int position) {
                CheckedTextView tv = (CheckedTextView) holder.findView(android.R.id.text1);
                tv.setText(t.getText());
                tv.setGravity(Gravity.CENTER);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
            }
        };
        listView.setAdapter(itemAdapter);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(EventFilterActivity.this.getWindow(), 1.0f);
            }
        });
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
}
