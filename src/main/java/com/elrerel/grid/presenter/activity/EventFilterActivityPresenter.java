/*
 * Presenter for the event filter screen. It keeps the EventFilterActivity it is attached to and,
 * when asked, fetches event types, a grid tree and named domain option lists from the grid server,
 * returning each result to the activity. Creation only stores the activity; every load method is
 * called from outside. The grid tree endpoint is chosen from the activity's businessType field.
 * Domain lists are parsed with JsonUtil and handed to activity.showDomainChoice together with the
 * TextView and callback the caller supplied.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.EventFilterActivity;
import com.elrerel.grid.bean.response.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class EventFilterActivityPresenter extends LifecycleHandler {

    /**
     * Assigned only for an EventFilterActivity; each load method uses it without a null check, so
     * loads must follow onActivityCreated.
     */
    private EventFilterActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof EventFilterActivity) {
            this.activity = (EventFilterActivity) activity;
        }
    }

    /*
      事件类型
     */
    public void loadEventTypes() {
        // The same event type request as on the evaluation filter screen. It posts an empty JSON
        // body, shows no dialog, and passes the list to setEventTypes only when success is "1" and
        // the list is non-empty. Failures are only logged.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/event/eventTypes")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<EventType>>(List.class, EventType.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response<List<EventType>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<EventType> tempData = response.getData();
                            if (tempData != null && !tempData.isEmpty()) {
                                Logger.log(tempData.get(0).getText()+"-------eventTypes");
                                activity.setEventTypes(tempData);
                            }
                        }




                    }
                });
    }


     /*
        网格树
       */
    public void loadGridTree() {
        activity.showMyDialog();
        String url = "https://grid-api.example:8443/zhzlApp/user/gridTree";
        // businessType picks the endpoint. "1", "2" or "3" use the village gridList endpoint, and
        // "4" or "5" use queryAllVillageGrids. Any other value, including null, keeps the default
        // gridTree endpoint. For example, businessType "4" posts to queryAllVillageGrids.
        if (TextUtils.equals(activity.businessType,"1")||TextUtils.equals(activity.businessType,"2")||TextUtils.equals(activity.businessType,"3")){
            url = "https://grid-api.example:8443/zhzlApp/village/statistic/gridList";
        }else if (TextUtils.equals(activity.businessType,"4")||TextUtils.equals(activity.businessType,"5")){
            url = "https://grid-api.example:8443/zhzlApp/village/statistic/queryAllVillageGrids";
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog opened at the start is closed on failure too, before the
                        // error is printed and logged.
                        activity.closeMyDialog();
                        e.printStackTrace();
                        Logger.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> tempData = response.getData();
                            if (tempData != null && !tempData.isEmpty()) {
                                activity.setGridTrees(tempData);
                            }
                        }
                        // Closed regardless of the success flag or the list contents, so a failed
                        // or empty result still dismisses the dialog.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * domainName is sent as the domainNames query parameter and then reused as the key for reading
     * the returned data; tv and callBack are passed through unchanged to showDomainChoice.
     */
    public void loadDomainItems(final String domainName,final TextView tv, final EventFilterActivity.SelectCallback callBack){
        activity.showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainName)
                .build()
                .execute(new Callback<DomainName>() {
                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // The raw body is read as a string and mapped straight onto DomainName,
                        // whose data is looked up by domain name in onResponse, instead of going
                        // through ResponseCallBack.
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(DomainName response, int id) {
                        activity.closeMyDialog();
                        // A null parse result skips everything; the dialog has already been closed
                        // just above.
                        if (response!=null){
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                // The list is looked up under the same name that was requested.
                                // For example, "platform" is read from data.get("platform").
                                List<DomainName.Item> tempData = response.getData().get(domainName);
                                // Only eventSource, platform and reportorType reach
                                // showDomainChoice, and all three branches make the same call. For
                                // any other domainName the list is fetched and the dialog closes,
                                // but no choice is shown.
                                if (TextUtils.equals(domainName,"eventSource")) {
                                    activity.showDomainChoice(tempData, tv, callBack);
                                }else if (TextUtils.equals(domainName,"platform")){
                                    activity.showDomainChoice(tempData, tv, callBack);
                                }else if (TextUtils.equals(domainName,"reportorType")){
                                    activity.showDomainChoice(tempData, tv, callBack);
                                }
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
