/*
 * Acts as a dynamic-proxy handler that forwards calls to an add-person presenter but repurposes it
 * for editing an existing record. A call to getPeopleAddField passes through `invoke`, which
 * records the two category path segments. A call to submit is diverted to `submitUpdate`.
 * `loadDetail` and `submitUpdate` build their URLs from those segments, so getPeopleAddField must
 * run through the proxy first. Until then both segments are null, and `String.format` writes the
 * text "null" into the path. The person and parent ids come from the activity's launching Intent
 * and are shared by the detail query and the update body.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elrerel.commonlib.data.CommonDataManager;
import com.elrerel.grid.activity.ModifyMainPeopleDataActivity;
import com.github.library.util.ToastUtil2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RealPersonProxyHandler implements InvocationHandler {
    private AddMainPeopleDataActivityPresenter presenter;
    private ModifyMainPeopleDataActivity activity;
    private CommonDataManager requestBuilder;
    /**
     * Set only inside `invoke`, and both values are derived from the same first argument of
     * getPeopleAddField.
     */
    private String peopleCategory;
    private String peopleSubCategory;
    private String personId;
    private String parentId;

    public RealPersonProxyHandler(AddMainPeopleDataActivityPresenter presenter,
                                  ModifyMainPeopleDataActivity activity) {
        this.presenter = presenter;
        requestBuilder = presenter.getDataManager();
        this.activity = activity;

        // The extras are read once here, so an Intent replaced later on the activity does not
        // change which record is loaded or updated.
        Intent it = this.activity.getIntent();
        personId = it.getStringExtra("id");
        parentId = it.getStringExtra("pId");
    }

    // Remembers the URL path parts when the field list is requested and turns "submit" into an update request.
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("getPeopleAddField")) {
            peopleCategory = presenter.getFocusCategory((String) args[0]);
            peopleSubCategory = presenter.getPersonCategory((String) args[0]);
            // The call is still forwarded after the segments are recorded, so the caller receives
            // the presenter's normal field list.
            return method.invoke(presenter, args);
        } else if (method.getName().equals("submit")) {
            // The presenter's own submit never runs, and returning null is what reflection expects
            // for a void method.
            submitUpdate();
            return null;
        } else {
            // Reflection wraps any exception thrown by the presenter in an
            // `InvocationTargetException`, which propagates to the proxy's caller.
            return method.invoke(presenter, args);
        }
    }

    public void loadDetail() {
        String url = String.format("https://grid-api.example:8443/zhzlApp/realPerson/%s/%s/detail",
                peopleCategory, peopleSubCategory);
        // The dialog opened here is closed by both callbacks, before the response is parsed or
        // after the error is printed.
        activity.showMyDialog();
        OkHttpUtils.get()
                .url(url)
                .addParams("id", personId)
                .addParams("pId", parentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        activity.closeMyDialog();
                        handleDetail(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleDetail(String response, int id) {
                        // An empty body is ignored. A parse failure is only printed, and a success
                        // value other than "1" or "0" produces no feedback.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // `getString` throws `JSONException` when the key is absent, which
                                // lands in the catch below, as a missing "data" or "errMsg" does.
                                String success = jsonObject.getString("success");
                                if (TextUtils.equals(success, "1")) {
                                    presenter.fillFromJson(jsonObject.getJSONObject("data"));
                                } else if (TextUtils.equals(success, "0")) {
                                    ToastUtil2.show(activity, jsonObject.getString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void submitUpdate() {
        // When validation fails, nothing is sent and no dialog appears.
        if (requestBuilder.validate()) {
            activity.showMyDialog();
            OkHttpUtils.postString()
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestBuilder.buildContent(parentId, personId))
                    .url(String.format("https://grid-api.example:8443/zhzlApp/realPerson/%s/%s/update",
                            peopleCategory, peopleSubCategory))
                    .build()
                    .execute(new ResponseCallBack(Object.class) {

                        @Override
                        public void onResponse(Object response, int id) {
                            handleResult((Response) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only closes the dialog; the user sees no message
                            // and the activity stays open.
                            activity.closeMyDialog();
                        }

                        public void handleResult(Response<Object> response, int id) {
                            // On "1" the activity returns `RESULT_OK` and finishes, and on "0" the
                            // server's error text is shown. The dialog is closed after either
                            // branch, including any other value.
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                ToastUtil2.show(activity, "修改成功");
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            } else if (TextUtils.equals(response.getSuccess(), "0")) {
                                ToastUtil2.show(activity, response.getErrMsg());
                            }
                            activity.closeMyDialog();
                        }
                    });
        }
    }
}
