/*
 * Shows three place claim lists as pages of a ViewPager tied to a TabLayout, and sends bulk
 * actions from a bottom action bar to the fragment under the selected tab. Tab positions 0, 1 and
 * 2 map to fragmentFirst, fragmentSecond and fragmentThird, which are the same objects held in
 * fragments in that order. A drop-down popup under the header's right button sets selectMode and
 * shows the bottom bar. The confirm view then either opens a choice dialog that calls the
 * presenter's flowOut with the selected ids, or opens a confirmation that calls loadGridTree.
 * showTypePicker hands the picked type value, the current tab's ids and a level to the presenter's
 * flowIn.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.elrerel.place.list.PlaceClaimListFragment;
import com.elrerel.place.presenter.activity.PlaceSummaryListActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter, so callers can open this screen by this path string.
 */
@Route(path = "/place/summary/list")
public class PlaceSummaryListActivity extends BaseActivity {

    /**
     * Root content container of the window, assigned near the end of initView.
     */
    public ViewGroup contentView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Order in this list is the page order the adapter serves and the tab order built from it.
     */
    private List<Fragment> fragments;
    /**
     * Index-aligned with fragments; getPageTitle reads it, and the flow-out dialogs read positions
     * 1 and 2 from it as choice labels.
     */
    private List<String> tabTitles; // 页卡标题

    /**
     * Null until initView runs; the click handlers call these without null checks, so they rely on
     * initView having finished.
     */
    private PlaceClaimListFragment fragmentFirst;
    private PlaceClaimListFragment fragmentSecond;
    private PlaceClaimListFragment fragmentThird;

    public String emptyValue = "";
    private LinearLayout dataPeopleLayout;
    /**
     * Bar holding the select, unselect, confirm and close views; a popup choice shows it, and a
     * tab change or close hides it.
     */
    private LinearLayout bottomDialog;
    private Button rightButton;

    private TextView selectAll, unselect, selectSure, close;

    private PopupWindow popupWindow;
    /**
     * "out" makes the confirm view open the flow-out dialog; any other value makes it open the
     * loadGridTree confirmation.
     */
    private String selectMode = "out";
    /**
     * showTypePicker replaces this with a fresh picker on each call.
     */
    private TabPickerView tabPicker;

