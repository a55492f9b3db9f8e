/*
 * Lists the event drafts saved locally for the current user, newest first, and lets the user open
 * or delete them. DraftAdapter filters EventAddCache by the user name in UserInfoCache and shows
 * the empty view when nothing matches. A tap opens FactActivity with request code 333 and the
 * draft id, and coming back with that code reloads the list. A long press asks for confirmation,
 * then removes the draft from both the cache and the adapter.
 */
package com.elrerel.grid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.EventAdd;
import com.elrerel.grid.data.EventAddCache;
import com.elrerel.grid.data.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地草稿箱
 *
 */

public class EventDraftsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DraftAdapter adapter;
    /**
     * Hidden at start. loadDrafts and the delete handler make it visible when there are no drafts.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("草稿箱");
        getCenterTextView().setTextColor(Color.WHITE);
        ToastUtil2.showToast(context, "长按可删除");
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        adapter = new DraftAdapter();
        // Drafts are loaded before the adapter is attached, so the first layout pass already has
        // the filtered list.
        adapter.loadDrafts();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With both settings on, position 0 sits at the bottom and the view starts scrolled to the
        // top. Drafts later in the list therefore appear first.
        layoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        layoutManager.setReverseLayout(true);//列表翻转

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 matches the request code used when a draft is opened. The list is reloaded whatever
        // the result code, so changes made in FactActivity show up.
        if (requestCode == 333) {
            adapter.loadDrafts();
            adapter.notifyDataSetChanged();
        }
    }

    private class DraftAdapter extends RecyclerView.Adapter {

        private List<EventAdd> drafts = new ArrayList<>();

        /**
         * Rebuilds the list from scratch on each call. A cached entry is kept only when its name
         * equals the logged-in user's name; with users "a" and "b" in the cache and "a" logged in,
         * only the entries for "a" are listed. The cache is read only when
         * EventAddCache.getEventAdd() is non-null.
         */
        private void loadDrafts() {
            drafts = new ArrayList<>();
            if (EventAddCache.getEventAdd() != null) {
                for (int i = 0; i < EventAddCache.getAllEventAdds().size(); i++) {
                    if (EventAddCache.getAllEventAdds().get(i).getName().equals(UserInfoCache.getUserInfo().getUserName())) {
                        drafts.add(EventAddCache.getAllEventAdds().get(i));
                    }
                }

                if (drafts.isEmpty() && drafts.size() <= 0) {
                    EventDraftsActivity.this.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                EventDraftsActivity.this.emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drafts, parent, false);
            return new DraftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DraftViewHolder) {
                DraftViewHolder viewHolder = (DraftViewHolder) holder;
                viewHolder.numberView.setVisibility(View.GONE);
                viewHolder.detailView.setText("事件描述：" + drafts.get(position).getDescription());
                String eventType = drafts.get(position).getEventType();
                // Shows only the text before the first comma, so "Fire,12" displays "Fire".
                // eventType must contain a comma, because indexOf returns -1 otherwise and
                // substring(0, -1) throws.
                String ty = eventType.substring(0, eventType.indexOf(","));
                viewHolder.dateView.setText("事件类型：" + ty);
                viewHolder.gridView.setText("保存时间：" + drafts.get(position).getSaveTime());
                //item的点击事件
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EventDraftsActivity.this.context, FactActivity.class);
                        // The draft's id, not its position in the list, is sent as the "pos"
                        // extra, as text.
                        intent.putExtra("pos", drafts.get(position).getId() + "");
                        startActivityForResult(intent, 333);
                    }
                });
                viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //拿到Item的位置，删除这个草稿，
                        new AlertDialog.Builder(EventDraftsActivity.this.context)
                                .setCancelable(true)
                                .setMessage("确认删除？")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Searches the whole cache for the entry whose id matches
                                        // this draft's id, compared as strings. If several match,
                                        // the last one wins. If none matches, ec stays a new empty
                                        // EventAdd and is still passed to removeEventAdd.
                                        List<EventAdd> lists = new ArrayList<>();
                                        lists = EventAddCache.getAllEventAdds();
                                        EventAdd ec = new EventAdd();
                                        for (EventAdd team : lists) {
                                            if ((team.getId() + "").equals(drafts.get(position).getId() + "")) {
                                                ec = team;
                                            }
                                        }
                                        EventAddCache.removeEventAdd(ec);
                                        // The adapter's own list is changed separately from the
                                        // cache, so the row disappears without reloading.
                                        drafts.remove(position);
                                        if (drafts.isEmpty() && drafts.size() <= 0) {
                                            EventDraftsActivity.this.emptyView.setVisibility(View.VISIBLE);
                                        }
                                        ToastUtil2.showToast(EventDraftsActivity.this.context, "删除成功");
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .create().show();

                        // Returning true consumes the long press, so the click listener does not
                        // also open the draft.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }
    }

    /**
     * Reuses the item_drafts views for different fields. The number view is hidden, dateView shows
     * the event type, detailView shows the description and gridView shows the save time.
     */
    private class DraftViewHolder extends RecyclerView.ViewHolder {
        /**
         * 编号
         */
        private TextView numberView;
        /**
         * 时间
         */
        private TextView dateView;
        /**
         * 详情
         */
        private TextView detailView;
        /**
         * 所属网格
         */
        private TextView gridView;
        /**
         * item点击整个大布局
         */
        private LinearLayout itemLayout;

        public DraftViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_no);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            gridView = (TextView) itemView.findViewById(R.id.tv_grid);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lin);
        }
    }
}
