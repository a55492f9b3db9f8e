/*
 * Searches organizations by keyword in a paged list and returns the tapped row to the calling
 * activity. The search button copies the text field into keyword and calls fresh().
 * initRequestParams sends that keyword with limit and offset values from the base class, and
 * transfromList pulls the rows out of the SearchOrg response. fillItemView draws each row, and a
 * row tap returns it under the "org" extra with RESULT_OK.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SearchOrg;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class SearchOrgActivity extends CustomListSearchActivity {

    /**
     * Set only by the search button, so text typed but not submitted is never sent. It starts
     * empty, so any request before the first search carries an empty keyword.
     */
    private String keyword = "";

    @Override
    protected void bindItemData(ViewHolder helper, Object item, int position) {
        fillItemView(helper, (SearchOrg.RowsBean) item, position);
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("keyword", keyword);
        params.put("limit", "" + getmRow());
        // offset carries the base class's getmPage value as is; no row offset is computed here.
        params.put("offset", "" + super.getmPage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final EditText searchEdit = (EditText) findViewById(R.id.searchView);
        searchEdit.setHint("企业名称、统一信用代码、联系人");
        searchEdit.setTextSize(16);

        TextView numHint = (TextView) findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);

        Button filterBtn = (Button) findViewById(R.id.filterBtn);
        // The layout's filter button is relabelled and reused as the search trigger.
        filterBtn.setText("搜索");
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = searchEdit.getText().toString();
                fresh();
            }
        });
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getmList directly, so the list view must show exactly those
                // rows in that order.
                SearchOrg.RowsBean org = (SearchOrg.RowsBean) getmList().get(position);
                Intent intent = new Intent();
                // The row object itself is returned, so SearchOrg.RowsBean must be storable as an
                // Intent extra.
                intent.putExtra("org", org);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/event/orgPage", R.layout.item_seach, SearchOrg.class);
    }

    /**
     * Left empty because this screen sets up its views in onCreate, after the base class has built
     * the layout.
     */
    @Override
    protected void initView() {

    }

    /**
     * Fills a shared item layout whose view ids don't match these fields. The credit code goes in
     * the tv_place_type slot, the getLegalName contact in tv_grid and the phone in tv_address,
     * each under its own label.
     */
    protected void fillItemView(ViewHolder helper, SearchOrg.RowsBean item, int position) {
        TextView titleView = (TextView) helper.findView(R.id.tv_name);
        TextView keyTitleView = (TextView) helper.findView(R.id.text1);
        TextView keyView = (TextView) helper.findView(R.id.tv_place_type);
        TextView gridKeyView = (TextView) helper.findView(R.id.text2);
        TextView gridView = (TextView) helper.findView(R.id.tv_grid);
        TextView addressKeyView = (TextView) helper.findView(R.id.text3);
        TextView addressView = (TextView) helper.findView(R.id.tv_address);

        titleView.setText(item.getOrgName());
        keyTitleView.setText("统一社会信用代码：");
        keyView.setText(item.getUscc());
        gridKeyView.setText("联系人：");
        gridView.setText(item.getLegalName());
        addressKeyView.setText("联系方式：");
        addressView.setText(item.getPhone());
    }

    @Override
    protected List transfromList(Response response) {
        SearchOrg searchOrg = (SearchOrg) response.getData();
        // A response without data yields null instead of a list.
        if (searchOrg != null) {
            return searchOrg.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("查找企业");
    }
}
