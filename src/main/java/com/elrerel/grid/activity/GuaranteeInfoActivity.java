/*
 * Shows a paged, pull-to-refresh list of guarantee records for one firm, whose id arrives in the
 * launching intent's "id" extra. The base list activity takes the endpoint, row layout and
 * response class from refreshViewConfig and asks initRequestParams for the query. It then passes
 * each response through transfromList, which stores the total and redraws the count in a list
 * header built in onFragmentViewCreated. Each returned row is bound through bindItemData into
 * seven fixed label/value pairs.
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
import com.elrerel.grid.bean.response.GuaranteeInfor;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 担保信息
 */
public class GuaranteeInfoActivity extends ListRefreshActivity{

    /**
     * Firm id sent as the "fId" request parameter; it stays empty until initView reads it from the
     * intent, and becomes null if that extra is absent.
     */
    private String firmId = "";
    /**
     * Total from the last non-null response, kept as text for the header count.
     */
    private String totalCount = "";
    /**
     * Count label inside the list header; it is null until onFragmentViewCreated runs, so
     * updateGuaranteeCount must not be reached before then.
     */
    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        // The cast holds as long as the rows come from GuaranteeInfor.getRows in transfromList.
        fillGuaranteeItem(holder, (GuaranteeInfor.RowsBean) data, position);
    }

    @Override
    protected void initView() {
        // Read before delegating to the base setup, so the id is already in place for any request
        // built afterwards.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("fId", firmId);
        // Paging values come from the base class and are sent as strings; the offset is whatever
        // getmPage returns, passed unchanged.
        map.put("limit", "" + getmRow());
        map.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmJyqkDwtgbzdbxxList",
                R.layout.activity_organization, GuaranteeInfor.class);
    }

    protected void fillGuaranteeItem(ViewHolder holder, final GuaranteeInfor.RowsBean item, int position) {
        TextView text1 = (TextView) holder.getView(R.id.text1);
        TextView text2 = (TextView) holder.getView(R.id.text2);
        TextView text3 = (TextView) holder.getView(R.id.text3);
        TextView text4 = (TextView) holder.getView(R.id.text4);
        TextView text5 = (TextView) holder.getView(R.id.text5);
        TextView text6 = (TextView) holder.getView(R.id.text6);
        TextView text7 = (TextView) holder.getView(R.id.text7);

        TextView tv1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_2);
        TextView tv3 = (TextView) holder.getView(R.id.tv_3);
        TextView tv4 = (TextView) holder.getView(R.id.tv_4);
        TextView tv5 = (TextView) holder.getView(R.id.tv_5);
        TextView tv6 = (TextView) holder.getView(R.id.tv_6);
        TextView tv7 = (TextView) holder.getView(R.id.tv_7);
        // Row container whose background is set on every bind, so a recycled view never keeps the
        // previous row's colour.
        LinearLayout layout = (LinearLayout) holder.getView(R.id.linear);
        // odd rows use a colour value without an alpha channel
        if (position % 2 == 0) {
            layout.setBackgroundColor(Color.WHITE);
        } else {
            layout.setBackgroundColor(0xF7F8FA);
        }

        text1.setText("债权人：");
        text2.setText("债务人：");
        text3.setText("主债权种类：");
        text4.setText("主债权数据：");
        text5.setText("履行债务的期限：");
        text6.setText("保证的期间：");
        text7.setText("保证的方式：");

        // The labels above are fixed, so only these values change per row; each value from the
        // bean passes through toSafeText before display.
        tv1.setText(StringUtils.toSafeText(item.getCreditor()));
        tv2.setText(StringUtils.toSafeText(item.getDebtor()));
        tv3.setText(StringUtils.toSafeText(item.getPrinCreditorType()));
        tv4.setText(StringUtils.toSafeText(item.getPrinCreditorData()));
        tv5.setText(StringUtils.toSafeText(item.getFulfillObligation()));
        tv6.setText(StringUtils.toSafeText(item.getAssuringTerm()));
        tv7.setText(StringUtils.toSafeText(item.getAssuringMode()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload returns null to the base class and leaves totalCount and the header text
        // unchanged.
        GuaranteeInfor infor = (GuaranteeInfor) response.getData();
        if (infor != null) {
            // For example, a total of 12 becomes "12", and the header then reads 共有担保信息 12 条 with
            // the number in red.
            totalCount = "" + infor.getTotal();
            updateGuaranteeCount();
            return infor.getRows();
        } else {
            return null;
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is inflated with no parent and added to the list; its search field and filter
        // button are hidden, so only the count line shows.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        final EditText searchEditText = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        searchEditText.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("担保信息");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateGuaranteeCount() {
        // Each setForegroundColor colours the segment appended just before it: a black prefix, the
        // red total and a black suffix.
        SpanUtils spanUtils = new SpanUtils(context).append("共有担保信息").setForegroundColor(Color.BLACK)
                .append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK);
        numHintView.setText(spanUtils.create());
    }
}
