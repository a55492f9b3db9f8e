/*
 * Shows a paged list of one firm's outside investments, fetched from the endpoint given in
 * refreshViewConfig and parsed as OutsideInvest. The firm id comes from the "id" intent extra and
 * is sent as "fId", with the page size as "limit". Each response's total is kept and shown in a
 * header added in onFragmentViewCreated, whose search box and filter button are hidden. Each row
 * shows the investing firm's name and credit code on alternating backgrounds.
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
import com.elrerel.grid.bean.response.OutsideInvest;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 对外投资列表界面
 */
public class OutsideInvestActivity extends ListRefreshActivity {


    private TextView countHint;

    /**
     * Text form of the last received total; it starts empty, so the header has no number until a
     * response arrives.
     */
    private String total = "";

    private String firmId;

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-api.example:8443/zhzlApp/firm/firmJyqkDwtzqkList", R.layout.item_outside_invest, OutsideInvest.class);
    }

    @Override
    protected void bindItemData(final ViewHolder holder, Object obj, int position) {
        OutsideInvest.RowsBean item = (OutsideInvest.RowsBean) obj;
        bindInvestRow(holder, item, position);//填充内容

    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is already set for any request parameters built
        // during the base initialisation.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    /**
     * 填充数据行的布局内容
     *
     * @param holder 数据行视图
     * @param item   数据行数据
     */
    protected void bindInvestRow(ViewHolder holder, OutsideInvest.RowsBean item, int pos) {
        TextView tv_investFirmName = (TextView) holder.findView(R.id.tv_investFirmName);
        TextView tv_investUscc = (TextView) holder.findView(R.id.tv_investUscc);
        LinearLayout linear=(LinearLayout) holder.findView(R.id.linear);

        //背景间隔变色
        if (pos % 2 == 0) {
            linear.setBackgroundColor(0xFFFFFFFF);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }

        tv_investFirmName.setText(StringUtils.toDisplayText(item.getInvestFirmName()));//投资单位
        tv_investUscc.setText(StringUtils.toDisplayText(item.getInvestUscc()));//投资单位信用代码
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("对外投资");
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // The row count is sent as text, so a value of 20 is sent as "20".
        params.put("limit", "" + getmRow());
    }

    @Override
    protected List transfromList(Response response) {
        OutsideInvest outsideInvest = (OutsideInvest) response.getData();
        if (outsideInvest != null) {
            // A total of 15 becomes "15"; when the data is null, the previous total and header
            // text stay and null is returned as the list.
            total = outsideInvest.getTotal() + "";//数目
            updateCountHint();
            return outsideInvest.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(contentView, savedInstanceState);
        // The header holds countHint, which updateCountHint writes to, so this must have run
        // before a response reaches transfromList.
        View view = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(view);
        EditText searchView = (EditText) view.findViewById(R.id.searchView);
        Button filterBtn = (Button) view.findViewById(R.id.filterBtn);
        countHint = (TextView) view.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    /**
     * 刷新统计数
     */
    public void updateCountHint() {
        // Builds "共有信息" + total + "条" with the number in red and the rest in black, so a total of
        // 15 reads 共有信息15条.
        countHint.setText(new SpanUtils(context).append("共有信息").setForegroundColor(0xFF000000).append(total).setForegroundColor(0xFFFF0000).append("条").setForegroundColor(0xFF000000).create());
    }
}
