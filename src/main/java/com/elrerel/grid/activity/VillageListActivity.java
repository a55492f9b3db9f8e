/*
 * Shows a paged, searchable list of household visit check records on top of
 * CustomListSearchActivity. onCreate reads filter extras; each time the list loads,
 * initRequestParams turns them and the search keyword into request parameters. transfromList
 * unwraps the rows from the response, and bindItemData draws each one through bindVillageRow.
 * Tapping a row opens VillageDetailActivity with the record id. The scan button opens
 * CaptureActivity, and onActivityResult takes the "id" query parameter from the scanned text to
 * open HouseDetailInfoActivity.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.VillageCheck;
import com.zbar.lib.activity.CaptureActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageListActivity extends CustomListSearchActivity {
    /**
     * Entered search text. It is sent on every load and is empty until the user searches.
     */
    private String keyword = "";
    /**
     * onCreate may set these filters to null when an extra is absent. initRequestParams checks
     * them with TextUtils.isEmpty, so null or empty filters are simply left out of the request.
     */
    private String deptId = "";
    private String wmcxFlag="";
    private String userId = "";
    private String startDate = "";
    private String endDate = "";

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object item, int index) {
        bindVillageRow(viewHolder, (VillageCheck.RowsBean) item, index);
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("keyword", keyword);
        // Paging values come from the base class, so a refresh or next page only changes what
        // getmRow and getmPage return.
        params.put("limit", getmRow() + "");
        params.put("offset", getmPage() + "");
        if (!TextUtils.isEmpty(deptId)) {
            params.put("gId", deptId);
        }
        if (!TextUtils.isEmpty(wmcxFlag)) {
            params.put("wmcxFlag", wmcxFlag);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("checkUserId", userId);
        }
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        deptId = intent.getStringExtra("deptId");
        wmcxFlag = intent.getStringExtra("wmcxFlag");
        userId = intent.getStringExtra("userId");
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        initHead();
        initView();
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(VillageListActivity.this, VillageDetailActivity.class);
                // Rows hold VillageCheck.RowsBean, matching the type that transfromList returns.
                // Only the id is passed, and the detail screen works from it.
                VillageCheck.RowsBean content = (VillageCheck.RowsBean) getAdapter().getItem(i);
                intent.putExtra("id", content.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // The row layout and VillageCheck class given here match the casts in bindItemData and
        // transfromList.
        return getConfig("https://grid-service.example:8443/zhzlApp/check/listFamilyCheck", R.layout.item_village_search_people, VillageCheck.class);
    }

    /**
     * Fills four label and value pairs. text5 is looked up but left unchanged, and valueOrEmpty
     * keeps null fields from showing as text.
     */
    protected void bindVillageRow(ViewHolder holder, VillageCheck.RowsBean item, int i) {
        //标题
        TextView text_name01 = (TextView) holder.findView(R.id.text1);
        text_name01.setText("户主：");

        TextView text_name02 = (TextView) holder.findView(R.id.text2);
        text_name02.setText("工作类型：");

        TextView text_name03 = (TextView) holder.findView(R.id.text3);
        text_name03.setText("走访时间：");

        TextView text_name04 = (TextView) holder.findView(R.id.text4);
        text_name04.setText("走访人：");

        TextView text_name05 = (TextView) holder.findView(R.id.text5);

        //内容
        TextView tv_title01 = (TextView) holder.findView(R.id.tv_1);
        tv_title01.setText(StringUtils.valueOrEmpty(item.getFamilyName()));

        TextView tv_title02 = (TextView) holder.findView(R.id.tv_2);
        tv_title02.setText(StringUtils.valueOrEmpty(item.getTypeName()));

        TextView tv_title03 = (TextView) holder.findView(R.id.tv_3);
        tv_title03.setText(StringUtils.valueOrEmpty(item.getFinishTime()));

        TextView tv_title04 = (TextView) holder.findView(R.id.tv_4);
        tv_title04.setText(StringUtils.valueOrEmpty(item.getCreateUser()));
    }

    @Override
    protected List transfromList(Response response) {
        // With no data the method returns null instead of a list.
        VillageCheck village = (VillageCheck) response.getData();
        if (village != null) {
            return village.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        TextView centerText = getCenterTextView();

        centerText.setText("文明诚信记录");

        Button centerButton = getRightButton1();
        centerButton.setTextColor(Color.WHITE);
        centerButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_find_scan));

        ViewGroup.LayoutParams layoutParams = centerButton.getLayoutParams();
        // Converts 28 dp to pixels for the current screen. At a density of 2.0 that gives 56 px
        // for both width and height.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        layoutParams.height = dp;
        layoutParams.width = dp;
        centerButton.setLayoutParams(layoutParams);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VillageListActivity.this, CaptureActivity.class);
                // Request code 1002 is the one onActivityResult checks for a scan result.
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    protected void initView() {
        final EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint("姓名");
        searchView.setTextSize(16);

        TextView numHint = (TextView) findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);
        Button filterBtn = (Button) findViewById(R.id.filterBtn);
        filterBtn.setVisibility(View.GONE);


        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the search, send or null IME actions, or an Enter key event. Returning
                // true consumes the event, and other actions fall through to the default handling.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || ((keyEvent != null) && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()))) {// 搜索按钮
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    // The keyword is stored before fresh(), so the reload's initRequestParams
                    // picks it up.
                    keyword = searchView.getText().toString();

                    fresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code is ignored.
        if (requestCode == 1002 && Activity.RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if (TextUtils.isEmpty(result)) {
                ToastUtil2.show(context, "扫码失败，请确保二维码在扫码框内");
                return;
            }
            try {
                // Any exception from parsing, such as a pair without "=", is caught below and
                // shown as a scan failure.
                String id = parseQueryParams(result).get("id");

                if (!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(this, HouseDetailInfoActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else
                    ToastUtil2.show(context, "扫描失败，请确保二维码正确");

            } catch (Exception e) {
                ToastUtil2.show(context, "扫描失败，请确保二维码正确");
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the text after the first "?" or ";" into a map of key to value. For example
     * "page?id=7&t=2" becomes "page;id=7&t=2", its second segment "id=7&t=2" gives {id=7, t=2},
     * and text without either separator gives an empty map.
     */
    private HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        url = url.replace("?", ";");
        if (!url.contains(";")) {
            return params;
        }
        String[] split = url.split(";");
        if (split.length > 0) {
            String[] qs = split[1].split("&");
            for (String q : qs) {
                String[] s = q.split("=");
                params.put(s[0], s[1]);
            }
            return params;
        }
        return params;

    }

}
