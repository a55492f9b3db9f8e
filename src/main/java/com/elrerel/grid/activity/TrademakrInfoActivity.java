/*
 * Shows a paged list of trademark records for one firm, whose id comes from the launching intent's
 * id extra. The base list activity gets its endpoint, row layout and response class from
 * refreshViewConfig, and its request parameters from initRequestParams. It gets each page's rows
 * from transfromList, which also records the total and refreshes a count line in a list header.
 * That header is added in onFragmentViewCreated with its search field and filter button hidden,
 * and it must exist before a response arrives, since updateHintText writes into it.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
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
import com.elrerel.grid.bean.response.Trademark;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class TrademakrInfoActivity extends ListRefreshActivity {
    /**
     * Sent as fId; null if the intent carried no id extra.
     */
    private String firmId;
    private TextView numHintView;
    /**
     * Total record count as text, empty until the first response with data.
     */
    private String totalCount = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object dataItem, int position) {
        fillTrademarkRow(holder, (Trademark.RowsBean) dataItem, position);
    }

    @Override
    protected void initView() {
        // firmId is read before super.initView, so it is already set if the base initialization
        // builds the request.
        Intent intent = getIntent();
        firmId = intent.getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("fId", firmId);
        // Page size as a string, taken from the base class's row count.
        requestParams.put("limit", "" + getmRow());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid.example:8443/zhzlApp/firm/firmZscqSbzcxxList", R.layout.item_trademark, Trademark.class);
    }

    protected void fillTrademarkRow(ViewHolder holder, Trademark.RowsBean data, int position) {
        View convertView = holder.getItemView();
        TextView tv_brandRegNum = convertView.findViewById(R.id.tv_brandRegNum);
        TextView tv_sort = convertView.findViewById(R.id.tv_sort);
        TextView tv_regAffNum = convertView.findViewById(R.id.tv_regAffNum);
        TextView tv_regAffDate = convertView.findViewById(R.id.tv_regAffDate);
        TextView tv_ertStartDate = convertView.findViewById(R.id.tv_ertStartDate);
        TextView tv_ertExpDate = convertView.findViewById(R.id.tv_ertExpDate);
        TextView tv_comService = convertView.findViewById(R.id.tv_comService);

        LinearLayout linearLayout = convertView.findViewById(R.id.linear);
        // Rows alternate: even positions get opaque white, and odd ones get 0x00f7f7fa, whose
        // alpha byte is 00, so they are fully transparent.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(0xFFFFFFFF);
        } else {
            linearLayout.setBackgroundColor(0x00f7f7fa);
        }

        tv_brandRegNum.setText("" + StringUtils.toText(data.getBrandRegNum()));
        tv_sort.setText("" + StringUtils.toText(data.getSort()));
        tv_regAffNum.setText("" + StringUtils.toText(data.getRegAffNum()));
        tv_regAffDate.setText("" + StringUtils.toText(data.getRegAffDate()));
        tv_ertStartDate.setText("" + StringUtils.toText(data.getErtStartDate()));
        tv_ertExpDate.setText("" + StringUtils.toText(data.getErtExpDate()));
        tv_comService.setText("" + StringUtils.toText(data.getComService()));
    }

    @Override
    protected List transfromList(Response response) {
        // A missing payload returns null without touching the count, so the hint keeps its last
        // value.
        Trademark apiResponse = (Trademark) response.getData();
        if (apiResponse != null) {
            totalCount = "" + apiResponse.getTotal();
            updateHintText();
            return apiResponse.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is inflated without a parent from the people-list header layout, and only its
        // count line stays visible.
        View v = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(v);
        EditText editText = v.findViewById(R.id.searchView);
        Button filterBtn = v.findViewById(R.id.filterBtn);
        numHintView = v.findViewById(R.id.numHint);
        editText.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("商标");
    }


    /**
     * The hint line is black text with the total in red, so a total of 12 reads 共有商标信息12条 with 12
     * in red.
     */
    public void updateHintText() {
        numHintView.setText(new SpanUtils(context).append("共有商标信息").setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK)
                .create());
    }
}
