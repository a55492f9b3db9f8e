/*
 * Shows a paged list of tax rating records for one firm, whose id comes from the launching intent
 * under "id". initView stores that id and initRequestParams sends it with the page size.
 * transfromList unpacks each response into rows and refreshes a total count shown in a header that
 * onFragmentViewCreated adds. bindItemData hands each row to bindRowViews, which fills five text
 * fields and alternates the row background by position. The header must exist before the first
 * response is unpacked, because the count label lives in it.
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
import com.elrerel.grid.bean.response.TaxLevel;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class TaxLevelActivity extends ListRefreshActivity<TaxLevel, TaxLevel.RowsBean> {


    /**
     * Firm id from the intent extra "id"; it is null if the extra is absent and is sent as the
     * "fId" parameter as it is.
     */
    private String firmId;
    private TextView countHint;
    /**
     * Total from the last response, held as text; it starts empty so the label shows no number
     * before data arrives.
     */
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, TaxLevel.RowsBean item, int position) {
        bindRowViews(viewHolder,item,position);
    }

    @Override
    protected void initView() {
        // Read before super.initView() so the id is already set for whatever the base setup does.
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // Only the firm id and the page size are sent; this request carries no offset parameter.
        params.put("limit", ""+getmRow());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://gridapp.example:8443/zhzlApp/firm/firmJyqkSwpjList";
        return getConfig(url,R.layout.item_tax_level,TaxLevel.class);
    }

    protected void bindRowViews(ViewHolder viewHolder, TaxLevel.RowsBean info, int position)
    {
        View view = viewHolder.getItemView();
        TextView title1 = (TextView)view.findViewById(R.id.tv_year);
        TextView title2 = (TextView)view.findViewById(R.id.tv_taxesRate);
        TextView title3 = (TextView)view.findViewById(R.id.tv_taxpayerId);
        TextView title4 = (TextView)view.findViewById(R.id.tv_evaluateOffice);
        TextView title5 = (TextView)view.findViewById(R.id.tv_pubDate);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.linear);

        // Even positions (0, 2, ...) get white and odd positions get the other colour value, so
        // row backgrounds alternate.
        if(position%2==0)
        {
            layout.setBackgroundColor(Color.WHITE);
        }
        else
        {
            layout.setBackgroundColor(0xf7f8fa);
        }

        // Each field passes through StringUtils.toDisplayText before it is shown.
        title1.setText(StringUtils.toDisplayText(info.getYear()));
        title2.setText(StringUtils.toDisplayText(info.getTaxesRate()));
        title3.setText(StringUtils.toDisplayText(info.getTaxpayerId()));
        title4.setText(StringUtils.toDisplayText(info.getEvaluateOffice()));
        title5.setText(StringUtils.toDisplayText(info.getPubDate()));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<TaxLevel.RowsBean> transfromList(Response response) {
        TaxLevel baseBean = (TaxLevel) response.getData();
        // A response without data returns null and leaves the previous count text unchanged.
        if(null!=baseBean)
        {
            // For example, a total of 12 becomes "12", which is shown in red between the black
            // prefix and suffix.
            totalText="" + baseBean.getTotal();
            updateCountText();
            return baseBean.getRows();
        }

        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        //隐藏搜索框
        View hView = getLayoutInflater().inflate(R.layout.item_peoplelist_header,null,false);
        // The header holds a search box, a filter button and a count label; only the count label
        // is used here.
        getListView().addHeaderView(hView);
        EditText searchView= (EditText) hView.findViewById(R.id.searchView);
        Button filterBtn=(Button)hView.findViewById(R.id.filterBtn);
        countHint= (TextView) hView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        // Screen title: tax level.
        this.getCenterTextView().setText("税务等级");
    }

    /**
     * Builds a span of "共有信息", then the total, then "条", with only the number in red; countHint
     * must already be assigned in onFragmentViewCreated.
     */
    public void updateCountText() {
        countHint.setText(new SpanUtils(context).append("共有信息").setForegroundColor(Color.BLACK)
                .append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
