/*
 * Shows a paged list of event records with a search box, a filter screen and a one-line count
 * summary above the list. The filter fields, the base list's request hook fillParams and
 * loadStatistics all read the same filter state, so the list request and the statistics request
 * always describe the same selection. Typing in the search box updates keyword and, after a delay,
 * reloads both. A filter result replaces every filter field and clears keyword before doing the
 * same. Tapping a row opens its detail screen by id.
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

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventChangeFragment extends BaseListFragment<Todo, Todo.Row> {

    /**
     * Search text, overwritten on every keystroke and reset to empty when a new filter result
     * arrives; all filter fields start as empty strings so the first requests carry blank values.
     */
    private String keyword = "";
    /**
     * Filter fields filled only from the filter screen's result; several hold comma-separated
     * lists that are split into arrays when a request is built.
     */
    String reportStartDate ="";
    String reportEndDate="";
    String eventType ="";
    String status ="";
    String departmentId ="";
    String reporter ="";
    String source ="";
    String platform ="";
    String curNode ="";
    String reportorType ="";
    String dbTag = "";
    String reportType="";

    @Override
    protected void fillParams(Map params) {
        // Paging values come from the base list, so each page request asks for the base class's
        // current page and page size.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        // Multi-valued filters are sent as arrays: "1,3" becomes ["1","3"], "1" becomes ["1"], and
        // an empty or null value leaves the key out entirely. Single-valued filters below are
        // always put, even when blank.
        if(!TextUtils.isEmpty(status)){
            if (status.contains(",")){
                params.put("status",status.split(","));
            }else{
                params.put("status",new String[]{status});
            }
        }
        params.put("eventType",eventType);
        params.put("reportStartDate",reportStartDate);
        params.put("reportEndDate",reportEndDate);
        params.put("departmentId",departmentId);
        // isChange is fixed at "0" here and in loadStatistics, so both requests select the same
        // subset.
        params.put("isChange","0");
        params.put("keyword",keyword);
        params.put("reporter", StringUtils.nullToEmpty(reporter));
        if (!TextUtils.isEmpty(source)){
            if (source.contains(",")){
                params.put("source",source.split(","));
            }else {
                params.put("source", new String[]{source});
            }
        }
        if (!TextUtils.isEmpty(platform)){
            if (platform.contains(",")){
                params.put("platform",platform.split(","));
            }else {
                params.put("platform",new String[]{platform});
            }
        }
        if (!TextUtils.isEmpty(curNode)){
            // The request key is lower-case "curnode" while the field is curNode; loadStatistics
            // uses the same key.
            if (curNode.contains(",")){
                params.put("curnode",curNode.split(","));
            }else {
                params.put("curnode",new String[]{curNode});
            }
        }
        if (!TextUtils.isEmpty(reportorType)){
            if (reportorType.contains(",")){
                params.put("reportorType",reportorType.split(","));
            }else {
                params.put("reportorType",new String[]{reportorType});
            }
        }
        // nullToEmpty guards these two because onActivityResult may set them from extras that are
        // absent.
        params.put("dbTag", StringUtils.nullToEmpty(dbTag));
        params.put("reportType", StringUtils.nullToEmpty(reportType));


    }

    @Override
    @NonNull
    protected ListConfig createConfig() {
        // Requesting statistics here means a summary fetch is started whenever the base class asks
        // for the list configuration, using whatever filter state exists at that moment.
        loadStatistics(status,eventType,reportStartDate,reportEndDate,departmentId,keyword,source,platform,curNode,reportorType,dbTag,reportType);
        return new ListConfig("https://service.example:8443/zhzlApp/event/eventChangePager",
                R.layout.item_todo).setResponseClass(Todo.class)
                .setBodyType("json");
    }

    /**
     * Summary label inside the list header; assigned in onViewCreated and written only by
     * showSummary.
     */
    private TextView numHint;

    @Override
    protected void convertItem(ViewHolder holder, final Todo.Row data, int position) {
        TextView tv_no = (TextView) holder.findView(R.id.tv_no);
        TextView tv_date = (TextView) holder.findView(R.id.tv_date);
        TextView tv_detail = (TextView) holder.findView(R.id.tv_detail);
        TextView tv_grid = (TextView) holder.findView(R.id.tv_grid);
        // Only the number is shown bare; date, description and grid get fixed labels, and a
        // missing grid name shows as an empty label rather than "null".
        tv_no.setText(data.getNo());
        tv_date.setText("上报时间："+data.getStartDate());
        tv_detail.setText("事件描述："+data.getDescription());
        tv_grid.setText("所属网格："+StringUtils.nullToEmpty(data.getGridName()));

    }

    @Override
    protected List<Todo.Row> parseResponse(Response<Todo> response) {
        // Returns the page's rows, or null when the response carries no data object.
        Todo todo = response.getData();
        if (todo != null) {
            return todo.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search box, count label and filter button all live in one header view added to the
        // list, so header clicks reach the item listener below.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header,null,false);
        EditText searchBtn = (EditText) inflate.findViewById(R.id.searchView);
        searchBtn.setHint("事件编号/事件描述");
        numHint = (TextView) inflate.findViewById(R.id.numHint);
        searchBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword is captured here, before afterTextChanged, so the delayed reload reads
                // the latest text.
                keyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change posts its own runnable, so typing three characters schedules
                // three reloads 1500 ms later, each reading the field values current when it runs.
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStatistics(status,eventType,reportStartDate,reportEndDate,departmentId,keyword,source,platform,curNode,reportorType,dbTag,reportType);
                        refresh();
                    }
                }, 1500);
            }
        });

        Button filterBtn = (Button) inflate.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventFilterActivity.class);
                // Request code 111 must match the check in onActivityResult, which also requires
                // the result code to be 111.
                intent.putExtra("flag", "correct");
                startActivityForResult(intent,111);
            }
        });

        getListView().addHeaderView(inflate);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (!(item instanceof Todo.Row)) {
                    return;
                }
                Intent intent = new Intent(context,TodoDetailActivity.class);
                intent.putExtra("id",((Todo.Row)item).getId());
                // Rows open the detail screen with flag "noCorrect", unlike the filter screen,
                // which is opened with "correct".
                intent.putExtra("flag", "noCorrect");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 111; any other result leaves the current filters and list untouched.
        if (requestCode == 111&&resultCode==111) {
            reportStartDate = data.getExtras().getString("reportStartDate");
            // The end date is read from the extra named "endTime", and departmentId from "gridId",
            // so these keys must match what the filter screen puts.
            reportEndDate = data.getExtras().getString("endTime");
            eventType = data.getExtras().getString("eventType");
            status = data.getExtras().getString("status");
            departmentId = data.getExtras().getString("gridId");
            reporter = data.getExtras().getString("reporter");
            Logger.debug("reporter-------"+reporter);
            // Clearing keyword means a filter result replaces any typed search for both requests,
            // even though the search box text itself is not touched here.
            keyword ="";
            source = data.getExtras().getString("source");
            platform = data.getExtras().getString("platform");
            curNode = data.getExtras().getString("curnode");
            reportorType = data.getExtras().getString("reportorType");
            dbTag = data.getExtras().getString("dbTag");
            reportType = data.getExtras().getString("reportType");

            // Statistics are reloaded with the new filters before the list refresh so the summary
            // and list reflect the same selection.
            loadStatistics(status,eventType,reportStartDate,reportEndDate,departmentId,keyword,source,platform,curNode,reportorType,dbTag,reportType);
            refresh();
        }
    }

    /**
     * Builds one styled line: fixed text in one colour with each count padded by spaces and drawn
     * in a second colour. For total "12" and dealing "5" it starts "共 12 宗事件，其中在办事件： 5 宗".
     * Requires numHint to have been set in onViewCreated.
     */
    public void showSummary(String total, String dealing, String dealed, String suspend, String abandon) {
        CharSequence ss = new SpanUtils(context)
                .append("共").setForegroundColor(0xff333333)
                .append(" "+total+" ").setForegroundColor(0xffD5403B)
                .append("宗事件，其中在办事件：").setForegroundColor(0xff333333)
                .append(" "+dealing+" ").setForegroundColor(0xffD5403B)
                .append("宗，办结事件：").setForegroundColor(0xff333333)
                .append(" "+dealed+" ").setForegroundColor(0xffD5403B)
                .append("宗，挂起事件：").setForegroundColor(0xff333333)
                .append(" "+suspend+" ").setForegroundColor(0xffD5403B)
                .append("宗，作废事件：").setForegroundColor(0xff333333)
                .append(" "+abandon+" ").setForegroundColor(0xffD5403B)
                .append("宗").setForegroundColor(0xff333333)
                .create();
        numHint.setText(ss);
    }

    /**
     * Builds the statistics JSON body from the given arguments, except reporter, which is read
     * from the field, and posts it, showing the counts when the server answers with success "1".
     */
    public void loadStatistics(String status,String eventType,String reportStartDate,String reportEndDate,String departmentId,String keyword,String source,String platform,String curNode,String reportorType,String dbTag,String reportType) {
        JSONObject params0 = new JSONObject();
        try {
            // Offset and limit are fixed at the first page of 10 because this request only needs
            // the counts, not the list paging.
            params0.put("offset","0");
            params0.put("limit","10");
            // Same splitting rule as fillParams, but into org.json arrays: "2,4" gives ["2","4"],
            // and an empty value omits the key.
            if(!TextUtils.isEmpty(status)) {
                JSONArray jsonArray = new JSONArray();
                if (status.contains(",")){
                    String[] s1 = status.split(",");
                    for (String s : s1) {
                        jsonArray.put(s);
                    }
                }else{
                    jsonArray.put(status);
                }
                params0.put("status", jsonArray);
            }
            // The reporter always comes from the current filter field
            params0.put("reporter", StringUtils.nullToEmpty(reporter));

            params0.put("isChange","0");


            params0.put("eventType",eventType);
            params0.put("reportStartDate",reportStartDate);
            params0.put("reportEndDate",reportEndDate);
            params0.put("departmentId",departmentId);
            params0.put("keyword",keyword);
            if(!TextUtils.isEmpty(source)) {
                JSONArray jsonArray = new JSONArray();
                if (source.contains(",")){
                    String[] s1 = source.split(",");
                    for (String s : s1) {
                        jsonArray.put(s);
                    }
                }else{
                    jsonArray.put(source);
                }
                params0.put("source", jsonArray);
            }
            if(!TextUtils.isEmpty(platform)) {
                JSONArray jsonArray = new JSONArray();
                if (platform.contains(",")){
                    String[] s1 = platform.split(",");
                    for (String s : s1) {
                        jsonArray.put(s);
                    }
                }else{
                    jsonArray.put(platform);
                }
                params0.put("platform", jsonArray);
            }
            if(!TextUtils.isEmpty(curNode)) {
                JSONArray jsonArray = new JSONArray();
                if (curNode.contains(",")){
                    String[] s1 = curNode.split(",");
                    for (String s : s1) {
                        jsonArray.put(s);
                    }
                }else{
                    jsonArray.put(curNode);
                }
                params0.put("curnode", jsonArray);
            }
            if(!TextUtils.isEmpty(reportorType)) {
                JSONArray jsonArray = new JSONArray();
                if (reportorType.contains(",")){
                    String[] s1 = reportorType.split(",");
                    for (String s : s1) {
                        jsonArray.put(s);
                    }
                }else{
                    jsonArray.put(reportorType);
                }
                params0.put("reportorType", jsonArray);
            }
            params0.put("dbTag",dbTag);
            params0.put("reportType",reportType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params0.toString())
                .url("https://service.example:8443/zhzlApp/event/eventChangeStatistic")
                .build()
                .execute(new ResponseCallBack(EventStatistic.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The callback hands back an untyped object; it is cast to Response so
                        // handleResponse can read the EventStatistic payload.
                        handleResponse((Response) response, id);
                    }

                    public void handleResponse(Response<EventStatistic> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")){
                            EventStatistic data = response.getData();
                            // The summary is updated only when both the data and its numbers are
                            // present; otherwise the previous text stays.
                            if(data!=null &&data.getNumbers()!=null)
                                showSummary(data.getNumbers().getTotal(),data.getNumbers().getDealing(),data.getNumbers().getDealed(),data.getNumbers().getSuspend(),data.getNumbers().getAbandon());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the list whenever visibility changes, both when hidden and when shown, but
        // does not reload the statistics.
        refresh();
    }
}