    // 控制初始化自动选中的第一个 Tab 是否需要触发 onTabSelected。
    // 为 true 时忽略第一次 selected 回调。
    private boolean ignoreFirstTabSelect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initHead and initView, because both look up views by id.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_summary_list);

        initHead();
        initView();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("场所数据认领");
        // The right header button only opens the filter popup, so it must be set up before the
        // user can reach the bottom bar.
        initRightButton();
    }

    @Override
    protected void initView() {
        /// init view
        tabPicker = new TabPickerView(context);
        // dataPeopleLayout and bottomDialog are found here, and their starting visibility is set
        // further down, after the listeners.
        dataPeopleLayout = (LinearLayout) findViewById(R.id.ll_data_get_people);
        bottomDialog = (LinearLayout) findViewById(R.id.bottom_dialog);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        
        /// bottom dialog
        selectAll = (TextView) findViewById(R.id.select_all);
        unselect = (TextView) findViewById(R.id.unselect);
        selectSure = (TextView) findViewById(R.id.select_sure);
        close = (TextView) findViewById(R.id.close);

        // Added before setupWithViewPager, so the selection made during setup can reach this
        // listener, where the flag swallows it once.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 忽略初始化阶段自动触发的第一次选中
                if (ignoreFirstTabSelect) {
                    ignoreFirstTabSelect = false;
                    return;
                }

                // Later selections refresh only the newly shown tab's fragment; the null checks
                // cover a callback arriving before the fragments are built.
                if (tabLayout.getSelectedTabPosition() == 0){
                    if (fragmentFirst != null) {
                        fragmentFirst.refresh();
                    }
                } else if (tabLayout.getSelectedTabPosition() == 1){
                    if (fragmentSecond != null) {
                        fragmentSecond.refresh();
                    }
                }else if (tabLayout.getSelectedTabPosition() == 2){
                    if (fragmentThird != null) {
                        fragmentThird.refresh();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the selection of whichever fragment getSelectedTabPosition reports while
                // this callback runs. The bottom bar is then hidden on every tab change, so a mode
                // picked from the popup does not carry over to another tab.
                if (tabLayout.getSelectedTabPosition() == 0){
                    if (fragmentFirst != null) {
                        fragmentFirst.deselectAll();
                    }
                } else if (tabLayout.getSelectedTabPosition() == 1){
                    if (fragmentSecond != null) {
                        fragmentSecond.deselectAll();
                    }
                }else if (tabLayout.getSelectedTabPosition() == 2){
                    if (fragmentThird != null) {
                        fragmentThird.deselectAll();
                    }
                }
                bottomDialog.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // Asks the current tab's fragment to select its current page. A position outside 0 to 2,
        // such as -1 with no tab, does nothing.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabLayout.getSelectedTabPosition() == 0){
                    fragmentFirst.selectCurrentPage();
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    fragmentSecond.selectCurrentPage();
                }else if(tabLayout.getSelectedTabPosition() == 2){
                    fragmentThird.selectCurrentPage();

                }
            }
        });

        // Calls the current fragment's selectAll. showFilterPopup also clicks this view in code
        // when selectMode switches between modes.
        unselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabLayout.getSelectedTabPosition() == 0){
                    fragmentFirst.selectAll();
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    fragmentSecond.selectAll();
                }else if(tabLayout.getSelectedTabPosition() == 2){
                    fragmentThird.selectAll();

                }
            }
        });

        selectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "out" path builds a dialog title from the current date and opens a dialog
                // that depends on the tab. Tab 2 gets no dialog on this path.
                if (TextUtils.equals(selectMode, "out")) {
                    String title = "";
                    if (TextUtils.equals(selectMode, "out")) {
                        title = title + DateUtils.getCurrentDate();
                    }

                    if (tabLayout.getSelectedTabPosition() == 0) {
                        // A one-element array lets the anonymous listener record the choice. It
                        // starts at 0 to match the item checked by default.
                        final int[] selected = {0};
                        new AlertDialog.Builder(PlaceSummaryListActivity.this)
                                .setTitle(title)
                                .setSingleChoiceItems(new String[]{tabTitles.get(1), tabTitles.get(2)}, 0, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int witch) {
                                        selected[0] = witch;
                                    }
                                }).setPositiveButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The choice index picks the level string. With the first
                                        // label (tabTitles 1), index 0 sends "2"; with the second
                                        // (tabTitles 2), index 1 sends "1".
                                        if (selected[0] == 0) {
                                            getListPresenter().flowOut(fragmentFirst.getSelectedIds(), "2");
                                        } else if (selected[0] == 1) {
                                            getListPresenter().flowOut(fragmentFirst.getSelectedIds(), "1");
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else if (tabLayout.getSelectedTabPosition() == 1) {
                        // Tab 1 offers only one target, tabTitles 2, so the positive button always
                        // calls flowOut with "1" whatever the recorded choice.
                        final int[] selected = {0};
                        new AlertDialog.Builder(PlaceSummaryListActivity.this)
                                .setTitle(title)
                                .setSingleChoiceItems(new String[]{tabTitles.get(2)}, 0, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int witch) {
                                        selected[0] = witch;
                                    }
                                }).setPositiveButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        getListPresenter().flowOut(fragmentSecond.getSelectedIds(), "1");
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {
                    // For any other selectMode, the message echoes the confirm view's current
                    // text, and a positive answer asks the presenter to load the grid tree.
                    new AlertDialog.Builder(PlaceSummaryListActivity.this)
                            .setTitle("")
                            .setMessage("" + selectSure.getText().toString())
                            .setPositiveButton("",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            getListPresenter().loadGridTree();
                                            dialog.dismiss();

                                        }
                                    }).setNegativeButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }
                    }).show();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the bar first, then clears the current fragment's selection.
                // submitSelection reuses this handler through performClick.
                bottomDialog.setVisibility(View.GONE);
                if (tabLayout.getSelectedTabPosition() == 0){
                    fragmentFirst.deselectAll();
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    fragmentSecond.deselectAll();
                }else if(tabLayout.getSelectedTabPosition() == 2){
                    fragmentThird.deselectAll();
                }
            }
        });


        contentView = (ViewGroup) findViewById(android.R.id.content);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The bottom bar starts hidden and appears only after a popup choice.
        dataPeopleLayout.setVisibility(View.VISIBLE);
        bottomDialog.setVisibility(View.GONE);

        tabTitles = new ArrayList<>();
        tabTitles.add("");
        tabTitles.add("乡/街道认领库");
        tabTitles.add("");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        fragments = new ArrayList<>();
        // Claim levels per tab are "3", "2" and empty. showTypePicker's flowIn passes "3", "2" and
        // "1" for the same positions.
        fragmentFirst = new PlaceClaimListFragment();
        fragmentFirst.setClaimLevel("3");
        fragmentSecond = new PlaceClaimListFragment();
        fragmentSecond.setClaimLevel("2");
        fragmentThird = new PlaceClaimListFragment();
        fragmentThird.setClaimLevel("");
        fragments.add(fragmentFirst);
        fragments.add(fragmentSecond);
        fragments.add(fragmentThird);


        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new TabPagerAdapter(fragmentManager));
        // With three pages, a limit of 2 keeps both neighbours of any page loaded, so all three
        // stay alive whichever tab is showing.
        viewPager.setOffscreenPageLimit(2);
        // Builds one tab per adapter page and takes tab labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        fragmentTransaction.commit();
    }

    /**
     * Serves pages straight from fragments and tabTitles, so both lists must have the same length
     * and order.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calling getListPresenter here registers the presenter before onCreate runs, so handlers
        // can find it later.
        super.attachBaseContext(newBase);
        getListPresenter();
    }

    /**
     * Looks up the handler bound to this activity. If there is none, it registers the presenter by
     * canonical class name and looks it up again. The cast assumes the handler found is that
     * presenter class.
     */
    private PlaceSummaryListActivityPresenter getListPresenter() {
        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        if (handler == null) {
            LifecycleDispatcher.registerActivity(this, PlaceSummaryListActivityPresenter.class.getCanonicalName());
            handler = LifecycleDispatcher.findHandler(this);
        }
        return (PlaceSummaryListActivityPresenter) handler;
    }

    private void initRightButton(){
        rightButton = getRightButton1();
        rightButton.setText("");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
            }
        });
    }

    /**
     * 刷新当前 fragment 并隐藏底部弹窗
     */
    public void submitSelection() {
        // 刷新当前选中的 fragment
        if (tabLayout != null) {
            // The null check covers a call that arrives before initView has created the tabs. The
            // fragment refreshed is the one under the selected tab.
            if (tabLayout.getSelectedTabPosition() == 0) {
                fragmentFirst.refresh();
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                fragmentSecond.refresh();
            } else if (tabLayout.getSelectedTabPosition() == 2) {
                fragmentThird.refresh();
            }
        }

        // 最后隐藏底部弹窗
        if (close != null) {
            // performClick runs the close handler, which hides the bar and clears the current
            // fragment's selection.
            close.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing, so its window does not stay attached after the
        // activity is gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showFilterPopup() {
        // Each call builds a new popup, and an open one is dismissed and dropped first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        final List<String> items = new ArrayList<>();
        // Every tab except tab 2 gets two entries; tab 2 gets one.
        if (tabLayout.getSelectedTabPosition() != 2){
            items.add("");
            items.add("");
        }else {
            items.add("");
        }

        listView.setAdapter(new ItemAdapter<String>(this, items, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                ((TextView) holder.findView(android.R.id.text1)).setText(item);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A matching entry sets selectMode, shows the bottom bar, resets the confirm text
                // and calls updateEmptyView(true) on the current tab's fragment. Before that,
                // unselect is clicked when the previous mode differs, so selections from one mode
                // don't reach the other.
                if (TextUtils.equals("", items.get(position))) {
                    if (TextUtils.equals(selectMode, "")) {
                        unselect.performClick();
                    }
                    selectMode = "out";
                    bottomDialog.setVisibility(View.VISIBLE);
                    selectSure.setText("");
                    if (tabLayout.getSelectedTabPosition() == 0){
                        fragmentFirst.updateEmptyView(true);
                    }else if(tabLayout.getSelectedTabPosition() == 1){
                        fragmentSecond.updateEmptyView(true);
                    }else if(tabLayout.getSelectedTabPosition() == 2){
                        fragmentThird.updateEmptyView(true);
                    }
                } else if (TextUtils.equals("", items.get(position))) {

                    if (TextUtils.equals(selectMode, "out")) {
                        unselect.performClick();
                    }
                    selectMode = "";

                    selectSure.setText("");
                    bottomDialog.setVisibility(View.VISIBLE);
                    if (tabLayout.getSelectedTabPosition() == 0){
                        fragmentFirst.updateEmptyView(true);
                    }else if(tabLayout.getSelectedTabPosition() == 1){
                        fragmentSecond.updateEmptyView(true);
                    }else if(tabLayout.getSelectedTabPosition() == 2){
                        fragmentThird.updateEmptyView(true);
                    }
                }
                // popupWindow is assigned below, before the list is shown, so it is set by the
                // time any item is clicked.
                popupWindow.dismiss();
            }
        });

        // Width is one fifth of the screen, for example 216 px on a 1080 px wide screen. The
        // trailing true makes the popup focusable.
        popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context)/5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setClippingEnabled(true);
        // Anchors the list just below the right header button.
        popupWindow.showAsDropDown(rightButton);
    }

    public void showTypePicker(List<PickerTree> typeTree) {
        // A new picker per call means data and listener from an earlier call are not reused.
        tabPicker = new TabPickerView(context);
        tabPicker.data(typeTree);
        tabPicker.setSelectEnd(true);
        tabPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String id) {
                // Entries from getIds are comma-separated, and the one whose prefix is the
                // completed id plus a comma supplies its second field. For example, id "12"
                // matches "12,x" but not "123,y", giving typeValue "x".
                for (String data : tabPicker.getIds()) {
                    if (data.startsWith(id + ",")) {
                        String typeValue = data.split(",")[1];
                        // Level per tab is "3", "2" and "1"; each call sends that tab's selected
                        // ids.
                        if (tabLayout.getSelectedTabPosition() == 0){
                            getListPresenter().flowIn(fragmentFirst.getSelectedIds(), "3", typeValue);
                        }else if(tabLayout.getSelectedTabPosition() == 1){
                            getListPresenter().flowIn(fragmentSecond.getSelectedIds(), "2", typeValue);
                        }else if(tabLayout.getSelectedTabPosition() == 2) {
                            getListPresenter().flowIn(fragmentThird.getSelectedIds(), "1", typeValue);
                        }
                        // Only the first matching entry is used; if none matches, nothing is sent
                        // to the presenter.
                        break;
                    }
                }

            }
        });
        tabPicker.show();
    }

}
