/*
 * Shows three tabbed house-claim lists, each a HouseClaimFragment with its own claim level, and
 * lets the user select houses and move them out of or into a claim library. The header's out and
 * in buttons set the shared mode string and show a bottom bar. The bar's buttons send select-all,
 * select-mode and close actions to the fragment that matches the selected tab. Confirming either
 * asks the presenter for an outflow of the current tab's selected ids, or, in the other mode,
 * loads the grid tree; showPicker then picks a target grid and starts the inflow.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.HouseClaimFragment;
import com.elrerel.grid.presenter.activity.DataGetHouseClaimActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 认领页面
 */
public class DataGetHouseClaimActivity extends BaseActivity {


    private Button outButton;
    private Button inButton;
    private TextView selectAllText;
    private TextView unselectText;
    private TextView selectSureText;
    private TextView closeText;
    //  mode："out" 移出，"" 引入，两个按钮共用
    private String mode = "out";

    /**
     * The three pages, at indexes 0 to 2 to match tab positions; every handler picks one by
     * comparing getSelectedTabPosition with 0, 1 and 2, so any other position falls through with
     * no action.
     */
    private HouseClaimFragment firstFragment;
    private HouseClaimFragment secondFragment;
    private HouseClaimFragment thirdFragment;
    public ViewGroup contentView;
    private LinearLayout peopleLayout;
    private LinearLayout bottomDialog;
    private LinearLayout linearLayout;
    private List<String> tabTitles;
    private TabLayout tabLayout;

    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_normal);
        // initHead wires the out and in buttons, whose listeners read tabLayout, the fragments and
        // bottomDialog; initView assigns those before the user can tap anything.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        initRightButtons();
        Button right1 = getRightButton1();
        right1.setText("");
        right1.setTextColor(Color.WHITE);
        right1.setBackgroundColor(Color.TRANSPARENT);
        // The stock first right button stays hidden; the custom out/in view from initRightButtons
        // takes its place in the header.
        right1.setVisibility(View.GONE);

        getCenterTextView().setText("");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        peopleLayout = (LinearLayout) findViewById(R.id.ll_data_get_people);
        bottomDialog = (LinearLayout) findViewById(R.id.bottom_dialog);
        linearLayout = (LinearLayout) findViewById(R.id.linear);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        selectAllText = (TextView) findViewById(R.id.select_all);
        unselectText = (TextView) findViewById(R.id.unselect);
        selectSureText = (TextView) findViewById(R.id.select_sure);
        closeText = (TextView) findViewById(R.id.close);

        // 切换 tab 时刷新对应的 fragment
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first onTabSelected callback is swallowed once, so the selection made when
                // the tabs are bound to the pager does not reload a page; every later selection
                // reloads.
                if (ignoreTabSelect) {
                    ignoreTabSelect = false;
                    return;
                }
                // Tabs 0 and 1 show the out button and tab 2 hides it, so the out action is only
                // offered on the first two tabs.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    if (firstFragment != null) {
                        firstFragment.reload();
                    }

                    outButton.setVisibility(View.VISIBLE);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    if (secondFragment != null) {
                        secondFragment.reload();
                    }

                    outButton.setVisibility(View.VISIBLE);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    // The null checks guard against a fragment field not yet assigned; the other
                    // click handlers call the fragments without such checks.
                    if (thirdFragment != null) {
                        thirdFragment.reload();
                    }
                    outButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Select-all only affects the visible tab's fragment; the other two keep their own
        // selection state.
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.selectAllItems();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.selectAllItems();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.selectAllItems();
                }
            }
        });
        unselectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This bar button puts the current fragment into select mode; the out and in
                // buttons also trigger it by calling performClick when the mode changes.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.enterSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.enterSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.enterSelectMode();
                }
            }
        });
        selectSureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //提示框
                new AlertDialog.Builder(DataGetHouseClaimActivity.this)
                        .setTitle("")
                        .setMessage("" + (TextUtils.equals(selectSureText.getText().toString(), "") ? "确认流出到乡镇或县级认领库" : selectSureText.getText().toString()))
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            //确定按钮响应事件
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The outflow sends the claim level tied to the tab: tab 0 sends
                                // "3", tab 1 sends "2", tab 2 sends "1", each with that fragment's
                                // selected ids.
                                if (TextUtils.equals(mode, "out")) {  //流出
                                    if (tabLayout.getSelectedTabPosition() == 0) {
                                        obtainPresenter().houseOutFlow(firstFragment.getSelectedIds(), "3");
                                    } else if (tabLayout.getSelectedTabPosition() == 1) {

                                        obtainPresenter().houseOutFlow(secondFragment.getSelectedIds(), "2");
                                    } else if (tabLayout.getSelectedTabPosition() == 2) {

                                        obtainPresenter().houseOutFlow(thirdFragment.getSelectedIds(), "1");
                                    }
                                } else if (TextUtils.equals(mode, "")) { //流入
                                    // An inflow needs a target grid, so confirming in this mode
                                    // only asks the presenter for the grid tree; the houseInFlow
                                    // call is made later from showPicker.
                                    obtainPresenter().loadGridTree();
                                }
                                // The dialog is dismissed after the presenter call is made on
                                // either branch, and also when mode matches neither value.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            //取消按钮响应事件
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the bar first, then takes only the current tab's fragment out of
                // select mode.
                bottomDialog.setVisibility(View.GONE);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.exitSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.exitSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.exitSelectMode();
                }
            }
        });

        // Public so other code can reach the activity's root content view.
        contentView = (ViewGroup) findViewById(android.R.id.content);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Initial state: the people layout shows, while the selection bar and the extra linear
        // layout stay hidden until an out or in button is tapped.
        peopleLayout.setVisibility(View.VISIBLE);
        bottomDialog.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);

        tabTitles = new ArrayList<String>();
        tabTitles.add("");
        tabTitles.add("");
        tabTitles.add("");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        fragments = new ArrayList<Fragment>();
        firstFragment = new HouseClaimFragment();
        // The claim level set here is each fragment's own; the outflow and inflow calls pass their
        // level separately per tab.
        firstFragment.setClaimLevel("3");  //传自己的 claimLevel
        secondFragment = new HouseClaimFragment();
        secondFragment.setClaimLevel("2");
        thirdFragment = new HouseClaimFragment();
        thirdFragment.setClaimLevel("");

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new TabPagerAdapter(manager));
        // With three pages and a limit of 2, every page stays within the cached range of the
        // current one, so all three fragments keep their views and selection while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);//设置缓存的页数
        // Binding fills the tabs from the adapter's getPageTitle, so tabTitles must hold one entry
        // per fragment.
        tabLayout.setupWithViewPager(viewPager);

        transaction.commit();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Calling obtainPresenter this early registers the presenter with LifecycleDispatcher
        // before onCreate runs.
        obtainPresenter();
    }

    /**
     * Looks up the handler registered for this activity; on the first call none exists, so it
     * registers the presenter by class name and looks it up again. Later calls return the same
     * handler, cast to the presenter type.
     */
    private DataGetHouseClaimActivityPresenter obtainPresenter() {
        LifecycleHandler lifecycleHandler = LifecycleDispatcher.findHandler(this);
        if (lifecycleHandler == null) {
            LifecycleDispatcher
                    .registerActivity(this, "com.elrerel.grid.presenter.activity.DataGetHouseClaimActivityPresenter");
            lifecycleHandler = LifecycleDispatcher.findHandler(this);
        }
        return (DataGetHouseClaimActivityPresenter) lifecycleHandler;

    }


    /**
     * Inflates the header view holding the out and in buttons; both listeners share the mode field
     * and the bottom bar.
     */
    private void initRightButtons() {
        //流出流入按钮
        View dataGetBtn = getRightView(R.layout.data_get_button);
        outButton = (Button) findViewById(R.id.bt_out);
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching from the in mode to out first triggers the bar's select-mode button,
                // so the current fragment enters select mode again before the mode string changes.
                if (TextUtils.equals(mode, "")) {
                    unselectText.performClick();
                }

                mode = "out";
                bottomDialog.setVisibility(View.VISIBLE);
                // Both buttons set this text, which the confirm dialog compares with the same
                // literal to fall back to its fixed outflow prompt.
                selectSureText.setText("");

                if (tabLayout.getSelectedTabPosition() == 0) {
                    // Only the visible fragment gets updateEmptyView(true); the other tabs are
                    // updated if they are opened and the button is tapped again.
                    firstFragment.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {

                    secondFragment.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 2) {

                    thirdFragment.updateEmptyView(true);
                }
            }
        });
        inButton = (Button) dataGetBtn.findViewById(R.id.bt_in);
        inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mirror of the out button: leaving the out mode triggers the select-mode
                // button before the mode switches.
                if (TextUtils.equals(mode, "out")) {
                    unselectText.performClick();
                }

                mode = "";
                selectSureText.setText("");
                bottomDialog.setVisibility(View.VISIBLE);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {

                    secondFragment.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 2) {

                    thirdFragment.updateEmptyView(true);
                }
            }
        });
    }

    /**
     * Reloads the visible tab's list, then closes the bar by clicking closeText, which hides the
     * bar and exits select mode. Each step is skipped if initView has not yet assigned its view,
     * so calling this early is harmless.
     */
    public void reset() {
        if (tabLayout != null) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                firstFragment.reload();
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                secondFragment.reload();
            } else if (tabLayout.getSelectedTabPosition() == 2) {
                thirdFragment.reload();
            }
        }

        if (closeText != null) {
            closeText.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed only when it exists and is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private PopupWindow popupWindow;

    //流入选择弹窗
    private TabPickerView pickerView;
    private List<String> pickerIds = new ArrayList<String>();

    /**
     * Builds a new picker on every call, fills it with the given tree and shows it. On completion
     * the chosen key is matched against the picker's ids to find the target grid, and an inflow is
     * requested for the current tab's selected ids.
     */
    public void showPicker(List<PickerTree> data) {
        pickerView = new TabPickerView(context);
        pickerView.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String items) {
                // Each id is a comma-separated string whose first field is the key and second the
                // grid id. For example, with items "A" and an id "A,17", the prefix "A," matches
                // and gridId is "17". Only the first match is used; if none matches, no inflow is
                // sent.
                for (String item : pickerView.getIds()) {
                    if (item.startsWith(items + ",")) {
                        String gridId = item.split(",")[1];
                        Logger.log("----" + gridId);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            // The inflow sends the same tab-to-level mapping as the outflow ("3",
                            // "2", "1"), plus the picked grid id.
                            obtainPresenter().houseInFlow(firstFragment.getSelectedIds(), "3", gridId);
                        } else if (tabLayout.getSelectedTabPosition() == 1) {

                            obtainPresenter().houseInFlow(secondFragment.getSelectedIds(), "2", gridId);
                        } else if (tabLayout.getSelectedTabPosition() == 2) {

                            obtainPresenter().houseInFlow(thirdFragment.getSelectedIds(), "1", gridId);
                        }
                        break;
                    }
                }
            }
        });
        pickerView.data(data);
        // Keeps the ids read right after data() is loaded; the completion listener reads
        // pickerView.getIds() again rather than using this field.
        pickerIds = pickerView.getIds();

        pickerView.show();
    }

    /**
     * Serves the fragments list by position, so page order, tab order and tab titles all follow
     * the order in which initView adds them.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override

        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    // 首次触发的 tab 选中回调不刷新
    private boolean ignoreTabSelect = true;

}
