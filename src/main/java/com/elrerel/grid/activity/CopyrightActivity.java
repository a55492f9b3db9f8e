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
import com.elrerel.grid.bean.response.Copyright;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class CopyrightActivity extends ListRefreshActivity {
    /**
     * Null until initView reads the "id" extra, and it stays null if that extra is absent.
     */
    private String firmId;
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        bindRowView(holder, (Copyright.RowsBean) data, position);
    }

    @Override
    protected void initView() {
        // The firm id is set before super.initView() runs, so it is already in place during the
        // base setup.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // Sends the firm id and the page size from getmRow(), converted to a string, for example
        // 10 becomes "10".
        params.put("limit", getmRow() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid-api.example:8443/zhzlApp/firm/firmZscqCopyrightList",
                R.layout.item_copyright_info, Copyright.class);
    }

    /**
     * Assigned in onFragmentViewCreated; updateCountText dereferences it, so the header must be
     * built before the first response is unpacked.
     */
    private TextView numHintView;

    protected void bindRowView(ViewHolder holder, Copyright.RowsBean data, int position) {
        // Views are looked up on the item's root view, not through the holder's own lookup.
        View view = holder.getItemView();
        TextView tv1 = (TextView) view.findViewById(R.id.tv_certificateNum);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_regNum);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_workName);
        TextView tv4 = (TextView) view.findViewById(R.id.tv_copyrightPson);
        TextView tv5 = (TextView) view.findViewById(R.id.tv_rightGainMethod);
        TextView tv6 = (TextView) view.findViewById(R.id.tv_interestField);
        TextView tv7 = (TextView) view.findViewById(R.id.tv_issueDate);
        TextView tv8 = (TextView) view.findViewById(R.id.tv_issueOrg);

        // alternate row background
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
        // Even positions get white and odd positions get the other color, so position 0 is white
        // and position 1 is not.
        if (position % 2 == 0) {
            linear.setBackgroundColor(Color.WHITE);
        } else {
            linear.setBackgroundColor(0xF7F8FA);
        }
        // Each field goes through StringUtils.toDisplayText and the result is concatenated onto an
        // empty string before display.
        tv1.setText("" + StringUtils.toDisplayText(data.getCertificateNum()));
        tv2.setText("" + StringUtils.toDisplayText(data.getRegNum()));
        tv3.setText("" + StringUtils.toDisplayText(data.getWorkName()));
        tv4.setText("" + StringUtils.toDisplayText(data.getCopyrightPson()));
        tv5.setText("" + StringUtils.toDisplayText(data.getRightGainMethod()));
        tv6.setText("" + StringUtils.toDisplayText(data.getInterestField()));
        tv7.setText("" + StringUtils.toDisplayText(data.getIssueDate()));
        tv8.setText("" + StringUtils.toDisplayText(data.getIssueOrg()));
    }

    @Override
    protected List transfromList(Response response) {
        // When the parsed body is null, this returns null and the header count keeps its previous
        // text.
        Copyright data = (Copyright) response.getData();
        if (data != null) {
            // For example, a total of 8 is stored as "8" and shown in red in the header.
            total = data.getTotal() + "";
            updateCountText();
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The shared header is added above the rows; its search box and filter button are hidden,
        // leaving only the count line.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText search = (EditText) headerView.findViewById(R.id.searchView);
        Button button = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        search.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        // Sets the title text only; unlike the complaint list, the title color is not changed
        // here.
        getCenterTextView().setText("著作权");
    }

    public void updateCountText() {
        // The prefix and the closing character are black (0xFF000000) and the count between them
        // is red (0xFFFF0000).
        numHintView.setText(
                new SpanUtils(context)
                        .append("共有著作权信息")
                        .setForegroundColor(0xFF000000)
                        .append(total)
                        .setForegroundColor(0xFFFF0000).append("条")
                        .setForegroundColor(0xFF000000)
                        .create()
        );
    }
}
