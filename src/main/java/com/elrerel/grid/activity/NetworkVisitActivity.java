/*
 * Hosts the grid-visit list screen. The title bar offers an add button, and the search box
 * forwards its text to the NetworkVisitFragment found by tag. loadSummary fetches the day's
 * household and person counts into the count hint. onCreate must set the layout before initHead
 * and initView, since both look up views in it, and initView assigns numHintView, so it has to run
 * before a summary response arrives.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.NetworkVisitFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class NetworkVisitActivity extends BaseActivity {

    private TextView numHintView;
    /**
     * Looked up again from the fragment manager on every search; it is null when no fragment with
     * that tag is attached.
     */
    private NetworkVisitFragment visitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_visit);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("网格走访情况");
        getCenterTextView().setTextColor(Color.WHITE);

        Button rightBtn = getRightButton1();
        rightBtn.setText("新增");
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-visit screen, passing 0 to its launch helper.
                AddNetworkVisitActivity.launch(context, 0);
            }
        });
    }

    @Override
    protected void initView() {
        EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint("走访地址/户主姓名");
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts any of the usual IME actions or a hardware Enter key. The event is
                // checked for null because IME actions can arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the fragment gets the new keyword.
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    visitFragment = (NetworkVisitFragment) getSupportFragmentManager().findFragmentByTag("networkVisitFragment");
                    if (visitFragment != null) {
                        visitFragment.setKeyword(searchView.getText().toString());
                    }
                    // Returning true consumes the action; any other action returns false so
                    // default handling still runs.
                    return true;
                }
                return false;
            }
        });

        Button filterView = (Button) findViewById(R.id.filterBtn);
        // Filtering is not offered on this screen.
        filterView.setVisibility(View.GONE);

        numHintView = (TextView) findViewById(R.id.numHint);
    }

    /**
     * 汇总
     */
    public void loadSummary() {
        // The progress dialog opened here is closed on both the response path and the error path.
        showMyDialog();
        String mServiceUrl = "https://app-server.example:8443/zhzlApp/plague/household/summary";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // Posts an empty body with a JSON content type; no parameters are sent to the summary
        // endpoint.
        OkHttpUtils.postString()
                .mediaType(JSON)
                .content("")
                .url(mServiceUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseSummary(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    public void parseSummary(String response, int id) {
                        // Closed first, so the dialog goes away whether or not the response is
                        // usable.
                        closeMyDialog();
                        // A plain text check for the success flag gates parsing; any other
                        // response leaves the hint unchanged.
                        if (response.contains("\"success\":1")) {
                            try {
                                JSONObject infoJson = new JSONObject(response);
                                JSONObject dataJson = infoJson.optJSONObject("data");
                                // optString yields an empty string for a missing key, and
                                // orDefault supplies "0" as the fallback. For example,
                                // householdCount "5" and personCount "12" produce a hint of 5
                                // households and 12 people.
                                String householdCount = dataJson.optString("householdCount");
                                String personCount = dataJson.optString("personCount");
                                numHintView.setText("今日共走访"
                                        + StringUtils.orDefault(householdCount, "0") + "户，"
                                        + StringUtils.orDefault(personCount, "0") + "人");
                            } catch (Exception e) {
                                // A missing data object or malformed JSON ends up here; only the
                                // stack trace is printed and the hint is left as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
