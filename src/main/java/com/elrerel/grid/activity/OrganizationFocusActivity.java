/*
 * Shows the user's followed organizations in two swipeable tabs: non-public economic organizations
 * and social organizations. Both fragments get a "focus" flag of true in their arguments. A
 * FragmentPagerAdapter serves the prebuilt fragments by index and takes page titles from
 * pageTitles, and setupWithViewPager links the tab strip to the pager.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.NoPublicFirmFragment;
import com.elrerel.grid.fragment.SocialOrganizationFragment;

public class OrganizationFocusActivity extends BaseActivity {
    /**
     * Titles and fragments share indexes: index 0 is the non-public list and index 1 the social
     * organization list.
     */
    private String[] pageTitles = new String[]{"非公有制经济组织", "社会组织"};
    /**
     * Sized from pageTitles so the adapter can index both arrays with the same position.
     */
    private Fragment[] pageFragments = new Fragment[pageTitles.length];
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_focus);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的关注");
    }

    @Override
    protected void initView() {
        // One Bundle instance is handed to both fragments, so they read the same "focus" value.
        Bundle bd = new Bundle();
        bd.putBoolean("focus", true);
        pageFragments[0] = new NoPublicFirmFragment();
        pageFragments[0].setArguments(bd);
        pageFragments[1] = new SocialOrganizationFragment();
        pageFragments[1].setArguments(bd);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for(String title : pageTitles){
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // getItem returns the prebuilt instance for each index instead of creating one, and
        // getCount follows pageTitles.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments[position];
            }

            @Override
            public int getCount() {
                return pageTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        });
        // After this call the tab strip follows pager swipes and tab taps change pages, with tab
        // text taken from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

}
