/*
 * Switches between a to-evaluate list and an already-evaluated list, both EvaluateListFragment
 * instances, within one container using a two-tab bar. initView adds the tabs and places a first
 * fragment. Each tab selection hides every fragment in the manager, looks up the chosen one by its
 * tag, creates it with isPj "0" or "1" when the lookup fails, adds it if it is not attached, and
 * shows it.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.EvaluateListFragment;

import java.util.List;

/**
 * 事件评价
 */
public class EventEvaluateActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;

    private EvaluateListFragment evaluatedFragment;
    private EvaluateListFragment noEvaluateFragment;
    /**
     * Position 0 is the to-evaluate list and position 1 is the evaluated list. onTabSelected
     * switches on these indexes.
     */
    private final String[] tabTitles = {"待评价", "已评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_evaluate);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件评价");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // 找到控件
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // 循环增加标题
        for (String tabItem : tabTitles) {
            // The first tab is selected automatically as it is added, before the listener exists,
            // so the first list has to be added here rather than in onTabSelected.
            tabLayout.addTab(tabLayout.newTab().setText(tabItem));
        }
        // 加监听回调
        tabLayout.setOnTabSelectedListener(this);
        // 添加首个选中的fragment
        if (noEvaluateFragment == null) {
            noEvaluateFragment = new EvaluateListFragment();
        }
        // This fragment is tagged with its class name, which is a different tag from the ones
        // onTabSelected looks up.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_containt, noEvaluateFragment, noEvaluateFragment.getClass().getName()).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // 选中之前隐藏所有的fragment
        List<Fragment> fragments = fm.getFragments();
        // Hides everything the manager holds, including instances created in initView, so only the
        // chosen list stays visible.
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                fragmentTransaction.hide(f);
            }
        }

        switch (tab.getPosition()) {
            case 0:
                noEvaluateFragment = (EvaluateListFragment) fm.findFragmentByTag("noEvaluateFragment");
                if (noEvaluateFragment == null) {
                    noEvaluateFragment = new EvaluateListFragment();
                    // isPj is set only on a newly created instance. A fragment found by its tag
                    // keeps the value it was given when it was created.
                    noEvaluateFragment.isPj = "0";
                }

                if (!noEvaluateFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, noEvaluateFragment, "noEvaluateFragment");
                }
                fragmentTransaction.show(noEvaluateFragment);
                break;
            case 1:
                evaluatedFragment = (EvaluateListFragment) fm.findFragmentByTag("evaluateFragment");
                if (evaluatedFragment == null) {
                    evaluatedFragment = new EvaluateListFragment();
                    evaluatedFragment.isPj = "1";
                }

                if (!evaluatedFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, evaluatedFragment, "evaluateFragment");
                }
                fragmentTransaction.show(evaluatedFragment);
                break;
            default:
                break;
        }
        // The commit is allowed to go through even after the activity's state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
