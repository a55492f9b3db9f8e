/*
 * Shows a paged list of website records for one organisation, whose id is passed as the intent
 * extra "id". The base list activity handles loading and paging. This class supplies the
 * organisation id, page size and page offset, the endpoint and row layout, response-to-row
 * conversion and row binding. A header above the list shows the server total, refreshed each time
 * a response is converted.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.WebList;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 组织架构网站信息
 */
public class WebListActivity extends ListRefreshActivity {
    private TextView countView;
    /**
     * Organisation id sent as "oId". It is replaced by the intent extra in initView, before the
     * base setup runs.
     */
    private String id = "";
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object dataBean, int position) {
        fillWebItem(holder, (WebList.RowsBean) dataBean, position);
    }

    @Override
    protected void initView() {
        // Assigned before delegating, so requests built later carry this id.
        id = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map param) {
        param.put("oId", id);
        param.put("limit", "" + getmRow());
        // The offset is the base class's current page value, and limit is the row count per page.
        param.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://grid-app.example:8443/zhzlApp/organization/orgZcxxWebinfoList";
        // The row layout is a generic labelled form. fillWebItem hides its rows four to seven and
        // fills the first three with label and value pairs.
        return getConfig(url, R.layout.activity_organization, WebList.class);
    }

    protected void fillWebItem(ViewHolder holder, WebList.RowsBean listsBean, int position) {
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView tv_1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv_3 = (TextView) holder.findView(R.id.tv_3);
        LinearLayout linear4 = (LinearLayout) holder.findView(R.id.linear4);
        LinearLayout linear5 = (LinearLayout) holder.findView(R.id.linear5);
        LinearLayout linear6 = (LinearLayout) holder.findView(R.id.linear6);
        LinearLayout linear7 = (LinearLayout) holder.findView(R.id.linear7);
        // Only three fields exist for a website record, so the extra layout rows are always hidden
        // on each bind. Recycled rows therefore never keep them visible.
        linear4.setVisibility(View.GONE);
        linear5.setVisibility(View.GONE);
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.linear);
        // Alternates the background by position, so even rows are white.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        } else {
            linearLayout.setBackgroundColor(0xf7f8fa);
        }

        // Fixed labels for website name, type and address. The values beside them come from the
        // record through StringUtils.formatText.
        text1.setText("网站名称：");
        text2.setText("类型：");
        text3.setText("网址：");

        tv_1.setText(StringUtils.formatText(listsBean.getWebName()));
        tv_2.setText(StringUtils.formatText(listsBean.getType()));
        tv_3.setText(StringUtils.formatText(listsBean.getUrl()));
    }
    @Override
    protected List transfromList(Response response) {
        List<WebList.RowsBean> childs = null;
        WebList result = (WebList) response.getData();
        // A null payload yields null rows and leaves the count text unchanged. Otherwise totalText
        // is refreshed first. A total of 5 displays 共有网站信息5条.
        if (result != null) {
            totalText = "" + result.getTotal();
            updateCountText();
            childs = result.getRows();
        }
        return childs;
    }


    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is inflated with no parent and added to the list. Only its count label is
        // kept visible, and it becomes countView.
        View headerView = this.getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        ListView listView = this.getListView();
        listView.addHeaderView(headerView);
        EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);

        countView = (TextView) headerView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("网站信息");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * The same count sentence as in the enterprise website list: the total in red between black
     * text. countView must have been assigned by onFragmentViewCreated first.
     */
    public void updateCountText() {
        SpanUtils spanUtil = new SpanUtils(context);
        CharSequence span = spanUtil.append("共有网站信息").setForegroundColor(Color.BLACK).append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create();
        countView.setText(span);
    }
}
