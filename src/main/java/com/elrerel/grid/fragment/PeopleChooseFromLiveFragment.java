/*
 * Lets the user walk a tree of grids and departments one level at a time, with one TabLayout tab
 * per level and a ListView showing the selected level's entries. Tapping an entry either invites a
 * PC grid, starts a call with a user, or drills into the next level. Levels are requested from
 * PeopleChooseFromLiveFragmentPresenter, found through LifecycleDispatcher. The public
 * setLevelData, showCurrentLevel and refreshCurrentLevel methods store a returned list in
 * levelData, add tabs and fill the adapter. Selecting a tab hands the presenter that level's
 * entries, split by whether they carry a user id, for polling. The levelSelector dropdown changes
 * the query type kept in its tag and restarts from level 0.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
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
import com.calrorio.base.BaseFragment;
import com.github.library.util.ToastUtil2;
import com.calrorio.util.ScreenUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleChooseLiveSearchActivity;
import com.elrerel.grid.bean.response.LiveGrid;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.PeopleChooseFromLiveFragmentPresenter;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.solrozo.video.model.BeCallingActivity;
import com.solrozo.video.model.CallManager;
import com.solrozo.video.model.LiveConfig;
import com.solrozo.video.model.LiveHostActivity;
import com.solrozo.video.model.MessageSender;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.List;

public class PeopleChooseFromLiveFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private View rootView;
    private TabLayout tabLayout;
    private ListView listView;
    private AlertDialog dialog;
    private CountDownTimer countDownTimer;
    private String currentName;
    /**
     * Index of the level being shown; tab i and levelData[i] always describe the same level.
     */
    private int currentLevel = 0;
    /**
     * setLevelData only replaces an entry or appends at the end, so this list has no gaps.
     */
    private List<List<LiveGrid>> levelData = new ArrayList<>();
    private ItemAdapter<LiveGrid> adapter;
    /**
     * Read from the intent extra "isXian" and only forwarded to the search activity.
     */
    private boolean xianMode;
    /**
     * Label and code pairs; the selected code is kept in levelSelector's tag and sent as the query
     * type with every request.
     */
    private List<Pair<String, String>> options = new ArrayList<>();
    private TextView levelSelector;
    private PopupWindow popup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options.add(new Pair("全部", "1"));
        options.add(new Pair("网格员", "2"));
        options.add(new Pair("部门", "3"));

        // getActivity is non-null in onCreate because the fragment is attached by then.
        xianMode = getActivity().getIntent().getBooleanExtra("isXian", false);
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleChooseFromLiveFragmentPresenter");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes have no parent to resolve
        // against.
        return inflater.inflate(R.layout.activity_people_from_live2, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();

        // The first request asks for level 0 with an empty parent id.
        requestLevel(0, "", false);
    }


    /**
     * Drops every tab and levelData entry after currentLevel. It removes index currentLevel+1 up
     * to count-currentLevel times, and once none are left the null and size checks make the
     * remaining passes do nothing. For example, with 4 tabs and currentLevel 1 there are 3 passes:
     * tabs 2 and 3 are removed, the third pass finds nothing, and 2 tabs remain.
     */
    public void removeTabsBelowLevel() {

        Log.d("lihua", "removeOtherTab currentLevel" + currentLevel);
        Log.d("lihua", "removeOtherTab start" + tabLayout.getTabCount() + " " + levelData.size());

        //currentLevel + 1 主要是从0 开始计算 移除currentLevel 下一级
        if (tabLayout.getTabCount() > currentLevel + 1) {
            int count = tabLayout.getTabCount();
            for (int i = currentLevel; i < count; i++) {

                //currentLevel + 1 开始做调整
                if (null != tabLayout.getTabAt(currentLevel + 1)) {
                    tabLayout.removeTabAt(currentLevel + 1);
                }

                if (levelData.size() > currentLevel + 1) {
                    levelData.remove(currentLevel + 1);
                }
            }
            Log.d("lihua", "removeOtherTab end" + tabLayout.getTabCount() + " " + levelData.size());
        }

    }

    protected void initViews() {
        levelSelector = rootView.findViewById(R.id.tv_select);
        // The selector starts on the first option, and its tag is the query type used by requests
        // and by search.
        levelSelector.setText(options.get(0).first);
        levelSelector.setTag(options.get(0).second);
        levelSelector.setOnClickListener(this);

        rootView.findViewById(R.id.et_search).setOnClickListener(this);

        //init tablayout
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        initTabs();
        listView = rootView.findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checks run in order: a PC grid is invited, an entry with a user id starts a
                // call, and anything else opens the next level.
                LiveGrid grid = (LiveGrid) adapter.getItem(position);
                if (isPcGrid(grid)) {//网格直接邀请
                    inviteUser(grid);
                } else {
                    if (hasUserId(grid)) {//选择用户
                        startChatWithUser(grid);
                    } else {
                        // Tapping the name that is already chosen does nothing, so the same child
                        // level is not requested twice.
                        if (!TextUtils.equals(currentName, grid.getName()))//单击选择
                        {
                            currentName = grid.getName();
                            // The current tab takes the grid's name and id; onTabSelected on the
                            // next level reads this tag as its parentId.
                            tabLayout.getTabAt(currentLevel).setText(currentName).setTag(grid.getId());
                            adapter.notifyDataSetChanged();
                            // Deeper tabs are removed first, so when setLevelData receives level
                            // currentLevel+1 it finds levelData.size() equal to that level and
                            // appends a new tab.
                            removeTabsBelowLevel();
                            // A grid with a non-empty category requests its next level with
                            // notRequestMember set.
                            requestLevel(currentLevel + 1, grid.getId(), !TextUtils.isEmpty(grid.getCategory()));
                        } else {
                            return;//选择网格 / 部门本身不处理
                        }
                    }
                }
            }
        });

        adapter = new ItemAdapter<LiveGrid>(getActivity(), new ArrayList<LiveGrid>(),
                R.layout.item_people_choose_from_live) {
            @Override
            public void convert(ViewHolder holder, LiveGrid item, int position) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                TextView textView2 = (TextView) holder.findView(R.id.tv_num);
                TextView onlineView = (TextView) holder.findView(R.id.tv_online_style);
                // User rows show the user name, in blue with an App or Web suffix when online and
                // grey otherwise; dataSource "2" means App. Grid rows show online/total counts
                // unless USERSUM is -1, and the name matching currentName is shown in red.
                if (hasUserId(item)) {// 显示用户
                    textView2.setVisibility(View.INVISIBLE);
                    textView.setText(item.getUserName());
                    if (item.getIsOnline()) {
                        textView.setTextColor(getResources().getColor(R.color.blue_click));
                        onlineView.setVisibility(View.VISIBLE);
                        //2app 其他为Web
                        if (TextUtils.equals("2", item.getDataSource())) {
                            onlineView.setText("(App)");
                        } else {
                            onlineView.setText("(Web)");
                        }
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.text_999));
                        onlineView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    onlineView.setVisibility(View.GONE);
                    if (item.getUSERSUM() == -1) {
                        textView2.setVisibility(View.INVISIBLE);
                    } else {
                        textView2.setVisibility(View.VISIBLE);
                        textView2.setText(item.getOLSUM() + "/" + item.getUSERSUM());
                    }

                    textView.setText(item.getName());
                    if (TextUtils.equals(currentName, item.getName())) {
                        textView.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.text_666));
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    private boolean hasUserId(LiveGrid grid) {
        return grid != null && !TextUtils.isEmpty(grid.getUserId());
    }

    /**
     * A grid counts as PC when its isPc flag is set or its dataSource is "1".
     */
    private boolean isPcGrid(LiveGrid grid) {
        return grid != null && (grid.isPc() || TextUtils.equals(grid.getDataSource(), "1"));
    }

    /**
     * Does nothing if no presenter is registered for this fragment; the selector's tag is passed
     * as the query type.
     */
    private void requestLevel(int level, String parentId, boolean notRequestMember) {
        PeopleChooseFromLiveFragmentPresenter presenter = (PeopleChooseFromLiveFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (presenter != null) {
            presenter.loadUserTree(level, parentId, notRequestMember, (String) levelSelector.getTag());
        }
    }

    /**
     * 更新指定层级的数据
     */
    public void setLevelData(int level, String parentId, List<LiveGrid> list) {
        // A level equal to the list size appends the list and a new tab, and a level inside the
        // list replaces that entry. A level beyond the end changes nothing but the dialog. For
        // example, with size 2, level 2 becomes tab index 2.
        Log.d("lihua", "updateLevelData level is" + level);
        // A null list is stored as empty, so later reads of levelData never meet null.
        if (list == null) list = new ArrayList<>();

        if (levelData.size() > level) {
            currentLevel = level;
            levelData.set(level, list);
        } else if (levelData.size() == level) {
            currentLevel = level;
            // The list is added before the tab because addTab(..., true) selects the new tab at
            // once, and onTabSelected reads levelData at that index.
            levelData.add(list);
            //添加新层级的tab
            tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
        }


        dismissDialog();
    }


    //显示当前层级的缓存数据
    public void showCurrentLevel(List<LiveGrid> list) {
        // Shows the cached list for currentLevel and does nothing when that level has no entry
        // yet.
        if (currentLevel < levelData.size()) {
            List<LiveGrid> data = levelData.get(currentLevel);
            adapter.setData(data);
        }
    }

    public void refreshCurrentLevel() {
        if (currentLevel < levelData.size()) {
            List<LiveGrid> data = levelData.get(currentLevel);
            adapter.setData(data);
        }
    }

    public void initTabs() {
        tabLayout.addOnTabSelectedListener(this);
        // Unselected tab text is black and the selected tab text is red.
        tabLayout.setTabTextColors(Color.BLACK, Color.RED);
    }

    public void dismissDialog() {
        // Dismisses the base class dialog as well as this fragment's own AlertDialog.
        super.dismissDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the CallManager message filter, stops the timer and closes the dialog and popup
        // so no window outlives the fragment.
        super.onDestroy();
        dismissDialog();
        CallManager.getInstance().clearMessageFilter();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        Log.d("lihua", "onTabSelected position " + position);
        // currentLevel follows the tab, and the tab text becomes currentName so the adapter
        // highlights the matching row.
        currentLevel = position;
        currentName = tab.getText().toString();

        // Every tab index must have a levelData entry; setLevelData adds the entry before the tab,
        // which keeps that true.
        List<LiveGrid> list = levelData.get(currentLevel);
        adapter.setData(list);
        if (list != null && list.size() > 0) {
            listView.setSelection(0);
        }

        //拆分数据 便于轮询根据parentId 轮询
        LiveGrid liveList;
        // Entries are split only by whether they have a user id, not by isOnline, so offline users
        // with an id still go into onLineLiveList.
        List<LiveGrid> onLineLiveList = new ArrayList<>();
        List<LiveGrid> offLineLiveList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            liveList = list.get(i);
            if (!TextUtils.isEmpty(liveList.getUserId())) {
                onLineLiveList.add(list.get(i));
            } else {
                offLineLiveList.add(list.get(i));
            }
        }

        String parentId;
        // Level 0 has no parent; any deeper level uses the grid id stored on the previous tab when
        // a row was tapped.
        if (position == 0) {//根据parentID过滤
            parentId = "";
        } else {
            parentId = (String) tabLayout.getTabAt(position - 1).getTag();
        }

        PeopleChooseFromLiveFragmentPresenter presenter = (PeopleChooseFromLiveFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (presenter != null) {
            presenter.startPolling(parentId, onLineLiveList, offLineLiveList, (String) levelSelector.getTag());
        }
    }


    private void startChatWithUser(LiveGrid item) {
        // Offline users and the logged-in user's own entry are refused with a toast.
        if (item.getIsOnline()) {
            String userId = item.getUserId();
            if (TextUtils.equals(userId, UserInfoCache.getUserInfo().getUserId())) {
                Toast.makeText(getActivity(), "您不能选择自己", Toast.LENGTH_LONG).show();
            } else {
                String userName = item.getUserName();
                String targetId = item.getImUserId();
                // The IM user id is preferred, with the plain user id used when it is null or
                // empty.
                if (targetId == null || "".equals(targetId)) {
                    targetId = userId;
                }
                // A false return shows a toast asking the user to log in again; the activity
                // finishes in both cases.
                if (!LiveHostActivity.start(targetId, userName)) {
                    ToastUtil2.show(getActivity(), "请重新登录");
                }
                getActivity().finish();
            }
        } else {
            Toast.makeText(getActivity(), "该用户当前不在线，请选择在线用户", Toast.LENGTH_LONG).show();
        }
    }


    private void inviteUser(LiveGrid item) {
        // The dialog stays up until the callback or a non-zero send code dismisses it.
        showDialog();
        // The room id is a random number from 0 to 998 turned into a string.
        String roomId = new SecureRandom().nextInt(999) + "";

        String targetId = item.getImUserId();
        if (targetId == null || "".equals(targetId)) {
            targetId = item.getUserId();
        }

        // A final copy is made so the anonymous callback can use the target id.
        final String finalTargetId = targetId;
        int code = MessageSender.sendInviteBeCalled(targetId, roomId, "pc", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("live", "sendInviteBeCalledRoom onSuccess");
                dismissDialog();
                // The callback is asynchronous, so it checks that the activity still exists and is
                // not finishing before starting a screen.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    BeCallingActivity.startByUuid(getActivity(), roomId, item.getUserName(), finalTargetId);
                }
                //记录本次通讯
                MessageSender.recordImConnect(LiveConfig.getAccountId(), finalTargetId);
            }

            @Override
            public void onError(String module, final int errCode, String errMsg) {
                dismissDialog();
                Log.d("live", "onError" + errMsg + " module " + module + " errorCode" + errCode);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Codes 6011 and 6004 get their own messages, and 6004 also checks the login
                    // state; all other codes get the generic failure toast.
                    if (errCode == 6011) {
                        Toast.makeText(getActivity(), "对方未上线", Toast.LENGTH_LONG).show();
                    } else if (errCode == 6004) {
                        if (!ILiveLoginManager.getInstance().isLogin()) {
                            //登录失效
                            Toast.makeText(getActivity(), "请重新登陆", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "发起通讯失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "发起通讯失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // A non-zero return means the invite was not sent, so the dialog is closed here and the
        // code is shown.
        if (code != 0) {
            dismissDialog();
            Toast.makeText(getActivity(), "发起通讯失败 errorCode " + code, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search://搜索
                Intent intent = new Intent(getActivity(), PeopleChooseLiveSearchActivity.class);
                intent.putExtra("isXian", xianMode);
                // The search screen gets the same mode flag and query type as this list.
                intent.putExtra("appQueryType", (String) levelSelector.getTag());
                startActivity(intent);
                break;
            case R.id.tv_select:
                //展示框框
                showPopup();
                break;
        }
    }

    private void showPopup() {

        // The popup is built on first use and reused afterwards.
        if (popup == null) {
            final ListView listView = new ListView(getActivity());
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            listView.setAdapter(new ItemAdapter<Pair<String, String>>(getActivity(), options, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder holder, Pair<String, String> item, int position) {
                    ((TextView) holder.findView(android.R.id.text1)).setText(item.first);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Pair<String, String> item = options.get(position);
                    levelSelector.setText(item.first);
                    levelSelector.setTag(item.second);
                    // A new query type discards every level and tab, so the reload starts again
                    // from index 0.
                    levelData.clear();
                    tabLayout.removeAllTabs();
                    requestLevel(0, "", false);
                    popup.dismiss();
                    // The dialog stays up until setLevelData calls dismissDialog.
                    showDialog();
                }
            });
            // One third of the screen wide; it is focusable, so it takes input until dismissed.
            popup = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popup.setClippingEnabled(true);
        }
        popup.showAsDropDown(levelSelector);
    }
}
