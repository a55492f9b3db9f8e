/*
 * Shows a paged list of one firm's patents, fetched from the endpoint given in refreshViewConfig
 * and parsed as Patent. The firm id comes from the "id" intent extra and is sent as "fId", with
 * the page size as "limit". transfromList keeps each response's total and writes it into a header
 * built in onFragmentViewCreated, where the search box and filter button are hidden. Each row
 * fills nine patent fields (type, name, certificate and patent numbers, dates, issuing document
 * and office) on alternating backgrounds.
 */
package com.elrerel.grid.activity;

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
import com.elrerel.grid.bean.response.Patent;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 专利列表界面
 *
 */
public class PatentListActivity extends ListRefreshActivity {

    private TextView countHint;

    /**
     * Text form of the last received total; it starts empty, so the header shows no number until a
     * response arrives.
     */
    private String total = "";

    /**
     * Read from the intent in initView and sent as the "fId" request parameter.
     */
    private String firmId;

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-api.example:8443/zhzlApp/firm/firmZscqPatentList", R.layout.item_patent_info, Patent.class);
    }

    @Override
    protected void bindItemData(final ViewHolder holder, Object obj, int position) {
        Patent.RowsBean item = (Patent.RowsBean) obj;
        bindPatentRow(holder, item, position);//填充内容
    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is already set for any request parameters built
        // during the base initialisation.
        firmId =getIntent().getStringExtra("id");
        super.initView();
    }

    /**
     * 填充数据行的布局内容
     *
     * @param holder 数据行视图
     * @param item   数据行数据
     */
    protected void bindPatentRow(ViewHolder holder, Patent.RowsBean item, int pos) {
        // All nine text views and the row container are looked up from the row's item view on
        // every bind.
        View itemView = holder.getItemView();
        TextView tv_patentType = (TextView) itemView.findViewById(R.id.tv_patentType);
        TextView tv_inventCreateName = (TextView) itemView.findViewById(R.id.tv_inventCreateName);
        TextView tv_certificateNum= (TextView) itemView.findViewById(R.id.tv_certificateNum);

        TextView tv_patentNum= (TextView) itemView.findViewById(R.id.tv_patentNum);
        TextView tv_patentDate = (TextView) itemView.findViewById(R.id.tv_patentDate);
        TextView tv_noticeAuthDate = (TextView) itemView.findViewById(R.id.tv_noticeAuthDate);

        TextView tv_signIssue= (TextView) itemView.findViewById(R.id.tv_signIssue);
        TextView tv_issueOrg = (TextView) itemView.findViewById(R.id.tv_issueOrg);
        TextView tv_issueDate= (TextView) itemView.findViewById(R.id.tv_issueDate);
        LinearLayout linear=(LinearLayout) itemView.findViewById(R.id.linear);

        //背景间隔变色
        if (pos % 2 == 0) {
            linear.setBackgroundColor(0xFFFFFFFF);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }

        // The "" + prefix makes each argument a String, whatever toDisplayText returns.
        tv_patentType.setText(""+StringUtils.toDisplayText(item.getPatentType()));//专利类型
        tv_inventCreateName.setText(""+StringUtils.toDisplayText(item.getInventCreateName()));//专利名称
        tv_certificateNum.setText(""+StringUtils.toDisplayText(item.getCertificateNum()));//证书号

        tv_patentNum.setText(""+StringUtils.toDisplayText(item.getPatentNum()));//专利号
        tv_patentDate.setText(""+StringUtils.toDisplayText(item.getPatentDate()));//专利申请日
        tv_noticeAuthDate.setText(""+StringUtils.toDisplayText(item.getNoticeAuthDate()));//授权公告日

        tv_signIssue.setText(""+StringUtils.toDisplayText(item.getSignIssue()));//授予文号
        tv_issueOrg.setText(""+StringUtils.toDisplayText(item.getIssueOrg()));//发证单位
        tv_issueDate.setText(""+StringUtils.toDisplayText(item.getIssueDate()));//发证日期
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("专利");
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // The page size from getmRow() is sent as text, so 20 becomes "20".
        params.put("limit", "" + getmRow());
    }

    @Override
    protected List transfromList(Response response) {
        Patent patent = (Patent) response.getData();
        if (patent != null) {
            // A total of 8 becomes "8" and the header is redrawn at once; when the data is null,
            // the old total and text stay and null is returned in place of rows.
            total = patent.getTotal() + "";//数目
            updateCountHint();
            return patent.getRows();
        }
        return null;
    }

    //添加表头
    @Override
    protected void onFragmentViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        // The base setup runs first so getListView() has a list to attach the header to.
        super.onFragmentViewCreated(contentView, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(view);
        EditText searchView = (EditText) view.findViewById(R.id.searchView);
        Button filterBtn = (Button) view.findViewById(R.id.filterBtn);
        // countHint is only assigned here, and updateCountHint depends on it having been set
        // before any response is turned into a list.
        countHint = (TextView) view.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    /**
     * 刷新统计数
     */
    public void updateCountHint() {
        // Builds "共有专利信息" + total + "条" with the count in red and the rest in black, so a total of
        // 8 reads 共有专利信息8条.
        countHint.setText(new SpanUtils(context).append("共有专利信息").setForegroundColor(0xFF000000).append(total).setForegroundColor(0xFFFF0000).append("条").setForegroundColor(0xFF000000).create());
    }
}
