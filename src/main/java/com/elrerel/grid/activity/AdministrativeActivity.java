/*
 * Lists administrative penalty records for one organization, ten label/value pairs per record,
 * under a header that shows the total count. The organization id arrives as the "id" extra and is
 * sent as oId with each request. transfromList reads the total and the rows from the
 * Administrative response and refreshes the header, while fillItemView fills the shared
 * activity_organization item layout. The header, and with it headText, is created in
 * onFragmentViewCreated, so updateCountText depends on that having run first.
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
import com.elrerel.grid.bean.response.Administrative;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 行政处罚
 */

public class AdministrativeActivity extends ListRefreshActivity {
    /**
     * orgId stays empty until initView reads the launch extra; totalText holds the last received
     * total as text for the header.
     */
    private String orgId = "";
    private String totalText = "";
    private TextView headText;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (Administrative.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // The id is taken from the launching Intent before the base setup in super.initView()
        // runs; a missing extra gives null.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        // oId scopes the list to one organization; limit and offset come from the base paging
        // values.
        map.put("oId", orgId);
        map.put("limit", "" + getmRow());
        map.put("offset", "" + getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/organization/orgFxqkXzcfxxList",
                R.layout.activity_organization, Administrative.class);
    }

    protected void fillItemView(ViewHolder holder, final Administrative.RowsBean bean, int position) {
        TextView itemView1 = holder.findView(R.id.text1);
        TextView itemView2 = holder.findView(R.id.text2);
        TextView itemView3 = holder.findView(R.id.text3);
        TextView itemView4 = holder.findView(R.id.text4);
        TextView itemView5 = holder.findView(R.id.text5);
        TextView itemView6 = holder.findView(R.id.text6);
        TextView itemView7 = holder.findView(R.id.text7);
        TextView itemView8 = holder.findView(R.id.text8);
        TextView itemView9 = holder.findView(R.id.text9);
        TextView itemView10 = holder.findView(R.id.text10);
        /*用于显示的*/
        TextView itemNo1 = holder.findView(R.id.tv_1);
        TextView itemNo2 = holder.findView(R.id.tv_2);
        TextView itemNo3 = holder.findView(R.id.tv_3);
        TextView itemNo4 = holder.findView(R.id.tv_4);
        TextView itemNo5 = holder.findView(R.id.tv_5);
        TextView itemNo6 = holder.findView(R.id.tv_6);
        TextView itemNo7 = holder.findView(R.id.tv_7);
        TextView itemNo8 = holder.findView(R.id.tv_8);
        TextView itemNo9 = holder.findView(R.id.tv_9);
        TextView itemNo10 = holder.findView(R.id.tv_10);
        /*用于显示隐藏*/
        LinearLayout layout8 = holder.findView(R.id.linear8);
        LinearLayout layout9 = holder.findView(R.id.linear9);
        LinearLayout layout10 = holder.findView(R.id.linear10);
        /*可见*/
        layout8.setVisibility(View.VISIBLE);
        layout9.setVisibility(View.VISIBLE);
        layout10.setVisibility(View.VISIBLE);

        LinearLayout layout = holder.findView(R.id.linear);
        // Alternating backgrounds: even positions (0, 2, …) are white, odd ones use the second
        // color.
        if (position % 2 == 0) {
            layout.setBackgroundColor(0xffffffff);
        } else {
            layout.setBackgroundColor(0xF7F7FA);
        }

        // The labels are fixed text; only the values below change from record to record.
        itemView1.setText("处罚决定书文号：");
        itemView2.setText("处罚名称：");
        itemView3.setText("违法行为/处罚案由：");
        itemView4.setText("处罚方式/内容：");
        itemView5.setText("处罚依据：");
        itemView6.setText("行政处罚类型：");
        itemView7.setText("处罚决定单位：");
        itemView8.setText("处罚决定日期：");
        itemView9.setText("处罚执行结果：");
        itemView10.setText("处罚执行日期：");

        // Each value goes through StringUtils.toDisplayText before it is shown.
        itemNo1.setText(StringUtils.toDisplayText(bean.getDecNum()));
        itemNo2.setText(StringUtils.toDisplayText(bean.getPunishName()));
        itemNo3.setText(StringUtils.toDisplayText(bean.getActPunish()));
        itemNo4.setText(StringUtils.toDisplayText(bean.getPunishContent()));
        itemNo5.setText(StringUtils.toDisplayText(bean.getPunishBasis()));
        itemNo6.setText(StringUtils.toDisplayText(bean.getAdmPenType()));
        itemNo7.setText(StringUtils.toDisplayText(bean.getPunishOffice()));
        itemNo8.setText(StringUtils.toDisplayText(bean.getPenDecDate()));
        itemNo9.setText(StringUtils.toDisplayText(bean.getPunishRes()));
        itemNo10.setText(StringUtils.toDisplayText(bean.getPunishDate()));
    }

    @Override
    protected List transfromList(Response response) {
        List<Administrative.RowsBean> lst = null;
        Administrative administrative = (Administrative) response.getData();
        if (administrative != null) {
            // The total becomes text (12 becomes "12") and the header is refreshed before the rows
            // are returned; with no parsed data, totalText keeps its old value and null is
            // returned.
            totalText = administrative.getTotal() + "";
            updateCountText();
            lst = administrative.getRows();
        }
        return lst;
    }


    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Inflated without a parent and added as a list header, so it scrolls with the rows; the
        // search box and filter button are hidden, leaving only the count line.
        View head = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(head);
        EditText searchView = (EditText) head.findViewById(R.id.searchView);
        Button btnFilter = (Button) head.findViewById(R.id.filterBtn);
        headText = (TextView) head.findViewById(R.id.numHint);

        searchView.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        /*设置页面标题名及字体颜色*/
        getCenterTextView().setText("行政处罚");
        // The title text is set to opaque white.
        getCenterTextView().setTextColor(0xFFFFFFFF);
    }

    public void updateCountText() {
        SpanUtils spanUtils = new SpanUtils(context);
        // Builds one styled line from a black prefix, the total in red and a black suffix; a total
        // of 12 reads 共有行政处罚信息12条.
        headText.setText(spanUtils.append("共有行政处罚信息").setForegroundColor(0xFF000000).append(totalText).setForegroundColor(0xFFFF0000).append("条").setForegroundColor(0xFF000000).create());
    }
}
