/*
 * Shows a paged list of serious-dishonesty records for one firm on top of ListRefreshActivity,
 * which drives the requests and calls back into this class. Request parameters carry the firm id
 * from the intent plus the base class's row count and page. transfromList turns each response into
 * its rows, and fillItemView draws each row. A header, added once the fragment view exists, holds
 * the total count; its search and filter controls are hidden.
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
import com.elrerel.grid.bean.response.Dishonesty;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class DishonestyActivity extends ListRefreshActivity {
    private TextView numHintView;
    private String recordId = "";
    private String totalCount = "";

    @Override
    protected void initView() {
        // Read before super.initView() runs, so recordId is already set for anything the base
        // setup triggers.
        recordId=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        // The server gets the firm id as fId, the page size as limit and the base class's page
        // value as offset.
        params.put("fId", recordId);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Passes the endpoint, the item layout and Dishonesty.class to getConfig; transfromList
        // relies on the response data being a Dishonesty.
        return getConfig("https://api.example:8443/zhzlApp/firm/firmFxqkSxList",R.layout.activity_organization,Dishonesty.class);
    }

    @Override
    protected void bindItemData(ViewHolder holder, Object bean, int position) {
        fillItemView(holder, (Dishonesty.RowsBean)bean, position);
    }

    protected void fillItemView(ViewHolder holder, Dishonesty.RowsBean data, final int position) {
        TextView textView1 = (TextView) holder.findView(R.id.text1);
        TextView textView2 = (TextView) holder.findView(R.id.text2);
        TextView textView3 = (TextView) holder.findView(R.id.text3);
        TextView textView4 = (TextView) holder.findView(R.id.text4);
        TextView textView5 = (TextView) holder.findView(R.id.text5);
        TextView textView6 = (TextView) holder.findView(R.id.text6);
        TextView textView7 = (TextView) holder.findView(R.id.text7);
        TextView tv1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv3 = (TextView) holder.findView(R.id.tv_3);
        TextView tv4 = (TextView) holder.findView(R.id.tv_4);
        TextView tv5 = (TextView) holder.findView(R.id.tv_5);
        TextView tv6 = (TextView) holder.findView(R.id.tv_6);
        TextView tv7 = (TextView) holder.findView(R.id.tv_7);
        LinearLayout linearLayout=(LinearLayout) holder.findView(R.id.linear);
        // Rows alternate between white on even positions and light grey on odd ones, so position 3
        // is grey.
        if(position%2==0){
            linearLayout.setBackgroundColor(0xFFFFFFFF);
        }else {
            linearLayout.setBackgroundColor(0xFFF7F7FA);
        }
        textView1.setText("类别：");
        textView2.setText("列入严重违法失信企业名单原因：");
        textView3.setText("列入日期：");
        textView4.setText("作出决定机关（列入）：");
        textView5.setText("移出日期：");
        textView6.setText("移出严重违法失信企业名单原因：");
        textView7.setText("作出决定机关（移出）：");
        tv1.setText(StringUtils.toText(data.getType()));
        tv2.setText(StringUtils.toText(data.getEnrolCause()));
        tv3.setText(StringUtils.toText(data.getEnrolDate()));
        tv4.setText(StringUtils.toText(data.getEnrolOffice()));
        // removeDate is shown through toString when present and as an empty string when null,
        // while the other fields go through StringUtils.toText.
        if(data.getRemoveDate()!=null){
            tv5.setText(data.getRemoveDate().toString());
        }else {
            tv5.setText("");
        }
        tv6.setText(StringUtils.toText(data.getRemoveCause()));
        tv7.setText(StringUtils.toText(data.getRemoveOffice()));

    }
    @Override
    protected List transfromList(Response response) {
        Dishonesty responseBean =(Dishonesty) response.getData();

        // Each response with data updates the stored total and the header hint before its rows are
        // returned. With no data it returns null, and the hint keeps its last value.
        if(responseBean !=null){
            totalCount = responseBean.getTotal() + "";
            updateCountHint();
            return responseBean.getRows();
        }

        return null;
    }
    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is added only here, so numHintView is null until this runs and
        // updateCountHint must not be called before it.
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterButton = (Button) headerView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("失信信息");
        getCenterTextView().setTextColor(0xFFFFFFFF);
    }

    public void updateCountHint() {
        numHintView.setText(new SpanUtils(context)
                .append("共有失信信息").setForegroundColor(0xFF000000)
                .append(totalCount).setForegroundColor(0xFFFF0000)
                .append("条").setForegroundColor(0xFF000000)
                .create());
    }
}
