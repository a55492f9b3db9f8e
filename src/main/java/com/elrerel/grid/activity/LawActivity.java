/*
 * Lists the legal actions recorded for one firm, page by page, with the firm id taken from the
 * launching intent's "id" extra. ListRefreshActivity supplies the refresh and paging flow and
 * calls back into this class: initRequestParams for fId, limit and offset, refreshViewConfig for
 * the endpoint, layout and response type, transfromList to pull the rows and the total out of a
 * Law response, and bindItemData for each row. The count hint is the only visible part of the list
 * header.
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
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Law;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 法律诉讼
 */

public class LawActivity extends ListRefreshActivity {

    private String firmId="";

    private TextView numHintView;
    private String totalCount="";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // Items are Law.RowsBean because transfromList returns the rows of a Law response.
        fillLawItem(holder,(Law.RowsBean)item,position);
    }

    @Override
    protected void initView() {
        // Set before the base initView so the id exists when base setup runs; null if the intent
        // has no "id" extra.
        firmId=getIntent().getStringExtra("id");
        super.initView();
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("fId",firmId);
        params.put("limit",""+getmRow());
        params.put("offset",""+super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Reuses the activity_keyperson layout; fillLawItem relabels its four captions for lawsuit
        // fields.
        return getConfig("https://api.example:8443/zhzlApp/firm/firmFxqkActionlawList", R.layout.activity_keyperson, Law.class);
    }


    protected void fillLawItem(ViewHolder holder, Law.RowsBean item, int position) {
        TextView text1 = holder.getView(R.id.text1);
        TextView text2 = holder.getView(R.id.text2);
        TextView text3 = holder.getView(R.id.text3);
        TextView text4 = holder.getView(R.id.text4);
        TextView tv1 = holder.getView(R.id.tv_1);
        TextView tv2 = holder.getView(R.id.tv_2);
        TextView tv3 = holder.getView(R.id.tv_3);
        TextView tv4 = holder.getView(R.id.tv_4);
        // Captions are rewritten on every bind, so each recycled row shows the lawsuit labels
        // beside the prosecutor, cause, filing date and accepting body.
        text1.setText("起诉人：");
        text2.setText("起诉理由：");
        text3.setText("起诉时间：");
        text4.setText("受理机构名称：");
        tv1.setText(StringUtils.toDisplayText((item.getProsecutor()))); //起诉人
        tv2.setText(StringUtils.toDisplayText(item.getCauseAction())); //起诉理由
        tv3.setText(StringUtils.toDisplayText(item.getProseDate())); //起诉时间
        tv4.setText(StringUtils.toDisplayText(item.getAcceptOrgname())); //受理机构名称
    }


    @Override
    protected List transfromList(Response response) {
        Law law=(Law)response.getData();
        if(law!=null){
            // E.g. a total of 3 makes the hint read 共有法律诉讼信息3条 with 3 in red; a null Law returns
            // null without touching the hint.
            totalCount=""+law.getTotal();
            updateTotalText();
            return law.getRows();
        }
        else
            return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("法律诉讼");
        getCenterTextView().setTextColor(Color.WHITE);
        this.setColor(getResources().getColor(R.color.background));


    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        View topView=getLayoutInflater().inflate(R.layout.item_peoplelist_header,null,false);
        getListView().addHeaderView(topView);
        EditText searchView=(EditText)topView.findViewById(R.id.searchView);
        Button filterBtn=(Button)topView.findViewById(R.id.filterBtn);
        numHintView=(TextView)topView.findViewById(R.id.numHint);
        searchView.setVisibility(View.GONE);
        // Search and filter are hidden; the header only reports the count.
        filterBtn.setVisibility(View.GONE);
    }

    /**
     * numHintView must have been assigned in onFragmentViewCreated before the first response
     * reaches this method.
     */
    public void updateTotalText() {
        numHintView.setText(new SpanUtils(context).append("共有法律诉讼信息").setForegroundColor(Color.BLACK).append(totalCount).setForegroundColor(Color.RED).append("条").setForegroundColor(Color.BLACK).create());
    }
}
