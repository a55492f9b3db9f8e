/*
 * Shows a paged list of government fiscal support projects for one organization, driven by
 * ListRefreshActivity. The organization id comes from the "id" extra. initRequestParams turns it
 * and the paging state into request parameters, and refreshViewConfig names the endpoint, layout
 * and Support response type. transfromList unpacks each response into rows and a total, and
 * bindItemData hands each row to bindSupportView. A header added above the list shows the total,
 * with its search box and filter button hidden.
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
import com.elrerel.grid.bean.response.Support;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class SupportActivity extends ListRefreshActivity {

    private String organizationId = "";
    private TextView numHint;
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindSupportView(holder, (Support.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The id is stored before super.initView() so it is set ahead of whatever setup the base
        // class runs.
        organizationId = intent.getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        // limit and offset come from the base class's getmRow() and getmPage(); concatenating with
        // "" turns them into strings.
        params.put("oId", organizationId);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/organization/orgZfczzcxmList", R.layout.activity_organization, Support.class);
    }

    protected void bindSupportView(ViewHolder holder, final Support.RowsBean rowsBean, int position) {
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
        // Rows six and seven of the shared layout are hidden because only five fields are shown.
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);
        LinearLayout linear = ((LinearLayout) holder.findView(R.id.linear));
        // Backgrounds alternate by position parity: even rows white, odd rows 0xF7F8FA.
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
        Support support = (Support) response.getData();
        List<Support.RowsBean> rowsList= null;
        // With no data in the response this returns null and leaves total and the header count
        // unchanged.
        if (support != null) {
            total = support.getTotal()+"";
            rowsList = support.getRows();
            // showTotal writes to numHint, so onFragmentViewCreated must have built the header
            // before the first response is converted.
            showTotal();
        }
        return rowsList;
    }

    @Override
    protected void onFragmentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the rows.
        View mHeaderView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);

        getListView().addHeaderView(mHeaderView);

        EditText searchView = (EditText) mHeaderView.findViewById(R.id.searchView);
        Button filterBtn = ((Button) mHeaderView.findViewById(R.id.filterBtn));
        numHint = ((TextView) mHeaderView.findViewById(R.id.numHint));
        // Only the count line of the shared header is used here.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    public void showTotal() {
        // For a total of 12 this reads "共有政府财政支持项目信息12条", with 12 in red and the surrounding text
        // in black.
        numHint.setText(new SpanUtils(context)
                .append("共有政府财政支持项目信息").setForegroundColor(0xFF000000)
                .append(total).setForegroundColor(0xFFFF0000)
                .append("条").setForegroundColor(0xFF000000)
                .create());


    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("政府财政支持项目");
        getCenterTextView().setTextColor(Color.WHITE);

    }
}
