/*
 * Hosts the main tab bar whose tabs are chosen from the current user's action codes, and shows one
 * child fragment per tab in a single container. Selecting a tab hides every child, then finds the
 * one for that tab by its tag or creates and adds it, and shows it; the party-building tab opens a
 * browser page instead, and onResume moves back to the last ordinary tab. A search box and write
 * button appear only for the work-dynamics and experience tabs and pass typed keywords to the
 * matching list. While resumed, a timer checks network and location providers every five seconds,
 * and a broadcast receiver registered in onViewCreated also updates the location warning. A tap on
 * that warning hides it for 30 minutes through the "gps_time" preference.
 */
package com.elrerel.grid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.WriteWorkExpActivity;
import com.elrerel.grid.bean.response.Config;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.MainActivityPresenter;
import com.elrerel.grid.util.NetworkUtil;
import com.elrerel.grid.util.PrefsUtils;
import com.solrozo.map.LocationHelper;
import com.solrozo.webview.BrowserActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Child fragment references are cached, but onTabSelected reassigns them from the fragment
     * manager by tag before use.
     */
    private StatisticsFragment2 statisticsFragment;
    private MainFragment commonFragment;
    private MyWorkListFragment workDynamicsFragment;
    private MyWorkListFragment experienceFragment;
    private NoticeFragment noticeFragment;
    private StatisticsFragment liancunFragment;
    private NoticeFragment2 importantWorkFragment;
    private TabLayout tabLayout;
    private EditText searchEdit;
    private Button searchButton;

    /**
     * Tabs are matched by their text against this array, so onTabSelected, setupTabs and onResume
     * all depend on these indexes staying in this order.
     */
    private final String[] tabTitles = new String[]{
            "统计", "联村统计", "常用", "通知公告",
            "工作动态", "经验交流", "重要工作",
            "智慧党建"
    };
    /**
     * Position of the last tab that showed a child fragment; the party-building tab never
     * overwrites it.
     */
    private int lastTabPosition = 0;
    private String searchText = "";
    private View netWarningView;
    private View gpsWarningView;
    /**
     * Non-null only between startGpsPolling and onPause, which cancels it and clears it.
     */
    private Timer timer;
    private LocationManager locationManager;
    /**
     * Cleared when both location providers are off, so LocationHelper is restarted once, on the
     * next tick where a provider is back on.
     */
    private boolean gpsMapInited;
    /**
     * The watcher currently attached to the search box, kept so it can be removed before a
     * replacement is added and watchers do not pile up.
     */
    private TextWatcher searchWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The location service is fetched before the view exists because both the polling task and
        // the receiver read it.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        View view = inflater.inflate(R.layout.fragment_main_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        netWarningView = view.findViewById(R.id.layout_net_status_warning);
        gpsWarningView = view.findViewById(R.id.layout_gps_status_warning);
        gpsWarningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismissal time saved here is checked by both the polling task and the
                // receiver, and each keeps the warning hidden for 30 minutes after it.
                gpsWarningView.setVisibility(View.GONE);
                PrefsUtils.putLong(context, "gps_time", System.currentTimeMillis());
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        searchEdit = (EditText) view.findViewById(R.id.work_exp_search);
        searchButton = (Button) view.findViewById(R.id.work_exp_searchBtn);
        // The search box starts hidden; only the work-dynamics and experience tabs make it
        // visible.
        applySearchMode("gone");

        UserInfo userInfo = UserInfoCache.getUserInfo();
        List<String> actionCodes = null;
        if (userInfo != null) {
            actionCodes = userInfo.getActionCodes();
        }
        // The first child shown follows the same priority setupTabs uses for the first tab:
        // statistics, then liancun, then common. It is added at once, so that the first tab's
        // selection in setupTabs finds it by its tag instead of adding a second one.
        if (actionCodes != null && !actionCodes.isEmpty()) {
            int statisticsIndex = actionCodes.indexOf("app_statistics");
            int liancunIndex = actionCodes.indexOf("liancun_statistics");
            if (statisticsIndex != -1) {
                if (statisticsFragment == null) {
                    statisticsFragment = new StatisticsFragment2();
                }
                getChildFragmentManager().beginTransaction().add(R.id.ll_containt, statisticsFragment, statisticsFragment.getClass().getName()).commitNow();
            } else if (liancunIndex != -1) {
                if (liancunFragment == null) {
                    liancunFragment = new StatisticsFragment();
                }
                getChildFragmentManager().beginTransaction().add(R.id.ll_containt, liancunFragment, liancunFragment.getClass().getName()).commitNow();
            } else {
                if (commonFragment == null) {
                    commonFragment = new MainFragment();
                }
                getChildFragmentManager().beginTransaction().add(R.id.ll_containt, commonFragment, commonFragment.getClass().getName()).commitNow();
            }
        } else {
            if (commonFragment == null) {
                commonFragment = new MainFragment();
            }
            getChildFragmentManager().beginTransaction().add(R.id.ll_containt, commonFragment, commonFragment.getClass().getName()).commitNow();
        }
        setupTabs();
        // The receiver is registered on every onViewCreated and unregistered only in onDestroy.
        registerGpsReceiver();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            // Every child is hidden in the same transaction that shows the chosen one, so only one
            // child is visible after the commit.
            for (Fragment fragment : fragments) {
                fragmentTransaction.hide(fragment);
            }
        }
        // The 智慧党建 tab opens a browser instead of showing a child, and its position is not
        // saved as lastTabPosition.
        if (!TextUtils.equals(tab.getText(), tabTitles[7])) {
            lastTabPosition = tab.getPosition();
        }

        if (TextUtils.equals(tab.getText(), tabTitles[0])) {
            applySearchMode("gone");
            // Looking up by class-name tag lets a restored or earlier instance be reused instead
            // of adding a duplicate; a new instance is added only when none is attached.
            statisticsFragment = (StatisticsFragment2) fragmentManager.findFragmentByTag(StatisticsFragment2.class.getName());
            if (statisticsFragment == null) {
                statisticsFragment = new StatisticsFragment2();
            }
            if (!statisticsFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, statisticsFragment, statisticsFragment.getClass().getName());
            }
            fragmentTransaction.show(statisticsFragment);
        } else if (TextUtils.equals(tab.getText(), tabTitles[1])) {
            applySearchMode("gone");
            liancunFragment = (StatisticsFragment) fragmentManager.findFragmentByTag(StatisticsFragment.class.getName());
            if (liancunFragment == null) {
                liancunFragment = new StatisticsFragment();
            }
            if (!liancunFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, liancunFragment, liancunFragment.getClass().getName());
            }
            fragmentTransaction.show(liancunFragment);

        } else if (TextUtils.equals(tab.getText(), tabTitles[2])) {
            applySearchMode("gone");
            commonFragment = (MainFragment) fragmentManager.findFragmentByTag(MainFragment.class.getName());
            if (commonFragment == null) {
                commonFragment = new MainFragment();
            }
            if (!commonFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, commonFragment, commonFragment.getClass().getName());
            }
            fragmentTransaction.show(commonFragment);

        } else if (TextUtils.equals(tab.getText(), tabTitles[3])) {
            applySearchMode("gone");
            noticeFragment = (NoticeFragment) fragmentManager.findFragmentByTag(NoticeFragment.class.getName());
            if (noticeFragment == null) {
                noticeFragment = new NoticeFragment();
            }
            if (!noticeFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, noticeFragment, noticeFragment.getClass().getName());
            }
            fragmentTransaction.show(noticeFragment);

        } else if (TextUtils.equals(tab.getText(), tabTitles[4])) { // 工作动态
            // Switching to "gone" first clears the text, which still reaches the watcher attached
            // for the previous mode and resets that list's keyword to "" before the box is shown
            // again for this tab.
            applySearchMode("gone");
            workDynamicsFragment = (MyWorkListFragment) fragmentManager.findFragmentByTag(MyWorkListFragment.class.getName());
            if (workDynamicsFragment == null) {
                workDynamicsFragment = new MyWorkListFragment();
            }
            if (!workDynamicsFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, workDynamicsFragment, workDynamicsFragment.getClass().getName());
            }
            fragmentTransaction.show(workDynamicsFragment);
            applySearchMode("");

        } else if (TextUtils.equals(tab.getText(), tabTitles[5])) { // 经验交流
            applySearchMode("gone");
            // Experience uses the same class as work dynamics, so its tag gets an "exp" suffix;
            // without it the lookup would return the work-dynamics instance.
            experienceFragment = (MyWorkListFragment) fragmentManager.findFragmentByTag(MyWorkListFragment.class.getName() + "exp");
            if (experienceFragment == null) {
                experienceFragment = new MyWorkListFragment();
                // expMode is set only on a new instance; an instance found by tag keeps its own
                // setting.
                experienceFragment.expMode = true;
            }
            if (!experienceFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, experienceFragment, experienceFragment.getClass().getName() + "exp");
            }
            fragmentTransaction.show(experienceFragment);
            applySearchMode("isExp");

        } else if (TextUtils.equals(tab.getText(), tabTitles[6])) {
            applySearchMode("gone");
            importantWorkFragment = (NoticeFragment2) fragmentManager.findFragmentByTag(NoticeFragment2.class.getName());
            if (importantWorkFragment == null) {
                importantWorkFragment = new NoticeFragment2();
            }
            if (!importantWorkFragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_containt, importantWorkFragment, importantWorkFragment.getClass().getName());
            }
            fragmentTransaction.show(importantWorkFragment);

        } else if (TextUtils.equals(tab.getText(), tabTitles[7])) { // 智慧党建
            applySearchMode("gone");
            // All children are already hidden, so the container stays empty while the browser is
            // open; a missing or empty URL asks the presenter to reload the config instead.
            if (getActivity() != null) {
                Config config = ((MainActivity) getActivity()).getConfig();
                MainActivityPresenter presenter = (MainActivityPresenter) LifecycleDispatcher.findHandler(getActivity());
                if (config != null) {
                    if (presenter != null) {
                        String partyBuildUrl = presenter.getPartyBuildUrl(config);
                        if (!TextUtils.isEmpty(partyBuildUrl)) {
                            BrowserActivity.start(getActivity(), "智慧党建", partyBuildUrl, 2, true);
                        } else {
                            presenter.loadConfig();
                        }
                    }
                } else {
                    if (presenter != null) {
                        presenter.loadConfig();
                    }
                }
            }
        }
        // Allowing state loss avoids the exception thrown when a selection is committed after the
        // activity has saved its state, at the cost of possibly losing this change.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with tabs 统计, 常用 and 智慧党建, a user on 常用 (position 1) opens 智慧党建 and comes back;
        // position 1 is selected again, and its child is shown.
        if (tabLayout.getSelectedTabPosition() != -1 && TextUtils.equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText(), tabTitles[7])) {
            tabLayout.getTabAt(lastTabPosition).select();
        }
        // Polling starts on each resume and stops in onPause, so it runs only while the fragment
        // is visible.
        startGpsPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * "gone" hides the box and button and clears the text; any other value shows them, with
     * "isExp" routing keywords and the write button to experience and every other value to work
     * dynamics.
     */
    public void applySearchMode(String str) {
        if (str.equals("gone")) {
            searchEdit.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            searchEdit.setText("");
        } else {
            searchEdit.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            if (searchWatcher != null) {
                searchEdit.removeTextChangedListener(searchWatcher);
            }
            // The watcher and the click listener both capture str, so each keeps the mode that was
            // current when it was made.
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    searchText = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (str.equals("isExp")) {
                        if (experienceFragment != null) {
                            // The keyword is sent on every edit, so the list filters as the user
                            // types; an empty box sends "".
                            experienceFragment.setKeyword(TextUtils.isEmpty(editable.toString()) ? "" : editable.toString());
                        }
                    } else {
                        if (workDynamicsFragment != null) {
                            workDynamicsFragment.setKeyword(TextUtils.isEmpty(editable.toString()) ? "" : editable.toString());
                        }
                    }
                }
            };
            searchEdit.addTextChangedListener(searchWatcher);
            if (str.equals("isExp")) {
                searchButton.setText("写经验");
            } else {
                searchButton.setText("写动态");
            }
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), WriteWorkExpActivity.class);
                    // Only experience mode marks the write screen with the "isExp" extra; work
                    // dynamics starts it without extras.
                    if (str.equals("isExp")) {
                        i.putExtra("isExp", true);
                    }
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Rebuilds the tabs from the cached user's action codes and returns without changing any tab
     * when no user info is cached.
     */
    public void setupTabs() {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo == null) {
            return;
        }
        List<String> actionCodes = userInfo.getActionCodes();
        tabLayout.removeAllTabs();
        // Removing the listener before adding it keeps this fragment registered once, even when
        // setupTabs runs again.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
        if (actionCodes != null && !actionCodes.isEmpty()) {
            int statisticsIndex = actionCodes.indexOf("app_statistics");
            int liancunIndex = actionCodes.indexOf("liancun_statistics");
            int partyBuildIndex = actionCodes.indexOf("party_building");
            int noticeIndex = actionCodes.indexOf("announcement");
            int workDynamicsIndex = actionCodes.indexOf("work_dynamics");
            int workExpIndex = actionCodes.indexOf("exper_exchange");
            int importantWorkIndex = actionCodes.indexOf("Important_work");
            // Order is statistics, then liancun, then common, which is always added when codes
            // exist, followed by notice, work dynamics, experience, important work and party
            // building, each only when its code is present.
            if (statisticsIndex != -1) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
                if (liancunIndex != -1) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
                }
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
            } else {
                if (liancunIndex != -1) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
                }
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
            }
            if (noticeIndex != -1) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[3]));
            }
            if (workDynamicsIndex != -1) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[4]));
            }
            if (workExpIndex != -1) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[5]));
            }
            if (importantWorkIndex != -1) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[6]));
            }
            if (partyBuildIndex != -1) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[7]));
            }
        } else {
            // An empty or missing code list yields only the 联村统计 tab.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        }
        int count = tabLayout.getTabCount();
        // Example: codes for statistics, notice and party building give 统计, 常用, 通知公告 and 智慧党建,
        // four tabs, so the mode is fixed; seven or more tabs scroll.
        tabLayout.setTabMode(count > 6 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    public MainFragment getCommonFragment() {
        return commonFragment;
    }

    public void startGpsPolling() {
        if (timer != null) {
            timer.cancel();
        }
        // The task runs at once and then every 5000 ms on the timer's background thread; view
        // changes are posted to the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks that fire while the fragment is not resumed are skipped; if the activity
                // is gone, the timer is cancelled.
                if (!isResumed()) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            netWarningView.setVisibility(NetworkUtil.isNetworkConnected() ? View.GONE : View.VISIBLE);
                            long gpsTime = PrefsUtils.getLong(context, "gps_time", -1);
                            // 30 * 60 * 1000 is 1,800,000 ms; example: a dismissal 10 minutes ago
                            // keeps the warning hidden, and the provider checks are skipped.
                            if (gpsTime != -1 && System.currentTimeMillis() - gpsTime < 30 * 60 * 1000) {
                                if (gpsWarningView.getVisibility() == View.VISIBLE) {
                                    gpsWarningView.setVisibility(View.GONE);
                                }
                                return;
                            }
                            boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            Logger.log("gps:-----------" + isGpsProviderEnabled + "-----------network:-----------" + isNetworkProviderEnabled);
                            if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
                                gpsMapInited = false;
                                if (gpsWarningView.getVisibility() == View.GONE) {
                                    gpsWarningView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (!gpsMapInited) {
                                    LocationHelper.getInstance(context).restart();
                                    gpsMapInited = true;
                                }
                                // With a provider on, the warning is hidden only when
                                // RecentHistory.globalTime is no more than 120,000 ms old;
                                // otherwise its visibility is left unchanged.
                                if (System.currentTimeMillis() - RecentHistory.globalTime <= 2 * 60 * 1000) {
                                    if (gpsWarningView.getVisibility() == View.VISIBLE) {
                                        gpsWarningView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    timer.cancel();
                }
            }
        }, 0, 5000);
    }

    /**
     * Created once and reused; a non-null value means registerGpsReceiver has run.
     */
    GpsStateReceiver gpsReceiver;

    /**
     * Handles "com.elrerel.gpsstate" broadcasts with the same 30-minute dismissal rule. When a
     * provider is on, the "gpsstate" extra decides visibility, and a missing extra counts as
     * false, so the warning is shown.
     */
    public class GpsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean gpsState = intent.getBooleanExtra("gpsstate", false);
            long gpsTime = PrefsUtils.getLong(context, "gps_time", -1);
            if (gpsTime != -1 && System.currentTimeMillis() - gpsTime < 30 * 60 * 1000) {
                if (gpsWarningView.getVisibility() == View.VISIBLE) {
                    gpsWarningView.setVisibility(View.GONE);
                }
                return;
            }
            boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
                if (gpsWarningView.getVisibility() == View.GONE) {
                    gpsWarningView.setVisibility(View.VISIBLE);
                }
            } else {
                // Unlike the polling task, the receiver ignores RecentHistory.globalTime and lets
                // the broadcast's extra decide.
                if (gpsState) {
                    if (gpsWarningView.getVisibility() == View.VISIBLE) {
                        gpsWarningView.setVisibility(View.GONE);
                    }
                } else {
                    if (gpsWarningView.getVisibility() == View.GONE) {
                        gpsWarningView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gpsReceiver != null) {
            // Unregistering here pairs with the registration made in onViewCreated.
            context.unregisterReceiver(gpsReceiver);
        }
    }

    private void registerGpsReceiver() {
        if (gpsReceiver == null) {
            gpsReceiver = new GpsStateReceiver();
        }
        // Only broadcasts with the "com.elrerel.gpsstate" action reach the receiver.
        IntentFilter inf = new IntentFilter("com.elrerel.gpsstate");
        context.registerReceiver(gpsReceiver, inf);
    }
}
