/*
 * Lists spot-check records for the organisation whose id comes from the launching intent, with
 * keyword search and a filter screen added on top of the same paged list flow. The header's search
 * box and filter button each set the query fields read by initRequestParams, then call fresh to
 * reload. A keyword search clears every filter field, and a filter result clears the keyword, so
 * only one kind of criteria is active at a time. Tapping a record opens ScreenDetailActivity with
 * that record's id, and the count line is updated from each response.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Check;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class CheckActivity extends ListRefreshActivity {
    /**
     * Assigned when the header is built. transfromList writes to it through updateCountHint after
     * each response.
     */
    private TextView countHint;
    //EDittext
    private EditText searchView;

    /**
     * Total from the last response, shown in the count line. It stays empty until data arrives.
     */
    private String total = "";

    /**
     * Organisation id read from the intent in initView and sent as oId on every request.
     */
    private String id = "";
    //查询条件
    private String keyword = "";
    /**
     * These criteria start empty and are sent unchanged on every request. The search box sets
     * keyword, and the filter screen's result sets the other five.
     */
    private String level = "";
    private String typeId = "";
    private String startTime = "";
    private String endTime = "";
    private String deptId = "";


    @Override
    protected void bindItemData(ViewHolder holder, Object item, int index) {
        fillRow(holder, (Check.RowsBean) item, index);
    }

    @Override
    protected void initView() {
        // The id is set before the base initialisation runs, so it is already in place for any
        // request that setup triggers.
        id = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        // All nine parameters go out on every page request, including those still holding empty
        // strings.
        params.put("oId", id);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
        params.put("level", level);
        params.put("typeId", typeId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("deptId", deptId);
        params.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The response class given here is what transfromList casts res.getData() to.
        return getConfig("https://grid-api.example:8443/zhzlApp/organization/orgJcxxCcjcList", R.layout.activity_organization, Check.class);
    }

    protected void fillRow(final ViewHolder viewHolder, Check.RowsBean item, int index) {
        TextView text1, text2, text3;
        TextView tv_1, tv_2, tv_3;
        LinearLayout ll_4, ll_5, ll_6, ll_7, ll;
        text1 = (TextView) viewHolder.findView(R.id.text1);
        text2 = (TextView) viewHolder.findView(R.id.text2);
        text3 = (TextView) viewHolder.findView(R.id.text3);
        tv_1 = (TextView) viewHolder.findView(R.id.tv_1);
        tv_2 = (TextView) viewHolder.findView(R.id.tv_2);
        tv_3 = (TextView) viewHolder.findView(R.id.tv_3);
        ll_4 = (LinearLayout) viewHolder.findView(R.id.linear4);
        ll_5 = (LinearLayout) viewHolder.findView(R.id.linear5);
        ll_6 = (LinearLayout) viewHolder.findView(R.id.linear6);
        ll_7 = (LinearLayout) viewHolder.findView(R.id.linear7);

        //隐藏
        ll_4.setVisibility(View.GONE);
        ll_5.setVisibility(View.GONE);
        ll_6.setVisibility(View.GONE);
        ll_7.setVisibility(View.GONE);
        ll = (LinearLayout) viewHolder.findView(R.id.linear);
        // Alternating backgrounds: even indexes are white and odd ones light grey, for example
        // index 3 is grey.
        if (index % 2 == 0) {
            ll.setBackgroundColor(Color.WHITE);
        } else {
            ll.setBackgroundColor(Color.rgb(247, 248, 250));
        }
        text1.setText("抽查类型：");
        text2.setText("抽查人：");
        text3.setText("抽查时间：");

        // Raw fields go through StringUtils.toDisplayText before display.
        tv_1.setText(StringUtils.toDisplayText(item.getType()));
        tv_2.setText(StringUtils.toDisplayText(item.getUserName()));
        tv_3.setText(StringUtils.toDisplayText(item.getCreateDate()));
    }

    @Override
    protected List transfromList(Response res) {
        //返回的res是所有数据
        Check check = (Check) res.getData();
        if (check != null) {
            // For example, a total of 8 becomes "8" and is shown in red in the count line.
            this.total = String.valueOf(check.getTotal());
            //更新数量
            updateCountHint();
            //返回rows
            return check.getRows();
        }
        // Without data, no rows are returned and the count line keeps its last value.
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        getCenterTextView().setText("抽查检查");
    }

    public void updateCountHint() {
        countHint.setText(new SpanUtils(context).append("共有抽查检查信息").setForegroundColor(Color.BLACK).append(this.total).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onFragmentViewCreated(view, savedInstanceState);

        /**
         * 处理头部
         */
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header occupies list position 0, which shifts every record's position by one.
        getListView().addHeaderView(headerView);

        searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send and done actions and a hardware Enter key-down. The event can
                // be null for IME actions, so it is checked first.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ((InputMethodManager) CheckActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CheckActivity.this.searchView.getWindowToken(), 0);
                    // An empty box only shows a prompt and leaves the current criteria and list
                    // unchanged. The action is still consumed.
                    if (CheckActivity.this.searchView.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                    } else {

                        // A keyword search replaces any filter. The five filter fields are cleared
                        // so that only the keyword reaches the next request.
                        CheckActivity.this.keyword = CheckActivity.this.searchView.getText().toString();
                        CheckActivity.this.level = "";
                        CheckActivity.this.typeId = "";
                        CheckActivity.this.startTime = "";
                        CheckActivity.this.endTime = "";
                        CheckActivity.this.deptId = "";
                        //刷新数据
                        CheckActivity.this.fresh();


                    }
                    return true;
                }
                // Other editor actions are not consumed, so the default handling applies.
                return false;
            }
        });

        //监听文字输入变化，如果为空，刷新列表
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // This runs after every edit, but only an emptied box resets the keyword and
                // reloads. Filter fields chosen earlier stay in effect.
                if (ss.isEmpty()) {
                    keyword = "";
                    CheckActivity.this.fresh();
                }
            }
        });

        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskChooseActivity.class);
                intent.putExtra("flag", "check");
                // The request code 33 is matched in onActivityResult to tell the filter screen's
                // result apart.
                startActivityForResult(intent, 33);
            }
        });
        countHint = (TextView) headerView.findViewById(R.id.numHint);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter rather than by position, so the header
                // offset is handled. The header row has no data item, so tapping it gives null and
                // is ignored.
                Check.RowsBean item = (Check.RowsBean) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, ScreenDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the filter screen changes the criteria. Cancelling leaves
        // the list as it was.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            // Each filter field takes its extra directly, so an extra the result leaves out
            // becomes null rather than an empty string.
            level = data.getStringExtra("level");
            typeId = data.getStringExtra("typeId");
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            deptId = data.getStringExtra("dep");
            // Applying a filter drops any keyword search before the reload.
            keyword = "";
            fresh();

        }
    }
}
