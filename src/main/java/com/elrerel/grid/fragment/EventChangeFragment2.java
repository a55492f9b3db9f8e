/*
 * Shows a paged list of events that have been through a change (isChange "1"), with a header
 * holding a search box, a filter button and a coloured count summary. BaseListFragment drives
 * paging: it calls createConfig for the endpoint and layout, fillParams for each request,
 * parseResponse to extract the rows and convertItem to bind each one. The filter strings live in
 * fields set from the search box and from EventFilterActivity's result. Each change to them
 * reloads the list through refresh and the statistics through loadStatistics, which posts the same
 * filters to a separate endpoint and writes the totals into the header through showCounts.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventFilterActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.response.EventStatistic;
import com.elrerel.grid.bean.response.Todo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventChangeFragment2 extends BaseListFragment<Todo, Todo.Row> {

    /**
     * Search text; updated on every edit of the header box and cleared when a filter result
     * arrives.
     */
    private String keyword = "";
    String reportStartDate = "";
    String reportEndDate = "";
    String eventType = "";
    /**
     * status, source, platform, curnode and reportorType may hold several values separated by
     * commas; fillParams and loadStatistics send them as arrays.
     */
    String status = "";
    String departmentId = "";
    String reporter="";//上报人
    private List<String> tags = new ArrayList<>();
    /**
     * Header text that showCounts fills; null until onViewCreated has run.
     */
    private TextView countView;
    String source="";//上报来源
    String platform="";//平台
    String curnode="";
    String reportorType="";//上报人类型
    String dbTag="";//督办标签
    String reportType="";//上报方式

    /**
     * 列表请求时传递的参数
     * @param params 需要传递的参数
     */
    @Override
    protected void fillParams(Map params) {
        // Paging values come from BaseListFragment; the statistics request uses a fixed offset 0
        // and limit 10 instead.
        params.put("offset", "" + super.getPage());
        params.put("limit","" + super.getPageSize());
        // Multi-valued filters are sent as arrays and left out entirely when empty or null.
        // Example: status "1,3" becomes {"1","3"}, while "2" becomes {"2"}.
        if(!TextUtils.isEmpty(status)) {
            if(status.contains(","))
            {
                params.put("status", status.split(","));
            }else {
                params.put("status", new String[]{status});
            }
        }
        // Single-valued filters are always put, even when empty, so the server always receives
        // these keys.
        params.put("eventType",eventType);
        params.put("reportStartDate",reportStartDate);
        params.put("reportEndDate",reportEndDate);
        params.put("departmentId",departmentId);
        params.put("isChange","1");//是否参加过变更
        //把搜索出的内容加入进去
        params.put("keyword",keyword);
        // reporter, dbTag and reportType are turned from null into an empty string; eventType, the
        // dates, departmentId and keyword are passed as they are.
        params.put("reporter",StringUtils.nullToEmpty(reporter));
        if(!TextUtils.isEmpty(source)) {
            if(source.contains(","))
            {
                params.put("source", source.split(","));
            }else {
                params.put("source", new String[]{source});
            }
        }
        if(!TextUtils.isEmpty(platform)) {
            if(platform.contains(","))
            {
                params.put("platform", platform.split(","));
            }else {
            params.put("platform", new String[]{platform});
        }
        }
        if(!TextUtils.isEmpty(curnode)) {
            if(curnode.contains(","))
            {
                params.put("curnode", curnode.split(","));
            }else {
            params.put("curnode", new String[]{curnode});
        }

        }
        if(!TextUtils.isEmpty(reportorType)) {
            if(reportorType.contains(","))
            {
                params.put("reportorType", reportorType.split(","));
            }else {
            params.put("reportorType", new String[]{reportorType});
        }
        }
        params.put("dbTag",StringUtils.nullToEmpty(dbTag));
        params.put("reportType",StringUtils.nullToEmpty(reportType));

    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // Each time the base class asks for the config, the header statistics are reloaded with
        // the current filters, so the count line follows the list's filters.
        loadStatistics(status,eventType,reportStartDate,reportEndDate,departmentId,keyword,source,platform,curnode,reportorType,dbTag,reportType);
        return new ListConfig("https://app-server.example:8443/zhzlApp/event/eventChangePager", R.layout.item_todo)
                .setResponseClass(Todo.class)
                .setBodyType("json");
    }

    @Override
    protected void convertItem(ViewHolder holder, final Todo.Row item, int position) {
        // Binds one event row: its number, then report time, description and grid name after their
        // labels; only the grid name is passed through nullToEmpty.
        TextView noView = (TextView) holder.findView(R.id.tv_no);
        noView.setText(item.getNo());
        TextView tv_date = (TextView) holder.findView(R.id.tv_date);
        tv_date.setText("上报时间：" + item.getStartDate());
        TextView tv_detail = (TextView) holder.findView(R.id.tv_detail);
        tv_detail.setText("事件描述："+item.getDescription());
        TextView tv_grid = (TextView) holder.findView(R.id.tv_grid);
        tv_grid.setText("所属网格："+StringUtils.nullToEmpty(item.getGridName()));
    }

    @Override
    protected List<Todo.Row> parseResponse(Response<Todo> response) {
        // A response without data yields null rather than an empty list.
        Todo todo = response.getData();
        if(todo != null){
            return todo.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The search box, the filter button and the count text all live in a header row added to
        // the list.
        EditText searchEdit = (EditText) headerView.findViewById(R.id.searchView);
        searchEdit.setHint("事件编号/事件描述");
        countView = (TextView) headerView.findViewById(R.id.numHint);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only records the text; reloading happens in afterTextChanged.
                keyword= s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules its own reload 1.5 seconds later and none is cancelled, so
                // typing three characters quickly triggers three reloads, all reading the keyword
                // current when they run.
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStatistics(status,eventType,reportStartDate,reportEndDate,departmentId,keyword,source,platform,curnode,reportorType,dbTag,reportType);
                        refresh();
                    }
                },1500);

            }


        });
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EventFilterActivity.class);
                intent.putExtra("flag","correct");
                // Request code 111 is matched in onActivityResult, which also expects result code
                // 111; flag "correct" is passed to the filter screen and to the detail screen
                // alike.
                startActivityForResult(intent, 111);
            }
        });
        // Adding the header shifts list positions by one, so item clicks look the row up through
        // parent.getAdapter() instead of the base adapter.
        this.getListView().addHeaderView(headerView);

        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header was added without data, so the wrapping adapter returns null for it
                // and header clicks are ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, TodoDetailActivity.class);
                intent.putExtra("id",((Todo.Row)item).getId());
                intent.putExtra("flag","correct");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the filters unchanged; on a match, data must
        // carry extras.
        if(requestCode == 111 && resultCode == 111){
            reportStartDate = data.getExtras().getString("reportStartDate");
            // The result uses the keys endTime and gridId for the end date and the department; a
            // missing key sets the field to null.
            reportEndDate = data.getExtras().getString("endTime");
            eventType = data.getExtras().getString("eventType");
            status = data.getExtras().getString("status");
            departmentId = data.getExtras().getString("gridId");
            reporter = data.getExtras().getString("reporter");
            Logger.debug("reporter-------"+reporter);
            // The keyword is cleared when a filter result arrives; the text in the search box is
            // not changed here.
            keyword="";
            source = data.getExtras().getString("source");
            platform = data.getExtras().getString("platform");
            curnode = data.getExtras().getString("curnode");
            reportorType = data.getExtras().getString("reportorType");
            dbTag = data.getExtras().getString("dbTag");
            reportType = data.getExtras().getString("reportType");
            loadStatistics(status,eventType,reportStartDate,reportEndDate,departmentId,keyword,source,platform,curnode,reportorType,dbTag,reportType);
            refresh();
        }
    }
    public void showCounts(String total, String dealing, String dealed, String suspend, String abandon){
        // Builds one line: total, then in-progress, finished, suspended and voided counts, each
        // number padded with spaces and coloured apart from the dark grey labels.
        SpanUtils spanUtils = new SpanUtils(context)
                .append("共").setForegroundColor(0xff333333)
                .append(" " + total + " ").setForegroundColor(0xffd5403b)
                .append("宗事件，其中在办事件：").setForegroundColor(0xff333333)

                .append(" " + dealing + " ").setForegroundColor(0xffd5403b)
                .append("宗，办结事件：").setForegroundColor(0xff333333)

                .append(" " + dealed + " ").setForegroundColor(0xffd5403b)
                .append("宗，挂起事件：").setForegroundColor(0xff333333)

                .append(" " + suspend + " ").setForegroundColor(0xffd5403b)
                .append("宗，作废事件：").setForegroundColor(0xff333333)

                .append(" " + abandon + " ").setForegroundColor(0xffd5403b)
                .append("宗").setForegroundColor(0xff333333);
        // countView is set in onViewCreated, so a call before that throws NullPointerException.
        countView.setText(spanUtils.create());



    }
    /**
     * Mirrors fillParams as a JSON body, but with offset 0 and limit 10 fixed and multi-valued
     * filters built as JSONArray. reporter is read from the field because it has no parameter;
     * every other value comes from the arguments, which shadow the fields.
     */
    public void loadStatistics(String status,String eventType,String reportStartDate,String reportEndDate,String departmentId,String keyword,String source,String platform,String curnode,String reportorType,String dbTag,String reportType) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the request is still sent with whatever had been put
        // before the failure.
        try {
            jsonObject.put("offset","0");
            jsonObject.put("limit","10");
            if(!TextUtils.isEmpty(status)) {
                JSONArray status_j = new JSONArray();
                if(status.contains(","))
                {
                    String[] status_s = status.split(",");
                    for(String a:status_s)
                    {
                        status_j.put(a);
                    }
                }else {
                    status_j.put(status);
                }
                jsonObject.put("status", status_j);
            }
            jsonObject.put( "reporter",StringUtils.nullToEmpty(reporter));
            jsonObject.put("isChange", "1");

            jsonObject.put("eventType",eventType);
            jsonObject.put("reportStartDate",reportStartDate);
            jsonObject.put("reportEndDate", reportEndDate);
            jsonObject.put("departmentId",departmentId);
            jsonObject.put("keyword", keyword);
            if(!TextUtils.isEmpty(source)) {
                JSONArray source_j = new JSONArray();
                if(source.contains(","))
                {
                    String[] source_s = source.split(",");
                    for(String a:source_s)
                    {
                        source_j.put(a);
                    }
                }else {
                    source_j.put(source);
                }
                jsonObject.put("source", source_j);
            }
            if(!TextUtils.isEmpty(platform)) {
                JSONArray platform_j = new JSONArray();
                if(platform.contains(","))
                {
                    String[] platform_s = platform.split(",");
                    for(String a:platform_s)
                    {
                        platform_j.put(a);
                    }
                }else {
                    platform_j.put(platform);
                }
                jsonObject.put("platform", platform_j);
            }
            if(!TextUtils.isEmpty(curnode)) {
                JSONArray curnode_j = new JSONArray();
                if(curnode.contains(","))
                {
                    String[] curnode_s = curnode.split(",");
                    for(String a:curnode_s)
                    {
                        curnode_j.put(a);
                    }
                }else {
                    curnode_j.put(curnode);
                }
                jsonObject.put("curnode", curnode_j);
            }
            if(!TextUtils.isEmpty(reportorType)) {
                JSONArray reportorType_j = new JSONArray();
                if(reportorType.contains(","))
                {
                    String[] reportorType_s = reportorType.split(",");
                    for(String a:reportorType_s)
                    {
                        reportorType_j.put(a);
                    }
                }else {
                    reportorType_j.put(reportorType);
                }
                jsonObject.put("reportorType", reportorType_j);
            }
            jsonObject.put("dbTag", dbTag);
            jsonObject.put("reportType", reportType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors are ignored; only a success flag of "1" with numbers present replaces the header
        // counts, otherwise the previous text stays.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).url("https://app-server.example:8443/zhzlApp/event/eventChangeStatistic").build().execute(new ResponseCallBack(
                EventStatistic.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<EventStatistic>)response, id);

            }

            public void handleResponse(Response<EventStatistic> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    EventStatistic statistic = response.getData();
                    if(statistic!=null && statistic.getNumbers()!=null){
                        showCounts(statistic.getNumbers().getTotal(),statistic.getNumbers().getDealing(),statistic.getNumbers().getDealed(),statistic.getNumbers().getSuspend(),statistic.getNumbers().getAbandon());
                    }

                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads on both hiding and showing, since hidden is not checked.
        refresh();
    }
}
