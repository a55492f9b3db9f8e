/*
 * Shows a paged, keyword-filtered list of CheckInfo rows that BaseListFragment loads from the
 * configured endpoint, each row showing its name and type name. Tapping a row passes its name, id,
 * type and subType to the hosting PeopleChooseAddActivity. The host must be that activity, because
 * onViewCreated casts to it. search replaces the keyword and reloads at once; setKeyword only
 * stores it and raises pendingLoad.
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
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleChooseAddActivity;
import com.elrerel.grid.bean.response.CheckInfo;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class ChoosePeopleAddFragment extends BaseListFragment<CheckInfo, CheckInfo.RowsBean> {
    private String keyword = "";
    private boolean pendingLoad;
    private PeopleChooseAddActivity activity;

    public ChoosePeopleAddFragment() {
        pendingLoad = false;
    }

    @Override
    protected void fillParams(Map<String, String> params) {
        // The page number from getPage is sent as offset and the page size as limit, with the
        // current keyword, which starts as an empty string.
        params.put("offset", getPage() + "");
        params.put("limit", getPageSize() + "");
        params.put("keyword", keyword);
    }

    @NonNull
    @Override
    protected BaseListFragment<CheckInfo, CheckInfo.RowsBean>.ListConfig createConfig() {
        return new BaseListFragment.ListConfig("https://app.example:8443/zhzlApp/check/firmlist", R.layout.item_text_else)
                .setResponseClass(CheckInfo.class);
    }

    @Override
    protected void convertItem(ViewHolder viewHolder3, CheckInfo.RowsBean rowsBean,
                               int pos) {
        TextView tvName = ((TextView) viewHolder3.findView(R.id.text));
        tvName.setText(rowsBean.getName());
        TextView tvFlag = ((TextView) viewHolder3.findView(R.id.flag));
        tvFlag.setText(rowsBean.getTypeName());
    }

    @Override
    protected List<CheckInfo.RowsBean> parseResponse(Response<CheckInfo> response) {
        CheckInfo data = response.getData();

        // A response without data returns null rather than an empty list.
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    /**
     * Unlike search, this does not refresh, so the new keyword applies only to the next load
     * started elsewhere.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pendingLoad = true;
    }

    public void search(String s) {
        this.keyword = s;
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (PeopleChooseAddActivity) getActivity();

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the adapter at the clicked position, as the list actually
                // displays it.
                CheckInfo.RowsBean item =
                        (CheckInfo.RowsBean) parent.getAdapter().getItem(position);

                // Handing the row's fields to the host ends the selection; activity was cast from
                // getActivity just above.
                activity.finishWithResult(item.getName(), item.getId(), item.getType(), item.getSubType());
            }
        });
    }

}
