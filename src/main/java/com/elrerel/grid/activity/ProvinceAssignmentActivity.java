/*
 * Shows provincial tasks in two swipeable tabs, periodic and temporary. Each tab is a
 * TaskListFragment that differs only by taskType, "1" or "2", and both share the taskCategory
 * taken from the intent. The tabTitles array supplies the tab labels and the page count, and
 * setupWithViewPager keeps tabs and pages in step.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.TaskListFragment;

/**
 * 省下发任务
 */
public class ProvinceAssignmentActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles = {"周期任务", "临时任务"};
    /**
     * Indexed by page position in the same order as tabTitles, so index 0, the periodic tab, gets
     * taskType "1".
     */
    private Fragment[] fragments = new Fragment[2];
    private String taskCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first so both fragment argument bundles can carry it.
        taskCategory = getIntent().getStringExtra("taskCategory");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_province_assignment);

        initHead();
        initView();
    }

    @Override
    protected void initView() {
        Bundle bundleA = new Bundle();
        bundleA.putString("taskType", "1");
        bundleA.putString("taskCategory", taskCategory);

        Bundle bundleB = new Bundle();
        bundleB.putString("taskType", "2");
        bundleB.putString("taskCategory", taskCategory);

        fragments[0] = new TaskListFragment();
        fragments[1] = new TaskListFragment();
        fragments[0].setArguments(bundleA);
        fragments[1].setArguments(bundleB);

        tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager later replaces these tabs with ones built from the adapter's
        // getPageTitle, which gives the same titles.
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment rather than creating a new one on each call.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 is more than the two pages, so both pages stay in memory once created.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("省下发任务");
        getCenterTextView().setTextColor(Color.WHITE);
    }
}
