/*
 * Shows a three-column cascading picker of event types and returns the chosen entry to the caller.
 * attachBaseContext registers the activity with LifecycleDispatcher, and onCreate then looks up
 * the presenter and asks it to load types, either for the "hezhang" system or with an empty
 * argument. showEventTypes receives the tree, seeds each column from the first branch and wires
 * the click handlers. A click in one column rebuilds the next column's list from the shared
 * eventTypes tree and sets isEnable, which marks the selection as a leaf. onBackPressed is reached
 * from the back key, the navigation icon or the confirm button, and it puts the selection into the
 * result only while isEnable is true.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventType;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.presenter.activity.ReportTypeActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报类型/选择事件类型
 */
public class ReportTypeActivity extends BaseActivity {
    private RecyclerView firstList;
    private RecyclerView secondList;
    private RecyclerView thirdList;
    private LinearLayoutManager firstLayoutManager;
    private LinearLayoutManager secondLayoutManager;
    private LinearLayoutManager thirdLayoutManager;
    private EventTypeAdapter firstAdapter;
    private EventTypeAdapter secondAdapter;
    private EventTypeAdapter thirdAdapter;
    /**
     * Backing lists shared by reference with the three adapters. Click handlers clear and refill
     * secondItems and thirdItems in place and then notify, so these instances must not be replaced
     * after the adapters exist.
     */
    private List<EventTypeItem> firstItems;
    private List<EventTypeItem> secondItems;
    private List<EventTypeItem> thirdItems;
    /**
     * Value of the chosen level-one entry. The level-two handler matches it against eventTypes to
     * find which type's children it is looking at.
     */
    private String selectedLevel1Value = "";
    /**
     * Value of the chosen level-two entry, matched against children values to find the level-three
     * list.
     */
    private String selectedLevel2Value = "";
    /**
     * Returned as the "id" and "reportType" extras. Every row click in any column overwrites both
     * with that row's tag and text.
     */
    private String selectedId = "";
    private String selectedReportType = "";
    /**
     * True when the current selection has no deeper level to pick. It starts false, gates the
     * result in onBackPressed and blocks the confirm button.
     */
    private boolean isEnable;
    /**
     * Full tree kept for the click handlers' lookups and for onBackPressed's search.
     */
    private List<EventType> eventTypes = new ArrayList<>();
    /**
     * Set to "no" in onBackPressed when the selected text is one of the level-three entries under
     * "政法类" and "矛盾纠纷"; otherwise it is returned empty.
     */
    private String flag = "";
    /**
     * The "flag" extra of the launching intent; it is null when the extra is absent.
     */
    private String entryFlag = "";
    /**
     * Text of the last clicked level-one row, returned as "outType". Only the level-one handler
     * sets it, so it stays empty if no level-one row was clicked.
     */
    private String outType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHead and initView look up its views.
        setContentView(R.layout.activity_report_type);
        initHead();
        initView();

