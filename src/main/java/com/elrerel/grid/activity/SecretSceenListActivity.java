/*
 * Shows a paged, refreshable list of check records, built on CustomListSearchActivity. The
 * activity supplies the query parameters, the row layout and the parsing of the SecretScreen
 * response. It runs in two modes, chosen by the optional "placeId" extra. Without a placeId, a
 * keyword search box and a filter screen narrow the list. With a placeId, both are hidden, the
 * list is limited to that place, and the title and row labels change. Keyword, date range and
 * placeId are kept in fields and read again by initRequestParams on every fresh() call. Tapping a
 * row opens its detail by id.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.SecretScreen;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class SecretSceenListActivity extends CustomListSearchActivity {
    /**
     * 关键词
     */
    private String keyword = "";
    /**
     * 时间左
     */
    private String dateFrom;
    /**
     * 时间右
     */
    private String dateTo;
    /**
     * 场所ID
     */
    private String placeId;

    @Override
    protected void initRequestParams(Map params) {
        params.put("keyword", keyword);
        params.put("limit", getmRow() + "");
        params.put("offset", getmPage() + "");
        params.put("status", "2");
        if (!TextUtils.isEmpty(dateFrom)) {
            params.put("dateFrom", dateFrom);
        }
        if (!TextUtils.isEmpty(dateTo)) {
            params.put("dateTo", dateTo);
        }
        if (!TextUtils.isEmpty(placeId)) {
            params.put("placeId", placeId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so placeId is already set if the base class invokes initHead
        // or the request and row hooks during its own creation.
        placeId = getIntent().getStringExtra("placeId");
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.numHint)).setVisibility(View.GONE);
        final EditText searchEdit = ((EditText) findViewById(R.id.searchView));
        searchEdit.setHint("检查对象");
        searchEdit.setTextSize(16);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts IME_ACTION_UNSPECIFIED (0), search, send, or a hardware Enter key event.
                // Different keyboards report the submit action differently.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索
                    InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    keyword = searchEdit.getText().toString();
                    // Hides the keyboard, stores the typed text, and reloads from the first
                    // request so initRequestParams picks up the new keyword. Returning true
                    // consumes the action.
                    fresh();
                    handled = true;
                }
                return handled;
            }
        });

        Button filterBtn = ((Button) findViewById(R.id.filterBtn));
        filterBtn.setText("筛选");
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecretSceenListActivity.this, SecretScreenListFliterActivity.class);
                // Request code 1002 is matched in onActivityResult to apply the chosen filters.
                startActivityForResult(intent, 1002);
            }
        });
        // A list scoped to a place has no search or filter controls. placeId therefore stays the
        // only filter in that mode.
        if (!TextUtils.isEmpty(placeId)) {
            filterBtn.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the base list entry to the row type that transfromList supplies for this
                // screen.
                SecretScreen.RowsBean rowsBean = (SecretScreen.RowsBean) getmList().get(position);
                Intent intent = new Intent(SecretSceenListActivity.this, SecretScreenDetailActivity.class);
                intent.putExtra("id", rowsBean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return super.getConfig("https://api.example:8443/zhzlApp/anfang/anfangCheck/anfangCheckQuery", R.layout.item_secret_screen, SecretScreen.class);
    }

    /**
     * Without a placeId, the second field shows the place name. With one, the place is already
     * known, so the labels are relabelled and the second field shows the checker's name.
     */
    protected void fillItemView(ViewHolder holder, SecretScreen.RowsBean item, int pos) {
        TextView number = (TextView) holder.findView(R.id.tv_number);
        TextView people = (TextView) holder.findView(R.id.tv_people);
        TextView checkData = (TextView) holder.findView(R.id.tv_check_data);
        TextView text1 = (TextView) holder.findView(R.id.tv_1);
        TextView text2 = (TextView) holder.findView(R.id.tv_2);
        if (TextUtils.isEmpty(placeId)) {
            number.setText(item.getNum());
            people.setText(item.getPlaceName());
            checkData.setText(item.getCheckDate());
        } else {
            text1.setText("暗访编号：");
            text2.setText("检查人员：");
            number.setText(item.getNum());
            people.setText(item.getCheckUserName());
            checkData.setText(item.getCheckDate());
        }
    }

    @Override
    protected List transfromList(Response c) {
        // A response with no data yields null instead of an empty list, and the base class handles
        // that case.
        SecretScreen screen = (SecretScreen) c.getData();
        if (screen == null) {
            return null;
        }
        return screen.getRows();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的检查");
        if (!TextUtils.isEmpty(placeId)) {
            getCenterTextView().setText("检查情况");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindItemData(ViewHolder holder, Object objectItem, int position) {
        fillItemView(holder, (SecretScreen.RowsBean) objectItem, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the filter screen changes state. The filter screen's "checkName"
        // replaces the typed keyword, and both dates are overwritten, possibly with null, before
        // reloading.
        switch (requestCode) {
            case 1002:
                if (RESULT_OK == resultCode) {
                    keyword = data.getStringExtra("checkName");
                    dateFrom = data.getStringExtra("dateFrom");
                    dateTo = data.getStringExtra("dateTo");
                    fresh();
                }
                break;
        }
    }
}
