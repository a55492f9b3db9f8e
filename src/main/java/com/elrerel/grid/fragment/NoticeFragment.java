/*
 * Shows a paged list of notices, letting the base list class drive the requests and the rows.
 * fillParams supplies the paging and notice-type query values, and parseResponse pulls the rows
 * out of each Notice reply. convertItem binds each row, and a click on a row opens the detail
 * screen for that row's id.
 */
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
import com.elrerel.grid.R;
import com.elrerel.grid.activity.NoticeDetailActivity;
import com.elrerel.grid.bean.response.Notice;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class NoticeFragment extends BaseListFragment<Notice, Notice.RowsBean> {

    @Override
    protected void fillParams(Map<String,String> params) {
        // Offset takes the base class's page number as is, not the page number times the page
        // size.
        params.put("offset",super.getPage()+"");
        params.put("limit", super.getPageSize()+"");

        //通知
        params.put("infoType","10");
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid.example:8443/zhzlApp/portal/portal/queryList?",R.layout.item_notice)
                .setResponseClass(Notice.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, Notice.RowsBean data, int position) {
        TextView  textView = ((TextView) holder.findView(R.id.tv_notice));

        // The top padding is set in code on every bind, so it applies to recycled rows as well as
        // new ones.
        textView.setPadding(0,20,0,0);

        textView.setText(data.getTitle());
        TextView tvName = ((TextView) holder.findView(R.id.tv_name));

        // Rows without a source hide the name line, and setting its text to null also clears any
        // value left over from a recycled row.
        if (data.getInfoSource()!=null) {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(data.getInfoSource());
        } else {
            tvName.setText(null);
            tvName.setVisibility(View.GONE);
        }
        ((TextView) holder.findView(R.id.tv_date)).setText(data.getIssueDate());
        ((TextView) holder.findView(R.id.tv_role)).setVisibility(View.GONE);


    }

    @Override
    protected List<Notice.RowsBean> parseResponse(Response<Notice> response) {
        Notice data = response.getData();
        // A reply without a data body yields null rather than an empty list.
        return data != null ? data.getRows() : null ;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter at the clicked position, and only its id is
                // passed to the detail screen, under the key "id".
                Notice.RowsBean item = ((Notice.RowsBean) parent.getAdapter().getItem(position));

                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });

    }
}
