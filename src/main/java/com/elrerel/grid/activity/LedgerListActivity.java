/*
 * Shows a list of work ledger entries and drives a LedgerListFragment that it looks up by the tag
 * "ledgerListFragment" rather than holding a reference. onCreate runs initHead, initView and
 * initData in that order. initData needs the add button created in initHead, and it needs the
 * fragment to be findable once setContentView returns. Ledger and catalog ids from the launching
 * intent go to the fragment and to the create screen. Keyword edits, filter results (request
 * 1000), a refresh after a successful create (request 2000) and the scope popup each become calls
 * on the same fragment.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.LedgerListFragment;

import java.util.ArrayList;
import java.util.List;

public class LedgerListActivity extends BaseActivity {
    /**
     * Label of the scope selector; it shows the text of the option last picked in the popup.
     */
    private TextView selectTextView;
    private LedgerListFragment ledgerListFragment;
    /**
     * Label/value pairs offered in the scope popup; the label is displayed and the value is passed
     * to the fragment as the scope.
     */
    private final List<Pair<String, String>> levelOptions = new ArrayList<>();
    /**
     * Filled from the launching intent in initData, which runs inside onCreate, so the click
     * listeners that forward these ids always see the loaded values.
     */
    private String ledgerId;
    private String ledgerName;
    private String catalogId;
    private String catalogName;
    private Button addButton;
    private EditText searchEditText;
    private Button filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_list);
        initHead();
        initView();
        initData();
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("工作台账信息");
        getCenterTextView().setTextColor(Color.WHITE);
        // The right header button opens the create screen and is shown or hidden later in initData
        // according to the category type.
        addButton = getRightButton1();
        addButton.setText("新增");
        addButton.setTextSize(14);
        addButton.setTextColor(Color.WHITE);
        addButton.setBackgroundColor(Color.TRANSPARENT);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateLedgerActivity.class);
                intent.putExtra("ledgerId", ledgerId);
                intent.putExtra("ledgerName", ledgerName);
                intent.putExtra("catalogId", catalogId);
                intent.putExtra("catalogName", catalogName);
                // Request code 2000 is matched in onActivityResult to refresh the list after a
                // successful create.
                startActivityForResult(intent, 2000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful create only reloads the list; the current filters are left to the fragment.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            ((LedgerListFragment) getSupportFragmentManager().findFragmentByTag("ledgerListFragment")).refresh();
        }
        // Result of the filter screen: the seven extras are handed to the fragment in this fixed
        // order, and a missing extra arrives as null.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ((LedgerListFragment) getSupportFragmentManager().findFragmentByTag("ledgerListFragment")).setDateAndPersonFilters(data.getStringExtra("ledgerDept"), data.getStringExtra("ledgerKeyword"), data.getStringExtra("ledgerDates"), data.getStringExtra("ledgerDatee"), data.getStringExtra("createDates"), data.getStringExtra("createDatee"), data.getStringExtra("personOrFile"));
        }
    }

    @Override
    protected void initView() {
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEND);
        // Turning single-line off lets long keywords wrap up to five lines. Setting the raw input
        // type afterwards drops the multi-line flag again, so the keyboard shows the send action
        // instead of a newline key; swapping these two calls would bring the newline key back.
        searchEditText.setSingleLine(false);
        searchEditText.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchEditText.setMaxLines(5);
        searchEditText.setHorizontallyScrolling(false);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the send, done or search actions, and a hardware Enter on key-down only,
                // so one key press does not trigger twice through its up event.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    // An empty keyword is rejected with a toast and the fragment keeps its current
                    // keyword; clearing is handled by the text watcher below instead.
                    if (searchEditText.getText().toString().isEmpty()) {
                        com.github.library.util.ToastUtil2.show(context, "请输入关键字");
                    } else {
                        ledgerListFragment = (LedgerListFragment) getSupportFragmentManager().findFragmentByTag("ledgerListFragment");
                        ledgerListFragment.setKeyword(searchEditText.getText().toString());
                    }
                    // Returning true consumes the action, so the editor does not also run its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, for example by deleting the last character, resets the
                // fragment keyword at once without pressing search.
                if (s.toString().isEmpty()) {
                    ledgerListFragment = (LedgerListFragment) getSupportFragmentManager().findFragmentByTag("ledgerListFragment");
                    ledgerListFragment.setKeyword("");
                }
            }
        });
        // Root content view of the activity, kept as the anchor for showing the scope popup.
        contentView = findViewById(android.R.id.content);
        selectTextView = (TextView) findViewById(R.id.tv_select);
        filterButton = (Button) findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FilterLedgerActivity.class);
                intent.putExtra("ledgerId", ledgerId);
                // Request code 1000 routes the returned filter values to setDateAndPersonFilters.
                startActivityForResult(intent, 1000);
            }
        });
    }

    private void initData() {
        // The first option carries an empty value; picking it passes "" as the scope, while the
        // other two pass "1" and "2".
        levelOptions.add(new Pair<>("全部", ""));
        levelOptions.add(new Pair<>("本级", "1"));
        levelOptions.add(new Pair<>("下级", "2"));
        String depId = getIntent().getStringExtra("depId");
        ledgerId = getIntent().getStringExtra("ledgerId");
        ledgerName = getIntent().getStringExtra("ledgerName");
        catalogId = getIntent().getStringExtra("catalogId");
        catalogName = getIntent().getStringExtra("catalogName");
        String categoryType = getIntent().getStringExtra("categoryType");
        // The add button is visible only when categoryType is non-empty and contains the given
        // substring; a null or empty type hides it.
        if (!TextUtils.isEmpty(categoryType) && categoryType.contains("行政")) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        // Hands unit, ledger and catalog ids to the fragment as its base filter before any search
        // or filter call can happen.
        ledgerListFragment = (LedgerListFragment) getSupportFragmentManager().findFragmentByTag("ledgerListFragment");
        //设置筛选条件 单位，ledgerId，catalogId
        ledgerListFragment.setLedgerIds(depId, ledgerId, catalogId);
    }

    private View contentView;
    private PopupWindow popupWindow;

    /**
     * Works as a toggle: if a popup is showing it is dismissed and dropped, otherwise a new one is
     * built and shown. Item clicks dismiss without clearing the field, so the next call finds it
     * not showing and builds a fresh popup.
     */
    private void showPopup(final List<Pair<String, String>> itemList) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people,
                    null);
            //屏幕宽度
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // Width is three quarters of the screen width and height equals the screen width; for
            // 1080 px this gives 1080 - 270 = 810 wide and 1080 high.
            popupWindow = new PopupWindow(contentView, screenWidth - (screenWidth / 4),
                    screenWidth);
            View cancel = contentView.findViewById(R.id.event_close);
            //设置背景
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            title.setText("选择");
            ListView listView = (ListView) contentView.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<Pair<String, String>>(this, itemList, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, Pair<String, String> listener, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(listener.first);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen label is copied to the selector text and its value becomes the
                    // fragment scope; for example, picking the second option sets scope "1".
                    Pair<String, String> pair = itemList.get(position);
                    if (TextUtils.equals(pair.first, "全部")) {
                        //设置全部描述
                        selectTextView.setText("全部");
                    } else {
                        //其他情况设置为点击文字什么则填充什么
                        selectTextView.setText(pair.first);
                    }
                    ledgerListFragment = (LedgerListFragment) getSupportFragmentManager().findFragmentByTag("ledgerListFragment");
                    ledgerListFragment.setScope(pair.second);
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());    //注意这里如果不设置，下面的setOutsideTouchable(true)会让PopupWindow没有效果，也就是按了返回键和点击弹窗外侧也不会消失
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置背景
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            // Anchored on the activity's content view field, not on the inflated popup view that
            // shares its name inside this method.
            popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids Android reporting a leaked window when the activity is destroyed
        // while the popup is still showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles only the scope selector, opening the popup with the level options; clicks from other
     * views fall through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                showPopup(levelOptions);
                break;
        }
    }

}
