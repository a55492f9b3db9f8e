/*
 * Shows a paged, pull-to-refresh list of the key members of one firm, whose id comes from the
 * launching intent's "id" extra. ListRefreshActivity drives the flow and calls back into this
 * class: initRequestParams for the firm id and paging values, refreshViewConfig for the endpoint,
 * layout and response class, transfromList to unpack each response, and bindItemData to fill one
 * row. A list header added in onFragmentViewCreated keeps only its count hint, which transfromList
 * refreshes with the total the server reports.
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
import com.elrerel.grid.bean.response.KeyPersonList;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 主要成员
 */

public class KeyPersonActivity extends ListRefreshActivity {

    private String firmId="";

    private TextView numHintView;
    private String totalCount="";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // The cast holds because transfromList hands the base class the rows of a KeyPersonList.
        fillPersonItem(holder,(KeyPersonList.RowsBean)item,position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is already set when the base setup runs; if the
        // intent carries no such extra, firmId becomes null.
        firmId=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId",firmId);
        // Paging values become strings by concatenation, e.g. a row count of 10 is sent as "10".
        params.put("limit",""+getmRow());
        params.put("offset",""+super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://api.example:8443/zhzlApp/firm/keyPersonList", R.layout.activity_keyperson, KeyPersonList.class);
    }


    protected void fillPersonItem(ViewHolder holder, KeyPersonList.RowsBean item, int position) {
        TextView tv1 = holder.getView(R.id.tv_1);
        TextView tv2 = holder.getView(R.id.tv_2);
        TextView tv3 = holder.getView(R.id.tv_3);
        TextView tv4 = holder.getView(R.id.tv_4);
        tv1.setText(StringUtils.toDisplayText(item.getName()));
        tv2.setText(StringUtils.toDisplayText(item.getPosition()));
        tv3.setText(StringUtils.toDisplayText((item.getCardType()))); // 证件类型
        tv4.setText(StringUtils.toDisplayText(item.getCardNum()));  //证件号
        LinearLayout layout3 = (LinearLayout) holder.getView(R.id.linear3);
        LinearLayout layout4 = (LinearLayout) holder.getView(R.id.linear4);
        // Both extra rows are hidden on every bind, so a recycled row view never shows them; only
        // the four fields above are filled.
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
    }


    @Override
    protected List transfromList(Response response) {
        KeyPersonList keyPersonList=(KeyPersonList)response.getData();
        if(keyPersonList!=null){
            // The total is kept as a string for the header, e.g. 12 gives 本企业共有主要成员12人 with 12 in
            // red; a null payload returns null and leaves the previous count showing.
            totalCount=""+keyPersonList.getTotal();
            updateTotalText();
            return keyPersonList.getRows();
        }
        else
            return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("主要成员");
        getCenterTextView().setTextColor(Color.WHITE);
        this.setColor(getResources().getColor(R.color.background));


    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View topView=getLayoutInflater().inflate(R.layout.item_peoplelist_header,null,false);
        getListView().addHeaderView(topView);
        EditText searchView=topView.findViewById(R.id.searchView);
        Button filterBtn=topView.findViewById(R.id.filterBtn);
        numHintView=(TextView)topView.findViewById(R.id.numHint);
        // Only the count hint of the shared header layout is used on this screen.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    /**
     * numHintView must already be assigned by onFragmentViewCreated; each append is followed by
     * its colour, so the label and unit are black and the count red.
     */
    public void updateTotalText() {
        numHintView.setText(new SpanUtils(context).append("本企业共有主要成员").setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED).append("人").setForegroundColor(Color.BLACK).create());
    }
}
