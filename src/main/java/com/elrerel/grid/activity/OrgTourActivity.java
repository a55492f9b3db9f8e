/*
 * Lists the site tour records of one organization, with a keyword search and a filter screen that
 * narrow the same request. The fields keyword, level, typeId, startTime, endTime and deptId are
 * shared state: search and filter handlers write them, call fresh(), and initRequestParams copies
 * all of them into the next request body. A keyword search clears the filter fields, and a filter
 * result clears the keyword, so a request holds either a keyword or filters, not both. Tapping a
 * row opens its detail screen with the record id.
 */
package com.elrerel.grid.activity;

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
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.OrgTour;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 巡场情况
 */
public class OrgTourActivity extends ListRefreshActivity {
    /**
     * Organization id from the Intent extra "id", sent as "oId"; it becomes null if the extra is
     * missing.
     */
    private String orgId = "";
    private EditText searchInput;
    private TextView numHintView;
    private String total = "";

    /**
     * Filter fields start empty, so the first request is sent with every filter blank.
     */
    private String keyword = "";
    private String level = "";
    private String typeId = "";
    private String startTime = "";
    private String endTime = "";
    private String deptId = "";

    //attribute 属性：keyword：关键字 level：巡场等级 typeId：巡场类型 startTime：开始时间 endTime：结束时间 deptId：部门Id

    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position){
        bindTourRow(holder, (OrgTour.RowsBean) o, position);
    }

    @Override
    protected void initView(){
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map bodyParams) {
        bodyParams.put("oId", orgId);
        bodyParams.put("limit", getmRow() + "");
        bodyParams.put("offset", getmPage() + "");
        // Every filter is sent on each request, empty or not, so the server sees the current
        // combination on every page.
        bodyParams.put("level", level);
        bodyParams.put("typeId", typeId);
        bodyParams.put("startTime", startTime);
        bodyParams.put("endTime", endTime);
        bodyParams.put("deptId", deptId);
        bodyParams.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Tours use their own row layout, and responses are parsed into OrgTour.
        return getConfig("https://gov-grid.example:8443/zhzlApp/organization/orgJcxxXcqkList",
                R.layout.item_tour_field_info, OrgTour.class);
    }

    protected void bindTourRow(ViewHolder holder, OrgTour.RowsBean item, int position) {
        // Views are looked up on the item view itself rather than through holder.getView.
        View view = holder.getItemView();
        TextView tvTime = (TextView) view.findViewById(R.id.tv_servDate);              //巡场时间
        TextView tvPlace = (TextView) view.findViewById(R.id.tv_gridding);             //巡场地点
        TextView tvRectifyMan = (TextView) view.findViewById(R.id.tv_recPerson);       //登记人
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        // Even positions white, odd positions the other constant.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        } else {
            linearLayout.setBackgroundColor(0xF7F8FA);
        }
        tvTime.setText(StringUtils.safeText(item.getCreateDate()));
        tvPlace.setText(StringUtils.safeText(item.getCheckPlace()));
        tvRectifyMan.setText(StringUtils.safeText(item.getUserName()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload returns null and keeps the old total.
        OrgTour orgTour = (OrgTour) response.getData();
        List<OrgTour.RowsBean> result = null;
        if (orgTour != null) {
            total = orgTour.getTotal() + "";

            updateTotalHint();
            result = orgTour.getRows();
        }
        return result;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("巡场情况");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        searchInput = (EditText) headerView.findViewById(R.id.searchView);
        // Search runs on the keyboard's send or done action, or on an Enter key-down event; other
        // editor actions fall through.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) OrgTourActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before searching, whether or not the input is empty.
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                    // Empty input shows a prompt instead of a request, so an empty search never
                    // clears the filters.
                    if (searchInput.getText().toString().isEmpty()) {
                        com.github.library.util.ToastUtil2.show(OrgTourActivity.this.context, "请输入关键词搜索");
                    } else {
                        keyword = searchInput.getText().toString();

                        // A keyword search drops any filter chosen earlier, so the two never
                        // combine.
                        level = "";
                        typeId = "";
                        startTime = "";
                        endTime = "";
                        deptId = "";
                        fresh();
                    }
                    // Returning true consumes the action so the editor does not handle it again.
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box by hand resets only the keyword and reloads; filter fields keep
                // their values.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    fresh();
                }
            }
        });
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "org" flag is passed to the chooser; its result comes back under request
                // code 33 and is read in onActivityResult.
                Intent intent = new Intent(OrgTourActivity.this.context, TaskChooseActivity.class);
                intent.putExtra("flag", "org");
                startActivityForResult(intent, 33);
            }
        });

        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        // Row taps open the detail screen for the tapped record.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header, so the adapter here includes it; position 0 is the header
                // and yields no row.
                OrgTour.RowsBean item = (OrgTour.RowsBean) parent.getAdapter().getItem(position);
                // A null item covers taps on the header, which carries no data.
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(OrgTourActivity.this.context, ScreenDetailActivity.class);
                // The record id is passed as "id" to the detail screen.
                intent.putExtra("id", item.getId());
                OrgTourActivity.this.startActivity(intent);
            }
        });
    }

    public void updateTotalHint() {
        SpanUtils spanUtils = new SpanUtils(context);
        CharSequence sequence = spanUtils.append("共有巡场信息").setForegroundColor(Color.BLACK).append(total)
                .setForegroundColor(0xFFFF0000).append("条").setForegroundColor(Color.BLACK).create();
        numHintView.setText(sequence);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 33 applies filters; a cancelled chooser changes
        // nothing.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            // Absent extras come back as null and are sent as null values in the request body.
            level = data.getStringExtra("level");
            typeId = data.getStringExtra("typeId");
            startTime = data.getStringExtra("start");
            endTime = data.getStringExtra("end");
            deptId = data.getStringExtra("dep");

            // setText fires the text watcher above, whose empty-text branch also clears keyword
            // and calls fresh().
            searchInput.setText("");
            keyword = "";
            fresh();
        }
    }
}
