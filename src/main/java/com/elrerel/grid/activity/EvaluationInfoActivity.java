/*
 * Shows a paged list of evaluation records for the id passed in the intent's "id" extra, using the
 * refresh and paging hooks of ListRefreshActivity. initView reads the id, initRequestParams sends
 * it with the page size and offset, and transfromList unwraps each EvaluationInfo response, saves
 * its total and returns its rows, which bindItemData then binds one by one. onFragmentViewCreated
 * adds a header holding the count line that updateCountText fills, so the header has to exist
 * before the first response is transformed.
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
import com.elrerel.grid.bean.response.EvaluationInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class EvaluationInfoActivity extends ListRefreshActivity {
    private TextView countView;

    /**
     * Empty until initView copies the intent extra into it. It is sent as the oId request
     * parameter.
     */
    private String orgId = "";
    /**
     * Total from the latest response, kept as text so it can be placed into the header line.
     */
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object bean, int position) {
        bindEvaluationRow(holder, (EvaluationInfo.RowsBean) bean, position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is already set if the base setup goes on to build
        // a request.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", orgId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties together the endpoint, the layout used for each row and the class that responses
        // are parsed into.
        return getConfig("https://api.example:8443/zhzlApp/organization/orgJcxxPgxxList",
                R.layout.activity_organization, EvaluationInfo.class);
    }

    @Override
    protected List transfromList(Response response) {
        EvaluationInfo info = (EvaluationInfo) response.getData();
        // A null payload returns null and leaves the header count unchanged. Otherwise a total of
        // 12 becomes "12" and the header is redrawn before the rows are returned.
        if (info != null) {
            total = info.getTotal() + "";
            updateCountText();
            return info.getRows();
        } else {
            return null;
        }
    }

    protected void bindEvaluationRow(final ViewHolder viewHolder, final EvaluationInfo.RowsBean bean, final int position) {
        //将这个数据绑定到相应的布局上
        TextView t1 = (TextView) viewHolder.findView(R.id.text1);
        TextView t2 = (TextView) viewHolder.findView(R.id.text2);
        TextView t3 = (TextView) viewHolder.findView(R.id.tv_1);
        TextView t4 = (TextView) viewHolder.findView(R.id.tv_2);

        // All five extra rows in the shared layout are hidden because this screen fills only two
        // label/value pairs.
        LinearLayout linearLayout1 = (LinearLayout) viewHolder.findView(R.id.linear3);
        LinearLayout linearLayout2 = (LinearLayout) viewHolder.findView(R.id.linear4);
        LinearLayout linearLayout3 = (LinearLayout) viewHolder.findView(R.id.linear5);
        LinearLayout linearLayout4 = (LinearLayout) viewHolder.findView(R.id.linear6);
        LinearLayout linearLayout5 = (LinearLayout) viewHolder.findView(R.id.linear7);
        linearLayout1.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);
        linearLayout4.setVisibility(View.GONE);
        linearLayout5.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) viewHolder.findView(R.id.linear);
        // Alternates row shading: positions 0, 2 and 4 get white, and positions 1 and 3 get the
        // 0xF7F8FA value.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        } else {
            linearLayout.setBackgroundColor(0xF7F8FA);
        }
        t1.setText("评估等级：");
        t2.setText("等级有效期：");
        t3.setText(StringUtils.toDisplayText(bean.getAssessLevel()));
        t4.setText(StringUtils.toDisplayText(bean.getLevelValidity()));
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        // The shared header's search field and filter button are hidden. Only its count hint is
        // used, and it is kept in countView for updateCountText.
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countView = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("评估信息");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * Builds the count line in three coloured parts with the number in red. With total "12" it
     * reads 共有评估信息12条. It relies on countView having been set in onFragmentViewCreated.
     */
    public void updateCountText() {
        CharSequence spanned = new SpanUtils(context)
                .append("共有评估信息").setForegroundColor(Color.BLACK)
                .append(total).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK)
                .create();
        countView.setText(spanned);
    }

}
