/*
 * Pages through an organization's "other information" rows and shows two values per row. The base
 * list fragment calls createConfig for the endpoint, layout and response class. It calls
 * fillParams for each request, parseResponse to pull the rows out, and convertItem to bind each
 * row. orgId comes from the host intent's "id" extra in onViewCreated.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Other;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 组织其他情况Fragment
 */
public class OrgOtherInfoFragment extends BaseListFragment<Other, Other.RowsBean> {

    private String orgId="";

    @Override
    protected void fillParams(Map<String, String> params) {
        // The base class's page number is sent as offset as it is, not multiplied by the page
        // size.
        params.put("offset",super.getPage()+"");
        params.put("limit",super.getPageSize()+"");
        params.put("oId", orgId);
    }

    public void setOrgId(String id){
        orgId = id;
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://grid-service.example:8443/zhzlApp/organization/orgZcxxRestList",R.layout.fragment_other).setResponseClass(Other.class);
    }

    @Override
    protected void convertItem(com.calrorio.adapter.ViewHolder holder, final Other.RowsBean bean, int position) {
        TextView text1View = (TextView) holder.findView(R.id.text1);
        TextView text2View=(TextView) holder.findView(R.id.text2);
        // Both columns pass through StringUtils.formatValue before display.
        text1View.setText(StringUtils.formatValue(bean.getChangeExcRate()));
        text2View.setText(StringUtils.formatValue(bean.getCashEqAccrual()));
    }
    @Override
    protected List<Other.RowsBean> parseResponse(Response<Other> response) {
        Other org = response.getData();
        if (org != null) {
            return org.getRows();
        }
        // Returns null, not an empty list, when the response carries no data.
        return null;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent extra overwrites any id given earlier through setOrgId.
        orgId = getActivity().getIntent().getStringExtra("id");
    }
}
