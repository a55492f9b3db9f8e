/*
 * Lists administrative penalty records for one entity, paged through ListRefreshActivity, with a
 * header showing the total count. The id extra is sent as fId together with the base class's limit
 * and offset. Each reply's total refreshes the header, and its rows fill a ten-field label/value
 * layout that is also used by QualificationLevelActivity. The header's search box and filter
 * button are hidden, leaving only the count above the list.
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
import com.elrerel.grid.bean.response.Punish;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class PunishActivity extends ListRefreshActivity {

    /**
     * Replaced in initView by the id extra and sent as the fId request parameter.
     */
    private String id = "";

    /**
     * Total from the latest reply, kept as text for the count hint.
     */
    private String totalCount = "";
    /**
     * Assigned in onFragmentViewCreated. updateCountHint dereferences it, so the header must exist
     * before any reply is processed.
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
        params.put("fId", id);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmFxqkXzcfxxList", R.layout.activity_organization, Punish.class);
    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        fillPunishRow(viewHolder, (Punish.RowsBean) o, position);
    }

    protected void fillPunishRow(ViewHolder viewHolder, Punish.RowsBean row, int position) {
        TextView text1 = (TextView) viewHolder.findView(R.id.text1);
        TextView text2 = (TextView) viewHolder.findView(R.id.text2);
        TextView text3 = (TextView) viewHolder.findView(R.id.text3);
        TextView text4 = (TextView) viewHolder.findView(R.id.text4);
        TextView text5 = (TextView) viewHolder.findView(R.id.text5);
        TextView text6 = (TextView) viewHolder.findView(R.id.text6);
        TextView text7 = (TextView) viewHolder.findView(R.id.text7);
        TextView text8 = (TextView) viewHolder.findView(R.id.text8);
        TextView text9 = (TextView) viewHolder.findView(R.id.text9);
        TextView text10 = (TextView) viewHolder.findView(R.id.text10);
        TextView text11 = (TextView) viewHolder.findView(R.id.text11);

        TextView tv1 = (TextView) viewHolder.findView(R.id.tv_1);
        TextView tv2 = (TextView) viewHolder.findView(R.id.tv_2);
        TextView tv3 = (TextView) viewHolder.findView(R.id.tv_3);
        TextView tv4 = (TextView) viewHolder.findView(R.id.tv_4);
        TextView tv5 = (TextView) viewHolder.findView(R.id.tv_5);
        TextView tv6 = (TextView) viewHolder.findView(R.id.tv_6);
        TextView tv7 = (TextView) viewHolder.findView(R.id.tv_7);
        TextView tv8 = (TextView) viewHolder.findView(R.id.tv_8);
        TextView tv9 = (TextView) viewHolder.findView(R.id.tv_9);
        TextView tv10 = (TextView) viewHolder.findView(R.id.tv_10);
        LinearLayout linear = (LinearLayout) viewHolder.findView(R.id.linear);
        // Even positions get an opaque white background.
        if (position % 2 == 0) {
            linear.setBackgroundColor(0xFFFFFFFF);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }

        LinearLayout linear8 = (LinearLayout) viewHolder.findView(R.id.linear8);
        LinearLayout linear9 = (LinearLayout) viewHolder.findView(R.id.linear9);
        LinearLayout linear10 = (LinearLayout) viewHolder.findView(R.id.linear10);

        // The same layout in QualificationLevelActivity shows only linear8. Here all three,
        // linear8 to linear10, are shown to hold ten label/value pairs.
        linear8.setVisibility(View.VISIBLE);
        linear9.setVisibility(View.VISIBLE);
        linear10.setVisibility(View.VISIBLE);

        // The labels are fixed and pair with tv_1 to tv_10 below in the same order.
        text1.setText("处罚决定书文号：");
        text2.setText("处罚名称：");
        text3.setText("违法行为/处罚案由：");
        text4.setText("处罚方式/内容：");
        text5.setText("处罚依据：");
        text6.setText("行政处罚类型：");
        text7.setText("处罚决定单位：");
        text8.setText("处罚决定日期：");
        text9.setText("处罚执行结果：");
        text10.setText("处罚执行日期：");

        tv1.setText(StringUtils.toDisplayText(row.getDecNum()));
        tv2.setText(StringUtils.toDisplayText(row.getPunishName()));
        tv3.setText(StringUtils.toDisplayText(row.getActPunish()));
        tv4.setText(StringUtils.toDisplayText(row.getPunishContent()));
        tv5.setText(StringUtils.toDisplayText(row.getPunishBasis()));
        tv6.setText(StringUtils.toDisplayText(row.getAdmPenType()));
        tv7.setText(StringUtils.toDisplayText(row.getPunishOffice()));
        tv8.setText(StringUtils.toDisplayText(row.getPenDecDate()));
        tv9.setText(StringUtils.toDisplayText(row.getPunishRes()));
        tv10.setText(StringUtils.toDisplayText(row.getPunishDate()));

    }

    @Override
    protected List transfromList(Response response) {
        Punish result = (Punish) response.getData();
        if (result != null) {
            // The header reflects the server's total, not the number of rows loaded so far. For
            // example, a total of 37 shows 37 even while only the first page is listed.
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

        // The header is inflated with a null parent and then added as a list header, so it scrolls
        // with the rows.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);

        final Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countHint = (TextView) headerView.findViewById(R.id.numHint);

        // Only numHint stays visible in the shared header layout.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("行政处罚");
        getCenterTextView().setTextColor(Color.WHITE);
    }
    public void updateCountHint() {

        // Builds 共有行政处罚信息, then the total, then 条, with the number in red and the text in black.
        // With totalCount 37, the hint reads 共有行政处罚信息37条.
        countHint.setText(new SpanUtils(context).append("共有行政处罚信息")
                .setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK)
                .create());
    }
}
