/*
 * Shows a paged list of equity-change records for one firm on top of ListRefreshActivity. The firm
 * id comes from the launching intent and is sent with limit and offset on each request.
 * transfromList unwraps each response, saves the total for the header hint and returns the rows,
 * which the base binds through bindItemData into fillItemViews. onFragmentViewCreated adds the
 * header holding countHint, and updateCountHint writes to that view, so the header must exist
 * before the first response arrives.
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
import com.elrerel.grid.bean.response.EquityChange;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class EquityChangeActivity extends ListRefreshActivity{
    private  String firmId="";
    private TextView countHint;
    private  String totalText="";


    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        fillItemViews(holder, (EquityChange.RowsBean)data, position);
    }

    @Override
    protected void initView() {
        // This is set before super.initView, so firmId already holds the intent value during the
        // base's own setup; if the extra is missing, getStringExtra returns null and replaces the
        // empty default.
        firmId=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map param) {
        param.put("fId",firmId);
        // Both paging values go out as strings built by concatenation, using the base's row count
        // and current page value.
        param.put("limit",""+getmRow());
        param.put("offset",""+super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The config pairs the endpoint with the item layout and with EquityChange as the response
        // type, which is the type transfromList casts the data to.
        return getConfig("https://grid-app.example:8443/zhzlApp/firm/firmJyqkGqbgxxList", R.layout.activity_organization, EquityChange.class);
    }

    protected void fillItemViews(ViewHolder holder, EquityChange.RowsBean item, int position) {
        TextView title=holder.getView(R.id.text1);
        TextView title2=holder.getView(R.id.text2);
        TextView title3=holder.getView(R.id.text3);
        TextView title4=holder.getView(R.id.text4);
        TextView title5=holder.getView(R.id.text5);
        TextView title6=holder.getView(R.id.text6);
        TextView title7=holder.getView(R.id.text7);

        TextView content1=holder.getView(R.id.tv_1);
        TextView content2=holder.getView(R.id.tv_2);
        TextView content3=holder.getView(R.id.tv_3);
        TextView content4=holder.getView(R.id.tv_4);
        TextView content5=holder.getView(R.id.tv_5);
        TextView content6=holder.getView(R.id.tv_6);
        TextView content7=holder.getView(R.id.tv_7);
        LinearLayout linear=holder.getView(R.id.linear);
        // alternate row background
        if(position%2==0){
            linear.setBackgroundColor(Color.WHITE);
        }
        else {
            // For example, positions 0, 2 and 4 get white and positions 1 and 3 get this tint.
            linear.setBackgroundColor(0xfff7f8fa);
        }


        LinearLayout linear5=holder.getView(R.id.linear5);
        LinearLayout linear6=holder.getView(R.id.linear6);
        LinearLayout linear7=holder.getView(R.id.linear7);

        // The item layout has seven label/value rows, but only four are filled here, so rows five
        // to seven are hidden.
        linear5.setVisibility(View.GONE);
        linear6.setVisibility(View.GONE);
        linear7.setVisibility(View.GONE);

        // These four labels line up with the four values set just below.
        title.setText("股东：");
        title2.setText("股东变更日期：");
        title3.setText("变更前股权比例：");
        title4.setText("变更后股权比例：");
        content1.setText(StringUtils.toDisplayText(item.getStockholder()));
        content2.setText(StringUtils.toDisplayText(item.getStockChangeDate()));
        content3.setText(StringUtils.toDisplayText(item.getBefChangeEqratio()));
        content4.setText(StringUtils.toDisplayText(item.getAftChangeEqratio()));


    }


    @Override
    protected List transfromList(Response response) {
        EquityChange result = ((EquityChange) response.getData());
        if (null != result) {
            // The total is kept as text so updateCountHint can append it to the hint.
            totalText=result.getTotal()+"";
            updateCountHint();
            return result.getRows();
        }
        // With no result the hint is left alone, so it keeps the previous total.
        return null;
    }


    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The header is shared with other lists; only its count hint is used here, so the search
        // box and filter button are hidden.
        View header = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);
        EditText searchView = (EditText) header.findViewById(R.id.searchView);
        Button filterBt = (Button) header.findViewById(R.id.filterBtn);
        countHint = (TextView) header.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        filterBt.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("股权变更");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * Builds one span from a black label, the total in red and a black unit suffix. With a total
     * of 12, the 12 is the only red part.
     */
    public void updateCountHint() {
        SpanUtils spanUtils = new SpanUtils(context);
        countHint.setText(spanUtils.append("共有股权变更信息").setForegroundColor(Color.BLACK)
                .append(totalText).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }


}
