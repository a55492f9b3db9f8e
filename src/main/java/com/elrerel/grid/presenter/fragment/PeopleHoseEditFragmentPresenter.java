/*
 * Presenter for PeopleHoseEditFragment. On activity creation it binds the fragment, shows a
 * loading dialog and fetches the place type and belief option domains. Those lists go to the
 * fragment's loadOptions, after which the dialog is closed. The options handler or its onError
 * closes that first dialog. submitBaseInfo posts the edited fields as JSON and reports the
 * outcome. It takes the clicked View and re-enables it whether the request succeeds, fails or
 * errors.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.bean.response.PlaceTypeAndRelBelief;
import com.elrerel.grid.fragment.PeopleHoseEditFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleHoseEditFragmentPresenter extends LifecycleHandler {

    private PeopleHoseEditFragment view;

    public PeopleHoseEditFragmentPresenter() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.view = (PeopleHoseEditFragment) LifecycleDispatcher.findFragment(this);
        // The dialog is shown only when a fragment was found. loadPlaceTypes still runs either
        // way, and its callbacks check the field again.
        if (this.view != null) {
            this.view.showDialog();
        }
        this.loadPlaceTypes();
    }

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

    /**
     * Inside the callback, the bare name view means this View parameter and the fragment is
     * reached through the qualified this. Renaming either one changes which object setEnabled
     * touches.
     */
    public void submitBaseInfo(Map<String, String> body, final View view) {
        this.view.showDialog();
        String content = JsonUtil.getInstance().toJson(body);
        OkHttpUtils.postString()
                .url("https://grid-server.example:8443/zhzlApp/person/updatePersonBaseInfo")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error the attempt is logged, the dialog closed, a retry
                        // toast shown and the button re-enabled.
                        Logger.log("------->" + e.toString(), new Object[0]);
                        PeopleHoseEditFragmentPresenter.this.view.dismissDialog();
                        ToastUtil2.showToast(PeopleHoseEditFragmentPresenter.this.view.context, "提交失败,请重新尝试");
                        view.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleUpdateResult(response, id);
                    }

                    // Success is detected by searching the raw body for the text "success":1
                    // without a space. A quoted "1" or any added spacing counts as failure. On
                    // success only onSaveSuccess is called. This method does not dismiss the
                    // dialog on that path.
                    public void handleUpdateResult(String response, int id) {
                        Logger.log("------->" + response, new Object[0]);
                        if (response.contains("\"success\":1")) {
                            PeopleHoseEditFragmentPresenter.this.view.onSaveSuccess();
                        } else {
                            ToastUtil2.showToast(PeopleHoseEditFragmentPresenter.this.view.context, "提交失败,请重新尝试");
                            PeopleHoseEditFragmentPresenter.this.view.dismissDialog();
                        }
                        // Runs after both branches, so the button is usable again whatever the
                        // server answered.
                        view.setEnabled(true);
                    }
                });
    }

    /**
     * Asks for both domains in one request, named in the query string, with an empty JSON body.
     */
    public void loadPlaceTypes() {
        OkHttpUtils.postString()
                .url("https://grid-server.example:8443/zhzlApp/system/queryDomains?domainNames=placeType,relBelief")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .build()
                .execute(new ResponseCallBack<PlaceTypeAndRelBelief>(PlaceTypeAndRelBelief.class) {

                    // The dialog is closed here when the request fails, provided the fragment is
                    // still bound.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (PeopleHoseEditFragmentPresenter.this.view != null) {
                            PeopleHoseEditFragmentPresenter.this.view.dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(Response<PlaceTypeAndRelBelief> response, int id) {
                        handlePlaceTypesResponse(response, id);
                    }

                    public void handlePlaceTypesResponse(Response<PlaceTypeAndRelBelief> response, int id) {
                        // The lists start empty, so loadOptions and dismissDialog still run when the
                        // data is missing.
                        List<String> relBeliefs = new ArrayList<>();
                        List<String> placeTypes = new ArrayList<>();
                        List<String> options = new ArrayList<>();
                        // Both domains must be present. If either one is null, neither is read and
                        // the fragment gets three empty lists. options lists place types first,
                        // then beliefs, each as "text,value".
                        if (response != null && response.getData() != null && response.getData().getPlaceType() != null &&
                                response.getData().getRelBelief() != null) {
                            for (PlaceTypeAndRelBelief.PlaceTypeBean item : response.getData().getPlaceType()) {
                                placeTypes.add(item.getText());
                                options.add(item.getText() + "," + item.getValue());
                            }
                            for (PlaceTypeAndRelBelief.RelBeliefBean itemField : response.getData().getRelBelief()) {
                                relBeliefs.add(itemField.getText());
                                options.add(itemField.getText() + "," + itemField.getValue());
                            }
                        }

                        // loadOptions runs before dismissDialog, so the pickers are filled before
                        // the loading dialog goes away.
                        if (PeopleHoseEditFragmentPresenter.this.view != null) {
                            PeopleHoseEditFragmentPresenter.this.view.loadOptions(placeTypes,relBeliefs, options);
                            PeopleHoseEditFragmentPresenter.this.view.dismissDialog();
                        }
                    }
                });
    }

}
