/*
 * Loads a list of places from a statistics endpoint and shows each as a text row. The intent
 * extras visitSit and issuePlaceQuery are forwarded as JSON filters only when present, and
 * issuePlaceQuery "1" also picks the title. The response handler accepts data either as an array
 * or as an object holding a rows array, refills the shared list and notifies the adapter. Failures
 * put a message in the empty view, which the ListView shows while the list is empty.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 联村统计的场所清单：visitSit=2 为本月未排查场所，issuePlaceQuery=1 为有问题场所
 * （village/statistic/unScreenPlace，按这两个条件过滤）。
 */
public class LctjUnScreenPlaceActivity extends BaseActivity {
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lctj_un_screen_place);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // Any other value, including a missing extra, gives the unscreened-places title.
        boolean issue = TextUtils.equals(getIntent().getStringExtra("issuePlaceQuery"), "1");
        getCenterTextView().setText(issue ? "问题场所" : "未排查场所");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        ListView list = (ListView) findViewById(R.id.placeList);
        emptyView = (TextView) findViewById(R.id.placeEmpty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // Shown automatically while rows is empty, which is how the failure texts become visible.
        list.setEmptyView(emptyView);
        load();
    }

    private void load() {
        JSONObject params = new JSONObject();
        try {
            String visitSit = getIntent().getStringExtra("visitSit");
            String issue = getIntent().getStringExtra("issuePlaceQuery");
            // Null extras are left out of the body rather than sent as JSON null.
            if (visitSit != null) params.put("visitSit", visitSit);
            if (issue != null) params.put("issuePlaceQuery", issue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed in both the response and the error callback.
        showMyDialog();
        OkHttpUtils.postString()
                .url("https://app.example:8443/zhzlApp/village/statistic/unScreenPlace")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        closeMyDialog();
                        try {
                            JSONObject jo = new JSONObject(response);
                            // optString turns a numeric 1 into "1", so both a string and a number
                            // count as success.
                            if (!TextUtils.equals(jo.optString("success"), "1")) {
                                // Uses the server's errMsg if present; the rows are left as they
                                // were.
                                emptyView.setText(jo.optString("errMsg", "加载失败"));
                                return;
                            }
                            Object data = jo.opt("data");
                            // Accepts {"data":[...]} or {"data":{"rows":[...]}}; any other shape
                            // gives null and an empty list.
                            JSONArray array = data instanceof JSONArray ? (JSONArray) data
                                    : data instanceof JSONObject ? ((JSONObject) data).optJSONArray("rows") : null;
                            rows.clear();
                            // A null array makes the loop run zero times, so the list ends up
                            // cleared.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject row = array.optJSONObject(i);
                                if (row == null) continue;
                                String address = row.optString("address");
                                // E.g. name "A" with address "B" gives "A\nB" on two lines;
                                // without an address just "A".
                                rows.add(row.optString("name") + (TextUtils.isEmpty(address) ? "" : "\n" + address));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Malformed JSON is reported in the empty view.
                            emptyView.setText("加载失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        closeMyDialog();
                        emptyView.setText("网络异常");
                    }
                });
    }
}
