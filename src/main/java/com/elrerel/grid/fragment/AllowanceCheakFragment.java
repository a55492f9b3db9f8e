/*
 * Hosts two child list fragments in one container under a two-tab TabLayout: ApplyListFragment on
 * the first tab and FlowPersonFragment on the second. Each child is added once to the child
 * FragmentManager, tagged with its class name. Switching tabs hides every child and then shows the
 * selected one in the same transaction. Because children are found by tag, fragments the manager
 * restored after re-creation are reused instead of being added a second time.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AllowanceCheckActivity;

import java.util.List;

public class AllowanceCheakFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    private FlowPersonFragment auditedFragment; //已审核
    private ApplyListFragment unauditedFragment; //未审核

    private AllowanceCheckActivity activity;

    /**
     * Array order fixes the tab positions: index 0 maps to unauditedFragment and index 1 to
     * auditedFragment in onTabSelected.
     */
    private final String[] tabTitles = new String[]{"未审核", "已审核"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_money, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (AllowanceCheckActivity) getActivity();
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Tabs are added before the listener is set, so the first tab's automatic selection never
        // reaches onTabSelected. That is why the first child is added directly below.
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setOnTabSelectedListener(this);

        // A child restored by the manager is found by its class-name tag and reused, so a
        // re-created view does not stack a duplicate.
        ApplyListFragment existingFragment = (ApplyListFragment) getChildFragmentManager().findFragmentByTag(ApplyListFragment.class.getName());
        if (existingFragment != null) {
            unauditedFragment = existingFragment;
        }
        if (unauditedFragment == null) {
            unauditedFragment = new ApplyListFragment();
        }

        // isAdded guards against adding an instance that is already attached, which would throw.
        if (!unauditedFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.ll_containt, unauditedFragment, unauditedFragment.getClass().getName())
                    .commit();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every child, including the one about to be shown, leaves only the selected
        // fragment visible once show() runs in the same transaction.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                fragmentTransaction.hide(fragment);
            }
        }
        switch (tab.getPosition()) {
            case 0:
                // The field is re-read from the manager on each switch, because a restored
                // instance may differ from the one held.
                unauditedFragment = (ApplyListFragment) fragmentManager.findFragmentByTag(ApplyListFragment.class.getName());
                if (unauditedFragment == null) {
                    unauditedFragment = new ApplyListFragment();
                }
                if (!unauditedFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, unauditedFragment, unauditedFragment.getClass().getName());
                }
                fragmentTransaction.show(unauditedFragment);
                break;
            case 1:
                // FlowPersonFragment is created lazily, the first time the second tab is chosen.
                auditedFragment = (FlowPersonFragment) fragmentManager.findFragmentByTag(FlowPersonFragment.class.getName());
                if (auditedFragment == null) {
                    auditedFragment = new FlowPersonFragment();
                }
                if (!auditedFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, auditedFragment, auditedFragment.getClass().getName());
                }
                fragmentTransaction.show(auditedFragment);
                break;
        }
        // A position other than 0 or 1 matches no case and commits a transaction that only hides.
        fragmentTransaction.commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
