/*
 * Shows a paged list of visit records for one object, using the ListRefreshActivity base for
 * loading and paging. The object id, task code, category and optional period from the launching
 * intent become the request parameters, and each row of the reply fills one record item. The
 * header button opens PeopleAddActivity to add a visit and flags the list to reload when this
 * screen resumes. Tapping a record opens WalkDetailActivity with its id.
 */
package com.elrerel.grid.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.TaskObjectOneList;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class ProvinceVisiteRecordActivity extends ListRefreshActivity {
    private String objectId;
    private String taskCode;
    private String taskCategory;
    private String period;
    private String name;
    private String personTypeName;
    /**
     * Set when the add screen is launched and cleared after the next reload in onResume.
     */
    private boolean needRefresh = false;

    String extraTextA = "";
    String extraTextB = "";
    String extraTextC = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are stored before super.onCreate is called, so any overridden hook the
        // superclass runs during onCreate already sees them set.
        objectId = getIntent().getStringExtra("objectId");
        taskCode = getIntent().getStringExtra("taskCode");
        taskCategory = getIntent().getStringExtra("taskCategory");
        period = getIntent().getStringExtra("period");
        personTypeName = getIntent().getStringExtra("personTypeName");
        name = getIntent().getStringExtra("name");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHead() {
        Button rightButton1 = getRightButton1();
        rightButton1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rightButton1.setText("新增走访");
        rightButton1.setTextColor(Color.WHITE);
        rightButton1.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
        rightButton1.setTextSize(14);
        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PeopleAddActivity.class);
                intent.putExtra("title", personTypeName);
                intent.putExtra("name", name);
                intent.putExtra("id", objectId);
                // The flag is set before the add screen opens, whatever that screen later does.
                // Coming back by any path therefore triggers one reload.
                needRefresh = true;
                startActivityForResult(intent, 1000);
            }
        });
        getCenterTextView().setText("走访记录");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking the flag keeps ordinary resumes from reloading. It is reset right after, so
        // there is one reload per launch of the add screen.
        if (needRefresh) {
            fresh();
            needRefresh = false;
        }
    }

    @Override
    protected void initRequestParams(Map params) {
        // Paging values come from the base class: limit is the page size from getmRow, and offset
        // is whatever getmPage currently returns.
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
        params.put("objectId", objectId);
        params.put("taskCode", taskCode);
        params.put("taskCategory", taskCategory);
        // period is sent only when the intent supplied a non-empty one; otherwise the request
        // carries no period parameter.
        if (!TextUtils.isEmpty(period)) {
            params.put("period", period);
        }
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/task/taskInfo/getTaskObjectOneList", R.layout.item_province_check_record, TaskObjectOneList.class);
    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object recordRow, int position) {
        fillRecordRow(viewHolder, (TaskObjectOneList.RowsBean) recordRow, position);
    }

    protected void fillRecordRow(ViewHolder viewHolder, TaskObjectOneList.RowsBean row, int position) {
        TextView tvTime = (TextView) viewHolder.findView(R.id.tv_time);
        LinearLayout llCheck = (LinearLayout) viewHolder.findView(R.id.ll_check);
        TextView tvCheckPerson = (TextView) viewHolder.findView(R.id.tv_check_person);
        TextView tvCheckDepartment = (TextView) viewHolder.findView(R.id.tv_check_department);
        TextView tvDesc = (TextView) viewHolder.findView(R.id.tv_desc);
        TextView tvError = (TextView) viewHolder.findView(R.id.tv_error);

        // Each field is copied as-is from the record into its view.
        tvTime.setText(row.getCheckDateStr());
        tvCheckPerson.setText(row.getCheckUserName());
        tvCheckDepartment.setText(row.getCheckUserDeptName());
        tvDesc.setText(row.getDescription());
        tvError.setText(row.getIllegal());
    }

    @Override
    protected List transfromList(Response response) {
        // A reply without data yields null rather than an empty list.
        TaskObjectOneList result = (TaskObjectOneList) response.getData();
        if (result != null) {
            return result.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getAdapter() != null) {
                    // The row id from the click is used as the adapter index to find the record,
                    // and that record's own id is passed to the detail screen.
                    TaskObjectOneList.RowsBean item = (TaskObjectOneList.RowsBean) getAdapter().getItem((int) id);
                    Intent intent = new Intent(context, WalkDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            }
        });
    }
}
