/*
 * Shows work statistics as two swipeable pages, by week and by month, in a ViewPager linked to a
 * TabLayout. The adapter records each page it creates or restores in pages, so the page-change
 * listener and the title-bar click can reach the visible page through the StatisticsPage
 * interface. Selecting a page puts that page's title, with a down arrow, in the title bar, and
 * tapping the title forwards to that page's onTitleClick. After layout, each tab's padding and
 * width are adjusted through reflection to set the spacing between tabs.
 */
package com.elrerel.grid.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.MonthStatisticsFragment;
import com.elrerel.grid.fragment.WeekStatisticsFragment;

import java.lang.reflect.Field;

public class WorkStatisticsActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;
    /**
     * Array order fixes page positions: index 0 is the week page and 1 the month page; getCount
     * and getPageTitle both read this array.
     */
    public static final String[] tabTitles = new String[]{"按周统计", "按月统计"};

    /**
     * Index into pages, updated only in onPageSelected, so it stays 0 until the user changes page.
     */
    public int currentPage = 0;

    /**
     * Filled by instantiateItem. An entry is overwritten whenever the adapter creates or restores
     * that fragment, so it always points at the newest instance.
     */
    StatisticsPage[] pages = new StatisticsPage[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_statistics);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
    }


    @Override
    protected void initView() {
        tabLayout = ((TabLayout) findViewById(R.id.tabLayout));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only positions 0 and 1 occur, since getCount returns tabTitles.length.
                if (position == 0) {
                    WeekStatisticsFragment fragment = new WeekStatisticsFragment();
                    pages[0] = fragment;
                    return fragment;
                } else if (position == 1) {
                    MonthStatisticsFragment fragment = new MonthStatisticsFragment();
                    pages[1] = fragment;
                    return fragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns a fragment restored from saved state without calling getItem, so
                // recording it here keeps pages current; each page must implement StatisticsPage
                // or the cast throws.
                Object item = super.instantiateItem(container, position);
                pages[position] = (StatisticsPage) item;
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // setupWithViewPager fills the tabs again from getPageTitle, so tab labels come from
        // tabTitles either way.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // An empty title keeps the previous header text.
                String title = pages[currentPage].getTitle();
                if (!TextUtils.isEmpty(title)) {
                    setCenterTitle(title);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.setTabMargins(tabLayout, 80);
    }

    public void setTabMargins(final TabLayout tabLayout, final int margin) {
        // Posted so it runs after the tabs are laid out, when text widths are usually known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is the strip holding one view per tab; each
                    // tab's text view is read from its private field "mTextView", and a missing
                    // field ends the loop in the catch.
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        //拿到tabView
                        Class<?> tabViewClass = child.getClass();
                        Field textViewField = tabViewClass.getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView textViewObj = (TextView) textViewField.get(child);
                        //清除tabView的左右padding,使宽度仅有Text宽度
                        child.setPadding(0, 0, 0, 0);
                        //宽度为0时手动测量
                        int width = textViewObj.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED for both sides, so getMeasuredWidth
                            // gives the text's natural width.
                            textViewObj.measure(0, 0);
                            width = textViewObj.getMeasuredWidth();
                        }
                        //设置tab左右间距margin
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // The tab becomes exactly as wide as its text, with margin raw pixels on
                        // each side, 80 as called from initView.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Implemented by the page fragments: getTitle supplies the header text on selection and
     * onTitleClick handles taps on that header.
     */
    public interface StatisticsPage {
        String getTitle();

        void onTitleClick();
    }

    public void setCenterTitle(String title) {
        getCenterTextView().setText(title);
        Drawable arrowImg = (getResources().getDrawable(R.mipmap.arrow_down));
        // The arrow is drawn 30 by 30 px to the right of the title text.
        arrowImg.setBounds(0, 0, 30, 30);
        getCenterTextView().setCompoundDrawables(null, null, arrowImg, null);
        // The listener reads currentPage at click time, so it always forwards to the page selected
        // at that moment.
        getCenterTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("devuser", "onClick");
                pages[currentPage].onTitleClick();
            }
        });
    }
}
