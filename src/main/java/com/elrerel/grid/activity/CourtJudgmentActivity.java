/*
 * Lists court judgments for one organization, whose id comes from the "id" intent extra, as a
 * paged list with refresh. The base list activity calls initRequestParams to build each query,
 * transfromList to unwrap a CourtJudgment response into rows and a total, and bindItemData to fill
 * each row through fillCourtJudgmentRow. onFragmentViewCreated adds a header whose count line is
 * rewritten by updateCourtJudgmentCount after every response, so that header must already exist
 * when data arrives.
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
import com.elrerel.grid.bean.response.CourtJudgment;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 机构-法院判决
 */
public class CourtJudgmentActivity extends ListRefreshActivity {
    /**
     * Organization id taken from the intent in initView and sent as the oId request parameter.
     */
    private String parentId = "";
    /**
     * Last reported total as text; it stays empty until a non-null response arrives.
     */
    private String total = "";

    /**
     * Header count line; set in onFragmentViewCreated and written only by
     * updateCourtJudgmentCount.
     */
    private TextView countHint;

    @Override
    protected void bindItemData(final ViewHolder holder, Object item, int position) {
        fillCourtJudgmentRow(holder, ((CourtJudgment.RowsBean)item), position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() so parentId holds the id when the base setup runs.
        this.parentId = getIntent().getStringExtra("id");

        super.initView();
    }

    // 添加请求参数
    @Override
    protected void initRequestParams(Map params){
        params.put("oId", parentId);

        // The page size comes from getmRow() and the offset from getmPage(); each is turned into a
        // string by appending it to an empty string.
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://grid-app.example:8443/zhzlApp/organization/orgFxqkFybjList";
        return getConfig(url, R.layout.activity_organization, CourtJudgment.class);
    }

    /**
     * Binds seven fixed labels in text1 to text7 and the matching judgment fields in tv_1 to tv_7
     * for one row.
     */
    protected void fillCourtJudgmentRow(ViewHolder holder, CourtJudgment.RowsBean row, int position){
        TextView title1 = (TextView) holder.findView(R.id.text1);
        TextView title2 = (TextView) holder.findView(R.id.text2);
        TextView title3 = (TextView) holder.findView(R.id.text3);
        TextView title4 = (TextView) holder.findView(R.id.text4);
        TextView title5 = (TextView) holder.findView(R.id.text5);
        TextView title6 = (TextView) holder.findView(R.id.text6);
        TextView title7 = (TextView) holder.findView(R.id.text7);

        TextView code1 = (TextView) holder.findView(R.id.tv_1);
        TextView code2 = (TextView) holder.findView(R.id.tv_2);
        TextView code3 = (TextView) holder.findView(R.id.tv_3);
        TextView code4 = (TextView) holder.findView(R.id.tv_4);
        TextView code5 = (TextView) holder.findView(R.id.tv_5);
        TextView code6 = (TextView) holder.findView(R.id.tv_6);
        TextView code7 = (TextView) holder.findView(R.id.tv_7);
        LinearLayout orderInfo = (LinearLayout) holder.findView(R.id.linear);

        // Even positions get white and odd positions get the other color, so neighboring rows
        // differ.
        if(position % 2 == 0){
            orderInfo.setBackgroundColor(Color.WHITE);
        }else{
            orderInfo.setBackgroundColor(0xf7f8fa);
        }

        title1.setText("法院名称：");
        title2.setText("原告：");
        title3.setText("被告：");
        title4.setText("判决结果：");
        title5.setText("判决时间：");
        title6.setText("失效时间：");
        title7.setText("执行时间：");

        code1.setText(StringUtils.toDisplayText(row.getCourtName()));
        code2.setText(StringUtils.toDisplayText(row.getAccuser()));
        code3.setText(StringUtils.toDisplayText(row.getDefendant()));
        code4.setText(StringUtils.toDisplayText(row.getJudgmentResult()));
        code5.setText(StringUtils.toDisplayText(row.getJudgmentDate()));
        code6.setText(StringUtils.toDisplayText(row.getFailureTime()));
        code7.setText(StringUtils.toDisplayText(row.getExecutionTime()));
    }

    @Override
    protected List transfromList(Response response) {
        // When the payload is null, the method returns null and the header keeps its last count.
        // Otherwise the total is stored as text, for example 7 becomes "7", and the header is
        // updated before the rows are returned.
        CourtJudgment court = (CourtJudgment)response.getData();
        if(court != null){
            total = "" + court.getTotal();
            updateCourtJudgmentCount();

            return court.getRows();
        }

        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("法院判决");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // The header's search field and filter button are hidden, leaving only the count hint.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);

        EditText plainText = (EditText)headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button)headerView.findViewById(R.id.filterBtn);
        countHint = (TextView) headerView.findViewById(R.id.numHint);

        plainText.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    public void updateCourtJudgmentCount(){
        // Only the total is colored red, so total "7" renders as 共有法院判决信息7条 with 7 in red.
        countHint.setText(new SpanUtils(context)
                .append("共有法院判决信息")
                .setForegroundColor(Color.BLACK)
                .append(total)
                .setForegroundColor(Color.RED)
                .append("条")
                .setForegroundColor(Color.BLACK)
                .create());
    }
}
