/*
 * Shows a paged, pull-to-refresh list of department check settings for one place, whose id comes
 * from the launching intent's "id" extra. The base list activity drives the flow:
 * refreshViewConfig names the endpoint, row layout and response class, and initRequestParams
 * supplies the query. transfromList pulls the rows out of the parsed response, and bindItemData
 * hands each row to fillItem to fill six text views.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.DeptStting;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

@Route(path = "/app/tour_frequency")
public class ScreenFrequencyActivity extends ListRefreshActivity {

    private String placeId;


    @Override
    protected void bindItemData(ViewHolder holderView, Object bean, int pos) {
        fillItem(holderView, (DeptStting.RowsBean) bean, pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so any request set up during base-class creation already
        // sees the place id.
        placeId = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRequestParams(Map params) {
        // String concatenation turns a missing extra into the literal text "null" rather than
        // leaving the parameter out.
        params.put("id", "" + placeId);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://service.example:8443/zhzlApp/place/placeCommon/getPlaceDeptStting",
                R.layout.item_frequency_screen, DeptStting.class);
    }

    protected void fillItem(ViewHolder holderView, DeptStting.RowsBean item, int pos) {

        TextView typeText = (TextView) holderView.findView(R.id.tv_1);
        TextView nameText = (TextView) holderView.findView(R.id.tv_2);
        TextView timeText = (TextView) holderView.findView(R.id.tv_3);
        TextView handText = (TextView) holderView.findView(R.id.tv_4);
        TextView statusText = (TextView) holderView.findView(R.id.tv_5);
        TextView remarkText = (TextView) holderView.findView(R.id.tv_6);

        // Each row field goes to the view at the matching position, tv_1 to tv_6; the status view
        // shows getType and the remark view shows getFrequency.
        typeText.setText(item.getSafeCheckTypeName());
        nameText.setText(item.getWbjName());
        timeText.setText(item.getXqName());
        handText.setText(item.getZnzsName());
        statusText.setText(item.getType());
        remarkText.setText(item.getFrequency());


    }

    @Override
    protected List transfromList(Response response) {
        // The cast relies on the response being parsed into the DeptStting class given in
        // refreshViewConfig. With no data the method returns null, not an empty list.
        DeptStting deptStting = (DeptStting) response.getData();
        return deptStting != null ? deptStting.getRows() : null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("检查频率");
    }

    @Override
    protected void initView() {
        super.initView();
    }

}
