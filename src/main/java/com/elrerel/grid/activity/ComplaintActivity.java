/*
 * Shows a refreshable, paged list of complaint records for one firm, whose id comes from the "id"
 * intent extra. The overrides plug into ListRefreshActivity: initRequestParams supplies the firm
 * id and paging values, refreshViewConfig names the endpoint, row layout and response class, and
 * bindItemData renders each row. transfromList unpacks each response into its rows and stores the
 * total. A header added in onFragmentViewCreated holds the count text, which updateCountText fills
 * from the shared total field.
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
import com.elrerel.grid.bean.response.Complaint;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class ComplaintActivity extends ListRefreshActivity {
    /**
     * Overwritten in initView from the "id" extra; it becomes null if the intent carries no such
     * extra.
     */
    private String firmId = "";
    /**
     * Total count kept as a string; transfromList writes it and updateCountText reads it.
     */
    private String total = "";
    /**
     * Assigned only in onFragmentViewCreated. updateCountText dereferences it, so the header must
     * exist before the first response is unpacked.
     */
    private TextView numHintView;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        // Every list item must be a Complaint.RowsBean, which transfromList supplies from
        // Complaint.getRows(); any other type fails this cast.
        bindRowView(holder, (Complaint.RowsBean) data, position);
    }

    @Override
    protected void initView() {
        // The firm id is read before delegating to super.initView(), so the value is already set
        // when the base setup runs.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        // Paging values are sent as strings; for example, getmRow() returning 10 gives limit "10",
        // and offset carries whatever getmPage() currently returns.
        params.put("fId", firmId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Pairs the list endpoint with the row layout and with the class that each response body
        // is parsed into.
        return getConfig("https://grid-api.example:8443/zhzlApp/firm/firmFxqkTsjbList",
                R.layout.activity_organization, Complaint.class);
    }

    /**
     * The shared row layout has nine label views (text1 to text9) and nine value views (tv_1 to
     * tv_9), paired by number. Labels are rewritten on every bind along with the values.
     */
    protected void bindRowView(ViewHolder holder, Complaint.RowsBean data, int position) {
        TextView lable1 = (TextView) holder.findView(R.id.text1);
        TextView lable2 = (TextView) holder.findView(R.id.text2);
        TextView lable3 = (TextView) holder.findView(R.id.text3);
        TextView lable4 = (TextView) holder.findView(R.id.text4);
        TextView lable5 = (TextView) holder.findView(R.id.text5);
        TextView lable6 = (TextView) holder.findView(R.id.text6);
        TextView lable7 = (TextView) holder.findView(R.id.text7);
        TextView lable8 = (TextView) holder.findView(R.id.text8);
        TextView lable9 = (TextView) holder.findView(R.id.text9);
        TextView value1 = (TextView) holder.findView(R.id.tv_1);
        TextView value2 = (TextView) holder.findView(R.id.tv_2);
        TextView value3 = (TextView) holder.findView(R.id.tv_3);
        TextView value4 = (TextView) holder.findView(R.id.tv_4);
        TextView value5 = (TextView) holder.findView(R.id.tv_5);
        TextView value6 = (TextView) holder.findView(R.id.tv_6);
        TextView value7 = (TextView) holder.findView(R.id.tv_7);
        TextView value8 = (TextView) holder.findView(R.id.tv_8);
        TextView value9 = (TextView) holder.findView(R.id.tv_9);
        LinearLayout linear8 = (LinearLayout) holder.findView(R.id.linear8);
        LinearLayout linear9 = (LinearLayout) holder.findView(R.id.linear9);
        // Rows 8 and 9 are forced visible on every bind because this screen fills all nine
        // label/value pairs.
        linear8.setVisibility(View.VISIBLE);
        linear9.setVisibility(View.VISIBLE);

        // alternate row background
        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
        // Position 0 gets white, position 1 gets the other color, position 2 white again, and so
        // on.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }
        lable1.setText("信访编号：");
        lable2.setText("投诉内容：");
        lable3.setText("信访日期：");
        lable4.setText("问题属地名称：");
        lable5.setText("登记部门：");
        lable6.setText("登记时间：");
        lable7.setText("办理部门：");
        lable8.setText("回复告知内容：");
        lable9.setText("办理时间：");
        // Each value goes through StringUtils.toDisplayText before display, in the same order as
        // the labels above.
        value1.setText(StringUtils.toDisplayText(data.getLetterNum()));
        value2.setText(StringUtils.toDisplayText(data.getComplainContent()));
        value3.setText(StringUtils.toDisplayText(data.getLetterDate()));
        value4.setText(StringUtils.toDisplayText(data.getIssueName()));
        value5.setText(StringUtils.toDisplayText(data.getRegOffice()));
        value6.setText(StringUtils.toDisplayText(data.getRegDate()));
        value7.setText(StringUtils.toDisplayText(data.getManageDep()));
        value8.setText(StringUtils.toDisplayText(data.getRecoverInform()));
        value9.setText(StringUtils.toDisplayText(data.getManageDate()));
    }

    @Override
    protected List transfromList(Response response) {
        // The body is parsed as the Complaint class named in refreshViewConfig.
        Complaint data = (Complaint) response.getData();
        if (data != null) {
            // For example, a total of 25 becomes "25", and the header then reads the prefix, then
            // 25, then the closing character.
            total = data.getTotal() + "";
            updateCountText();
            return data.getRows();
        }
        // Returns null when the response has no parsed body; the header count is then left
        // unchanged.
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is inflated without a parent and attached as a list header, so it scrolls
        // with the rows.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText search = (EditText) headerView.findViewById(R.id.searchView);
        Button button = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        // The shared header layout also has a search box and a filter button; this screen hides
        // both and keeps only the count line.
        search.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        // Sets the title text and colors it white.
        getCenterTextView().setText("投诉举报");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * Each setForegroundColor follows the segment it colors: the prefix and the closing character
     * are black (0xFF000000) and the count is red (0xFFFF0000).
     */
    public void updateCountText() {
        numHintView.setText(
                new SpanUtils(context)
                        .append("共有投诉举报信息")
                        .setForegroundColor(0xFF000000)
                        .append(total)
                        .setForegroundColor(0xFFFF0000).append("条")
                        .setForegroundColor(0xFF000000)
                        .create()
        );
    }
}
