/*
 * Lets the user pick an entry and hand it back to the activity that started this one. A list
 * fragment fills the R.id.ll_fragment container first, and a keyword search swaps in a search
 * fragment there, while clearing the text swaps back. Both fragments are added with their class
 * names as tags, so after recreation the handlers find them by tag before creating new ones. The
 * pick returns through setResult, either from the public finishWithResult or when the
 * add-organization screen returns RESULT_OK for request code 0. The add action appears only when
 * the cached user's action codes include add_organization.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.ChoosePeopleAddFragment;
import com.elrerel.grid.fragment.PeopleChooseScreenFragment;
import com.elrerel.grid.util.ClearEditText;

import java.util.List;

/**
 * The fragment fields keep the instances across taps so later searches reuse them; fragmentManager
 * and transaction are reassigned at the start of each handler.
 */
public class PeopleChooseAddActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    /**
     * Each handler begins and commits its own transaction here, because a committed
     * FragmentTransaction cannot be committed again.
     */
    private FragmentTransaction transaction;
    private Button addButton;
    /**
     * Null until the first search; once set, later searches call search() on it instead of
     * setKeyword().
     */
    private ChoosePeopleAddFragment peopleAddFragment;
    /**
     * Set in initFragment on a fresh start; after recreation it starts null and the handlers
     * recover it by its tag.
     */
    private PeopleChooseScreenFragment peopleListFragment;
    private AlertDialog tipDialog;
    private ClearEditText searchInput;
    private Button searchButton;
    private TextView searchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: initView finds the search views by id, and initFragment
        // commits into R.id.ll_fragment.
        setContentView(R.layout.activity_choose_people);
        initHead();
        initView();
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On restore the FragmentManager re-creates the list fragment itself, so adding it again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            if (peopleListFragment == null) {
                peopleListFragment = new PeopleChooseScreenFragment();
            }
            // The class name is the tag that the search and text handlers later pass to
            // findFragmentByTag.
            fragmenttransaction.add(R.id.ll_fragment, peopleListFragment
                    , peopleListFragment.getClass().getName());
            fragmenttransaction.commit();
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("");
        getCenterTextView().setTextColor(Color.WHITE);

        // The add button is set up only when a cached user exists and its action codes contain
        // add_organization; otherwise the right header button is left untouched and addButton
        // stays null.
        UserInfo userInfo = UserInfoCache.getUserInfo();

        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null) {
                if (actionCodes.contains("add_organization")) {
                    addButton = getRightButton1();
                    addButton.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                    addButton.setText("新增");
                    addButton.setTextColor(Color.WHITE);
                    addButton.setBackgroundColor(Color.TRANSPARENT);
                    addButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddUnsupportedDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a notice about which kind of entry can be added; the positive button then opens
     * AddOrganizationActivity, and the neutral button only closes the dialog.
     */
    private void showAddUnsupportedDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                dialog.dismiss();
                // Both buttons share this listener, so the button id decides which action runs.
                if (button == AlertDialog.BUTTON_POSITIVE) {
                    // Request code 0 is matched in onActivityResult, which forwards the new entry
                    // to this activity's caller.
                    startActivityForResult(new Intent(context, AddOrganizationActivity.class), 0);
                }
            }
        };

        tipDialog = new AlertDialog.Builder(this).create();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("当前仅支持新增个体工商户！");
        tipDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", clickListener);
        tipDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", clickListener);
        // Outside taps don't close it, so the user has to choose one of the two buttons or press
        // Back.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        tipDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 0 and non-null data is acted on; any other
        // reply leaves this screen open.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 0) {
                if (data != null) {
                    // Passes the new entry's name and id on with pType "1", using the same keys as
                    // finishWithResult, so the caller reads both paths the same way. The Intent's
                    // class only names a component; setResult delivers it to the starting
                    // activity.
                    Intent intent = new Intent(context, ScreenAddActivityNew.class);
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("id", data.getStringExtra("id"));
                    intent.putExtra("pType", "1");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }


    }

    @Override
    protected void initView() {
        searchInput = (ClearEditText) findViewById(R.id.mClearEditText);
        searchButton = (Button) findViewById(R.id.ad_search);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap it reuses a restored fragment found by tag or creates one, adds
                // it if not attached, and hands it the keyword. Later taps call search() on the
                // same instance. The list fragment is recovered by its tag if needed, then hidden.
                fragmentManager = getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                if (peopleAddFragment == null) {
                    peopleAddFragment = (ChoosePeopleAddFragment) fragmentManager.findFragmentByTag(
                            ChoosePeopleAddFragment.class.getName());
                    if (peopleAddFragment == null) {
                        peopleAddFragment = new ChoosePeopleAddFragment();
                    }

                    if (!peopleAddFragment.isAdded()) {
                        transaction.add(R.id.ll_fragment, peopleAddFragment, peopleAddFragment.getClass()
                                .getName());
                    }
                    // setKeyword hands the first query to a fragment that may not be attached yet;
                    // the button passes the text even when it is empty, unlike the keyboard
                    // action.
                    peopleAddFragment.setKeyword(searchInput.getText().toString());
                } else {
                    peopleAddFragment.search(searchInput.getText().toString());
                }

                if (peopleListFragment == null) {
                    peopleListFragment = (PeopleChooseScreenFragment) fragmentManager.findFragmentByTag(
                            PeopleChooseScreenFragment.class.getName());
                }
                if (peopleListFragment != null) {
                    transaction.hide(peopleListFragment);
                }
                // show() is needed because clearing the text may have hidden this fragment
                // earlier.
                transaction.show(peopleAddFragment);
                transaction.commit();
            }
        });
        searchCount = (TextView) findViewById(R.id.search_count);
        searchInput.setHint("请输入关键词搜索");
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchInput.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEND);
        // With IME_ACTION_SEND, a non-multi-line raw input type keeps the send key on the keyboard
        // while the field still wraps up to 5 lines.
        searchInput.setSingleLine(false);
        searchInput.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchInput.setMaxLines(5);
        searchInput.setHorizontallyScrolling(false);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send or done action, or a hardware Enter key-down; anything else
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null &&
                                KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == event.getAction())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed before the fragments switch so it doesn't cover the
                    // results.
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    // An empty query shows a toast and returns to the list: any shown results are
                    // reset with search("") and the search fragment is hidden.
                    if (searchInput.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                        fragmentManager = getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();

                        // The tag lookup and add run only when the field is null; a non-null field
                        // is treated as already in the container.
                        if (peopleListFragment == null) {
                            peopleListFragment = (PeopleChooseScreenFragment) fragmentManager.findFragmentByTag(
                                    PeopleChooseScreenFragment.class.getName());
                            if (peopleListFragment == null) {
                                peopleListFragment = new PeopleChooseScreenFragment();
                            }
                            if (!peopleListFragment.isAdded()) {
                                transaction.add(R.id.ll_fragment, peopleListFragment, peopleListFragment.getClass()
                                        .getName());
                            }
                        }

                        if(peopleAddFragment != null){
                            peopleAddFragment.search("");
                            transaction.hide(peopleAddFragment);
                        }
                        transaction.show(peopleListFragment);
                        transaction.commit();
                    } else {
                        // A non-empty query follows the same first-search/repeat-search split as
                        // the search button.
                        fragmentManager = getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        if (peopleListFragment != null) {
                            transaction.hide(peopleListFragment);
                        }
                        if (peopleAddFragment == null) {
                            peopleAddFragment = (ChoosePeopleAddFragment) fragmentManager.findFragmentByTag(
                                    ChoosePeopleAddFragment.class.getName());
                            if (peopleAddFragment == null) {
                                peopleAddFragment = new ChoosePeopleAddFragment();
                            }
                            if (!peopleAddFragment.isAdded()) {
                                transaction.add(R.id.ll_fragment, peopleAddFragment, peopleAddFragment.getClass()
                                        .getName());
                            }
                            peopleAddFragment.setKeyword(searchInput.getText().toString());
                        } else {
                            peopleAddFragment.search(searchInput.getText().toString());
                        }
                        transaction.show(peopleAddFragment);
                        transaction.commit();
                    }
                    // Returning true consumes the action so the IME does not also handle it.
                    return true;

                }
                return false;
            }

        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit but acts only when the text becomes empty, e.g. after
                // deleting the last character, so the list comes back without a key press.
                if (s.toString().isEmpty()) {
                    searchCount.setVisibility(View.GONE);
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    // The search fragment is looked up by tag but never created here: with no
                    // search yet there is nothing to reset.
                    if (peopleAddFragment == null) {
                        peopleAddFragment = (ChoosePeopleAddFragment) fragmentManager.findFragmentByTag(
                                ChoosePeopleAddFragment.class.getName());
                    }
                    if (peopleAddFragment != null) {
                        peopleAddFragment.search("");
                        transaction.hide(peopleAddFragment);
                    }

                    if (peopleListFragment == null) {
                        peopleListFragment = (PeopleChooseScreenFragment) fragmentManager.findFragmentByTag(
                                PeopleChooseScreenFragment.class.getName());
                        if (peopleListFragment == null) {
                            peopleListFragment = new PeopleChooseScreenFragment();
                        }
                        if (!peopleListFragment.isAdded()) {
                            transaction.add(R.id.ll_fragment, peopleListFragment, peopleListFragment.getClass()
                                    .getName());
                        }
                    }
                    transaction.show(peopleListFragment);
                    transaction.commit();
                }
            }
        });
    }

    /**
     * Returns the chosen entry with its type and subType under the keys also used by
     * onActivityResult, then closes; the Intent's class only labels it, since setResult delivers
     * it to the starting activity.
     */
    public void finishWithResult(String peopleName, String pId, String peopleType,String subType) {
        Intent intent = new Intent(context, ScreenAddActivityNew.class);
        intent.putExtra("name", peopleName);
        intent.putExtra("id", pId);
        intent.putExtra("pType", peopleType);
        intent.putExtra("subType", subType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
