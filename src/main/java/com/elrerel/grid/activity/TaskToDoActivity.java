/*
 * Shows the pending-task screen as three tabs, each backed by a PlaceBeVisitedListFragment whose
 * "type" argument also serves as its fragment tag. Selecting a tab hides every fragment in the
 * manager, then creates or reuses the tab's fragment and shows it in one transaction, so each list
 * keeps its state between switches. When opened with an object type, the screen switches to the
 * second tab after a delay.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Spinner;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.place.list.PlaceBeVisitedListFragment;

import java.util.List;

public class TaskToDoActivity extends BaseActivity {

    private TabLayout tabLayout;
    private int taskType = -1;
    private PlaceBeVisitedListFragment checkFragment;
    private PlaceBeVisitedListFragment cooperateFragment;
    private PlaceBeVisitedListFragment assignFragment;
    Spinner spinner ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_to_do);
        // Also sets the listener before the tabs are added, so the automatic selection of the
        // first added tab runs onTabSelected and shows the first list.
        taskType = 1001;

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("待办任务");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        spinner = (Spinner) findViewById(R.id.spinner);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Registered before addTab so that TabLayout's automatic selection of the first tab fires
        // this listener and loads the first list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                List<Fragment> fragments = fm.getFragments();
                // Every fragment known to the manager is hidden first, so only the one shown below
                // stays visible.
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        ft.hide(fragment);
                    }
                }
                // Tab positions map to types in the order 0→"1", 1→"3", 2→"2", and each type
                // string is also the fragment's tag.
                switch (tab.getPosition()) {
                    case 0:
                        checkFragment = (PlaceBeVisitedListFragment) fm.findFragmentByTag("1");
                        // Reused by tag when present, so repeated selection or recreation does not
                        // stack duplicate lists.
                        if (null == checkFragment) {
                            checkFragment = new PlaceBeVisitedListFragment();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("type","1");
                            checkFragment.setArguments(bundle1);
                        }
                        // Added to the container only once; later selections only show it again.
                        if (!checkFragment.isAdded()) {
                            ft.add(R.id.ll_containt, checkFragment,"1");
                        }
                        ft.show(checkFragment);
                        break;
                    case 1:
                        assignFragment = (PlaceBeVisitedListFragment) fm.findFragmentByTag("3");
                        if (null == assignFragment) {
                            assignFragment = new PlaceBeVisitedListFragment();
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("type","3");
                            assignFragment.setArguments(bundle3);
                        }
                        if (!assignFragment.isAdded()) {
                            ft.add(R.id.ll_containt, assignFragment,"3");
                        }
                        ft.show(assignFragment);
                        break;
                    case 2:
                        cooperateFragment = (PlaceBeVisitedListFragment) fm.findFragmentByTag("2");
                        if (null == cooperateFragment) {
                            cooperateFragment = new PlaceBeVisitedListFragment();
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("type","2");
                            cooperateFragment.setArguments(bundle2);
                        }
                        if (!cooperateFragment.isAdded()) {
                            ft.add(R.id.ll_containt, cooperateFragment,"2");
                        }
                        ft.show(cooperateFragment);
                        break;

                }
                // Hides and show are committed together, so there is no frame with two lists or
                // none.
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so the list is not reloaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        tabLayout.addTab(tabLayout.newTab().setText("日常检查"));
        tabLayout.addTab(tabLayout.newTab().setText("协同任务"));
        tabLayout.addTab(tabLayout.newTab().setText("任务指派"));

        // 带对象类型进入时，延时切换到第二个标签
        if (!TextUtils.isEmpty(getIntent().getStringExtra("objectTypeId")) && getIntent().getBooleanExtra("isTemp", true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Index 1 always exists here because three tabs were added just above; it
                    // holds the type "3" list.
                    tabLayout.getTabAt(1).select();
                }
            }, 2000);
        }
    }

}
