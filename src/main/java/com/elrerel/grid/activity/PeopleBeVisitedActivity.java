/*
 * Shows a three-tab task list in a ViewPager, each page a PeopleBeVisitedFragment given a
 * "category" argument, with the tab strip filled from the adapter's page titles. When opened with
 * a non-empty objectTypeId, it can move to the second tab after a delay.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleBeVisitedFragment;

/**
 * @description: 走访任务列表
 */

public class PeopleBeVisitedActivity extends BaseActivity {

    private TabLayout  tabLayout;
    private ViewPager  viewPager;
    /**
     * titles and pages are parallel by index, and getCount uses titles.length, so both arrays must
     * stay the same length.
     */
    private String[]   titles = {"周期任务", "协同任务", "临时任务"};
    private Fragment[] pages  = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_be_visited);
        initHead();
        initView();
    }


    @Override
    protected void initView() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("category", "1");
        Bundle bundle2 = new Bundle();
        bundle2.putString("category", "2");
        Bundle bundle3 = new Bundle();
        bundle3.putString("category", "3");

        pages[0] = new PeopleBeVisitedFragment();
        pages[1] = new PeopleBeVisitedFragment();
        pages[2] = new PeopleBeVisitedFragment();

        pages[0].setArguments(bundle1);
        // Category codes do not follow tab order: tab 0 "周期任务" gets "1", tab 1 "协同任务" gets "3",
        // tab 2 "临时任务" gets "2".
        pages[1].setArguments(bundle3);
        pages[2].setArguments(bundle2);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager below removes these tabs and rebuilds them from getPageTitle, so the
        // visible labels come from the adapter.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // switch to the second tab after a delay when opened for an object
        if (!TextUtils.isEmpty(getIntent().getStringExtra("objectTypeId"))) {
            // isTemp defaults to true when absent, so only an explicit false skips the jump.
            if(getIntent().getBooleanExtra("isTemp",true)){
                // The Handler is created on the main thread and runs the switch to index 1 after
                // 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                    }
                }, 3000);
            }
        }
        // A limit of 3 exceeds the two neighbouring pages, so all three fragments keep their views
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("待办任务");
        getCenterTextView().setTextColor(Color.WHITE);
    }
}
