/*
 * Shows the departments and people from an EventPeople result on the host ZhuanBanActivity, in two
 * RecyclerViews. The department list uses DeptAndPersonAdapter, which puts departments first and
 * people after them in one list. The people list uses PersonAdapter, and it asks the host's
 * presenter for the next page when swiped past its end. showEventPeople replaces the content and
 * appendEventPeople adds a later page; both need onViewCreated to have run first. Tapping a
 * department sets its id on the activity and calls loadData(false). Tapping a person calls
 * finishWithResult with that person's name and user id.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ZhuanBanActivity;
import com.elrerel.grid.bean.response.EventPeople;
import com.elrerel.grid.presenter.activity.ZhuanBanActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件转办选择人员界面
 */
public class TransferPeopleFragment extends BaseFragment {
    private RecyclerView deptRecyclerView;
    private RecyclerView peopleRecyclerView;
    private DeptAndPersonAdapter deptAdapter;
    private PersonAdapter personAdapter;
    /**
     * Set in onViewCreated. The paging listener also reads touch offsets and query fields from it.
     */
    private ZhuanBanActivity activity;
    private EventPeople eventPeople;

    public TransferPeopleFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = (ZhuanBanActivity) getActivity();
        this.deptRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        this.peopleRecyclerView = (RecyclerView) view.findViewById(R.id.name);
        // The people list starts hidden until a result with people arrives.
        hidePeopleRecyclerView();
    }

    /**
     * 显示部门与人员列表
     */
    public void showEventPeople(EventPeople eventPeople) {
        this.eventPeople = eventPeople;
        // A new department adapter is built on every call, and the list is hidden when there are
        // no departments.
        if (eventPeople.getDeptList() != null && eventPeople.getDeptList().size() > 0) {
            showDeptAndPeopleRecyclerView();
            deptAdapter = new DeptAndPersonAdapter();
            deptRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            deptRecyclerView.setAdapter(deptAdapter);
            deptAdapter.replaceDepts(eventPeople.getDeptList());
            if (eventPeople.getUserPager() != null && eventPeople.getUserPager().getRows() != null) {
                // People are also given to the department adapter, so that list shows departments
                // and then people.
                deptAdapter.replacePersons(eventPeople.getUserPager().getRows());
            }
        } else {
            hideDeptRecyclerView();
        }

        // The people list gets a fresh adapter and scroll listener on each call.
        // clearOnScrollListeners stops listeners from piling up when this is called again.
        if (eventPeople != null && eventPeople.getUserPager() != null && eventPeople.getUserPager().getRows() != null && eventPeople.getUserPager().getRows().size() > 0) {
            personAdapter = new PersonAdapter();
            peopleRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            peopleRecyclerView.setAdapter(personAdapter);
            peopleRecyclerView.clearOnScrollListeners();
            peopleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                int lastVisible;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads more when scrolling stops with the last item fully visible and the
                    // finger has moved up by at least the touch slop. Example: 20 items with
                    // position 19 fully visible gives lastVisible 20, which equals the count. The
                    // offset sent is the current count, here "20".
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible == personAdapter.getItemCount() && activity.touchDownY - activity.touchMoveY >= touchSlop) {
                        // Assumes the handler registered for the activity is a
                        // ZhuanBanActivityPresenter.
                        ZhuanBanActivityPresenter presenter = (ZhuanBanActivityPresenter) LifecycleDispatcher.findHandler(activity);
                        presenter.queryPeoplePage(activity.eventId, activity.searchType, activity.departmentId,
                                activity.keyword, personAdapter.getItemCount() + "", false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Logger.log("dy-----------" + dy, new Object[0]);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Adding one turns the zero-based position into a count. With nothing
                        // fully visible, -1 becomes 0.
                        lastVisible = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() + 1;
                    }
                }
            });
            personAdapter.replacePersons(eventPeople.getUserPager().getRows());
            showPeopleRecyclerView();
        } else {
            hidePeopleRecyclerView();
        }
    }

    /**
     * 追加人员数据
     */
    public void appendEventPeople(EventPeople eventPeople) {
        // Precondition: personAdapter must already exist from an earlier showEventPeople call that
        // had people.
        this.eventPeople = eventPeople;
        if (eventPeople.getDeptList() != null && eventPeople.getDeptList().size() > 0) {
            showDeptAndPeopleRecyclerView();
            // Unlike showEventPeople, no people are passed here, so the rebuilt department list
            // shows departments only.
            deptAdapter = new DeptAndPersonAdapter();
            deptRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            deptRecyclerView.setAdapter(deptAdapter);
            deptAdapter.replaceDepts(eventPeople.getDeptList());
        } else {
            hideDeptRecyclerView();
        }

        // A page with no people leaves the people list and its visibility unchanged.
        if (eventPeople != null && eventPeople.getUserPager() != null && eventPeople.getUserPager().getRows() != null && eventPeople.getUserPager().getRows().size() > 0) {
            showPeopleRecyclerView();
            personAdapter.appendPersons(eventPeople.getUserPager().getRows());
        }
    }

    private void hidePeopleRecyclerView() {
        this.peopleRecyclerView.setVisibility(View.GONE);
    }

    private void showPeopleRecyclerView() {
        this.peopleRecyclerView.setVisibility(View.VISIBLE);
    }

    private void hideDeptRecyclerView() {
        this.deptRecyclerView.setVisibility(View.GONE);
    }

    private void showDeptAndPeopleRecyclerView() {
        // Only the department list's visibility changes; the people list is toggled on its own.
        this.deptRecyclerView.setVisibility(View.VISIBLE);
    }

    private class DeptViewHolder extends RecyclerView.ViewHolder {
        private TextView deptNameView;

        DeptViewHolder(View itemView) {
            super(itemView);
            deptNameView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private class PersonViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView situationView;
        private TextView telView;
        private TextView buttonView;
        private LinearLayout linearLayout;

        PersonViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            telView = (TextView) itemView.findViewById(R.id.tel);
            situationView = (TextView) itemView.findViewById(R.id.stuation);
            buttonView = (TextView) itemView.findViewById(R.id.btn);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear);
        }
    }

    /**
     * Positions 0 to depts.size()-1 are departments with view type 0. The positions after them are
     * people with view type 1.
     */
    public class DeptAndPersonAdapter extends RecyclerView.Adapter {
        private List<EventPeople.DeptListBean> depts = new ArrayList<>();
        private List<EventPeople.UserPagerBean.RowsBean> persons = new ArrayList<>();

        public DeptAndPersonAdapter() {
        }

        public void replaceDepts(List<EventPeople.DeptListBean> depts) {
            this.depts.clear();
            this.depts.addAll(depts);
            this.notifyDataSetChanged();
        }

        public void replacePersons(List<EventPeople.UserPagerBean.RowsBean> persons) {
            this.persons.clear();
            this.persons.addAll(persons);
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhaunban, parent, false);
                return new DeptViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhuanpeople, parent, false);
                return new PersonViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DeptViewHolder) {
                DeptViewHolder tempHolder = (DeptViewHolder) holder;
                tempHolder.deptNameView.setText(depts.get(position).getDeptName());
                tempHolder.deptNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            // The department id is passed on as a string, and loadData(false) then
                            // runs with that department.
                            activity.setDepartmentId(depts.get(position).getDeptId() + "");
                            activity.loadData(false);
                        }
                    }
                });
            } else if (holder instanceof PersonViewHolder) {
                // Maps the list position to an index among people: with 3 departments, position 5
                // is person 2.
                final int personPos = position - depts.size();
                PersonViewHolder tempHolder = (PersonViewHolder) holder;
                tempHolder.nameView.setText(this.persons.get(personPos).getUserName());
                tempHolder.situationView.setText(StringUtils.toDisplayText(this.persons.get(personPos).getUserPosition()));
                tempHolder.telView.setText(StringUtils.toDisplayText(this.persons.get(personPos).getPhone()));
                tempHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name comes from the bound text view rather than from the data row.
                        activity.finishWithResult(((PersonViewHolder) holder).nameView.getText().toString(), persons.get(personPos).getUserId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return (depts != null ? depts.size() : 0) + (persons != null ? persons.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The final 0 is only reached past the departments when there are no people.
            // getItemCount then equals depts.size(), so such a position does not occur.
            if (depts != null && position < depts.size()) {
                return 0;
            } else {
                if (persons != null && persons.size() > 0) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * A single flat list of people. Because appends keep the earlier rows, getItemCount doubles as
     * the paging offset.
     */
    public class PersonAdapter extends RecyclerView.Adapter {
        private List<EventPeople.UserPagerBean.RowsBean> persons = new ArrayList<>();

        public PersonAdapter() {
        }

        public void replacePersons(List<EventPeople.UserPagerBean.RowsBean> persons) {
            this.persons.clear();
            this.persons.addAll(persons);
            notifyDataSetChanged();
        }

        /**
         * Rows are added as they come, so a person sent twice is shown twice and still counts
         * toward the offset.
         */
        public void appendPersons(List<EventPeople.UserPagerBean.RowsBean> appendPersons) {
            this.persons.addAll(appendPersons);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhuanpeople, parent, false);
            return new PersonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof PersonViewHolder) {
                final PersonViewHolder tempHolder = (PersonViewHolder) holder;
                tempHolder.nameView.setText(this.persons.get(position).getUserName());
                tempHolder.situationView.setText(StringUtils.toDisplayText(this.persons.get(position).getUserPosition()));
                tempHolder.telView.setText(StringUtils.toDisplayText(this.persons.get(position).getPhone()));
                tempHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. notifyDataSetChanged rebinds every
                        // row, so after any data change a click uses the new index.
                        activity.finishWithResult(tempHolder.nameView.getText().toString(), persons.get(position).getUserId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (persons != null) {
                return persons.size();
            }
            return 0;
        }
    }
}
