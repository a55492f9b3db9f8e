/*
 * Shows a paged list of the user's own reports and opens the detail screen for a tapped row. The
 * overrides feed the base list fragment: fillParams supplies the request parameters, createConfig
 * gives the endpoint, row layout and response class, parseResponse pulls the rows out of the
 * reply, and convertItem binds each row. Each row shows its number, start date, description and
 * grid name.
 */
package com.elrerel.grid.fragment;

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
import com.elrerel.grid.bean.response.MyBao;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 我的报界面
 */
public class MyBaoFragment extends BaseListFragment<MyBao, MyBao.RowsBean> {
    private String filterText = "";

    @Override
    protected void fillParams(Map<String, String> params) {
        // offset and limit come from the base class paging state. status is sent empty and state
        // is fixed at 4 on every request.
        params.put("offset", ""+super.getPage());
        params.put("limit", ""+ super.getPageSize());
        params.put("status","");
        params.put("state","4");
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-app.example:8443/zhzlApp/user/myReport", R.layout.item_mybao).setResponseClass(MyBao.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, MyBao.RowsBean data, int position) {
        TextView tvNo = holder.findView(R.id.tv_content);
        TextView tvDate = holder.findView(R.id.date);
        TextView tvContent = holder.findView(R.id.tv_detail);
        TextView tvGridName = holder.findView(R.id.tv_grid);
        tvNo.setText(data.getNo());
        tvDate.setText(data.getStartDate());
        tvContent.setText("事件描述："+data.getDescription());
        // The grid name goes through nullToEmpty, so a row without one shows only the label.
        tvGridName.setText("所属网格："+StringUtils.nullToEmpty(data.getGridName()));
    }

    @Override
    protected List<MyBao.RowsBean> parseResponse(Response<MyBao> response) {
        MyBao data = response.getData();
        // With no data body this returns null instead of an empty list; otherwise the server's
        // rows are handed back unchanged.
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after super.onViewCreated, which this code relies on to have set up the list
        // view returned by getListView.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyBao.RowsBean rowsBean = (MyBao.RowsBean) parent.getAdapter().getItem(position);
                // The literal MyBaoFragment is passed as the source, so the detail screen is
                // opened knowing it came from this list.
                TodoDetailActivity.startWithFrom(context, rowsBean.getId(), "MyBaoFragment");
            }
        });
    }
}
