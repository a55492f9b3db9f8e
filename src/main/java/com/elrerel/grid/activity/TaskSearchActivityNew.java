/*
 * Provides the second version of the check-record search screen, bound to a TaskFragmentNew under
 * the tag "taskFragmentNew". The keyword box, search button and keyboard action work as in the
 * first screen and call searchKeyword on the fragment looked up at event time. The filter button
 * opens ScreenQueryFliterActivity in safe-check mode with request code 33. The result carries
 * extra criteria, two of them as serialized string lists, and all of them go to the fragment's
 * filter method. getKeyword exposes the live box text.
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
import com.elrerel.grid.fragment.TaskFragmentNew;
import com.elrerel.grid.util.ClearEditText;

import java.util.List;

public class TaskSearchActivityNew extends BaseActivity {
    private TaskFragmentNew taskFragment;
    private ClearEditText searchEdit;
    private Button searchButton;
    private Button rightButton;
    private TextView countView;
    /**
     * Overwritten with the list from every accepted filter result; it stays null until the first
     * one arrives.
     */
    private List<String> safeTypes;//安全类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search_new);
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
                Intent intent = new Intent(context, ScreenQueryFliterActivity.class);
                // Tells the filter screen it was opened for safe checks.
                intent.putExtra("isSafeCheck", true);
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
                // The fragment is looked up on each click, and an empty keyword is still passed
                // through, unlike on the keyboard action path.
                taskFragment = (TaskFragmentNew) getSupportFragmentManager().findFragmentByTag("taskFragmentNew");
                taskFragment.searchKeyword(searchEdit.getText().toString());
            }
        });
        countView = (TextView) findViewById(R.id.search_count);
        searchEdit.setHint("请输入检查对象搜索");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEdit.setImeActionLabel("请输入检查对象搜索", EditorInfo.IME_ACTION_SEND);

        searchEdit.setSingleLine(false);
        searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts send, done, or a hardware Enter key-down; the null check covers
                // soft-keyboard actions that carry no event, and key-up is ignored so one Enter
                // press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // Empty input gets a toast with the hint text instead of a search; the
                    // keyboard has already been hidden either way.
                    if (searchEdit.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入检查对象搜索");
                    } else {
                        taskFragment = (TaskFragmentNew) getSupportFragmentManager().findFragmentByTag("taskFragmentNew");
                        taskFragment.searchKeyword(searchEdit.getText().toString());
                    }
                    // Consuming the action stops the field's default handling of send/Enter.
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
                // Fires a search only when the box becomes empty, for example via the clear
                // control, resetting the list with an empty keyword and hiding the count; typing
                // alone never searches.
                if (s.toString().isEmpty()) {
                    countView.setVisibility(View.GONE);
                    taskFragment = (TaskFragmentNew) getSupportFragmentManager().findFragmentByTag("taskFragmentNew");
                    taskFragment.searchKeyword(searchEdit.getText().toString());
                }
            }
        });
    }

    /**
     * The number and the unit after it are wrapped in a colored font tag, for example num 12 gives
     * a colored "12条" after the prefix, and the label is made visible.
     */
    public void showSearchCount(int num) {
        String countText = "共搜索数据<font color=#af3428>" + num + "条</font>";
        countView.setVisibility(View.VISIBLE);
        countView.setText(Html.fromHtml(countText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 33 applies filters; a cancel keeps the current
        // results.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // 获取筛选结果
            String level = data.getStringExtra("level");
            String dangerCategory = data.getStringExtra("typeId");
            String startTime = data.getStringExtra("start");
            String endTime = data.getStringExtra("end");
            String dep = data.getStringExtra("dep");
            String checkUserName = data.getStringExtra("checkUserName");
            // Unchecked casts from Serializable extras; a missing "safeType" or "state" extra
            // yields null, which is passed to filter as is.
            safeTypes = (List<String>) data.getSerializableExtra("safeType");
            String num = data.getStringExtra("num");
            String checkPlace = data.getStringExtra("checkPlace");
            String illegal = data.getStringExtra("illegal");
            List<String> state = (List<String>) data.getSerializableExtra("state");

            taskFragment = (TaskFragmentNew) getSupportFragmentManager().findFragmentByTag("taskFragmentNew");
            if (taskFragment != null) {
                // Arguments go in a fixed order that filter relies on: level, category, time
                // range, department, safe types, checker name, number, place, illegal flag,
                // states.
                taskFragment.filter(level, dangerCategory, startTime, endTime, dep, safeTypes,
                        checkUserName, num, checkPlace, illegal, state);
            }
        }
    }

    /**
     * Returns the current box text, which may differ from the keyword last sent to searchKeyword
     * if the user has typed since.
     */
    public String getKeyword() {
        return searchEdit.getText().toString();
    }
}
