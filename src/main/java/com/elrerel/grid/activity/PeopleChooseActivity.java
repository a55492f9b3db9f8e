/*
 * Runs a people-picking screen that swaps two fragments in one container: a list fragment and a
 * search fragment. Each switch looks up a fragment by its class-name tag before creating one, adds
 * it only if not yet added, then hides the other and shows the target in one transaction. The
 * keyboard action on the search field shows the search fragment for non-empty text and falls back
 * to the list with a toast for empty text; clearing the text also returns to the list and hides
 * the count label. Confirm goes through the list fragment, and returnSelection hands names and ids
 * back to the caller and closes the screen.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleChooseFragment;
import com.elrerel.grid.fragment.PeopleChooseFragment2;
import com.elrerel.grid.util.ClearEditText;

/**
 * 描述：人员选择
 */
public class PeopleChooseActivity extends BaseActivity {

    /**
     * Cached references; null until created or found by tag, so each switch asks the
     * FragmentManager first.
     */
    private PeopleChooseFragment peopleFragment;
    private PeopleChooseFragment2 searchFragment;
    /**
     * Rebuilt on each switch, since a transaction can be committed only once.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private LinearLayout fragmentContainer;
    private Button confirmButton;
    private ClearEditText searchEdit;
    private Button searchButton;
    /**
     * Label for the result count; hidden here when the search text is cleared.
     */
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people);
        initHead();
        initView();
        // Needs the layout set above, which holds the ll_fragment container it adds to.
        addInitialFragment(savedInstanceState);
    }

    /**
     * After recreation the FragmentManager restores fragments that were already added. Adding only
     * when there is no saved state avoids stacking a second list fragment. Otherwise the field is
     * set to the restored one, found by its tag.
     */
    private void addInitialFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (peopleFragment == null) {
                peopleFragment = new PeopleChooseFragment();
            }
            // Tagged with its class name, the same tag the restore branch and the switch code
            // search for.
            ft.add(R.id.ll_fragment, peopleFragment, peopleFragment.getClass().getName());
            ft.commit();
        } else {
            peopleFragment = (PeopleChooseFragment) getSupportFragmentManager().findFragmentByTag(PeopleChooseFragment.class.getName());
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("人员选择");
        getCenterTextView().setTextColor(0xffffffff);

        // The right header button becomes the confirm action.
        confirmButton = getRightButton1();
        confirmButton.setText("确定");
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setBackgroundColor(0x00000000);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting goes through the list fragment; with none present, the tap does
                // nothing.
                if (peopleFragment != null) {
                    peopleFragment.submitSelection();
                }
            }
        });
    }

    @Override
    protected void initView() {

        searchEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        searchButton = (Button) findViewById(R.id.ad_search);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the search fragment whatever the field holds; this listener does not read
                // the text.
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                if (searchFragment == null) {

                    // After recreation the restored fragment is found by tag instead of a
                    // duplicate being built.
                    searchFragment = (PeopleChooseFragment2) fragmentManager.findFragmentByTag(PeopleChooseFragment2.class.getName());

                    if (searchFragment == null) {
                        searchFragment = new PeopleChooseFragment2();
                    }
                    // Adding a fragment that is already added throws, so add runs only for a new
                    // instance.
                    if (!searchFragment.isAdded()) {
                        fragmentTransaction.add(R.id.ll_fragment, searchFragment, searchFragment.getClass().getName());
                    }
                }
                if (peopleFragment != null) {
                    fragmentTransaction.hide(peopleFragment);

                }
                fragmentTransaction.show(searchFragment);
                fragmentTransaction.commit();

            }
        });
        fragmentContainer = (LinearLayout) findViewById(R.id.ll_fragment);
        countText = (TextView) findViewById(R.id.search_count);

        searchEdit.setHint("请输入关键词搜索");
        // Send is the keyboard action, labelled with the hint text.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchEdit.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEND);
        // The text class keeps the IME_ACTION_SEND key while the field wraps. A hardware Enter
        // is handled only on ACTION_DOWN, so one press triggers one search.
        searchEdit.setSingleLine(false);
        searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Up to five lines wrap instead of scrolling sideways.
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts on Send, Done or a hardware Enter press; returning true consumes the event,
                // false lets other actions pass on.
                if (
                        actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || (
                                event != null && (
                                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                                && event.getAction() == KeyEvent.ACTION_DOWN
                                )
                        )
                        ) {

                    // Hides the keyboard before switching views.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // Empty text shows a toast and returns to the list fragment instead of
                    // searching.
                    if (searchEdit.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");


                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        if (peopleFragment == null) {
                            peopleFragment = (PeopleChooseFragment) fragmentManager.findFragmentByTag(PeopleChooseFragment.class.getName());
                            if (peopleFragment == null) {
                                peopleFragment = new PeopleChooseFragment();
                            }
                            if (!peopleFragment.isAdded()) {
                                fragmentTransaction.add(R.id.ll_fragment, peopleFragment, peopleFragment.getClass().getName());
                            }
                        }
                        if (searchFragment != null) {
                            fragmentTransaction.hide(searchFragment);

                        }
                        fragmentTransaction.show(peopleFragment);
                        fragmentTransaction.commit();

                    } else {

                        // Non-empty text hides the list and shows the search fragment, found by
                        // tag or created on first use.
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        if (peopleFragment != null) {
                            fragmentTransaction.hide(peopleFragment);
                        }
                        if (searchFragment == null) {
                            searchFragment = (PeopleChooseFragment2) fragmentManager.findFragmentByTag(PeopleChooseFragment2.class.getName());
                            if (searchFragment == null) {
                                searchFragment = new PeopleChooseFragment2();
                            }
                            if (!searchFragment.isAdded()) {
                                fragmentTransaction.add(R.id.ll_fragment, searchFragment, searchFragment.getClass().getName());
                            }
                        }
                        fragmentTransaction.show(searchFragment);
                        fragmentTransaction.commit();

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
                // Only the emptied field triggers a switch; other edits change nothing until a
                // search is started.
                if (s.toString().isEmpty()) {

                    // 搜索结果,共xx条   文字控件隐藏
                    countText.setVisibility(View.GONE);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    if (searchFragment != null) {
                        fragmentTransaction.hide(searchFragment);
                    }
                    if (peopleFragment == null) {
                        peopleFragment = (PeopleChooseFragment) fragmentManager.findFragmentByTag(PeopleChooseFragment.class.getName());
                        if (peopleFragment == null) {
                            peopleFragment = new PeopleChooseFragment();
                        }
                        if (!peopleFragment.isAdded()) {
                            fragmentTransaction.add(R.id.ll_fragment, peopleFragment, peopleFragment.getClass().getName());
                        }
                    }
                    fragmentTransaction.show(peopleFragment);
                    fragmentTransaction.commit();

                }

            }
        });


    }


    /**
     * 选择已经完成，返回
     */
    public void returnSelection(String names, String ids) {
        // Extras "name" and "id" carry the selection; setResult hands the intent back, and finish
        // closes this screen so the caller receives it.
        Intent intent = new Intent(context, TaskChooseActivity.class);
        intent.putExtra("name", names);
        intent.putExtra("id", ids);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
