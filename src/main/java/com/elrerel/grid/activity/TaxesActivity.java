/*
 * Lists tax-arrears notices for one firm in a paged list, taking the firm id from the intent extra
 * "id". initRequestParams sends the id with the page size and page index. transfromList turns each
 * response into rows and updates a total shown in a header label. bindRowViews writes a fixed
 * label and a value into each of five rows of a shared item layout. onFragmentViewCreated must add
 * the header and assign countHint before the first response is unpacked, since updateCountText
 * writes into it.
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
import com.elrerel.grid.bean.response.Taxes;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class TaxesActivity extends ListRefreshActivity<Taxes, Taxes.RowsBean> {


    /**
     * Starts empty, but initView replaces it with the intent extra, which may be null.
     */
    private String firmId = "";
    private TextView countHint;
    private String totalText = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, Taxes.RowsBean item, int position) {
        bindRowViews(viewHolder,item,position);
    }

    @Override
    protected void initView() {
        firmId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId", firmId);
        // limit carries the page size from getmRow and offset carries the value of getmPage, both
        // as strings.
        params.put("limit", ""+getmRow());
        params.put("offset", ""+getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        String url = "https://gridapp.example:8443/zhzlApp/firm/firmFxqkQsggList";
        // Reuses a generic item layout of numbered label/value pairs; bindRowViews fills five of
        // them and hides the sixth and seventh.
        return getConfig(url,R.layout.activity_organization,Taxes.class);
    }

    protected void bindRowViews(ViewHolder viewHolder, Taxes.RowsBean info, int position)
    {
        TextView title1 = viewHolder.getView(R.id.text1);
        TextView title2 = viewHolder.getView(R.id.text2);
        TextView title3 = viewHolder.getView(R.id.text3);
        TextView title4 =  viewHolder.getView(R.id.text4);
        TextView title5 = (TextView)viewHolder.getView(R.id.text5);

        TextView content1 = viewHolder.getView(R.id.tv_1);
        TextView content2 = viewHolder.getView(R.id.tv_2);
        TextView content3 = viewHolder.getView(R.id.tv_3);
        TextView content4 = (TextView)viewHolder.getView(R.id.tv_4);
        TextView content5 = (TextView)viewHolder.getView(R.id.tv_5);

        LinearLayout layout6 = (LinearLayout) viewHolder.getView(R.id.linear6);
        LinearLayout layout7 = (LinearLayout) viewHolder.getView(R.id.linear7);
        // Rows six and seven of the shared layout have no field here, so they are hidden on every
        // bind.
        layout6.setVisibility(View.GONE);
        layout7.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout)viewHolder.getView(R.id.linear);
        // Even positions get white and odd positions get the other colour value, so backgrounds
        // alternate down the list.
        if(position%2==0)
        {
            layout.setBackgroundColor(Color.WHITE);
        }
        else
        {
            layout.setBackgroundColor(0xf7f8fa);
        }

        // Labels are set on every bind: arrears tax type, amount owed, levy item, tax period and
        // the tax office it belongs to.
        title1.setText("欠缴税种：");
        title2.setText("欠税余额：");
        title3.setText("征收品目：");
        title4.setText("税款所属期：");
        title5.setText("税款所属税务机关：");

        content1.setText(StringUtils.toDisplayText(info.getArrearTax()));
        // The amount gets a fixed "万元" (ten-thousand yuan) suffix; for example, a value of "3.5"
        // shows as "3.5万元".
        content2.setText(StringUtils.toDisplayText(info.getTaxSum())+"万元");
        content3.setText(StringUtils.toDisplayText(info.getLevyItem()));
        content4.setText(StringUtils.toDisplayText(info.getTaxFromDate()));
        content5.setText(StringUtils.toDisplayText(info.getTaxFromOffice()));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Taxes.RowsBean> transfromList(Response response) {
        Taxes baseBean = (Taxes) response.getData();
        // Null data yields null rows and keeps the last count.
        if(null!=baseBean)
        {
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
        getListView().addHeaderView(hView);
        EditText searchView= (EditText) hView.findViewById(R.id.searchView);
        Button filterBtn=(Button)hView.findViewById(R.id.filterBtn);
        countHint= (TextView) hView.findViewById(R.id.numHint);
        // Search and filter are hidden, so the header only shows the count.
        searchView.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        this.getCenterTextView().setText("欠税公告");
        this.getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateCountText() {
        // The count label reads "共有欠税信息", then the total, then "条", with the number in red.
        countHint.setText(new SpanUtils(context).append("共有欠税信息").setForegroundColor(Color.BLACK)
                .append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
