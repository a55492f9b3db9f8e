package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleChooseActivity;
import com.elrerel.grid.bean.response.Todo;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class PeopleChooseFragment2 extends BaseListFragment<Todo, Todo.Row> {
    private PeopleChooseActivity chooseActivity;
    private boolean selectionEnabled = false;
    private String keyword = "";

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://api.example:8443/zhzlApp/event/todo", R.layout.item_text)
                .setResponseClass(Todo.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, Todo.Row data, int position) {
        ((TextView) holder.findView(R.id.text)).setText("姓名：" + data.getNo());
    }

    @Override
    protected List<Todo.Row> parseResponse(Response<Todo> response) {
        Todo data = response.getData();
        if (data != null) {
            return data.getRows();
        }
        // Yields null when the response carries no data object.
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chooseActivity = (PeopleChooseActivity) getActivity();

        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading through parent.getAdapter() keeps the position matched to the rows the
                // list view actually shows.
                Todo.Row peopleInfo = (Todo.Row) parent.getAdapter().getItem(position);
                chooseActivity.returnSelection(peopleInfo.getNo(), peopleInfo.getId());
            }
        });
    }
}
