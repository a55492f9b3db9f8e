/*
 * Builds a screen that works in one of two modes, chosen by the "from" intent extra. In "get" mode
 * it shows three OrgClaimFragment lists in a ViewPager, one per claim level, with a bottom bar for
 * select all, select, confirm and close. In "add" mode it hosts a single form fragment, chosen by
 * "flag", and saves it after a confirmation dialog. The out and in header buttons set the shared
 * direction field and open the bottom bar. Confirming either asks the presenter to flow the
 * selected ids out at the current tab's level, or loads the grid tree, after which showPicker has
 * the user pick a target grid and calls loadInFlow.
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
import com.elrerel.grid.fragment.FlowAddFragment;
import com.elrerel.grid.fragment.OrgClaimFragment;
import com.elrerel.grid.fragment.PeopleDataAddFragment;
import com.elrerel.grid.presenter.activity.DataGetOrgClaimActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 非公有制经济组织、社会组织 认领、流出、流入及新增界面
 */
public class DataGetOrgClaimActivity extends BaseActivity{
    private LinearLayout addLayout, peopleLayout;
    /**
     * Read from the "from" extra in initHead. In initView, "get" builds the claim tabs and "add"
     * builds the form; any other non-null value commits an empty transaction.
     */
    private String fromAction = "";
    /**
     * In initHead, "1" picks the first title and the person form on save, and any other non-null
     * value picks the second title and the group form. In initView's add mode, "2" hosts
     * groupFragment and any other value hosts personFragment.
     */
    public String flag = "";
    /**
     * Assigned only in initRightButtons, which runs only in "get" mode with a non-null flag.
     */
    private Button inButton, outButton;
    // 新增
    private FlowAddFragment groupFragment;
    private PeopleDataAddFragment personFragment;
    public ViewGroup rootView;
    // 认领
    private LinearLayout bottomDialogLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<Fragment> fragments;
    /**
     * One fragment per tab. Each handler below picks the fragment by getSelectedTabPosition 0, 1
     * or 2, and ignores any other position.
     */
    private OrgClaimFragment typeFragmentFirst, typeFragmentSecond, typeFragmentThird;

    private TextView selectAllView, unselectView, selectSureView, closeView;

    private PopupWindow popupWindow;
    // 默认是 流出状态
    private String direction = "out";
    /**
     * Rebuilt on each showPicker call; its completion listener reads back its own ids.
     */
    private TabPickerView pickerView;
    // 首次选中tab时不刷新
    private boolean skipNextTabSelect = true;
    private List<String> pickedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHead must run before initView, because initView branches on fromAction and flag,
        // which initHead reads from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_normal);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // Either extra may be null. A null flag skips the title and the header buttons.
        fromAction = getIntent().getStringExtra("from");
        flag = getIntent().getStringExtra("flag");
        if(flag != null){
            if(flag.equals("1")){
                // The title and the out/in header buttons are added only in "get" mode.
                if(fromAction.equals("get")){
                    getCenterTextView().setText("非公有制经济组织认领");
                    initRightButtons();
                }
            }else{
                if(fromAction.equals("get")){
                    getCenterTextView().setText("社会组织认领");
                    initRightButtons();
                }
            }
        }

        // The right button is hidden and blank by default, and is shown only in "add" mode as the
        // save trigger.
        Button rightButton = getRightButton1();
        rightButton.setText("");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setVisibility(View.GONE);

