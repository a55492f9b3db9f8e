/*
 * Lists a company's change records in a paged, refreshable list. It follows the same pattern as
 * the certificate list: the id extra becomes the fId request parameter, each response is cast to
 * ChangeInfo, its total updates a count in the list header and its rows are bound in bindRowView.
 * Rows here look up their views through ViewHolder.findView and are numbered by list position.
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
import com.elrerel.grid.bean.response.ChangeInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 变更信息列表
 *
 */

public class ChangeInfoActivity extends ListRefreshActivity {
    private TextView numHintView;
    private String companyId;
    private String totalText = "";


    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        bindRowView(viewHolder,(ChangeInfo.RowsBean)o,position);
    }

    @Override
    protected void initView() {

        // Read before super.initView so companyId is already set when the base class starts its
        // setup.
        companyId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", companyId);
        params.put("limit", getmRow() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The response data is later cast to ChangeInfo in transfromList, so this class must match
        // it.
        return getConfig("https://server.example:8443/zhzlApp/firm/bgxxList", R.layout.item_change_info, ChangeInfo.class);
    }

    protected void bindRowView(ViewHolder viewHolder, ChangeInfo.RowsBean bean, int position) {
        TextView tvDate = (TextView) viewHolder.findView(R.id.tv_date);//变更时间
        TextView tvBeChangeContent = (TextView) viewHolder.findView(R.id.tv_beChangeContent);//变更前内容
        TextView tvAfChangeContent = (TextView) viewHolder.findView(R.id.tv_afChangeContent);//变更后内容
        TextView tvChangeItems = (TextView) viewHolder.findView(R.id.tv_changeItems);//变更事项
        TextView tvNum = (TextView) viewHolder.findView(R.id.tv_num);//序号

        tvDate.setText(StringUtils.toDisplayText(bean.getChangeDate()));
        tvBeChangeContent.setText(StringUtils.toDisplayText(bean.getBeChangeContent()));
        tvAfChangeContent.setText(StringUtils.toDisplayText(bean.getAfChangeContent()));
        tvChangeItems.setText(StringUtils.toDisplayText(bean.getChangeItems()));
        // The number is position + 1, so the first row shows 1.
        tvNum.setText((position + 1) + "");
    }

    @Override
    protected List transfromList(Response response) {
        ChangeInfo changeInfo = (ChangeInfo) response.getData();
        // A null payload returns null rows and leaves totalText and the header count unchanged.
        if (changeInfo != null) {
            totalText = changeInfo.getTotal() + "";
            updateTotalHint();
            return changeInfo.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("变更信息");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header is added to the list with its search box and filter button hidden;
        // numHintView must be set here before updateTotalHint runs.
        getListView().addHeaderView(headerView);
        EditText nameSearchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterButton = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        nameSearchView.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
    }

    public void updateTotalHint() {
        // Builds one span from a black label, the total in red and a black 条.
        numHintView.setText(new SpanUtils(context).append("本企业共有变更信息").setForegroundColor(Color.BLACK).append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
