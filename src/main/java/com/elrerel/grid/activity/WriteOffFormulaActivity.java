/*
 * Shows a paged list of cancellation-notice records for one organization id taken from the intent,
 * with fetching and paging left to the base list activity. initRequestParams sends that id with
 * the page size and page index. transfromList unpacks each response into rows and keeps the
 * server's total. fillRowView shows each row's business type and completion date. The header added
 * in onFragmentViewCreated holds the count label that updateCountText writes, so the header must
 * exist before the first response is unpacked.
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
import com.elrerel.grid.bean.response.WriteOffFormula;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 注销公示列表
 * 
 */
public class WriteOffFormulaActivity extends ListRefreshActivity {
    /**
     * Count label inside the list header; it stays null until onFragmentViewCreated inflates the
     * header.
     */
    private TextView numHint;
    /**
     * recordId comes from the intent's "id" extra; total is the server's record count kept as text
     * for the header label.
     */
    private String recordId = "", total = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object o, int position) {
        WriteOffFormula.RowsBean rowsBean = (WriteOffFormula.RowsBean) o;
        fillRowView(viewHolder, rowsBean, position);
    }

    @Override
    protected void initView() {
        // Read before the base initialization is called, so recordId is already set for anything
        // that runs from there.
        recordId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("oId", recordId);
        // Page size and page index both come from the base class and are sent as strings.
        requestParams.put("limit", "" + getmRow());
        requestParams.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://app.example:8443/zhzlApp/organization/zxgsList";
        int layoutResId = R.layout.activity_keyperson;
        Class clazz = WriteOffFormula.class;
        return getConfig(url, layoutResId, clazz);
    }

    protected void fillRowView(ViewHolder viewHolder, WriteOffFormula.RowsBean item, int position) {
        TextView typeTxt = (TextView) viewHolder.getView(R.id.text1);
        TextView dateTxt = (TextView) viewHolder.getView(R.id.text2);
        TextView typeValue = (TextView) viewHolder.getView(R.id.tv_1);
        TextView dateValue = (TextView) viewHolder.getView(R.id.tv_2);
        LinearLayout layout3 = (LinearLayout) viewHolder.getView(R.id.linear3);
        LinearLayout layout4 = (LinearLayout) viewHolder.getView(R.id.linear4);

        // The shared row layout has more label/value rows than this list needs, so the third and
        // fourth are hidden and the first two are relabelled.
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        typeTxt.setText("业务类型：");
        dateTxt.setText("办结日期：");
        typeValue.setText(StringUtils.formatText(item.getBusinessType()));
        dateValue.setText(StringUtils.formatText(item.getEndDate()));
    }

    @Override
    protected List transfromList(Response response) {
        WriteOffFormula list = (WriteOffFormula) response.getData();

        // A null payload returns null rows and leaves the header count unchanged.
        if (list != null) {
            total = "" + list.getTotal();
            // Needs numHint, so it relies on the header having been created before the first
            // response.
            updateCountText();
            return list.getRows();
        }

        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        View head = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);

        getListView().addHeaderView(head);

        EditText mSearchView = (EditText)head.findViewById(R.id.searchView);
        Button mSelectFilter = (Button)head.findViewById(R.id.filterBtn);
        numHint = (TextView)head.findViewById(R.id.numHint);

        // The shared header also has a search box and a filter button; hiding them leaves only the
        // count line.
        mSearchView.setVisibility(View.GONE);
        mSelectFilter.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("注销公示");
        getCenterTextView().setTextColor(Color.WHITE);
        setColor(getResources().getColor(R.color.background));
    }

    /**
     * 更新listHeader的信息
     */
    public void updateCountText() {
        // The total is coloured red between black lead-in and unit text.
        numHint.setText(new SpanUtils(context).append("共有注销公示信息").setForegroundColor(Color.BLACK).append(total)
                .setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
