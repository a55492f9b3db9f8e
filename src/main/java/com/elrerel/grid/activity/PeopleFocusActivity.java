/*
 * Shows the user's followed people in three tabs over a ViewPager linked to a TabLayout. Each tab
 * is a PeopleListFragment created with a type number from 1 to 3, in tab order.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleListFragment;

public class PeopleFocusActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles = new String[]{"户籍人员","流动人员","境外人员"};
    /**
     * Filled once in initView. getItem returns these same instances, matched index for index with
     * tabTitles.
     */
    private Fragment[] tabFragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_focus);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的关注");
    }

    @Override
    protected void initView() {
        // The type argument is the tab index plus one, so the third tab "境外人员" gets type 3.
        tabFragments[0] = PeopleListFragment.newInstance(1);
        tabFragments[1] = PeopleListFragment.newInstance(2);
        tabFragments[2] = PeopleListFragment.newInstance(3);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for(String title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab().setText(title);
            tabLayout.addTab(tab);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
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
        // A limit of 3 is more than the two other pages, so all three fragments stay attached
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the visible
        // titles come from tabTitles through the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
