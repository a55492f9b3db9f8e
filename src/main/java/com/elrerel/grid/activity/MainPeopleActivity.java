/*
 * Shows the key personnel of one organization as a paged list built on ListRefreshActivity.
 * initView reads the organization id, initRequestParams sends it with the paging values, and
 * transfromList unpacks each response into rows while storing the total count. bindItemData fills
 * each row with four label and value pairs, and a header added in onFragmentViewCreated shows the
 * total through updateTotalHint.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment.ListConfig;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MainPeople;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 描述：主要人员
 */

public class MainPeopleActivity extends ListRefreshActivity {
    /**
     * Sent as "oId" in every request; it stays empty until initView reads the "id" extra.
     */
    private  String orgId = "";
    private TextView numHintView;
    /**
     * The total from the latest response, kept as text for the header hint.
     */
    private String totalCount = "";

    @Override
    protected void bindItemData(ViewHolder vh, Object obj, int pos) {
        // Rows come from MainPeople.getRows, so each item is cast to RowsBean.
        MainPeople.RowsBean rb = (MainPeople.RowsBean) obj;
        bindPersonItem(vh, rb, pos);
    }

    @Override
    protected void initView() {
        // Reading the extra before super.initView means orgId is already set when the base setup
        // runs.
        orgId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("oId", orgId);
        // Page size comes from getmRow and the offset from getmPage, both sent as strings.
        map.put("limit", getmRow() + "");
        map.put("offset", super.getmPage() + "");
    }

    @Override
    protected ListConfig refreshViewConfig() {
        // Passes the endpoint, the item layout and the class the response is parsed into.
        ListConfig listConfig = getConfig("https://grid.example:8443/zhzlApp/organization/keyPersonList",
                R.layout.activity_keyperson, MainPeople.class);
        return listConfig;
    }

    protected void bindPersonItem(ViewHolder vh, MainPeople.RowsBean personUser, int pos) {
        TextView keyText1 = (TextView) vh.findView(R.id.text1);
        TextView keyText2 = (TextView) vh.findView(R.id.text2);
        TextView keyText3 = (TextView) vh.findView(R.id.text3);
        TextView keyText4 = (TextView) vh.findView(R.id.text4);

        TextView valueText1 = (TextView) vh.findView(R.id.tv_1);
        TextView valueText2 = (TextView) vh.findView(R.id.tv_2);
        TextView valueText3 = (TextView) vh.findView(R.id.tv_3);
        TextView valueText4 = (TextView) vh.findView(R.id.tv_4);

        keyText1.setText("姓名：");
        keyText2.setText("职务：");
        keyText3.setText("证件类型：");
        keyText4.setText("证件号码：");

        valueText1.setText(StringUtils.toDisplayText(personUser.getName()));
        valueText2.setText(StringUtils.toDisplayText(personUser.getPosition()));
        valueText3.setText(StringUtils.toDisplayText(personUser.getCardType()));
        valueText4.setText(StringUtils.toDisplayText(personUser.getCardNum()));
    }

    @Override
    protected List transfromList(Response response) {
        MainPeople mainPeoples = (MainPeople) response.getData();
        // Stays null when the response carries no data, and null is returned as is.
        List dataList = null;
        if (mainPeoples != null) {
            // For example, a total of 12 becomes "12", and the hint reads 共有主要人员12人.
            totalCount = "" + mainPeoples.getTotal();
            updateTotalHint();
            dataList = mainPeoples.getRows();
        }

        return dataList;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // Inflated without a parent and then added to the list as its header.
        View headView = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headView);

        EditText searchView = (EditText) headView.findViewById(R.id.searchView);
        Button filterBtn = (Button) headView.findViewById(R.id.filterBtn);
        numHintView = (TextView) headView.findViewById(R.id.numHint);

        // Only the count hint stays visible in the header.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("主要人员");
        getCenterTextView().setTextColor(Color.WHITE);
        setColor(getResources().getColor(com.elrerel.grid.R.color.background));
    }

    public void updateTotalHint() {
        // Builds the text from three spans in black, red and black, and needs numHintView to have
        // been set in onFragmentViewCreated.
        SpanUtils spanUtils = new SpanUtils(context);
        spanUtils.append("共有主要人员").setForegroundColor(Color.BLACK);
        spanUtils.append(totalCount).setForegroundColor(Color.RED);
        spanUtils.append("人").setForegroundColor(Color.BLACK);
        numHintView.setText(spanUtils.create());
    }
}
