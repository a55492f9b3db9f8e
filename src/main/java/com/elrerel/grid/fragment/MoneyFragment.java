/*
 * Hosts four tabs of organisation finance data, each shown as a child fragment in the ll_containt
 * container. Every child is given the same organisation id, read from the host MoneyActivity's
 * intent each time its tab is shown. Children are tagged by class name, so an instance the child
 * manager already holds, for example after recreation, is reused instead of added again. Switching
 * tabs hides every child and shows only the selected one, keeping the others alive.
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
import com.elrerel.grid.activity.MoneyActivity;

import java.util.List;

public class MoneyFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    /**
     * Tab order matches the positions handled in onTabSelected: 0 cash flow, 1 investment, 2
     * fundraising, 3 other.
     */
    private final String[] tabTitles = new String []{"业务活动", "投资活动", "筹资活动", "其他"};
    private CashFlowFragment cashFragment;
    private InvestmentFragment investmentFragment;
    private FundraisingFragment fundraisingFragment;
    private OrgOtherInfoFragment orgOtherFragment;
    private MoneyActivity activity;
    private String id = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_money, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be MoneyActivity, whose intent supplies the id.
        activity = (MoneyActivity) getActivity();
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener is set after the tabs are added, so the automatic selection of the first
        // tab never reaches onTabSelected; the first child is added directly below instead.
        tabLayout.setOnTabSelectedListener(this);

        // Looking up by class-name tag reuses a CashFlowFragment the child manager already holds;
        // setOId runs either way, and the add happens only if it is not yet added.
        cashFragment = (CashFlowFragment) getChildFragmentManager().findFragmentByTag(CashFlowFragment.class.getName());
        if (cashFragment == null) {
            cashFragment = new CashFlowFragment();
        }
        id = activity.getIntent().getStringExtra("id");
        cashFragment.setOId(id);
        if (!cashFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_containt, cashFragment, cashFragment.getClass().getName()).commit();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // getFragments can return null or an empty list before any child exists, so both are
        // checked.
        if(fragmentList!=null&&!fragmentList.isEmpty()){
            for (Fragment fragment : fragmentList) {
                fragmentTransaction.hide(fragment);
            }
        }

        // Each case looks up its fragment by tag, creates it if absent, refreshes its org id from
        // the intent, and adds it only when not yet added, so no duplicate is placed in the
        // container.
        switch (tab.getPosition()) {
            case 0:
                cashFragment = (CashFlowFragment) fragmentManager.findFragmentByTag(CashFlowFragment.class.getName());
                if (cashFragment == null) {
                    cashFragment = new CashFlowFragment();
                }
                id = activity.getIntent().getStringExtra("id");
                cashFragment.setOId(id);
                if(!cashFragment.isAdded()){
                    fragmentTransaction.add(R.id.ll_containt, cashFragment, cashFragment.getClass().getName());
                }
                fragmentTransaction.show(cashFragment);

                break;
            case 1:
                investmentFragment = (InvestmentFragment) fragmentManager.findFragmentByTag(InvestmentFragment.class.getName());
                if (investmentFragment == null) {
                    investmentFragment = new InvestmentFragment();
                }
                id = activity.getIntent().getStringExtra("id");
                investmentFragment.setOrgId(id);
                if(!investmentFragment.isAdded()){
                    fragmentTransaction.add(R.id.ll_containt, investmentFragment, investmentFragment.getClass().getName());
                }
                fragmentTransaction.show(investmentFragment);
                break;
            case 2:
                fundraisingFragment = (FundraisingFragment) fragmentManager.findFragmentByTag(FundraisingFragment.class.getName());
                if (fundraisingFragment == null) {
                    fundraisingFragment = new FundraisingFragment();
                }
                id = activity.getIntent().getStringExtra("id");
                fundraisingFragment.setOrgId(id);
                if(!fundraisingFragment.isAdded()){
                    fragmentTransaction.add(R.id.ll_containt, fundraisingFragment, fundraisingFragment.getClass().getName());
                }
                fragmentTransaction.show(fundraisingFragment);
                break;
            case 3:
                orgOtherFragment = (OrgOtherInfoFragment) fragmentManager.findFragmentByTag(OrgOtherInfoFragment.class.getName());
                if (orgOtherFragment == null) {
                    orgOtherFragment = new OrgOtherInfoFragment();
                }
                id = activity.getIntent().getStringExtra("id");
                orgOtherFragment.setOrgId(id);
                if (!orgOtherFragment.isAdded()){
                    fragmentTransaction.add(R.id.ll_containt, orgOtherFragment, orgOtherFragment.getClass().getName());
                }
                fragmentTransaction.show(orgOtherFragment);
                break;
        }
        // One commit applies the hides and the show together.
        fragmentTransaction.commit();
    }

    /**
     * Reselecting or leaving a tab needs no action; all switching happens in onTabSelected.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
