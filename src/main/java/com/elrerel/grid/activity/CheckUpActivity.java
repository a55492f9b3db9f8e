/*
 * Paged list of spot-check records for the firm whose id arrives as the "id" extra.
 * ListRefreshActivity fills the request from initRequestParams, fetches from the configured
 * endpoint, gets rows through transfromList and draws each one through bindItemData. A list header
 * holds a keyword box, a filter button that opens TaskChooseActivity with request code 33, and a
 * total-count hint. Keyword search and filter results exclude each other: applying one clears the
 * other's parameters before the list refreshes.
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
import com.github.library.util.ToastUtil2;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.bean.response.CheckupInfo;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

//抽查检查
public class CheckUpActivity extends ListRefreshActivity {
    /**
     * Total kept as text for the count hint; it is updated only when a response carries data.
     */
    private String totalCount = "";
    /**
     * Set in onFragmentViewCreated; it must exist before a response reaches updateCountHint.
     */
    private TextView countHint;
    private String firmId;
    /**
     * Empty strings mean no filter for that parameter.
     */
    private String keyword = "", level = "", typeId = "";
    private String startTime = "", endTime = "";
    private String deptId = "";
    private EditText searchView;

    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position) {
        // The cast relies on the list config declaring CheckupInfo, whose rows are RowsBean.
        bindCheckupItem(holder, (CheckupInfo.RowsBean) o, position);
    }

    @Override
    protected void initView() {
        // firmId is set before the base initView runs, so it is in place for anything that setup
        // triggers.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // limit is the page size reported by getmRow.
        params.put("limit", "" + getmRow());
        params.put("level", level);
        params.put("typeId", typeId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("deptId", deptId);
        params.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmJcxxCcjcList", R.layout.item_checkup_info, CheckupInfo.class);
    }

    protected void bindCheckupItem(ViewHolder holder, CheckupInfo.RowsBean obj, int position) {
        View itemView = holder.getItemView();
        TextView type = itemView.findViewById(R.id.tv_exaType);
        TextView checker = itemView.findViewById(R.id.tv_checker);
        TextView date = itemView.findViewById(R.id.tv_exaDate);
        LinearLayout linear = itemView.findViewById(R.id.linear);
        // nullToEmpty means a missing field shows as blank, not "null".
        type.setText(StringUtils.nullToEmpty(obj.getType()) + "");
        checker.setText(StringUtils.nullToEmpty(obj.getUserName()) + "");
        date.setText(StringUtils.nullToEmpty(obj.getCreateDate()) + "");
    }

    @Override
    protected List transfromList(Response response) {
        // With no data the method returns null and leaves the total and hint unchanged.
        List<CheckupInfo.RowsBean> list = null;
        CheckupInfo checkupInfo = (CheckupInfo) response.getData();
        if (checkupInfo != null) {
            // Example: a total of 12 makes the hint read 共有抽查检查信息12条.
            totalCount = "" + checkupInfo.getTotal();
            updateCountHint();
            list = checkupInfo.getRows();
        }
        return list;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("抽查检查");
    }

    public void updateCountHint() {
        countHint.setText(
                new SpanUtils(context)
                        .append("共有抽查检查信息").setForegroundColor(Color.BLACK)
                        .append(totalCount).setForegroundColor(Color.RED)
                        .append("条").setForegroundColor(Color.BLACK)
                        .create()
        );
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header takes a list position, so item lookups go through the adapter that includes
        // it.
        getListView().addHeaderView(headerView);
        searchView = headerView.findViewById(R.id.searchView);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the Send or Done IME actions, or on an Enter key press, acting only on
                // key-down.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // An empty keyword only shows a toast and sends no request.
                    if (searchView.getText().toString().isEmpty()) {
                        ToastUtil2.showToast(context, "请输入关键词搜索");
                    } else {
                        keyword = searchView.getText().toString();
                        // A keyword search drops all filter values, so the two never combine.
                        level = "";
                        typeId = "";
                        startTime = "";
                        endTime = "";
                        deptId = "";
                        fresh();
                    }
                    // Returning true consumes the action, so the default editor handling is
                    // skipped.
                    return true;
                }
                return false;
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box resets only the keyword and reloads; filter values set later
                // stay applied.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    fresh();
                }
            }
        });

        final Button filterBtn = headerView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, TaskChooseActivity.class);
                i.putExtra("flag", "checkup");
                // Request code 33 is the one onActivityResult checks for filter results.
                startActivityForResult(i, 33);
            }
        });

        countHint = headerView.findViewById(R.id.numHint);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                CheckupInfo.RowsBean rowsBean = (CheckupInfo.RowsBean) item;
                // The header row's item is null, so tapping the header does nothing.
                if (rowsBean == null) {
                    return;
                }
                Intent i = new Intent(context, ScreenDetailActivity.class);
                i.putExtra("id", rowsBean.getId());
                startActivity(i);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply applies filters, and its Intent is read without a null check.
        if (requestCode == 33 && resultCode == RESULT_OK) { // 筛选的结果
            level = data.getStringExtra("level");
            typeId = data.getStringExtra("typeId");
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            deptId = data.getStringExtra("dep");
            // Applying filters clears the keyword parameter, but the text in the search box is
            // left as typed.
            keyword = "";
            fresh();
        }
    }
}
