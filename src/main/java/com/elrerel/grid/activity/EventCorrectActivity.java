/*
 * Switches between two event-correction lists in one container using a tab bar. initView builds
 * the two tabs and places the first fragment, looking it up by its class-name tag first so a
 * fragment the manager restored is reused instead of added twice. Each tab selection hides every
 * fragment in the manager, then adds the chosen one if it is not yet attached and shows it, so at
 * most one is visible. Fragments are tagged with their class names, which lets initView and
 * onTabSelected find the same instances.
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
import com.elrerel.grid.fragment.EventChangeFragment;
import com.elrerel.grid.fragment.EventChangeFragment2;

import java.util.List;

/**
 * 事件纠错
 */
public class EventCorrectActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;

    /**
     * Created lazily the first time the second tab is selected.
     */
    private EventChangeFragment2 correctedFragment;
    private EventChangeFragment uncorrectedFragment;
    /**
     * The array order sets the tab positions that onTabSelected switches on: 0 is the uncorrected
     * list and 1 is the corrected list.
     */
    private final String[] tabTitles = {"未纠错", "已纠错"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_correct);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件纠错");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // 找到控件
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // 循环增加标题
        for (String tabItem : tabTitles) {
            // The first tab added is selected automatically before the listener is attached, so no
            // onTabSelected call arrives for it. That is why the first fragment is added by hand
            // below.
            tabLayout.addTab(tabLayout.newTab().setText(tabItem));
        }
        // 加监听回调
        tabLayout.setOnTabSelectedListener(this);
        // 添加首个选中的fragment
        if (uncorrectedFragment == null) {
            uncorrectedFragment = (EventChangeFragment) getSupportFragmentManager()
                    .findFragmentByTag(EventChangeFragment.class.getName());
        }
        if (uncorrectedFragment == null) {
            uncorrectedFragment = new EventChangeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ll_containt, uncorrectedFragment, uncorrectedFragment.getClass().getName()).commit();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // 选中之前隐藏所有的fragment
        List<Fragment> fragments = fm.getFragments();
        // Hiding every fragment in the manager, not just the two known fields, also covers
        // instances restored after recreation.
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                fragmentTransaction.hide(f);
            }
        }

        switch (tab.getPosition()) {
            case 0:
                uncorrectedFragment = (EventChangeFragment) fm.findFragmentByTag(EventChangeFragment.class.getName());
                // A lookup by tag finds an already added instance. A new instance is added to the
                // container only when it is not attached yet.
                if (uncorrectedFragment == null) uncorrectedFragment = new EventChangeFragment();

                if (!uncorrectedFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, uncorrectedFragment, uncorrectedFragment.getClass().getName());
                }
                fragmentTransaction.show(uncorrectedFragment);
                break;
            case 1:
                correctedFragment = (EventChangeFragment2) fm.findFragmentByTag(EventChangeFragment2.class.getName());
                if (correctedFragment == null) correctedFragment = new EventChangeFragment2();

                if (!correctedFragment.isAdded()) {
                    fragmentTransaction.add(R.id.ll_containt, correctedFragment, correctedFragment.getClass().getName());
                }
                fragmentTransaction.show(correctedFragment);
                break;
            default:
                break;
        }
        // Allowing state loss lets the switch commit even if the activity's state has already been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
