package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.elrerel.grid.bean.response.Evaluate;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EvaluateListFragment extends BaseListFragment<Evaluate, Evaluate.Row> {

    /**
     * Starts empty, so the first request sends no search text. The search box and the filter
     * result both write to this field.
     */
    private String keyword = "";

    String reportStartDate = "";
    String reportEndDate = "";
    String deptName = "";
    String gridName = "";
    String eventType = "";
    private TextView numHint;

    private List<String> selectedIds = new ArrayList<>();
    /**
     * Public, and read both when building requests and when opening a row. While it is "0", the
     * detail screen gets the "noEvaluate" flag.
     */
    public String isPj = "0";

    String deptId = "";
    String reporter = "";
    /**
     * Filled from the filter result's "endTime" extra. deptId and reporter above come from the
     * "gridId" and "reporter" extras in the same step.
     */
    String reportEndDateValue = "";
    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("reportStartDate", reportStartDate);
        // The reportEndDate key takes reportEndDateValue, the field that onActivityResult writes,
        // and not reportEndDate.
        params.put("reportEndDate", reportEndDateValue);
        params.put("deptId", deptId);
        params.put("reporter", reporter);
        params.put("keyword", keyword);
        params.put("isPj", isPj);
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://app.example:8443/zhzlApp/event/evaluatePage", R.layout.item_todo)
                .setResponseClass(Evaluate.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, Evaluate.Row item, int position) {

        TextView    tv_no = (TextView) holder.findView(R.id.tv_no);
                    tv_no.setText(item.getNo());

        TextView   tv_date = (TextView) holder.findView(R.id.tv_date);
                   tv_date.setText("上报时间：" + item.getStartDate());

        TextView tv_detail = (TextView) holder.findView(R.id.tv_detail);
                 tv_detail.setText("事件描述：" + item.getDescription());

        TextView   tv_grid = (TextView) holder.findView(R.id.tv_grid);
                   tv_grid.setText("所属网格：" + StringUtils.formatText(item.getGridName()));

    }

    @Override
    protected List<Evaluate.Row> parseResponse(Response<Evaluate> response) {
        Evaluate data = response.getData();
        return data != null ? data.getRows() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater =  getActivity().getLayoutInflater();
        View headerView = inflater.inflate(R.layout.item_peoplelist_header, null, false);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setHint("事件编号/事件描述");
        numHint = (TextView) headerView.findViewById(R.id.numHint);
        // The count hint in this shared header layout is hidden for this list.
        numHint.setVisibility(View.GONE);
        searchView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only keyword changes here. The request picks it up when the delayed
                        // refresh below runs.
                        keyword = s.toString();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit posts its own refresh 1500 ms later on the list view's
                            // handler. Typing several characters leads to several refreshes, and
                            // each one reads whatever keyword holds when it runs.
                            getListView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refresh();
                                }
                            }, 1500);
                        }
                    });

        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EvaluateFilterActivity.class);
                intent.putExtra("flag", "correct");
                // Request code 111 has to match the check in onActivityResult, which also needs
                // result code 111 before it reads the filter extras.
                startActivityForResult(intent, 111);
            }
        });
        // Once the header is added, the adapter seen by the click listener includes it, so
        // positions count the header row as well.
        getListView().addHeaderView(headerView);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(context, TodoDetailActivity.class);
                Evaluate.Row todoEvent = (Evaluate.Row) parent.getAdapter().getItem(position);
                // ListView's getItem returns null for a header added without data, so tapping the
                // search header does nothing.
                if (todoEvent == null) {
                    return;
                }
                it.putExtra("id", todoEvent.getId());
                if (TextUtils.equals(isPj, "0")) {
                    it.putExtra("flag", "noEvaluate");
                }
                // Started for result 222 so the list refreshes whenever the detail screen closes,
                // whatever result code it returns.
                startActivityForResult(it,222);

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 111) {
            // These extras are read only when both codes are 111. keyword is reset so the next
            // request combines the new filters with no search text.
            reportStartDate = data.getExtras().getString("reportStartDate");
            reportEndDateValue = data.getExtras().getString("endTime");
            reporter = data.getExtras().getString("reporter");
            deptId = data.getExtras().getString("gridId");
            keyword = "";
            refresh();

        } else if (requestCode == 222) {
            refresh();
        }
    }
}
