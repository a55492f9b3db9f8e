/*
 * Lists messages of the business type given in the "bType" intent extra, paged but with no keyword
 * search and no tap action. The base list calls the plain list endpoint with bType, limit and
 * offset, takes the rows out of each MessageBean in transfromList and binds them with
 * fillItemView. Every time the screen resumes, it calls refreshReadState from the base class.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MessageBean;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class MessageWorkWarnActivity extends MessageListActivity {
    /**
     * Taken from the intent before super.onCreate and sent as "bType" on each request.
     */
    private String bType;

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object itemData, int position) {
        fillItemView(viewHolder, (MessageBean.RowsBean) itemData, position);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        bType = getIntent().getStringExtra("bType");
        super.onCreate(paramBundle);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        // Unlike the searchable lists, no keyword parameter is sent.
        requestParams.put("bType", bType);
        requestParams.put("limit",  getmRow()+"");
        requestParams.put("offset", super.getmPage()+"");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid.example:8443/zhzlApp/message/list", R.layout.item_message_dynamic, MessageBean.class);
    }

    protected void fillItemView(ViewHolder holder, MessageBean.RowsBean item, int position) {
        View itemView = holder.getItemView();
        ImageView redDotView = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
        TextView timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        // Rows show the title and the content separately, with content up to ten lines, the detail
        // view hidden and one fixed warning icon for every row.
        contentTextView.setMaxLines(10);
        itemView.findViewById(R.id.tv_detail).setVisibility(View.GONE);
        // A missing read time shows the red dot and the unread title colour.
        redDotView.setVisibility(TextUtils.isEmpty(item.getReadTime()) ? View.VISIBLE : View.GONE);
        titleTextView.setTextColor(getResources().getColor(!TextUtils.isEmpty(item.getReadTime()) ? R.color.text_333 : R.color.blue_no_click));
        titleTextView.setText(item.getTitle());
        contentTextView.setText(item.getContent());
        ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_worn_warn_small));
        timeTextView.setText(StringUtils.formatTime(item.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected List transfromList(Response resultBean) {
        MessageBean data = (MessageBean) resultBean.getData();
        if(data!=null){
            // Rows of the page, or null if the reply has no body.
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        super.initHead();
        getCenterTextView().setText("工作消息");
        // The header's right button is hidden for this screen.
        getRightButton1().setVisibility(View.GONE);
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
    }

    @Override
    public String getItemId(int position) {
        // Falls back to the base id when no adapter exists or the position is past the loaded
        // rows.
        if (getAdapter() != null && getmList().size() > position) {
            return ((MessageBean.RowsBean) getAdapter().getItem(position)).getId();
        }
        return super.getItemId(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the read state is
        // refreshed each time the screen comes back to the foreground.
        refreshReadState();
    }
}
