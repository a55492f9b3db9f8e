/*
 * Lists the branches of one company, whose id arrives in the id extra and is sent as fId, with a
 * header that shows the total count. transfromList takes the total and the rows from each
 * BranchInfo response and refreshes the header, and bindBranchRow fills four label and value pairs
 * per row.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.BranchInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class BranchInfoActivity extends ListRefreshActivity {


    private TextView numHintView;
    /**
     * Empty until the first response arrives; then holds getTotal as text.
     */
    private String totalCount="";
    private String parentId;

    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position) {
        bindBranchRow(holder,(BranchInfo.RowsBean)o,position);
    }

    @Override
    protected void initView(){
        // The id is read before super.initView, so it is in place before the base class's setup
        // runs.
        parentId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        // Only fId and the page size are sent.
        params.put("fId", parentId);
        params.put("limit", "" + getmRow());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig(
                "https://app-server.example:8443/zhzlApp/firm/branchList",
                R.layout.activity_keyperson, BranchInfo.class);
    }

    /**
     * Labels are fixed text; each value passes through StringUtils.safeText.
     */
    protected void bindBranchRow(ViewHolder holder, BranchInfo.RowsBean itemObj, int position) {
        // 标签
        TextView name = (TextView) holder.findView(R.id.text1);
        TextView phone = (TextView)holder.findView(R.id.text2);
        TextView duty = (TextView)holder.findView(R.id.text3);
        TextView authority = (TextView)holder.findView(R.id.text4);
        // 值
        TextView name_Value = (TextView) holder.findView(R.id.tv_1);
        TextView phone_Value = (TextView)holder.findView(R.id.tv_2);
        TextView duty_Value = (TextView)holder.findView(R.id.tv_3);
        TextView authority_Value = (TextView)holder.findView(R.id.tv_4);

        name.setText("分公司名称：");

        phone.setText("统一社会信用代码：");
        duty.setText("登记时间：");
        authority.setText("登记机关：");


        name_Value.setText(StringUtils.safeText(itemObj.getBranchName()));

        phone_Value.setText(StringUtils.safeText(itemObj.getBranchUscc()));
        duty_Value.setText(StringUtils.safeText(itemObj.getRegDate()));
        authority_Value.setText(StringUtils.safeText(itemObj.getRegOffice()));

    }





    @Override
    protected List transfromList(Response response) {

        BranchInfo branchInfo = (BranchInfo) response.getData();
        // Null data yields null rows and leaves the count unchanged.
        if (branchInfo != null) {
            totalCount = branchInfo.getTotal()+"";
            updateCountHint();
            return branchInfo.getRows();
        }else {
            return null;
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The shared header layout is reused with search and filter hidden, so only the count line
        // shows; numHintView is set here and is needed by updateCountHint.
        View view1 = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(view1);
        EditText searchEdit=(EditText) view1.findViewById(R.id.searchView);
        Button filterBtn=(Button) view1.findViewById(R.id.filterBtn);
        numHintView=(TextView)view1.findViewById(R.id.numHint);
        searchEdit.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("分支机构");
        setColor(getResources().getColor(R.color.background));
        getCenterTextView().setTextColor(Color.WHITE);
    }
    public void updateCountHint(){
        // Three spans: the text in black, the count in red and the suffix in black; e.g. a total
        // of 3 shows the 3 in red.
        numHintView.setText(new SpanUtils(context).append("本企业共有分支机构").setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED).append("个").setForegroundColor(Color.BLACK).create());

    }
}
