/*
 * Shows a paged list of a company's shareholders, whose company id comes from the launching
 * intent. Each response that has data updates a header line with the shareholder total. Tapping a
 * row opens ShareHolderDetailActivity with that row passed in the intent.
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
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ShareholderInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 股东信息列表
 */

public class ShareholderInfoActivity extends ListRefreshActivity {
    private TextView numHintView;
    private String orgId = "";
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        ShareholderInfo.RowsBean row = (ShareholderInfo.RowsBean) o;
        fillRow(viewHolder, row, position);
    }

    @Override
    protected void initView() {
        // Read before super.initView(), so it is set when initRequestParams sends it as fId. It is
        // null if the intent has no "id" extra.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", orgId);
        // Paging values are turned into strings by concatenation. For example, a page of 2 becomes
        // "2".
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return this.getConfig("https://api.example:8443/zhzlApp/firm/gdxxList", R.layout.activity_shareholder, ShareholderInfo.class);
    }

    // 填充列表的每一项
    protected void fillRow(ViewHolder viewHolder, ShareholderInfo.RowsBean shareholderInfo, int position) {
        TextView name = (TextView) viewHolder.findView(R.id.name);
        TextView type = (TextView) viewHolder.findView(R.id.type);
        TextView scale = (TextView) viewHolder.findView(R.id.scale);
        // Each field passes through nonNull, so missing values do not reach setText as null.
        name.setText(StringUtils.nonNull(shareholderInfo.getStockhName()));
        type.setText(StringUtils.nonNull(shareholderInfo.getStockhType()));
        scale.setText(StringUtils.nonNull(shareholderInfo.getContriRatio()));
    }

    @Override
    protected List transfromList(Response response) {
        // When there is data, the total is turned into text, for example 5 becomes "5", the header
        // is updated, and the rows are returned. When the data is null, the method returns null
        // and the header count stays as it was.
        ShareholderInfo res = (ShareholderInfo) response.getData();
        if (res != null) {
            total = res.getTotal() + "";
            updateNumHint();
            return res.getRows();
        } else {
            return null;
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("股东信息");
        getCenterTextView().setTextColor(Color.WHITE);
        setColor(getResources().getColor(R.color.background));
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is added to the list, so item positions include it. numHintView is assigned
        // here and must exist before updateNumHint runs.
        View cpView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(cpView);
        EditText searchTxt = (EditText) cpView.findViewById(R.id.searchView);
        Button filterBtn = (Button) cpView.findViewById(R.id.filterBtn);
        numHintView = (TextView) cpView.findViewById(R.id.numHint);
        // 隐藏
        searchTxt.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter taken from parent accounts for the header, so position maps to the
                // right row. Tapping the header gives a null item, and the null check makes that
                // do nothing.
                ShareholderInfo.RowsBean row = (ShareholderInfo.RowsBean) parent.getAdapter().getItem(position);
                if (row == null) {
                    return;
                }
                Intent intent = new Intent(context, ShareHolderDetailActivity.class);
                // The row goes in the intent as a serializable extra under "row", the key the
                // detail screen reads back.
                intent.putExtra("row", row);
                startActivity(intent);
            }
        });
    }

    public void updateNumHint() {
        // Black prefix text, the total in red, then a black unit suffix. It depends on total
        // having been set by transfromList.
        numHintView.setText(new SpanUtils(context).append("本企业共有股东").setForegroundColor(Color.BLACK).append(total).setForegroundColor(Color.RED).append("人").setForegroundColor(Color.BLACK).create());
    }

}
