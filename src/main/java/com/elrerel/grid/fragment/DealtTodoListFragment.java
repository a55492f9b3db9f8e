package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.response.Todo;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class DealtTodoListFragment extends BaseListFragment<Todo, Todo.Row> {


    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        // Only this status value differs from the dealing list's request. The endpoint and the
        // paging keys are the same.
        params.put("status", "dealed");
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
                // The detail screen gets the id but no "from" extra. context.startActivity opens
                // it, so nothing comes back to refresh this list.
                Todo.Row daiban = (Todo.Row) parent.getAdapter().getItem(position);
                it.putExtra("id", daiban.getId());
                context.startActivity(it);

            }
        });
    }
}
