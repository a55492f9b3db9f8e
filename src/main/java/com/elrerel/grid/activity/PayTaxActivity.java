/*
 * Shows the back-tax records of one entity in a paged, refreshable list; the entity id arrives as
 * the "id" extra and is sent as fId. A header above the list, with its search controls hidden,
 * shows the server's total count, and transfromList updates it each time a page is parsed.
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
import com.elrerel.grid.bean.response.PayTax;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class PayTaxActivity extends ListRefreshActivity {

    private String id = "";
    private TextView countText;
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindRowView(holder, (PayTax.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        // The id is read before super.initView, so it is already set during whatever setup that
        // call performs.
        id = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        // fId limits the records to this entity, and limit and offset page through them as
        // strings.
        map.put("fId",id);
        map.put("limit", getmRow() + "");
        map.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Rows are drawn with activity_organization, and responses are parsed as PayTax.
        return getConfig("https://grid.example:8443/zhzlApp/firm/firmZcfcBsList", R.layout.activity_organization, PayTax.class);
    }

    protected void bindRowView(ViewHolder holder, PayTax.RowsBean data, int position) {

        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);
        TextView text7 = (TextView) holder.findView(R.id.text7);

        TextView tv_1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv_3 = (TextView) holder.findView(R.id.tv_3);
        TextView tv_4 = (TextView) holder.findView(R.id.tv_4);
        TextView tv_5 = (TextView) holder.findView(R.id.tv_5);
        TextView tv_6 = (TextView) holder.findView(R.id.tv_6);
        TextView tv_7 = (TextView) holder.findView(R.id.tv_7);

        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);

        // Even positions get white and odd ones light grey, for example position 0 is white and
        // position 1 is 0xfff7f7fa, which stripes the list.
        if (position % 2 == 0) {
            linear.setBackgroundColor(0xffffffff);
        } else {
            linear.setBackgroundColor(0xfff7f7fa);
        }
        // The labels are rewritten on every bind, pairing text1 to text7 with the values in tv_1
        // to tv_7.
        text1.setText("补税类型：");
        text2.setText("补税品目名称：");
        text3.setText("补税金额：");
        text4.setText("受理税务机关：");
        text5.setText("补税理由：");
        text6.setText("受理补税日期：");
        text7.setText("补税日期：");
        tv_1.setText(StringUtils.toText(data.getBsType()));
        tv_2.setText(StringUtils.toText(data.getBsItemName()));
        // The amount always gets a fixed ten-thousand-yuan unit suffix, even when the value is
        // empty.
        tv_3.setText(StringUtils.toText(data.getBsSum())+"万元");
        tv_4.setText(StringUtils.toText(data.getAcceptBsOffice()));
        tv_5.setText(StringUtils.toText(data.getBsReason()));
        tv_6.setText(StringUtils.toText(data.getAcceptBsDate()));
        tv_7.setText(StringUtils.toText(data.getBsDate()));
    }

    @Override
    protected List transfromList(Response response) {
        PayTax logs = (PayTax) response
                .getData();
        if (logs != null) {
            // The server total, not the page size, feeds the header. For a total of 12, the header
            // shows the black label, a red 12, then the black unit word.
            total = logs.getTotal()+"";
            updateCountText();
            return logs.getRows();
        } else {
            return null;
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is inflated once here and keeps countText, while the search field and filter
        // button are hidden.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button searchBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countText = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("补税");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * Builds black label text, the red total and a black suffix. countText must already be set by
     * onFragmentViewCreated before this runs.
     */
    public void updateCountText() {
        SpanUtils spanUtils = new SpanUtils(context)
                .append("共有补税信息")
                .setForegroundColor(Color.BLACK)
                .append(total)
                .setForegroundColor(Color.RED)
                .append("条")
                .setForegroundColor(Color.BLACK);
        countText.setText(spanUtils.create());
    }
}
