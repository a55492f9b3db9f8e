/*
 * Lists visit records for WalkSearchActivity. A keyword and eight filter values are held in
 * fields, and fillParams sends all of them with paging on each request. setKeyword and setFilters
 * change those fields and call refresh(), so the next request uses the new values; setFilters also
 * clears the keyword. parseResponse handles a request-limit error, and on success it stores the
 * total and pushes it to the host activity through updateActivityTotal. Tapping a row opens
 * WalkDetailActivity with the row id.
 */
package com.elrerel.grid.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.WalkDetailActivity;
import com.elrerel.grid.activity.WalkSearchActivity;
import com.elrerel.grid.bean.response.WalkSearch;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 走访记录列表Fragment
 */
public class WalkFragment extends BaseListFragment<WalkSearch, WalkSearch.RowsBean> {

    /**
     * Host activity, cast again from getActivity() on each total update.
     */
    private WalkSearchActivity searchActivity;
    private String keyword = "";
    private boolean needReload = false;
    private String gridId = "";
    private String pointTypeId = "";
    private String walkType = "";
    private String pointId = "";
    private String startTime = "";
    private String endTime = "";
    private String visitUser = "";
    private String rank = "";
    /**
     * Total count from the last successful response, kept as text for the host's count display.
     */
    private String total = "";

    @Override
    protected void fillParams(final Map<String, String> params) {
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        // Every filter is sent even when it is empty, under shortened parameter names; for
        // example, gridId is sent as gId.
        params.put("gId", gridId);
        params.put("pTypeId", pointTypeId);
        params.put("vType", walkType);
        params.put("pId", pointId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("keyword", keyword);
        params.put("visitUser", visitUser);
        params.put("rank", rank);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-service.example:8443/zhzlApp/visit/list", R.layout.fragment_walk).setResponseClass(WalkSearch.class);
    }

    @Override
    protected void convertItem(ViewHolder itemView, WalkSearch.RowsBean t, int position) {
        ((TextView) itemView.findView(R.id.name)).setText(t.getName());
        ((TextView) itemView.findView(R.id.type)).setText(t.getPType());
        ((TextView) itemView.findView(R.id.walk_type)).setText(t.getVType());
        ((TextView) itemView.findView(R.id.walk_time)).setText(t.getVisitDate());
        ((TextView) itemView.findView(R.id.visite_people)).setText(t.getVisitUser());
    }

    @Override
    protected List<WalkSearch.RowsBean> parseResponse(Response<WalkSearch> response) {
        // Any non-null error message ends parsing with null rows. Only "requestLimits" also shows
        // a dialog, whose button closes the host activity and so leaves the search screen.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context).setTitle("警告").setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).show();
            }
            return null;
        }
        WalkSearch search = response.getData();
        if (search != null) {
            // The total is stored and pushed before the rows are returned, so the host's count
            // matches this response.
            total = "" + search.getTotal();
            updateActivityTotal();
            return search.getRows();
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
                // Reads the row through the adapter at the tapped position and passes only its id
                // to the detail screen.
                WalkSearch.RowsBean item = (WalkSearch.RowsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, WalkDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 根据关键字查询数据
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        // Filters stay as they were; only the keyword changes before the reload.
        this.keyword = keyword;
        needReload = true;
        refresh();
    }
    //给当前页签赋值过滤器条件刷新数据
    public void setFilters(String filterGridId, String filterPointTypeId, String filterWalkType,
                           String filterPointId, String filterStartTime, String filterEndTime,
                           String filterVisitUser, String filterRank) {
        // All eight filters are replaced at once, so a caller that changes one must pass the
        // others again or they are overwritten.
        this.gridId = filterGridId;
        this.pointTypeId = filterPointTypeId;
        this.walkType = filterWalkType;
        this.pointId = filterPointId;
        this.startTime = filterStartTime;
        this.endTime = filterEndTime;
        this.visitUser = filterVisitUser;
        this.rank = filterRank;
        //重新查询数据，清除搜索关键字
        keyword = "";
        needReload = true;
        refresh();
    }

    /**
     * 更新所属页面的数据条数
     */
    public void updateActivityTotal() {
        // The cast expects the host to be WalkSearchActivity. The finishing check skips the update
        // while the activity is closing, as happens after the limit dialog's button is pressed.
        searchActivity = (WalkSearchActivity) getActivity();
        if (searchActivity != null && !searchActivity.isFinishing()) {
            searchActivity.setSearchCount(total);
        }
    }
}
