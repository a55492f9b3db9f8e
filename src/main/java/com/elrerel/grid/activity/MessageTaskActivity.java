/*
 * Lists task-reminder messages for one business type, taken from the bType intent extra, from the
 * message list endpoint in pages, and opens the matching screen when a row is tapped.
 * initRequestParams sends bType together with limit, offset and keyword. transfromList pulls the
 * rows out of MessageTaskBean, and fillItemView shows the title, content, send time and an unread
 * dot. A tap marks the row read locally, reports it with markAsRead, then routes by bType and the
 * parts of bId.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MessageTaskBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTaskActivity extends MessageListActivity {
    /**
     * Nothing in this class assigns it, so every request sends an empty keyword.
     */
    private String keyword = "";
    /**
     * Read from the intent in onCreate; it is null when the extra is absent and is sent as it
     * stands.
     */
    private String bType;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (MessageTaskBean.RowsBean) item, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the value is set before any request the base creation may
        // issue.
        bType = getIntent().getStringExtra("bType");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("bType", bType);
        requestParams.put("limit", getmRow() + ""); // 每页显示Item数
        requestParams.put("offset", super.getmPage() + ""); // 页数
        requestParams.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties together the message list endpoint, the task row layout and MessageTaskBean as the
        // type that transfromList casts the response to.
        return getConfig("https://grid-server.example:8443/zhzlApp/message/list", R.layout.item_message_task, MessageTaskBean.class);
    }

    /**
     * Fills a task row: the red dot shows while readTime is empty, and the number and address
     * views of the layout are always hidden.
     */
    protected void fillItemView(final ViewHolder holder, final MessageTaskBean.RowsBean item, int position) {
        View itemView = holder.getItemView();
        ImageView ivReddot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tvNo = (TextView) itemView.findViewById(R.id.tv_sort_num);
        TextView tvEventDesc = (TextView) itemView.findViewById(R.id.tv_event_desc);
        TextView tvAddr = (TextView) itemView.findViewById(R.id.tv_event_time);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);

        ivReddot.setVisibility(TextUtils.isEmpty(item.getReadTime()) ? View.VISIBLE : View.GONE);
        tvTitle.setText(item.getTitle());
        tvEventDesc.setText(item.getContent());
        tvAddr.setVisibility(View.GONE);
        tvNo.setVisibility(View.GONE);
        tvTime.setText(StringUtils.formatDate(item.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
    }


    @Override
    protected List transfromList(Response response) {
        // Returns null when the response carries no data object.
        MessageTaskBean data = (MessageTaskBean) response.getData();
        if (data != null)
            return data.getRows();
        return null;
    }

    @Override
    protected void initHead() {
        // super.initHead() runs first, so the base header setup applies before the title text is
        // replaced.
        super.initHead();
        getCenterTextView().setText("任务提醒");
    }

    @Override
    protected void onFragmentViewCreated(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getAdapter() != null) {
                    // The row comes from the clicked AdapterView's adapter and is marked read
                    // locally before the server call, so its dot disappears immediately.
                    MessageTaskBean.RowsBean item = (MessageTaskBean.RowsBean) parent.getAdapter().getItem(position);
                    item.setReadTime(StringUtils.getNowTime());
                    markAsRead(item.getId());
                    getAdapter().notifyDataSetChanged();
                    if (TextUtils.equals(item.getbType(), "task-eventDelay") || TextUtils.equals(item.getbType(), "task-eventDelayed")) {
                        Intent intent = new Intent(MessageTaskActivity.this, TodoDetailActivity.class);
                        intent.putExtra("id", item.getbId());
                        intent.putExtra("from", "from");
                        context.startActivity(intent);
                    } else {
                        // bId is of the form "<kind>-<temp flag>-<objectTypeId>"
                        String[] bIds = item.getbId().split("-");
                        // For example, bId visit-2-15 splits into visit, 2 and 15 and opens
                        // PeopleBeVisitedActivity with objectTypeId 15 and isTemp true, while
                        // check-1-7 opens TaskToDoActivity with isTemp false. Any other first part
                        // opens nothing, though the row was still marked read.
                        if (bIds[0].equals("visit")) {
                            Intent intent = new Intent(MessageTaskActivity.this, PeopleBeVisitedActivity.class);
                            intent.putExtra("objectTypeId", bIds[2]);
                            intent.putExtra("isTemp", TextUtils.equals(bIds[1], "2"));
                            startActivity(intent);
                        } else if (bIds[0].equals("check")) {
                            Intent intent = new Intent(MessageTaskActivity.this, TaskToDoActivity.class);
                            intent.putExtra("objectTypeId", bIds[2]);
                            intent.putExtra("isTemp", TextUtils.equals(bIds[1], "2"));
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getItemId(int position) {
        if (getAdapter() != null && getmList().size() > position) {
            return ((MessageTaskBean.RowsBean) getAdapter().getItem(position)).getId();
        }
        return super.getItemId(position);
    }

    /**
     * Posts {"id": id} as JSON to the markAsRead endpoint. Both callbacks are empty, so a failed
     * request leaves the local read mark in place.
     */
    public void markAsRead(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url("https://grid-server.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
    }

}
