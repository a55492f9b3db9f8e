/*
 * Shows one level of a contact tree: a list of departments followed by their users, and a separate
 * paged list of users that loads more rows when it is scrolled to the end. The host
 * ContactChooseAppointActivity passes Contact results to showContact for a newly entered level and
 * to refreshContact to append a further page. Clicking a department writes its id back to the
 * activity and asks it to load that level. Both adapters bind user rows through ContactViewHolder,
 * whose call and message areas open the dialer or an SMS composer for the row's phone. The scroll
 * listener reads touch positions and filter values kept on the activity and hands them to the
 * activity's presenter.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.elrerel.grid.activity.ContactChooseAppointActivity;
import com.elrerel.grid.bean.response.Contact;
import com.elrerel.grid.presenter.activity.ContactChooseAppointActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactChooseFragment extends BaseFragment
{

    /**
     * Holds departments, followed by the current level's users whenever any departments exist.
     */
    private RecyclerView deptRecycler;
    /**
     * Paged user list; starts hidden and is shown only when showContact or refreshContact receives
     * a non-empty page of rows.
     */
    private RecyclerView userRecycler;


    private DeptUserAdapter deptAdapter;
    private ContactAdapter contactAdapter;
    /**
     * Host activity, cast in onViewCreated; supplies the filter values, touch coordinates and
     * department-id setter used by the listeners below.
     */
    private ContactChooseAppointActivity activity;
    /**
     * Latest Contact passed to showContact or refreshContact.
     */
    private Contact  contact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // it can only be hosted by ContactChooseAppointActivity.
        activity = (ContactChooseAppointActivity) getActivity();
        deptRecycler = (RecyclerView) view.findViewById(R.id.list);
        userRecycler = (RecyclerView) view.findViewById(R.id.name);
        userRecycler.setVisibility(View.GONE);


    }


    //join or fresh
    public void showContact(Contact contact)
    {
        // Rebuilds both lists from scratch for a new level: fresh adapters replace the old ones,
        // so earlier rows are dropped rather than appended. contact must not be null, because
        // getDeptList is called on it before any null check.
        this.contact = contact;
        if(contact.getDeptList()!=null&&contact.getDeptList().size()>0)
        {
            deptRecycler.setVisibility(View.VISIBLE);
            deptAdapter = new DeptUserAdapter();
            deptRecycler.setLayoutManager(new LinearLayoutManager(context));
            deptRecycler.setAdapter(deptAdapter);
            // Departments go in first and users second; DeptUserAdapter relies on this order to
            // tell department positions from user positions.
            deptAdapter.setDepts(contact.getDeptList());
            // Users are placed in the department list as well, so when departments exist the same
            // rows also appear in userRecycler below.
            if(contact.getUserPager()!=null&&contact.getUserPager().getRows()!=null)
            {
                deptAdapter.setUsers(contact.getUserPager().getRows());
            }
        }
        else
        {
            deptRecycler.setVisibility(View.GONE);
        }


        if(contact!=null&&contact.getUserPager()!=null&&contact.getUserPager().getRows()!=null&&contact.getUserPager().getRows().size()>0)
        {

            contactAdapter = new ContactAdapter();
            userRecycler.setLayoutManager(new LinearLayoutManager(context));
            userRecycler.setAdapter(contactAdapter);
            // Every showContact call adds a listener, so earlier ones are removed first; otherwise
            // each old listener would also fire and request the same page again.
            userRecycler.clearOnScrollListeners();
            userRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Number of items up to and including the last fully visible one, updated in
                // onScrolled and compared with the item count when scrolling stops.
                int lastVisibleItem;
                // Minimum finger travel in pixels that this device treats as a deliberate drag.
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads the next page only when scrolling has stopped, the last row is fully
                    // visible, and the activity's recorded touch moved upward by at least
                    // touchSlop. Example: with 20 rows and position 19 fully visible,
                    // lastVisibleItem is 20, equal to the item count, so loadMoreContacts is asked
                    // for offset "20"; a downward drag makes the difference negative and loads
                    // nothing.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == contactAdapter.getItemCount()
                            && (activity.touchDownY - activity.touchMoveY) >= touchSlop) {
                        ((ContactChooseAppointActivityPresenter) LifecycleDispatcher.findHandler(activity))
                                .loadMoreContacts(activity.firmId, activity.searchType, activity.departmentId, activity.keyword, contactAdapter.getItemCount() + "", false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Logger.debug("dy-----------" + dy);
                    RecyclerView.LayoutManager cur = recyclerView.getLayoutManager();
                    if (cur instanceof LinearLayoutManager) {
                        // Adding 1 turns the zero-based position into a count comparable with
                        // getItemCount; when no item is fully visible the position is -1 and the
                        // result is 0.
                        lastVisibleItem = ((LinearLayoutManager) cur).findLastCompletelyVisibleItemPosition() + 1;
                    }
                }
            });
            // The adapter keeps its own list, so the page's rows are copied into it.
            contactAdapter.replaceRows(contact.getUserPager().getRows());
            userRecycler.setVisibility(View.VISIBLE);
        }
        else
        {
            // An empty or missing page hides the list but leaves the previous contactAdapter and
            // its rows attached.
            userRecycler.setVisibility(View.GONE);
        }

    }


    /**
     * Handles departments the same way as showContact, but appends user rows to the existing
     * contactAdapter, so showContact must already have run with a non-empty page or contactAdapter
     * is still null. The department list is rebuilt with only this new page as its users, not the
     * accumulated rows. An empty page leaves userRecycler and its rows as they were.
     */
    public void refreshContact(Contact contact){
        this.contact = contact;
        if(contact.getDeptList()!=null&&contact.getDeptList().size()>0)
        {
            deptRecycler.setVisibility(View.VISIBLE);
            deptAdapter = new DeptUserAdapter();
            deptRecycler.setLayoutManager(new LinearLayoutManager(context));
            deptRecycler.setAdapter(deptAdapter);
            deptAdapter.setDepts(contact.getDeptList());
            if(contact.getUserPager()!=null&&contact.getUserPager().getRows()!=null)
            {
                deptAdapter.setUsers(contact.getUserPager().getRows());
            }
        }
        else
        {
            deptRecycler.setVisibility(View.GONE);
        }

        if(contact!=null&&contact.getUserPager()!=null&&contact.getUserPager().getRows()!=null&&contact.getUserPager().getRows().size()>0)
        {
            userRecycler.setVisibility(View.VISIBLE);
            // Appending grows the item count by this page's size, which becomes the offset of the
            // next load-more request.
            contactAdapter.addRows(contact.getUserPager().getRows());
        }
    }

    /**
     * Holds the views of one fragment_contact row; shared by DeptUserAdapter and ContactAdapter.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView  nameView;
        private TextView telView;
        private TextView situationView;
        private TextView buttonView;

        private LinearLayout callLayout;
        private LinearLayout smsLayout;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            telView = (TextView) itemView.findViewById(R.id.tel);
            situationView = (TextView) itemView.findViewById(R.id.stuation);
            buttonView = (TextView) itemView.findViewById(R.id.btn);
            callLayout = (LinearLayout) itemView.findViewById(R.id.linear);
            smsLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_message);


        }
    }

    /**
     * Mixed list: positions below depts.size() are departments (view type 0), the rest are users
     * (view type 1). Example: with 3 departments and 2 users getItemCount is 5, and position 3
     * binds users.get(0).
     */
    public class DeptUserAdapter extends  RecyclerView.Adapter
    {
        private List<Contact.DeptListBean> depts= new ArrayList<>();
        private List<Contact.UserPagerBean.RowsBean> users = new ArrayList<>();


        /**
         * Replaces rather than appends; the argument must not be null because addAll is called on
         * it.
         */
        public void setDepts(List<Contact.DeptListBean> contacts){
            depts.clear();
            depts.addAll(contacts);
            notifyDataSetChanged();
        }
        public void setUsers(List<Contact.UserPagerBean.RowsBean> contacts){
            users.clear();
            users.addAll(contacts);
            notifyDataSetChanged();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View type 0 inflates the department row layout; every other type inflates the user
            // row layout.
            if(viewType==0)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_zhaunban, parent, false);
                holder = new DeptViewHolder(view);
            }
            else
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contact, parent, false);
                holder = new ContactViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof DeptViewHolder)
            {
                DeptViewHolder viewHolder = (DeptViewHolder) holder;
                viewHolder.textView.setText(depts.get(position).getDeptName());
                //点击部门进入下一层级
                viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(activity!=null)
                        {
                            // Stores the department id as a string on the activity and asks it to
                            // load that department's contacts; position is the one captured when
                            // the row was bound.
                            activity.setDepartmentId(depts.get(position).getDeptId()+"");
                            activity.loadContacts(false);
                        }
                    }
                });
            }
            else if (holder instanceof ContactViewHolder)
            {
                    // Users follow the departments, so the department count is subtracted to index
                    // into users.
                    final int userIndex = position - depts.size();
                    ContactViewHolder viewHolder = (ContactViewHolder) holder;
                    viewHolder.nameView.setText(users.get(userIndex).getUserName());
                    viewHolder.situationView.setText(StringUtils.nullToEmpty(users.get(userIndex).getUserPosition()));
                    viewHolder.telView.setText(StringUtils.nullToEmpty(users.get(userIndex).getPhone()));
                    viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //打电话
                            if (!TextUtils.isEmpty(StringUtils.nullToEmpty(users.get(userIndex).getPhone()))) {
                                String phone = StringUtils.nullToEmpty(users.get(userIndex).getPhone());
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user; nothing happens for a null
                                // or empty phone.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                    viewHolder.smsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //发短信
                            if (!TextUtils.isEmpty(StringUtils.nullToEmpty(users.get(userIndex).getPhone()))) {
                                // The smsto: URI opens an SMS composer addressed to this number
                                // with an empty message body; a null or empty phone opens nothing.
                                Uri smsToUri = Uri.parse("smsto:" + StringUtils.nullToEmpty(users.get(userIndex).getPhone()));
                                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                                intent.putExtra("sms_body", "");
                                context.startActivity(intent);
                            }
                        }
                    });
                }
        }

        @Override
        public int getItemCount() {
            // Departments plus users; both lists start empty, so the count is 0 before any data
            // arrives.
            return (depts!=null?depts.size():0)+(users!=null?users.size():0);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is also the fallback when position is past the departments and there are no
            // users, a case the item count keeps out of range.
            if(depts!=null&&position<depts.size())
            {
                return 0;
            }
            else if(users!=null&&users.size()>0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }
    private class DeptViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        DeptViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }


    /**
     * Flat user list for userRecycler; its item count is what the scroll listener sends as the
     * next page offset.
     */
    public class ContactAdapter extends RecyclerView.Adapter{


        private List<Contact.UserPagerBean.RowsBean> rows = new ArrayList<>();

        /**
         * Used for a newly entered level: previous rows are dropped before the new page is copied
         * in.
         */
        public void replaceRows(List<Contact.UserPagerBean.RowsBean> rows){
            this.rows.clear();
            this.rows.addAll(rows);
            notifyDataSetChanged();
        }

        /**
         * Used for a later page: rows are appended after those already shown.
         */
        public void addRows(List<Contact.UserPagerBean.RowsBean> rows){
            this.rows.addAll(rows);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contact, parent, false);
            return new ContactViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ContactViewHolder) {
                ContactViewHolder viewHolder = (ContactViewHolder) holder;
                viewHolder.nameView.setText(rows.get(position).getUserName());
                viewHolder.situationView.setText(StringUtils.nullToEmpty(rows.get(position).getUserPosition()));
                viewHolder.telView.setText(StringUtils.nullToEmpty(rows.get(position).getPhone()));
                // Click handlers look up rows.get(position) when clicked, using the position
                // captured when the row was bound.
                viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打电话
                        if (!TextUtils.isEmpty(StringUtils.nullToEmpty(rows.get(position).getPhone()))) {
                            String phone = StringUtils.nullToEmpty(rows.get(position).getPhone());
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
                viewHolder.smsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //发短信
                        if (!TextUtils.isEmpty(StringUtils.nullToEmpty(rows.get(position).getPhone()))) {
                            Uri smsToUri = Uri.parse("smsto:" + StringUtils.nullToEmpty(rows.get(position).getPhone()));
                            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", "");
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return rows!=null?rows.size():0;
        }
    }




}
