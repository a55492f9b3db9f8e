/*
 * Hosts a work-log list fragment, found by the tag "workLogListFragment", and drives it from the
 * activity. The search box sets the fragment's keyword, the type popup sets its category, and
 * returning from WriteWorkLogActivity with RESULT_OK refreshes it. The header button opens that
 * writing screen for a result under request code 2000. A statistics link is hidden unless the
 * cached user holds one of two action codes.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.WorkLogListFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkLogActivity extends BaseActivity {

    private EditText searchEdit;
    private Button rightButton;
    private TextView selectView;
    private WorkLogListFragment listFragment;

    private View rootView;


    private PopupWindow popupWindow;

    /**
     * Each pair holds a display label in first and a category code in second; the empty code
     * stands for every type.
     */
    private final List<Pair<String, String>> typeOptions = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log_list);
        initHead();
        initView();
        // Must run after initView, because it writes to selectView, which initView assigns.
        initTypeOptions();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("工作日志");
        getCenterTextView().setTextColor(Color.WHITE);

        rightButton = getRightButton1();
        rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightButton.setText("写日志");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2000 is matched in onActivityResult to trigger a refresh.
                startActivityForResult(new Intent(context, WriteWorkLogActivity.class), 2000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the list as it is.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
           WorkLogListFragment fg =  (WorkLogListFragment)getSupportFragmentManager().findFragmentByTag("workLogListFragment");
            fg.refresh();
        }
    }

    @Override
    protected void initView() {
        UserInfo userInfo = UserInfoCache.getUserInfo(); //权限逻辑
        // With no cached user the permission check is skipped and the statistics link stays
        // visible.
        if (userInfo != null) {
            boolean wgyhdrz = false;
            List<String> actionCodes = userInfo.getActionCodes();
            // Either action code is enough to grant the link.
            if (actionCodes != null && (actionCodes.contains("wgyhdrz") || actionCodes.contains("viewwgyhdrz"))) {
                wgyhdrz = true;
            }
            if (wgyhdrz) {
                findViewById(R.id.tv_statistics).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WorkLogActivity.this, WorkStatisticsActivity.class));
                    }
                });
            } else {
                findViewById(R.id.tv_statistics).setVisibility(View.GONE);
            }
        }


        findViewById(R.id.tv_statistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkLogActivity.this, WorkStatisticsActivity.class));
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Raw text input without the multi-line flag keeps the keyboard's action key in place of a
        // newline. Meanwhile setSingleLine(false) and disabling horizontal scrolling let a long
        // keyword wrap onto up to 5 lines.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEdit.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEND);
        searchEdit.setSingleLine(false);
        searchEdit.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send action, the done action, or a hardware Enter key-down. The
                // keyboard is hidden first in all three cases.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // Empty text only shows a toast, so the current keyword stays in effect.
                    if (searchEdit.getText().toString().isEmpty()) {
                        ToastUtil2.showToast(context, "请输入关键字");
                    } else {
                        listFragment = (WorkLogListFragment) getSupportFragmentManager().findFragmentByTag("workLogListFragment");
                        listFragment.setKeyword(searchEdit.getText().toString());
                    }
                    // Returning true consumes the action, so Enter does not also reach the text
                    // field.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box resets the keyword to empty right away, restoring the
                // unfiltered list without pressing search.
                if (editable.toString().isEmpty()) {
                    listFragment = (WorkLogListFragment) getSupportFragmentManager().findFragmentByTag("workLogListFragment");
                    listFragment.setKeyword(searchEdit.getText().toString());
                }
            }

        });
        // The content root serves as the anchor view for centring the popup.
        rootView = findViewById(android.R.id.content);
        selectView = (TextView) findViewById(R.id.tv_select);
    }

    private void initTypeOptions() {
        typeOptions.add(new Pair<>("全部", ""));
        typeOptions.add(new Pair<>("网格日志", "1"));
        typeOptions.add(new Pair<>("活动日志", "2"));
        typeOptions.add(new Pair<>("民情日志", "3"));
        typeOptions.add(new Pair<>("联村日志", "4"));
        selectView.setText("全部");
    }

    private void showTypePopup(final List<Pair<String, String>> options) {
        // Calling this while the popup is showing acts as a toggle and closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The popup is three quarters of the screen width wide and one screen width tall, so a
        // 1080 px wide screen gives 810 by 1080.
        popupWindow = new PopupWindow(contentView, screenWidth - screenWidth / 4, screenWidth);
        View eventClose = contentView.findViewById(R.id.event_close);
        // Dims the activity window to half alpha; the dismiss listener restores it to 1.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
        eventClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        titleTextView.setText("选择");
        ListView mListView = (ListView) contentView.findViewById(R.id.grid_listView);
        mListView.setAdapter(new ItemAdapter<Pair<String, String>>(this, options, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, Pair<String, String> s, int position) {
                TextView text = (TextView) holder.findView(R.id.text);
                text.setText(s.first);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, String> pair = options.get(position);
                selectView.setText(pair.first);
                listFragment = (WorkLogListFragment) getSupportFragmentManager().findFragmentByTag("workLogListFragment");
                listFragment.setCategory(pair.second);
                // Dismissing here fires onDismiss, which restores the alpha. The field is not
                // nulled, but the next call checks isShowing before toggling.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });

        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a popup still showing when the activity is destroyed prevents a leaked-window
        // error.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the type popup only for the tv_select view.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select) {
            showTypePopup(typeOptions);
        }
    }


}
