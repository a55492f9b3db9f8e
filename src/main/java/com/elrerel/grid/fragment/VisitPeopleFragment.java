/*
 * Shows a searchable, paged list of people to visit and hands the tapped person's details back to
 * the PeopleAddChooseActivity host. search stores a name filter and refreshes, and fillParams
 * sends that name with the paging values. A flag set in onCreate makes the first loadData call
 * after each creation return without loading. Only calls that come after it reach the base class.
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
import com.elrerel.grid.activity.PeopleAddChooseActivity;
import com.elrerel.grid.bean.response.VisitPeople;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 走访人员选择Fragment
 */

public class VisitPeopleFragment extends BaseListFragment<VisitPeople, VisitPeople.RowsBean> {
    /**
     * Sent as it stands by fillParams, with no null-to-empty conversion, so it starts as an empty
     * string.
     */
    private String name = "";
    private PeopleAddChooseActivity activity;
    private boolean searching = false;
    /**
     * Set in onCreate and cleared by the first loadData, so exactly one load request per creation
     * is dropped.
     */
    private boolean skipNextRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, including re-creation after a configuration change.
        skipNextRefresh = true;
    }

    @Override
    protected void fillParams(final Map<String, String> params) {
        params.put("offset", (getPage()) + "");
        params.put("limit", getPageSize() + "");
        params.put("name", name);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-service.example:8443/zhzlApp/visit/personList", R.layout
                .item_birth).setResponseClass(VisitPeople.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final VisitPeople.RowsBean item, int position) {
        TextView peopleName = (TextView) holder.findView(R.id.name);
        peopleName.setText(item.getName());
        TextView birthday = (TextView) holder.findView(R.id.birthday);
        birthday.setText(item.getBirthDate());
        TextView age = (TextView) holder.findView(R.id.age);
        age.setText(StringUtils.nullToEmpty(item.getAge()));
        TextView sex = (TextView) holder.findView(R.id.sex);
        sex.setText(StringUtils.nullToEmpty(item.getSex()));
        TextView num = (TextView) holder.findView(R.id.num);
        // Only a null address shows the placeholder text; an empty string is shown as empty.
        if (item.getrAddr() == null) {
            num.setText("空");
        } else {
            num.setText(item.getrAddr());
        }
    }

    @Override
    protected List<VisitPeople.RowsBean> parseResponse(Response<VisitPeople> response) {
        VisitPeople visitPeople = response.getData();
        if (visitPeople != null) {
            return visitPeople.getRows();
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires PeopleAddChooseActivity as host; any other host makes it throw
        // ClassCastException here.
        activity = (PeopleAddChooseActivity) getActivity();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                VisitPeople.RowsBean rowsBean = (VisitPeople.RowsBean) arg0.getAdapter().getItem(arg2);
                // Passes name, id, type, type ids, phone and card number to the host. The list has
                // no header, so the position maps straight to a row.
                activity.returnResult(rowsBean.getName(), rowsBean.getPId(), rowsBean.getPType(), rowsBean
                                .getPTypeIds(), rowsBean.getPhone(),
                        rowsBean.getCardNum());
            }
        });
    }

    /**
     * Refresh goes through loadData, so a search made before the first load has been skipped is
     * the request that gets dropped.
     */
    public void search(String name) {
        this.name = name;
        searching = true;
        refresh();
    }

    /**
     * Clears the filter without refreshing, so the rows shown stay until the next load.
     */
    public void clearSearch() {
        this.name = "";
        searching = false;
    }

    @Override
    public void loadData(boolean isRefresh, boolean isLoadMore) {
        // The flag is cleared before returning, so only this one call is lost.
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        super.loadData(isRefresh, isLoadMore);
    }
}
