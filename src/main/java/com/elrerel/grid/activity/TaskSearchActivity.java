/*
 * Provides a search screen for check records: a keyword box and a filter button in the header sit
 * above a TaskFragment that is registered under the tag "taskFragment". Keyword searches start
 * from the search button, from the keyboard's send/done/Enter action, or from the box being
 * emptied. Each of these looks the fragment up again and calls searchKeyword. The filter button
 * opens TaskChooseActivity with request code 33, and onActivityResult passes the returned extras
 * to the fragment's filter method. showSearchCount lets a caller show a result count under the
 * box.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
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

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.TaskFragment;
import com.elrerel.grid.util.ClearEditText;

public class TaskSearchActivity extends BaseActivity {
    /**
     * Not fixed at creation; every handler reassigns it from the fragment manager by tag, so it
     * always refers to the fragment attached when the event fires.
     */
    private TaskFragment taskFragment;
    private ClearEditText searchEdit;
    private Button searchButton;
    private Button rightButton;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initHead and initView, because both look up views that
        // exist only after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("检查记录");
        getCenterTextView().setTextColor(Color.WHITE);

        rightButton = getRightButton1();
        rightButton.setText("筛选");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskChooseActivity.class);
                // Request code 33 is the value onActivityResult checks before reading the filter
                // extras.
                startActivityForResult(intent, 33);
            }
        });
    }

    @Override
    protected void initView() {
        searchEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        searchButton = (Button) findViewById(R.id.ad_search);
        searchButton.setText("任务编号");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard action path, this click searches even when the box is empty
                // and passes the empty string through.
                taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("taskFragment");
                taskFragment.searchKeyword(searchEdit.getText().toString());
            }
        });
        countView = (TextView) findViewById(R.id.search_count);
        searchEdit.setHint("请输入关键词搜索");
        // The send action plus a custom label makes the keyboard show an action key, which
        // onEditorAction below handles.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEdit.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEND);

        // Wrapping input capped at 5 visible lines. Horizontal scrolling is off so long keywords
        // wrap instead of scrolling sideways.
        searchEdit.setSingleLine(false);
        searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions can arrive with a null event, so the Enter check tests for
                // null first; only the key-down half of a hardware Enter triggers, so a
                // press-and-release searches once, not twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // The keyboard is hidden in both branches, so an empty submit also dismisses
                    // it before the toast appears.
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // An empty keyword shows the hint as a toast instead of searching.
                    if (searchEdit.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("taskFragment");
                        taskFragment.searchKeyword(searchEdit.getText().toString());
                    }
                    // Returning true consumes the action so the field does not also run its
                    // default send or newline handling.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search runs only when the text becomes empty, for example after the clear
                // control wipes it; typing text does not search. In that case the count is hidden
                // and searchKeyword gets "", which restores the unfiltered list.
                if (s.toString().isEmpty()) {
                    countView.setVisibility(View.GONE);
                    taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("taskFragment");
                    taskFragment.searchKeyword(searchEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Builds an HTML snippet in which only the number and its unit are colored; with num 5 the
     * colored part is "5条". fromHtml turns it into styled text and the label becomes visible.
     */
    public void showSearchCount(int num) {
        String countText = "共搜索数据<font color=#af3428>" + num + "条</font>";
        countView.setVisibility(View.VISIBLE);
        countView.setText(Html.fromHtml(countText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen or any other request code leaves the current list untouched.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // 获取筛选结果
            String level = data.getStringExtra("level");
            // The filter screen returns the category under the key "typeId"; here it is passed on
            // as dangerCategory.
            String dangerCategory = data.getStringExtra("typeId");
            String startTime = data.getStringExtra("start");
            String endTime = data.getStringExtra("end");
            String dep = data.getStringExtra("dep");
            taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("taskFragment");
            // If no fragment is attached under the tag, the filter values are dropped.
            if (taskFragment != null) {
                taskFragment.filter(level, dangerCategory, startTime, endTime, dep);
            }
        }
    }
}
