/*
 * Shows a paged, searchable list of household heads and hands the chosen one back to the caller.
 * The "flag" extra of the launching intent decides two things: the endpoint in refreshViewConfig
 * and the class named in the intent returned on tap. The base class then calls initRequestParams,
 * transfromList and bindItemData for each load. The search box wired in initView stores the
 * keyword and calls refresh, which reloads the list with it.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.HuZu;
import com.elrerel.grid.view.BaseListActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class HuzuActivity extends BaseListActivity<HuZu, HuZu.RowsBean> {
    private EditText searchView;
    private TextView numHintView;
    private Button filterButton;
    private String keyword = "";
    /**
     * Read from the launch intent in refreshViewConfig. The click handler compares against it, so
     * it relies on refreshViewConfig having run first.
     */
    private String flag = "";
    private String url = "";

    @Override
    protected void initRequestParams(Map params) {
        // The keyword is sent unchanged, as the empty string when no search has been made.
        params.put("keyword", keyword);
        // limit is the page size and offset the base class's page index, both sent as strings.
        params.put("limit", "" + getPageSize());
        params.put("offset", "" + super.getPageIndex());
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The extra may be absent. Null, and any value other than "data" or "get" (including
        // "flow"), selects the flow-family endpoint.
        flag = getIntent().getStringExtra("flag");
        // "data" and "get" select the same endpoint. They differ only in the class named when a
        // row is tapped.
        if(flag!=null && flag.equals("data")){
            url = "https://grid.example:8443/zhzlApp/person/familys";
        }else if(flag!=null && flag.equals("get")){
            url = "https://grid.example:8443/zhzlApp/person/familys";
        }else{
            url = "https://grid.example:8443/zhzlApp/person/flowFamilys";
        }
        // No method is set here, unlike other lists, so the base config's default applies.
        return getConfig(url, R.layout.fragment_grid_huzu, HuZu.class);
    }

    @Override
    protected void bindItemData(ViewHolder holder, HuZu.RowsBean item, int position) {
        HuZu.RowsBean entity = item;

        TextView name = (TextView) holder.findView(R.id.hz_name);
        TextView address = (TextView) holder.findView(R.id.hz_address);

        name.setText("户主姓名：" + entity.getName());
        address.setText("地址：" + StringUtils.safeText(entity.getRAddr()));
    }

    @Override
    protected List transfromList(Response<HuZu> response) {
        HuZu data = response.getData();
        // A null body yields a null list.
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("房主/户主姓名搜索");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        numHintView = (TextView) findViewById(R.id.numHint);
        // The count hint and filter button from the shared layout are not used on this screen.
        numHintView.setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setVisibility(View.GONE);
        searchView = (EditText) findViewById(R.id.searchView);
        // The search action key together with single-line input makes Enter trigger the editor
        // action instead of inserting a newline.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unspecified, search and send actions or an Enter key event start a search. Other
                // actions, including done, return false and are left to the system.
                if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                        && actionId != EditorInfo.IME_ACTION_SEARCH
                        && actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                keyword = searchView.getText().toString();
                refresh();
                return true;
            }
        });
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the adapter. No header is added here, so the position
                // maps straight to the item.
                HuZu.RowsBean entity = (HuZu.RowsBean)parent.getAdapter().getItem(position);
                // Every branch returns the row's name and id as the "name" and "value" extras with
                // RESULT_OK (-1) and finishes. Branches differ only in the component class set on
                // the intent. setResult does not launch it; the caller receives the intent.
                if("flow".equals(flag)){
                    Intent intent = new Intent(context, PeopleFlowActivity.class);
                    intent.putExtra("name", entity.getName());
                    intent.putExtra("value", entity.getId());
                    setResult(-1, intent);
                    finish();
                }else if("data".equals(flag)){
                    Intent intent = new Intent(context, DataOutDetailActivity.class);
                    intent.putExtra("name", entity.getName());
                    intent.putExtra("value", entity.getId());
                    setResult(-1, intent);
                    finish();
                }else if("get".equals(flag)){
                    Intent intent = new Intent(context, DataGetActivity.class);
                    intent.putExtra("name", entity.getName());
                    intent.putExtra("value", entity.getId());
                    setResult(-1, intent);
                    finish();
                }else{
                    Intent intent = new Intent(context, PeopleManageDetailActivity.class);
                    intent.putExtra("name", entity.getName());
                    intent.putExtra("value", entity.getId());
                    setResult(-1, intent);
                    finish();
                }
            }
        });
    }
}
