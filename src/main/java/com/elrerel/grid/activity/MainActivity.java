/*
 * Hosts three tab fragments in one container and shows one while hiding the others as the tab
 * selection changes. A presenter, registered by class name when the base context is attached and
 * looked up through LifecycleDispatcher, does the loading and uses the public methods here for
 * config, the version dialog, the badge, the watermark and the "my" tab. Intent extras are handled
 * in both onCreate and onNewIntent and removed once used. A role switch sets a flag, so that the
 * next refreshUserView removes and recreates all three fragments before filling in the user.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Config;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.bean.response.Version;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.MainTabFragment;
import com.elrerel.grid.fragment.MessageFragment;
import com.elrerel.grid.fragment.MyFragment;
import com.elrerel.grid.presenter.activity.MainActivityPresenter;
import com.elrerel.grid.view.WatermarkDrawable;
import com.zhy.http.okhttp.callback.Callback;

/**
 * 主页面：底部三个标签（首页 MainTabFragment、消息 MessageFragment、我的 MyFragment）。
 * MainActivityPresenter 加载配置、版本、未读数和用户信息，并回调这里的方法。
 * Extras: changeRole (role switched: reload the user), push with bId/type/id (opened from a
 * push message: mark it read and show the messages tab).
 */
public class MainActivity extends BaseActivity {
    /**
     * Must match the order tabs are added in initView and the fragment array in showTab.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_MESSAGE = 1;
    private static final int TAB_MY = 2;

    private TabLayout tabLayout;
    private MainTabFragment mainTabFragment;
    private MessageFragment messageFragment;
    public MyFragment myFragment;
    /** Set when the settings screen opens; the user info is reloaded on return. */
    public boolean needRefresh;
    /** Set by a role switch: the tabs are built anew for the new role once its user info has loaded. */
    private boolean roleChanged;

