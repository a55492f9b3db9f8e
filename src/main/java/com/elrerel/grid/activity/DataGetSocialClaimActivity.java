/*
 * Shows one of two screens, chosen by the "from" intent extra. For "get", it shows a three-tab
 * pager of claim lists with out and in buttons and a bottom selection bar. For "add", it shows a
 * single form fragment with a save button. The selection, confirm and close actions always work on
 * the fragment of the currently selected tab. Confirming in out mode sends the selected ids to the
 * presenter's loadOutFlow. Confirming in in mode asks the presenter for a grid tree, and
 * showPicker later sends loadInFlow with a chosen station id. The presenter is looked up lazily
 * through LifecycleDispatcher and is first registered in attachBaseContext.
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
import com.elrerel.grid.fragment.PeopleDataAddFragment;
import com.elrerel.grid.fragment.FlowAddFragment;
import com.elrerel.grid.fragment.SocialClaimListFragment;
import com.elrerel.grid.presenter.activity.DataGetSocialClaimActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class DataGetSocialClaimActivity extends BaseActivity {
    private PopupWindow popupWindow;
    /**
     * Holds the "from" extra, which picks between the claim (tabbed) and add (form) layouts in
     * both initHead and initView.
     */
    private String fromValue = "";
    /**
     * Holds the "flag" extra. In initHead and the save dialog, "1" selects the record form and any
     * other non-null value selects the flow form.
     */
    public String flagValue = "";
    /**
     * Holds the current flow mode. "out" is the default and is set by the out button; the in
     * button replaces it. The confirm dialog branches on this value.
     */
    private String direction = "out";
    private LinearLayout peopleLayout;
    private LinearLayout bottomDialog,fragmentContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private TextView selectAllView, unselectView, selectSureView, closeView;
    private Button inButton,outButton;

    /**
     * Holds one list per tab, for positions 0, 1 and 2. They are created only in the "get" branch
     * of initView, so the click handlers below assume that branch ran.
     */
    private SocialClaimListFragment firstFragment, secondFragment, thirdFragment;

    /**
     * Holds the two add-mode forms. Both are created in the "add" branch, but only one is
     * attached, depending on the flag.
     */
    private PeopleDataAddFragment addRecordFragment;
    private FlowAddFragment addPersonFragment;
    // the first selection event is ignored
    private boolean skipTabSelect = true;
    /**
     * Holds the picker built by the latest showPicker call; its completion listener reads the ids
     * back from it.
     */
    private TabPickerView tabPickerView;
    private List<String> pickerIds = new ArrayList<String>();
    public ViewGroup contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_normal);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // getStringExtra returns null when the extra is absent. That is why the flag and from
        // values are null-checked before use below.
        fromValue = getIntent().getStringExtra("from");
        flagValue = getIntent().getStringExtra("flag");
        // The title and the out/in buttons are set up only when from is "get". The flag only
        // chooses which title text is shown.
        if (flagValue != null) {
            if (flagValue.equals("1")) {
                if (fromValue.equals("get")) {
                    getCenterTextView().setText("非公有制经济组织认领");
                    initRightButtons();
                }
            } else {
                if (fromValue.equals("get")) {
                    getCenterTextView().setText("社会组织认领");
                    initRightButtons();
                }
            }
        }
        // The first right button is reset and hidden for every mode, and is made visible again
        // only in add mode as the save trigger.
        Button rightButton1 = getRightButton1();
        rightButton1.setText("");
        rightButton1.setTextColor(Color.WHITE);
        rightButton1.setBackgroundColor(Color.TRANSPARENT);
        rightButton1.setVisibility(View.GONE);
        if (fromValue != null && fromValue.equals("add")) {
            rightButton1.setVisibility(View.VISIBLE);
            rightButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(DataGetSocialClaimActivity.this)
                            .setTitle("")
                            .setMessage("是否确定保存？")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (flagValue != null) {
                                        if (flagValue.equals("1")) {
                                            if (addRecordFragment != null) {
                                                addRecordFragment.submitForm("2");
                                            }
                                        } else {
                                            if (addPersonFragment != null) {
                                                addPersonFragment.submitFlow("2");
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
        bottomDialog = (LinearLayout) findViewById(R.id.bottom_dialog);
        fragmentContainer = (LinearLayout) findViewById(R.id.linear);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        selectAllView = (TextView) findViewById(R.id.select_all);
        unselectView = (TextView) findViewById(R.id.unselect);
        selectSureView = ((TextView) findViewById(R.id.select_sure));
        closeView = ((TextView) findViewById(R.id.close));

        // Each later tab switch reloads the newly selected list. The out button is hidden on the
        // third tab (position 2) and shown on the other two. outButton exists only if
        // initRightButtons ran, which happens in "get" mode.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first selection event is dropped, because the flag is cleared the first
                // time it is read.
                if (skipTabSelect) {
                    skipTabSelect = false;
                    return;
                }

                if (tabLayout.getSelectedTabPosition() == 0) {
                    if(firstFragment!=null){
                    firstFragment.refreshList();}
                    outButton.setVisibility(View.VISIBLE);

                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    if(secondFragment!=null){
                    secondFragment.refreshList();}
                    outButton.setVisibility(View.VISIBLE);

                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    if(thirdFragment!=null){
                    thirdFragment.refreshList();}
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

        // Asks the current tab's fragment to select its current page.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.selectCurrentPage();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.selectCurrentPage();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.selectCurrentPage();
                }
            }
        });

        // Calls selectAll on the current tab's fragment. The out and in buttons fire this through
        // performClick when the mode changes.
        unselectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.selectAll();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.selectAll();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.selectAll();
                }
            }
        });

        selectSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message uses the bar's label text. It falls back to the fixed outflow prompt
                // when that text equals the literal checked here.
                new AlertDialog.Builder(DataGetSocialClaimActivity.this)
                        .setTitle("")
                        .setMessage("" +
                                (TextUtils.equals(selectSureView.getText().toString(), "") ?
                                        "确认流出到乡镇或县级认领库"
                                        : selectSureView.getText().toString()))
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // In out mode, the selected ids are sent with a level code taken
                                // from the tab position: 0 gives "3", 1 gives "2" and 2 gives "1".
                                // The other mode only loads the grid tree; the actual inflow
                                // request is sent from showPicker once a station is picked.
                                if (TextUtils.equals(direction, "out")) {
                                    if (tabLayout.getSelectedTabPosition() == 0) {
                                        obtainPresenter().loadOutFlow(firstFragment.getSelectedIds(), "3");

                                    } else if (tabLayout.getSelectedTabPosition() == 1) {
                                        obtainPresenter().loadOutFlow(secondFragment.getSelectedIds(), "2");

                                    } else if (tabLayout.getSelectedTabPosition() == 2) {
                                        obtainPresenter().loadOutFlow(thirdFragment.getSelectedIds(), "1");

                                    }

                                } else if (TextUtils.equals(direction, "")) {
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


        // Hides the bar and clears the current tab's selection. refresh() reuses this through
        // performClick.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.setVisibility(View.GONE);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    firstFragment.deselectAll();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.deselectAll();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.deselectAll();
                }
            }
        });

        contentView = (ViewGroup) this.findViewById(android.R.id.content);
        // One transaction serves both modes. In "get" mode nothing is added to it, so the commit
        // below has no effect there.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fromValue != null) {
            //认领
            if (fromValue.equals("get")) {
                peopleLayout.setVisibility(View.VISIBLE);
                bottomDialog.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.GONE);

                tabTitles = new ArrayList<>();
                tabTitles.add("");
                tabTitles.add("");
                tabTitles.add("");

                // Pins the tabs to equal widths instead of a scrollable strip.
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

                fragments = new ArrayList<Fragment>();

                firstFragment = new SocialClaimListFragment();
                firstFragment.setClaimLevel("3");
                secondFragment = new SocialClaimListFragment();
                secondFragment.setClaimLevel("");
                thirdFragment = new SocialClaimListFragment();
                thirdFragment.setClaimLevel("1");

                fragments.add(firstFragment);
                fragments.add(secondFragment);
                fragments.add(thirdFragment);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);


                // The ViewPager adapter serves the fragments list. An offscreen limit of 2 with
                // three pages keeps every page alive; from page 0, pages 1 and 2 are both
                // retained.
                viewPager.setAdapter(new ClaimPagerAdapter(fragmentManager));
                viewPager.setOffscreenPageLimit(2);
                // Creates one tab per adapter page, titled by getPageTitle, and ties tab selection
                // to the pager position.
                tabLayout.setupWithViewPager(viewPager);

            } else if (fromValue.equals("add")) {
                addPersonFragment = new FlowAddFragment();
                addRecordFragment = new PeopleDataAddFragment();
                peopleLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                // Flag "2" attaches the flow form. Any other value, including null, attaches the
                // record form. Each form is tagged with its class name. The clear flags are set
                // before commit, and commit runs asynchronously, so the fragment already has the
                // flag when it binds.
                if(flagValue!=null&&flagValue.equals("2")){
                    transaction.add(R.id.linear, addPersonFragment, addPersonFragment.getClass().getName());
                    addPersonFragment.clearOnBind = true;
                } else {
                    transaction.add(R.id.linear, addRecordFragment, addRecordFragment.getClass().getName());
                    addRecordFragment.clearCache = true;
                }

            }
            transaction.commit();

        }

    }

    /**
     * Registers the presenter as soon as the context is attached, so it exists before onCreate
     * runs.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        obtainPresenter();
    }

    // registers the presenter on first use
    private DataGetSocialClaimActivityPresenter obtainPresenter() {
        // Looks up the handler and registers the presenter by class name if none is found, then
        // looks it up again. The cast relies on the registered handler being that presenter class.
        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        if (handler == null) {
            LifecycleDispatcher.registerActivity(this,
                    "com.elrerel.grid.presenter.activity.DataGetSocialClaimActivityPresenter");
            handler = LifecycleDispatcher.findHandler(this);
        }
        return (DataGetSocialClaimActivityPresenter) handler;
    }

    /**
     * Inflates the out/in button layout into the header's right area. It runs only from initHead
     * in "get" mode.
     */
    private void initRightButtons() {
        View view = getRightView(R.layout.data_get_button);
        outButton = (Button) findViewById(R.id.bt_out);
        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching from in mode to out mode clears the current selection first, so ids
                // picked for one flow are not carried into the other.
                if (TextUtils.equals(direction, "")) {
                    unselectView.performClick();
                }
                direction = "out";
                bottomDialog.setVisibility(View.VISIBLE);
                selectSureView.setText("");
                if (tabLayout.getSelectedTabPosition() == 0) {
                    // Opening the bar calls updateEmptyView(true) on the current tab's fragment.
                    firstFragment.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    secondFragment.updateEmptyView(true);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    thirdFragment.updateEmptyView(true);
                }

            }
        });
        inButton = (Button) view.findViewById(R.id.bt_in);
        inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror of the out button: leaving out mode clears the selection,
                // then stores the in-mode value that the confirm dialog checks.
                if (TextUtils.equals(direction, "out")) {
                    unselectView.performClick();
                }
                direction = "";
                selectSureView.setText("");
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
     * Reloads the visible tab and then closes the bar, which also deselects everything. The
     * tabLayout and closeView null checks let this run before initView has bound the views.
     */
    public void refresh() {
        if(tabLayout!=null) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                firstFragment.refreshList();
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                secondFragment.refreshList();
            } else if (tabLayout.getSelectedTabPosition() == 2) {
                thirdFragment.refreshList();
            }
        }
        if (closeView != null) {
            closeView.performClick();
        }
    }

    /**
     * Maps each pager position to the same index in fragments and tabTitles. Both lists are filled
     * only in "get" mode, with three entries each.
     */
    class ClaimPagerAdapter extends FragmentPagerAdapter {

        public ClaimPagerAdapter(FragmentManager fm) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Builds a picker from the given trees. On completion, it scans the picker's ids in
     * "label,stationId" form and uses the first one that begins with the label plus a comma. For
     * example, label "A" matches "A,17" and gives station "17", but does not match "AB,3". Only
     * the second comma-separated field is used, so "A,17,x" also gives "17". loadInFlow is then
     * called with the current tab's selection and level code (3, 2 or 1), and the loop stops at
     * that first match.
     */
    public void showPicker(List<PickerTree> trees) {
        tabPickerView = new TabPickerView(context);
        tabPickerView.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(final String label) {
                for (final String id : tabPickerView.getIds()) {
                    if (id.startsWith(label + ",")) {
                        final String stationId = id.split(",")[1];
                        Logger.log("----" + stationId);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            obtainPresenter().loadInFlow(firstFragment.getSelectedIds(), "3", stationId);
                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            obtainPresenter().loadInFlow(secondFragment.getSelectedIds(), "2", stationId);
                        } else if (tabLayout.getSelectedTabPosition() == 2) {
                            obtainPresenter().loadInFlow(thirdFragment.getSelectedIds(), "1", stationId);
                        }
                        break;
                    }
                }
            }
        });
        tabPickerView.data(trees);

        // The ids are read after data() has loaded the trees into the picker.
        pickerIds = tabPickerView.getIds();
        tabPickerView.show();
    }


}
