/*
 * Hosts a visit-record search screen whose results live in a fragment found by the tag
 * "walkFragment", and forwards user input to it. Typing a name and pressing the keyboard's send,
 * done or enter key passes that text as the fragment's keyword. Clearing the field hides the count
 * and resets the keyword to empty. The search button opens PeopleSearchActivity for a result, and
 * the eight filter values it returns are handed to the fragment. The fragment reports back through
 * setSearchCount, which shows the total in red.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.WalkFragment;
import com.elrerel.grid.util.ClearEditText;

@Route(path = "/app/tour_walksearch")
public class WalkSearchActivity extends BaseActivity {
    private ClearEditText searchEditText;
    private WalkFragment walkFragment;
    private Button searchButton;
    /**
     * Starts hidden. It is shown by setSearchCount and hidden again when the search text is
     * cleared.
     */
    private TextView countTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_search);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("走访查询");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        searchEditText = (ClearEditText) findViewById(R.id.mClearEditText);
        searchButton = (Button) findViewById(R.id.ad_search);
        // The button opens the filter screen rather than running the text search. Request code 111
        // ties the reply to the check in onActivityResult.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PeopleSearchActivity.class);
                startActivityForResult(intent,111);
            }
        });
        countTextView = (TextView) findViewById(R.id.search_count);
        searchEditText.setHint("请输入姓名搜索");
        // The send action, its "搜索" label and the enter-key check below together let the keyboard
        // key start a search even though the field allows up to five lines.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEND);
        searchEditText.setSingleLine(false);
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setMaxLines(5);
        searchEditText.setHorizontallyScrolling(false);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This matches the send or done action, or a hardware enter key-down. When event
                // is null, only the actionId tests can match. Returning true consumes the key, so
                // enter adds no newline.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); //强制隐藏键盘
                    // Empty text only shows a hint toast. The fragment is left untouched, so the
                    // previous results remain.
                    if (searchEditText.getText().toString().isEmpty()) {
                        com.github.library.util.ToastUtil2.show(context,"请输入关键词搜索");
                    } else {
                        // The fragment is looked up again on each search instead of being cached,
                        // so whatever fragment currently carries the tag receives the keyword.
                        walkFragment = (WalkFragment) getSupportFragmentManager().findFragmentByTag("walkFragment");
                        walkFragment.setKeyword(searchEditText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs only when the field becomes empty, for example through its clear
                // control. The fragment then gets an empty keyword, and the count label is hidden
                // until the next setSearchCount.
                if (s.toString().isEmpty()) {
                    countTextView.setVisibility(View.GONE);
                    walkFragment = (WalkFragment) getSupportFragmentManager().findFragmentByTag("walkFragment");
                    walkFragment.setKeyword(searchEditText.getText().toString());
                }
            }
        });
    }
    /**
     * totalCount is inserted into HTML markup as given. For example, "12" renders as 共搜索数据
     * followed by "12条" in the red font colour.
     */
    public void setSearchCount(String totalCount) {
        String tempText = "共搜索数据<font color=#af3428>" + totalCount + "条</font>";
        countTextView.setVisibility(View.VISIBLE);
        countTextView.setText(Html.fromHtml(tempText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // All eight extras are passed on as read. Any extra the filter screen did not set
                // reaches setFilters as null.
                String gId = data.getStringExtra("gId");
                String pType = data.getStringExtra("pType");
                String vType = data.getStringExtra("vType");
                String visitBy = data.getStringExtra("visitBy");
                String start = data.getStringExtra("start");
                String end = data.getStringExtra("end");
                String visitUser = data.getStringExtra("visitUser");
                String rank = data.getStringExtra("rank");

                walkFragment = (WalkFragment) getSupportFragmentManager().findFragmentByTag("walkFragment");
                walkFragment.setFilters(gId, pType, vType, visitBy, start, end, visitUser, rank);
            }
        }
    }
}
