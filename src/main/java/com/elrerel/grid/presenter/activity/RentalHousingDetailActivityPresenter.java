/*
 * Presenter for the rental-housing detail screen. Three methods query the same domain-value
 * service for a given domain name and differ only in what they do with the returned list. One
 * opens a text picker bound to a TextView, one prefills a TextView with the first value, and one
 * opens a picker that reports to a listener. Each shows the activity's dialog first and closes it
 * on both the response and the error path. A fourth method posts a detail request and hands the
 * result straight to the caller's callback.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.activity.RentalHousingDetailActivity;
import com.elrerel.grid.bean.response.HouseRentalDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RentalHousingDetailActivityPresenter extends LifecycleHandler {

    /**
     * Package-private. Stays null if onActivityCreated saw a different activity type.
     */
    RentalHousingDetailActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The instanceof guard means a different activity leaves the field unchanged instead of
        // throwing.
        if (activity instanceof RentalHousingDetailActivity) {
            this.activity = (RentalHousingDetailActivity) activity;
        }
    }

    /**
     * domainNames is both the query parameter and the key into the returned map. The list is found
     * only when the map has an entry under exactly that string.
     */
    public void loadDomainIntoView(final String domainNames, final TextView targetView) {
        activity.showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainNames)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // Receives the DomainName produced by parseNetworkResponse below.
                        handleDomains((DomainName) response, id);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return parseResponse(response, id);
                    }

                    public DomainName parseResponse(Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closing here keeps the dialog from staying open after a network or parse
                        // failure.
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleDomains(DomainName target, int id) {
                        // The dialog is closed before the success check, so any parsed response
                        // dismisses it, even an unsuccessful one.
                        activity.closeMyDialog();
                        if (target != null && TextUtils.equals(target.getSuccess(), "1")) {
                            // Despite the local name, this holds whatever domain was requested.
                            List<DomainName.Item> sexItems = target.getData().get(domainNames);
                            // With a null target view, the response only closes the dialog.
                            if (targetView != null) {
                                activity.showTextPicker(sexItems, targetView);
                            }
                        }
                    }
                });
    }

    /**
     * When first is false, a successful response does nothing beyond closing the dialog.
     */
    public void loadDomainIntoViewWithFirst(final String domainNames, TextView targetView, final boolean first) {
        activity.showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainNames)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDomains((DomainName) response, id);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return parseResponse(response, id);
                    }

                    public DomainName parseResponse(Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleDomains(DomainName target, int id) {
                        activity.closeMyDialog();
                        if (target != null && TextUtils.equals(target.getSuccess(), "1")) {
                            List<DomainName.Item> sexItems = target.getData().get(domainNames);
                            if (targetView != null) {
                                // For example, given items [{text "A", value "1"}, ...], the view
                                // shows "A" and its tag becomes "1". The tag carries the code
                                // while the text carries the label.
                                if (sexItems != null && !sexItems.isEmpty() && first) {
                                    targetView.setText(sexItems.get(0).getText());
                                    targetView.setTag(sexItems.get(0).getValue());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * This variant hands the list to a picker that reports the choice to the listener rather than
     * to a view.
     */
    public void loadDomainIntoList(final String domainNames, final RentalHousingDetailActivity.ItemSelectListener l) {
        activity.showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainNames)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDomains((DomainName) response, id);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return parseResponse(response, id);
                    }

                    public DomainName parseResponse(Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleDomains(DomainName target, int id) {
                        activity.closeMyDialog();
                        if (target != null && TextUtils.equals(target.getSuccess(), "1")) {
                            List<DomainName.Item> items = target.getData().get(domainNames);
                            // A null listener means no picker is shown. The items list is passed
                            // on even if it is null.
                            if (l != null) {
                                activity.showCallbackPicker(items, l);
                            }
                        }
                    }
                });
    }

    /**
     * Unlike the domain loaders, this shows no dialog and parses nothing itself. The caller's
     * ResponseCallBack receives every outcome, and the id is passed through StringUtils.format
     * before being sent as a form parameter.
     */
    public void requestRentalDetail(String id, ResponseCallBack<HouseRentalDetail> l) {
        OkHttpUtils
                .post()
                .url("https://grid-service.example:8443/zhzlApp/baseHouse/baseHouseRental/rentalHouseDetail")
                .addParams("id", StringUtils.format(id))
                .build()
                .execute(l);
    }

    /**
     * The remaining lifecycle events do no work here.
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
