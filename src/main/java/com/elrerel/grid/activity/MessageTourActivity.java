/*
 * Lists safety-check messages from the check list endpoint, page by page, and opens the matching
 * check screen when a row is tapped. Requests carry only limit and offset, and transfromList
 * extracts the rows from MessageCheck. fillItemView renders the number, check title, assign time,
 * check type and send time, each after a fixed label prefix. Tapping a row marks it read locally,
 * reports it with markAsRead, then picks the to-do screen or the detail screen by bType.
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
import com.elrerel.grid.bean.response.MessageCheck;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTourActivity extends MessageListActivity {
    private String bType;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (MessageCheck.RowsBean) item, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so it is set before the base creation continues.
        bType = getIntent().getStringExtra("bType");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("limit", getmRow() + ""); // 每页显示Item数
        requestParams.put("offset", super.getmPage() + ""); // 页数
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties together the check list endpoint, the tour row layout and MessageCheck as the type
        // that transfromList casts the response to.
        return getConfig("https://grid-server.example:8443/zhzlApp/message/checkList", R.layout.item_message_tour, MessageCheck.class);
    }

    protected void fillItemView(final ViewHolder holder, final MessageCheck.RowsBean item, int position) {
        View itemView = holder.getItemView();
        ImageView ivReddot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tvNo = (TextView) itemView.findViewById(R.id.tv_sort_num);
        TextView tvEventDesc = (TextView) itemView.findViewById(R.id.tv_tour_desc);
        TextView tvType = (TextView) itemView.findViewById(R.id.tv_tour_type);
        TextView tvAddr = (TextView) itemView.findViewById(R.id.tv_tour_time);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);

        ivReddot.setVisibility(TextUtils.isEmpty(item.getReadTime()) ? View.VISIBLE : View.GONE);
        if (TextUtils.equals(item.getBType(), "check-done")) {
            tvTitle.setText("办结任务");
        } else if (TextUtils.equals(item.getBType(), "check-todo")) {
            tvTitle.setText("待办任务");
        } else {
            tvTitle.setText(item.getTitle());
        }
        // Each field gets a fixed label prefix; a null value is appended as the text null by
        // string concatenation.
        tvNo.setText("任务编号：" + item.getNum());
        tvEventDesc.setText("任务标题：" + item.getCheckTitle());
        tvAddr.setText("指派时间：" + item.getAssignTime());
        tvType.setText("检查类型：" + item.getCheckType());
        tvTitle.setTextColor(getResources().getColor(!TextUtils.isEmpty(item.getReadTime()) ? R.color.text_333 : R.color.blue_no_click));
        tvTime.setText(StringUtils.formatDate(item.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
    }


    @Override
    protected List transfromList(Response response) {
        // Returns null when the response carries no data object.
        MessageCheck data = (MessageCheck) response.getData();
        if (data != null)
            return data.getRows();
        return null;
    }

    @Override
    protected void initHead() {
        // super.initHead() runs first, so the base header setup applies before the title text is
        // replaced.
        super.initHead();
        getCenterTextView().setText("平安检查");
    }

    @Override
    protected void onFragmentViewCreated(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getAdapter() != null) {
                    // The row is marked read locally before the request so the list redraws at
                    // once.
                    MessageCheck.RowsBean item = (MessageCheck.RowsBean) parent.getAdapter().getItem(position);
                    item.setReadTime(StringUtils.getNowTime());
                    markAsRead(item.getId());
                    getAdapter().notifyDataSetChanged();
                    if (TextUtils.equals(item.getBType(), "check-todo")) {
                        Intent intent = new Intent(context, ScreenNoFinishActivity.class);
                        intent.putExtra("id", item.getBId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ScreenDetailActivity.class);
                        intent.putExtra("id", item.getBId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public String getItemId(int position) {
        if (getAdapter() != null && getmList().size() > position) {
            return ((MessageCheck.RowsBean) getAdapter().getItem(position)).getId();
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

}
