/*
 * Shows an address book as a grid of names with a round initial badge, a search box that narrows
 * and highlights matches, and a tap that opens a detail screen. attachBaseContext registers the
 * activity with LifecycleDispatcher under a presenter class name. onCreate then sets the layout
 * and calls initHead and initView. showList, which nothing in this class calls, installs an
 * ItemAdapter over the given entries and sets the tap handler. Submitting a search filters that
 * adapter by name substring, and the adapter's convert highlights names that contain the current
 * query.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.view.LineScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MailList;
import com.elrerel.grid.util.CircleText;

import java.util.List;
import java.util.Random;

/**
 * 通讯录功能模块
 */

public class MailListActivity extends BaseActivity {

    /**
     * Read both by the search action and by the adapter, which uses its current text to decide
     * highlighting on every bind.
     */
    private EditText searchEdit;
    private LineScrollGridView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maillist);
        initHead();
        initView();
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("通讯录");
        getCenterTextView().setTextColor(0xffffffff);
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.search);
        listView = (LineScrollGridView) findViewById(R.id.list);
        // The keyboard shows a search action, and single-line mode keeps Enter from inserting a
        // newline, so it reaches the action listener.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, send or null actions, or an Enter key event, run the search and
                // consume the event; any other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // Until showList has installed an adapter there is nothing to filter, so the
                    // action only hides the keyboard.
                    if (listView.getAdapter() != null) {
                        ((ItemAdapter) listView.getAdapter()).filter(searchEdit.getText().toString(), new ItemAdapter.Predicate<MailList>() {
                            @Override
                            public boolean matches(MailList item) {
                                // The predicate reads the box again at match time and does a plain
                                // substring test, so an empty query matches every name.
                                return item.getName().contains(searchEdit.getText().toString());
                            }
                        });
                    }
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
            }
        });
    }

    public void showList(List<MailList> maillists) {

        // Each call replaces the adapter, so the default text colors below are captured afresh for
        // the new one.
        listView.setAdapter(new ItemAdapter<MailList>(this
                , maillists
                , R.layout.item_list) {
            // Text colors of the first bound row, saved before any highlight is applied and used
            // to restore rows that do not match.
            private ColorStateList defaultColors;

            @Override
            public void convert(ViewHolder holder, MailList item, int position) {
                TextView mainText = (TextView) holder.findView(R.id.tv);
                if (defaultColors == null) {
                    defaultColors = mainText.getTextColors();
                }
                CircleText iv = (CircleText) holder.findView(R.id.iv);

                mainText.setText(item.getName());

                // The badge shows the first character of the name; an empty name would make
                // substring(0, 1) throw.
                iv.setText(item.getName().toString().substring(0, 1));

                Random random = new Random();
                int[] colors = new int[]{-1347672610, -335355, -3914, -3489864, -868143, -542640, -5171, -19284,
                        -408390, -7996784, -24579, -4483587, -10496, -18751, -32944, -6294040, -1797377, -7013945,
                        -10382959, -6825577, -7681537, -1146130, -34949, -3046479, -2396013, -5329153, -52378,
                        -1187497, -11867491};

                // A new random pick from the color table happens on every bind, so the same
                // person's badge color can change when a row is rebound.
                iv.setBackgroundColor(colors[random.nextInt(colors.length)]);

                // Rows are recycled, so a row that does not match must be reset to the saved
                // colors rather than keep an earlier highlight.
                if (!searchEdit.getText().toString().equals("") && mainText.getText().toString().contains(searchEdit.getText().toString())) {
                    mainText.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    mainText.setTextColor(defaultColors);
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MailList info = (MailList) adapterView.getAdapter().getItem(i);
                // Passes the entry's id and name as the id and title extras, which
                // MailListDetailsActivity reads in initHead.
                Intent intent = new Intent(MailListActivity.this, MailListDetailsActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("title", info.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so this registration is in place before the
        // views are set up.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.MailListActivityPresenter");
    }
}
