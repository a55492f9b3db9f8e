/*
 * Lists version update records paged from the server through the shared list-refresh activity, and
 * opens a detail screen with a record's description when a row is tapped. The base class calls
 * initRequestParams for each page, parses the response into VersionUpdate as set in
 * refreshViewConfig, takes the rows from transfromList and binds each row with fillItemView.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.VersionUpdate;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class VersionUpdateActivity extends ListRefreshActivity {
    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (VersionUpdate.RowsBean) item, position);
    }

    @Override
    protected void initRequestParams(Map paraMap) {
        // Platform "2" is sent with every request, along with the page size as limit and the page
        // as offset.
        paraMap.put("platform", "2");
        paraMap.put("limit", getmRow() + "");
        paraMap.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-server.example:8443/zhzlApp/version/queryVersionUpdate",
                R.layout.activity_version_update, VersionUpdate.class);
    }

    protected void fillItemView(ViewHolder holder, VersionUpdate.RowsBean bean, int position) {

        TextView versonUpdate = (TextView) holder.getView(R.id.tv_text);
        TextView timeView = (TextView) holder.getView(R.id.tv_time);

        // Row text is the app name, a space, the version number, then a suffix meaning "main
        // updates".
        versonUpdate.setText(getResources().getText(R.string.AppName) + " " + bean.getNum() + "主要更新");
        timeView.setText(bean.getCreateDate());
    }

    @Override
    protected List transfromList(Response response) {
        // A null response or a response without data gives null instead of a list.
        if (response != null && response.getData() != null)
            return ((VersionUpdate) response.getData()).getRows();
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is a VersionUpdate row; its description goes to the detail
                // screen as the "text" extra.
                Object adapterItem = parent.getItemAtPosition(position);
                VersionUpdate.RowsBean bean = (VersionUpdate.RowsBean) adapterItem;
                Intent intent = new Intent(context, VersionUpdateDetailActivity.class);
                intent.putExtra("text", bean.getDescription());
                context.startActivity(intent);
            }
        });
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("版本更新记录");
    }

}
