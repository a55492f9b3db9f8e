package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Event;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class EventActivity extends ListRefreshActivity {
    private TextView countView;

    /**
     * Despite its name, this holds the intent's "id" extra, which is sent as the oId parameter.
     */
    private String eventId = "";
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object bean, int position) {
        bindEventRow(holder, (Event.RowsBean) bean, position);
    }

    @Override
    protected void initView() {
        // Set before super.initView() so that any request the base setup triggers already carries
        // the id.
        eventId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", eventId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://api.example:8443/zhzlApp/organization/orgJcxxSjxxList",
                R.layout.item_event_info, Event.class);
    }

    @Override
    protected List transfromList(Response response) {
        Event info = (Event) response.getData();
        // On a null payload the list gets null and the count stays as it was. Otherwise the total
        // is converted to text and shown before the rows are returned.
        if (info != null) {
            total = info.getTotal() + "";
            updateCountText();
            return info.getRows();
        } else {
            return null;
        }
    }

    protected void bindEventRow(final ViewHolder viewHolder, final Event.RowsBean bean, final int position) {
        //将这个数据绑定到相应的布局上
        View view = viewHolder.getItemView();
        TextView t1 = (TextView) view.findViewById(R.id.tv_affNum);
        TextView t2 = (TextView) view.findViewById(R.id.tv_dataUpdateDate);
        TextView t3 = (TextView) view.findViewById(R.id.tv_describe);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        // Even positions are shown on white and odd positions on the 0xF7F8FA value, so
        // neighbouring rows differ.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        } else {
            linearLayout.setBackgroundColor(0xF7F8FA);
        }
        t1.setText(StringUtils.toDisplayText(bean.getENum()));
        t2.setText(StringUtils.toDisplayText(bean.getReportTime()));
        t3.setText(StringUtils.toDisplayText(bean.getDescribe()));
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件详情");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // This is the same header layout the other list screens use. The search field and filter
        // button are hidden, and only the count hint is kept.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countView = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's adapter wraps the added header, so getItem returns null for the
                // header row. Returning early on null means a tap on the header opens nothing.
                Event.RowsBean bean = (Event.RowsBean) parent.getAdapter().getItem(position);
                if (bean == null) {
                    return;
                }
                TodoDetailActivity.start(context, bean.getEId());
            }
        });
    }

    /**
     * Writes "共有事件信息", the total in red, and "条". It needs countView from onFragmentViewCreated to
     * be set already.
     */
    public void updateCountText() {
        CharSequence spanned = new SpanUtils(context)
                .append("共有事件信息").setForegroundColor(Color.BLACK)
                .append(total).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK)
                .create();
        countView.setText(spanned);
    }

}
