/*
 * Shows a paged, searchable list of tasks fetched from a remote query on top of
 * RefreshListFragment, which calls fillRequestParams, transformResponse and bindItemData. Filters
 * come from the fragment arguments (taskType, taskCategory), the header search box, and a filter
 * screen whose result arrives in onActivityResult. Each change calls refresh(), which first copies
 * the search box text into keyword, so onViewCreated must have run. Tapping a row opens the object
 * list for that task.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ProvinceScreenObjectListActivity;
import com.elrerel.grid.activity.ProvinceTaskInfoFliterActivity;
import com.elrerel.grid.bean.response.ProvinceTaskInfo;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 查询任务列表
 */
public class TaskListFragment extends RefreshListFragment<ProvinceTaskInfo, ProvinceTaskInfo.RowsBean> {

    private String taskType;
    private String taskCategory;
    EditText searchView;
    private TextView hintText;
    private String keyword = "";
    private String objectId, objectName, parentName, parentId;
    private ProvinceTaskInfo taskInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments, both values stay null and are sent as null request parameters.
        if (getArguments() != null) {
            taskType = getArguments().getString("taskType");
            taskCategory = getArguments().getString("taskCategory");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void fillRequestParams(Map params) {
        // Paging values come from the base class and are sent as strings.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
        params.put("taskType", taskType);
        params.put("taskCategory", taskCategory);
        // The chosen object wins over its parent; for example, an empty objectId with parentId
        // "12" sends checkObject "12", and if both are empty no checkObject is sent.
        if (!TextUtils.isEmpty(objectId)) {
            params.put("checkObject", objectId);
        } else if (!TextUtils.isEmpty(parentId)) {
            params.put("checkObject", parentId);
        }
    }

    @Override
    protected RequestConfig createConfig() {
        // Responses are parsed into ProvinceTaskInfo, and each row uses item_place_province_task.
        return new RequestConfig("https://grid-service.example:8443/zhzlApp/task/taskInfo/queryList?", R.layout.item_place_province_task).withResponseClass(ProvinceTaskInfo.class);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View header = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header row reports a negative id in item clicks, which the click guard uses to
        // ignore it.
        getListView().addHeaderView(header);
        searchView = (EditText) header.findViewById(R.id.searchView);
        // Restores the current keyword when the view is created again.
        searchView.setText(keyword);
        searchView.setHint("任务标题");
        hintText = (TextView) header.findViewById(R.id.numHint);
        hintText.setVisibility(View.GONE);
        View filterBtn = header.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filterIntent = new Intent(getActivity(), ProvinceTaskInfoFliterActivity.class);
                filterIntent.putExtra("taskCategory", taskCategory);
                filterIntent.putExtra("keyword", keyword);
                filterIntent.putExtra("id", objectId);
                filterIntent.putExtra("name", objectName);
                filterIntent.putExtra("pName", parentName);
                filterIntent.putExtra("pId", parentId);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(filterIntent, 100);
            }
        });

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search, send or unspecified IME action or an Enter key, then hides
                // the keyboard, takes the typed keyword and reloads; returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    keyword = searchView.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceTaskInfo.RowsBean rbb;
                if (id < 0) {
                    return;
                }
                // The id, not the position, indexes the adapter, so the header row does not shift
                // the index.
                rbb = (ProvinceTaskInfo.RowsBean) getAdapter().getItem((int) id);
                Intent intent = new Intent(context, ProvinceScreenObjectListActivity.class);
                // Appending "" converts each value to a string; a null value becomes "null".
                intent.putExtra("taskCategory", rbb.getTaskCategory() + "");
                intent.putExtra("taskCode", rbb.getTaskCode() + "");
                intent.putExtra("typeId", rbb.getTypeId() + "");
                TaskListFragment.this.startActivity(intent);
            }
        });
    }
    @Override
    protected void bindItemData(ViewHolder holder, ProvinceTaskInfo.RowsBean item, int position) {
        TextView title = (TextView) holder.findView(R.id.tv_title);
        TextView des = (TextView) holder.findView(R.id.tv_des);
        TextView screenObject = (TextView) holder.findView(R.id.tv_screen_object);
        TextView people = (TextView) holder.findView(R.id.tv_people);
        TextView timeBegin = (TextView) holder.findView(R.id.tv_time_begin);
        TextView timeEnd = (TextView) holder.findView(R.id.tv_time_end);

        title.setText(item.getTaskTitle());
        des.setText(item.getTaskDescribe());
        screenObject.setText(item.getCheckObject());
        people.setText(item.getTaskPerson());
        timeBegin.setText(item.getTaskBegin());
        timeEnd.setText(item.getTaskEnd());

    }


    @Override
    protected List transformResponse(Response<ProvinceTaskInfo> r) {
        // Any error message yields no rows; only "requestLimits" also shows a dialog that cannot
        // be cancelled.
        if (r.getErrMsg() != null) {
            if (r.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            return null;
        }
        if (r.getData() != null){
            // Keeps the whole response, although only its rows are returned to the base class.
            taskInfo = r.getData();
            return r.getData().getRows();
        }else {
            return null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including on return from the task or filter
        // screens.
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies all filter values back, and also puts the keyword into the search box, because
        // refresh() reads the keyword from there.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //返回
            keyword = data.getStringExtra("keyword");
            objectId = data.getStringExtra("id");
            objectName = data.getStringExtra("name");
            parentName = data.getStringExtra("pName");
            parentId = data.getStringExtra("pId");
            searchView.setText(keyword);
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Text typed without pressing search also applies on any refresh.
        keyword = searchView.getText().toString();
        super.refresh();
    }
}
