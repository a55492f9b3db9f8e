/*
 * Loads a paged list of people and removes a person for a DataPeopleOutActivity. loadPeopleList
 * posts paging, keyword and type filters and passes rows and total back; whether offset is "0"
 * decides both how the rows are shown and which load-finished signal is sent. showLoading chooses
 * how the end of a request is reported: by closing the modal dialog or by calling the activity's
 * onLoadFinished. removeOutPerson posts an id and finishes the activity when the server accepts
 * the removal. onActivityCreated must run first to set the activity that both methods use.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.DataPeopleOutActivity;
import com.elrerel.grid.bean.response.PeopleData;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPeopleOutActivityPresenter extends LifecycleHandler {
    private DataPeopleOutActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Plain cast, so only DataOutDetailActivity-style callbacks of type DataPeopleOutActivity
        // may reach this handler; another Activity type throws ClassCastException.
        this.activity = (DataPeopleOutActivity) activity;
    }

    /**
     * offset and limit are sent as strings, and an offset of "0" marks the first page; offset must
     * not be null, because both callbacks call tmpOffset.equals.
     */
    public void loadPeopleList(String offset, String limit, String keyword, String personType, boolean showLoading) {
        // Final copies are captured by the anonymous callback, which runs after this method has
        // returned.
        final boolean tmpShowLoading = showLoading;
        final String tmpOffset = offset;

        JSONObject object = new JSONObject();
        try {
            object.put("limit", limit);
            object.put("offset", offset);
            // A null keyword or personType is left out of the body by JSONObject.put instead of
            // being sent as null.
            object.put("keyword", keyword);
            object.put("personType", personType);
            // "type" is fixed at "1" for every call of this method.
            object.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With showLoading false no dialog is opened, so the callbacks report completion through
        // onLoadFinished instead.
        if (showLoading) {
            activity.showMyDialog();
        }

        OkHttpUtils.postString()
                .url("https://service.example:8443/zhzlApp/person/familyPersonDataList")
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(PeopleData.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PeopleData>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                        if (tmpShowLoading) {
                            activity.closeMyDialog();
                        } else {
                            // Uses the same mapping as the success path: offset "0" gives
                            // onLoadFinished(false) and any other offset gives
                            // onLoadFinished(true).
                            activity.onLoadFinished(!tmpOffset.equals("0"));
                        }
                    }

                    public void handleResponse(Response<PeopleData> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            PeopleData t = response.getData();
                            if (t != null) {
                                // The last argument is true only for offset "0"; for example
                                // offset "20" with total 57 calls showPeopleList(rows, "57",
                                // false).
                                if (tmpOffset.equals("0")) {
                                    activity.showPeopleList(t.getRows(), "" + t.getTotal(), true);
                                } else {
                                    activity.showPeopleList(t.getRows(), "" + t.getTotal(), false);
                                }
                            }
                        }
                        // Completion is reported for every parsed response, even when the success
                        // flag is not "1" or data is null, so the dialog or load state is always
                        // ended.
                        if (tmpShowLoading) {
                            activity.closeMyDialog();
                        } else {
                            if (tmpOffset.equals("0")) {
                                activity.onLoadFinished(false);
                            } else {
                                activity.onLoadFinished(true);
                            }
                        }
                    }

                });
    }

    /**
     * The body carries only the id; no claimLevel is sent by this method.
     */
    public void removeOutPerson(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is opened after the body is built and is closed by both callbacks.
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://service.example:8443/zhzlApp/person/outFamilyPerson")
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(Success.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Success>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success t = response.getData();
                            if (t != null) {
                                // A success flag of "1" with data toasts the validation message
                                // through activity.context, and finish runs only when isIsValid is
                                // true, so a rejected removal leaves the list screen open.
                                ToastUtil2.show(activity.context, t.getValidaionMessage());
                                if (t.isIsValid()) {
                                    activity.finish();
                                }
                            }
                        }
                        // Always reached after a parsed response, so the dialog is dismissed
                        // whatever the outcome.
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Lifecycle callbacks required by LifecycleHandler, all left empty.
     */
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
