/*
 * Shows a paged list of business-abnormality records for the entity whose id arrives in the
 * launching Intent's "id" extra. initView stores that id, and initRequestParams sends it with the
 * page size and offset on each load. transfromList unpacks each response, records the total and
 * refreshes the header count before handing the rows to the list. fillRow draws every row as six
 * label/value pairs. onFragmentViewCreated adds a header whose search box and filter button are
 * hidden, leaving only the count line.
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
import com.elrerel.grid.bean.response.Abnormal;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 详细信息-经营异常名录
 */
public class AbnormalActivity extends ListRefreshActivity {

    /**
     * Entity id from the "id" extra, sent as the "fId" request parameter.
     */
    private String parentId = "";
    /**
     * Record total as text, replaced by each non-null response and displayed by updateTotal.
     */
    private String total = "";
    /**
     * Count line inside the list header. It is assigned in onFragmentViewCreated, so updateTotal
     * depends on that having run first.
     */
    private TextView countView;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // The base class passes rows as Object; they are the RowsBean items that transfromList
        // returned.
        fillRow(holder, (Abnormal.RowsBean) item,position);
    }


    @Override
    protected void initView() {
        // Read before super.initView so parentId is already set for whatever the base
        // initialization does next.
        parentId = getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("fId", parentId);
        map.put("limit", getmRow() + "");
        // Paging uses the base class's row count as limit and its page value as offset, both sent
        // as strings.
        map.put("offset", super.getmPage() + "");
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Responses from this endpoint are parsed as Abnormal, and every row is inflated from the
        // given layout.
        return getConfig("https://grid-service.example:8443/zhzlApp/firm/firmFxqkJyycList", R.layout.activity_organization, Abnormal.class);
    }

    protected void fillRow(ViewHolder holder, Abnormal.RowsBean item,int position) {

        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView text4 = (TextView) holder.findView(R.id.text4);
        TextView text5 = (TextView) holder.findView(R.id.text5);
        TextView text6 = (TextView) holder.findView(R.id.text6);

        TextView tv1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv2 = (TextView) holder.findView(R.id.tv_2);
        TextView tv3 = (TextView) holder.findView(R.id.tv_3);
        TextView tv4 = (TextView) holder.findView(R.id.tv_4);
        TextView tv5 = (TextView) holder.findView(R.id.tv_5);
        TextView tv6 = (TextView) holder.findView(R.id.tv_6);
        LinearLayout linearLayout7 = (LinearLayout) holder.findView(R.id.linear7);
        // The item layout has a seventh pair that this list does not use, so it is hidden on each
        // bind.
        linearLayout7.setVisibility(View.GONE);
        LinearLayout linear = (LinearLayout) holder.findView(R.id.linear);
        // Backgrounds alternate by position: rows 0, 2 and 4 get white, and rows 1 and 3 get the
        // second color.
        if(position%2==0){
            linear.setBackgroundColor(Color.WHITE);
        }else {
            linear.setBackgroundColor(0xf7f8fa);
        }

        // Labels are fixed and set on every bind; only the values below depend on the item.
        text1.setText("列入日期：");
        text2.setText("列入企业经营异常原因：");
        text3.setText("作出决定机关（列入）：");
        text4.setText("移出经营异常名录原因：");
        text5.setText("移出日期：");
        text6.setText("作出决定机关（移出）：");

        // Each value is passed through StringUtils.toDisplayText before it is shown.
        tv1.setText(StringUtils.toDisplayText(item.getEnrolDate()));
        tv2.setText(StringUtils.toDisplayText(item.getEnrolCause()));
        tv3.setText(StringUtils.toDisplayText(item.getEnrolOffice()));
        tv4.setText(StringUtils.toDisplayText(item.getRemoveCause()));
        tv5.setText(StringUtils.toDisplayText(item.getRemoveDate()));
        tv6.setText(StringUtils.toDisplayText(item.getRemoveOffice()));
    }

    @Override
    protected List transfromList(Response o) {
        // The payload is cast to Abnormal, which matches the class given in refreshViewConfig.
        Abnormal abnormal = (Abnormal) o.getData();
        if (abnormal != null) {
            // The total is turned into text and pushed to the header at once; for example, 12
            // becomes "12".
            total = "" + abnormal.getTotal();
            updateTotal();
            return abnormal.getRows();
        }
        // With no payload, null is returned and the previous total and header text stay as they
        // were.
        return null;
    }



    @Override
    protected void onFragmentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // rows.
        View header = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);
        EditText edittext = (EditText) header.findViewById(R.id.searchView);
        Button filterBtn = (Button) header.findViewById(R.id.filterBtn);
        countView = (TextView) header.findViewById(R.id.numHint);
        edittext.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("经营异常");
        getCenterTextView().setTextColor(Color.WHITE);
    }


    public void updateTotal() {
        // Builds a span with the total in red between black text, for example "共有经营异常信息" + "12" +
        // "条".
        CharSequence charSequence = new SpanUtils(context).append("共有经营异常信息").setForegroundColor(Color.BLACK)
                .append(total).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create();
        countView.setText(charSequence);
    }


}