        if (getIntent() != null) {
            entryFlag = getIntent().getStringExtra("flag");
        }
        // The null check comes first because getStringExtra yields null when the caller passed no
        // "flag".
        if (entryFlag != null && entryFlag.equals("hezhang")) {
            //获取事件类型
            ReportTypeActivityPresenter reportTypeActivityPresenter = (ReportTypeActivityPresenter) LifecycleDispatcher.findHandler(this);
            if (reportTypeActivityPresenter != null) {
                reportTypeActivityPresenter.loadEventTypesForSystem("hezhang");
            }

        } else {
            //获取事件类型
            ReportTypeActivityPresenter reportTypeActivityPresenter = (ReportTypeActivityPresenter) LifecycleDispatcher.findHandler(this);
            if (reportTypeActivityPresenter != null) {
                reportTypeActivityPresenter.loadEventTypesForSystem("");
            }
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件类型");
        getCenterTextView().setTextColor(Color.WHITE);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a leaf selected, onBackPressed sets the result and finishes. Otherwise the
                // activity closes without setting a result, so the caller gets Android's default
                // cancelled outcome.
                if (isEnable) {
                    onBackPressed();
                    finish();
                } else {
                    finish();
                }

            }
        });
        Button rightButton1 = getRightButton1();
        rightButton1.setText("确定");
        rightButton1.setTextColor(Color.WHITE);
        rightButton1.setBackgroundColor(Color.TRANSPARENT);
        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only succeeds on a leaf; otherwise a toast asks the user to pick the
                // next level.
                if (isEnable) {
                    onBackPressed();
                    finish();
                } else {
                    ToastUtil2.showToast(context, "请选择下一层");
                }

            }
        });
    }

    @Override
    protected void initView() {

        firstList = (RecyclerView) findViewById(R.id.report_list1);
        secondList = (RecyclerView) findViewById(R.id.report_list2);
        thirdList = (RecyclerView) findViewById(R.id.report_list3);
        // Each column gets its own divider and LinearLayoutManager, since a RecyclerView shows no
        // rows without a layout manager.
        firstList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        secondList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        thirdList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        firstLayoutManager = new LinearLayoutManager(this);
        secondLayoutManager = new LinearLayoutManager(this);
        thirdLayoutManager = new LinearLayoutManager(this);
        firstList.setLayoutManager(firstLayoutManager);
        secondList.setLayoutManager(secondLayoutManager);
        thirdList.setLayoutManager(thirdLayoutManager);
        // The lists start empty here and are filled and handed to the adapters by showEventTypes.
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        thirdItems = new ArrayList<>();


    }

    /**
     * Fills the columns from the loaded tree: every top-level type goes into the first column, the
     * first type's children go into the second, and that first child's children go into the third.
     * It then creates each adapter with its click logic, or only refreshes the adapters if they
     * already exist.
     */
    public void showEventTypes(final List<EventType> types) {
        eventTypes = types;
        if (types != null && types.size() > 0) {
            for (EventType eventType : types) {
                EventTypeItem itemBean = new EventTypeItem();
                itemBean.setValue(eventType.getValue());
                itemBean.setText(eventType.getText());
                firstItems.add(itemBean);
            }
            // Preselecting the first value keeps selectedLevel1Value in step with the second
            // column, which is seeded from types.get(0). A level-two click made before any
            // level-one click relies on this to find its parent type.
            selectedLevel1Value = firstItems.get(0).getValue();
            if (types.get(0).getChildren() != null && types.get(0).getChildren().size() > 0) {
                for (EventType.Children children : types.get(0).getChildren()) {
                    EventTypeItem itemBean = new EventTypeItem();
                    itemBean.setValue(children.getValue());
                    itemBean.setText(children.getText());
                    secondItems.add(itemBean);
                }
            }
            // The third column is seeded only when the first type has children and its first child
            // has children too.
            if (types.get(0).getChildren() != null && types.get(0).getChildren().size() > 0
                    && types.get(0).getChildren().get(0).getChildren() != null && types.get(0).getChildren().get(0).getChildren().size() > 0) {
                for (EventType.Children children : types.get(0).getChildren().get(0).getChildren()) {
                    EventTypeItem itemBean = new EventTypeItem();
                    itemBean.setValue(children.getValue());
                    itemBean.setText(children.getText());
                    thirdItems.add(itemBean);
                }
            }
        }

        // Adapters and their listeners are built only on the first call; later calls just notify
        // on the shared lists.
        if (firstAdapter == null) {
            firstAdapter = new EventTypeAdapter(ReportTypeActivity.this, firstItems);
            firstList.setAdapter(firstAdapter);
            firstAdapter.setOnItemClickListener(new EventTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    int position = firstList.getChildAdapterPosition(view);
                    final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                    // The tag holds the item value set in onBindViewHolder, while the visible text
                    // is the label.
                    selectedLevel1Value = tvValue.getTag().toString();

                    outType = tvValue.getText().toString();

                    // Picks id, text and isEnable from the first child or grandchild of the
                    // clicked type, but the steps below overwrite all three.
                    if (types.get(position).getChildren() != null && types.get(position).getChildren().size() > 0) {//如果有二级

                        if (types.get(position).getChildren().get(0).getChildren() != null && types.get(position).getChildren().get(0).getChildren().size() > 0) {//如果有三级
                            selectedId = types.get(position).getChildren().get(0).getChildren().get(0).getValue();
                            selectedReportType = types.get(position).getChildren().get(0).getChildren().get(0).getText();
                            isEnable = false;
                        } else {
                            selectedId = types.get(position).getChildren().get(0).getValue();
                            selectedReportType = types.get(position).getChildren().get(0).getText();
                            isEnable = true;
                        }
                    } else {//如果没有二级
                        selectedReportType = tvValue.getText().toString();
                        selectedId = selectedLevel1Value;
                        isEnable = true;
                    }

                    secondItems.clear();
                    thirdItems.clear();
                    // The label on the if lets break leave both the if and the for. Each type
                    // without a match sets isEnable true. The matching type with children sets it
                    // false, fills secondItems and stops. Example: A has children and B has none.
                    // Clicking B runs A (true) then B (true) and ends true. Clicking A matches at
                    // once and ends false.
                    outloop:
                    if (types != null && types.size() > 0) {
                        for (EventType eventType :
                                types) {
                            if (eventType.getChildren() != null && eventType.getChildren().size() > 0) {//一级下有二级
                                if (selectedLevel1Value.equals(eventType.getValue())) {
                                    //一级下有对应的二级，不可提交
                                    isEnable = false;
                                    for (EventType.Children children : eventType.getChildren()) {
                                        EventTypeItem itemBean = new EventTypeItem();
                                        itemBean.setValue(children.getValue());
                                        itemBean.setText(children.getText());
                                        secondItems.add(itemBean);
                                    }
                                    break outloop;

                                } else {
                                    //一级下无对应的二级,可提交
                                    isEnable = true;

                                }
                            } else {//一级下无二级,可提交
                                isEnable = true;
                            }
                        }
                    }

                    // Only rows currently attached to each list are reset to white with text_666
                    // before the clicked row is highlighted.
                    for (int i = 0; i < firstList.getChildCount(); i++) {
                        firstList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = (TextView) firstList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                    for (int i = 0; i < secondList.getChildCount(); i++) {
                        secondList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = (TextView) secondList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                    view.setBackgroundColor(Color.parseColor("#ebedef"));
                    tvValue.setTextColor(getResources().getColor(R.color.text_333));
                    // Both adapters must be notified because their lists were cleared and refilled
                    // above.
                    secondAdapter.notifyDataSetChanged();
                    thirdAdapter.notifyDataSetChanged();
                    // The third column is hidden because its entries belonged to the previous
                    // level-two choice and were cleared.
                    thirdList.setVisibility(View.GONE);
                    // Makes the clicked level-one row itself the selection until a deeper row is
                    // clicked.
                    selectedId = tvValue.getTag().toString();
                    selectedReportType = tvValue.getText().toString();

                    // The second column is shown only when the clicked type had children to fill
                    // it.
                    if (secondItems.size() != 0) {
                        secondList.setVisibility(View.VISIBLE);
                    } else {
                        secondList.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
        } else {
            firstAdapter.notifyDataSetChanged();
        }

        if (secondAdapter == null) {
            secondAdapter = new EventTypeAdapter(ReportTypeActivity.this, secondItems);
            secondList.setAdapter(secondAdapter);
            secondAdapter.setOnItemClickListener(new EventTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // position is an index within the second column.
                    int position = secondList.getChildAdapterPosition(view);
                    final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                    selectedLevel2Value = tvValue.getTag().toString();

                    // Any exception from this lookup chain, such as a null child list or an index
                    // out of range, is caught and treated as a leaf. The loop below recomputes
                    // isEnable anyway.
                    try {
                        if (types.get(position).getChildren().get(0).getChildren() != null && types.get(position).getChildren().get(0).getChildren().size() > 0) {//如果有三级
                            selectedId = types.get(position).getChildren().get(0).getChildren().get(0).getValue();
                            selectedReportType = types.get(position).getChildren().get(0).getChildren().get(0).getText();
                            isEnable = false;
                        } else {
                            selectedReportType = tvValue.getText().toString();
                            selectedId = selectedLevel2Value;
                            isEnable = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isEnable = true;
                    }

                    thirdItems.clear();
                    // Finds the level-one type matching selectedLevel1Value, then scans its
                    // children. A child that matches selectedLevel2Value and has children fills
                    // thirdItems, leaves isEnable false and stops. Each other child sets it true.
                    // Example: children P (with children) and Q (without). Clicking Q ends true;
                    // clicking P ends false.
                    outloop:
                    if (types != null && types.size() > 0) {
                        for (EventType eventType :
                                types) {
                            if (eventType.getChildren() != null && eventType.getChildren().size() > 0) {//一级下有二级
                                if (selectedLevel1Value.equals(eventType.getValue())) {
                                    //一级下有对应的二级，不可提交
                                    isEnable = false;
                                    for (EventType.Children children : eventType.getChildren()) {
                                        if (children.getChildren() != null && children.getChildren().size() > 0) {//二级下有三级
                                            if (selectedLevel2Value.equals(children.getValue())) {
                                                //二级下有对应的三级，不可提交
                                                isEnable = false;
                                                for (EventType.Children children1 : children.getChildren()) {
                                                    EventTypeItem itemBean = new EventTypeItem();
                                                    itemBean.setValue(children1.getValue());
                                                    itemBean.setText(children1.getText());
                                                    thirdItems.add(itemBean);
                                                }
                                                break outloop;

                                            } else {
                                                //二级下无对应的三级,可提交
                                                isEnable = true;

                                            }
                                        } else {//二级下无三级
                                            isEnable = true;
                                        }
                                    }
                                    // Stops after the matching level-one type, whether or not a
                                    // level-two match filled thirdItems.
                                    break outloop;
                                } else {
                                    //一级下无对应的二级,可提交
                                    isEnable = true;
                                }
                            } else {//一级下无二级,可提交
                                isEnable = true;
                            }
                        }
                    }

                    // Resets the attached rows of the second and third columns; the third must be
                    // reset too, since its contents change.
                    for (int i = 0; i < secondList.getChildCount(); i++) {
                        secondList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = (TextView) secondList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }

                    for (int i = 0; i < thirdList.getChildCount(); i++) {
                        thirdList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = (TextView) thirdList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }

                    view.setBackgroundColor(Color.parseColor("#ebedef"));
                    tvValue.setTextColor(getResources().getColor(R.color.text_333));
                    thirdAdapter.notifyDataSetChanged();
                    // Makes the clicked level-two row the selection until a level-three row is
                    // clicked.
                    selectedId = tvValue.getTag().toString();
                    selectedReportType = tvValue.getText().toString();

                    // The third column is shown only when the chosen level-two entry had children.
                    if (thirdItems.size() != 0) {
                        thirdList.setVisibility(View.VISIBLE);
                    } else {
                        thirdList.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
        } else {
            secondAdapter.notifyDataSetChanged();
        }

        if (thirdAdapter == null) {
            thirdAdapter = new EventTypeAdapter(ReportTypeActivity.this, thirdItems);
            thirdList.setAdapter(thirdAdapter);
            thirdAdapter.setOnItemClickListener(new EventTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    int position = thirdList.getChildAdapterPosition(view);
                    final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
                    for (int i = 0; i < thirdList.getChildCount(); i++) {
                        thirdList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = (TextView) thirdList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                    view.setBackgroundColor(Color.parseColor("#ebedef"));
                    tvValue.setTextColor(getResources().getColor(R.color.text_333));
                    // A level-three entry has no deeper level, so selecting it always makes the
                    // result returnable.
                    selectedId = tvValue.getTag().toString();
                    selectedReportType = tvValue.getText().toString();
                    isEnable = true;
                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
        } else {
            thirdAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Collects the display texts of the level-three entries under the level-one "政法类" and the
        // level-two "矛盾纠纷", matching both by text, not by value.
        List<String> list = new ArrayList<>();
        if (eventTypes.size() > 0) {
            for (int i = 0; i < eventTypes.size(); i++) {
                if (eventTypes.get(i).getText().equals("政法类")) {
                    for (int j = 0; j < eventTypes.get(i).getChildren().size(); j++) {
                        if (eventTypes.get(i).getChildren().get(j).getText().equals("矛盾纠纷")) {
                            for (int k = 0; k < eventTypes.get(i).getChildren().get(j).getChildren().size(); k++) {
                                list.add(eventTypes.get(i).getChildren().get(j).getChildren().get(k).getText());
                            }
                        }
                    }
                }
            }
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The match is by display text, so a same-named entry elsewhere in the tree also
                // sets the flag.
                if (selectedReportType.equals(list.get(i).toString())) {
                    flag = "no";
                    break;
                }
            }
        }
        // Without a leaf selected no result is set, but the activity still finishes.
        if (isEnable) {
            Intent intent = new Intent();
            intent.putExtra("id", selectedId);
            intent.putExtra("reportType", selectedReportType);
            intent.putExtra("flag", flag);
            intent.putExtra("outType", outType);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so this registration is in place when onCreate
        // calls findHandler.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ReportTypeActivityPresenter");
    }

    /**
     * Lists EventTypeItem rows for one column and forwards row clicks to a single listener
     * supplied by the activity.
     */
    static class EventTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
        private Context context;

        private List<EventTypeItem> items;

        /**
         * Keeps the caller's list itself, so the activity's in-place changes followed by
         * notifyDataSetChanged update the rows.
         */
        public EventTypeAdapter(Context context, List<EventTypeItem> items) {
            this.context = context;
            this.items = items;
        }


        public interface OnItemClickListener {
            void onItemClick(View view);

            void onItemLongClick(View view);
        }

        /**
         * Stays null until setOnItemClickListener is called; until then clicks are ignored.
         */
        private OnItemClickListener listener = null;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            EventTypeViewHolder viewHolder = new EventTypeViewHolder(view);
            // The adapter itself listens to every row. onClick receives the row view, and handlers
            // recover the position with getChildAdapterPosition.
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EventTypeViewHolder viewHolder = (EventTypeViewHolder) holder;
            viewHolder.valueTextView.setText(items.get(position).getText());
            // The value goes into the tag so click handlers can read it back with
            // getTag().toString().
            viewHolder.valueTextView.setTag(items.get(position).getValue());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class EventTypeViewHolder extends RecyclerView.ViewHolder {
            private TextView valueTextView;

            public EventTypeViewHolder(View itemView) {
                super(itemView);
                valueTextView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }


        /**
         * Forwards the clicked row view to the listener, if one is set.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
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
