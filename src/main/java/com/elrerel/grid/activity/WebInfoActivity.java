/*
 * Shows a paged list of website records for one enterprise, whose id arrives as the intent extra
 * "id". The base list activity drives loading. This class supplies the request parameters, the
 * endpoint and row layout, the conversion of each response into rows, and the binding of each row.
 * A header added above the list shows the server's total in a coloured sentence, which is
 * refreshed each time a response is converted.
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
import com.elrerel.grid.bean.response.WebInfo;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 网站信息
 */
public class WebInfoActivity extends ListRefreshActivity {
    /**
     * Sent as "fId" with every request, unchanged for the life of the screen.
     */
    private String firmId;//企业id
    private TextView countView;
    /**
     * Server total as text, inserted in red by updateCountText.
     */
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object dataBean, int position) {
        fillWebItem(holder, (WebInfo.RowsBean) dataBean, position);
    }

    @Override
    protected void initView() {
        // firmId is read before delegating to the base setup, so it is already in place for any
        // later initRequestParams call.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map param) {
        param.put("fId", firmId);
        // Only the page size is sent here. getmRow supplies it.
        param.put("limit",""+getmRow());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://grid-app.example:8443/zhzlApp/firm/firmJyqkWebinfoList";
        return getConfig(url, R.layout.item_web_info, WebInfo.class);
    }

    protected void fillWebItem(ViewHolder holder, WebInfo.RowsBean gridPeople, int position) {
        View view = holder.getItemView();
        TextView tv_webName = (TextView) view.findViewById(R.id.tv_webName);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        TextView tv_url = (TextView) view.findViewById(R.id.tv_url);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        // Even rows are white and odd rows get the alternate colour, giving striped rows.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.WHITE);
        } else {
            linearLayout.setBackgroundColor(0xf7f8fa);
        }
        tv_webName.setText(StringUtils.formatText(gridPeople.getWebName()));
        tv_type.setText(StringUtils.formatText(gridPeople.getType()));
        tv_url.setText(StringUtils.formatText(gridPeople.getUrl()));
    }

    @Override
    protected List transfromList(Response response) {
        List<WebInfo.RowsBean> childs = null;
        WebInfo result = (WebInfo) response.getData();
        // A null payload returns null rows and leaves the count text as it was. Otherwise the
        // total is shown before the rows are returned. A total of 12 reads 共有网站信息12条, with 12 in
        // red.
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
        // Reuses the people-list header but hides its search field and filter button, leaving only
        // the numHint count label. countView is assigned here, and updateCountText depends on it.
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
    }

    /**
     * Builds black, red and black spans around totalText. It writes to countView, so it expects
     * onFragmentViewCreated to have run first.
     */
    public void updateCountText() {
        SpanUtils spanUtil = new SpanUtils(context);
        CharSequence span = spanUtil.append("共有网站信息").setForegroundColor(Color.BLACK).append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create();
        countView.setText(span);
    }
}
