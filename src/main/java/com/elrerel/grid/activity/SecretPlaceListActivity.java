/*
 * Lists places for the security check through the paged, searchable list of
 * CustomListSearchActivity, supplying its request parameters, row layout and response unpacking.
 * The intent extras visitSit, issuePlaceQuery and departmentId are read before super.onCreate and
 * are sent with every request. The search keyword and the place types returned by
 * SecretPlaceListFliterActivity under request code 1002 are added to the request as well, and each
 * change calls fresh() to reload. Each row shows name, department, check status and date, and its
 * check button opens SecretSceenListActivity with the place id.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SecretPlace;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class SecretPlaceListActivity extends CustomListSearchActivity {

    private String keyword;
    private Button filterButton;
    private EditText searchView;
    private String visitSite;
    private String issuePlaceQuery;
    private String departmentId;
    private List<String> placeTypes;

    @Override
    protected void bindItemData(ViewHolder holder, Object entity, int position) {
        fillItem(holder, (SecretPlace.RowsBean)entity, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the values are already set when the base class's creation
        // code runs.
        visitSite = getIntent().getStringExtra("visitSit");
        issuePlaceQuery = getIntent().getStringExtra("issuePlaceQuery");
        departmentId = getIntent().getStringExtra("departmentId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        findViewById(R.id.numHint).setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecretPlaceListActivity.this,SecretPlaceListFliterActivity.class);
                // The filter screen shows the department name and hazard flag from this activity's
                // own intent, not from the current filter state.
                intent.putExtra("departmentName",getIntent().getStringExtra("departmentName"));
                intent.putExtra("issuePlaceQuery",getIntent().getStringExtra("issuePlaceQuery"));
                startActivityForResult(intent,1002);
            }
        });

        searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint(R.string.search_site);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the Enter key only counts when a key event is
                // present; the three action ids count on their own.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // The raw text becomes the keyword, so an empty box searches with an empty
                    // keyword.
                    keyword = searchView.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
        // Runs after the earlier setHint, so this text replaces the resource hint.
        searchView.setHint("请输入场所名称");
    }

    @Override
    protected void initRequestParams(Map parmasMap) {
        // keyword is null until the first search, so the map holds null for it until then.
        parmasMap.put("keyword", keyword);
        parmasMap.put("limit",getmRow()+"");
        // The base class's page value goes out as offset and its row count as limit.
        parmasMap.put("offset", getmPage()+"");
        // Place types are only sent when the filter returned at least one; the string extras are
        // only sent when non-empty.
        if (placeTypes != null && placeTypes.size()>0){
            parmasMap.put("placeTypeMax", placeTypes);
        }
        if (!TextUtils.isEmpty(visitSite)) {
            parmasMap.put("visitSit", visitSite);
        }

        if (!TextUtils.isEmpty(issuePlaceQuery)) {
            parmasMap.put("issuePlaceQuery", issuePlaceQuery);
        }

        if (!TextUtils.isEmpty(departmentId)) {
            parmasMap.put("departmentId", departmentId);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://api.example:8443/zhzlApp/anfang/anfangCheck/anfangPlaceQuery", R.layout.item_secret_place, SecretPlace.class);
    }

    protected void fillItem(ViewHolder holder, final SecretPlace.RowsBean item, int position) {
        TextView placeNameView = (TextView) holder.findView(R.id.tv_place_name);
        final TextView departmentNameView = (TextView) holder.findView(R.id.tv_department);
        TextView statusView = (TextView) holder.findView(R.id.tv_check_status);
        TextView dataView= (TextView) holder.findView(R.id.tv_time);
        final TextView checkView = (TextView) holder.findView(R.id.tv_check);
        placeNameView.setText(item.getPlaceName());
        departmentNameView.setText(item.getDisplayName());
        // Only checkFlag "1" shows the checked label; any other value, including null, shows the
        // unchecked label.
        statusView.setText(TextUtils.equals(item.getCheckFlag(),"1")?"已检查":"未检查");
        dataView.setText(item.getCheckDate());
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecretPlaceListActivity.this,SecretSceenListActivity.class);
                intent.putExtra("placeId",item.getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected List transfromList(Response response) {
        SecretPlace fanganPlace = (SecretPlace) response.getData();
        // A response without data yields null rows to the base list.
        if (fanganPlace!=null){
            return fanganPlace.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("场所列表");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen replaces placeTypes and reloads;
        // cancelling keeps the previous filter.
        if (requestCode == 1002 && resultCode == RESULT_OK){
            placeTypes = (List<String>) data.getSerializableExtra("placeTypeMax");
            fresh();
        }

    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView();
    }
}
