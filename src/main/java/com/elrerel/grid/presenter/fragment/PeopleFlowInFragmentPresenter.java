/*
 * Presenter for PeopleFlowInFragment. It binds to the fragment when the activity is created and
 * then fetches the place type and flow reason option lists from the server. It also posts a
 * person's inflow record and turns the server's verdict into a success callback, an add-person
 * dialog or a toast. The view field is set only in onActivityCreated and is read by both network
 * callbacks, so submitInFlow relies on that hook having run first. The other lifecycle hooks are
 * empty.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.calrorio.task.TaskRunner;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.fragment.PeopleFlowInFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleFlowInFragmentPresenter extends LifecycleHandler {
    /**
     * Fragment found through LifecycleDispatcher for this handler. It stays null until
     * onActivityCreated runs, and the option callback checks it before use.
     */
    private PeopleFlowInFragment view;

    public PeopleFlowInFragmentPresenter() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The lookup has to come before loadFlowOptions, because the options response handler
        // reads this field.
        this.view = (PeopleFlowInFragment) LifecycleDispatcher.findFragment(this);
        this.loadFlowOptions();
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
     * Sends body as a JSON string. The showDialog here is matched by dismissDialog in both onError
     * and the response handler, so every outcome ends the loading state.
     */
    public void submitInFlow(ArrayMap<String, Object> body) {
        this.view.showDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/person/inPerson")
                .content(JsonUtil.getInstance().toJson(body))
                .build().execute(new ResponseCallBack<Success>(Success.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                PeopleFlowInFragmentPresenter.this.view.dismissDialog();
            }

            @Override
            public void onResponse(Response<Success> response, int id) {
                handleInFlowResponse(response, id);
            }
            // The dialog is dismissed first so it closes on every branch. When success is "1", a
            // valid result calls onSubmitSuccess and then toasts the server's validation message.
            // An invalid result opens the add-person dialog if getAddFlag is true, and otherwise
            // toasts that message. Any other success value shows a fixed failure toast.
            public void handleInFlowResponse(Response<Success> response, int id) {
                PeopleFlowInFragmentPresenter.this.view.dismissDialog();
                if (response.getSuccess().equals("1")) {
                    if (response.getData().isIsValid()) {
                        PeopleFlowInFragmentPresenter.this.view.onSubmitSuccess();
                        PeopleFlowInFragmentPresenter.this.view.showToast(response.getData().getValidaionMessage());
                    } else {
                        // Reached only when the record was rejected. The flag picks between
                        // offering to add the person and showing the server's reason.
                        if (response.getData().getAddFlag()) {
                            PeopleFlowInFragmentPresenter.this.view.showAddPersonDialog();
                        } else {
                            PeopleFlowInFragmentPresenter.this.view.showToast(response.getData().getValidaionMessage());
                        }
                    }
                } else {
                    PeopleFlowInFragmentPresenter.this.view.showToast("流入失败");
                }
            }
        });
    }

    /**
     * Posts an empty body and names both wanted domains in the query string. No loading dialog is
     * shown, so failure needs no cleanup beyond logging.
     */
    public void loadFlowOptions() {
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/system/queryDomains?domainNames=placeType,flowReason")
                .content("").build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged. The fragment is not told, so its option
                        // pickers stay unfilled.
                        Logger.log(e.getMessage(), new Object[0]);
                    }

                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        handleOptionsResponse(response, id);
                    }

                    // Only a success value of "1" builds the lists. Any other value shows a fixed
                    // failure toast if the fragment is bound.
                    public void handleOptionsResponse(Response<ChooseData> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            // These lists are final so the Runnable below can fill them. They are
                            // built inside the success branch, so each response gets its own
                            // lists.
                            final ArrayList<String> placeTypeNames = new ArrayList<>();
                            final ArrayList<String> flowReasonNames = new ArrayList<>();

                            // List building is handed to TaskRunner. Which thread fills the lists
                            // and calls setOptions depends on TaskRunner.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // options holds "text,value" pairs for both domains in one
                                    // list, place types first and then flow reasons. For example,
                                    // text "A" with value "3" becomes "A,3". The names lists keep
                                    // only the text. A null domain is skipped and leaves its names
                                    // list empty.
                                    ArrayList<String> options = new ArrayList<>();
                                    if (response.getData().getPlaceType() != null) {
                                        for (ChooseData.PlaceTypeBean typeBean : response.getData().getPlaceType()) {
                                            placeTypeNames.add(typeBean.getText());
                                            options.add(typeBean.getText() + "," + typeBean.getValue());
                                        }
                                    }
                                    if (response.getData().getFlowReason() != null) {
                                        for (ChooseData.FlowReasonBean reasonBean : response.getData().getFlowReason()) {
                                            flowReasonNames.add(reasonBean.getText());
                                            options.add(reasonBean.getText() + "," + reasonBean.getValue());
                                        }
                                    }

                                    // The fragment may have gone by the time the task finishes, so
                                    // it is checked again before any lists are handed over.
                                    if (PeopleFlowInFragmentPresenter.this.view != null) {
                                        PeopleFlowInFragmentPresenter.this.view.setOptions(placeTypeNames, flowReasonNames, options);
                                    }
                                }
                            });
                        } else {
                            if(PeopleFlowInFragmentPresenter.this.view != null)
                            PeopleFlowInFragmentPresenter.this.view.showToast("选项数据获取失败");
                        }
                    }
                });
    }

}
