/*
 * Presenter for a fragment that picks people from a live organisation tree. loadUserTree fetches
 * one level of departments and users and merges them, departments first, into the list the
 * fragment shows. startPolling then swaps any earlier timer for one that, every 8 seconds while
 * the activity is resumed, refetches user online status and department online counts. Both pollers
 * edit in place the same LiveGrid objects the fragment already holds and then ask it to redraw, so
 * the fragment and the polled lists share state. The isXian flag, read once in onActivityCreated,
 * decides which of two tree endpoints is called.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.DepartmentOnlineCount;
import com.elrerel.grid.bean.response.LiveGrid;
import com.elrerel.grid.bean.response.LiveGridResponse;
import com.elrerel.grid.bean.response.UserOnlineInfo;
import com.elrerel.grid.fragment.PeopleChooseFromLiveFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class PeopleChooseFromLiveFragmentPresenter extends LifecycleHandler {
    /**
     * Set in onActivityCreated through LifecycleDispatcher and null before that, yet every
     * response handler below dereferences it.
     */
    private PeopleChooseFromLiveFragment view;
    //轮询刷新时使用，页面可见才刷新
    private boolean resumed;
    /**
     * At most one timer is kept: startPolling cancels the old one before making another, so only
     * the level loaded most recently is polled.
     */
    private Timer refreshTimer;
    /*
     * 是县委查询还是镇街查询的标志
     */
    private boolean isXian;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        view = (PeopleChooseFromLiveFragment) LifecycleDispatcher.findFragment(this);
        // A missing extra defaults to false, which sends loadUserTree to the getUserJdDepTree
        // request.
        isXian = activity.getIntent().getBooleanExtra("isXian", false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the polling task reads this; the timer keeps firing while paused but sends no
        // requests.
        resumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Null until a tree level has loaded with success, since only startPolling creates the
        // timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }


    /**
     * Loads the children of pid, where an empty pid means the top level. With a success flag of
     * "1" the level is shown and polling restarts; any other flag or an error changes nothing, and
     * the earlier poller keeps running.
     */
    public void loadUserTree(int level, String pid, boolean online, String appQueryType) {
        if (!isXian) {
            OkHttpUtils.get()
                    .url("https://grid-app.example:8443/zhzlApp/webIm/getUserJdDepTree")
                    .addParams("pid", pid)
                    .addParams("appQueryType", appQueryType)
                    .build()
                    .execute(new ResponseCallBack(LiveGridResponse.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((Response<LiveGridResponse>) response, id);
                        }

                        public void handleResponse(Response<LiveGridResponse> result, int id) {
                            if (TextUtils.equals(result.getSuccess(), "1")) {
                                LiveGridResponse users = result.getData();
                                // Null lists become empty ones so the merge below and the
                                // top-level insert have lists to work on.
                                if (users.getDep() == null) {
                                    users.setDep(new ArrayList<LiveGrid>());
                                }
                                if (users.getUser() == null) {
                                    users.setUser(new ArrayList<LiveGrid>());
                                }
                                /*
                                 * 大屏按钮处理，
                                 * 顶级时确保第一个位置有大屏幕
                                 * */
                                if (TextUtils.isEmpty(pid)) {
                                    // Only at the top level (pid null or empty) a synthetic entry
                                    // with id "DAPING" goes in at index 0 of the departments, so
                                    // it is shown first and is also among the departments polled
                                    // for counts.
                                    LiveGrid bigScreen = new LiveGrid();
                                    bigScreen.setName("大屏");
                                    bigScreen.setId("DAPING");
                                    bigScreen.setUserName("大屏");
                                    bigScreen.setUserId("DAPING");
                                    bigScreen.setPc(true);
                                    users.getDep().add(0, bigScreen);
                                }
                                List<LiveGrid> mUserTrees = users.getUser();
                                List<LiveGrid> mDepTrees = users.getDep();
                                List<LiveGrid> listGrid = new ArrayList<>();
                                // Departments come before users, and the merged list holds the
                                // same LiveGrid references, which is what lets later in-place
                                // updates from the pollers reach the fragment.
                                listGrid.addAll(mDepTrees);
                                listGrid.addAll(mUserTrees);

                                view.setLevelData(level, pid, listGrid);

                                // Started only after the view has this level, and with this
                                // level's lists, so the poller always targets what is on screen.
                                startPolling(pid, mUserTrees, mDepTrees, appQueryType);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            e.printStackTrace();
                        }
                    });
        } else {
            // Same handling as the branch above, against the other tree request.
            OkHttpUtils.get()
                    .url("https://grid-app.example:8443/zhzlApp/webIm/getUserXDepTree")
                    .addParams("pid", pid)
                    .addParams("appQueryType", appQueryType)
                    .build()
                    .execute(new ResponseCallBack(LiveGridResponse.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((Response<LiveGridResponse>) response, id);
                        }

                        public void handleResponse(Response<LiveGridResponse> result, int id) {
                            if (TextUtils.equals(result.getSuccess(), "1")) {
                                LiveGridResponse users = result.getData();
                                if (users.getDep() == null) {
                                    users.setDep(new ArrayList<LiveGrid>());
                                }
                                if (users.getUser() == null) {
                                    users.setUser(new ArrayList<LiveGrid>());
                                }
                                /*
                                 * 大屏按钮处理，
                                 * 顶级时确保第一个位置有大屏幕
                                 * */
                                if (TextUtils.isEmpty(pid)) {
                                    LiveGrid bigScreen = new LiveGrid();
                                    bigScreen.setName("大屏");
                                    bigScreen.setUserName("大屏");
                                    bigScreen.setId("DAPING");
                                    bigScreen.setUserId("DAPING");
                                    bigScreen.setPc(true);
                                    users.getDep().add(0, bigScreen);
                                }
                                List<LiveGrid> mUserTrees = users.getUser();
                                List<LiveGrid> mDepTrees = users.getDep();
                                List<LiveGrid> listGrid = new ArrayList<>();
                                listGrid.addAll(mDepTrees);
                                listGrid.addAll(mUserTrees);

                                view.setLevelData(level, pid, listGrid);

                                startPolling(pid, users.getUser(), users.getDep(), appQueryType);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 查看用户是否在线
     */
    private void loadOnlineStatus(List<LiveGrid> users) {
        // Joins user IDs with commas and no trailing comma, e.g. IDs a, b, c give "a,b,c";
        // StringBuilder appends a null ID as the text "null".
        StringBuilder userId = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            userId.append(users.get(i).getUserId());
            if (i != users.size() - 1) {
                userId.append(",");
            }
        }
        OkHttpUtils.get()
                .url("https://grid-app.example:8443/zhzlApp/webIm/getUserOnline")
                .addParams("userId", userId.toString())
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, UserOnlineInfo.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<UserOnlineInfo>>) response, id);
                    }

                    public void handleResponse(Response<List<UserOnlineInfo>> result, int id) {
                        if (TextUtils.equals(result.getSuccess(), "1")) {
                            List<UserOnlineInfo> onlines = result.getData();
                            if (onlines != null) {
                                // For each reply entry, the first user with the same ID gets the
                                // online flag (true only for "1") and the data source. Users
                                // missing from the reply keep their earlier values, and with
                                // duplicate IDs only the first is updated.
                                for (int i = 0; i < onlines.size(); i++) {
                                    String onlineUserId = onlines.get(i).getUserId();
                                    for (int j = 0; j < users.size(); j++) {
                                        if (TextUtils.equals(users.get(j).getUserId(), onlineUserId)) {
                                            users.get(j).setOnline(TextUtils.equals(onlines.get(i).getIsOnline(), "1"));
                                            users.get(j).setDataSource(onlines.get(i).getDataSource());
                                            break;
                                        }
                                    }
                                }
                                // Called whenever the data is non-null, even if no ID matched.
                                view.showCurrentLevel(users);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Gets online and total user counts for the departments under pid and writes them into the
     * matching LiveGrid objects.
     */
    private void loadDepartmentCounts(String pid, List<LiveGrid> departments, String appQueryType) {
        GetBuilder business = OkHttpUtils.get()
                .url("https://grid-app.example:8443/zhzlApp/webIm/getImUserCount");
        // At the top level pid is left out of the query, unlike loadUserTree, which always adds
        // it.
        if (!TextUtils.isEmpty(pid)) {
            business.addParams("pid", pid);
        }
        business.addParams("appQueryType", appQueryType);
        business.build().execute(new ResponseCallBack(new Class[]{List.class, DepartmentOnlineCount.class}) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<List<DepartmentOnlineCount>>) response, id);
            }

            public void handleResponse(Response<List<DepartmentOnlineCount>> result, int id) {
                if (TextUtils.equals(result.getSuccess(), "1")) {
                    List<DepartmentOnlineCount> onlines = result.getData();
                    if (onlines != null) {
                        for (int i = 0; i < onlines.size(); i++) {
                            // Concatenation turns the ID into a string, e.g. 12 becomes "12", to
                            // compare with LiveGrid ids; departments with no matching entry, such
                            // as the DAPING one unless the reply has that exact ID, keep their
                            // counts.
                            String departID = onlines.get(i).getDEPARTMENTID() + "";
                            for (int j = 0; j < departments.size(); j++) {
                                if (TextUtils.equals(departments.get(j).getId(), departID)) {
                                    departments.get(j).setOLSUM(onlines.get(i).getOLSUM());
                                    departments.get(j).setUSERSUM(onlines.get(i).getUSERSUM());
                                    break;
                                }
                            }
                        }

                        // No list is passed: the fragment redraws from the objects it holds, which
                        // were just edited in place.
                        view.refreshCurrentLevel();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
            }
        });
    }

    /**
     * 定时刷新用户在线状态及部门在线人数
     */
    public void startPolling(final String pid, final List<LiveGrid> users, final List<LiveGrid> departments,
                             final String appQueryType) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        // Runs on the Timer's own thread with no first delay and then every 8000 ms; each run
        // fires async requests without waiting for earlier ones, and their handlers edit the lists
        // captured here.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (resumed) {
                    // Null or empty lists skip their request, so a level with no users sends no
                    // online-status query.
                    if (users != null && users.size() > 0) {
                        loadOnlineStatus(users);
                    }
                    if (departments != null && departments.size() > 0) {
                        loadDepartmentCounts(pid, departments, appQueryType);
                    }
                }
            }
        }, 0, 8000);
    }
}
