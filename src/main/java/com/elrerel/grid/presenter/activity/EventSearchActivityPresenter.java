package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.EventSearchActivity;
import com.elrerel.grid.bean.response.EventStatistic;
import com.elrerel.grid.fragment.EventSearchFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventSearchActivityPresenter extends LifecycleHandler {

    /**
     * Assigned only for an EventSearchActivity; both request callbacks dereference it.
     */
    private EventSearchActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (activity instanceof EventSearchActivity) {
            this.activity = (EventSearchActivity) activity;
        }
    }

    //请求事件数量统计
    //unusedFilter1 和 unusedFilter2 不参与请求
    public void queryStatistic(String status, String eventType, String reportStartTime, String reportEndTime, String grid, String keyword
            , String reporter, String acceptCs, String delaCs, String jadsState, String source, String platform, String curnode
            , String reportorType, String dbTag, String reportType, String unusedFilter1, String unusedFilter2, String mGridType, String bodyflag, String subordinateGrids, String vdelay, String detection
            , String lzLevel, String findState, String reportStartTime2, String reportEndTime2) {
        // Scalar filters go into the body as given, and multi-value filters become JSON arrays
        // split on commas.
        JSONObject requestObj = new JSONObject();
        try {
            // Offset and limit are fixed strings "0" and "10"; the callback reads only the counts
            // from the response.
            requestObj.put("offset", "0");
            requestObj.put("limit", "10");
            // Multi-value filters arrive as comma-separated strings. Status "1,3" becomes
            // ["1","3"] and status "2" becomes ["2"]. String.split drops trailing empty pieces, so
            // "1,3," also gives ["1","3"], while "1,,3" keeps an empty middle entry. An empty or
            // null status leaves the key out entirely. The same conversion repeats below for
            // acceptCs, delaCs, jadsState, source, platform, curnode, reportorType,
            // subordinateGrids and lzLevel.
            if (!TextUtils.isEmpty(status)) {
                JSONArray statusArray = new JSONArray();
                if (status.contains(",")) {
                    String[] aStatus = status.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(status);
                }
                requestObj.put("status", statusArray);
            }

            // JSONObject.put removes the key when the value is null, so a null filter is simply
            // left out of the body; an empty string is still sent as "".
            requestObj.put("eventType", eventType);
            // reportStartTime and reportEndTime are sent as reportStartDate and reportEndDate, and
            // grid is sent as departmentId.
            requestObj.put("reportStartDate", reportStartTime);
            requestObj.put("reportEndDate", reportEndTime);
            requestObj.put("departmentId", grid);
            requestObj.put("reporter", reporter);
            requestObj.put("keyword", keyword);
            if (!TextUtils.isEmpty(acceptCs)) {
                JSONArray statusArray = new JSONArray();
                if (acceptCs.contains(",")) {
                    String[] aStatus = acceptCs.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(acceptCs);
                }
                requestObj.put("acceptCs", statusArray);
            }

            if (!TextUtils.isEmpty(delaCs)) {
                JSONArray statusArray = new JSONArray();
                if (delaCs.contains(",")) {
                    String[] aStatus = delaCs.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(delaCs);
                }
                // The delaCs parameter is sent under the key dealCs.
                requestObj.put("dealCs", statusArray);
            }

            if (!TextUtils.isEmpty(jadsState)) {
                JSONArray statusArray = new JSONArray();
                if (jadsState.contains(",")) {
                    String[] aStatus = jadsState.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(jadsState);
                }
                // jadsState is sent under the key jahsState.
                requestObj.put("jahsState", statusArray);
            }

            if (!TextUtils.isEmpty(source)) {
                JSONArray statusArray = new JSONArray();
                if (source.contains(",")) {
                    String[] aStatus = source.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(source);
                }
                requestObj.put("source", statusArray);
            }

            if (!TextUtils.isEmpty(platform)) {
                JSONArray statusArray = new JSONArray();
                if (platform.contains(",")) {
                    String[] aStatus = platform.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(platform);
                }
                requestObj.put("platform", statusArray);
            }

            if (!TextUtils.isEmpty(curnode)) {
                JSONArray statusArray = new JSONArray();
                if (curnode.contains(",")) {
                    String[] aStatus = curnode.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(curnode);
                }
                requestObj.put("curnode", statusArray);
            }

            if (!TextUtils.isEmpty(reportorType)) {
                JSONArray statusArray = new JSONArray();
                if (reportorType.contains(",")) {
                    String[] aStatus = reportorType.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(reportorType);
                }
                requestObj.put("reportorType", statusArray);
            }

            requestObj.put("dbTag", dbTag);
            requestObj.put("reportType", reportType);
            // These parameters map to differently named keys: mGridType to isVillageLeader,
            // bodyflag to safeProduceFlag and detection to delayAll.
            requestObj.put("isVillageLeader", mGridType);
            requestObj.put("safeProduceFlag", bodyflag);
            requestObj.put("vdelay", vdelay);
            requestObj.put("delayAll", detection);

            if (!TextUtils.isEmpty(subordinateGrids)) {
                JSONArray statusArray = new JSONArray();
                if (subordinateGrids.contains(",")) {
                    String[] aStatus = subordinateGrids.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(subordinateGrids);
                }
                // subordinateGrids is sent under the key grids.
                requestObj.put("grids", statusArray);
            }

            if (!TextUtils.isEmpty(lzLevel)) {
                JSONArray statusArray = new JSONArray();
                if (lzLevel.contains(",")) {
                    String[] aStatus = lzLevel.split(",");
                    for (String s : aStatus) {
                        statusArray.put(s);
                    }
                } else {
                    statusArray.put(lzLevel);
                }
                requestObj.put("lzLevel", statusArray);
            }
            // findState, reportStartTime2 and reportEndTime2 are sent as afterImageState,
            // endStartDate and endEndDate.
            requestObj.put("afterImageState", findState);
            requestObj.put("endStartDate", reportStartTime2);
            requestObj.put("endEndDate", reportEndTime2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestObj.toString())
                .url("https://grid-api.example:8443/zhzlApp/event/queryStatistic")
                .build()
                .execute(new ResponseCallBack<EventStatistic>(EventStatistic.class) {
                    // Errors are ignored, so after a failed statistics request the activity's
                    // counts stay as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Response<EventStatistic> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            EventStatistic eventStatistic = response.getData();
                            if (eventStatistic != null && eventStatistic.getNumbers() != null) {
                                // Counts are passed in the order total, dealing, dealed, suspend,
                                // abandon, and only when both the data and its numbers object are
                                // present.
                                activity.showEventCounts(eventStatistic.getNumbers().getTotal()
                                        , eventStatistic.getNumbers().getDealing()
                                        , eventStatistic.getNumbers().getDealed(), eventStatistic.getNumbers().getSuspend(), eventStatistic.getNumbers().getAbandon());
                            }
                        }
                    }
                });
    }

    //删除事件
    public void deleteEvent(String id) {
        // The body is just {"id": id}; a null id removes the key, leaving {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid-api.example:8443/zhzlApp/event/deleteEvent ")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String responseJson, int id) {
                        // The raw string is parsed by hand. optString returns an empty string for
                        // a missing success or errMsg field, so a response without success counts
                        // as failure and shows errMsg, which may be empty.
                        if (!TextUtils.isEmpty(responseJson)) {
                            try {
                                JSONObject jsonObj = new JSONObject(responseJson);
                                String success = jsonObj.optString("success");
                                String errMsg = jsonObj.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(activity, "删除成功");
                                    //删除成功 ，调用删除后接口
                                    EventSearchFragment fragment = (EventSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("todoFragment");
                                    if (fragment != null) {
                                        fragment.deleteSelectedRow();
                                    }

                                } else {
                                    ToastUtil2.show(activity, errMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
