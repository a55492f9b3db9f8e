/*
 * Shows a paged, searchable list of people waiting for a visit, on top of RefreshListFragment,
 * which calls fillRequestParams, createConfig, transformResponse and bindItemData. The search
 * keyword and the filters returned by the filter screen (request 100) are kept in fields and sent
 * with every request. Each response updates the header summary before its rows are returned. Rows
 * open a detail screen, and an add button opens PeopleAddActivity. Because onActivityResult runs
 * before onResume and onResume always refreshes, new filters take effect as soon as the filter
 * screen closes.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.internal.FlowLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleAddActivity;
import com.elrerel.grid.activity.PeopleBeVisitedFliterActivity;
import com.elrerel.grid.activity.PeopleInfoDetailActivity;
import com.elrerel.grid.bean.response.PeopleBeVisited;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeopleBeVisitedFragment extends RefreshListFragment<PeopleBeVisited, PeopleBeVisited.RowsBean> {

    /**
     * Filters start empty; empty ones are left out of the request, except keyword and category.
     */
    private String keyword="";
    private String personType="";
    private String sex="";
    private String deptId="";
    private String taskName="";
    /**
     * Replaced by the list returned from the filter screen.
     */
    private List<String> areas = new ArrayList<>();
    /**
     * Latest response data, read by updateSummary for the header totals.
     */
    private PeopleBeVisited visitedData;

    /**
     * Summary line in the list header, filled after each response.
     */
    private TextView numHint;
    EditText searchEdit;

    /**
     * 列表类别，作为请求参数category
     */
    private String category;
    /**
     * Taken from the host activity's intent only when that extra is present.
     */
    private String objectTypeId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // category stays null if the fragment was created without arguments.
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        if (getActivity().getIntent().getStringExtra("objectTypeId") != null) {
            objectTypeId = getActivity().getIntent().getStringExtra("objectTypeId");
        }
    }

    @Override
    protected void fillRequestParams(Map params) {
        // Paging values come from the base class, so each page request sends its own offset and
        // limit.
        params.put("offset", super.getPage() +"");
        params.put("limit", super.getPageSize() +"");
        // Keyword is always sent, even when empty.
        params.put("keyword", keyword);
        if (!TextUtils.isEmpty(personType)){
            params.put("personType",personType);
        }
        if (!TextUtils.isEmpty(sex)){
            params.put("sex",sex);
        }
        if (!TextUtils.isEmpty(deptId)){
            params.put("deptId",deptId);
        }
        if (!TextUtils.isEmpty(objectTypeId)){
            params.put("objectTypeId",objectTypeId);
        }
        if (!TextUtils.isEmpty(taskName)){
            params.put("taskName",taskName);
        }
        // The whole area list is sent under one key.
        if (areas != null && areas.size() > 0) {
            params.put("area",areas);
        }

        // Category is always sent and also decides the row texts in bindItemData.
        params.put("category",category);
    }

    @Override
    protected RequestConfig createConfig() {
        // Sets the fixed endpoint and row layout and parses responses as PeopleBeVisited.
        return new RequestConfig("https://grid.example:8443/zhzlApp/visit/todoList", R.layout.item_people_be_visited)
                .withResponseClass(PeopleBeVisited.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //列表头布局
        View  headView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header becomes the first list row, so click positions are shifted by one and
        // onItemClick uses the row id instead.
        this.getListView().addHeaderView(headView);

        searchEdit = headView.findViewById(R.id.searchView);
        // Puts back a keyword kept from before the view was recreated.
        searchEdit.setText(keyword);
        searchEdit.setHint("姓名/公民身份号码");

        numHint = headView.findViewById(R.id.numHint);

        headView.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PeopleBeVisitedFliterActivity.class);
                intent.putExtra("category", category);
                // Request code 100 is matched in onActivityResult; category goes along to the
                // filter screen.
                startActivityForResult(intent, 100);
            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search or send action, IME_NULL, or a hardware Enter; it hides the
                // keyboard, stores the text and reloads.
                if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    keyword = searchEdit.getText().toString();
                    refresh();

                    // Returning true consumes the action so no other handler runs.
                    return true;
                }

                return false;
            }
        });

        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PeopleInfoDetailActivity.class);
                // The header row reports a negative id; for data rows the id is used as the index
                // into getDataList().
                if (id < 0) {
                    return;
                }
                PeopleBeVisited.RowsBean rowsBean = (PeopleBeVisited.RowsBean) getDataList().get((int) id);
                // If the type name contains any of the three substrings, the detail screen gets
                // pId as its id; otherwise it gets the row id.
                if (rowsBean.getPersonTypeName().contains("流动") || rowsBean.getPersonTypeName().contains("吸毒") || rowsBean.getPersonTypeName().contains("孤寡")) {
                    intent.putExtra("id", rowsBean.getPId());
                } else {
                    intent.putExtra("id", rowsBean.getId());
                }
                // For person type "302" the bean's type name is overwritten before it is sent as
                // the title, so the row keeps the new name.
                if (TextUtils.equals("302", rowsBean.getPersonType())) {
                    rowsBean.setPersonTypeName("困境儿童");
                }

                intent.putExtra("title", rowsBean.getPersonTypeName());
                // pId is always passed as well, next to whichever id was chosen above.
                intent.putExtra("pId", rowsBean.getPId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, final PeopleBeVisited.RowsBean bean, final int position) {
        TextView tv_name = (TextView) viewHolder.findView(R.id.tv_name);     //姓名
        TextView tv_sex = (TextView) viewHolder.findView(R.id.tv_sex);       //性别
        TextView tv_age = (TextView) viewHolder.findView(R.id.tv_age);       //年龄
        TextView tv_nearly_time = (TextView) viewHolder.findView(R.id.tv_nearly_time);       //最近走访时间
        TextView tv_nearly_time_introduce = (TextView) viewHolder.findView(R.id.tv_nearly_time_introduce);       //最近走访时间 介绍

        final TextView tv_visited_frequency = (TextView) viewHolder.findView(R.id.tv_visited_frequency);       //走访频次
        TextView tv_people_type = (TextView) viewHolder.findView(R.id.tv_people_type);       //人员类型
        TextView tv_add_visited = (TextView) viewHolder.findView(R.id.tv_add_visited);       //添加走访

        FlowLayout flowLayout = (FlowLayout) viewHolder.findView(R.id.flowLayout);       //区域
        // Row views are reused, so area tags from a previous row are removed before new ones are
        // added.
        flowLayout.removeAllViews();
        if(bean.getArea()!=null&&bean.getArea().size()>0) {
            flowLayout.setVisibility(View.VISIBLE);
            for(String area :bean.getArea()){
                TextView textView = (TextView) View.inflate(flowLayout.getContext(),R.layout.item_blue_text, null);
                textView.setText(area);
                flowLayout.addView(textView);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        final ImageView iv_warn = (ImageView) viewHolder.findView(R.id.iv_warn);     //警报图标


        TextView tv_xie = (TextView) viewHolder.findView(R.id.tv_xie);
        // Only the value "1" shows this label.
        if (TextUtils.equals(bean.getIsCooperative(), "1")) {
            tv_xie.setVisibility(View.VISIBLE);
        } else {
            tv_xie.setVisibility(View.GONE);
        }

        tv_name.setText(bean.getName());    //姓名
        tv_sex.setText(bean.getSex());      //性别
        tv_age.setText(bean.getAge());      //年龄

        tv_people_type.setText(bean.getPersonTypeName());    //类型

        tv_visited_frequency.setText(bean.getFrequency());    //走访频次

        tv_add_visited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bound position to index the data list; request 1000 has no handler
                // here, and the onResume refresh reloads the list afterwards.
                if (getDataList() != null && !getDataList().isEmpty()) {
                    PeopleBeVisited.RowsBean data = (PeopleBeVisited.RowsBean) getDataList().get(position);
                    Intent intent = new Intent(context, PeopleAddActivity.class);
                    intent.putExtra("title", data.getPersonTypeName());
                    intent.putExtra("name", data.getName());
                    intent.putExtra("id", data.getPId());
                    startActivityForResult(intent, 1000);
                }
            }
        });

        // Category "2" hides the frequency row but keeps its space (INVISIBLE) and shows the task
        // time instead of the last visit date.
        if (category.equals("2")) {
            ((View) tv_visited_frequency.getParent()).setVisibility(View.INVISIBLE);
            tv_nearly_time_introduce.setText("任务执行时间:");
            tv_nearly_time.setText(bean.getTime());

        } else {
            tv_nearly_time_introduce.setText("最近走访时间:");
            tv_nearly_time.setText(bean.getVisitDate());
        }

        // An empty or "0" delay flag hides the icon, "1" and "2" show different icons whose tap
        // shows the countdown text, and other values leave the icon untouched.
        if (TextUtils.equals(bean.getDelayFlag(),"0") || TextUtils.isEmpty(bean.getDelayFlag())) {
            iv_warn.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(bean.getDelayFlag(),"1")) {
                iv_warn.setVisibility(View.VISIBLE);
                iv_warn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_count_warn));

                iv_warn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.showToast(context, bean.getCountdown());
                    }
                });
            } else if (TextUtils.equals(bean.getDelayFlag(),"2")) {
                iv_warn.setVisibility(View.VISIBLE);
                iv_warn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_delay_warn));

                iv_warn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.showToast(context, bean.getCountdown());
                    }
                });
            }
        }


    }

    @Override
    protected List transformResponse(Response<PeopleBeVisited> response) {
        // Any error message yields no rows; only "requestLimits" also shows a dialog that can't be
        // cancelled.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context).setTitle("警告").setMessage("您的账号今日查询已达到上限，系统已限制该查询。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                    }
                }).setCancelable(false).show();

            }
            return null;
        }
        // Stores the data and redraws the summary before returning the rows; missing data gives
        // null.
        if (response.getData() != null) {
            visitedData = response.getData();

            updateSummary();

            return response.getData().getRows();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so filter results and new visits show up.
        refresh();
    }

    @Override
    public void refresh() {
        // Reads the box again so text typed without pressing search is still sent.
        keyword = searchEdit.getText().toString();
        super.refresh();
    }

    /**
     * Builds one text from the total, zdfw and zdgk counts, each number in red between black text.
     */
    private void updateSummary() {
        numHint.setText(new SpanUtils(context)
                .append("管辖范围内共")
                .setForegroundColor(Color.BLACK)
                .append(visitedData.getTotal() + "")
                .setForegroundColor(Color.RED)
                .append("人,")
                .setForegroundColor(Color.BLACK)
                .append("重点服务人员")
                .setForegroundColor(Color.BLACK)
                .append(visitedData.getZdfw() + "")
                .setForegroundColor(Color.RED)
                .append("人,")
                .setForegroundColor(Color.BLACK)
                .append("重点管控人员")
                .setForegroundColor(Color.BLACK)
                .append(visitedData.getZdgk() + "")
                .setForegroundColor(Color.RED)
                .append("人.")
                .setForegroundColor(Color.BLACK)
                .create());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the filter screen changes the filters; missing extras
        // become null, which the empty and null checks in fillRequestParams leave out of the
        // request.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            personType = data.getStringExtra("personType");
            sex = data.getStringExtra("gender");
            deptId = data.getStringExtra("dwdm");
            areas = (List<String>) data.getSerializableExtra("area");
            taskName = data.getStringExtra("taskName");
        }
    }
}
