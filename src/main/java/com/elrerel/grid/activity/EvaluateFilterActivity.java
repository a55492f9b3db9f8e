/*
 * Collects event filter criteria and hands them back to the calling screen as extras with result
 * code 111, then finishes. The criteria are a three-level event classification, handling status,
 * grid, date range, reporter, acceptance and dealing flags, and the checked deal types. The
 * caller's "from" extra decides which panels are visible. A presenter registered in
 * attachBaseContext is looked up in onCreate and asked to load event types and the grid tree,
 * while the public setters setEventTypes, setGridData and setDealTypes fill the lists and widgets
 * that the click handlers read. Display text lives in the TextViews, and their tags hold the ids
 * and machine-format dates that submit actually sends.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventDealType;
import com.elrerel.grid.bean.response.EventType;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.presenter.activity.EvaluateFilterActivityPresenter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EvaluateFilterActivity extends BaseActivity implements View.OnClickListener {
    private List<EventType> eventTypes = new ArrayList<>();
    private List<GridTree> gridTrees = new ArrayList<>();
    /**
     * Id of the most recently picked classification at any of the three levels; an empty string
     * means no type filter.
     */
    private String eventType = "";
    /**
     * Status code sent on submit ("dealing", "dealed", "suspend", "abandon"); an empty string
     * means no status filter.
     */
    private String status = "";
    private String reportStartDate = "";
    private String endTime = "";
    private String gridId = "";
    private String reporter = "";
    /**
     * Read from the launching intent only at submit time; the value "correct" selects the
     * correction result branch.
     */
    private String flag = "";
    private TabPickerView tabPricker;
    /**
     * Entries of the form "name,id" taken from the grid picker; submit finds the entry whose name
     * prefix matches the displayed grid text.
     */
    private List<String> gridIds = new ArrayList<>();
    /**
     * Acceptance filter: "" for all, "1" for yes, "0" for no, set by the three accept check views.
     */
    private String acceptCs = "";
    private String dealCs = "";
    /**
     * Caller tag from the launching intent; it stays null when the extra is absent, which leaves
     * the layout's default visibility.
     */
    private String from = "";
    /**
     * Comma-joined values of the checked deal types, built on submit.
     */
    private String passCqState = "";

    private ConstraintLayout classification4Panel;
    private ConstraintLayout classificationPanel;
    private ConstraintLayout classificationLayout;
    private TextView firstClassText;
    private TextView gridText;
    private TextView timeLabel;
    private RadioGroup statusGroup;
    private TextView submitButton;
    private TextView resetButton;
    private RadioButton doingRadio;
    private RadioButton doneRadio;
    private RadioButton todoRadio;
    private RadioButton defaultRadio;
    private RadioButton abandonRadio;
    private ConstraintLayout topPanel;
    private EditText reporterEdit;
    private ConstraintLayout transactStatusPanel;
    private ScrollGridView dealTypeGrid;

    private ConstraintLayout acceptPanel;
    private AppCompatCheckedTextView acceptAllCheck;
    private AppCompatCheckedTextView acceptYesCheck;
    private AppCompatCheckedTextView acceptNoCheck;

    private ConstraintLayout dealPanel;
    private AppCompatCheckedTextView dealAllCheck;
    private AppCompatCheckedTextView dealYesCheck;
    private AppCompatCheckedTextView dealNoCheck;

    /**
     * Values of the currently checked deal-type boxes; a set, so checking the same value twice
     * keeps one entry.
     */
    private Set<String> selectedDealTypes = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_filter);
        setEventTypes(eventTypes);
        Intent i = getIntent();
        from = i.getStringExtra("from");
        initHead();
        initView();
        // Must follow initView, because it changes the visibility of views that initView looks up.
        applyVisibility();

        // Finds the presenter registered in attachBaseContext; if none is found, no event types or
        // grid data are requested.
        EvaluateFilterActivityPresenter p = (EvaluateFilterActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (p != null) {
            p.loadEventTypes();
            p.loadGridTree();
        }

    }

    /**
     * 根据来源页面调整显示的面板
     */
    private void applyVisibility() {
        // TextUtils.equals accepts a null from, so an absent extra or any other caller leaves both
        // branches untouched.
        if (TextUtils.equals(from, "EventSearchActivity")) {
            acceptPanel.setVisibility(View.VISIBLE);
            dealPanel.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(from, "EventHandUpActivity")) {
            // The hang-up caller hides the top, grid, status and deal-type sections, relabels the
            // time field as the suspension request time, and shows the classification panels.
            topPanel.setVisibility(View.GONE);
            gridText.setVisibility(View.GONE);
            transactStatusPanel.setVisibility(View.GONE);
            dealTypeGrid.setVisibility(View.GONE);
            timeLabel.setText("申请挂起时间");
            classificationPanel.setVisibility(View.VISIBLE);
            classificationLayout.setVisibility(View.VISIBLE);
            classification4Panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        classification4Panel = findViewById(R.id.event_classification4);
        classificationPanel = findViewById(R.id.event_classification_panel);
        classificationLayout = findViewById(R.id.event_classification);
        timeLabel = findViewById(R.id.tv_time_text);
        transactStatusPanel = findViewById(R.id.transact_status_panel);
        dealTypeGrid = findViewById(R.id.gv_deal_type);

        // The picker is created here, so setGridData must not run before initView or it would use
        // a null picker.
        tabPricker = new TabPickerView(context);
        firstClassText = findViewById(R.id.event_classification1);
        firstClassText.setOnClickListener(this);
        secondClassText = findViewById(R.id.event_classification2);
        secondClassText.setOnClickListener(this);
        thirdClassText = findViewById(R.id.event_classification3);
        thirdClassText.setOnClickListener(this);
        reporterEdit = findViewById(R.id.choose_people_tv);
        startTimeText = findViewById(R.id.start_time);
        startTimeText.setOnClickListener(this);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        endTimeText = findViewById(R.id.end_time);
        endTimeText.setOnClickListener(this);
        topPanel = findViewById(R.id.top_panel);

        gridText = findViewById(R.id.choose_grid_tv);
        gridText.setOnClickListener(this);
        statusGroup = findViewById(R.id.handle_status_group);
        doingRadio = findViewById(R.id.rb_doing);
        doneRadio = findViewById(R.id.rb_done);
        todoRadio = findViewById(R.id.rb_todo);
        defaultRadio = findViewById(R.id.rb_default);
        abandonRadio = findViewById(R.id.rb_abandon);
        // Resets the four coloured radios to black, then highlights the checked one and maps its
        // id to a status code; the default radio is never recoloured and only clears status.
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                //重置颜色
                doingRadio.setTextColor(getResources().getColor(R.color.black));
                doneRadio.setTextColor(getResources().getColor(R.color.black));
                todoRadio.setTextColor(getResources().getColor(R.color.black));
                abandonRadio.setTextColor(getResources().getColor(R.color.black));
                switch (id) {
                    case R.id.rb_doing:
                        doingRadio.setTextColor(getResources().getColor(R.color.red));
                        status = "dealing";
                        break;
                    case R.id.rb_done:
                        doneRadio.setTextColor(getResources().getColor(R.color.red));
                        status = "dealed";
                        break;
                    case R.id.rb_todo:
                        todoRadio.setTextColor(getResources().getColor(R.color.red));
                        status = "suspend";
                        break;
                    case R.id.rb_default:
                        status = "";
                        break;
                    case R.id.rb_abandon:
                        abandonRadio.setTextColor(getResources().getColor(R.color.red));
                        status = "abandon";
                        break;
                }
            }
        });

        acceptPanel = findViewById(R.id.event_classification5);
        dealPanel = findViewById(R.id.event_classification6);
        acceptAllCheck = findViewById(R.id.cv_accept_all);
        acceptYesCheck = findViewById(R.id.cv_accept_yes);
        acceptNoCheck = findViewById(R.id.cv_accept_no);
        dealAllCheck = findViewById(R.id.cv_deal_all);
        dealYesCheck = findViewById(R.id.cv_deal_yes);
        dealNoCheck = findViewById(R.id.cv_deal_no);

        // The three accept views act as one single choice: each click checks itself, unchecks the
        // other two and sets acceptCs.
        acceptAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAllCheck.setChecked(true);
                acceptYesCheck.setChecked(false);
                acceptNoCheck.setChecked(false);
                acceptCs = "";
            }
        });

        acceptYesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAllCheck.setChecked(false);
                acceptYesCheck.setChecked(true);
                acceptNoCheck.setChecked(false);
                acceptCs = "1";
            }
        });

        acceptNoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAllCheck.setChecked(false);
                acceptYesCheck.setChecked(false);
                acceptNoCheck.setChecked(true);
                acceptCs = "0";
            }
        });

        // Same single-choice pattern as the accept views, writing dealCs instead.
        dealAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealAllCheck.setChecked(true);
                dealYesCheck.setChecked(false);
                dealNoCheck.setChecked(false);
                dealCs = "";
            }
        });

        dealYesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealAllCheck.setChecked(false);
                dealYesCheck.setChecked(true);
                dealNoCheck.setChecked(false);
                dealCs = "1";
            }
        });

        dealNoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealAllCheck.setChecked(false);
                dealYesCheck.setChecked(false);
                dealNoCheck.setChecked(true);
                dealCs = "0";
            }
        });
    }

    /**
     * Declared after initView, but Java field order has no effect on when the fields can be used.
     */
    private TextView secondClassText;
    private TextView thirdClassText;

    private TextView startTimeText;
    private TextView endTimeText;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.choose_grid_tv:
                //显示网格选择控件
                tabPricker.listener(gridText).show();
                break;
            case R.id.start_time:
                showTimePickerView(startTimeText);
                break;
            case R.id.end_time:
                showTimePickerView(endTimeText);
                break;
            case R.id.reset:
                // Checking the default radio fires the group listener, which clears status and
                // turns the other radios back to black.
                defaultRadio.setChecked(true);
                eventType = "";
                passCqState = "";
                status = "";
                gridId = "";
                reportStartDate = "";
                endTime = "";
                reporter = "";
                reporterEdit.setText("");
                gridText.setText("请选择所属网格");
                startTimeText.setText("开始时间");
                endTimeText.setText("结束时间");
                firstClassText.setText("第一类");
                secondClassText.setText("第二类");
                thirdClassText.setText("第三类");

                // Returns result 111 with the type, status, grid, date and reporter extras all
                // empty, so the caller receives a cleared filter; acceptCs, dealCs and passCqState
                // are not put into this intent.
                intent = new Intent(this, EventSearchActivity.class);
                intent.putExtra("eventType", eventType);
                intent.putExtra("status", status);
                intent.putExtra("gridId", gridId);
                intent.putExtra("reportStartDate", reportStartDate);
                intent.putExtra("endTime", endTime);
                intent.putExtra("reporter", reporter);
                setResult(111, intent);
                finish();
                break;
            case R.id.submit:
                if (getIntent() != null) {
                    flag = getIntent().getStringExtra("flag");
                    // The correction branch sends the same fields as the default branch plus
                    // passCqState, but leaves out acceptCs and dealCs, and its break leaves the
                    // switch before the default branch runs.
                    if (flag != null && flag.equals("correct")) {
                        intent = new Intent(this, EventCorrectActivity.class);
                        intent.putExtra("eventType", eventType);
                        intent.putExtra("status", status);
                        // With gridText "North" and an entry "North,42", gridId becomes "42"; the
                        // loop does not stop, so the last match wins, and with no match gridId
                        // keeps its previous value.
                        if (!TextUtils.isEmpty(gridText.getText().toString())) {
                            for (String item : gridIds) {
                                if (item.startsWith(gridText.getText().toString() + ",")) {
                                    gridId = item.split(",")[1];
                                }
                            }
                        }

                        // With the checked values a and b, the builder yields "a,b," and the
                        // trailing comma is trimmed to "a,b"; the HashSet gives no fixed order,
                        // and an empty set leaves passCqState unchanged.
                        if (selectedDealTypes != null && !selectedDealTypes.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            for (String item : selectedDealTypes) {
                                sb.append(item).append(",");
                            }
                            passCqState = sb.toString();
                            if (passCqState.endsWith(",")) {
                                passCqState = passCqState.substring(0, passCqState.length() - 1);
                            }
                        }

                        intent.putExtra("passCqState", passCqState);
                        intent.putExtra("gridId", gridId);
                        // The tag holds the yyyy-MM-dd string written by the time picker; with no
                        // date picked the tag is null and an empty string is sent.
                        reportStartDate = startTimeText.getTag() == null ? "" : startTimeText.getTag().toString();
                        intent.putExtra("reportStartDate", reportStartDate);
                        endTime = endTimeText.getTag() == null ? "" : endTimeText.getTag().toString();
                        intent.putExtra("endTime", endTime);
                        reporter = reporterEdit.getText().toString();
                        intent.putExtra("reporter", reporter);
                        setResult(111, intent);
                        finish();
                        break;
                    }
                    // The default branch builds the result with the same steps as the correction
                    // branch and then adds the acceptance and dealing flags.
                    intent = new Intent(this, EventSearchActivity.class);
                    intent.putExtra("eventType", eventType);
                    intent.putExtra("status", status);
                    if (!TextUtils.isEmpty(gridText.getText().toString())) {
                        for (String item : gridIds) {
                            if (item.startsWith(gridText.getText().toString() + ",")) {
                                gridId = item.split(",")[1];
                            }
                        }
                    }

                    if (selectedDealTypes != null && !selectedDealTypes.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String item : selectedDealTypes) {
                            sb.append(item).append(",");
                        }
                        passCqState = sb.toString();
                        if (passCqState.endsWith(",")) {
                            passCqState = passCqState.substring(0, passCqState.length() - 1);
                        }
                    }

                    intent.putExtra("passCqState", passCqState);
                    intent.putExtra("gridId", gridId);
                    reportStartDate = startTimeText.getTag() == null ? "" : startTimeText.getTag().toString();
                    intent.putExtra("reportStartDate", reportStartDate);
                    endTime = endTimeText.getTag() == null ? "" : endTimeText.getTag().toString();
                    intent.putExtra("endTime", endTime);
                    reporter = reporterEdit.getText().toString();
                    intent.putExtra("reporter", reporter);

                    // Only this branch returns the accept and deal flags chosen in the panels
                    // shown to the search caller.
                    intent.putExtra("acceptCs", acceptCs);
                    intent.putExtra("dealCs", dealCs);
                    setResult(111, intent);
                    finish();
                }
                break;
            case R.id.event_classification1:
                // Wraps each top-level event type as an EventTypeItem; if no types are loaded yet,
                // the chooser opens with an empty list.
                List<EventTypeItem> typeItems = new ArrayList<>();
                if (eventTypes != null && eventTypes.size() > 0) {
                    for (EventType item : eventTypes) {
                        EventTypeItem typeItem = new EventTypeItem();
                        typeItem.setValue(item.getValue());
                        typeItem.setText(item.getText());
                        typeItems.add(typeItem);
                    }
                }
                intent = new Intent(this, EventTypesActivity.class);
                intent.putExtra("typeItems", (Serializable) typeItems);
                // Request code 111 tells onActivityResult that the pick belongs to the first
                // level.
                startActivityForResult(intent, 111);
                break;
            case R.id.event_classification2:
                List<EventTypeItem> typeItems1 = new ArrayList<>();
                String parentId = "";
                if (firstClassText.getTag() != null) {
                    parentId = firstClassText.getTag().toString();
                }
                // The second level needs a chosen first level, so the click does nothing until the
                // first-level tag is set.
                if ("".equals(parentId)) {
                    return;
                }
                if (eventTypes != null && eventTypes.size() > 0) {
                    for (EventType item : eventTypes) {
                        // Copies the children of the first parent whose value equals the
                        // first-level id, then stops searching.
                        if (item.getValue().equals(parentId) && item.getChildren() != null) {
                            for (EventType.Children children : item.getChildren()) {
                                EventTypeItem typeItem = new EventTypeItem();
                                typeItem.setValue(children.getValue());
                                typeItem.setText(children.getText());
                                typeItems1.add(typeItem);
                            }
                            break;
                        }
                    }
                }
                intent = new Intent(this, EventTypesActivity.class);
                intent.putExtra("typeItems", (Serializable) typeItems1);
                // Request code 222 routes the pick back to the second-level text.
                startActivityForResult(intent, 222);
                break;
            case R.id.event_classification3:
                List<EventTypeItem> typeItems2 = new ArrayList<>();
                // This level has no guard: with no first or second choice, nothing matches and the
                // chooser opens with an empty list.
                String parentId1 = firstClassText.getTag() == null ? "" : firstClassText.getTag().toString();
                String secondId = secondClassText.getTag() == null ? "" : secondClassText.getTag().toString();
                if (eventTypes != null && eventTypes.size() > 0) {
                    for (EventType item : eventTypes) {
                        if (item.getValue().equals(parentId1) && item.getChildren() != null) {
                            for (EventType.Children children : item.getChildren()) {
                                // Only the second-level child whose value equals the chosen second
                                // id supplies the third-level items.
                                if (children.getValue().equals(secondId)) {
                                    if (children.getChildren() != null) {
                                        for (EventType.Children children1 : children.getChildren()) {
                                            EventTypeItem typeItem = new EventTypeItem();
                                            typeItem.setValue(children1.getValue());
                                            typeItem.setText(children1.getText());
                                            typeItems2.add(typeItem);
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                intent = new Intent(this, EventTypesActivity.class);
                intent.putExtra("typeItems", (Serializable) typeItems2);
                // Request code 333 routes the pick back to the third-level text.
                startActivityForResult(intent, 333);
                break;
        }
    }


    /**
     * 显示时间选择器
     */
    public void showTimePickerView(View textView) {
        // The cast assumes every caller passes a TextView, which holds for the start and end time
        // handlers.
        final TextView textView1 = (TextView) textView;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Shows the localized date to the user while storing a yyyy-MM-dd copy in the tag,
                // which is what submit reads.
                String dateStr = formatDate(date);
                textView1.setText(dateStr);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr1 = sdf.format(date);
                textView1.setTag(dateStr1);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // Preselects the current date each time the picker opens.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * 格式化日期
     */
    public String formatDate(Date date) {
        // Display-only format; the value sent to the caller comes from the view's tag instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(date);
    }

    /**
     * Loads the grid tree into the picker and refreshes the "name,id" list that submit searches;
     * it needs initView to have created the picker.
     */
    public void setGridData(List<PickerTree> gridTrees) {
        tabPricker.data(gridTrees);
        gridIds = tabPricker.getIds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch uses the result code and the inner switch the request code: only result
        // 222 is taken as a pick, while 0 and every other code leave the state unchanged.
        switch (resultCode) {
            case 0:
                break;
            case 222:
                // For result code 222 the returned intent is expected to carry "name" and "id"
                // extras.
                String name = data.getExtras().getString("name");
                String pid = data.getExtras().getString("id");
                // eventType is overwritten at every level, so picking a second level after a first
                // sends the second-level id.
                eventType = pid;
                switch (requestCode) {
                    case 111:
                        firstClassText.setText(name);
                        firstClassText.setTag(pid);
                        break;
                    case 222:
                        secondClassText.setText(name);
                        secondClassText.setTag(pid);
                        break;
                    case 333:
                        thirdClassText.setText(name);
                        thirdClassText.setTag(pid);
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void setEventTypes(List<EventType> eventTypes) {
        // Replaces the list reference; the classification handlers read whatever list is set at
        // the time of each click.
        this.eventTypes = eventTypes;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so this registration lets findHandler in
        // onCreate find the presenter by its class name.
        LifecycleDispatcher.registerActivity(this,
                "com.elrerel.grid.presenter.activity.EvaluateFilterActivityPresenter");
    }

    public void setDealTypes(List<EventDealType.EventDealTypeRow> rows) {
        // Binds one check box per deal-type row, labelled with the row text; selections are kept
        // only in selectedDealTypes, which submit joins into passCqState.
        dealTypeGrid.setAdapter(new ItemAdapter<EventDealType.EventDealTypeRow>(this, rows, R.layout.item_event_deal_type) {
            @Override
            public void convert(ViewHolder holder, EventDealType.EventDealTypeRow item, int position) {
                CheckBox checkBox = (CheckBox) holder.findView(R.id.ck);
                checkBox.setText(item.getText());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking a box adds its value and colours it red; unchecking removes the
                        // value and restores black, so the set always mirrors the checked boxes.
                        if (checkBox.isChecked()) {
                            checkBox.setTextColor(getResources().getColor(R.color.red));
                            selectedDealTypes.add(item.getValue());
                        } else {
                            checkBox.setTextColor(getResources().getColor(R.color.black));
                            selectedDealTypes.remove(item.getValue());
                        }
                    }
                });
            }
        });

    }
}
