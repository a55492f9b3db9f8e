/*
 * Lists qualification certificates for one record id, paged through ListRefreshActivity, with a
 * header showing the total. The id extra is sent as oId together with the base class's limit and
 * offset, and each reply's total refreshes the header. Each row fills eight label/value pairs of
 * the layout PunishActivity also uses. The search and filter controls in the header are hidden.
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
import com.elrerel.grid.bean.response.QualificationLevel;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class QualificationLevelActivity extends ListRefreshActivity {

    /**
     * Replaced in initView by the id extra and sent as oId.
     */
    private String id = "";

    private String totalCount = "";
    /**
     * Assigned in onFragmentViewCreated. updateCountHint needs it set before the first reply is
     * handled.
     */
    private TextView countHint;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // id is read before delegating to super.initView, so it is set before the base view setup
        // runs.
        super.initView();
    }
    @Override
    protected void initRequestParams(Map params) {
        params.put("oId", id);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/organization/orgZcxxZzzsList", R.layout.activity_organization, QualificationLevel.class);
    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        fillQualificationRow(viewHolder, (QualificationLevel.RowsBean) o, position);
    }

    protected void fillQualificationRow(ViewHolder viewHolder, QualificationLevel.RowsBean row, int position) {
        TextView text1 = (TextView) viewHolder.findView(R.id.text1);
        TextView text2 = (TextView) viewHolder.findView(R.id.text2);
        TextView text3 = (TextView) viewHolder.findView(R.id.text3);
        TextView text4 = (TextView) viewHolder.findView(R.id.text4);
        TextView text5 = (TextView) viewHolder.findView(R.id.text5);
        TextView text6 = (TextView) viewHolder.findView(R.id.text6);
        TextView text7 = (TextView) viewHolder.findView(R.id.text7);
        TextView text8 = (TextView) viewHolder.findView(R.id.text8);

        TextView tv1 = (TextView) viewHolder.findView(R.id.tv_1);
        TextView tv2 = (TextView) viewHolder.findView(R.id.tv_2);
        TextView tv3 = (TextView) viewHolder.findView(R.id.tv_3);
        TextView tv4 = (TextView) viewHolder.findView(R.id.tv_4);
        TextView tv5 = (TextView) viewHolder.findView(R.id.tv_5);
        TextView tv6 = (TextView) viewHolder.findView(R.id.tv_6);
        TextView tv7 = (TextView) viewHolder.findView(R.id.tv_7);
        TextView tv8 = (TextView) viewHolder.findView(R.id.tv_8);
        LinearLayout linear = (LinearLayout) viewHolder.findView(R.id.linear);
        // Even positions get an opaque white background.
        if (position % 2 == 0) {
            linear.setBackgroundColor(0xFFFFFFFF);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }

        LinearLayout linear8 = (LinearLayout) viewHolder.findView(R.id.linear8);

        // Only linear8 is made visible here, giving eight label/value rows; linear9 and linear10
        // are left untouched.
        linear8.setVisibility(View.VISIBLE);

        text1.setText("资质名称：");
        text2.setText("资质等级：");
        text3.setText("资质证书号：");
        text4.setText("发证机关：");
        text5.setText("核发日期：");
        text6.setText("有效期（起始）：");
        text7.setText("有效期（截止）：");
        text8.setText("资质适用范围：");

        // The values line up with text1 to text8, and the two validity fields give the start and
        // end dates of the certificate's validity.
        tv1.setText(StringUtils.toDisplayText(row.getCertificateName()));
        tv2.setText(StringUtils.toDisplayText(row.getAptitudeRank()));
        tv3.setText(StringUtils.toDisplayText(row.getCertificateNum()));
        tv4.setText(StringUtils.toDisplayText(row.getIssuerOffice()));
        tv5.setText(StringUtils.toDisplayText(row.getIssuerDate()));
        tv6.setText(StringUtils.toDisplayText(row.getValidityStart()));
        tv7.setText(StringUtils.toDisplayText(row.getValidityEnd()));
        tv8.setText(StringUtils.toDisplayText(row.getAptitudeRange()));

    }

    @Override
    protected List transfromList(Response response) {
        QualificationLevel result = (QualificationLevel) response.getData();
        if (result != null) {
            // The header shows the server's total, not the loaded row count. A total of 3 reads
            // 共有资质等级信息3条 with the 3 in red.
            totalCount = result.getTotal() + "";
            updateCountHint();
            return result.getRows();
        }
        // A reply without data leaves the count unchanged and yields null.
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // Added as a list header so the count scrolls with the rows. Only numHint is kept visible.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);

        final Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countHint = (TextView) headerView.findViewById(R.id.numHint);

        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("资质等级");
        getCenterTextView().setTextColor(Color.WHITE);
    }
    public void updateCountHint() {

        // Uses the same span layout as the penalty screen: black label, red count, black 条.
        countHint.setText(new SpanUtils(context).append("共有资质等级信息")
                .setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK)
                .create());
    }
}
