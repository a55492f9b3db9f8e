/*
 * Lists the policy fiscal support items of one firm page by page, using ListRefreshActivity for
 * loading and paging. The firm id arrives as the "id" extra and is sent as "fId" together with
 * limit and offset. Each response is cast to Supporting in transfromList, which stores the total
 * and returns the rows. bindSupportingView then fills the five label/value lines of each row. A
 * header placed above the list shows the count, with its search and filter controls hidden.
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

import com.calrorio.base.BaseListFragment;
import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Supporting;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class SupportingActivity extends ListRefreshActivity {

    private String firmId = "";
    private TextView numHint;
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindSupportingView(holder, (Supporting.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // firmId is filled before super.initView(), so it is already set when the base-class setup
        // runs.
        firmId = intent.getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // Paging values come from getmRow() and getmPage() in the base class and are sent as
        // strings.
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmZcfcFczcList", R.layout.activity_organization, Supporting.class);
    }

    protected void bindSupportingView(ViewHolder holder, final Supporting.RowsBean rowsBean, int position) {
        TextView text1 = ((TextView) holder.findView(R.id.text1));
        TextView text2 = ((TextView) holder.findView(R.id.text2));
        TextView text3 = ((TextView) holder.findView(R.id.text3));
        TextView text4 = ((TextView) holder.findView(R.id.text4));
        TextView text5 = ((TextView) holder.findView(R.id.text5));
        TextView tv_1 = ((TextView) holder.findView(R.id.tv_1));
        TextView tv_2 = ((TextView) holder.findView(R.id.tv_2));
        TextView tv_3 = ((TextView) holder.findView(R.id.tv_3));
        TextView tv_4 = ((TextView) holder.findView(R.id.tv_4));
        TextView tv_5 = ((TextView) holder.findView(R.id.tv_5));
        LinearLayout linear6 = ((LinearLayout) holder.findView(R.id.linear6));
        LinearLayout linear7 = ((LinearLayout) holder.findView(R.id.linear7));
        // Only five fields are shown, so lines six and seven of the shared row layout are hidden.
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);
        LinearLayout linear = ((LinearLayout) holder.findView(R.id.linear));
        // Even positions get a white background and odd positions 0xF7F8FA.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }


        text1.setText("政策扶持编号：");
        text2.setText("政策扶持项目名称：");
        text3.setText("扶持实行时间：");
        text4.setText("扶持内容：");
        text5.setText("扶持机构：");
        tv_1.setText(StringUtils.toDisplayText(rowsBean.getZffcNum()));
        tv_2.setText(StringUtils.toDisplayText(rowsBean.getZffcProName()));
        tv_3.setText(StringUtils.toDisplayText(rowsBean.getFcsxDate()));
        tv_4.setText(StringUtils.toDisplayText(rowsBean.getFcnr()));
        tv_5.setText(StringUtils.toDisplayText(rowsBean.getFcOrg()));


    }


    @Override
    protected List transfromList(Response response) {
        Supporting supporting = (Supporting) response.getData();
        List<Supporting.RowsBean> rowsList = null;
        // A response without data yields a null list, and the header count keeps its previous
        // value.
        if (supporting != null) {
            total = supporting.getTotal() + "";
            rowsList = supporting.getRows();
            // This depends on numHint, which onFragmentViewCreated assigns, so the header has to
            // exist before the first response is turned into rows.
            showTotal();
        }
        return rowsList;
    }

    @Override
    protected void onFragmentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        // The header is inflated with no parent and added to the list, so it scrolls with the
        // items.
        View mHeaderView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);

        getListView().addHeaderView(mHeaderView);

        EditText searchView = (EditText) mHeaderView.findViewById(R.id.searchView);
        Button filterBtn = ((Button) mHeaderView.findViewById(R.id.filterBtn));
        numHint = ((TextView) mHeaderView.findViewById(R.id.numHint));
        // Search and filter are hidden; only the count line of the shared header stays visible.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("政策财政支持项目");
        getCenterTextView().setTextColor(Color.WHITE);

    }

    public void showTotal() {
        // A total of 5 renders as "共有政策财政支持项目信息5条", with the 5 in red and the other text in black.
        numHint.setText(new SpanUtils(context)
                .append("共有政策财政支持项目信息").setForegroundColor(0xFF000000)
                .append(total).setForegroundColor(0xFFFF0000)
                .append("条").setForegroundColor(0xFF000000)
                .create());


    }

}
