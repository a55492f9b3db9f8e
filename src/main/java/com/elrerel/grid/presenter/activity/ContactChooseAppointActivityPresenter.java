/*
 * Searches the address book for contacts to appoint and feeds the results to the choose-appoint
 * activity. searchContacts always asks for the first page of 10 and passes the result to
 * showContact. loadMoreContacts takes a caller-supplied offset and passes results to
 * showAppointContact, using the loading flag so that only one paging request runs at a time. Both
 * methods build the same JSON body and POST it to one endpoint. Each shows the progress dialog
 * before the request and closes it on every response or error.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.ContactChooseAppointActivity;
import com.elrerel.grid.bean.response.Contact;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactChooseAppointActivityPresenter extends LifecycleHandler {

    /**
     * Set from the created activity; both search methods and their callbacks use it.
     */
    private ContactChooseAppointActivity activity;

    @Override
    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
        activity = (ContactChooseAppointActivity) act;
    }

    public void searchContacts(String eId, String keywordType, String deptId, String keyword, boolean isShow) {
        // Body fields are eId, deptId, keyword, and string-typed offset and limit, plus
        // keywordType when isShow is true.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eId", eId);
            jsonObject.put("deptId", deptId);
            // When isShow is true, deptId is blanked, and the later put overwrites the first
            // value. For example, isShow true with deptId "12" sends deptId "" plus keywordType,
            // while isShow false sends deptId "12" and no keywordType.
            if (isShow) {
                jsonObject.put("keywordType", keywordType);
                deptId = "";
            }
            jsonObject.put("deptId", deptId);
            jsonObject.put("keyword", keyword);
            // Offset and limit are sent as the strings "0" and "10".
            jsonObject.put("offset", 0 + "");
            jsonObject.put("limit", 10 + "");
        } catch (JSONException e) {
            // A JSON error is only printed; the request still goes out with the fields already
            // put.
            e.printStackTrace();
        }


        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/addressBook/txlSearch")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<Contact>(Contact.class) {

                    @Override
                    public void onResponse(Response<Contact> responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        super.onError(arg0, arg1, arg2);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Contact> responseStr, int arg1) {
                        // Only a "1" flag with a non-null Contact updates the screen; any other
                        // reply just closes the dialog.
                        if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                            Contact data = responseStr.getData();
                            if (data != null) {
                                activity.showContact(data);
                            }

                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Guards loadMoreContacts. It is set when a page request starts and cleared in both the
     * response and error callbacks, so calls made while one is in flight are ignored rather than
     * queued.
     */
    private boolean loading;

    /**
     * offset is sent as given, for example "10" after a first page of 10, to fetch the next page.
     */
    public void loadMoreContacts(String eId, String keywordType, String deptId, String keyword, String offset, boolean isShow) {
        if (!loading) {
            loading = true;
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("eId", eId);
                jsonObject.put("deptId", deptId);

                if (isShow) {
                    jsonObject.put("keywordType", keywordType);
                    deptId = "";
                }
                jsonObject.put("deptId", deptId);
                jsonObject.put("keyword", keyword);
                jsonObject.put("offset", offset);
                jsonObject.put("limit", 10 + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            activity.showMyDialog();
            OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/addressBook/txlSearch")
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new ResponseCallBack<Contact>(Contact.class) {

                        @Override
                        public void onResponse(Response<Contact> responseStr, int arg1) {
                            handleResponse(responseStr, arg1);
                        }

                        @Override
                        public void onError(Call arg0, Exception arg1, int arg2) {
                            super.onError(arg0, arg1, arg2);
                            activity.closeMyDialog();
                            // Clearing the flag on error lets a later call try the page again.
                            loading = false;
                        }

                        public void handleResponse(Response<Contact> responseStr, int arg1) {
                            // Cleared before the flag check, so a failed or empty page does not
                            // block further loads.
                            loading = false;
                            if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                                Contact data = responseStr.getData();
                                if (data != null) {
                                    // Paged results go to a different activity method than the
                                    // first-page search uses.
                                    activity.showAppointContact(data);
                                }

                            }
                            activity.closeMyDialog();
                        }
                    });
        }
    }

    @Override
    public void onActivityStarted(Activity act) {
    }

    @Override
    public void onActivityResumed(Activity act) {
    }

    @Override
    public void onActivityPaused(Activity act) {
    }

    @Override
    public void onActivityStopped(Activity act) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity act) {
    }
}
