/*
 * Lets the user pick an event type from a three-level tree (type, child, grandchild) and hands the
 * choice back to the calling activity as a result. The tree comes in through setEventTypes, and
 * the common and history picks come in through showSearchHistory. A keyword sent from the search
 * box runs performSearch, which filters the tree into searchResults and shows it in three linked
 * RecyclerView columns; a click in one column refills the next. The clicked id, text and
 * leafSelected are kept in fields that onBackPressed packs into the result intent. The filter
 * button opens ReportTypeActivity instead and forwards what it returns.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventType;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.bean.response.History;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件上报类型
 */
public class ReportSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hidden until performSearch finds at least one match, and hidden again by resetSearch; a
     * click finishes only when leafSelected is true.
     */
    private Button confirmButton;//确定
    private View emptyView;
    private EditText searchView;//搜索框
    private Button filterButton;// 筛选按钮
    private LinearLayout normalLayout;// 常用类型
    private ScrollGridView normalGridView;// 常用类型
    private LinearLayout historyLayout;// 搜索记录类型
    private ScrollGridView historyGridView;// 搜索记录类型
    private LinearLayout popLayout;
    /**
     * The three columns show levels one, two and three of the filtered tree, left to right.
     */
    private RecyclerView reportList1, reportList2, reportList3;// 事件上报类型模块
    private LinearLayoutManager layoutManager1, layoutManager2, layoutManager3;// 布局
    private EventTypeAdapter typeAdapter1, typeAdapter2, typeAdapter3;
    /**
     * Recreated on each performSearch and handed by reference to the adapters, so clear() or add()
     * followed by notifyDataSetChanged() is how a column is refreshed.
     */
    private List<EventTypeItem> items1, items2, items3;// 事件类型数据

    /**
     * Written by every column click handler; only a true value lets the confirm button return a
     * result.
     */
    private boolean leafSelected;// 是否是最后的选择项

    /**
     * Starts empty and is replaced only through setEventTypes; performSearch filters it and
     * onBackPressed scans it to compute flag.
     */
    private List<EventType> eventTypes = new ArrayList<>();//事件上报类型内容
    /**
     * Row i of reportList1 corresponds to searchResults.get(i), because items1 is built from this
     * list in the same order; the click handlers index into it by adapter position.
     */
    private List<EventType> searchResults = new ArrayList<>(); // 搜索的结果

    /**
     * Value of the level-one row last clicked (or of the first result after a search); the column
     * handlers match it against EventType values to find that row's children.
     */
    private String selectedTypeValue = "";// 选择的类型
    /**
     * Value of the level-two row last clicked; the level-two handler matches it to pick the
     * grandchildren for column three.
     */
    private String selectedSubTypeValue = "";// 选择的子类型
    private String selectedId = "";// 选择的Id值
    private String selectedReportType="";// 设置的内容
    /**
     * Level-one adapter position kept as a string, because the level-two handler parses it with
     * Integer.parseInt to index searchResults.
     */
    private String selectedPosition="";// 选择的位置
    private String flag = "";// 选择的类型属于"矛盾纠纷"时为"no"

    /**
     * Filled only from the ReportTypeActivity result and returned unchanged in the result intent.
     */
    private String outType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initHead and initView look up their views.
        setContentView(R.layout.activity_report_search);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件类型");
        getCenterTextView().setTextColor(Color.WHITE);
        confirmButton = getRightButton1();
        // The header button stays hidden while the history panels show; performSearch makes it
        // visible once there are results.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(Color.TRANSPARENT);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leafSelected) {
                    onBackPressed();
                    finish();
                } else {
                    // A row was clicked whose tree still has a deeper level to choose from, so
                    // nothing is returned yet.
                    ToastUtil2.showToast(context, "请选择下一层");
                }
            }
        });
    }

    @Override
    protected void initView() {
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        popLayout = (LinearLayout) findViewById(R.id.pop_layout);
        popLayout.setVisibility(View.GONE);
        searchView = (EditText) findViewById(R.id.searchView);
        filterButton = (Button) findViewById(R.id.filterBtn);
        normalLayout = (LinearLayout) findViewById(R.id.normal_lin);
        normalGridView = (ScrollGridView) findViewById(R.id.normal);
        historyLayout = (LinearLayout) findViewById(R.id.history_lin);
        historyGridView = (ScrollGridView) findViewById(R.id.history);
        reportList1 = (RecyclerView) findViewById(R.id.report_list1);
        reportList2 = (RecyclerView) findViewById(R.id.report_list2);
        reportList3 = (RecyclerView) findViewById(R.id.report_list3);
        reportList1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        reportList2.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        reportList3.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        layoutManager1 = new LinearLayoutManager(this);
        layoutManager2 = new LinearLayoutManager(this);
        layoutManager3 = new LinearLayoutManager(this);
        reportList1.setLayoutManager(layoutManager1);
        reportList2.setLayoutManager(layoutManager2);
        reportList3.setLayoutManager(layoutManager3);

        searchView.setHint("请输入关键词搜索");
        // The send action is what the editor listener below treats as "run the search".
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchView.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEND);
        searchView.setSingleLine(false);
        searchView.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchView.setMaxLines(5);
        searchView.setHorizontallyScrolling(false);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send or done action, or a hardware Enter key on key-down. Returning
                // true consumes the event; any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // An empty keyword does not search; it shows a hint and puts the history
                    // panels back.
                    if (searchView.getText().toString().isEmpty()) {
                        ToastUtil2.showToast(context, "请输入关键词搜索");
                        resetSearch();
                    } else {
                        performSearch(searchView.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting all text restores the default view right away, without waiting for a
                // send action.
                if (s.toString().isEmpty()) {
                    resetSearch();
                }
            }
        });
        filterButton.setOnClickListener(this);
    }

    /**
     * 筛选按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filterBtn) {
            Intent intent = new Intent(context, ReportTypeActivity.class);
            // Request code 666 is the one onActivityResult checks for.
            startActivityForResult(intent, 666);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the request code used when opening
        // ReportTypeActivity from the filter button. The values it returns are passed straight
        // back to the caller through onBackPressed.
        if (resultCode == RESULT_OK) {
            if (requestCode == 666) {
                // The three extras replace the current selection; onBackPressed then recomputes
                // flag from the returned reportType and finishes with them.
                Bundle bundle = data.getExtras();
                selectedReportType = bundle.getString("reportType");
                selectedId = bundle.getString("id");
                outType = bundle.getString("outType");
                onBackPressed();
            }
        }

    }

    // 设置搜索记录
    public void showSearchHistory(History history) {
        // Each panel is made visible only when its list has entries. Tapping an entry returns that
        // entry's text and value at once through onBackPressed, without checking leafSelected.
        if (history.getCommon() != null && history.getCommon().size() > 0) {
            normalLayout.setVisibility(View.VISIBLE);
            normalGridView.setAdapter(new ItemAdapter<History.CommonBean>(context, history.getCommon(), R.layout.item_line) {

                @Override
                public void convert(ViewHolder holder, final History.CommonBean item, int position) {
                    MarqueeTextView textView = (MarqueeTextView) holder.findView(R.id.text);
                    textView.setText(item.getText());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedReportType = item.getText();
                            selectedId = item.getValue();
                            onBackPressed();
                        }
                    });
                }
            });
        }
        if (history.getHistory() != null && history.getHistory().size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyGridView.setAdapter(new ItemAdapter<History.HistoryBean>(context, history.getHistory(), R.layout.item_line) {

                @Override
                public void convert(ViewHolder holder, final History.HistoryBean item, int position) {
                    final MarqueeTextView textView = (MarqueeTextView) holder.findView(R.id.text);
                    textView.setText(item.getText());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedReportType = item.getText();
                            selectedId = item.getValue();
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置事件搜索内容
     *
     * @param content 返回的结果集
     */
    public void setEventTypes(List<EventType> content) {
        // The list is stored by reference, not copied. A later search reads whatever the list
        // holds at that time.
        eventTypes = content;
    }

    @Override
    public void onBackPressed() {
        // Gathers the texts of every grandchild found under a top-level type whose text is "政法类"
        // and a child of it whose text is "矛盾纠纷". For example, with that path holding
        // grandchildren [A, B] and selectedReportType "B", the loop below sets flag to "no".
        List<String> tcmjTypes = new ArrayList<>();
        if (eventTypes.size() > 0) {
            for (int i = 0; i < eventTypes.size(); i++) {
                if (eventTypes.get(i).getText().equals("政法类")) {
                    for (int j = 0; j < eventTypes.get(i).getChildren().size(); j++) {
                        if (eventTypes.get(i).getChildren().get(j).getText().equals("矛盾纠纷")) {
                            for (int k = 0; k < eventTypes.get(i).getChildren().get(j).getChildren().size(); k++) {
                                tcmjTypes.add(eventTypes.get(i).getChildren().get(j).getChildren().get(k).getText());
                            }
                        }
                    }
                }
            }
        }
        // flag is only ever set here, to "no", and the method does not clear it when nothing
        // matches.
        if (tcmjTypes.size() > 0) {
            for (int i = 0; i < tcmjTypes.size(); i++) {
                if (selectedReportType.equals(tcmjTypes.get(i).toString())) {
                    flag = "no";
                    break;
                }
            }
        }

        // 将选择的事件类型返回
        Intent intent = new Intent();
        intent.putExtra("id", selectedId);
        intent.putExtra("reportType", selectedReportType);
        intent.putExtra("flag", flag);
        intent.putExtra("outType", outType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 执行搜索
     *
     * @param search 搜索内容
     */
    private void performSearch(String search) {
        // Search mode swaps the history panels for the column layout. Columns two and three start
        // hidden and are shown below only if they get data.
        historyLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        popLayout.setVisibility(View.VISIBLE);
        reportList2.setVisibility(View.GONE);
        reportList3.setVisibility(View.GONE);
        // Fresh lists mean the adapters built at the end of this method bind to new data, not to
        // the lists of an earlier search.
        searchResults = new ArrayList<EventType>();
        items1 = new ArrayList<>();
        items2 = new ArrayList<>();
        items3 = new ArrayList<>();
        if (eventTypes != null && !eventTypes.isEmpty()) {
            for (EventType item : eventTypes) {
                // A level-one item whose text contains the keyword is kept whole, with all its
                // children. Otherwise its children are checked: a matching child is kept whole,
                // and a non-matching child survives only as a copy holding its matching
                // grandchildren. The contains test is case-sensitive.
                if (!TextUtils.isEmpty(item.getText()) && item.getText().contains(search)) {
                    searchResults.add(item);
                } else if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                    List<EventType.Children> subChild = new ArrayList<>();
                    for (EventType.Children child : item.getChildren()) {
                        if (!TextUtils.isEmpty(child.getText()) && child.getText().contains(search)) {
                            subChild.add(child);
                        } else if (child.getChildren() != null && !child.getChildren().isEmpty()) {
                            List<EventType.Children> subSubChild = new ArrayList<>();
                            for (EventType.Children rChild : child.getChildren()) {
                                if (!TextUtils.isEmpty(rChild.getText()) && rChild.getText().contains(search)) {
                                    subSubChild.add(rChild);
                                }
                            }
                            if (!subSubChild.isEmpty()) {
                                // For keyword "X", a parent "A" with children "B" (grandchildren
                                // "X1", "C") and "XB" becomes a copy of A holding a copy of B with
                                // [X1], plus XB itself.
                                EventType.Children subType = new EventType.Children();
                                subType.setText(child.getText());
                                subType.setValue(child.getValue());
                                subType.setChildren(subSubChild);
                                subChild.add(subType);
                            }
                        }
                    }
                    if (!subChild.isEmpty()) {
                        // The copy keeps the parent's text and value, so value matching in the
                        // click handlers still finds it.
                        EventType type = new EventType();
                        type.setText(item.getText());
                        type.setValue(item.getValue());
                        type.setChildren(subChild);
                        searchResults.add(type);
                    }
                }
            }
        }
        // searchResults was just reassigned to a new list, so only the empty case applies here.
        // With no results the columns still get adapters, bound to empty lists.
        if (searchResults == null || searchResults.size() <= 0) {
            // 无关键字搜索数据
            emptyView.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            for (EventType subResult : searchResults) {
                EventTypeItem item = new EventTypeItem();
                item.setValue(subResult.getValue());
                item.setText(subResult.getText());
                items1.add(item);
            }
            // The first result is preselected: its value goes into selectedTypeValue, column two
            // gets its children and column three gets its first child's children. This matches
            // onBindViewHolder highlighting position 0 in each column.
            selectedTypeValue = items1.get(0).getValue();
            if (searchResults.get(0).getChildren() != null && searchResults.get(0).getChildren().size() > 0) {
                // 设置二级数据
                for (EventType.Children child : searchResults.get(0).getChildren()) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(child.getValue());
                    item.setText(child.getText());
                    items2.add(item);
                }
            }
            if (searchResults.get(0).getChildren() != null && searchResults.get(0).getChildren().size() > 0 && searchResults.get(0).getChildren().get(0).getChildren() != null && searchResults.get(0).getChildren().get(0).getChildren().size() > 0) {
                for (EventType.Children child : searchResults.get(0).getChildren().get(0).getChildren()) {
                    EventTypeItem item = new EventTypeItem();
                    item.setValue(child.getValue());
                    item.setText(child.getText());
                    items3.add(item);
                }
            }
        }
        if (items2.size() > 0) {
            reportList2.setVisibility(View.VISIBLE);
            // Level-two clicks index searchResults through this string, so it must point at result
            // 0 until a level-one row is clicked.
            selectedPosition ="0";
        }
        if (items3.size() > 0) {
            reportList3.setVisibility(View.VISIBLE);
        }
        // The adapters are created after the lists are filled. The listeners read the activity
        // fields when they run, so they see later changes to them.
        reportList1.setAdapter(typeAdapter1 = new EventTypeAdapter(this, items1));
        // 显示第一页数据
        typeAdapter1.setOnItemClickListener(new EventTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {

                selectedPosition ="";
                // Cleared and then set from the clicked row's adapter position, which is also its
                // index in searchResults.
                int position = reportList1.getChildAdapterPosition(v);
                selectedPosition =position+"";
                TextView tv = (TextView) v.findViewById(R.id.tv_value);
                selectedTypeValue = tv.getTag().toString();
                // Picks a tentative id and text: the first grandchild, else the first child, else
                // the row itself. The clicked row's own tag and text overwrite them near the end
                // of this handler.
                if (searchResults.get(position).getChildren() != null && searchResults.get(position).getChildren().size() > 0) {
                    if (searchResults.get(position).getChildren().get(0).getChildren() != null && searchResults.get(position).getChildren().get(0).getChildren().size() > 0) {
                        selectedId = searchResults.get(position).getChildren().get(0).getChildren().get(0).getValue();
                        selectedReportType = searchResults.get(position).getChildren().get(0).getChildren().get(0).getText();
                        leafSelected = false;
                    } else {
                        selectedId = searchResults.get(position).getChildren().get(0).getValue();
                        selectedReportType = searchResults.get(position).getChildren().get(0).getText();
                        leafSelected = true;
                    }
                } else {
                    selectedReportType = tv.getText().toString();
                    selectedId = selectedTypeValue;
                    leafSelected = true;
                }

                // Both deeper lists are emptied in place. After a level-one click column three
                // stays empty and hidden until a level-two row is clicked.
                items2.clear();
                items3.clear();

                // Finds the result whose value equals selectedTypeValue and has children, copies
                // its children into items2, and stops. leafSelected ends false when such a result
                // is found and true otherwise; for example, a row with two children gives items2
                // two entries and leafSelected false.
                if (searchResults != null && searchResults.size() > 0) {
                    for (EventType result : searchResults) {
                        if (result.getChildren() != null && result.getChildren().size() > 0
                                && selectedTypeValue.equals(result.getValue())) {
                            leafSelected = false;
                            for (EventType.Children child : result.getChildren()) {
                                EventTypeItem item = new EventTypeItem();
                                item.setValue(child.getValue());
                                item.setText(child.getText());
                                items2.add(item);
                            }
                            break;
                        }
                        leafSelected = true;
                    }
                }
                // Only the row views currently attached to the RecyclerView are reset to white
                // before the clicked row is highlighted.
                for (int i = 0; i < reportList1.getChildCount(); i++) {
                    reportList1.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView mTv = (TextView) reportList1.getChildAt(i).findViewById(R.id.tv_value);
                    mTv.setBackgroundColor(Color.WHITE);
                    mTv.setTextColor(getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i < reportList2.getChildCount(); i++) {
                    reportList2.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView mTv = (TextView) reportList2.getChildAt(i).findViewById(R.id.tv_value);
                    mTv.setBackgroundColor(Color.WHITE);
                    mTv.setTextColor(getResources().getColor(R.color.text_666));
                }

                v.setBackgroundColor(Color.parseColor("#ebedef"));
                tv.setBackgroundColor(Color.parseColor("#ebedef"));
                tv.setTextColor(getResources().getColor(R.color.text_333));
                // Both adapters share the lists edited above, so notifying them is enough to
                // redraw columns two and three.
                typeAdapter2.notifyDataSetChanged();
                typeAdapter3.notifyDataSetChanged();
                // The value stored as the row's tag in onBindViewHolder becomes the returned id,
                // together with the row's text.
                selectedId = tv.getTag().toString();
                selectedReportType = tv.getText().toString();
                if (items2.size() != 0) {
                    reportList2.setVisibility(View.VISIBLE);
                } else {
                    reportList2.setVisibility(View.GONE);
                }
                if (items3.size() != 0) {
                    reportList3.setVisibility(View.VISIBLE);
                } else {
                    reportList3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });
        reportList2.setAdapter(typeAdapter2 = new EventTypeAdapter(this, items2));// 设置事件上报第二层
        // 显示第二层数据
        typeAdapter2.setOnItemClickListener(new EventTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {

                // The child is located as searchResults[selectedPosition].children[position],
                // which relies on items2 having been built from that same result in the same
                // order.
                int position = reportList2.getChildAdapterPosition(v);
                TextView tv = (TextView) v.findViewById(R.id.tv_value);
                selectedSubTypeValue = tv.getTag().toString();

                // Tentatively picks the first grandchild when this child has any, else the child
                // itself; lines further down overwrite id and text with the clicked row's tag and
                // text.
                if (searchResults.get(Integer.parseInt(selectedPosition)).getChildren().get(position).getChildren() != null && searchResults.get(Integer.parseInt(selectedPosition)).getChildren().get(position).getChildren().size() > 0) {
                    selectedId = searchResults.get(Integer.parseInt(selectedPosition)).getChildren().get(position).getChildren().get(0).getValue();
                    selectedReportType = searchResults.get(Integer.parseInt(selectedPosition)).getChildren().get(position).getChildren().get(0).getText();
                    leafSelected = false;
                } else {
                    selectedReportType = tv.getText().toString();
                    selectedId = selectedSubTypeValue;
                    leafSelected = true;
                }

                items3.clear();

                // Finds the result matching selectedTypeValue, then the child matching
                // selectedSubTypeValue, and copies that child's grandchildren into items3.
                // leafSelected ends false only when such grandchildren exist, and true in every
                // other case.
                if (searchResults != null && searchResults.size() > 0) {
                    for (EventType result : searchResults) {
                        if (result.getChildren() != null && result.getChildren().size() > 0
                                && selectedTypeValue.equals(result.getValue())) {
                            leafSelected = false;
                            for (EventType.Children children : result.getChildren()) {
                                if (children.getChildren() != null && children.getChildren().size() > 0
                                        && selectedSubTypeValue.equals(children.getValue())) {
                                    leafSelected = false;
                                    for (EventType.Children grandson : children.getChildren()) {
                                        EventTypeItem item = new EventTypeItem();
                                        item.setValue(grandson.getValue());
                                        item.setText(grandson.getText());
                                        items3.add(item);
                                    }
                                    break;
                                }
                                leafSelected = true;
                            }
                            break;
                        }
                        leafSelected = true;
                    }
                }
                // Column two's visible rows are reset because the highlight moves within it;
                // column three is reset too, since its content is about to change.
                for (int i = 0; i < reportList2.getChildCount(); i++) {
                    reportList2.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView valueTv = (TextView) reportList2.getChildAt(i).findViewById(R.id.tv_value);
                    valueTv.setBackgroundColor(Color.WHITE);
                    valueTv.setTextColor(getResources().getColor(R.color.text_666));
                }
                for (int i = 0; i < reportList3.getChildCount(); i++) {
                    reportList3.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView valueTv = (TextView) reportList3.getChildAt(i).findViewById(R.id.tv_value);
                    valueTv.setBackgroundColor(Color.WHITE);
                    valueTv.setTextColor(getResources().getColor(R.color.text_666));
                }

                v.setBackgroundColor(Color.parseColor("#ebedef"));
                tv.setBackgroundColor(Color.parseColor("#ebedef"));
                tv.setTextColor(getResources().getColor(R.color.text_333));
                typeAdapter3.notifyDataSetChanged();
                selectedId = tv.getTag().toString();
                selectedReportType = tv.getText().toString();
                // Column three is shown only when the clicked child has grandchildren, so a
                // childless pick leaves just two columns visible.
                if (items3.size() != 0) {
                    reportList3.setVisibility(View.VISIBLE);
                } else {
                    reportList3.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemLongClick(View v) {

            }
        });//显示第三层数据
        reportList3.setAdapter(typeAdapter3 = new EventTypeAdapter(this, items3));
        typeAdapter3.setOnItemClickListener(new EventTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                reportList3.getChildAdapterPosition(v);
                // Level three has no deeper level, so a click here only moves the highlight and
                // records the row as the final selection.
                TextView tv = (TextView) v.findViewById(R.id.tv_value);
                for (int i = 0; i < reportList3.getChildCount(); i++) {
                    reportList3.getChildAt(i).setBackgroundResource(R.color.white);
                    TextView mTv = (TextView) reportList3.getChildAt(i).findViewById(R.id.tv_value);
                    mTv.setBackgroundColor(Color.WHITE);
                    mTv.setTextColor(getResources().getColor(R.color.text_666));
                }
                v.setBackgroundColor(Color.parseColor("#ebedef"));
                tv.setTextColor(getResources().getColor(R.color.text_333));
                tv.setBackgroundColor(Color.parseColor("#ebedef"));
                selectedId = tv.getTag().toString();
                selectedReportType = tv.getText().toString();
                // Marks the selection as final, which lets the confirm button return it.
                leafSelected = true;
            }

            @Override
            public void onItemLongClick(View v) {
            }
        });


    }


    /**
     * 重新设置搜索页面
     */
    private void resetSearch() {
        // The lists are cleared in place, not replaced, so the adapters that still hold them
        // redraw as empty; the adapters are null before the first search, hence the checks.
        emptyView.setVisibility(View.GONE);
        if (items1 != null && items2 != null && items2 != null) {
            items1.clear();
            items2.clear();
            items3.clear();
        }
        reportList2.setVisibility(View.GONE);
        reportList3.setVisibility(View.GONE);
        if (typeAdapter1 != null) {
            typeAdapter1.notifyDataSetChanged();
        }
        if (typeAdapter2 != null) {
            typeAdapter2.notifyDataSetChanged();
        }
        if (typeAdapter3 != null) {
            typeAdapter3.notifyDataSetChanged();
        }
        // The history and common panels come back and the confirm button hides until the next
        // search with results.
        historyLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.VISIBLE);
        popLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate and passes this activity, together with a presenter class named by
        // string, to LifecycleDispatcher.registerActivity.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ReportSearchActivityPresenter");
    }

    /**
     * 适配器
     */
    static class EventTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
        /**
         * One adapter class serves all three columns. It holds its list by reference, and the
         * activity edits that list and calls notifyDataSetChanged to refresh the column.
         */
        private Context context;
        private List<EventTypeItem> items;//事件类型
        private OnItemClickListener listener = null;//监听事件

        class EventTypeViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public EventTypeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_value);
            }

        }//事件类型内部类

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View v);//自定义点击事件

            void onItemLongClick(View v);//长按事件
        }

        public EventTypeAdapter(Context context, List<EventTypeItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The adapter itself is each row's click listener; it passes the row view on, and the
            // activity's handler finds the position with getChildAdapterPosition.
            View v = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            final EventTypeViewHolder viewHolder = new EventTypeViewHolder(v);
            v.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EventTypeViewHolder itemHolder = (EventTypeViewHolder) holder;
            // The row shows the item's text and keeps its value as the view tag; the click
            // handlers read that tag as the id to return.
            itemHolder.titleView.setText(items.get(position).getText());
            itemHolder.titleView.setTag(items.get(position).getValue());
            // Row 0 is highlighted on bind to mark the first entry that performSearch preselects.
            if (position == 0) {
                itemHolder.titleView.setBackgroundColor(Color.parseColor("#ebedef"));
                itemHolder.titleView.setTextColor(0xff333333);
            }

        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Clicks are dropped until setOnItemClickListener has been called; performSearch
                // sets it right after creating each adapter.
                listener.onItemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v);
            }
            return false;
        }

    }
}
