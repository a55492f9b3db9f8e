/*
 * Shows a two-column picker in which the left RecyclerView lists top-level PeopleType entries and
 * the right lists the children of the entry that was tapped. The public loadTypes method fills
 * both backing item lists and keeps the raw type tree in loadedTypes. On its first call it builds
 * one ReportTypeAdapter and click listener per column, and on later calls it only refreshes them.
 * Clicks in either column update the shared firstValue, secondValue, selectedValue and
 * selectedText fields and repaint the visible rows. submitSelection passes selectedText to the
 * hosting PeopleChooseActivity. onViewCreated must run before loadTypes, because loadTypes uses
 * the lists and views created there.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleChooseActivity;
import com.elrerel.grid.bean.response.PeopleItem;
import com.elrerel.grid.bean.response.PeopleType;

import java.util.ArrayList;
import java.util.List;

public class PeopleChooseFragment extends BaseFragment {

    /**
     * The left column shows top-level types and the right column shows the children of the type
     * chosen on the left.
     */
    private RecyclerView firstList, secondList;
    private LinearLayoutManager firstLayoutManager, secondLayoutManager;
    private ReportTypeAdapter firstAdapter, secondAdapter;
    /**
     * The adapters hold these lists by reference, so they are changed in place with clear and add;
     * assigning a new list would leave an adapter showing the old one.
     */
    private List<PeopleItem> firstItems, secondItems;
    /**
     * Holds the raw type tree, added to on each non-empty loadTypes call. The first-column
     * listener indexes it by adapter position, so it has to stay in step with firstItems row for
     * row.
     */
    private final List<PeopleType> loadedTypes = new ArrayList<>();
    private PeopleChooseActivity activity;
    /**
     * Value of the chosen top-level type, which shownChild uses to find the type whose children
     * the right column shows. It is empty until loadTypes or a click sets it.
     */
    private String firstValue = "";
    private String secondValue = "";
    /**
     * The current pick; of these two fields, only selectedText is handed to the activity by
     * submitSelection.
     */
    private String selectedValue = "";
    private String selectedText = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_people_choose, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be PeopleChooseActivity; any other host fails here with a
        // ClassCastException.
        activity = (PeopleChooseActivity) getActivity();
        firstList = view.findViewById(R.id.report_list1);
        secondList = view.findViewById(R.id.report_list2);

        firstList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        secondList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        firstLayoutManager = new LinearLayoutManager(getContext());
        secondLayoutManager = new LinearLayoutManager(getContext());

        firstList.setLayoutManager(firstLayoutManager);
        secondList.setLayoutManager(secondLayoutManager);
        // The item lists are created only here, so loadTypes called before onViewCreated would hit
        // null lists.
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Registers this fragment with LifecycleDispatcher under the named presenter class as soon
        // as it attaches.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleChooseFragmentPresenter");
    }

    /**
     * Null or empty input skips filling but still makes sure both adapters exist. Rows are
     * appended rather than replaced: two calls with two types each leave four rows in the left
     * column.
     */
    public void loadTypes(List<PeopleType> types) {
        if (types != null && types.size() > 0) {
            for (PeopleType peopleType : types) {
                PeopleItem item = new PeopleItem();
                item.setValue(peopleType.getValue());
                item.setText(peopleType.getText());
                firstItems.add(item);
            }
            loadedTypes.addAll(types);
            // Takes row 0 of the whole left column, which comes from the earliest non-empty call,
            // while the right column below is filled from this call's first type.
            firstValue = firstItems.get(0).getValue();
            // Prefills the right column with the first type's children; secondItems is not cleared
            // here, so repeated calls append.
            if (types.get(0).getChildren() != null && types.get(0).getChildren().size() > 0) {
                for (PeopleType.Children child : types.get(0).getChildren()) {
                    PeopleItem item = new PeopleItem();
                    item.setValue(child.getValue());
                    item.setText(child.getText());
                    secondItems.add(item);
                }
            }

        }
        // Adapters and listeners are built on the first call only, and the listeners read every
        // type loaded so far. Later calls only notify.
        if (firstAdapter == null) {
            firstAdapter = new ReportTypeAdapter(getContext(), firstItems);
            firstList.setAdapter(firstAdapter);

            firstAdapter.setListener(new ReportTypeAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // The tapped row's position indexes the raw tree: with types [A, B] loaded,
                    // tapping row 1 reads B's children.
                    List<PeopleType> types = loadedTypes;
                    int position = firstList.getChildAdapterPosition(v);
                    TextView view = v.findViewById(R.id.tv_value);
                    // The tag holds the value bound in onBindViewHolder, so firstValue comes from
                    // the tapped row's data.
                    firstValue = view.getTag().toString();
                    // Descends to the first leaf of the tapped type. For A with children [A1 with
                    // child A1a], the pick is A1a; if A1 has no children it is A1; if A has none,
                    // it is the row itself.
                    if (types.get(position).getChildren() != null && types.get(position).getChildren().size() > 0) {
                        if (types.get(position).getChildren().get(0).getChildren() != null && types.get(position).getChildren().get(0).getChildren().size() > 0) {
                            selectedValue = types.get(position).getChildren().get(0).getChildren().get(0).getValue();
                            selectedText = types.get(position).getChildren().get(0).getChildren().get(0).getText();
                        } else {
                            selectedValue = types.get(position).getChildren().get(0).getValue();
                            selectedText = types.get(position).getChildren().get(0).getText();
                        }
                    } else {
                        selectedText = view.getText().toString();
                        selectedValue = firstValue;
                    }

                    // Rebuilds the right column in place from the first type that has children and
                    // whose value equals firstValue; the labelled break stops at that first match,
                    // so duplicate values resolve to the earliest one.
                    secondItems.clear();
                    if (types != null && types.size() > 0) {
                        loop:
                        for (PeopleType type : types) {
                            if (type.getChildren() != null && type.getChildren().size() > 0) {
                                if (firstValue.equals(type.getValue())) {
                                    for (PeopleType.Children child : type.getChildren()) {
                                        PeopleItem item = new PeopleItem();
                                        item.setValue(child.getValue());
                                        item.setText(child.getText());
                                        secondItems.add(item);
                                    }
                                    break loop;
                                }
                            }
                        }
                    }

                    // Resets every visible row in both columns to a white background and the
                    // normal text colour before the tapped row is highlighted.
                    for (int i = 0; i < firstList.getChildCount(); i++) {
                        firstList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = firstList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }

                    for (int i = 0; i < secondList.getChildCount(); i++) {
                        secondList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = secondList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                    v.setBackgroundColor(Color.parseColor("#ebedef"));
                    view.setTextColor(getResources().getColor(R.color.text_333));
                    // Notifies only after secondItems has been rebuilt, so the right column
                    // redraws with the new children.
                    secondAdapter.notifyDataSetChanged();
                    // These assignments run last, so once the click completes the selection holds
                    // the tapped row's own tag value and text.
                    selectedValue = view.getTag().toString();
                    selectedText = view.getText().toString();

                    // Hides the right column when the chosen type has no children.
                    if (secondItems.size() != 0) {
                        secondList.setVisibility(View.VISIBLE);
                    } else {
                        secondList.setVisibility(View.GONE);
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
            secondAdapter = new ReportTypeAdapter(getContext(), secondItems);
            secondList.setAdapter(secondAdapter);
            secondAdapter.setListener(new ReportTypeAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // The right-column listener works like the left one, but reads the raw child
                    // through shownChild instead of indexing loadedTypes.
                    int position = secondList.getChildAdapterPosition(v);
                    TextView view = v.findViewById(R.id.tv_value);
                    secondValue = view.getTag().toString();
                    // Returns null when no loaded type matches firstValue or the position is out
                    // of range; the else branch then falls back to the row's own text and value.
                    PeopleType.Children child = shownChild(position);
                    if (child != null && child.getChildren() != null && child.getChildren().size() > 0) {
                        selectedValue = child.getChildren().get(0).getValue();
                        selectedText = child.getChildren().get(0).getText();
                    } else {
                        selectedText = view.getText().toString();
                        selectedValue = secondValue;
                    }
                    // Resets only the right column, so the highlight in the left column stays.
                    for (int i = 0; i < secondList.getChildCount(); i++) {
                        secondList.getChildAt(i).setBackgroundResource(R.color.white);
                        TextView textView = secondList.getChildAt(i).findViewById(R.id.tv_value);
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                    v.setBackgroundColor(Color.parseColor("#ebedef"));
                    view.setTextColor(getResources().getColor(R.color.text_333));
                    // As in the left listener, the tapped row's tag and text are assigned last and
                    // are what the selection holds afterwards.
                    selectedValue = view.getTag().toString();
                    selectedText = view.getText().toString();
                }

                @Override
                public void onItemLongClick(View v) {

                }
            });
        } else {
            secondAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before any click, selectedText is still its initial empty string; the second argument is
     * passed as an empty string.
     */
    public void submitSelection() {
        activity.returnSelection(selectedText, "");
    }

    /**
     * Finds the first type that has children and whose value equals firstValue, then returns its
     * child at the given position. For example, if B has 3 children, position 2 gives the third
     * child and position 3 gives null.
     */
    private PeopleType.Children shownChild(int position) {
        for (PeopleType type : loadedTypes) {
            if (type.getChildren() != null && type.getChildren().size() > 0 && firstValue.equals(type.getValue())) {
                return position >= 0 && position < type.getChildren().size() ? type.getChildren().get(position) : null;
            }
        }
        return null;
    }

    /**
     * One instance serves each column. Each row shows an item's text with its value in the tag,
     * and row clicks are forwarded with the row view, from which the listeners work out the
     * position and data.
     */
    static class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Holds the caller's list by reference, so changes the fragment makes to that list show up
         * after a notify.
         */
        private List<PeopleItem> mData;
        private Context context;
        private ItemClickListener listener = null;

        public interface ItemClickListener {
            void onItemClick(View view);

            void onItemLongClick(View view);
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public ReportTypeAdapter(Context context, List<PeopleItem> items) {
            this.context = context;
            this.mData = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            ReportTypeHolder holder = new ReportTypeHolder(view);
            // The adapter itself is attached as each row's click handler and forwards clicks to
            // the listener.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReportTypeHolder mholder = (ReportTypeHolder) holder;
            mholder.titleView.setText(mData.get(position).getText());
            // The listeners read the item value back from this tag.
            mholder.titleView.setTag(mData.get(position).getValue());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (listener != null)
                listener.onItemClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null)
                listener.onItemLongClick(v);
            // Returning false leaves the long press unconsumed.
            return false;
        }

        class ReportTypeHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public ReportTypeHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }
    }
}
