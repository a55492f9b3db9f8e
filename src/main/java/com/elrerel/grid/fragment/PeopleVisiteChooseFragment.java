/*
 * Lets the user pick a person from visit lists under two tabs, with codes "1" and "2". Each tab
 * can have filter items in the left list, and the matching people are shown in the right
 * pull-to-refresh list. Loads go through a presenter found via LifecycleDispatcher, which is
 * registered in onAttach. Results come back through the public fillFilters and showVisitPeople
 * methods. selectedTabType and selectedItemId hold the current choice; they drive row highlighting
 * and decide which results are applied. Tapping a person sends that person's details to the
 * hosting PeopleAddChooseActivity.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleAddChooseActivity;
import com.elrerel.grid.bean.response.VisitPeople;
import com.elrerel.grid.bean.response.VisiteType;
import com.elrerel.grid.presenter.fragment.PeopleVisiteChooseAddFragmentPresenter;
import com.elrerel.grid.view.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class PeopleVisiteChooseFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ListView filterListView;
    private ItemAdapter<FilterTab> filterAdapter;
    private ItemAdapter<VisitPeople.RowsBean> visitAdapter;
    private XListView visitListView;

    /**
     * The tag code of the current tab, and the code of the current filter item ("" when the tab
     * has no items).
     */
    private String selectedTabType;
    private String selectedItemId;
    /**
     * onViewCreated adds exactly two entries. Tab positions index this list, so tab order must
     * match it.
     */
    private List<FilterTab> filterTabs = new ArrayList<>();

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * A tab with no filter items clears selectedItemId and loads by type only. Otherwise the first
     * item is chosen and its list is loaded fresh.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        selectedTabType = (String) tab.getTag();
        visitListView.stopRefresh();
        visitListView.stopLoadMore();

        // The constructor always creates children, so in practice only the size check decides this
        // branch.
        if (filterTabs.get(position).children == null || filterTabs.get(position).children.size() == 0) {
            selectedItemId = "";
            filterAdapter.setData(filterTabs.get(position).children);
            loadVisitPeopleByType(selectedTabType);
        } else {
            selectedItemId = filterTabs.get(position).children.get(0).code;
            filterAdapter.setData(filterTabs.get(position).children);
            loadVisitPeople(selectedTabType, selectedItemId, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_choose_screen_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabLayout);
        filterListView = view.findViewById(R.id.listview1);
        visitListView = view.findViewById(R.id.listview2);
        visitListView.setPullLoadEnable(true);
        visitListView.setPullRefreshEnable(true);
        visitListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadVisitPeople(selectedTabType, selectedItemId, false);
            }

            @Override
            public void onLoadMore() {
                loadVisitPeople(selectedTabType, selectedItemId, true);
            }
        });
        // Shifts the list up by one dp using a negative top padding.
        visitListView.setPadding(0, 0 - ScreenUtils.dpToPx(getActivity(), 1.0F), 0, 0);

        filterTabs.add(new FilterTab("1", "重点人员"));
        filterTabs.add(new FilterTab("2", "关怀对象"));

        tabLayout.setTabTextColors(getResources().getColor(R.color.text_666), getResources().getColor(R.color.blue_click));
        // The first tab is added already selected, before the listener is attached at the end of
        // setupAdapters. That is why setupAdapters calls onTabSelected itself.
        tabLayout.addTab(tabLayout.newTab().setText(filterTabs.get(0).label).setTag(filterTabs.get(0).code), true);
        tabLayout.addTab(tabLayout.newTab().setText(filterTabs.get(1).label).setTag(filterTabs.get(1).code), false);

        // Must run before any loadVisitPeople call, because that method returns early while
        // visitAdapter is null.
        setupAdapters();
        loadVisitPeopleByType(filterTabs.get(0).code);
    }

    /**
     * For each tab, copies the item list from typeData only while that tab has no children yet, so
     * repeat calls do not add duplicates. If that tab is current, it shows the items, selects the
     * first one and reloads.
     */
    public void fillFilters(VisiteType typeData) {
        if (typeData.getFocusControl() != null && typeData.getFocusControl().size() > 0) {
            if (filterTabs.get(0).children == null || filterTabs.get(0).children.size() == 0) {
                for (int i = 0; i < typeData.getFocusControl().size(); i++) {
                    VisiteType.ItemType itemType = typeData.getFocusControl().get(i);
                    filterTabs.get(0).children.add(new FilterTab(itemType.getValue(), itemType.getText()));
                }
            }
            if (TextUtils.equals(selectedTabType, "1")) {
                filterAdapter.setData(filterTabs.get(0).children);
                selectedItemId = filterTabs.get(0).children.get(0).code;
                loadVisitPeople(selectedTabType, selectedItemId, false);
            }
        }

        if (typeData.getFocusService() != null && typeData.getFocusService().size() > 0) {
            if (filterTabs.get(1).children == null || filterTabs.get(1).children.size() == 0) {
                for (int i = 0; i < typeData.getFocusService().size(); i++) {
                    VisiteType.ItemType itemType = typeData.getFocusService().get(i);
                    filterTabs.get(1).children.add(new FilterTab(itemType.getValue(), itemType.getText()));
                }
            }
            if (TextUtils.equals(selectedTabType, "2")) {
                filterAdapter.setData(filterTabs.get(1).children);
                selectedItemId = filterTabs.get(1).children.get(0).code;
                loadVisitPeople(selectedTabType, selectedItemId, false);
            }
        }
    }

    public void setupAdapters() {
        // The adapter starts on tab 0's children list, the same list object that fillFilters
        // fills.
        filterAdapter = new ItemAdapter<FilterTab>(getActivity(), filterTabs.get(0).children, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, FilterTab item, int position) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                textView.setText(item.label);
                // Highlights the row whose code equals selectedItemId; notifyDataSetChanged
                // re-applies this after a tap.
                if (TextUtils.equals(item.code, selectedItemId)) {
                    textView.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };

        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current tab's children, which matches what the adapter
                // shows after onTabSelected or fillFilters.
                FilterTab item = filterTabs.get(tabLayout.getSelectedTabPosition()).children.get(position);
                selectedItemId = item.code;
                filterAdapter.notifyDataSetChanged();

                visitListView.stopRefresh();
                visitListView.stopLoadMore();
                // The type passed is the tab's code from filterTabs. It equals selectedTabType
                // because each tab's tag is set from that same code.
                loadVisitPeople(filterTabs.get(tabLayout.getSelectedTabPosition()).code, item.code, false);
            }
        });

        visitAdapter = new ItemAdapter<VisitPeople.RowsBean>(getActivity(), new ArrayList<VisitPeople.RowsBean>(), R.layout.item_people_info) {
            @Override
            public void convert(ViewHolder helper, VisitPeople.RowsBean item, int position) {
                ((TextView) helper.findView(R.id.name)).setText(item.getName());
                ((TextView) helper.findView(R.id.birthday)).setText(item.getBirthDate());
                ((TextView) helper.findView(R.id.age)).setText(StringUtils.toText(item.getAge()));
                ((TextView) helper.findView(R.id.sex)).setText(StringUtils.toText(item.getSex()));
                ((TextView) helper.findView(R.id.time)).setText(StringUtils.toText(item.getVisitDate()));

                TextView numTextView = (TextView) helper.findView(R.id.num);
                // A null address shows the caption followed by "空" instead of "null".
                if (item.getrAddr() == null) {
                    numTextView.setText("现住门（楼）详址：空");
                } else {
                    numTextView.setText("现住门（楼）详址：" + item.getrAddr());
                }

                // 最新管控时间 最新服务时间
                TextView timeHint = (TextView) helper.findView(R.id.time_hint);
                // The hint depends on the tab selected when the row is bound: position 0 shows the
                // control-time text, and any other position shows the service-time text.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    timeHint.setText("最新管控时间：");
                } else {
                    timeHint.setText("最新服务时间：");
                }

            }
        };
        visitListView.setAdapter(visitAdapter);
        visitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the person's name, ids, type, phone and card number to the host, which
                // must be a PeopleAddChooseActivity for the cast to succeed.
                VisitPeople.RowsBean item = (VisitPeople.RowsBean) parent.getAdapter().getItem(position);
                ((PeopleAddChooseActivity) getActivity()).returnResult(item.getName(), item.getPId(), item.getPType(), item.getPTypeIds(), item.getPhone(), item.getCardNum());
            }
        });

        // Once the listener is attached, tab 0 is fired by hand to set up the selection state and
        // load its list.
        tabLayout.addOnTabSelectedListener(this);
        onTabSelected(tabLayout.getTabAt(0));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment against the presenter class name; findFragmentHandler later
        // looks it up.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleVisiteChooseAddFragmentPresenter");
    }

    /**
     * Passes the number of rows already shown along with the loadMore flag. Nothing happens if
     * there is no presenter.
     */
    public void loadVisitPeople(String type, String itemValue, boolean loadMore) {
        if (visitAdapter == null) return;
        PeopleVisiteChooseAddFragmentPresenter presenter =
                (PeopleVisiteChooseAddFragmentPresenter) LifecycleDispatcher
                        .findFragmentHandler(this);
        if (presenter != null) {
            presenter.loadVisits(type, itemValue, loadMore, visitAdapter.getCount());
        }
    }

    /**
     * Loads by type alone, with an empty item value, no load-more, and a count of 0. Unlike
     * loadVisitPeople, it does not check the adapter.
     */
    public void loadVisitPeopleByType(String type) {
        PeopleVisiteChooseAddFragmentPresenter presenter =
                (PeopleVisiteChooseAddFragmentPresenter) LifecycleDispatcher
                        .findFragmentHandler(this);
        if (presenter != null) {
            presenter.loadVisits(type, "", false, 0);
        }
    }

    /**
     * Always stops the refresh and load-more indicators. Results are applied only if their type
     * and item still match the current selection, so a reply for another tab or item is dropped.
     */
    public void showVisitPeople(VisiteType typeData, String type, String itemValue, boolean loadMore) {
        visitListView.stopRefresh();
        visitListView.stopLoadMore();
        if (null != typeData && null != typeData.getRows()) {
            if (TextUtils.equals(selectedTabType, type) && TextUtils.equals(selectedItemId, itemValue)) {
                // Load-more appends to the existing rows and resets them; otherwise the new rows
                // replace the list.
                if (loadMore && visitAdapter.getData() != null) {
                    visitAdapter.getData().addAll(typeData.getRows());
                    visitAdapter.setData(visitAdapter.getData());
                } else {
                    visitAdapter.setData(typeData.getRows());
                }

                // The check uses the total row count, not the page size: 7 rows disable
                // pull-to-load, while 10 or more keep it on.
                if (visitAdapter.getCount() < 10) {
                    visitListView.setPullLoadEnable(false);
                } else {
                    visitListView.setPullLoadEnable(true);
                }
            }
        }
    }

    /**
     * Serves as both tab and filter item: a code, a label, and a children list that is never null
     * after construction.
     */
    public static class FilterTab {
        String code;
        String label;
        public List<FilterTab> children;

        public FilterTab(String code, String label) {
            this.code = code;
            this.label = label;
            this.children = new ArrayList<>();
        }
    }
}
