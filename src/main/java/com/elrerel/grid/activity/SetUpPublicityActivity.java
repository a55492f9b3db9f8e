/*
 * Shows a paged list of founding-publicity records for one organization, whose id comes from the
 * launching intent. The id and paging values go into each request. Every response that has data
 * updates a "total" count shown in a header above the list. Each row shows two labelled fields,
 * business type and end date, in a shared item layout whose other two rows are hidden.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SetUpPublicity;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 成立公示列表
 */

public class SetUpPublicityActivity extends ListRefreshActivity {
    private TextView numHintView;
    /**
     * Filled from the intent in initView. It stays null if the launching intent has no "id" extra.
     */
    private String orgId="";
    /**
     * The record count as text. It is set in transfromList and shown by updateNumHint.
     */
    private String total="";
    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        SetUpPublicity.RowsBean row = (SetUpPublicity.RowsBean) o;

        fillRow(viewHolder, row, position);
    }

    @Override
    protected void initView() {
        // Read before delegating to super.initView(), so the id is in place when initRequestParams
        // sends it as oId.
        orgId=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", orgId);
        // Both paging values are passed on as strings. For example, a row count of 10 becomes
        // "10".
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return this.getConfig("https://api.example:8443/zhzlApp/organization/clgsList", R.layout.activity_keyperson, SetUpPublicity.class);
    }
    // 填充列表的每一项
    protected void fillRow(ViewHolder viewHolder, SetUpPublicity.RowsBean setUpPublicityList, int position) {
        // 数据获取text,赋值
        TextView typeNmTxt=(TextView)viewHolder.findView(R.id.text1);
        TextView endDateTxt=(TextView)viewHolder.findView(R.id.text2);
        TextView businessTypeView=(TextView)viewHolder.findView(R.id.tv_1);
        TextView endDateView=(TextView)viewHolder.findView(R.id.tv_2);
        LinearLayout level1Linear=(LinearLayout)viewHolder.findView(R.id.linear3);
        LinearLayout level2Linear=(LinearLayout)viewHolder.findView(R.id.linear4);
        // The item layout is shared. Only the first two rows are used here, so the other two are
        // hidden on every bind, including for recycled views.
        level1Linear.setVisibility(View.GONE);
        level2Linear.setVisibility(View.GONE);
        typeNmTxt.setText("业务类型：");
        endDateTxt.setText("办结日期：");
        // nonNull guards against null fields from the response before they are shown.
        businessTypeView.setText(StringUtils.nonNull(setUpPublicityList.getBusinessType()));
        endDateView.setText(StringUtils.nonNull(setUpPublicityList.getEndDate()));
    }
    @Override
    protected List transfromList(Response response) {
        // When there is data, the total is converted to text, for example 12 becomes "12", and the
        // header is refreshed before the rows go back to the base list. When the data is null, the
        // method returns null and the header keeps its last count.
        SetUpPublicity res = (SetUpPublicity) response.getData();
        if (res != null) {
            total=res.getTotal()+"";
            updateNumHint();
            return res.getRows();
        }else {
            return null;
        }
    }
    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Inflated with no parent and added as a list header, so it scrolls with the rows.
        // numHintView is assigned here and must exist before updateNumHint runs.
        View cpView =getLayoutInflater().inflate(R.layout.item_peoplelist_header,null,false);
        getListView().addHeaderView(cpView);
        EditText searchTxt=(EditText)cpView.findViewById(R.id.searchView);
        Button filterBtn=(Button)cpView.findViewById(R.id.filterBtn);
        numHintView=(TextView)cpView.findViewById(R.id.numHint);
        // 隐藏
        searchTxt.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }
    @Override
    protected void initHead() {
        getCenterTextView().setText("成立公示");
        getCenterTextView().setTextColor(Color.WHITE);
        setColor(getResources().getColor(R.color.background));
    }
    /**
     * Builds one styled string: black prefix text, the total in red, and a black unit suffix.
     */
    public void updateNumHint() {
        numHintView.setText(new SpanUtils(this.context)
                .append("共有成立公示信息").setForegroundColor(Color.BLACK)
                .append(total).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK)
                .create());
    }
}
