/*
 * Loads a paged list of cash-flow rows for one organization and shows each row in a thirteen-field
 * item layout. The class overrides the list hooks of BaseListFragment: fillParams adds paging and
 * organization parameters, createConfig names the endpoint, item layout and response class,
 * parseResponse pulls the rows out of the decoded CashFlow, and convertItem binds one row. setOId
 * has to be called before a request is built, or the empty default id is sent.
 */
package com.elrerel.grid.fragment;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CashFlow;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class CashFlowFragment extends BaseListFragment<CashFlow, CashFlow.RowsBean> {
    /**
     * Starts as an empty string rather than null, so the "oId" parameter is always present in the
     * request, empty until setOId sets it.
     */
    private String oId="";

    @Override
    protected void fillParams(Map<String, String> baseParams) {
        // Paging comes from the base class: offset is the current page value and limit is the page
        // size, both converted to strings by concatenating with "".
        baseParams.put("offset", super.getPage() + "");
        baseParams.put("limit", super.getPageSize() + "");
        baseParams.put("oId",oId);
    }

    public void setOId(String oId) {
        this.oId = oId;
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://api.example:8443/zhzlApp/organization/orgZcxxYwhdcsxjlList", R.layout.fragment_cash).setResponseClass(CashFlow.class);
    }

    @Override
    protected void convertItem(ViewHolder helper, CashFlow.RowsBean item, int position) {
        // Looks up the thirteen text views by id on each bind and fills them from the row in a
        // fixed order, text1 to text13.
        TextView text1 = (TextView) helper.findView(R.id.text1);
        TextView text2 = (TextView) helper.findView(R.id.text2);
        TextView text3 = (TextView) helper.findView(R.id.text3);
        TextView text4 = (TextView) helper.findView(R.id.text4);
        TextView text5 = (TextView) helper.findView(R.id.text5);
        TextView text6 = (TextView) helper.findView(R.id.text6);
        TextView text7 = (TextView) helper.findView(R.id.text7);
        TextView text8 = (TextView) helper.findView(R.id.text8);
        TextView text9 = (TextView) helper.findView(R.id.text9);
        TextView text10 = (TextView) helper.findView(R.id.text10);
        TextView text11 = (TextView) helper.findView(R.id.text11);
        TextView text12 = (TextView) helper.findView(R.id.text12);
        TextView text13 = (TextView) helper.findView(R.id.text13);
        text1.setText(StringUtils.format(item.getAcceptDonate()));
        text2.setText(StringUtils.format(item.getGatherCuotas()));
        text3.setText(StringUtils.format(item.getProService()));
        text4.setText(StringUtils.format(item.getSellCommodity()));
        text5.setText(StringUtils.format(item.getGovSubsidy()));
        // The total inflow getter is concatenated with "" to turn it into a string before
        // formatting, the same as the total outflow for text12.
        text6.setText(StringUtils.format(item.getTotalCashInflow()+""));
        text7.setText(StringUtils.format(item.getReceiveOperAction()));
        text8.setText(StringUtils.format(item.getDonateFund()));
        text9.setText(StringUtils.format(item.getPayStaff()));
        text10.setText(StringUtils.format(item.getBuyService()));
        text11.setText(StringUtils.format(item.getPayOperAction()));
        text12.setText(StringUtils.format(item.getTotalCashOut()+""));
        text13.setText(StringUtils.format(item.getOperActionCreat()));

    }

    @Override
    protected List<CashFlow.RowsBean> parseResponse(Response<CashFlow> response) {
        // Returns null when the response has no data, and otherwise the bean's row list as it is.
        CashFlow cashFlow = response.getData();
        if (cashFlow != null)
            return cashFlow.getRows();
        return null;
    }
}
