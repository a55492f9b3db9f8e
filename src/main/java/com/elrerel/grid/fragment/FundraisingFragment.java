/*
 * Lists the financing cash-flow figures of one organization, whose id comes from the host
 * activity's intent. fillParams sends the page, page size and orgId. parseResponse hands the
 * reply's rows to the base list. convertItem writes eight fields of each row into eight text views
 * in a fixed order.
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
import com.elrerel.grid.bean.response.Fundraising;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class FundraisingFragment extends BaseListFragment<Fundraising, Fundraising.RowsBean> {

    /**
     * Read by fillParams on every request. It is replaced by onViewCreated from the intent and by
     * setOrgId.
     */
    private String orgId = "";

    @Override
    protected void fillParams(Map<String, String> params) {
        // getPage is passed straight through as offset, so the server receives whatever page
        // counting the base class uses.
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
        // The layout named fragment_fundraising is used here as the layout of each row.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/organization/orgZcxxCzhdcsxjlList", R.layout.fragment_fundraising)
                .setResponseClass(Fundraising.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, Fundraising.RowsBean item, int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);
        TextView text7 = (TextView) holder.findView(R.id.text7);
        TextView text8 = (TextView) holder.findView(R.id.text8);

        text1.setText(StringUtils.toDisplayText(item.getCashReceBorr()));
        text2.setText(StringUtils.toDisplayText(item.getFinanActivities()));
        // Concatenating with an empty string turns the two totals into text before toDisplayText
        // formats them.
        text3.setText(StringUtils.toDisplayText(item.getTotalCashInflow()+""));
        text4.setText(StringUtils.toDisplayText(item.getRefundPay()));
        text5.setText(StringUtils.toDisplayText(item.getPayAccrual()));
        text6.setText(StringUtils.toDisplayText(item.getPayFinanActivities()));
        text7.setText(StringUtils.toDisplayText(item.getTotalCashOut()+""));
        text8.setText(StringUtils.toDisplayText(item.getFinanActivitiesFlow()));

    }


    @Override
    protected List<Fundraising.RowsBean> parseResponse(Response<Fundraising> response) {
        Fundraising data = response.getData();

        // Null data yields null rather than an empty list, and the base class decides how to treat
        // it.
        if (data != null) {
            return data.getRows();
        } else {
            return null;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Read after super.onViewCreated. If the intent has no "id" extra, orgId becomes null and
        // that null is put into the request params.
        orgId = intent.getStringExtra("id");
    }
}
