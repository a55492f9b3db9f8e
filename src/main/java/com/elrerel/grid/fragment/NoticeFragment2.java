/*
 * Lists notices of info type 16 from the portal endpoint and opens the detail screen for a tapped
 * notice. fillParams pages the request and parseResponse returns the reply's rows. convertItem
 * binds the title, source and date and hides the role line. The click listener set in
 * onViewCreated passes the notice id on to the detail screen.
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
import com.elrerel.grid.activity.ImportantWorkDetailActivity;
import com.elrerel.grid.bean.response.Notice;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class NoticeFragment2 extends BaseListFragment<Notice, Notice.RowsBean> {


    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", "" + super.getPage());
        params.put("limit", "" + super.getPageSize());
        // A fixed value, so this list never requests any other info type.
        params.put("infoType", "16");//通知
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-app.example:8443/zhzlApp/portal/portal/queryList?", R.layout.item_notice)
                .setResponseClass(Notice.class);
    }


    @Override
    protected void convertItem(ViewHolder holder, Notice.RowsBean item, int position) {
        TextView tvNotice = (TextView) holder.findView(R.id.tv_notice);
        // setPadding takes raw pixels, so the 20 top padding does not scale with screen density.
        tvNotice.setPadding(0, 20, 0, 0);
        tvNotice.setText(item.getTitle());
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        // Made visible only when a source is present. Otherwise it is hidden.
        if (item.getInfoSource() != null){
            tvName.setVisibility(View.VISIBLE);
        tvName.setText(item.getInfoSource());
        } else {
            tvName.setVisibility(View.GONE);
        }
        TextView tvDate = (TextView) holder.findView(R.id.tv_date);
        tvDate.setText(item.getIssueDate());
        TextView tvRole = (TextView) holder.findView(R.id.tv_role);
        // The notice layout has a role line that this list never fills, so it is hidden on every
        // bind.
        tvRole.setVisibility(View.GONE);
    }


    @Override
    protected List<Notice.RowsBean> parseResponse(Response<Notice> response) {
        Notice data = response.getData();

        // Null data gives null, while an empty rows list is passed through unchanged.
        if (data != null) {
            return data.getRows();
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header is added here, so the position maps straight to a row. The item is
                // used without a null check.
                Notice.RowsBean item1 = (Notice.RowsBean) adapterView.getAdapter().getItem(i);
                Intent it = new Intent(context, ImportantWorkDetailActivity.class);
                it.putExtra("id", item1.getId());//获取点击的id
                startActivity(it);
            }
        });
    }

}
