/*
 * Fetches one organization's investment cash-flow records a page at a time through
 * BaseListFragment and shows each record as ten formatted text fields. The organization id comes
 * from setOrgId or, once the view exists, from the hosting activity's intent extra "id".
 * fillParams sends that id with the page offset and size on every request, and parseResponse hands
 * the response's rows back to the base list.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Investment;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class InvestmentFragment extends BaseListFragment<Investment, Investment.RowsBean> {
    private String orgId = "";

    /**
     * The offset carries the base class's page number, not an item count. oId is sent as whatever
     * orgId holds at request time, which is empty until it is set.
     */
    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("offset", "" + super.getPage());
        params.put("limit", "" + super.getPageSize());
        params.put("oId", orgId);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // Pairs the request address with the item layout; setResponseClass tells the base class
        // which type to deserialize into, matching the Investment type parameter.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/organization/orgZcxxTzhdcsxjlList", R.layout.fragment_invest)
                .setResponseClass(Investment.class);
    }

    /**
     * Each of the ten TextViews gets one field, passed through StringUtils.format; the two totals
     * are first turned into strings by concatenation.
     */
    @Override
    protected void convertItem(ViewHolder holder, Investment.RowsBean item, int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);
        TextView text7 = (TextView) holder.findView(R.id.text7);
        TextView text8 = (TextView) holder.findView(R.id.text8);
        TextView text9 = (TextView) holder.findView(R.id.text9);
        TextView text10 = (TextView) holder.findView(R.id.text10);
        text1.setText(StringUtils.format(item.getRecouCapOut()));
        text2.setText(StringUtils.format(item.getGainEarnings()));
        text3.setText(StringUtils.format(item.getFixedIntangAssets()));
        text4.setText(StringUtils.format(item.getInvestActivity()));
        text5.setText(StringUtils.format(item.getTotalCashInflow() + ""));
        text6.setText(StringUtils.format(item.getPayFixedIntangAssets()));
        text7.setText(StringUtils.format(item.getInvestmentPay()));
        text8.setText(StringUtils.format(item.getPayInvestActivity()));
        text9.setText(StringUtils.format(item.getTotalCashOut() + ""));
        text10.setText(StringUtils.format(item.getInvestActivityFlows()));

    }

    /**
     * Returns null rather than an empty list when the response carries no data.
     */
    @Override
    protected List<Investment.RowsBean> parseResponse(Response<Investment> response) {
        Investment responseData = response.getData();
        if (responseData != null) {
            return responseData.getRows();
        } else {
            return null;
        }
    }

    /**
     * orgId is read after super.onViewCreated, so any request the base class starts there still
     * uses the earlier value. The intent value then replaces any id given through setOrgId, and
     * orgId becomes null if the extra is absent.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        orgId = intent.getStringExtra("id");
    }

}
