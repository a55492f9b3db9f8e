package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.response.Todo;
import com.elrerel.grid.view.BadgeView;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 待办事件列表Fragment
 */
public class TodoFragment extends BaseListFragment<Todo, Todo.Row> {


    /** 是否需要刷新数据 **/
    private boolean needRefresh = false;

    @Override
    protected void fillParams(final Map<String, String> params) {
        // Only paging is sent; this list has no keyword or filter parameters.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-service.example:8443/zhzlApp/event/todo", R.layout.item_todo).setResponseClass(Todo.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final Todo.Row row, int position) {
        ((TextView) holder.findView(R.id.tv_no)).setText(row.getNo());
        ((TextView) holder.findView(R.id.tv_date)).setText("上报时间：" + row.getStartDate());
        ((TextView) holder.findView(R.id.tv_detail)).setText("事件描述：" + row.getDescription());
        ((TextView) holder.findView(R.id.tv_grid)).setText("所属网格：" + StringUtils.nullToEmpty(row.getGridName()));
        TextView tv_hj = (TextView) holder.findView(R.id.tv_hj);
        tv_hj.setText(StringUtils.nullToEmpty(row.getActivityName()));
        // The stage label is made visible on every bind, and a null activity name shows as empty
        // text.
        tv_hj.setVisibility(View.VISIBLE);
        final ImageView iv_warn = (ImageView) holder.findView(R.id.iv_warn);
        BadgeView tv_isCB = (BadgeView) holder.findView(R.id.tv_isCB);
        // 催办效果
        if (TextUtils.equals(row.getIsCB(), "1")) {
            // The badge appears only when isCB is exactly "1"; null or any other value takes the
            // else branch and hides it. Rows are reused by the adapter, so hiding it explicitly
            // also clears a badge left from an earlier item.
            tv_isCB.setVisibility(View.VISIBLE);
            tv_isCB.setText("催");
            tv_isCB.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv_isCB.setPadding(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 2),
                    ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 2));
            tv_isCB.setBadgeBackground(9, R.color.event_cb);
        } else {
            tv_isCB.setVisibility(View.GONE);
        }
        // A null or empty delayFlag is treated like "0" and hides the icon. "1" shows the
        // countdown icon and "2" shows the delay icon. In both cases a tap on the icon toasts the
        // row's countdown text.
        if (TextUtils.equals(row.getDelayFlag(), "0") || TextUtils.isEmpty(row.getDelayFlag())) {
            iv_warn.setVisibility(View.GONE);
        } else if (TextUtils.equals(row.getDelayFlag(), "1")) {
            iv_warn.setVisibility(View.VISIBLE);
            iv_warn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_count_warn));
            // The listener captures this bind's row, so a tap reports the countdown of the item
            // the view currently shows, even after the view is reused.
            iv_warn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.showToast(context, row.getCountdown());
                }
            });
        } else if (TextUtils.equals(row.getDelayFlag(), "2")) {
            iv_warn.setVisibility(View.VISIBLE);
            iv_warn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_delay_warn));
            iv_warn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.showToast(context, row.getCountdown());
                }
            });
        }
    }

    @Override
    protected List<Todo.Row> parseResponse(Response<Todo> response) {
        // Returns null rather than an empty list when the body has no data; handling of that is
        // left to the base class.
        Todo todo = response.getData();
        if (todo != null) {
            return todo.getRows();
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the adapter at the tapped position, then passes its id
                // with the caller name as "from".
                Todo.Row item = (Todo.Row) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, TodoDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("from", "TodoFragment");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code is accepted, including a cancelled return, so the list reloads each
        // time the detail screen opened from here closes.
        if (requestCode == 1) {
            needRefresh = true;
            refresh();
        }
    }
}
