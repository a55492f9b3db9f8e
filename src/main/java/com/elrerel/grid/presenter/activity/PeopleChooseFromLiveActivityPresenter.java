/*
 * Drives a department-and-user tree for choosing people, one level at a time. loadTree fetches the
 * children of a parent id from one of two tree endpoints, chosen by the isXian intent extra, puts
 * departments ahead of users and hands the merged list to the activity. Each successful load then
 * calls startRefresh, which cancels the earlier timer, so only the most recently loaded level is
 * polled. While the activity is resumed, the timer fetches online flags for that level's users and
 * online counts for its departments. It writes them into the same LiveGrid objects the activity
 * was given and asks the activity to redraw; the timer is cancelled when the activity is
 * destroyed.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.PeopleChooseFromLiveActivity2;
import com.elrerel.grid.bean.response.DepartmentOnlineCount;
import com.elrerel.grid.bean.response.LiveGrid;
import com.elrerel.grid.bean.response.LiveGridResponse;
import com.elrerel.grid.bean.response.UserOnlineInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Bound to one PeopleChooseFromLive2 screen; onActivityCreated must run before loadTree, since
 * every callback dereferences activity.
 */
public class PeopleChooseFromLiveActivityPresenter extends LifecycleHandler {

    private PeopleChooseFromLiveActivity2 activity;
    /**
     * Written by the resume and pause callbacks and read on the Timer's own thread; it only gates
     * what a tick does, so ticks keep firing while paused but send nothing.
     */
    private boolean resumed;
    /**
     * At most one poll is scheduled from here, because startRefresh cancels the old timer before
     * creating a new one.
     */
    private Timer refreshTimer;
    /**
     * Read once from the isXian extra (default false) and used only to pick which tree endpoint
     * loadTree calls.
     */
    private boolean xianMode;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleChooseFromLiveActivity2) activity;
        xianMode = this.activity.getIntent().getBooleanExtra("isXian", false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Null when no level has loaded yet; cancel stops future ticks, but requests already sent
        // can still call back.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * An empty or null pid asks for the top level. level and pid are passed unchanged to
     * updateLevelData, and unitappQueryType is sent here as appQueryType and later reused by the
     * department count poll.
     */
    public void loadTree(int level, String pid, boolean liveMode, String unitappQueryType) {
        if (!xianMode) {
            OkHttpUtils.get()
                    .url("https://grid.example:8443/zhzlApp/webIm/getUserJdDepTree")
                    .addParams("pid", pid)
                    .addParams("appQueryType", unitappQueryType)
                    .build()
                    .execute(new ResponseCallBack<LiveGridResponse>(LiveGridResponse.class) {
                        @Override
                        public void onResponse(Response<LiveGridResponse> response, int id) {
                            // A reply other than success "1" is dropped silently, leaving the
                            // shown list and the running timer as they were.
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                LiveGridResponse newData = response.getData();

                                // Null lists become empty ones so the pinned entry can be inserted
                                // and the merge below never meets null.
                                if (newData.getDep() == null) {
                                    newData.setDep(new ArrayList<LiveGrid>());
                                }
                                if (newData.getUser() == null) {
                                    newData.setUser(new ArrayList<LiveGrid>());
                                }
                                // At the top level a big-screen entry is pinned first
                                if (TextUtils.isEmpty(pid)) {
                                    // The entry is inserted before its fields are set, which is
                                    // harmless because the list holds the same object. Its ids are
                                    // the fixed value DAPING and setPc(true) marks it;
                                    // TextUtils.isEmpty also treats a null pid as top level.
                                    LiveGrid grid = new LiveGrid();
                                    newData.getDep().add(0, grid);
                                    grid.setName("大屏");
                                    grid.setId("DAPING");
                                    grid.setUserName("大屏");
                                    grid.setUserId("DAPING");
                                    grid.setPc(true);
                                }
                                List<LiveGrid> users = newData.getUser();
                                List<LiveGrid> deps = newData.getDep();
                                // Departments first, then users: 2 departments and 3 users give a
                                // 5-item list with the users at indexes 2 to 4. The list is new,
                                // but its items are the same objects later updated by the poll.
                                List<LiveGrid> list = new ArrayList<>();
                                list.addAll(deps);
                                list.addAll(users);
                                activity.updateLevelData(level, pid, list);
                                // The poll covers only this level; at the top level deps includes
                                // the pinned DAPING entry.
                                startRefresh(pid, users, deps, unitappQueryType);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors are only logged; the activity keeps its current level and the
                            // old timer keeps running.
                            super.onError(call, e, id);
                            e.printStackTrace();
                        }
                    });
        } else {
            // After the response, this branch repeats the steps of the branch above against the
            // second tree endpoint, so a change to one usually belongs in both.
            OkHttpUtils.get()
                    .url("https://grid.example:8443/zhzlApp/webIm/getUserXDepTree")
                    .addParams("pid", pid)
                    .addParams("appQueryType", unitappQueryType)
                    .build()
                    .execute(new ResponseCallBack<LiveGridResponse>(LiveGridResponse.class) {
                        @Override
                        public void onResponse(Response<LiveGridResponse> response, int id) {
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                LiveGridResponse newData = response.getData();
                                if (newData.getDep() == null) {
                                    newData.setDep(new ArrayList<LiveGrid>());
                                }
                                if (newData.getUser() == null) {
                                    newData.setUser(new ArrayList<LiveGrid>());
                                }
                                if (TextUtils.isEmpty(pid)) {

                                    LiveGrid grid = new LiveGrid();
                                    newData.getDep().add(0, grid);
                                    grid.setName("大屏");
                                    grid.setUserName("大屏");
                                    grid.setId("DAPING");
                                    grid.setUserId("DAPING");
                                    grid.setPc(true);
                                }
                                List<LiveGrid> users = newData.getUser();
                                List<LiveGrid> deps = newData.getDep();
                                List<LiveGrid> list = new ArrayList<>();
                                list.addAll(deps);
                                list.addAll(users);
                                activity.updateLevelData(level, pid, list);
                                startRefresh(pid, newData.getUser(), newData.getDep(), unitappQueryType);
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
     * All ids go out in one comma-joined userId parameter, e.g. ids 11, 12 and 13 become
     * "11,12,13". The reply rows are matched back by userId, and the same list is then handed to
     * setCurrentList.
     */
    private void loadOnlineStatus(final List<LiveGrid> users) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            sb.append(users.get(i).getUserId());
            // Leaves no trailing comma after the last id.
            if (i != users.size() - 1) {
                sb.append(",");
            }
        }
        OkHttpUtils.get().url("https://grid.example:8443/zhzlApp/webIm/getUserOnline")

                .addParams("userId", sb.toString())
                .build()
                .execute(new ResponseCallBack<List<UserOnlineInfo>>(List.class, UserOnlineInfo.class) {
                    @Override
                    public void onResponse(Response<List<UserOnlineInfo>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<UserOnlineInfo> list = response.getData();
                            if (list != null) {
                                // For each reply row, the first user with an equal id is updated
                                // and the inner loop stops. Users absent from the reply keep their
                                // previous flags, and the work grows with reply rows times users.
                                for (int i = 0; i < list.size(); i++) {
                                    String userId = list.get(i).getUserId();
                                    for (int i1 = 0; i1 < users.size(); i1++) {
                                        if (TextUtils.equals(users.get(i1).getUserId(), userId)) {
                                            // Online only when isOnline is exactly "1"; any other
                                            // value, including null, sets it offline.
                                            users.get(i1).setOnline(TextUtils.equals(list.get(i).getIsOnline(), "1"));
                                            users.get(i1).setDataSource(list.get(i).getDataSource());
                                            break;
                                        }
                                    }
                                }
                                // Runs even if nothing matched, so the activity redraws with
                                // unchanged flags.
                                activity.setCurrentList(users);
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
     * pid is left off when empty so the request is made without a parent, while appQueryType is
     * always sent. Each reply row updates the department whose id matches.
     */
    private void loadDepartmentCounts(String pid, final List<LiveGrid> deps, String unitappQueryType) {
        GetBuilder builder = OkHttpUtils.get().url("https://grid.example:8443/zhzlApp/webIm/getImUserCount");
        if (!TextUtils.isEmpty(pid)) {
            builder.addParams("pid", pid);
        }
        builder.addParams("appQueryType", unitappQueryType);
        builder.build()
                .execute(new ResponseCallBack<List<DepartmentOnlineCount>>(List.class, DepartmentOnlineCount.class) {
                    @Override
                    public void onResponse(Response<List<DepartmentOnlineCount>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<DepartmentOnlineCount> olsums = response.getData();
                            if (olsums != null) {
                                for (int i = 0; i < olsums.size(); i++) {
                                    // Concatenating with "" turns the id into text so it compares
                                    // with the string ids; the pinned DAPING entry only matches if
                                    // the server returns that id.
                                    String departmentId = olsums.get(i).getDEPARTMENTID() + "";
                                    for (int i1 = 0; i1 < deps.size(); i1++) {
                                        if (TextUtils.equals(deps.get(i1).getId(), departmentId)) {
                                            deps.get(i1).setOLSUM(olsums.get(i).getOLSUM());
                                            deps.get(i1).setUSERSUM(olsums.get(i).getUSERSUM());
                                            break;
                                        }
                                    }
                                }
                                // Only a redraw is requested, because the counts were written into
                                // objects the activity already holds.
                                activity.refreshCurrentList();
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
     * Replaces any running poll with one for this level. The task runs at once (delay 0) and then
     * every 8000 ms on the Timer's background thread, so the poll requests are started from there.
     */
    public void startRefresh(final String pid, final List<LiveGrid> users, final List<LiveGrid> deps, String unitappQueryType) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        // Polls online states every 8 seconds, only while the activity is resumed
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (resumed) {
                    // An empty or null group skips its request, so a level with no users sends no
                    // online query.
                    if (users != null && users.size() > 0) {
                        loadOnlineStatus(users);
                    }
                    if (deps != null && deps.size() > 0) {
                        loadDepartmentCounts(pid, deps, unitappQueryType);
                    }
                }
            }
        }, 0L, 8000);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
