/*
 * Runs a keyword search for people against one of two endpoints, chosen by the isXian intent
 * extra, shows the results, then keeps polling the online state of those results. Each non-empty
 * result replaces the previous poll through startRefresh. The destroyed flag, set in
 * onActivityDestroyed, keeps a reply that arrives after destroy from scheduling a new timer.
 * Online flags are written into the same result objects, and that list is handed back through
 * updateOnlineStatus.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.PeopleChooseLiveSearchActivity;
import com.elrerel.grid.bean.response.UserOnlineInfo;
import com.elrerel.grid.bean.response.UserSearchResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class PeopleChooseLiveSearchActivityPresenter extends LifecycleHandler {
    private PeopleChooseLiveSearchActivity activity;
    private boolean xianMode;
    private Timer refreshTimer;
    /**
     * False on create and true on destroy; checked in startRefresh so a late search reply cannot
     * leave a timer that nothing would cancel.
     */
    private boolean destroyed;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        destroyed = false;
        this.activity = (PeopleChooseLiveSearchActivity) activity;
        xianMode = this.activity.getIntent().getBooleanExtra("isXian", false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyed = true;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Empty or null data is still passed to showSearchResults, but it does not restart polling, so
     * the timer for the previous results keeps running.
     */
    public void search(String keyword) {
        if (!xianMode) {
            OkHttpUtils.get().url("https://grid.example:8443/zhzlApp/webIm/getJdUser")
                    .addParams("keyWord", keyword)
                    .build()
                    .execute(new ResponseCallBack<List<UserSearchResult>>(List.class, UserSearchResult.class) {
                        @Override
                        public void onResponse(Response<List<UserSearchResult>> response, int id) {
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                activity.showSearchResults(response.getData());
                                if (response.getData() != null && response.getData().size() > 0) {
                                    startRefresh(response.getData());
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            e.printStackTrace();
                        }
                    });
        } else {
            // Parameters and url are set in the opposite order here; both are collected before
            // build, so the request differs from the first branch only in its endpoint.
            OkHttpUtils.get()
                    .addParams("keyWord", keyword)
                    .url("https://grid.example:8443/zhzlApp/webIm/getXUser")
                    .build()
                    .execute(new ResponseCallBack<List<UserSearchResult>>(List.class, UserSearchResult.class) {
                        @Override
                        public void onResponse(Response<List<UserSearchResult>> response, int id) {
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                activity.showSearchResults(response.getData());
                                if (response.getData() != null && response.getData().size() > 0) {
                                    startRefresh(response.getData());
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
    }

    /**
     * Same id join and match-back as the tree screen's poller, with UserSearchResult items; a
     * result missing from the reply keeps its last flags.
     */
    private void loadOnlineStatus(final List<UserSearchResult> users) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            sb.append(users.get(i).getUserId());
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
                                for (int i = 0; i < list.size(); i++) {
                                    String userId = list.get(i).getUserId();
                                    for (int i1 = 0; i1 < users.size(); i1++) {
                                        // The first result with the same id is updated and the
                                        // inner loop stops, so duplicate ids in the results update
                                        // only the first.
                                        if (TextUtils.equals(users.get(i1).getUserId(), userId)) {
                                            users.get(i1).setOnline(TextUtils.equals(list.get(i).getIsOnline(), "1"));
                                            users.get(i1).setDataSource(list.get(i).getDataSource());
                                            break;
                                        }
                                    }
                                }
                                activity.updateOnlineStatus(users);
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
     * The old timer is cancelled before the destroyed check, so even a late reply ends with no
     * timer running. The new task fires at once and then every 6000 ms with no resumed check, so
     * it also polls while the screen is paused.
     */
    public void startRefresh(final List<UserSearchResult> users) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        if (destroyed) {
            return;
        }

        // Polls online states of the search results every 6 seconds
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadOnlineStatus(users);
            }
        }, 0L, 6000);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
