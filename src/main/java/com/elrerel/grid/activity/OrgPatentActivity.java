/*
 * Lists the patents of one organization, whose id comes from the Intent extra "id", page by page
 * from the patent endpoint. The request body carries that id with limit and offset. Each response
 * is cast to OrgPatent, whose total feeds the header count hint and whose rows come back as the
 * list data. bindPatentRow fills nine label/value pairs per row, using the same row layout as the
 * honor list.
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
import com.elrerel.grid.bean.response.OrgPatent;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

//专利
public class OrgPatentActivity extends ListRefreshActivity {
    /**
     * Stays empty until initView, then holds the Intent extra, or null when the extra is missing;
     * it is sent as "oId".
     */
    private String orgId = "";
    /**
     * Count text rendered into the header hint.
     */
    private String total = "";
    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position){
        // Safe only while the adapter holds OrgPatent.RowsBean objects, which follows from passing
        // OrgPatent.class to getConfig.
        bindPatentRow(holder, (OrgPatent.RowsBean) o, position);
    }

    @Override
    protected void initView(){
        // Assigned ahead of the base initialisation so any request it triggers already carries the
        // organization id.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map bodyParams) {
        bodyParams.put("oId",orgId);
        // Paging goes out as strings: "limit" from getmRow() and "offset" from getmPage(), with no
        // extra arithmetic here.
        bodyParams.put("limit", getmRow() + "");
        bodyParams.put("offset", getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The same row layout as the honor list, paired with OrgPatent so getData() in
        // transfromList holds that type.
        return getConfig("https://gov-grid.example:8443/zhzlApp/organization/orgZscqZlList",
                R.layout.activity_organization, OrgPatent.class);
    }

    protected void bindPatentRow(ViewHolder holder, OrgPatent.RowsBean item, int position) {
        TextView t1 = (TextView) holder.getView(R.id.text1);
        TextView t2 = (TextView) holder.getView(R.id.text2);
        TextView t3 = (TextView) holder.getView(R.id.text3);
        TextView t4 = (TextView) holder.getView(R.id.text4);
        TextView t5 = (TextView) holder.getView(R.id.text5);
        TextView t6 = (TextView) holder.getView(R.id.text6);
        TextView t7 = (TextView) holder.getView(R.id.text7);
        TextView t8 = (TextView) holder.getView(R.id.text8);
        TextView t9 = (TextView) holder.getView(R.id.text9);
        TextView tv1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv2 = (TextView) holder.getView(R.id.tv_2);
        TextView tv3 = (TextView) holder.getView(R.id.tv_3);
        TextView tv4 = (TextView) holder.getView(R.id.tv_4);
        TextView tv5 = (TextView) holder.getView(R.id.tv_5);
        TextView tv6 = (TextView) holder.getView(R.id.tv_6);
        TextView tv7 = (TextView) holder.getView(R.id.tv_7);
        TextView tv8 = (TextView) holder.getView(R.id.tv_8);
        TextView tv9 = (TextView) holder.getView(R.id.tv_9);
        LinearLayout line8 = (LinearLayout)holder.getView(R.id.linear8);
        LinearLayout line9 = (LinearLayout)holder.getView(R.id.linear9);
        // Patents need all nine pairs, so lines eight and nine are forced visible; the layout's
        // other lines keep their own visibility since nothing here changes them.
        line8.setVisibility(View.VISIBLE);
        line9.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout)holder.getView(R.id.linear);
        // Parity of the position picks the background: white for 0, 2, 4 and so on, the other
        // constant for odd positions.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        }else {
            linearLayout.setBackgroundColor(0xF7F8FA);
        }
        t1.setText("专利类型：");
        t2.setText("发明创造名称：");
        t3.setText("证书号：");
        t4.setText("专利号：");
        t5.setText("专利申请日：");
        t6.setText("授权公告日：");
        t7.setText("签发人：");
        t8.setText("发证机构：");
        t9.setText("发证时间：");
        // Value order matches the labels above: tv_1 pairs with text1, and so on through tv_9 and
        // text9.
        tv1.setText(StringUtils.safeText(item.getPatentType()));
        tv2.setText(StringUtils.safeText(item.getInventCreateName()));
        tv3.setText(StringUtils.safeText(item.getCertificateNum()));
        tv4.setText(StringUtils.safeText(item.getPatentNum()));
        tv5.setText(StringUtils.safeText(item.getPatentDate()));
        tv6.setText(StringUtils.safeText(item.getNoticeAuthDate()));
        tv7.setText(StringUtils.safeText(item.getSignIssue()));
        tv8.setText(StringUtils.safeText(item.getIssueOrg()));
        tv9.setText(StringUtils.safeText(item.getIssueDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // With no data the list returned is null and the previous total stays on screen.
        OrgPatent orgPatent = (OrgPatent) response.getData();
        List<OrgPatent.RowsBean> result = null;
        if (orgPatent != null) {
            total = orgPatent.getTotal() + "";

            // Depends on total having just been set, and on numHintView from
            // onFragmentViewCreated.
            updateTotalHint();
            result = orgPatent.getRows();
        }
        return result;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Header shared in shape with the other organization lists; it is inflated with a null
        // root and placed above the rows.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        EditText searchEditTxt = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        // Search and filter are not used for patents, so they are hidden and only the count
        // remains.
        searchEditTxt.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    public void updateTotalHint(){
        SpanUtils spanUtils = new SpanUtils(context);
        // For a total of 3 this renders 共有专利信息3条 with the 3 in red.
        CharSequence sequence = spanUtils.append("共有专利信息").setForegroundColor(Color.BLACK).append(total)
                .setForegroundColor(0xFFFF0000).append("条").setForegroundColor(Color.BLACK).create();
        numHintView.setText(sequence);
    }

    @Override
    protected void initHead() {
        // Title in the center of the head bar, drawn in white.
        getCenterTextView().setText("专利");
        getCenterTextView().setTextColor(Color.WHITE);
    }
}
