/*
 * Lists work log entries filtered by a keyword and a category; setKeyword and setCategory change
 * these and then call refresh(). Each request sends paging, an empty role, the keyword and the
 * category. Each row shows content, author, time, attachment count and a category label. Tapping a
 * row opens WorkLogDetailActivity for result with request code 1001. When that screen returns
 * RESULT_OK with an id, the matching row is removed from the loaded items without a reload.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.WorkLogDetailActivity;
import com.elrerel.grid.bean.response.WorkRecord;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 工作日志列表Fragment
 */
public class WorkLogListFragment extends BaseListFragment<WorkRecord, WorkRecord.RowsBean> {

    /**
     * Keyword and category persist across reloads, and changing one through its setter keeps the
     * other.
     */
    private String keyword = "";

    private String category = "";

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        // Role is always sent as an empty value.
        params.put("role", "");
        params.put("keyword", keyword);
        // setCategory may store null, and nullToEmpty sends that as an empty string.
        params.put("category", StringUtils.nullToEmpty(category));//1：网格日志    2：五个一日志  3：民情日志    4：联村日志
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-service.example:8443/zhzlApp/workRecord/list", R.layout.item_work_log).setResponseClass(WorkRecord.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, WorkRecord.RowsBean row, int position) {
        ((TextView) holder.findView(R.id.tv_content)).setText(StringUtils.nullToEmpty(row.getContent()));
        ((TextView) holder.findView(R.id.tv_user_name)).setText(StringUtils.nullToEmpty(row.getName()));
        ((TextView) holder.findView(R.id.tv_time)).setText(StringUtils.nullToEmpty(row.getCreateDate()));
        ((TextView) holder.findView(R.id.tv_file_count)).setText(StringUtils.nullToEmpty(row.getFilesCount()));
        TextView tv_category = (TextView) holder.findView(R.id.tv_category);
        // A missing category shows the same label as "1". Values "2" to "4" map to their own
        // labels, matching the codes listed in fillParams.
        if (TextUtils.isEmpty(row.getCategory())) {
            tv_category.setText("网格日志");
        } else if (TextUtils.equals(row.getCategory(), "1")) {
            tv_category.setText("网格日志");
        } else if (TextUtils.equals(row.getCategory(), "2")) {
            tv_category.setText("“五个一”主题活动日志");
        } else if (TextUtils.equals(row.getCategory(), "3")) {
            tv_category.setText("民情日志");
        } else if (TextUtils.equals(row.getCategory(), "4")) {
            tv_category.setText("联村日志");
        }
    }

    @Override
    protected List<WorkRecord.RowsBean> parseResponse(Response<WorkRecord> response) {
        WorkRecord record = response.getData();
        if (record != null) {
            return record.getRows();
        } else {
            return null;
        }
    }

    /**
     * 接收详情页返回的日志id，并从列表中移除该条日志
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the screen opened with 1001 is handled; any other result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data != null) {
                String id = data.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    // Removes the first row whose id matches and stops there, so removing during
                    // the index loop cannot skip an entry or run past the end. The adapter is
                    // notified so the list redraws without a network reload.
                    for (int i = 0; i < getItems().size(); i++) {
                        if (TextUtils.equals(id, ((WorkRecord.RowsBean) getItems().get(i)).getId())) {
                            getItems().remove(i);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull-to-refresh goes through refresh(), so it uses the current keyword and category.
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * 根据关键字查询数据
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    /**
     * 根据日志归类查询数据
     */
    public void setCategory(String category) {
        this.category = category;
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                WorkRecord.RowsBean item = (WorkRecord.RowsBean) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(context, WorkLogDetailActivity.class);
                intent.putExtra("id", item.getId());
                // Request code 1001 is the code onActivityResult checks before removing the
                // returned entry.
                startActivityForResult(intent, 1001);
            }
        });
    }


}
