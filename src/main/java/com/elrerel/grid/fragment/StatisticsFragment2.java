/*
 * Hosts three statistics tabs as child fragments in one container and switches between them when
 * the segment control changes. onViewCreated shows the event tab first. onSegmentChanged hides
 * every child fragment, then shows the tab whose title matches the selected index, adding it first
 * if needed. Each tab is tagged with its class name, so after recreation the existing instance is
 * found and reused instead of being added again.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.view.SegmentView;

import java.util.List;

public class StatisticsFragment2 extends BaseFragment implements SegmentView.OnSegmentChangedListener {

    /**
     * Titles come from the statistics string array and must hold at least three entries, because
     * onSegmentChanged indexes 0, 1 and 2.
     */
    private String[] titles;
    private EventStatisticsFragment firstTab;
    private SegmentView segmentView;
    private PeopleStatisticsFragment secondTab;
    private PlaceStatisticsFragment thirdTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titles = context.getResources().getStringArray(R.array.statistics);
        segmentView = (SegmentView) view.findViewById(R.id.segment_title);
        segmentView.setOnSegmentChangedListener(this);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reuses an existing event tab found by its class-name tag, and only adds it when it is
        // not already attached.
        firstTab = (EventStatisticsFragment) fragmentManager.findFragmentByTag(EventStatisticsFragment.class.getName());
        if (firstTab == null) {
            firstTab = new EventStatisticsFragment();

        }

        if (!firstTab.isAdded()) {
            transaction.add(R.id.ll_sub_containt, firstTab, firstTab.getClass().getName());
        }

        transaction.show(firstTab);
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSegmentChanged(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hides every child fragment the manager reports, so exactly one tab is visible once the
        // chosen tab is shown below.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                fragmentTransaction.hide(f);
            }
        }
        // The tab is chosen by comparing the selected title's text with the first three titles,
        // not by index. An index beyond the array throws, and duplicate titles would always pick
        // the earlier tab.
        if (TextUtils.equals(titles[index], titles[0])) {
            firstTab = (EventStatisticsFragment) fragmentManager.findFragmentByTag(EventStatisticsFragment.class.getName());
            if (firstTab == null) {
                firstTab = new EventStatisticsFragment();
            }
            if (!firstTab.isAdded()) {
                fragmentTransaction.add(R.id.ll_sub_containt, firstTab, firstTab.getClass().getName());
            }
            fragmentTransaction.show(firstTab);
        } else if (TextUtils.equals(titles[index], titles[1])) {
            // Same find-or-create, add-if-missing, then show sequence for the people tab, and
            // below for the place tab.
            secondTab = (PeopleStatisticsFragment) fragmentManager.findFragmentByTag(PeopleStatisticsFragment.class.getName());
            if (secondTab == null) {
                secondTab = new PeopleStatisticsFragment();
            }
            if (!secondTab.isAdded()) {
                fragmentTransaction.add(R.id.ll_sub_containt, secondTab, secondTab.getClass().getName());
            }
            fragmentTransaction.show(secondTab);
        } else if (TextUtils.equals(titles[index], titles[2])) {
            thirdTab = (PlaceStatisticsFragment) fragmentManager.findFragmentByTag(PlaceStatisticsFragment.class.getName());
            if (thirdTab == null) {
                thirdTab = new PlaceStatisticsFragment();
            }
            if (!thirdTab.isAdded()) {
                fragmentTransaction.add(R.id.ll_sub_containt, thirdTab, thirdTab.getClass().getName());
            }
            fragmentTransaction.show(thirdTab);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
