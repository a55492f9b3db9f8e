/*
 * Shows a searchable, filterable, paged list of places to be checked and returns the one the user
 * picks to the screen that started it. The base list class calls initRequestParams on each load,
 * and this class feeds it from the search box keyword and from the filter values that
 * SecretScreenObjectListFliterActivity returns under request code 1000, calling fresh() after each
 * change. A place can be picked in two ways: tapping the row's solution text returns it at once,
 * while tapping the row opens the place detail screen under request code 1003 and returns the
 * stored row only if that screen reports RESULT_OK. Either way the row goes back in the
 * "screenObjectBean" extra.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SecretScreenObject;
import com.elrerel.place.bean.response.Locale;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class SecretScreenObjectListActivity extends CustomListSearchActivity {

    /**
     * Search text, set only when the user submits the search box; it is sent as the keyword
     * parameter even while still null.
     */
    private String keyword;
    /**
     * Filter values taken from the filter screen's result; initRequestParams adds each one only
     * when it is non-empty, so a null or empty value widens the query instead of matching nothing.
     */
    private String departmentId;
    private List<String> safeTypes;
    private String visitSit;
    private EditText searchView;
    private Button filterButton;
    /**
     * Row tapped last; kept so it can be returned once the detail screen opened for it (request
     * 1003) finishes with RESULT_OK.
     */
    private SecretScreenObject.RowsBean selectedRow;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        // The base adapter hands items over as Object; each one is a SecretScreenObject.RowsBean
        // because transfromList returns the response's rows.
        bindRow(holder, (SecretScreenObject.RowsBean) data, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        findViewById(R.id.numHint).setVisibility(View.GONE);

        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecretScreenObjectListActivity.this, SecretScreenObjectListFliterActivity.class);
                // Request code 1000 is matched in onActivityResult to apply the chosen filters.
                startActivityForResult(intent, 1000);
            }
        });
        searchView = (EditText) findViewById(R.id.searchView);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, send and unspecified IME actions, and a hardware Enter key, all
                // count as a submit; any other action returns false so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // The keyboard is closed first, then the text is captured and fresh() reloads,
                    // so initRequestParams reads the new keyword.
                    keyword = searchView.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
        searchView.setHint("场所名称/注册/登记名称/场所详址");
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("keyword", keyword);
        // Paging values come from the base list class on every request and are sent as strings:
        // limit is the row count and offset the page value.
        params.put("limit", getmRow() + "");
        params.put("offset", getmPage() + "");
        if (!TextUtils.isEmpty(departmentId))
            params.put("departmentId", departmentId + "");
        if (!TextUtils.isEmpty(visitSit))
            params.put("visitSit", visitSit + "");
        // The safe types go in as a List rather than a String, and only when at least one was
        // chosen; the empty list the filter screen returns for no choice leaves the parameter out.
        if (safeTypes != null && safeTypes.size() > 0) {
            params.put("safeType", safeTypes);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/anfang/anfangCheck/anfangPlaceQuery", R.layout.item_secret_screent_object, SecretScreenObject.class);
    }

    protected void bindRow(ViewHolder holder, final SecretScreenObject.RowsBean row, int pos) {
        TextView placeNameTv = (TextView) holder.findView(R.id.tv_placeName);
        TextView solutionTv = (TextView) holder.findView(R.id.tv_screen_soultion);
        TextView gridTv = (TextView) holder.findView(R.id.tv_grid);
        TextView checkFlagTv = (TextView) holder.findView(R.id.tv_check_status);
        TextView peaceTypeTv = (TextView) holder.findView(R.id.tv_peace_type);
        placeNameTv.setText(row.getPlaceName());
        gridTv.setText(row.getDisplayName());
        // Any checkFlag other than 1, including 0 or an unknown value, shows the unchecked label.
        checkFlagTv.setText(row.getCheckFlag() == 1 ? "已检查" : "未检查");
        peaceTypeTv.setText(row.getSafeType());
        solutionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Tapping the solution text picks this row directly: it is returned under
                // "screenObjectBean" and the screen closes without visiting the detail page.
                data.putExtra("screenObjectBean", row);
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }


    @Override
    protected List transfromList(Response response) {
        // A response with no data yields null rather than an empty list.
        SecretScreenObject screenObject = (SecretScreenObject) response.getData();
        if (screenObject != null) {
            return screenObject.getRows();
        }
        return null;
    }

    @Override
    public View getCustomView2() {
        TextView addTv = new TextView(this);
        // The padding of 16 is in pixels, not dp.
        addTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addTv.setGravity(Gravity.CENTER);
        addTv.setBackground(getResources().getDrawable(R.drawable.shape_blue_stork));
        addTv.setText("新增场所");
        addTv.setTextColor(getResources().getColor(R.color.blue_click));
        addTv.setPadding(16, 16, 16, 16);
        addTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the add-place route with request code 222; onActivityResult has no branch
                // for 222, so coming back from it leaves the list and filters as they were.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/place/add").navigation(SecretScreenObjectListActivity.this, 222);
            }
        });
        return addTv;

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("待查场所选择");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The click listener is attached only when a list view exists after the base class's own
        // setup.
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final SecretScreenObject.RowsBean item = (SecretScreenObject.RowsBean) parent.getAdapter().getItem(position);
                    selectedRow = item;
                    // The detail screen gets a Locale.RowsBean holding only the name, id and
                    // placeTypeMax, plus the id, types and an isSecretScreen flag; request code
                    // 1003 ties its result back to selectedRow.
                    Locale.RowsBean rowsBean = new Locale.RowsBean();
                    rowsBean.setPlaceName(item.getPlaceName());
                    rowsBean.setId(item.getId());
                    rowsBean.setPlaceTypeMax(item.getPlaceTypeMax());
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/place/detail").withString("id", item.getId()).withString("type", item.getPlaceTypeMax()).withString("placeType", item.getPlaceType()).withSerializable("bean", rowsBean).withBoolean("isSecretScreen", true).navigation(SecretScreenObjectListActivity.this, 1003);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter result: a missing grid extra leaves departmentId null and an empty visitSit
        // leaves it empty, and initRequestParams then omits both; fresh() reloads with the new
        // values.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            departmentId = data.getStringExtra("grid");
            visitSit = data.getStringExtra("visitSit");
            safeTypes = (List<String>) data.getSerializableExtra("safeCheckType");
            fresh();
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("screenObjectBean", selectedRow);
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
