/*
 * Lets the user pick a person from a two-level filter. Three tabs (category codes "3", "2", "1")
 * each hold a list of options, and the chosen tab code and option code go to a presenter that
 * fetches a paged result list. onAttach must register the presenter before any load, because
 * loadPeople looks it up through LifecycleDispatcher. The presenter answers through showResult,
 * which drops any answer whose type and value no longer match the current selection. Tapping a
 * result hands its name, id, type and subType to the host activity's finishWithResult.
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
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleChooseAddActivity;
import com.elrerel.grid.bean.response.CheckInfo;
import com.elrerel.grid.presenter.fragment.PeopleChooseScreenFragmentNewPresenter;
import com.elrerel.grid.view.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class PeopleChooseScreenFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private ListView optionList;
    private TabLayout tabLayout;
    private XListView resultList;

    private ItemAdapter<Category> optionAdapter;
    private ItemAdapter<CheckInfo.RowsBean> resultAdapter;

    private List<Category> categories = new ArrayList<>();

    /**
     * Current tab code and option code. The option adapter highlights against them, and showResult
     * uses them to reject out-of-date responses.
     */
    private String selectedType, selectedValue;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        int index = tab.getPosition();

        // The tag is the category code attached when the tab was added in onViewCreated.
        selectedType = (String) tab.getTag();

        //底部数据改变
        selectedValue = categories.get(index).children.get(0).code;

        // Each tab change resets the option to the first child, so the first option is always the
        // one loaded and highlighted.
        optionAdapter.setData(categories.get(index).children);

        // Stops any running pull indicators before a fresh first-page load replaces the list.
        resultList.stopRefresh();
        resultList.stopLoadMore();

        loadPeople(selectedType, selectedValue, false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_choose_screen_new, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        tabLayout = v.findViewById(R.id.tabLayout);
        optionList = v.findViewById(R.id.listview1);
        resultList = v.findViewById(R.id.listview2);

        //人员列表
        resultList.setPullLoadEnable(true);
        resultList.setPullRefreshEnable(true);

        resultList.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadPeople(selectedType, selectedValue, false);
            }

            @Override
            public void onLoadMore() {
                loadPeople(selectedType, selectedValue, true);
            }
        });

        // The list index matches the tab position, so tab 0 is code "3", tab 1 is "2" and tab 2 is
        // "1".
        categories.add(new Category("3", "场所"));
        categories.add(new Category("2", "组织"));
        categories.add(new Category("1", "企业"));

        String[] areas = getResources().getStringArray(R.array.placeArea);
        // Area option codes are their array indexes as strings, so the third area gets code "2".
        for (int i = 0; i < areas.length; i++) {
            categories.get(0).children.add(new Category(i + "", areas[i]));
        }
        categories.get(1).children.add(new Category("0", "社会组织"));
        categories.get(2).children.add(new Category("0", "规上企业"));
        categories.get(2).children.add(new Category("1", "规下企业"));

        // Starts with category 0's children because tab 0 is the one selected first.
        optionAdapter = new ItemAdapter<Category>(getActivity(), categories.get(0).children, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, Category item, int index) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                textView.setText(item.label);
                // Codes repeat across categories, for example "0". This still works because the
                // adapter only ever holds the current tab's children.
                if (TextUtils.equals(item.code, selectedValue)) {
                    textView.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        optionList.setAdapter(optionAdapter);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped option is resolved against the selected tab's children, the same list
                // the adapter shows.
                Category c = categories.get(tabLayout.getSelectedTabPosition()).children.get(position);

                selectedValue = c.code;

                optionAdapter.notifyDataSetChanged();

                resultList.stopRefresh();
                resultList.stopLoadMore();

                // The category code here equals the selected tab's tag, so it matches selectedType
                // when showResult checks it.
                loadPeople(categories.get(tabLayout.getSelectedTabPosition()).code, c.code, false);

            }
        });

        resultAdapter = new ItemAdapter<CheckInfo.RowsBean>(getActivity(), new ArrayList<CheckInfo.RowsBean>(),
                android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, CheckInfo.RowsBean item, int index) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                textView.setText(item.getName());
            }
        };
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the item through the list's own adapter rather than resultAdapter.
                CheckInfo.RowsBean info = (CheckInfo.RowsBean) parent.getAdapter().getItem(position);

                ((PeopleChooseAddActivity) getActivity()).finishWithResult(info.getName(), info.getId(), info.getType(), info.getSubType());
            }
        });

        //选项卡
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_666), getResources().getColor(R.color.blue_click));
        // The listener was registered before any tab was added. Adding this tab as selected
        // therefore fires onTabSelected, which does the initial load. optionAdapter must already
        // exist by this point.
        tabLayout.addTab(tabLayout.newTab().setText(categories.get(0).label).setTag(categories.get(0).code), true);
        tabLayout.addTab(tabLayout.newTab().setText(categories.get(1).label).setTag(categories.get(1).code), false);
        tabLayout.addTab(tabLayout.newTab().setText(categories.get(2).label).setTag(categories.get(2).code), false);

        // Shifts the list up by 1dp using a negative top padding.
        resultList.setPadding(0, 0 - ScreenUtils.dip2px(getActivity(), 1.0F), 0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Binds this fragment to the presenter class by name, so findFragmentHandler in loadPeople
        // can return an instance.
        LifecycleDispatcher.registerFragment(this, PeopleChooseScreenFragmentNewPresenter.class.getName());
    }

    public void loadPeople(String type, String typeValue, boolean loadmore) {

        PeopleChooseScreenFragmentNewPresenter presenter = (PeopleChooseScreenFragmentNewPresenter) LifecycleDispatcher.findFragmentHandler(this);
        // Passes the current item count with every request, including non-load-more requests.
        presenter.loadFirmList(type, typeValue, loadmore, resultAdapter.getCount());
    }

    public void showResult(CheckInfo info, String type, String typeValue, boolean loadmore) {

        // The indicators stop even when the response is discarded below.
        resultList.stopRefresh();
        resultList.stopLoadMore();

        // Example: a request for ("3","0") is still pending when the user switches to tab "2". The
        // answer arrives with type "3", which no longer equals selectedType "2", so it is ignored.
        if (info == null || info.getRows() == null || !TextUtils.equals(selectedType, type) || !TextUtils.equals(selectedValue, typeValue)) {
            return;
        }

        // Load-more appends the new rows to the existing list and hands it back so the view
        // refreshes.
        if (loadmore && resultAdapter.getData() != null) {
            resultAdapter.getData().addAll(info.getRows());
            resultAdapter.setData(resultAdapter.getData());
        } else {
            resultAdapter.setData(info.getRows());
        }

        // Tests the total shown, not the page size. Seven rows disable paging. Ten rows followed
        // by three more give 13, so paging stays on.
        if (resultAdapter.getCount() < 10) {
            resultList.setPullLoadEnable(false);
        } else {
            resultList.setPullLoadEnable(true);
        }
    }

    /**
     * Node of the option tree. Only two levels are used: tabs and their options.
     */
    public static class Category {
        String code, label;

        public Category(String code, String label) {
            this.code = code;
            this.label = label;
            this.children = new ArrayList<>();
        }

        /**
         * Created in the constructor, so it is never null.
         */
        public List<Category> children;
    }

}
