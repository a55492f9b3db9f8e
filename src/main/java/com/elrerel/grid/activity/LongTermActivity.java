/*
 * Lists long-term investment records for one organization page by page, with three amounts per row
 * and a record count in a list header. initView takes the organization id from the launching
 * intent, and initRequestParams sends it as oId together with the paging values. transfromList
 * unpacks each response, stores its total, refreshes the header through updateTotal and returns
 * the rows. bindItemData casts those rows and hands them to bindRow. The header, including the
 * count view that updateTotal writes to, is built in onFragmentViewCreated, so it must exist
 * before any response is handled.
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
import com.elrerel.grid.bean.response.LongTerm;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 长期投资列表
 */

public class LongTermActivity extends ListRefreshActivity {


    /**
     * Header count label, assigned in onFragmentViewCreated and written by updateTotal.
     */
    private TextView totalView;

    private String orgId = "";
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        LongTerm.RowsBean bean = (LongTerm.RowsBean) o;
        bindRow(viewHolder, bean, position);
    }

    @Override
    protected void initView() {
        // Taken from the intent before the base class sets itself up, so oId is known when
        // requests are built; a missing extra gives null.
        orgId = getIntent().getStringExtra("id");
        super.initView();

    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", orgId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-api.example:8443/zhzlApp/organization/orgZcxxCqtzList"
                , R.layout.activity_organization,
                LongTerm.class
        );
    }

    protected void bindRow(ViewHolder holder, LongTerm.RowsBean info, int position) {

        TextView textView1 = (TextView) holder.findView(R.id.text1);
        TextView textView2 = (TextView) holder.findView(R.id.text2);
        TextView textView3 = (TextView) holder.findView(R.id.text3);

        TextView tv_1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv_3 = (TextView) holder.findView(R.id.tv_3);

        LinearLayout linear4 = (LinearLayout) holder.findView(R.id.linear4);
        LinearLayout linear5 = (LinearLayout) holder.findView(R.id.linear5);
        LinearLayout linear6 = (LinearLayout) holder.findView(R.id.linear6);
        LinearLayout linear7 = (LinearLayout) holder.findView(R.id.linear7);
        // Only three of the layout's slots carry values here, so slots four to seven are collapsed
        // on each bind.
        linear4.setVisibility(View.GONE);
        linear5.setVisibility(View.GONE);
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);

        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);

        // Even positions get opaque white and odd positions get the alternate value, giving
        // striped rows.
        if (position % 2 == 0) {
            linear.setBackgroundColor(0xffffffff);
        } else {
            linear.setBackgroundColor(0xf7f8fa);
        }

        textView1.setText("长期股权投资：");
        textView2.setText("长期债券投资：");
        textView3.setText("长期投资合计：");

        // Amounts are formatted by StringUtils.format and suffixed with the ten-thousand-yuan
        // unit.
        tv_1.setText(StringUtils.format(info.getLongEqInvestement()) + "万元");
        tv_2.setText(StringUtils.format(info.getLongBoInvestement()) + "万元");
        tv_3.setText(StringUtils.format(info.getLongTotalInvestement()) + "万元");

    }


    @Override
    protected List transfromList(Response response) {
        LongTerm info = (LongTerm) response.getData();
        List list = null;
        // When the payload is null, the total and the header keep their previous state and no rows
        // are returned.
        if (null != info) {
            total = info.getTotal() + "";
            updateTotal();
            list = info.getRows();
        }
        return list;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The shared list header is reused with only its count label visible; its search box and
        // filter button are hidden below.
        View view3 = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(view3);


        EditText editText = (EditText) view3.findViewById(R.id.searchView);
        Button button = (Button) view3.findViewById(R.id.filterBtn);
        totalView = (TextView) view3.findViewById(R.id.numHint);

        editText.setVisibility(View.GONE);
        button.setVisibility(View.GONE);

    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(0xffffffff);
        getCenterTextView().setText("长期投资");
    }

    public void updateTotal() {
        // With total "5" the header shows 共有信息5条, with the count in red between black text.
        totalView.setText(new SpanUtils(context)
                .append("共有信息").setForegroundColor(0xff000000)
                .append(total).setForegroundColor(0xffff0000)
                .append("条").setForegroundColor(0xff000000)
                .create());
    }
}
