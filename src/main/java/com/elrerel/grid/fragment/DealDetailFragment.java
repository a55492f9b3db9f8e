package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.github.library.TimeLine.TimeLines;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.TodoDetail;

import java.util.ArrayList;
import java.util.List;

public class DealDetailFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealdetail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this runs recyclerView is null, and setDetail would throw a NullPointerException
        // if called earlier.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
    }

    public void setDetail(TodoDetail detail) {
        // Each call installs a fresh layout manager and adapter, so calling setDetail again
        // replaces the whole list rather than merging into it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DetailAdapter();
        adapter.setDetail(detail);//加入数据
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row for one reply. The label background and the dot colour do not change per position, so
     * they are set once here rather than in onBindViewHolder. As a non-static inner class it can
     * call the fragment's getResources().
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {

        private TimeLines timeLines;
        private TextView nameView;
        private TextView positionView;
        private TextView dateView;
        private TextView messageView;
        private TextView userView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            timeLines = (TimeLines) itemView.findViewById(R.id.timeLine);
            nameView = (TextView) itemView.findViewById(R.id.name);
            positionView = (TextView) itemView.findViewById(R.id.position);
            dateView = (TextView) itemView.findViewById(R.id.date);
            messageView = (TextView) itemView.findViewById(R.id.message);
            userView = (TextView) itemView.findViewById(R.id.user);
            positionView.setBackgroundColor(getResources().getColor(R.color.btn_blue_hover));
            timeLines.setBackGround(0xff00a9e6);//圆点
        }
    }

    /**
     * Row for the evaluation. It is inflated from a different layout, which is the one holding the
     * rating bar, and its message text is greyed.
     */
    public class EvaluateViewHolder extends RecyclerView.ViewHolder {

        private TimeLines timeLines;
        private TextView nameView;
        private TextView positionView;
        private TextView dateView;
        private TextView messageView;
        private TextView userView;
        private RatingBar ratingBar;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            timeLines = (TimeLines) itemView.findViewById(R.id.timeLine);
            nameView = (TextView) itemView.findViewById(R.id.name);
            positionView = (TextView) itemView.findViewById(R.id.position);
            dateView = (TextView) itemView.findViewById(R.id.date);
            messageView = (TextView) itemView.findViewById(R.id.message);
            userView = (TextView) itemView.findViewById(R.id.user);
            positionView.setBackgroundColor(getResources().getColor(R.color.btn_blue_hover));
            timeLines.setBackGround(getResources().getColor(R.color.line_btn));
            messageView.setTextColor(getResources().getColor(R.color.text_999));
        }
    }

    /**
     * Row for a handler still working on the item. The date view is set to INVISIBLE rather than
     * GONE, so it keeps its space in the row, because no date is bound for handlers.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TimeLines timeLines;
        private TextView nameView;
        private TextView positionView;
        private TextView dateView;
        private TextView messageView;
        private TextView userView;

        public UserViewHolder(View itemView) {
            super(itemView);
            timeLines = (TimeLines) itemView.findViewById(R.id.timeLine);
            nameView = (TextView) itemView.findViewById(R.id.name);
            positionView = (TextView) itemView.findViewById(R.id.position);
            dateView = (TextView) itemView.findViewById(R.id.date);
            messageView = (TextView) itemView.findViewById(R.id.message);
            userView = (TextView) itemView.findViewById(R.id.user);
            positionView.setBackgroundColor(getResources().getColor(R.color.btn_blue_hover));
            dateView.setVisibility(View.INVISIBLE);
            timeLines.setBackGround(getResources().getColor(R.color.line_btn));
            messageView.setTextColor(getResources().getColor(R.color.text_999));
        }
    }

    /**
     * Row order is replies, then current handlers, then the optional evaluation. The three view
     * types 0, 1 and 2 tie getItemViewType to onCreateViewHolder.
     */
    public class DetailAdapter extends RecyclerView.Adapter {

        private List<TodoDetail.CurrentUserBean> currentUsers = new ArrayList<>();
        private List<TodoDetail.Replie> replies = new ArrayList<>();
        private TodoDetail.Evaluate evaluate;

        /**
         * A null detail leaves the current lists in place; they start out empty. The getters may
         * return null lists, which is why the size calculations below check for null.
         */
        public void setDetail(TodoDetail detail) {
            if (detail != null) {
                currentUsers = detail.getCurrentUser();
                replies = detail.getReplies();
                evaluate = detail.getWgzEvaluate();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // These type numbers must match the ones returned by getItemViewType. Replies and
            // handlers share one layout and differ only in how their holders style it.
            if (viewType == 0) {//回复的
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dealitem, parent, false);
                return new ReplyViewHolder(view);
            } else if (viewType == 1) {//处理人
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dealitem, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == 2) {//网格长评价
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_deal_item_new, parent, false);
                return new EvaluateViewHolder(view);
            }
            // Any other type falls back to a handler row; getItemViewType only ever returns 0 to
            // 2.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dealitem, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReplyViewHolder) {
                ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
                viewHolder.nameView.setText(replies.get(position).getDeptName());
                viewHolder.userView.setText(replies.get(position).getUserName());
                viewHolder.dateView.setText(replies.get(position).getDate());
                viewHolder.messageView.setText(replies.get(position).getContent());
                viewHolder.positionView.setText(replies.get(position).getNode());
                // The timeline label is the 1-based position, so the third reply shows "3".
                viewHolder.timeLines.setWord((position + 1) + "");
            } else if (holder instanceof UserViewHolder) {//处理人 currentUsers
                // Handler rows come after the replies, so the reply count is subtracted to index
                // into currentUsers. With 2 replies and 3 handlers, position 2 maps to
                // currentUsers[0] and position 4 to currentUsers[2].
                int replySize = replies != null ? replies.size() : 0;
                UserViewHolder viewHolder = (UserViewHolder) holder;
                viewHolder.nameView.setText(currentUsers.get(position - replySize).getDeptName());
                viewHolder.messageView.setText("处理中...");
                viewHolder.userView.setText(currentUsers.get(position - replySize).getUserName());
                viewHolder.positionView.setText(currentUsers.get(position - replySize).getActivityName());
                viewHolder.timeLines.setWord((position + 1) + "");//处理环节
            } else if (holder instanceof EvaluateViewHolder) {
                EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;
                viewHolder.nameView.setText(evaluate.getDeptName());
                viewHolder.dateView.setText(evaluate.getEvaluateDate());
                String workStar = evaluate.getValue();
                // An empty or null value shows zero stars; otherwise the string is parsed, so "4"
                // gives 4.0 stars. A non-numeric value would make parseFloat throw.
                if (TextUtils.isEmpty(workStar)) {
                    viewHolder.ratingBar.setRating(0);
                } else {
                    viewHolder.ratingBar.setRating(Float.parseFloat(workStar));
                }
                viewHolder.messageView.setText(evaluate.getContent());
                viewHolder.userView.setText(evaluate.getName());
                viewHolder.positionView.setText("网格长评价");
                // The evaluation is always the last row, so its label equals the item count. With
                // 2 replies, 1 handler and an evaluation, the label is "4".
                viewHolder.timeLines.setWord(getItemCount() + "");//评价
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 replies and 3 handlers, positions 0–1 give type 0, positions 2–4 give type 1,
            // and position 5 gives type 2. getItemCount only counts position 5 when an evaluation
            // exists.
            int replySize = replies != null ? replies.size() : 0;
            int userSize = currentUsers != null ? currentUsers.size() : 0;
            if (position < replySize) {//回复的
                return 0;
            } else if (position < replySize + userSize) {//处理人
                return 1;
            } else {//网格长评价
                return 2;
            }
        }

        @Override
        public int getItemCount() {
            int sizeReplies = replies != null ? replies.size() : 0;
            int sizeUsers = currentUsers != null ? currentUsers.size() : 0;
            // The evaluation adds one trailing row only when it is present.
            if (evaluate != null) {
                return sizeReplies + sizeUsers + 1;
            } else {
                return sizeReplies + sizeUsers;
            }
        }
    }

    private RecyclerView recyclerView;
    private DetailAdapter adapter;
    private String emptyHint = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Ties this fragment to the presenter named by this string. The name is a plain string the
        // compiler does not check, so it must follow any rename of that class.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.DealDetailsFragmentPresenter");
    }

}
