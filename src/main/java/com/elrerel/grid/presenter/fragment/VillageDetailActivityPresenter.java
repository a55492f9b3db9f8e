/*
 * Presenter for VillageDetailActivity that loads a village detail record in two chained requests.
 * On creation it reads the "id" extra and requests the gender and familyRelation dictionaries.
 * Only after those arrive with success "1" does it pass them to the activity and post the detail
 * query; the detail then reaches the activity through showDetail. If the dictionary request fails,
 * the detail is never requested.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.grid.activity.VillageDetailActivity;
import com.elrerel.grid.bean.response.VillageDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class VillageDetailActivityPresenter extends LifecycleHandler {

    /**
     * Both fields are set in onActivityCreated, and every request method relies on them.
     */
    VillageDetailActivity activity;
    String villageId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (VillageDetailActivity) activity;

        // Null when the intent has no "id" extra; JSONObject.put with a null value leaves the key
        // out, so loadDetail would post "{}".
        villageId = activity.getIntent().getStringExtra("id");
        // 先加载字典，成功后再加载详情
        loadDomains();

    }

    public void loadDetail() {

        JSONObject json = new JSONObject();
        try {
            // put only throws for invalid keys or values; the exception is logged and the JSON
            // built so far is still sent.
            json.put("id", villageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When called from loadDomains, this dialog opens before loadDomains closes its own one,
        // while this request is still pending.
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-server.example:8443/zhzlApp/check/familyCheckDetail")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<VillageDetail>(VillageDetail.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<VillageDetail> response, int id) {
                        // The detail is shown only when success is "1" and the data is non-null;
                        // otherwise only the dialog closes.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            VillageDetail data = response.getData();
                            if (data != null) {
                                activity.showDetail(data);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Requests both dictionaries in one call by listing them in the domainNames parameter.
     */
    public void loadDomains() {
        activity.showMyDialog();
        OkHttpUtils.get()
                .url("https://grid-server.example:8443/zhzlApp/system/queryDomains?domainNames=gender,familyRelation")
                .build()
                .execute(new Callback<DomainName>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        activity.closeMyDialog();

                    }

                    @Override
                    public void onResponse(DomainName response, int id) {
                        // Only a successful dictionary reply stores the domains and starts
                        // loadDetail, so the detail is always shown after its dictionaries are
                        // set.
                        if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                            activity.setDomainName(response);
                            loadDetail();
                        }
                        activity.closeMyDialog();

                    }

                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // Reads the whole body and maps it to DomainName with JsonUtil before
                        // onResponse runs.
                        String string = response.body().string();
                        return JsonUtil.getInstance().fromJson(string, DomainName.class);
                    }

                });

    }

    /**
     * These lifecycle callbacks take no action in this presenter.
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
