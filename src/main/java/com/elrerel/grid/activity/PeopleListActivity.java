/*
 * Shows a paged list of employee rows for one organisation, identified by the "id" extra sent as
 * "uscc". The base list class builds each request through initRequestParams and turns each
 * response into rows through transfromList. transfromList also stores the total and writes it into
 * a header hint. That header is inflated in onFragmentViewCreated, so countHint must exist before
 * the first response arrives. Tapping a row opens PeopleListDetailActivity with that row.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.elrerel.grid.bean.response.PeopleList;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class PeopleListActivity extends ListRefreshActivity
{
    private TextView countHint;
    /**
     * total holds the server count as text for the header hint; it keeps its last value when a
     * response has no data.
     */
    private String id = "",total="";

    @Override
    protected void bindItemData (ViewHolder holder, Object item, int position) {
        // The cast holds because the rows come from transfromList as PeopleList.RowsBean.
        bindRow(holder, (PeopleList.RowsBean)item, position);
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the extra is absent, replacing the "" default; this
        // runs before super.initView so id is set first.
        id = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("uscc", id);
        params.put("limit", getmRow() + "");
        // offset is the base class page value as-is, not multiplied by limit.
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig(){
        return getConfig("https://app-server.example:8443/zhzlApp/organization/ygxxList",
                R.layout.activity_organization, PeopleList.class);
    }

    protected void bindRow(ViewHolder holder,
                           PeopleList.RowsBean item,int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);

        TextView tv4 = (TextView) holder.findView(R.id.tv_4);
        TextView tv1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv3 = (TextView) holder.findView(R.id.tv_3);

        LinearLayout line5 = (LinearLayout)holder.findView(R.id.linear5);
        LinearLayout line6 = (LinearLayout)holder.findView(R.id.linear6);
        LinearLayout line7 = (LinearLayout)holder.findView(R.id.linear7);

        // The row layout has seven label/value pairs; the list shows only the first four, so rows
        // 5 to 7 are hidden on every bind.
        line5.setVisibility(View.GONE);
        line6.setVisibility(View.GONE);
        line7.setVisibility(View.GONE);

        LinearLayout lineOne = (LinearLayout)holder.findView(R.id.linear);
        // Rows alternate by position: 0, 2, 4 get white, 1, 3, 5 get the other colour.
        if (position % 2 == 0) {
            lineOne.setBackgroundColor(Color.WHITE);
        }else {
            lineOne.setBackgroundColor(0xF7F8FA);
        }

        text1.setText("姓名：");
        text2.setText("性别：");
        text3.setText("公民身份号码：");
        text4.setText("参加工作日期：");

        tv1.setText(StringUtils.nullToEmpty(item.getName()));
        tv2.setText(StringUtils.nullToEmpty(item.getSex()));
        tv3.setText(StringUtils.nullToEmpty(item.getIdno()));
        tv4.setText(StringUtils.nullToEmpty(item.getJoinWorkDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload returns null and leaves total and the hint unchanged.
        PeopleList data = (PeopleList) response.getData();
        if(data != null) {
            total = data.getTotal() + "";
            showTotalCount();
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("员工信息");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void onFragmentViewCreated(View view,
                                         @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        View headerView = getLayoutInflater().inflate(
                R.layout.item_peoplelist_header, null, false);
        // The header takes list position 0, so real rows start at position 1.
        getListView().addHeaderView(headerView);

        EditText sv = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countHint = (TextView) headerView.findViewById(R.id.numHint);

        // The search box and filter button in the shared header layout are hidden here; only the
        // count hint is used.
        sv.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With a header added, the adapter returns null for position 0, so a tap on the
                // header hits the null check and does nothing.
                PeopleList.RowsBean rowsBean = (PeopleList.RowsBean)parent.getAdapter().getItem(position);
                if (rowsBean == null) {
                    return;
                }
                Intent intent = new Intent(context, PeopleListDetailActivity.class);
                // The row travels as a Serializable extra, which PeopleListDetailActivity reads
                // back with getSerializableExtra.
                intent.putExtra("data",rowsBean);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds one spannable line with the count in red between two black text parts, so a total of
     * 12 shows as black text, red 12, black text.
     */
    public void showTotalCount(){
        SpanUtils spanUtils = new SpanUtils(context).append("本企业共有员工信息").setForegroundColor(
                Color.BLACK).append(total).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK);
        countHint.setText(spanUtils.create());
    }
}
