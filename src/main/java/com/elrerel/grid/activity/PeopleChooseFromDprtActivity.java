/*
 * Lets the user pick one person by first choosing a department in one list and then a person in a
 * second list, and returns that person to the calling activity. Department and people data come in
 * through the public setDepartments and setPeople methods. The three selection fields are shared
 * by the click listeners and both adapters' bind methods, which highlight the row whose id
 * matches. Clicking a new department clears the chosen person, empties the people list and asks
 * the registered presenter for that department's people. setPeople ignores replies for any
 * department other than the current one, and the confirm button returns userId and userName with
 * RESULT_OK.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LiveDepartment;
import com.elrerel.grid.bean.response.LivePeople;
import com.elrerel.grid.presenter.activity.PeopleFromDprtActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员
 *
 */
public class PeopleChooseFromDprtActivity extends BaseActivity {
    private RecyclerView departmentList;
    private RecyclerView peopleList;

    /**
     * Each adapter keeps a reference to this same list object, so the setters change it in place
     * with clear and addAll rather than assigning a new list.
     */
    private List<LiveDepartment.DepartmentBean> departments = new ArrayList<>();
    private List<LivePeople> people = new ArrayList<>();

    private DepartmentAdapter departmentAdapter;
    private PeopleAdapter peopleAdapter;
    /**
     * Selection state; an empty or null id means nothing is selected. The adapters read these
     * fields when binding rows to decide which row to highlight.
     */
    private String selectedDepartmentId;
    private String selectedUserId;
    private String selectedUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_from_dprt);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("人员选择");
        getCenterTextView().setTextColor(Color.WHITE);

        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleChooseFromDprtActivity.this.onBackPressed();
                PeopleChooseFromDprtActivity.this.finish();
            }
        });

        Button mRightButton1 = getRightButton1();
        mRightButton1.setText("确定");
        mRightButton1.setTextColor(Color.WHITE);
        mRightButton1.setBackgroundColor(Color.TRANSPARENT);
        mRightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs a chosen person. A department change resets selectedUserId to
                // "", so after switching departments the user has to pick a person again.
                if (TextUtils.isEmpty(selectedUserId)) {
                    ToastUtil2.show(PeopleChooseFromDprtActivity.this, "您还没有选择指派人");
                    return;
                }
                // The caller reads the chosen person from the "userId" and "userName" extras.
                Intent intent = new Intent();
                intent.putExtra("userId", selectedUserId);
                intent.putExtra("userName", selectedUserName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        departmentList = (RecyclerView) findViewById(R.id.recycler_view_1);
        peopleList = (RecyclerView) findViewById(R.id.recycler_view_2);
        departmentList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        peopleList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        departmentList.setLayoutManager(new LinearLayoutManager(this));
        peopleList.setLayoutManager(new LinearLayoutManager(this));

        // Replaces the lists created at field declaration. This has to happen before the first
        // setDepartments call, because the adapters created later hold on to whichever list object
        // exists at that moment.
        departments = new ArrayList<>();
        people = new ArrayList<>();
    }

    /**
     * The adapter is built only once, on the first data delivery. Later calls just refresh the
     * rows, because the adapter already shares the departments list.
     */
    private void initDepartmentAdapter() {
        if (departmentAdapter == null) {
            departmentAdapter = new DepartmentAdapter(PeopleChooseFromDprtActivity.this, departments);
            departmentList.setAdapter(departmentAdapter);
            departmentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // Converts the clicked row view into its adapter position, which indexes the
                    // shared departments list.
                    int position = departmentList.getChildAdapterPosition(v);
                    LiveDepartment.DepartmentBean bean = departments.get(position);
                    // Only reacts when a different department is clicked. For example, with "A"
                    // selected, clicking "A" again keeps its people and the chosen person.
                    // Clicking "B" clears the person, empties the people list, redraws both lists
                    // so that "B" is highlighted, and requests B's people.
                    if (TextUtils.isEmpty(selectedDepartmentId) || !TextUtils.equals(selectedDepartmentId, bean.getId())) {
                        selectedDepartmentId = bean.getId();
                        selectedUserId = "";
                        selectedUserName = "";
                        // Emptying the list first stops the previous department's people from
                        // showing while the new request is still pending.
                        people.clear();
                        if (peopleAdapter != null) {
                            peopleAdapter.notifyDataSetChanged();
                        }
                        if (departmentAdapter != null) {
                            departmentAdapter.notifyDataSetChanged();
                        }
                        loadPeople(bean.getId());
                    }
                }
            });
        } else {
            departmentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same pattern as initDepartmentAdapter. A click stores that person's id and name and redraws
     * the list so the highlight moves. Clicking the person who is already chosen leaves the
     * selection as it is.
     */
    private void initPeopleAdapter() {
        if (peopleAdapter == null) {
            peopleAdapter = new PeopleAdapter(PeopleChooseFromDprtActivity.this, people);
            peopleList.setAdapter(peopleAdapter);
            peopleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    int position = peopleList.getChildAdapterPosition(v);
                    LivePeople bean = people.get(position);
                    selectedUserId = bean.getUserId();
                    selectedUserName = bean.getUserName();
                    peopleAdapter.notifyDataSetChanged();
                }
            });
        } else {
            peopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Because setDepartments calls this, the people adapter is created at the same time as the
     * department adapter. Its list is still empty at that point.
     */
    private void initAdapters() {
        initDepartmentAdapter();
        initPeopleAdapter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers the presenter class by name when the context is attached, which happens before
        // onCreate. loadPeople depends on findHandler(this) later returning an instance of this
        // class.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.PeopleFromDprtActivityPresenter");
    }

    /**
     * A null argument leaves the current list unchanged, while an empty list clears it.
     */
    public void setDepartments(List<LiveDepartment.DepartmentBean> departments) {
        if (departments != null) {
            this.departments.clear();
            this.departments.addAll(departments);
            initAdapters();
        }
    }

    public void setPeople(List<LivePeople> people, String departmentId) {
        // Drops replies that are out of date. For example, if "B" is selected and a late reply for
        // "A" arrives, that reply is ignored. Replies are also ignored while no department is
        // selected.
        if (people != null && !TextUtils.isEmpty(selectedDepartmentId) && TextUtils.equals(selectedDepartmentId, departmentId)) {
            this.people.clear();
            this.people.addAll(people);
            initPeopleAdapter();
        }
    }

    private void loadPeople(String departmentId) {
        // The returned handler is cast to the presenter type registered in attachBaseContext.
        PeopleFromDprtActivityPresenter activityPresenter = (PeopleFromDprtActivityPresenter) LifecycleDispatcher.findHandler(this);
        activityPresenter.loadPeople(departmentId);
    }

    /**
     * Wraps the activity's departments list without copying it. The adapter itself is the single
     * click listener for every row, and it passes the clicked row view on to the
     * OnItemClickListener.
     */
    public class DepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private OnItemClickListener listener = null;
        private List<LiveDepartment.DepartmentBean> departments;
        private Context context;

        public DepartmentAdapter(Context context, List<LiveDepartment.DepartmentBean> departments) {
            this.context = context;
            this.departments = departments;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            DepartmentViewHolder holder = new DepartmentViewHolder(view);
            // Each new row reports clicks to this adapter. The activity's listener then turns the
            // row view back into a position.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
            viewHolder.nameView.setText(departments.get(pos).getName());
            viewHolder.nameView.setTag(departments.get(pos).getId());
            // Rows are recycled, so both branches must set the background and text colour.
            // Otherwise a reused row could keep the highlight from another department.
            if (!TextUtils.isEmpty(selectedDepartmentId) && TextUtils.equals(selectedDepartmentId, departments.get(pos).getId())) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#ebedef"));
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.text_333));
            } else {
                viewHolder.itemView.setBackgroundResource(R.color.white);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.text_666));
            }
        }

        @Override
        public int getItemCount() {
            return departments.size();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }

        class DepartmentViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public DepartmentViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.tv_value);
            }
        }
    }

    /**
     * Works like DepartmentAdapter over the shared people list and uses the same row layout. It
     * highlights the row whose user id matches selectedUserId.
     */
    class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private OnItemClickListener listener = null;
        private List<LivePeople> people;
        private Context context;

        public PeopleAdapter(Context context, List<LivePeople> people) {
            this.context = context;
            this.people = people;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
            PeopleViewHolder holder = new PeopleViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            PeopleViewHolder viewHolder = (PeopleViewHolder) holder;
            viewHolder.nameView.setText(people.get(pos).getUserName());
            viewHolder.nameView.setTag(people.get(pos).getUserId());
            // Both branches reset the colours for the same recycling reason as in the department
            // adapter.
            if (!TextUtils.isEmpty(selectedUserId) && TextUtils.equals(selectedUserId, people.get(pos).getUserId())) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#ebedef"));
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.text_333));
            } else {
                viewHolder.itemView.setBackgroundResource(R.color.white);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.text_666));
            }
        }

        @Override
        public int getItemCount() {
            return people.size();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }

        class PeopleViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public PeopleViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.tv_value);
            }
        }
    }

    /**
     * Gives the listener the clicked row view instead of a position, so each listener works out
     * the position from its own RecyclerView.
     */
    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
