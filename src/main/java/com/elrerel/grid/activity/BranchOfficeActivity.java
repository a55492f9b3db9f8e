/*
 * Shows a paged, refreshable list of branch offices for one organization, whose id arrives in the
 * launching intent. The base list activity takes its query from initRequestParams and its
 * endpoint, row layout and response type from refreshViewConfig. transfromList pulls the rows out
 * of each parsed BranchOffice response, and bindItemData fills each row. A header with a count
 * hint is added in onFragmentViewCreated. transfromList stores the total and redraws that hint, so
 * it relies on countHint having been set there.
 */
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
import com.elrerel.grid.bean.response.BranchOffice;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class BranchOfficeActivity extends ListRefreshActivity {

    /**
     * Empty until initView reads the "id" extra; sent as the oId request parameter.
     */
    private String officeId = "";
    private TextView countHint;
    /**
     * Total from the latest response, kept as text so it can be appended into the count hint.
     */
    private String totalCount = "";   //总数

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindRow(holder, (BranchOffice.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the extra is absent, replacing the empty default.
        officeId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", officeId);
        // limit is the page size and offset comes from getmPage; both are sent as strings through
        // concatenation.
        params.put("limit", getmRow()+"");
        params.put("offset", super.getmPage()+"");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Rows reuse the activity_keyperson layout, and each response is parsed into BranchOffice.
        return getConfig("https://grid-app.example:8443/zhzlApp/organization/branchList", R.layout.activity_keyperson, BranchOffice.class);
    }

    /**
     * Fills six label/value pairs: text1 to text6 get fixed captions, and tv_1 to tv_6 get the
     * matching item fields, each passed through StringUtils.safeText.
     */
    protected void bindRow(ViewHolder holder, BranchOffice.RowsBean item, int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);

        TextView text_1 = (TextView) holder.findView(R.id.tv_1);
        TextView text_2 = (TextView) holder.findView(R.id.tv_2);
        TextView text_3 = (TextView) holder.findView(R.id.tv_3);
        TextView text_4 = (TextView) holder.findView(R.id.tv_4);
        TextView text_5 = (TextView) holder.findView(R.id.tv_5);
        TextView text_6 = (TextView) holder.findView(R.id.tv_6);

        LinearLayout line1 = (LinearLayout) holder.findView(R.id.linear7);
        LinearLayout line2 = (LinearLayout) holder.findView(R.id.linear7);
        // Sets the linear7 container visible each time a row is bound.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);

        text1.setText("分支机构名称：");
        text2.setText("统一社会信用代码：");
        text3.setText("登记时间：");
        text4.setText("登记机关：");
        text5.setText("注销机关：");
        text6.setText("注销时间：");

        text_1.setText(StringUtils.safeText(item.getBranchName()));
        text_2.setText(StringUtils.safeText(item.getBranchUscc()));
        text_3.setText(StringUtils.safeText(item.getRegDate()));
        text_4.setText(StringUtils.safeText(item.getRegOffice()));
        text_5.setText(StringUtils.safeText(item.getLogOffice()));
        text_6.setText(StringUtils.safeText(item.getLogDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null model returns null instead of a list and leaves the total and hint as they were.
        BranchOffice model = (BranchOffice) response.getData();
        if (model != null) {
            // For example, a total of 12 becomes "12" and shows as 本企业共有分支机构12个.
            totalCount = model.getTotal()+"";
            updateCountText();
            return model.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle bundle) {
        super.onFragmentViewCreated(view, bundle);
        // The header reuses the people-list header layout; its search box and filter button are
        // hidden below, leaving only the count hint.
        View header =  getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // Added as a list header, so it scrolls together with the rows.
        this.getListView().addHeaderView(header);

        EditText searchView = (EditText) header.findViewById(R.id.searchView);
        Button filterBtn = (Button) header.findViewById(R.id.filterBtn);
        countHint = (TextView) header.findViewById(R.id.numHint);

        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("分支机构");
        getCenterTextView().setTextColor(Color.WHITE);
        setColor(getResources().getColor(R.color.background));
    }

    public void updateCountText() {
        // Builds three spans: black prefix, red totalCount, black suffix; each setForegroundColor
        // applies to the text appended just before it.
        SpanUtils spanUtils = new SpanUtils(context);
        spanUtils.append("本企业共有分支机构")
                .setForegroundColor(Color.BLACK)
                .append(totalCount)
                .setForegroundColor(Color.RED)
                .append("个")
                .setForegroundColor(Color.BLACK);
        countHint.setText(spanUtils.create());
    }
}
