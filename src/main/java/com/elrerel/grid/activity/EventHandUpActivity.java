/*
 * Switches between pending and handled suspended-event lists, both HandUpFragment instances, in a
 * container of the layout shared with the evaluation screen. initView adds two tabs and places the
 * pending list under the tag "noEvaluateFragment" unless the manager already holds a fragment with
 * that tag. Each selection hides every fragment, finds or creates the chosen one with argument "0"
 * or "1", adds it if needed and shows it, all in one transaction.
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
import com.elrerel.grid.fragment.HandUpFragment;

import java.util.List;

/**
 * 挂起事件
 */
public class EventHandUpActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;

    private HandUpFragment doneFragment;
    private HandUpFragment todoFragment;
    /**
     * Index 0 is the pending list and index 1 is the handled list, matching the cases in
     * onTabSelected.
     */
    private final String[] tabTitles = {"待办", "已办"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_evaluate);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("挂起事件");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // 找到控件
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // 循环增加标题
        for (String tabItem : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabItem));
        }
        // 加监听回调
        tabLayout.setOnTabSelectedListener(this);
        // 添加首个选中的fragment
        todoFragment = (HandUpFragment) getSupportFragmentManager().findFragmentByTag("noEvaluateFragment");
        // Adding only when nothing is found under the tag avoids a second copy when the manager
        // restores fragments after recreation.
        if (todoFragment == null) {
            todoFragment = new HandUpFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ll_containt, todoFragment, "noEvaluateFragment").commit();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // 选中之前隐藏所有的fragment
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                fragmentTransaction.hide(f);
            }
        }

        switch (tab.getPosition()) {
            case 0:
                todoFragment = (HandUpFragment) fm.findFragmentByTag("noEvaluateFragment");
                if (todoFragment == null) {
                    // Created through newInstance with "0" for pending. Case 1 uses "1" for
                    // handled, so the two lists differ only by this argument.
                    todoFragment = HandUpFragment.newInstance("0");
                }

                if (!todoFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, todoFragment, "noEvaluateFragment");
                }
                fragmentTransaction.show(todoFragment);
                break;
            case 1:

                doneFragment = (HandUpFragment) fm.findFragmentByTag("evaluateFragment");
                if (doneFragment == null) {
                    doneFragment = HandUpFragment.newInstance("1");
                }

                if (!doneFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, doneFragment, "evaluateFragment");
                }
                fragmentTransaction.show(doneFragment);
                break;
            default:
                break;
        }
        // Commits even after state has been saved, and no fragment-state error is raised.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
