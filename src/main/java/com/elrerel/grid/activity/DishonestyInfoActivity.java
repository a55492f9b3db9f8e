/*
 * Shows a paged list of serious-violation blacklist records for one organization. The id from the
 * launching intent is sent as oId with the page size and offset. The base list class fetches each
 * page and hands the response to transfromList, then draws every row through bindItemData and
 * bindRow. transfromList also saves the total and writes it into a count line in a list header
 * built in onFragmentViewCreated, so that header must exist before the first response is handled.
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
import com.elrerel.commonlib.util.StringUtil;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.DishonestyInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class DishonestyInfoActivity extends ListRefreshActivity{

    private TextView countHint;
    /**
     * Organization id read from the intent's "id" extra in initView; it becomes null if the extra
     * is missing.
     */
    private String recordId = "";
    /**
     * Total from the latest response, kept as text for updateTotal.
     */
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // Every item is cast to DishonestyInfo.RowsBean, so the list may only hold rows returned
        // by transfromList.
        bindRow(holder,(DishonestyInfo.RowsBean)item,position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is in place before the base class's setup runs.
        recordId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId",recordId);
        // Page size and page index both come from the base class and are sent as strings.
        params.put("limit",getmRow() +"");
        params.put("offset",super.getmPage() +"");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://grid.example:8443/zhzlApp/organization/orgFxqkSxList";
        return getConfig(url, R.layout.activity_organization,
                DishonestyInfo.class);
    }

    protected void bindRow(ViewHolder holder ,DishonestyInfo.RowsBean bean ,int position) {
        TextView text1 = (TextView) holder.getView(R.id.text1);
        TextView text2 = (TextView) holder.getView(R.id.text2);
        TextView text3 = (TextView) holder.getView(R.id.text3);
        TextView text4 = (TextView) holder.getView(R.id.text4);
        TextView text5 = (TextView) holder.getView(R.id.text5);
        TextView text6 = (TextView) holder.getView(R.id.text6);
        TextView text7 = (TextView) holder.getView(R.id.text7);
        TextView tv_1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.getView(R.id.tv_2);
        TextView tv_3 = (TextView) holder.getView(R.id.tv_3);
        TextView tv_4 = (TextView) holder.getView(R.id.tv_4);
        TextView tv_5 = (TextView) holder.getView(R.id.tv_5);
        TextView tv_6 = (TextView) holder.getView(R.id.tv_6);
        TextView tv_7 = (TextView) holder.getView(R.id.tv_7);
        LinearLayout linear =(LinearLayout)holder.getView(R.id.linear);
        // Backgrounds alternate by position: rows 0, 2 and 4 get white, and rows 1, 3 and 5 get
        // the other colour value.
        if (position%2==0){
            linear.setBackgroundColor(Color.WHITE);
        }else {
            linear.setBackgroundColor(0xf7f8fa);
        }
        // Labels text1–text7 pair with the values tv_1–tv_7 in the same order, so a change to one
        // block needs the same change in the other.
        text1.setText("类别：");
        text2.setText("列入严重违法失信企业名单原因：");
        text3.setText("列入日期：");
        text4.setText("作出决定机关（列入）：");
        text5.setText("移出日期：");
        text6.setText("移出严重违法失信企业名单原因：");
        text7.setText("作出决定机关（移出）：");

        tv_1.setText(StringUtil.toText(bean.getType()));
        tv_2.setText(StringUtil.toText(bean.getEnrolCause()));
        tv_3.setText(StringUtil.toText(bean.getEnrolDate()));
        tv_4.setText(StringUtil.toText(bean.getEnrolOffice()));
        tv_5.setText(StringUtil.toText(bean.getRemoveDate()));
        tv_6.setText(StringUtil.toText(bean.getRemoveCause()));
        tv_7.setText(StringUtil.toText(bean.getRemoveOffice()));
    }


    @Override
    protected List transfromList(Response response) {
        // The cast matches the DishonestyInfo class passed to getConfig in refreshViewConfig.
        DishonestyInfo result = (DishonestyInfo)response.getData();
        if(result!=null) {
            // The total is stored and the header refreshed before the rows are returned; a total
            // of 12 makes the header read 共有失信信息12条. A null payload returns null and leaves the
            // previous total on screen.
            totalText = result.getTotal()+"";
            updateTotal();
            return result.getRows();
        }else {
            return null;
        }

    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Inflated without a parent and added as a list header, so it scrolls with the rows; the
        // search field and filter button are hidden and only the count line stays visible.
        View header  = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);
        EditText searchView = (EditText)header.findViewById(R.id.searchView);
        Button filterBtn = (Button)header.findViewById(R.id.filterBtn);
        countHint = (TextView) header.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }


    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        getCenterTextView().setText("失信信息");
    }

    public void updateTotal() {
        // Black label text surrounds the count, which is set in red.
        SpanUtils spanUtils = new SpanUtils(context)
                .append("共有失信信息")
                .setForegroundColor(Color.BLACK)
                .append(totalText)
                .setForegroundColor(Color.RED)
                .append("条")
                .setForegroundColor(Color.BLACK);
        countHint.setText(spanUtils.create());
    }

}
