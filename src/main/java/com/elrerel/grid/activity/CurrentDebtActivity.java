/*
 * Shows a paged, pull-to-refresh list of one organization's current-liability figures, built on
 * ListRefreshActivity. The organization id comes from the "id" intent extra and is sent with limit
 * and offset on every request. The base parses each response into CurrentDebt. transfromList then
 * hands back its rows and refreshes a count hint in the list header, and fillRow draws each row as
 * ten label/value pairs. hintView is only assigned in onFragmentViewCreated, so updateHint relies
 * on that method having run before the first response is transformed.
 */
package com.elrerel.grid.activity;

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
import com.elrerel.grid.bean.response.CurrentDebt;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class CurrentDebtActivity extends ListRefreshActivity {
    /**
     * Sent as "oId". It is replaced in initView and becomes null when the intent carries no "id"
     * extra.
     */
    private String orgId = "";
    /**
     * Record count from the last parsed response, kept as text so it can be spliced into the
     * header hint.
     */
    private String total="";
    /**
     * Count label inside the list header, found in onFragmentViewCreated and written by
     * updateHint.
     */
    private TextView hintView;
    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // Every item is cast to CurrentDebt.RowsBean, so the list must hold only the rows returned
        // by transfromList; any other type throws ClassCastException here.
        fillRow(holder, (CurrentDebt.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // Read before delegating to the base, so orgId is already set by the time the base's own
        // setup runs.
        orgId=getIntent().getStringExtra("id");
        super.initView();
    }


    @Override
    protected void initRequestParams(Map params) {
        // Paging values come from the base class getters and are turned into strings by
        // concatenation with "".
        params.put("oId", orgId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties together the endpoint, the row layout and CurrentDebt as the class the response
        // body is parsed into.
        return getConfig("https://grid-service.example:8443/zhzlApp/organization/orgZcxxLdfzList",
                R.layout.activity_organization, CurrentDebt.class);
    }

    /**
     * Binds one row. The labels are fixed text, and each value goes through StringUtils.format and
     * gets the ten-thousand-yuan unit appended.
     */
    protected void fillRow(ViewHolder holder, CurrentDebt.RowsBean bean, int position) {
        TextView textview1 = (TextView) holder.findView(R.id.text1);
        TextView textview2 = (TextView) holder.findView(R.id.text2);
        TextView textview3 = (TextView) holder.findView(R.id.text3);
        TextView textview4 = (TextView) holder.findView(R.id.text4);
        TextView textview5 = (TextView) holder.findView(R.id.text5);
        TextView textview6 = (TextView) holder.findView(R.id.text6);
        TextView textview7 = (TextView) holder.findView(R.id.text7);
        TextView textview8 = (TextView) holder.findView(R.id.text8);
        TextView textview9 = (TextView) holder.findView(R.id.text9);
        TextView textview10 = (TextView) holder.findView(R.id.text10);
        TextView textview11 = (TextView) holder.findView(R.id.tv_1);
        TextView textview12 = (TextView) holder.findView(R.id.tv_2);
        TextView textview13 = (TextView) holder.findView(R.id.tv_3);
        TextView textview14= (TextView) holder.findView(R.id.tv_4);
        TextView textview15 = (TextView) holder.findView(R.id.tv_5);
        TextView textview16 = (TextView) holder.findView(R.id.tv_6);
        TextView textview17 = (TextView) holder.findView(R.id.tv_7);
        TextView textview18 = (TextView) holder.findView(R.id.tv_8);
        TextView textview19 = (TextView) holder.findView(R.id.tv_9);
        TextView textview20 = (TextView) holder.findView(R.id.tv_10);
        LinearLayout linear8 = (LinearLayout) holder.findView(R.id.linear8);
        LinearLayout linear9 = (LinearLayout) holder.findView(R.id.linear9);
        LinearLayout linear10 = (LinearLayout) holder.findView(R.id.linear10);
        // The last three label rows of the shared organization layout are made visible on every
        // bind, so all ten pairs always show.
        linear8.setVisibility(View.VISIBLE);
        linear9.setVisibility(View.VISIBLE);
        linear10.setVisibility(View.VISIBLE);
        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
        // alternate row backgrounds
        if (position%2==0){
            // Even positions (0, 2, 4, ...) get opaque white.
            linear.setBackgroundColor(0xffffffff);
        }else {
            linear.setBackgroundColor(0xf7f8fa);
        }
        // The labels name the current-liability categories in a fixed order, from short-term
        // borrowing down to the total in textview10.
        textview1.setText("短期借款：");
        textview2.setText("应付款项：");
        textview3.setText("应付工资：");
        textview4.setText("应交税金：");
        textview5.setText("预收账款：");
        textview6.setText("预提费用：");
        textview7.setText("预计负债：");
        textview8.setText("其他流动负债：");
        textview9.setText("一年内到期的长期负债：");
        textview10.setText("流动负债合计：");
        // Value views tv_1..tv_10 line up one to one with labels text1..text10, so each getter
        // must stay on the same index as its label.
        textview11.setText(StringUtils.format(bean.getShortBorrow())+" 万元");
        textview12.setText(StringUtils.format(bean.getPayables())+" 万元");
        textview13.setText(StringUtils.format(bean.getWagesPayable())+" 万元");
        textview14.setText(StringUtils.format(bean.getTaxPayable())+" 万元");
        textview15.setText(StringUtils.format(bean.getDepReceived())+" 万元");
        textview16.setText(StringUtils.format(bean.getAccExpenses())+" 万元");
        textview17.setText(StringUtils.format(bean.getAccLiabilities())+" 万元");
        textview18.setText(StringUtils.format(bean.getOtherCurrLiability())+" 万元");
        textview19.setText(StringUtils.format(bean.getYearDueLongDebt())+" 万元");
        textview20.setText(StringUtils.format(bean.getTotalCurrLiability())+" 万元");
    }


    @Override
    protected List transfromList(Response response) {
        CurrentDebt currentDebt = (CurrentDebt) response.getData();
        // A missing payload returns null and leaves both total and the hint as they were.
        if(currentDebt!=null){
            // The count is stored and shown before the rows are returned, so the hint follows
            // every successful load, including refreshes.
            total=currentDebt.getTotal()+"";
            updateHint();
            return currentDebt.getRows();
        }

        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // Reuses the people-list header layout. Only its count hint is used on this screen.
        View head = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(head);
        EditText searchView = (EditText) head.findViewById(R.id.searchView);
        Button btn = (Button) head.findViewById(R.id.filterBtn);
        hintView = (TextView) head.findViewById(R.id.numHint);
        // The shared header's search box and filter button are hidden on this screen.
        searchView.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        // The title reads "current liabilities", drawn in white.
        getCenterTextView().setText("流动负债");
        getCenterTextView().setTextColor(0xffffffff);
    }

    public void updateHint() {
        // Builds one spanned line: the count is red and sits between two black fragments. For
        // example, total "12" reads as "12 current-liability records in total", with only 12
        // highlighted.
        hintView.setText(new SpanUtils(context)
                .append("共有流动负债信息").setForegroundColor(0xff000000)
                .append(total).setForegroundColor(0xffff0000)
                .append("条").setForegroundColor(0xff000000)
                .create());
    }
}
