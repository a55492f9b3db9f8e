/*
 * Shows a searchable, filterable list of reported events for one query type, set through
 * newInstance, and opens the detail screen of a tapped event. A header row holds a search box and
 * a filter button. Typing sets keyword and clears the filter fields before a delayed refresh,
 * while a filter result sets the filter fields and clears keyword, so the two are never applied
 * together. Loading starts from onStart rather than automatically. Each refresh opens a dialog
 * that onLoadFinished dismisses, and fillParams sends every current field as a JSON body.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EvaluateFilterActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.response.HandUp;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class HandUpFragment extends BaseListFragment<HandUp, HandUp.Row> {


    /**
     * Set by the search box on each text change and cleared when a filter result arrives.
     */
    private String keyword = "";
    /**
     * Hint view in the header, hidden as soon as the header is built.
     */
    private TextView numHintView;

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts. Because isAutoLoad returns false, this is where
        // loading begins.
        refresh();
    }

    /**
     * 组织编码
     */
    String unitCode = "";
    /**
     * 上报开始时间
     */
    String startDate = "";
    /**
     * 上报结束时间
     */
    String endDate = "";
    /**
     * 事件类型
     */
    String eventType = "";
    /**
     * 查询类型
     */
    String queryType = "0";

    /**
     * 上报类型
     */
    String reporterType = "";

    @Override
    protected void fillParams(Map<String, String> params) {
        // Every filter field goes out on each request, with empty strings for unset values. The
        // search and filter handlers never leave keyword and the filter fields set at the same
        // time.
        params.put("offset", "" + super.getPage());
        params.put("limit", "" + super.getPageSize());
        params.put("applyStartDate", startDate);
        params.put("applyEndDate", endDate);
        params.put("dwdm", unitCode);
        params.put("reportorType", reporterType);
        params.put("keyword",  keyword);
        // keyword 关键字
        params.put("queryType", queryType);
        params.put("eventType", eventType);
    }

    /**
     * queryType "0" is also the default, and it is the only value that adds the noHandUp flag on
     * item click.
     */
    public static HandUpFragment newInstance(String queryType) {
        HandUpFragment fragment = new HandUpFragment();

        Bundle args = new Bundle();
        args.putString("queryType", queryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments exist only when the fragment was created through newInstance. Otherwise
            // the default "0" stays.
            queryType = getArguments().getString("queryType");
        }
    }

    @Override
    protected ListConfig createConfig() {
        // Unlike the other lists in these files, this one sets the body type to json.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/eventHangup/dealPersonPager", R.layout.item_todo)
                .setResponseClass(HandUp.class)
                .setBodyType("json");
    }


    @Override
    protected void convertItem(ViewHolder holder, HandUp.Row item, int position) {
        ((TextView)holder.findView(R.id.tv_no)).setText(item.getNum());
        ((TextView)holder.findView(R.id.tv_date)).setText("上报时间："+item.getReportTime());//上报时间
        ((TextView)holder.findView(R.id.tv_detail)).setText("事件描述："+item.getDescribe());//事件描述
        ((TextView)holder.findView(R.id.tv_grid)).setText("所属网格："+ StringUtils.toDisplayText(item.getGridName()));//所属网格
    }

    @Override
    protected List<HandUp.Row> parseResponse(Response<HandUp> response) {
        HandUp data = response.getData();
        if (data != null)
            return data.getRows();
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with a null parent, so the ListView supplies its layout params when the header
        // is added.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setHint("事件编号/事件描述");
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        numHintView.setVisibility(View.GONE);

        // 按事件编号和事件描述搜索，输入后延迟刷新
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text. The delayed task reads keyword when it runs, not when it
                // was posted.
                keyword = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A search replaces any filter, so every filter field is reset before the
                        // reload.
                        eventType = "";
                        startDate = "";
                        endDate = "";
                        unitCode = "";

                        reporterType = "";

                        refresh();
                    }
                }, 1500);
            }
        });

        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), EvaluateFilterActivity.class);
                it.putExtra("from", "EventHandUpActivity");
                // Request code 111 must match the check in onActivityResult, and the filter screen
                // must also reply with result code 111.
                startActivityForResult(it, 111);
            }
        });
        // Adding a header shifts list positions by one. The click handler relies on the adapter to
        // map them back to rows.
        getListView().addHeaderView(headerView);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(context, TodoDetailActivity.class);
                // Fetching the item through the AdapterView's adapter accounts for the header. A
                // tap on the header gives null, because the header was added without data, and the
                // tap is ignored.
                HandUp.Row item1 = (HandUp.Row) adapterView.getAdapter().getItem(i);
                if (item1 == null) {
                    return;
                }
                it.putExtra("id", item1.getEId());//获取点击的id
                // Only the list for query type "0" marks the detail screen with noHandUp.
                if (TextUtils.equals(queryType, "0")) {
                    it.putExtra("flag", "noHandUp"); //未挂起页面
                }
                context.startActivity(it);
            }
        });

    }

    /**
     *  筛选结果
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 111) {
            // Five extras fill the filter fields. Bundle.getString returns null for a missing key,
            // and that null is then sent as the parameter.
            startDate = data.getExtras().getString("reportStartDate");
            endDate = data.getExtras().getString("endTime");
            reporterType = data.getExtras().getString("reportTypeState");
            eventType = data.getExtras().getString("eventType");
            unitCode = data.getExtras().getString("gridId");
            // Clears the search so it is not combined with the new filter.
            keyword = "";

            refresh();
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Every refresh opens the dialog, including the onStart and delayed-search ones.
        // onLoadFinished is where it closes.
        showDialog();
    }


    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        dismissDialog();
    }

    @Override
    protected boolean isAutoLoad() {
        // Turns off the base class's automatic load, so the refresh in onStart loads instead.
        return false;
    }
}
