/*
 * Shows a person picker inside PeopleChooseAppointActivity, with departments followed by users in
 * deptRecycler and a paged user list in userRecycler. The activity passes in the first page
 * through showEventPeople and each later page through refreshEventPeople. When userRecycler is
 * scrolled to its end with an upward drag, the fragment asks the activity's presenter for the next
 * page using the activity's current filter fields. Tapping a department stores its id on the
 * activity and reloads. Tapping a user returns the name and user id through
 * activity.finishWithResult. Both adapters read the activity field, so onViewCreated must run
 * before any data or click arrives.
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
import com.elrerel.grid.activity.PeopleChooseAppointActivity;
import com.elrerel.grid.bean.response.EventPeople;
import com.elrerel.grid.presenter.activity.PeopleChooseAppointActivityPresenter;

import java.util.ArrayList;
import java.util.List;

//选人fragment
public class EventPeopleFragment extends BaseFragment {

    /**
     * Holds departments first and then the first page's user rows, both through one DeptAdapter.
     */
    private RecyclerView deptRecycler;
    private DeptAdapter deptAdapter;
    /**
     * Stays hidden until a page with at least one user row arrives.
     */
    private RecyclerView userRecycler;
    private UserAdapter userAdapter;
    /**
     * Set in onViewCreated; it supplies the touch coordinates and filter fields for paging and
     * receives the chosen user.
     */
    private PeopleChooseAppointActivity activity;
    private EventPeople eventPeople;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain both R.id.list and R.id.name as RecyclerViews, because
        // onViewCreated casts them.
        return inflater.inflate(R.layout.fragment_recycle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is PeopleChooseAppointActivity; any other host throws
        // ClassCastException here.
        activity = (PeopleChooseAppointActivity) this.getActivity();
        deptRecycler = (RecyclerView) view.findViewById(R.id.list);
        userRecycler  = (RecyclerView) view.findViewById(R.id.name);
        userRecycler.setVisibility(View.GONE);
    }

    //设置数据刷新
    public void showEventPeople(EventPeople eventPeople) {
        // Shows a fresh first page. Each call creates new adapters and replaces the scroll
        // listener on userRecycler.
        this.eventPeople = eventPeople;
        // Departments are shown only for a non-empty list; the same adapter then also gets the
        // page's user rows, so 3 departments and 10 rows make 13 items in one list.
        if(eventPeople.getDeptList() !=null &&eventPeople.getDeptList().size()>0){
            deptRecycler.setVisibility(View.VISIBLE);
            deptAdapter = new DeptAdapter();
            deptRecycler.setLayoutManager(new LinearLayoutManager(context));
            deptRecycler.setAdapter(deptAdapter);
            deptAdapter.setDepts(eventPeople.getDeptList());
            if(eventPeople.getUserPager()!=null && eventPeople.getUserPager().getRows()!=null) {
                deptAdapter.setDeptUsers(eventPeople.getUserPager().getRows());
            }
        } else {
            deptRecycler.setVisibility(View.GONE);
        }

        // The separate user list is rebuilt only when the page has at least one row; otherwise it
        // is hidden.
        if(eventPeople!=null && eventPeople.getUserPager()!=null && eventPeople.getUserPager().getRows() != null&& eventPeople.getUserPager().getRows().size()>0 ) {
            userAdapter = new UserAdapter();
            userRecycler.setLayoutManager(new LinearLayoutManager(context));
            userRecycler.setAdapter(userAdapter);
            // Each call adds a new listener, so old ones are removed first; otherwise every
            // stacked listener would start its own page load.
            userRecycler.clearOnScrollListeners();
            userRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Index of the last fully visible item plus one, so it equals the item count
                // exactly when the last row is fully on screen.
                int lastVisiblePosition;
                // Minimum finger travel, in pixels, that counts as a deliberate upward drag.
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads only after scrolling settles with the last row fully visible: with 20
                    // rows, last completely visible index 19 gives 20, which equals getItemCount.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == userAdapter.getItemCount()) {
                        // downY and moveY come from the activity; the finger must have moved up by
                        // at least touchSlop, so a tap or a small move at the end does not load.
                        if (activity.downY - activity.moveY >= touchSlop) {
                            // 在滚动的过程中如果检测到停止加载数据
                            PeopleChooseAppointActivityPresenter activityPresenter = (PeopleChooseAppointActivityPresenter)
                                    LifecycleDispatcher.findHandler(activity);
                              // The offset is the current row count as text, so after 20 rows the
                              // next request starts at 20; refreshEventPeople appends the result
                              // to this adapter, which raises the next offset.
                              activityPresenter.loadPeoplePage(activity.eventId,activity.filterType, activity.departmentId, activity.keyword, userAdapter.getItemCount() + "", false);

                        }

                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Logs the vertical delta of every scroll step.
                    Logger.log("dy-----------" + dy);
                    //实时监听当前RecyclerView最后一个Item的Position
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = 0;
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        // Returns -1 when no item is fully visible, which makes
                        // lastVisiblePosition 0 and blocks loading.
                        lastVisibleItemPosition = linearManager.findLastCompletelyVisibleItemPosition();
                        lastVisiblePosition = lastVisibleItemPosition + 1;
                    }

                }
            });
            userAdapter.setUsers(eventPeople.getUserPager().getRows());
            userRecycler.setVisibility(View.VISIBLE);
        } else {
            userRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Handles later pages: the department list is rebuilt without user rows, while new user rows
     * are appended to the userAdapter created by showEventPeople, so showEventPeople must have run
     * with rows first.
     */
    public void refreshEventPeople(EventPeople eventPeople ) {
        this.eventPeople = eventPeople;
        if(eventPeople.getDeptList() !=null &&eventPeople.getDeptList().size()>0){
            deptRecycler.setVisibility(View.VISIBLE);
            deptAdapter = new DeptAdapter();
            deptRecycler.setLayoutManager(new LinearLayoutManager(context));
            deptRecycler.setAdapter(deptAdapter);
            deptAdapter.setDepts(eventPeople.getDeptList());

        } else {
            deptRecycler.setVisibility(View.GONE);
        }

        if(eventPeople!=null && eventPeople.getUserPager()!=null && eventPeople.getUserPager().getRows() != null&& eventPeople.getUserPager().getRows().size()>0 ) {
            userRecycler.setVisibility(View.VISIBLE);
            // An empty page leaves the user list and its visibility as they were.
            userAdapter.appendUsers(eventPeople.getUserPager().getRows() );

        }
    }

    /**
     * Row for one department name, created for view type 0.
     */
    private class DeptViewHolder extends RecyclerView.ViewHolder {
        private TextView deptNameView;

        DeptViewHolder(View view) {
            super(view);
            deptNameView = (TextView) view.findViewById(R.id.text);
        }
    }

    /**
     * User row shared by both adapters, inflated from fragment_zhuanpeople.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView,telView,situationView,buttonView;
        private LinearLayout layoutView;
        UserViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            telView = (TextView) view.findViewById(R.id.tel);
            situationView = (TextView) view.findViewById(R.id.stuation);
            buttonView = (TextView) view.findViewById(R.id.btn);
            layoutView = (LinearLayout) view.findViewById(R.id.linear);
        }
    }

    /**
     * One list with departments in positions 0 to depts.size()-1 and users after them; view type 0
     * is a department, 1 is a user.
     */
    public class DeptAdapter extends RecyclerView.Adapter {

        private List<EventPeople.DeptListBean> depts;
        private List<EventPeople.UserPagerBean.RowsBean> users;

        public DeptAdapter() {
            depts = new ArrayList<>();
            users = new ArrayList<>();
        }

        /**
         * Copies the items into the adapter's own list and redraws every row.
         */
        public void setDepts(List<EventPeople.DeptListBean> depts) {
            this.depts.clear();
            this.depts.addAll(depts);
            notifyDataSetChanged();
        }

        public void setDeptUsers(List<EventPeople.UserPagerBean.RowsBean> users) {
            this.users.clear();
            this.users.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 comes from getItemViewType for positions inside the department range.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhaunban, parent, false);
                return new DeptViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhuanpeople, parent, false);
                return new UserViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof DeptViewHolder) {
                final DeptViewHolder viewHolder = (DeptViewHolder) holder;
                // Departments fill the first positions, so position indexes depts directly.
                viewHolder.deptNameView.setText(depts.get(position).getDeptName());
                viewHolder.deptNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null) {
                            // The department id is passed as text; loadPeople(false) then reloads
                            // the people with that department.
                            activity.setDepartmentId(depts.get(position).getDeptId() +"");
                            activity.loadPeople(false);
                        }
                    }
                });
            } else if (holder instanceof UserViewHolder) {
                // Subtracts the department count: with 3 departments, position 5 shows
                // users.get(2).
                final int i = position - depts.size();
                UserViewHolder viewHolder = (UserViewHolder) holder;
                viewHolder.nameView.setText(users.get(i).getUserName());
                viewHolder.situationView.setText(StringUtils.toDisplayText(users.get(i).getUserPosition()));
                viewHolder.telView.setText(StringUtils.toDisplayText(users.get(i).getPhone()));
                viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The name comes from the row's text view, which was set from users.get(i)
                       // above.
                       activity.finishWithResult(((UserViewHolder) holder).nameView.getText().toString(), users.get(i).getUserId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Total is departments plus users, matching the offset used in onBindViewHolder.
            return (depts != null ? depts.size() : 0) + (users != null ? users.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the departments are users; the final 0 is returned only when there
            // are no users, which means the position is past the item count.
            if (depts != null && position < depts.size()) {
                return 0;
            } else if (users != null && users.size()>0) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Flat user list that grows page by page through appendUsers.
     */
    public class UserAdapter extends RecyclerView.Adapter {

        private List<EventPeople.UserPagerBean.RowsBean> users;
        public UserAdapter() {
            users = new ArrayList<>();
        }

        /**
         * Replaces all rows for a first page; appendUsers adds to the end without removing
         * duplicates.
         */
        public void setUsers(List<EventPeople.UserPagerBean.RowsBean> users) {
            this.users.clear();
            this.users.addAll(users);
            notifyDataSetChanged();
        }

        public void appendUsers(List<EventPeople.UserPagerBean.RowsBean> users) {
            this.users.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is a user row, so viewType is not checked.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhuanpeople, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
           if (holder instanceof UserViewHolder) {
                UserViewHolder viewHolder = (UserViewHolder) holder;
                viewHolder.nameView.setText(users.get(position).getUserName());
                viewHolder.situationView.setText(StringUtils.toDisplayText(users.get(position).getUserPosition()));
                viewHolder.telView.setText(StringUtils.toDisplayText(users.get(position).getPhone()));
                viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time to look up the user id.
                        activity.finishWithResult(((UserViewHolder) holder).nameView.getText().toString(), users.get(position).getUserId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The constructor always sets users, so this returns the list size.
            if(users!=null) {
                return users.size();
            }
            return 0;
        }
    }

}
