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
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MessageEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEventActivity extends MessageListActivity{

    private String messageType;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        bindRowView(holder, (MessageEvent.RowsBean) data, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        messageType = getIntent().getStringExtra("bType");
        super.onCreate(savedInstanceState);
        initHead();
        initView();
    }
    @Override
    protected com.calrorio.base.BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid.example:8443/zhzlApp/message/eventList", R.layout.item_message_event, MessageEvent.class);
    }
    @Override
    protected void initRequestParams(Map params) {
        // No type or keyword is sent, so the server decides which events come back.
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }
    protected void bindRowView(ViewHolder holder, MessageEvent.RowsBean data, int position) {
        View itemView = holder.getItemView();
        ImageView iv_red_dot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_title);
        TextView sort_num = (TextView) itemView.findViewById(R.id.tv_sort_num);
        TextView tv_dec = (TextView) itemView.findViewById(R.id.tv_event_desc);
        TextView tv_dec2 = (TextView) itemView.findViewById(R.id.tv_event_time);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_time);

        // As with the title color below, unread means readTime is empty.
        iv_red_dot.setVisibility(TextUtils.isEmpty(data.getReadTime())?View.VISIBLE:View.GONE);
        if(TextUtils.equals(data.getBType(), "event-pass")){
            tv_name.setText("事件传阅");
            tv_dec.setText("事件描述："+data.getDescribe());
            tv_dec2.setText("上报时间："+data.getReportTime());
            sort_num.setText("事件编号："+data.getNum());
            // Every branch sets both visibilities, so a reused row view never keeps the GONE state
            // left by an earlier item.
            tv_dec2.setVisibility(View.VISIBLE);
            sort_num.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(data.getBType(), "event-qzreport")){
            tv_name.setText("群众爆料");
            tv_dec.setText("事件描述："+data.getDescribe());
            tv_dec2.setText("上报时间："+data.getReportTime());
            sort_num.setText("事件编号："+data.getNum());
            tv_dec2.setVisibility(View.VISIBLE);
            sort_num.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(data.getBType(), "event-todo")){
            tv_name.setText("事件待办");
            tv_dec.setText("事件描述："+data.getDescribe());
            tv_dec2.setText("上报时间："+data.getReportTime());
            sort_num.setText("事件编号："+data.getNum());
            tv_dec2.setVisibility(View.VISIBLE);
            sort_num.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(data.getBType(), "event-zttx")){
            tv_name.setText("事件状态提醒");
            tv_dec.setText(data.getContent());
            tv_dec2.setVisibility(View.GONE);
            sort_num.setVisibility(View.GONE);
        }else if(TextUtils.equals(data.getBType(), "event-cb")){
            tv_name.setText("事件催办");
            tv_dec.setText(data.getContent());
            tv_dec2.setVisibility(View.GONE);
            sort_num.setVisibility(View.GONE);
        }else if(TextUtils.equals(data.getBType(), "event-guaqi")){
            tv_name.setText("事件挂起");
            tv_dec.setText(data.getContent());
            tv_dec2.setVisibility(View.GONE);
            sort_num.setVisibility(View.GONE);
        }else{
            tv_name.setText(data.getTitle());
            tv_dec.setText("事件描述："+data.getDescribe());
            tv_dec2.setText("上报时间："+data.getReportTime());
            sort_num.setText("事件编号："+data.getNum());
            tv_dec2.setVisibility(View.VISIBLE);
            sort_num.setVisibility(View.VISIBLE);
        }
        // The color is applied after the branches, so the read/unread rule is the same for every
        // type.
        tv_name.setTextColor(getResources().getColor(TextUtils.isEmpty(data.getReadTime())?R.color.blue_no_click:R.color.text_333));
        tv_status.setText(StringUtils.formatTime(data.getSendTime(),"yyyy-MM-dd HH:mm:ss"));
    }


    @Override
    protected List transfromList(Response response) {
        MessageEvent messageBean = (MessageEvent) response.getData();
        if (messageBean != null) {
            return (List) messageBean.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        super.initHead();
        getCenterTextView().setText("事件提醒");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The list setup is skipped when the base fragment has no list view yet.
        if(getListView() !=null){
            getListView().setDivider(null);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(getAdapter()!=null){
                        // The item comes from the clicked AdapterView's own adapter, so position
                        // is read exactly as the ListView reports it.
                        final MessageEvent.RowsBean rowsBean = (MessageEvent.RowsBean) parent.getAdapter().getItem(position);
                        rowsBean.setReadTime(StringUtils.getCurrentTime());
                        markAsRead(rowsBean.getId());
                        getAdapter().notifyDataSetChanged();

                        Intent intent = new Intent(MessageEventActivity.this, TodoDetailActivity .class);
                        intent.putExtra("id", rowsBean.getBId());
                        // The "from" extra holds the literal string "from", and the row's BId is
                        // passed as "id".
                        intent.putExtra("from", "from");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public String getItemId(int i) {
        // Gives the message id for index i while i is within the loaded list. Any other index
        // falls back to the base result.
        if(getAdapter()!=null&&getmList().size()>i){
            return ((MessageEvent.RowsBean)getAdapter().getItem(i)).getId();
        }
        return super.getItemId(i);
    }
    /**
     * Posts {"id": id} as UTF-8 JSON. Both callbacks are empty, so the readTime already set
     * locally stays whatever the reply.
     */
    public void markAsRead(String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                    }
                });
    }
}
