/*
 * Presenter tied to the people-search screen's lifecycle. On creation it stores the activity and
 * starts three independent requests: the grid tree, the person-type list and the "rank" domain
 * values. Each callback pushes its own result into the activity. Nothing here orders when the
 * three responses arrive, so the activity setters may be reached in any order. The activity is
 * assigned only in onActivityCreated, so the load methods depend on that having run first.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.PeopleSearchActivity;
import com.elrerel.grid.bean.response.FocusControl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleSearchActivityPresenter extends LifecycleHandler {
    /**
     * Assigned in onActivityCreated by an unchecked cast. Every callback in this class writes its
     * result back through it.
     */
    private PeopleSearchActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast throws ClassCastException if this handler is attached to any other activity
        // type.
        this.activity = (PeopleSearchActivity) activity;
        // The three loads are fired back to back without waiting on each other. Each callback
        // fills a separate part of the screen.
        loadGridTree();
        loadPersonTypes();
        loadRankDomains();
    }

    public void loadPersonTypes() {
        // Posts an empty JSON body. ResponseCallBack is given List and FocusControl, so the
        // response data is parsed as a list of FocusControl.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/visit/personTypeList")
                .content("")
                .build()
                .execute(new ResponseCallBack(List.class, FocusControl.class) {


                    @Override
                    public void onResponse(Object response, int id) {
                        // The unchecked cast relies on ResponseCallBack having built a Response
                        // wrapping List<FocusControl> from the two classes passed to it.
                        handleResponse((Response<List<FocusControl>>) response, id);
                    }

                    public void handleResponse(Response<List<FocusControl>> response, int id) {
                        // Only a success field equal to "1" counts. Any other value, including
                        // null, makes the response be ignored.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            final List<FocusControl> focusControls = response.getData();
                            // A null list is skipped, but an empty list is still handed to the
                            // activity.
                            if (focusControls != null) {
                                activity.setFocusControls(focusControls);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors go only to the base callback, and the screen gets no notice of
                        // them.
                        super.onError(call, e, id);
                    }
                });
    }

    public void loadGridTree() {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the picker keeps its previous data.
                        Logger.log(e.getMessage());
                    }

                    public void handleResponse(com.zhy.http.okhttp.callback.Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> pickerTrees = response.getData();
                            // Unlike the person-type load, an empty tree is also skipped, so the
                            // picker is never cleared by an empty response.
                            if (pickerTrees != null && !pickerTrees.isEmpty()) {
                                activity.setPickerData(pickerTrees);
                            }
                        }
                    }
                });
    }

    public void loadRankDomains() {
        // Uses a plain Callback rather than ResponseCallBack, so the whole body is parsed here
        // into a DomainName instead of a Response wrapper.
        OkHttpUtils
                .get()
                .url("https://grid-service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "rank")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDomains((DomainName) response, id);
                    }

                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // The library calls parseNetworkResponse before onResponse. The object it
                        // returns is what onResponse later casts back to DomainName.
                        return parseResponse(response, id);
                    }

                    public DomainName parseResponse(okhttp3.Response response, int id) throws Exception {
                        // The body is read as a string in one pass. An OkHttp body can only be
                        // consumed once.
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    public void handleDomains(DomainName target, int id) {
                        if (target != null && TextUtils.equals(target.getSuccess(), "1")) {
                            // getData() is a map keyed by domain name, and "rank" matches the
                            // domainNames parameter sent above. The list is passed on whether or
                            // not it is present.
                            List<DomainName.Item> rankItems = target.getData().get("rank");
                            activity.setDomainItems(rankItems);
                        }
                    }
                });
    }

    /**
     * The remaining lifecycle events do no work, and the activity reference is never cleared here.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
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
