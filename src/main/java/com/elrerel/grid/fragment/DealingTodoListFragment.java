package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.response.Todo;
import com.elrerel.grid.view.BadgeView;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class DealingTodoListFragment extends BaseListFragment<Todo, Todo.Row> {
    @Override
    protected void fillParams(Map<String, String> params) {
        // Offset carries the base class's page value and limit its page size, both as strings.
        // Status picks the dealing events on an endpoint this fragment shares with the dealt list.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("status", "dealing");
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://app.example:8443/zhzlApp/event/done", R.layout.item_todo)
                .setResponseClass(Todo.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, Todo.Row item, int position) {

        TextView    tv_no = (TextView) holder.findView(R.id.tv_no);
                    tv_no.setText(item.getNo());

        TextView   tv_date = (TextView) holder.findView(R.id.tv_date);
                   tv_date.setText("上报时间：" + item.getStartDate());

        TextView tv_detail = (TextView) holder.findView(R.id.tv_detail);
                 tv_detail.setText("事件描述：" + item.getDescription());

        TextView   tv_grid = (TextView) holder.findView(R.id.tv_grid);
                   tv_grid.setText("所属网格：" + StringUtils.formatText(item.getGridName()));

        BadgeView badgeView = (BadgeView) holder.findView(R.id.tv_isCB);

        // TextUtils.equals accepts null, so a missing isCB just hides the badge. The else branch
        // is needed because ListView reuses row views, and a badge set for an earlier row would
        // otherwise stay visible.
        if (TextUtils.equals(item.getIsCB(), "1")) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText("催");
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            // The padding is 3 dp left and right and 2 dp top and bottom, converted to pixels for
            // the current screen.
            badgeView.setPadding(ScreenUtils.dip2px(context, 3.0F), ScreenUtils.dip2px(context, 2.0F), ScreenUtils.dip2px(context, 3.0F), ScreenUtils.dip2px(context, 2.0F));
            badgeView.setBadgeBackground(9, R.color.event_cb);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<Todo.Row> parseResponse(Response<Todo>  response) {
        Todo data = response.getData();
        // A reply without data yields a null list rather than an empty one.
        return data != null ? data.getRows() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(context, TodoDetailActivity.class);
                // The row is read from the adapter at the tapped position. Its id and the
                // "eventDoingFragment" marker go to the detail screen, which context.startActivity
                // opens without returning a result here.
                Todo.Row item = (Todo.Row) parent.getAdapter().getItem(position);
                it.putExtra("from", "eventDoingFragment");
                it.putExtra("id", item.getId());
                context.startActivity(it);

            }
        });
    }
}
