/*
 * Shows two pages of handled events, one still in progress and one finished, in a ViewPager linked
 * to a fixed-mode tab bar. initView fills parallel title and fragment lists, and the inner adapter
 * serves both lists by position, so each title has to sit at the same index as its fragment.
 * setupWithViewPager then creates one tab per page from getPageTitle.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.DealingTodoListFragment;
import com.elrerel.grid.fragment.DealtTodoListFragment;

import java.util.ArrayList;
import java.util.List;

public class EventDoneActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    // 页面标题
    private List<String> titles;
    // 页面列表
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_done);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("已办事件");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        titles = new ArrayList<>();
        titles.add("在办");
        titles.add("办结");

        fragments = new ArrayList<>();

        DealingTodoListFragment dealing = new DealingTodoListFragment();
        DealtTodoListFragment dealt = new DealtTodoListFragment();

        fragments.add(dealing);
        fragments.add(dealt);

        // Fixed mode gives the two tabs equal width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPager.setAdapter(new DoneFragmentAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Inner class that reads the enclosing activity's lists. Its count comes from fragments, and
     * each title is taken from titles at the same index.
     */
    class DoneFragmentAdapter extends FragmentPagerAdapter {

        public DoneFragmentAdapter(FragmentManager fm) {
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
            return titles.get(position);
        }
    }
}