    private Config config;
    private View overlayView;
    /** The version whose dialog was shown, so a resume does not show a normal update again. */
    private String shownVersion;
    private AlertDialog versionDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registered before onCreate runs, so getMainPresenter can find the handler from onCreate
        // on.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.MainActivityPresenter");
    }

    @Override
    public boolean isLoadToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_grid);
        initHead();
        initView();
        MainActivityPresenter presenter = getMainPresenter();
        // The lookup can return null; every use of the presenter checks for that.
        if (presenter != null) {
            presenter.initFromIntent();
            presenter.ensureLiveLogin();
            presenter.requestLoginFrame(Callback.CALLBACK_DEFAULT);
        }
        // Both steps need user info; when the cache is empty they are skipped here.
        if (UserInfoCache.getUserInfo() != null) {
            initOverlay();
            refreshUserView();
        }
        // Runs last, so the tabs and fragments already exist when an extra selects a tab.
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so that later getIntent calls see the new extras.
        setIntent(intent);
        handleExtras(intent);
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.main_grid_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("首页"));
        tabLayout.addTab(tabLayout.newTab().setText("消息"));
        tabLayout.addTab(tabLayout.newTab().setText("我的"));
        addTabFragments();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Adds the three tabs' fragments that the fragment manager does not hold yet, the home tab shown. */
    private void addTabFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores fragments by tag; reusing
        // them avoids stacking duplicates over the restored ones.
        mainTabFragment = (MainTabFragment) fm.findFragmentByTag(MainTabFragment.class.getName());
        messageFragment = (MessageFragment) fm.findFragmentByTag(MessageFragment.class.getName());
        myFragment = (MyFragment) fm.findFragmentByTag(MyFragment.class.getName());
        FragmentTransaction ft = fm.beginTransaction();
        if (mainTabFragment == null) {
            mainTabFragment = new MainTabFragment();
            ft.add(R.id.main_grid_container, mainTabFragment, MainTabFragment.class.getName());
        }
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            ft.add(R.id.main_grid_container, messageFragment, MessageFragment.class.getName());
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
            ft.add(R.id.main_grid_container, myFragment, MyFragment.class.getName());
        }
        // commitNow so the fragments exist right away for the showTab and refreshUserView calls
        // that follow; the home tab is shown after every rebuild too.
        ft.hide(messageFragment).hide(myFragment).show(mainTabFragment).commitNow();
    }

    private void showTab(int position) {
        Fragment[] tabs = {mainTabFragment, messageFragment, myFragment};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == position) {
                ft.show(tabs[i]);
            } else {
                ft.hide(tabs[i]);
            }
        }
        // Allows state loss, so a tab change after the state is saved, such as from onNewIntent,
        // does not throw.
        ft.commitAllowingStateLoss();
    }

    private void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // select() fires the listener, which calls showTab; an already selected tab fires no
        // selection, so showTab is called directly to make sure its fragment is visible.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        } else {
            showTab(position);
        }
    }

    private void handleExtras(Intent intent) {
        if (intent == null) return;
        MainActivityPresenter presenter = getMainPresenter();
        if (intent.getBooleanExtra("changeRole", false) && presenter != null) {
            // 切换角色后重新加载用户信息，再按新角色重建各标签页
            intent.removeExtra("changeRole");
            roleChanged = true;
            // The rebuild itself waits for refreshUserView, once the reloaded user is in the
            // cache.
            presenter.loadUserInfo();
        }
        if (intent.getBooleanExtra("push", false)) {
            intent.removeExtra("push");
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id) && presenter != null) {
                // An empty id skips marking as read, but the messages tab is still selected.
                presenter.markAsRead(id);
            }
            selectTab(TAB_MESSAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivityPresenter presenter = getMainPresenter();
        if (presenter != null) {
            // Refreshed on every resume.
            presenter.loadUnreadCount();
            if (needRefresh) {
                // Cleared first, so the reload happens once per return.
                needRefresh = false;
                presenter.loadUserInfo();
            }
        }
    }

    private MainActivityPresenter getMainPresenter() {
        return (MainActivityPresenter) LifecycleDispatcher.findHandler(this);
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /** Shows a normal update once per version; a forced one cannot be dismissed and shows on every resume. */
    public void checkVersion(final Version version) {
        // Returns while a dialog is showing, so at most one version dialog is open at a time.
        if (version == null || isFinishing() || (versionDialog != null && versionDialog.isShowing())) return;
        final boolean force = TextUtils.equals("1", version.getForceUpdate());
        // E.g. a normal "2.1" is shown once and later calls with "2.1" stop here; a forced "2.1"
        // passes and shows again whenever no dialog is open.
        if (!force && TextUtils.equals(shownVersion, version.getNum())) return;
        shownVersion = version.getNum();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + version.getNum())
                .setMessage(TextUtils.isEmpty(version.getDescription()) ? "" : version.getDescription())
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button closes the dialog even when forced; a later checkVersion call
                        // then shows it again.
                        if (!TextUtils.isEmpty(version.getDownloadUrl())) {
                            try {
                                // Caught, e.g. when no app can open the download URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        if (!force) {
            // Only normal updates get a dismiss button.
            builder.setNegativeButton("以后再说", null);
        }
        versionDialog = builder.show();
    }

    /** 消息标签上显示未读数。 */
    public void setMessageBadge(Integer count) {
        TabLayout.Tab tab = tabLayout.getTabAt(TAB_MESSAGE);
        if (tab == null) return;
        // E.g. null or 0 gives "消息", 5 gives "消息(5)" and 150 gives "消息(99+)".
        tab.setText(count == null || count <= 0 ? "消息" : "消息(" + (count > 99 ? "99+" : count) + ")");
    }

    /** 用户名水印，盖在整个页面上（其他页面由 ActivityLifecycleHelper 添加）。 */
    public void initOverlay() {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo == null) return;
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Created once and added as the last decor child so it draws over the content; later calls
        // only swap the drawable for the current user name.
        if (overlayView == null) {
            overlayView = new View(this);
            overlayView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            decor.addView(overlayView, decor.getChildCount());
        }
        overlayView.setBackground(new WatermarkDrawable(userInfo.getUserName()));
    }

    /** 把缓存的用户信息填到“我的”页面。 */
    public void refreshUserView() {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null && roleChanged) {
            roleChanged = false;
            // After this commitNow the tags are free, so addTabFragments finds nothing and creates
            // three fresh fragments.
            getSupportFragmentManager().beginTransaction().remove(mainTabFragment).remove(messageFragment).remove(myFragment).commitNow();
            addTabFragments();
            selectTab(TAB_HOME);
        }
        // The "my" fragment's view may not exist yet; then its fields are left unfilled.
        if (userInfo == null || myFragment == null || myFragment.getView() == null) return;
        myFragment.setName(userInfo.getUserName());
        myFragment.setDepartment(userInfo.getDepartName());
        myFragment.setPost(userInfo.getPost());
        myFragment.loadPhoto(userInfo.getAvatar());
        myFragment.updateLeaveVisibility();
    }

    /** 切到首页，并选中首页里第 index 个子标签（统计类标签）。 */
    public void selectStatisticsTab(int index) {
        selectTab(TAB_HOME);
        // The fragment's view exists while hidden, so the nested tabs can be reached before the
        // show transaction runs.
        View view = mainTabFragment == null ? null : mainTabFragment.getView();
        if (view == null) return;
        View tabs = view.findViewById(R.id.tabLayout);
        if (tabs instanceof TabLayout) {
            // An index out of range gives null, and nothing is selected.
            TabLayout.Tab tab = ((TabLayout) tabs).getTabAt(index);
            if (tab != null) tab.select();
        }
    }
}
