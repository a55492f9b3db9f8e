/*
 * Shows a two-level picker: one list of check groups and a second list with the sub items of the
 * chosen group, then returns the chosen sub item to the caller. showCheckItems loads the data and
 * creates one ItemAdapter per list on its first call. The adapters hold the activity's own
 * firstItems and secondItems lists, so the click handlers refill those lists in place and call
 * notifyDataSetChanged. A click in the first list swaps the second list's rows and clears
 * hasSelection. A click in the second list records selectedId and selectedName and sets
 * hasSelection, and the confirm button returns name, id and main only after that.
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
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.grid.bean.response.PeopleItem;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeActivity extends BaseActivity {

    private RecyclerView firstListView;
    private RecyclerView secondListView;
    private LinearLayoutManager firstLayoutManager;
    private LinearLayoutManager secondLayoutManager;
    /**
     * These are the backing lists of the two adapters, which keep these same references. They must
     * be cleared and refilled, not reassigned, or notifyDataSetChanged would keep showing the old
     * rows.
     */
    private ArrayList<PeopleItem> firstItems;
    private List<PeopleItem> secondItems;
    private ItemAdapter firstAdapter;
    private ItemAdapter secondAdapter;
    /**
     * Holds the text of the group row last clicked in the first list, or of the first group right
     * after loading. It is returned as the "main" extra.
     */
    private String mainText = "";
    /**
     * Holds the code tag of the last clicked second-list row; it is null when that row has no
     * value.
     */
    private String subId = "";
    private String selectedId = "";//选中项的id
    private String selectedName = "";
    /**
     * Only a second-list click sets this, and any first-list click clears it. The confirm button
     * returns a result only while it is true.
     */
    private boolean hasSelection=false;
    /**
     * Holds the last non-empty list passed to showCheckItems. First-list row positions index into
     * it, because firstItems is built from it one row per group in the same order.
     */
    private List<CheckItems> currentCheckItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_choose);
        initHead();
        // initView must run before showCheckItems, which uses the views and lists it creates.
        initView();
    }

    @Override
    protected void initHead() {
        this.getCenterTextView().setText("排查类型");
        this.getCenterTextView().setTextColor(Color.WHITE);

        Button okButton = this.getRightButton1();
        okButton.setText("确定");
        okButton.setTextColor(Color.WHITE);
        okButton.setBackgroundColor(Color.TRANSPARENT);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: groups A{a1,a2} and B{} are loaded. Clicking B leaves this false, so a
                // toast is shown. Clicking A and then a2 sets it true and returns name a2, a2's
                // code and main A.
                if (hasSelection) {
                    Intent intent = new Intent(context, ScreenAddActivityNew.class);
                    intent.putExtra("name", selectedName);
                    intent.putExtra("id", selectedId);
                    intent.putExtra("main",mainText);
                    // The caller reads name, id and main from the extras of this result intent.
                    ScreenTypeActivity.this.setResult(RESULT_OK,intent);
                    ScreenTypeActivity.this.finish();
                }else {
                    ToastUtil2.showToast(context,"请选择下一层");
                }

            }
        });
    }

    @Override
    protected void initView() {
        // No adapters are set here; showCheckItems creates them on its first call.
        firstListView = (RecyclerView) this.findViewById(R.id.report_list1);
        secondListView = (RecyclerView) this.findViewById(R.id.report_list2);
        firstListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        secondListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        firstLayoutManager = new LinearLayoutManager(this);
        secondLayoutManager = new LinearLayoutManager(this);
        firstListView.setLayoutManager(firstLayoutManager);
        secondListView.setLayoutManager(secondLayoutManager);
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
    }


    /**
     * Fills the first list with the check items and the second list with the sub items of the first one.
     */
    public void showCheckItems(final List<CheckItems> checkItems) {
        // A null or empty list leaves both lists, currentCheckItems and mainText as they were. The
        // adapters are still created below if they do not exist yet.
        if (checkItems != null && checkItems.size() > 0) {
            firstItems.clear();
            secondItems.clear();
            currentCheckItems = checkItems;
            for (CheckItems it : checkItems) {
                PeopleItem pi = new PeopleItem();
                pi.setText(it.getText());
                firstItems.add(pi);
            }
            // The second list starts with the first group's sub items. Each one stores its code as
            // value, so onBindViewHolder puts that code in the row's tag.
            if (checkItems.get(0).getItems() != null && checkItems.get(0).getItems().size() > 0) {
                for (CheckItems.ItemsBean tt : checkItems.get(0).getItems()) {
                    PeopleItem person = new PeopleItem();
                    person.setValue(tt.getCode());
                    person.setText(tt.getText());
                    secondItems.add(person);
                }
            }
        }
        secondListView.setVisibility(View.VISIBLE);
        if (checkItems != null && checkItems.size() > 0) {
            // This keeps mainText in step with the sub items shown at start, which belong to the
            // first group.
            mainText = checkItems.get(0).getText();
        }
        // Adapters and their listeners are created only once. Later calls just refresh them,
        // because they keep pointing at firstItems and secondItems.
        if (firstAdapter == null) {
            firstAdapter = new ItemAdapter(this, firstItems);
            firstListView.setAdapter(firstAdapter);
            firstAdapter.setListener(new ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // This position indexes currentCheckItems directly, which works because the
                    // first list has one row per group in the same order.
                    int pos = firstListView.getChildAdapterPosition(v);
                    final List<CheckItems> checkItems = currentCheckItems;
                    TextView firstText = (TextView) v.findViewById(R.id.tv_value);
                    // This picks the group's first sub item as the default id and name.
                    // hasSelection is cleared, so it does not count as a confirmed choice.
                    hasSelection=false;
                    // With no sub items only selectedName changes, so selectedId keeps whatever
                    // value it had before.
                    if (checkItems.get(pos).getItems()!=null&&checkItems.get(pos).getItems().size()>0){
                        selectedId=checkItems.get(pos).getItems().get(0).getCode();
                        selectedName=checkItems.get(pos).getItems().get(0).getText();
                    }else {
                        selectedName=firstText.getText().toString();
                    }

                    secondItems.clear();
                    if (checkItems != null && checkItems.size() > 0) {
                        for (CheckItems item : checkItems) {
                            // Rows are matched to groups by text, not by position. The first group
                            // with equal text and at least one sub item fills the list, so a group
                            // with no sub items leaves it empty.
                            if (item.getItems() != null && item.getItems().size() > 0 && firstText.getText().toString().equals(item.getText())) {
                                for (CheckItems.ItemsBean tt : item.getItems()) {
                                    PeopleItem person = new PeopleItem();
                                    person.setValue(tt.getCode());
                                    person.setText(tt.getText());
                                    secondItems.add(person);
                                }
                                break;
                            }
                        }
                    }
                    // Only rows currently attached as children of each list are reset to white
                    // with grey text. Then the clicked row is highlighted.
                    for (int i = 0; i < firstListView.getChildCount(); i++) {
                        firstListView.getChildAt(i).setBackgroundResource(R.color.white);
                        ((TextView) firstListView.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                    }
                    for (int i = 0; i < secondListView.getChildCount(); i++) {
                        secondListView.getChildAt(i).setBackgroundResource(R.color.white);
                        ((TextView) secondListView.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                    }
                    v.setBackgroundColor(Color.parseColor("#ebedef"));
                    firstText.setTextColor(getResources().getColor(R.color.text_333));
                    // secondAdapter exists here because both adapters are created in the same
                    // showCheckItems call, before any row click can arrive.
                    secondAdapter.notifyDataSetChanged();
                    mainText = firstText.getText().toString();
                    // Example: clicking group B with no sub items empties secondItems, so the
                    // second list is hidden until a group with sub items is clicked.
                    if (secondItems.size() != 0) {
                        secondListView.setVisibility(View.VISIBLE);
                    } else {
                        secondListView.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onItemLongClick(View v) {
                }
            });
        } else {
            firstAdapter.notifyDataSetChanged();
        }
        if (secondAdapter == null) {
            secondAdapter = new ItemAdapter(this, secondItems);
            secondListView.setAdapter(secondAdapter);
            secondAdapter.setListener(new ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    int pos = secondListView.getChildAdapterPosition(v);
                    TextView secondText = (TextView) v.findViewById(R.id.tv_value);
                    // The tag is the sub item's code, set in onBindViewHolder.
                    subId = secondText.getTag() == null ? null : secondText.getTag().toString();
                    for (int i = 0; i < secondListView.getChildCount(); i++) {
                        secondListView.getChildAt(i).setBackgroundResource(R.color.white);
                        ((TextView) secondListView.getChildAt(i).findViewById(R.id.tv_value)).setTextColor(getResources().getColor(R.color.text_666));
                    }
                    v.setBackgroundColor(Color.parseColor("#ebedef"));
                    secondText.setTextColor(getResources().getColor(R.color.text_333));
                    selectedId=secondText.getTag() == null ? null : secondText.getTag().toString();
                    selectedName=secondText.getText().toString();
                    // This is the only place hasSelection becomes true, which enables the confirm
                    // button's result.
                    hasSelection=true;
                }
                @Override
                public void onItemLongClick(View v) {
                }
            });
        } else {
            secondAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with LifecycleDispatcher under the presenter class name as soon
        // as the base context is attached, which is before onCreate runs.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenTypeActivityPresenter");
    }

    /**
     * Row adapter shared by both lists. It binds each PeopleItem's text to tv_value and its value
     * to that view's tag. Row clicks go to a single listener together with the clicked row view,
     * from which the callers read position, text and tag.
     */
    static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        private OnItemClickListener listener = null;
        private Context context;
        private List<PeopleItem> items;

        public ItemAdapter(Context context, List<PeopleItem> items) {
            this.context = context;
            this.items = items;
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }
        public interface OnItemClickListener {
            void onItemClick(View v);
            void onItemLongClick(View v);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            ItemViewHolder holder = new ItemViewHolder(item);
            // The adapter itself listens on every row root, so onClick receives the row view that
            // getChildAdapterPosition expects.
            item.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder ih = (ItemViewHolder) holder;
            ih.valueView.setText(items.get(position).getText());
            // A row whose value is null has its tag cleared, so a recycled view does not keep
            // another row's tag.
            if (items.get(position).getValue() != null) {
                ih.valueView.setTag(items.get(position).getValue());
            } else {
                ih.valueView.setTag(null);
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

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
            // Returning false leaves the long click unconsumed.
            return false;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView valueView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Caches the tv_value view once per holder so binding does not look it up again.
                valueView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }

    }

}