        if(fromAction != null && fromAction.equals("add")){
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button submits the hosted form with "2". The negative button
                    // does nothing beyond letting the dialog close.
                    AlertDialog builder = new AlertDialog.Builder(DataGetOrgClaimActivity.this).setTitle("")
                            .setMessage("是否确定保存？")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A null flag makes save a no-op. The null checks cover a form
                                    // that was never created.
                                    if(flag != null){
                                        if(flag.equals("1")){
                                            if(personFragment != null){
                                                personFragment.submitForm("2");
                                            }
                                        }else{
                                            if(groupFragment != null){
                                                groupFragment.submitFlow("2");
                                            }
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });
        }
    }

    @Override
    protected void initView() {
        peopleLayout = (LinearLayout) findViewById(R.id.ll_data_get_people);

        // 底部选择框
        bottomDialogLayout = (LinearLayout) findViewById(R.id.bottom_dialog);
        // 添加
        addLayout = (LinearLayout) findViewById(R.id.linear);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // 认领
        selectAllView = (TextView) findViewById(R.id.select_all);
        unselectView = (TextView) findViewById(R.id.unselect);
        selectSureView = (TextView) findViewById(R.id.select_sure);
        closeView = (TextView) findViewById(R.id.close);


        // Switching tabs reloads the newly selected list. The out button stays visible on tabs 0
        // and 1 and is hidden on tab 2.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (skipNextTabSelect) {
                    skipNextTabSelect = false;
                    return;
                }
                if (tabLayout.getSelectedTabPosition() == 0) {
                    if (typeFragmentFirst != null) {
                        typeFragmentFirst.reload();
                    }
                    outButton.setVisibility(View.VISIBLE);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    if (typeFragmentSecond != null) {
                        typeFragmentSecond.reload();
                    }
                    outButton.setVisibility(View.VISIBLE);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    if (typeFragmentThird != null) {
                        typeFragmentThird.reload();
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

        // Acts on the current tab's fragment only. The fragments exist only in "get" mode, where
        // this bar is reachable.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    typeFragmentFirst.selectAllItems();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    typeFragmentSecond.selectAllItems();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    typeFragmentThird.selectAllItems();
                }
            }
        });

        // Besides the user tapping it, the out and in buttons click this programmatically to
        // re-enter select mode when the direction changes.
        unselectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    typeFragmentFirst.enterSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    typeFragmentSecond.enterSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    typeFragmentThird.enterSelectMode();
                }
            }
        });

        // 确认
        selectSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is taken from selectSureView's text, with a fixed fallback message.
                AlertDialog builder = new AlertDialog.Builder(DataGetOrgClaimActivity.this).setTitle("")
                        .setMessage((TextUtils.equals(selectSureView.getText().toString(), "") ? "确认流出到乡镇或县级认领库"
                                : selectSureView.getText().toString()) + "")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Outflow sends the current tab's selected ids with that tab's
                                // level code: tab 0 gives "3", tab 1 gives "2", tab 2 gives "1".
                                // Inflow sends nothing yet; it loads the grid tree, and the flow
                                // continues in showPicker. The dialog is dismissed on both paths.
                                if (TextUtils.equals(direction, "out")) {
                                    // 流出到更上一级单位
                                    if (tabLayout.getSelectedTabPosition() == 0) {
                                        obtainPresenter().loadOutFlow(typeFragmentFirst.getSelectedIds(), "3");
                                    } else if (tabLayout.getSelectedTabPosition() == 1) {
                                        obtainPresenter().loadOutFlow(typeFragmentSecond.getSelectedIds(), "2");
                                    } else if (tabLayout.getSelectedTabPosition() == 2) {
                                        obtainPresenter().loadOutFlow(typeFragmentThird.getSelectedIds(), "1");
                                    }
                                } else if (TextUtils.equals(direction, "")) {
                                    // 流入到下级
                                    // 查询出网格数据
                                    obtainPresenter().loadGridTree();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // 关闭
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bottom bar and takes the current tab out of select mode.
                // refreshCurrentTab reuses this handler through performClick.
                bottomDialogLayout.setVisibility(View.GONE);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    typeFragmentFirst.exitSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    typeFragmentSecond.exitSelectMode();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    typeFragmentThird.exitSelectMode();
                }
            }
        });

        rootView = (ViewGroup) findViewById(android.R.id.content);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // With no "from" extra, nothing is added and no transaction is committed.
        if (fromAction != null) {
            if (fromAction.equals("get")) {
                peopleLayout.setVisibility(View.VISIBLE);
                bottomDialogLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.GONE);

                // The adapter indexes tabTitles and fragments by the same position, so both lists
                // must hold three entries.
                tabTitles = new ArrayList<>();
                tabTitles.add("");
                tabTitles.add("");
                tabTitles.add("");

                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                fragments = new ArrayList<>();
                typeFragmentFirst = new OrgClaimFragment();
                typeFragmentFirst.setClaimLevel("3");
                typeFragmentSecond = new OrgClaimFragment();
                typeFragmentSecond.setClaimLevel("");
                typeFragmentThird = new OrgClaimFragment();
                typeFragmentThird.setClaimLevel("1");
                fragments.add(typeFragmentFirst);
                fragments.add(typeFragmentSecond);
                fragments.add(typeFragmentThird);

                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setAdapter(new FragmentTabAdapter(fm));
                // 预加载其余两个tab
                viewPager.setOffscreenPageLimit(2);
                // Creates one tab per adapter page, titled by getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            } else if (fromAction.equals("add")) {
                // Both forms are created, but only one is added. The other stays detached and is
                // used only if the save branch picks it.
                groupFragment = new FlowAddFragment();
                personFragment = new PeopleDataAddFragment();

                peopleLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                if (flag != null && flag.equals("2")) {
                    transaction.add(R.id.linear, groupFragment, groupFragment.getClass().getName());
                    // Set right after add. Because commit is asynchronous, the flag is in place
                    // before the fragment attaches.
                    groupFragment.clearOnBind = true;
                } else {
                    transaction.add(R.id.linear, personFragment, personFragment.getClass().getName());
                    personFragment.clearCache = true;
                }
            }
            transaction.commit();
        }
    }

    /**
     * 绑定 presenter
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Calling obtainPresenter here registers the presenter before onCreate runs.
        super.attachBaseContext(base);
        obtainPresenter();
    }

    /**
     * Looks up the handler bound to this activity and registers the presenter class by name on the
     * first call, so every later call returns the same instance, cast to the presenter type.
     */
    private DataGetOrgClaimActivityPresenter obtainPresenter() {
        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        if (handler == null) {
            LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.DataGetOrgClaimActivityPresenter");
            handler = LifecycleDispatcher.findHandler(this);
        }
        return (DataGetOrgClaimActivityPresenter) handler;
    }

    private void initRightButtons() {
        // getRightView inflates the button layout into the header. outButton is then found through
        // the activity, and inButton through the returned view.
        View view = getRightView(R.layout.data_get_button);
        outButton = (Button) findViewById(R.id.bt_out);
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换为流出 进入选择
                if (TextUtils.equals(direction, "")) {
                    unselectView.performClick();
                }
                direction = "out";
                bottomDialogLayout.setVisibility(View.VISIBLE);
                selectSureView.setText("");
                // Refreshes the empty view of the current tab's list for select mode.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    typeFragmentFirst.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    typeFragmentSecond.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    typeFragmentThird.updateEmptyView(true);
                }
            }
        });
        // Mirrors the out handler: it sets a direction other than "out", so confirm takes the
        // grid-tree branch.
        inButton = (Button) view.findViewById(R.id.bt_in);
        inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换为流入 进入选择
                if (TextUtils.equals(direction, "out")) {
                    unselectView.performClick();
                }
                direction = "";
                selectSureView.setText("");
                bottomDialogLayout.setVisibility(View.VISIBLE);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    typeFragmentFirst.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    typeFragmentSecond.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    typeFragmentThird.updateEmptyView(true);
                }
            }
        });
    }

    /**
     * Serves the fragments and tabTitles lists by position. Both must be filled before setAdapter,
     * which happens only in "get" mode.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {
        public FragmentTabAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * Reloads the visible tab, then closes the bottom bar through closeView's click handler. The
     * null check covers calls made before initView has run.
     */
    public void refreshCurrentTab() {
        if (tabLayout != null) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                typeFragmentFirst.reload();
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                typeFragmentSecond.reload();
            } else if (tabLayout.getSelectedTabPosition() == 2) {
                typeFragmentThird.reload();
            }
        }

        if (closeView != null) {
            closeView.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Description: 流入时选择网格
     */
    public void showPicker(List<PickerTree> list) {
        // Builds a picker from the grid tree. When a grid is picked, the listener scans getIds for
        // the first entry starting with the picked id plus a comma and uses the part after the
        // comma as the target. For example, if the entries include "7,90" and the picked id is
        // "7", then itemId is "90". The trailing comma keeps "7" from matching "70,...".
        pickerView = new TabPickerView(context);
        pickerView.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String id) {

                for (String item : pickerView.getIds()) {
                    if (item.startsWith(id + ",")) {
                        String itemId = item.split(",")[1];
                        Logger.log("----" + itemId, new Object[0]);

                        // Sends the current tab's selected ids with its level code ("3", "2" or
                        // "1") and the target id. The break stops at the first match; if nothing
                        // matches, no request is made.
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            obtainPresenter().loadInFlow(typeFragmentFirst.getSelectedIds(), "3", itemId);
                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            obtainPresenter().loadInFlow(typeFragmentSecond.getSelectedIds(), "2", itemId);
                        } else if (tabLayout.getSelectedTabPosition() == 2) {
                            obtainPresenter().loadInFlow(typeFragmentThird.getSelectedIds(), "1", itemId);
                        }
                        break;
                    }
                }
            }
        });

        pickerView.data(list);
        // Copies the picker's id list after data has filled it.
        pickedIds = pickerView.getIds();

        pickerView.show();
    }
}
