/*
 * Shows a paged list of tax refund records for one firm. The id from the launching intent is sent
 * as fId with the page size and offset. The base list class loads each page, transfromList unwraps
 * the Drawback response, and bindRow fills each row's seven label/value pairs. The response total
 * is also written into a count line in a list header built in onFragmentViewCreated; that header
 * must exist before the first response arrives.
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
import com.elrerel.grid.bean.response.Drawback;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class DrawbackActivity extends ListRefreshActivity{

    private TextView countHint;
    /**
     * Firm id from the intent's "id" extra; it becomes null if the extra is missing.
     */
    private String recordId = "";
    /**
     * Total from the latest response, as text for updateTotal.
     */
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // The cast to Drawback.RowsBean relies on the list holding only rows returned by
        // transfromList.
        bindRow(holder,(Drawback.RowsBean)item,position);
    }

    @Override
    protected void initView() {
        // Set before super.initView() so the id is ready before the base class's setup runs.
        recordId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId",recordId);
        // limit is the page size and offset the page index from the base class, both sent as
        // strings.
        params.put("limit",getmRow() +"");
        params.put("offset",super.getmPage() +"");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://grid.example:8443/zhzlApp/firm/firmZcfcDrawbackList";
        return getConfig(url, R.layout.activity_organization,
                Drawback.class);
    }

    protected void bindRow(ViewHolder holder ,Drawback.RowsBean bean ,int position) {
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
        // Even positions get white and odd positions the other colour value, so the rows
        // alternate.
        if (position%2==0){
            linear.setBackgroundColor(Color.WHITE);
        }else {
            linear.setBackgroundColor(0xf7f8fa);
        }
        // Labels text1–text7 line up with values tv_1–tv_7; reordering one set means reordering
        // the other.
        text1.setText("退税类型：");
        text2.setText("退税品目名称：");
        text3.setText("退税金额：");
        text4.setText("受理税务机关：");
        text5.setText("退税理由：");
        text6.setText("受理退税日期：");
        text7.setText("退税日期：");

        tv_1.setText(StringUtil.toText(bean.getDrawbackType()));
        tv_2.setText(StringUtil.toText(bean.getDrawbackItemName()));
        // The amount text is followed by the unit 万元.
        tv_3.setText(StringUtil.toText(bean.getDrawbackSum())+ "万元");
        tv_4.setText(StringUtil.toText(bean.getAcceptDrawOrg()));
        tv_5.setText(StringUtil.toText(bean.getDrawbackReason()));
        tv_6.setText(StringUtil.toText(bean.getAcceptDrawDate()));
        tv_7.setText(StringUtil.toText(bean.getDrawbackDate()));
    }


    @Override
    protected List transfromList(Response response) {
        // The cast matches the Drawback class given to getConfig.
        Drawback result = (Drawback)response.getData();
        if(result!=null) {
            // Saves the total and redraws the header before returning the rows; a total of 5 reads
            // 共有退税信息5条. A null payload returns null and keeps the old count.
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
        // Added as a list header so it scrolls with the rows; its search field and filter button
        // are hidden, which leaves only the count line.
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
        getCenterTextView().setText("退税");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateTotal() {
        // The count sits in red between black label text.
        SpanUtils spanUtils = new SpanUtils(context)
                .append("共有退税信息")
                .setForegroundColor(Color.BLACK)
                .append(totalText)
                .setForegroundColor(Color.RED)
                .append("条")
                .setForegroundColor(Color.BLACK);
        countHint.setText(spanUtils.create());
    }

}
