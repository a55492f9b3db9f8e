/*
 * Shows a tree of grid units as a row of tabs, one tab per level, and lets the user pick someone
 * to call. The presenter, found through LifecycleDispatcher, loads each level and calls back into
 * updateLevelData, then setCurrentList or refreshCurrentList. Tab index i and levelGrids index i
 * always describe the same level, and currentLevel points at both. Tapping a row does one of three
 * things: it sends a PC invitation message, starts a live session with a person, or drills down
 * into a child grid by adding a new tab. Picking a new type from the popup clears every tab and
 * reloads the tree from the root.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LiveGrid;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.PeopleChooseFromLiveActivityPresenter;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.solrozo.video.model.BeCallingActivity;
import com.solrozo.video.model.CallManager;
import com.solrozo.video.model.LiveConfig;
import com.solrozo.video.model.LiveHostActivity;
import com.solrozo.video.model.MessageSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeopleChooseFromLiveActivity2 extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Holds whatever list belongs to the current level; its data is replaced whenever a tab is
     * selected or a level is refreshed.
     */
    private ItemAdapter<LiveGrid> adapter;

    private ListView listView;

    private TabLayout tabLayout;

    /**
     * Index shared by tabLayout and levelGrids; it is set by updateLevelData when a level arrives
     * and by onTabSelected when the user switches tabs.
     */
    private int currentLevel = 0;

    /**
     * Kept in step with the tabs: entry i is the item list shown under tab i, so a new list is
     * always added before its tab.
     */
    private List<List<LiveGrid>> levelGrids = new ArrayList<>();

    /**
     * Name of the grid last picked, or the text of the selected tab. It marks the matching row red
     * and stops a second tap on the same grid from reloading it.
     */
    private String selectedTabName;
    private CountDownTimer countDownTimer;
    private AlertDialog dialog;
    /**
     * Read from the launch intent and only forwarded to the search screen.
     */
    private boolean isXian;

    private TextView typeTextView;

    /**
     * Pairs of (label, query type code); the code is stored as the tag of typeTextView and sent
     * with every tree and refresh request.
     */
    private List<Pair<String, String>> typeOptions = new ArrayList<>();

    private PopupWindow typePopup;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // These options are filled in attachBaseContext, which runs before onCreate, so initView
        // can already use entry 0 as the default.
        typeOptions.add(new Pair<>("全部", "1"));
        typeOptions.add(new Pair<>("网格员", "2"));
        typeOptions.add(new Pair<>("部门", "3"));
        //为presenter提供生命周期
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.PeopleChooseFromLiveActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isXian = getIntent().getBooleanExtra("isXian", false);
        setContentView(R.layout.activity_people_from_live2);
        initHead();
        initView();
        // Loads the root with an empty parent id; the answer arrives in updateLevelData, which
        // creates the first tab.
        requestLevel(0, "", false);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("连接对象");
        getCenterTextView().setTextColor(Color.WHITE);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleChooseFromLiveActivity2.this.onBackPressed();
                finish();
            }
        });
    }

    /**
     * 移除当前层级之后的tab及其数据
     */
    public void removeLowerLevelTabs() {
        Log.d("PeopleChoose", "removeOtherTab currentLevel" + currentLevel);
        Log.d("PeopleChoose", "removeOtherTab start" + tabLayout.getTabCount() + " " + levelGrids.size());
        // Runs only when there are tabs below the current level. Example: with 4 tabs and
        // currentLevel 1, the loop runs 3 times and removes index 2 twice; on the third pass
        // nothing is found at index 2, leaving 2 tabs.
        if (tabLayout.getTabCount() > currentLevel + 1) {
            int tabCount = tabLayout.getTabCount();
            for (int i = currentLevel; i < tabCount; i++) {
                // The loop runs once more than the number of tabs to remove, so both checks keep
                // that extra pass from removing anything. The same index is always removed because
                // later tabs shift down.
                if (tabLayout.getTabAt(currentLevel + 1) != null) {
                    tabLayout.removeTabAt(currentLevel + 1);
                }
                if (levelGrids.size() > currentLevel + 1) {
                    levelGrids.remove(currentLevel + 1);
                }
            }
            Log.d("PeopleChoose", "removeOtherTab end" + tabLayout.getTabCount() + " " + levelGrids.size());

        }
    }

    @Override
    protected void initView() {

        typeTextView = (TextView) findViewById(R.id.tv_select);
        // The default type is the first option, with code "1".
        typeTextView.setText(typeOptions.get(0).first);
        typeTextView.setTag(typeOptions.get(0).second);
        typeTextView.setOnClickListener(this);
        findViewById(R.id.et_search).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        initTabs();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveGrid liveGrid = adapter.getItem(position);
                // The order of these checks matters: a PC entry is invited even if it also has a
                // userId, and only entries without a userId are treated as grids to drill into.
                if (isPcGrid(liveGrid)) {
                    inviteByPc(liveGrid);
                } else if (hasUserId(liveGrid)) {//点的是网格人
                    connectOnlineUser(liveGrid);
                } else {
                    //判断点击的是不是跟之前选择的网格相同，相同的话不刷新，不同的话请求下一级
                    if (!TextUtils.equals(selectedTabName, liveGrid.getName())) {
                        selectedTabName = liveGrid.getName();
                        // The tab for this level takes the grid's name and stores its id as the
                        // tag; onTabSelected on the next tab reads this tag as the parent id.
                        tabLayout.getTabAt(currentLevel).setText(selectedTabName).setTag(liveGrid.getId());
                        adapter.notifyDataSetChanged();
                        // Deeper tabs must be removed first so that currentLevel + 1 equals
                        // levelGrids.size(). That is the branch in updateLevelData that appends a
                        // new tab; otherwise it would overwrite an old level.
                        removeLowerLevelTabs();
                        // A non-empty category is passed as the showList argument of the request.
                        boolean showColor = !TextUtils.isEmpty(liveGrid.getCategory());
                        requestLevel(currentLevel + 1, liveGrid.getId(), showColor);
                    }
                }

            }
        });
        adapter = new ItemAdapter<LiveGrid>(this, new ArrayList<LiveGrid>(), R.layout.item_people_choose_from_live) {
            @Override
            public void convert(ViewHolder holder, LiveGrid value, int position) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                TextView numtextView = (TextView) holder.findView(R.id.tv_num);
                TextView onlineTextView = (TextView) holder.findView(R.id.tv_online_style);

                // Rows with a userId are people and show online state; rows without one are grids
                // and show counts.
                if (hasUserId(value)) {
                    numtextView.setVisibility(View.INVISIBLE);
                    textView.setText(value.getUserName());
                    if (value.getIsOnline()) {
                        textView.setTextColor(getResources().getColor(R.color.blue_click));
                        onlineTextView.setVisibility(View.VISIBLE);
                        // A data source of "2" is labelled App; any other value is labelled Web.
                        if (TextUtils.equals("2", value.getDataSource())) {
                            onlineTextView.setText("(App)");
                        } else {
                            onlineTextView.setText("(Web)");
                        }
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.text_999));
                        onlineTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    onlineTextView.setVisibility(View.GONE);
                    // A USERSUM of -1 hides the count; otherwise the row shows online/total, for
                    // example 3/10.
                    if (value.getUSERSUM() == -1) {
                        numtextView.setVisibility(View.INVISIBLE);
                    } else {
                        numtextView.setVisibility(View.VISIBLE);
                        numtextView.setText(value.getOLSUM() + "/" + value.getUSERSUM());
                    }
                    String name = value.getName();
                    textView.setText(name);
                    // The grid whose name matches selectedTabName is drawn red.
                    if (TextUtils.equals(selectedTabName, value.getName())) {
                        textView.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    //根据userId判断是网格人还是网格列
    private boolean hasUserId(LiveGrid value) {
        return value != null && !TextUtils.isEmpty(value.getUserId());
    }

    private boolean isPcGrid(LiveGrid value) {
        // An entry counts as PC when its isPc flag is set or its data source is "1".
        return value != null && (value.isPc() || TextUtils.equals(value.getDataSource(), "1"));
    }

    private void requestLevel(int level, String id, boolean showList) {
        // The presenter is looked up on every call; if none is registered, the request is simply
        // not sent.
        PeopleChooseFromLiveActivityPresenter peopleChooseFromLiveActivityPresenter = (PeopleChooseFromLiveActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (peopleChooseFromLiveActivityPresenter != null) {
            peopleChooseFromLiveActivityPresenter.loadTree(level, id, showList, (String) typeTextView.getTag());
        }
    }

    /**
     * 更新层级数据
     */
    public void updateLevelData(int level, String id, List<LiveGrid> data) {
        // There are three cases. If level < size, the list is replaced in place. If level == size,
        // the list is appended and a new "请选择" tab is added; for example, size 2 with level 2
        // gives a third tab. If level > size, the data is dropped.
        Log.d("PeopleChoose", "updateLevelData level is" + level);
        if (data == null) {
            data = new ArrayList<>();
        }
        if (levelGrids.size() > level) {
            currentLevel = level;
            levelGrids.set(level, data);

        } else if (levelGrids.size() == level) {
            currentLevel = level;
            levelGrids.add(data);
            TabLayout.Tab tab = tabLayout.newTab().setText("请选择");
            // Passing true selects the new tab, which fires onTabSelected; that sets currentLevel
            // and fills the adapter from the list just added.
            tabLayout.addTab(tab, true);
        }
        // The loading dialog is closed in every case, including when the data is dropped.
        closeMyDialog();
    }

    /**
     * 显示当前选中层级
     */
    public void setCurrentList(List<LiveGrid> list) {
        //设置数据，更新列表
        if (currentLevel < levelGrids.size()) {
            // Shows the stored list for currentLevel rather than the argument. The bounds check
            // skips the update while no level exists yet.
            List<LiveGrid> selectedList = levelGrids.get(currentLevel);
            adapter.setData(selectedList);
        }
    }

    /**
     * 刷新当前选中层级
     */
    public void refreshCurrentList() {
        //设置数据，更新列表
        if (currentLevel < levelGrids.size()) {
            List<LiveGrid> selectedList = levelGrids.get(currentLevel);
            adapter.setData(selectedList);
        }
    }

    public void initTabs() {
        tabLayout.addOnTabSelectedListener(this);
        // Unselected tabs are black and the selected tab is red.
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Clears the message filter held by the CallManager singleton when this screen goes away.
        CallManager.getInstance().clearMessageFilter();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (typePopup != null) {
            typePopup.dismiss();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        Log.d("PeopleChoose", "onTabSelected position " + position);

        // Switching tabs also changes which row is highlighted, because selectedTabName becomes
        // the tab's text.
        currentLevel = position;
        selectedTabName = tab.getText().toString();
        //设置数据，更新列表
        List<LiveGrid> selectedList = levelGrids.get(currentLevel);
        adapter.setData(selectedList);
        if (selectedList != null && selectedList.size() > 0) {
            listView.setSelection(0);
        }
        // Entries are split by whether a userId is present, not by their online flag, and both
        // groups are handed to the presenter.
        List<LiveGrid> onlineUserList = new ArrayList<>();
        List<LiveGrid> offUserList = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            if (!TextUtils.isEmpty(selectedList.get(i).getUserId())) {
                onlineUserList.add(selectedList.get(i));
            } else {
                offUserList.add(selectedList.get(i));
            }
        }
        // The parent id comes from the previous tab's tag, set when the user tapped a grid; the
        // root level uses an empty id.
        String tag = "";
        if (position == 0) {
            tag = "";
        } else {
            tag = (String) tabLayout.getTabAt(position - 1).getTag();
        }
        PeopleChooseFromLiveActivityPresenter peopleChooseFromLiveActivityPresenter = (PeopleChooseFromLiveActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (peopleChooseFromLiveActivityPresenter != null) {
            //更新用户在线状态;
            peopleChooseFromLiveActivityPresenter.startRefresh(tag, onlineUserList, offUserList, (String) typeTextView.getTag());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void connectOnlineUser(LiveGrid liveGrid) {
        if (liveGrid.getIsOnline()) {
            String selectedUserId = liveGrid.getUserId();
            // The chosen userId, not the IM id, is compared with the cached current user.
            if (TextUtils.equals(selectedUserId, UserInfoCache.getUserInfo().getUserId())) {
                Toast.makeText(this, "您不能选择自己", Toast.LENGTH_LONG).show();
            } else {
                String userName = liveGrid.getUserName();
                String imUserId = liveGrid.getImUserId();
                // The IM id is preferred, falling back to the user id. When start returns false
                // the user is asked to log in again, and this screen closes either way.
                if (!LiveHostActivity.start((imUserId == null || "".equals(imUserId)) ? selectedUserId : imUserId, userName)) {
                    ToastUtil2.showToast(this, "请重新登录");
                }
                finish();
            }
        } else {
            Toast.makeText(this, "该用户当前不在线，请选择在线用户", Toast.LENGTH_LONG).show();
        }
    }

    private void inviteByPc(final LiveGrid liveGrid) {
        showMyDialog();
        // A random id from 0 to 998, kept as text. The same id goes into the invitation and into
        // BeCallingActivity so both sides refer to the same call.
        Random random = new Random();
        final String identifier = "" + random.nextInt(999);
        String imUserId = liveGrid.getImUserId();
        // The IM id is used when present; an empty or null IM id falls back to the userId.
        final String targetId = (imUserId == null || "".equals(imUserId)) ? liveGrid.getUserId() : imUserId;
        //发送邀请;
        int code = MessageSender.sendInviteBeCalled(targetId, identifier, "pc", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("live", "sendInviteBeCalledRoom onSuccess");
                closeMyDialog();
                // The calling screen is opened only if this activity is not finishing, but the
                // connect event is recorded either way.
                if (!isFinishing())
                    BeCallingActivity.startByUuid(PeopleChooseFromLiveActivity2.this, identifier, liveGrid.getUserName(), targetId);
                //记录事件
                MessageSender.recordImConnect(LiveConfig.getAccountId(), targetId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                //发送邀请失败，告诉用户(显示结果);
                closeMyDialog();
                Log.d("live", "onError" + errMsg + " module " + module + " errorCode" + errCode);
                // This brace-less if governs the whole if/else chain, so no toast is shown while
                // finishing.
                if (!isFinishing())
                    if (errCode == 6011) {
                        Toast.makeText(PeopleChooseFromLiveActivity2.this, "对方未上线", Toast.LENGTH_LONG).show();
                    } else if (errCode == 6004) {//判断一下是否仍处于登录状态
                        // For 6004 the message depends on the current login state of the live SDK.
                        if (!ILiveLoginManager.getInstance().isLogin()) {
                            Toast.makeText(PeopleChooseFromLiveActivity2.this, "请重新登陆", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(PeopleChooseFromLiveActivity2.this, "发起通讯失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PeopleChooseFromLiveActivity2.this, "发起通讯失败", Toast.LENGTH_LONG).show();

                    }
            }
        });
        // Closes the dialog opened at the start, because the callback will not follow a failed
        // send.
        if (code != 0) {
            closeMyDialog();
            Toast.makeText(this, "发起通讯失败" + " errorCode " + code, Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_search) {
            // The search screen receives the same isXian flag and the current type code.
            Intent intent = new Intent(PeopleChooseFromLiveActivity2.this, PeopleChooseLiveSearchActivity.class);
            intent.putExtra("isXian", isXian);
            intent.putExtra("appQueryType", (String) typeTextView.getTag());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_select) {
            showTypePopup();
        }
    }

    private void showTypePopup() {
        // The popup and its list are built once and reused on later clicks.
        if (typePopup == null) {
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            listView.setAdapter(new ItemAdapter<Pair<String, String>>(this, typeOptions, android.R.layout.simple_list_item_1) {

                @Override
                public void convert(ViewHolder holder, Pair<String, String> value, int position) {
                    TextView textView = (TextView) holder.findView(android.R.id.text1);
                    textView.setText(value.first);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Pair<String, String> option = typeOptions.get(position);
                    typeTextView.setText(option.first);
                    typeTextView.setTag(option.second);
                    // Changing the type drops every level and tab and reloads the root with the
                    // new code. The dialog is closed again when updateLevelData runs.
                    levelGrids.clear();
                    tabLayout.removeAllTabs();
                    requestLevel(0, "", false);
                    typePopup.dismiss();
                    showMyDialog();
                }
            });
            // The popup is one third of the screen wide and focusable, and it drops down under the
            // type label.
            typePopup = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            typePopup.setBackgroundDrawable(dw);
            typePopup.setClippingEnabled(true);
        }
        typePopup.showAsDropDown(typeTextView);
    }
}
