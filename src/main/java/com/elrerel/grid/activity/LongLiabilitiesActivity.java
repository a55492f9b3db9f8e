/*
 * Shows a paged, refreshable list of long-term liability records for one organization, with a
 * record count in a list header. initView reads the organization id from the launching intent, and
 * initRequestParams sends it with the paging values. transfromList unpacks each response: it
 * stores the total, redraws the header and hands the rows back. bindItemData casts each row and
 * passes it to bindRow, which fills a shared row layout and hides the slots it does not use. The
 * header's count view is created in onFragmentViewCreated, so that must run before the first
 * response reaches updateTotal.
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
import com.elrerel.grid.bean.response.LongLiabilities;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 长期负债列表
 */

public class LongLiabilitiesActivity extends ListRefreshActivity {


    /**
     * Count label inside the list header; stays null until onFragmentViewCreated assigns it.
     */
    private TextView totalView;

    private String orgId = "";
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        LongLiabilities.RowsBean bean = (LongLiabilities.RowsBean) o;
        bindRow(viewHolder, bean, position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is already set for anything the base class starts
        // there; getStringExtra returns null when the extra is absent.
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
        return getConfig("https://grid-api.example:8443/zhzlApp/organization/orgZcxxCqfzList"
                , R.layout.activity_organization,
                LongLiabilities.class
        );
    }

    protected void bindRow(ViewHolder holder, LongLiabilities.RowsBean info, int position) {

        TextView textView1 = (TextView) holder.findView(R.id.text1);
        TextView textView2 = (TextView) holder.findView(R.id.text2);
        TextView textView3 = (TextView) holder.findView(R.id.text3);
        TextView textView4 = (TextView) holder.findView(R.id.text4);

        TextView tv_1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv_3 = (TextView) holder.findView(R.id.tv_3);
        TextView tv_4 = (TextView) holder.findView(R.id.tv_4);

        LinearLayout linear5 = (LinearLayout) holder.findView(R.id.linear5);
        LinearLayout linear6 = (LinearLayout) holder.findView(R.id.linear6);
        LinearLayout linear7 = (LinearLayout) holder.findView(R.id.linear7);
        // The row layout has more slots than the four amounts shown here, so the extra ones are
        // hidden on every bind.
        linear5.setVisibility(View.GONE);
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);

        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);

        // Backgrounds alternate by position: even rows (0, 2, ...) get opaque white, and odd rows
        // get the other value.
        if (position % 2 == 0) {
            linear.setBackgroundColor(0xffffffff);
        } else {
            linear.setBackgroundColor(0xf7f8fa);
        }

        textView1.setText("长期借款：");
        textView2.setText("长期应付款：");
        textView3.setText("其他长期负债：");
        textView4.setText("长期负债合计：");

        // Each amount goes through StringUtils.format and then gets the ten-thousand-yuan unit
        // suffix.
        tv_1.setText(StringUtils.format(info.getLongLoan()) + "万元");
        tv_2.setText(StringUtils.format(info.getLongPayable()) + "万元");
        tv_3.setText(StringUtils.format(info.getOtherLongDebt()) + "万元");
        tv_4.setText(StringUtils.format(info.getLongDebtSum()) + "万元");


    }


    @Override
    protected List transfromList(Response response) {
        LongLiabilities info = (LongLiabilities) response.getData();
        List list = null;
        // A null payload leaves total and the header unchanged, and null is returned instead of
        // rows.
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
        // Inflated without a parent and added as a list header; only its count view is kept, and
        // the search box and filter button are hidden.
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
        getCenterTextView().setText("长期负债");
        getCenterTextView().setTextColor(0xffffffff);
    }

    public void updateTotal() {
        // Builds the header as a black prefix, the count in red and a black suffix; with total
        // "12" it reads 共有长期负债信息12条 with 12 in red.
        totalView.setText(new SpanUtils(context)
                .append("共有长期负债信息").setForegroundColor(0xff000000)
                .append(total).setForegroundColor(0xffff0000)
                .append("条").setForegroundColor(0xff000000)
                .create());
    }
}
