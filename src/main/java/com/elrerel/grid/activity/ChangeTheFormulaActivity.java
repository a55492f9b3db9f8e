/*
 * Pages through change records for the organisation whose id arrives in the launching intent. The
 * base ListRefreshActivity drives the flow: refreshViewConfig supplies the endpoint, item layout
 * and response class, and initRequestParams fills the id and paging values for each request.
 * transfromList unpacks the response, stores the total and refreshes the count line. bindItemData
 * hands each record to fillRow for display. onFragmentViewCreated adds a header that shows only
 * the count, because search and filter are hidden.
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
import com.elrerel.grid.bean.response.ChangeTheFormula;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 组织-变更公示
 */
public class ChangeTheFormulaActivity extends ListRefreshActivity {
    /**
     * Count line in the list header. It is assigned in onFragmentViewCreated and written by
     * updateCountHint on each loaded response.
     */
    private TextView countHint;

    /**
     * Total from the last response, kept as text for the count line. It starts empty until a
     * response with data arrives.
     */
    private String total = "";
    private String id="";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int index) {
        fillRow(holder, (ChangeTheFormula.RowsBean) item, index);
    }

    @Override
    protected void initView() {
        // The id is read before delegating to the base initView, so it is already set if that
        // setup issues the first request.
        id=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("oId",id);
        // The page size and page position come from the base class and are sent as strings, for
        // example a page size of 10 becomes "10".
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
               // The response class passed here is what transfromList expects to find in
               // res.getData() when it casts to ChangeTheFormula.
               return getConfig("https://grid-api.example:8443/zhzlApp/organization/bggsList", R.layout.activity_organization,ChangeTheFormula.class);
    }

    protected void fillRow(final ViewHolder viewHolder, ChangeTheFormula.RowsBean item, int index) {
        TextView text1, text2, text3,text4;
        TextView tv_1, tv_2, tv_3,tv_4;
        LinearLayout ll_5,ll_6,ll_7,ll;
        text1 = (TextView) viewHolder.findView(R.id.text1);
        text2 = (TextView) viewHolder.findView(R.id.text2);
        text3 = (TextView) viewHolder.findView(R.id.text3);
        text4 = (TextView) viewHolder.findView(R.id.text4);
        tv_1 = (TextView) viewHolder.findView(R.id.tv_1);
        tv_2 = (TextView) viewHolder.findView(R.id.tv_2);
        tv_3 = (TextView) viewHolder.findView(R.id.tv_3);
        tv_4=(TextView) viewHolder.findView(R.id.tv_4);
        ll_5 = (LinearLayout) viewHolder.findView(R.id.linear5);
        ll_6 = (LinearLayout) viewHolder.findView(R.id.linear6);
        ll_7 = (LinearLayout) viewHolder.findView(R.id.linear7);

        //隐藏
        ll_5.setVisibility(View.GONE);
        ll_6.setVisibility(View.GONE);
        ll_7.setVisibility(View.GONE);

        ll=(LinearLayout) viewHolder.findView(R.id.linear);
        // Rows alternate background by index. Index 0 is white, index 1 is light grey (247, 248,
        // 250), index 2 is white again.
        if(index%2==0){
            ll.setBackgroundColor(Color.WHITE);
        }else {
            ll.setBackgroundColor(Color.rgb(247, 248, 250));
        }
        text1.setText("变更事项：");
        text2.setText("变更前内容：");
        text3.setText("变更后内容：");
        text4.setText("变更日期：");

        // Each raw field goes through StringUtils.toDisplayText before it is shown.
        tv_1.setText(StringUtils.toDisplayText(item.getChangeItems()));
        tv_2.setText(StringUtils.toDisplayText(item.getBeChangeContent()));
        tv_3.setText(StringUtils.toDisplayText(item.getAfChangeContent()));
        tv_4.setText(StringUtils.toDisplayText((item.getChangeDate())));
    }

    @Override
    protected List transfromList(Response res) {
        //返回的res是所有数据
        ChangeTheFormula changeTheFormula = (ChangeTheFormula) res.getData();
        if (changeTheFormula != null) {
            // For example, a total of 12 becomes "12", which updateCountHint then shows in red.
            this.total = String.valueOf(changeTheFormula.getTotal());
            //更新数量
            updateCountHint();
            //返回rows
            return changeTheFormula.getRows();
        }
        // With no data, no rows are returned, and the stored total and the count line keep their
        // previous values.
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onFragmentViewCreated(view, savedInstanceState);
        /**
         * 处理头部
         */
        View headerView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        // The header takes list position 0, so any list position counts it as one row ahead of the
        // records.
        getListView().addHeaderView(headerView);

        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
        countHint = (TextView) headerView.findViewById(R.id.numHint);

        // This list reuses the searchable header layout but offers no search or filter. Only the
        // count line stays visible.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }
    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        String name="变更公示";
        getCenterTextView().setText(name);
    }
    public void updateCountHint() {
        // The span builds black leading text, the total in red, then black trailing text. With a
        // total of 12 the number reads in red between the two black parts.
        countHint.setText(new SpanUtils(context).append("共有变更公示信息").setForegroundColor(Color.BLACK).append(this.total).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }

}
