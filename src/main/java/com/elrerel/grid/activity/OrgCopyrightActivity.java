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
import com.elrerel.grid.bean.response.OrgCopyright;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class OrgCopyrightActivity extends ListRefreshActivity {

    /**
     * Organisation id from the "id" extra, sent as "oId"; it stays empty until initView reads it.
     */
    private String orgId = "";
    /**
     * Total count text from the latest response, used only by the header hint.
     */
    private String total = "";

    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {

        OrgCopyright.RowsBean bean = (OrgCopyright.RowsBean) item;
        fillRow(holder, bean, position);
    }

    @Override
    protected void initView() {

        // Assigned before the base setup runs, so request parameters built from then on include
        // it.
        orgId = getIntent().getStringExtra("id");

        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {

        params.put("oId", orgId);
        // Page size and the base class page counter, both sent as strings.
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {

        String url = "https://app-server.example:8443/zhzlApp/organization/orgZscqZzqList";
        return getConfig(url, R.layout.activity_organization, OrgCopyright.class);
    }

    /**
     * Uses all eight label/value pairs of the shared organisation row layout.
     */
    protected void fillRow(ViewHolder holder, OrgCopyright.RowsBean bean, int position) {

        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);
        TextView text7 = (TextView) holder.findView(R.id.text7);
        TextView text8 = (TextView) holder.findView(R.id.text8);
        TextView textView1 = (TextView) holder.findView(R.id.tv_1);
        TextView textView2 = (TextView) holder.findView(R.id.tv_2);
        TextView textView3 = (TextView) holder.findView(R.id.tv_3);
        TextView textView4 = (TextView) holder.findView(R.id.tv_4);
        TextView textView5 = (TextView) holder.findView(R.id.tv_5);
        TextView textView6 = (TextView) holder.findView(R.id.tv_6);
        TextView textView7 = (TextView) holder.findView(R.id.tv_7);
        TextView textView8 = (TextView) holder.findView(R.id.tv_8);

        LinearLayout linear8 = (LinearLayout) holder.findView(R.id.linear8);

        // Shown explicitly on every bind, because this screen needs the eighth pair and holders
        // can be reused.
        linear8.setVisibility(View.VISIBLE);

        // Alternating row background
        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
        // Row stripes alternate by position: even rows are white and odd rows are tinted.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xfff7f8fa);
        }

        text1.setText("证书号：");
        text2.setText("登记号：");
        text3.setText("著作名称：");
        text4.setText("著作权人：");
        text5.setText("权利取得方式：");
        text6.setText("权利范围：");
        text7.setText("发证日期：");
        text8.setText("发证机构：");

        // Every value passes through StringUtils.toText before display, so all eight fields are
        // formatted the same way.
        textView1.setText(StringUtils.toText(bean.getCertificateNum()));
        textView2.setText(StringUtils.toText(bean.getRegNum()));
        textView3.setText(StringUtils.toText(bean.getWorkName()));
        textView4.setText(StringUtils.toText(bean.getCopyrightPson()));
        textView5.setText(StringUtils.toText(bean.getRightGainMethod()));
        textView6.setText(StringUtils.toText(bean.getInterestField()));
        textView7.setText(StringUtils.toText(bean.getIssueDate()));
        textView8.setText(StringUtils.toText(bean.getIssueOrg()));
    }

    @Override
    protected List transfromList(Response response) {

        // Cast to the OrgCopyright type set in refreshViewConfig. When no data arrives, the method
        // returns null and total keeps its earlier value.
        OrgCopyright orgCopyright = (OrgCopyright) response.getData();
        if (orgCopyright != null) {
            total = orgCopyright.getTotal() + "";
            updateTotalHint();
            return orgCopyright.getRows();
        }

        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onFragmentViewCreated(view, savedInstanceState);

        // Inflated with no parent and added as a header view, so it scrolls with the list.
        View headView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headView);

        EditText searchView = (EditText) headView.findViewById(R.id.searchView);
        Button filterView = (Button) headView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headView.findViewById(R.id.numHint);

        // Only the count hint from this header is used; search and filter are hidden.
        searchView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
    }

    public void updateTotalHint() {

        // Black text surrounds a red count; for total "3", the 3 is shown in red.
        CharSequence data = new SpanUtils(context)
                .append("共有著作权信息").setForegroundColor(0xff000000)
                .append(total).setForegroundColor(0xffff0000)
                .append("条").setForegroundColor(0xff000000).create();

        numHintView.setText(data);
    }

    @Override
    protected void initHead() {
        // Sets only the title text; no colour is applied here.
        getCenterTextView().setText("著作权");
    }
}
