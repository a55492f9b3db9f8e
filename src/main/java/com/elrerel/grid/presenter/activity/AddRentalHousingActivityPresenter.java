/*
 * Runs the server calls behind the add/edit rental-housing screen and pushes their results back
 * into that screen. It keeps the screen in `activity`, which is captured when the lifecycle
 * reports the activity's creation. Because every call except `loadRentalDetail` dereferences that
 * field, `onActivityCreated` must have seen an `AddRentalHousingActivity` before any of them runs.
 * Three domain lookups fetch option lists and either show a popup, preselect the first option or
 * hand the list to a picker callback. Add and edit serialize a `HouseRental` to JSON, then finish
 * the screen only when the reply's `success` field is "1". Each of these calls shows the loading
 * dialog first and closes it in both the response path and the error path.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.activity.AddRentalHousingActivity;
import com.elrerel.grid.bean.request.HouseRental;
import com.elrerel.grid.bean.response.HouseRentalDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRentalHousingActivityPresenter extends LifecycleHandler {
    /**
     * Set only by `onActivityCreated`; each request method except `loadRentalDetail` calls it
     * without a null check.
     */
    AddRentalHousingActivity activity;

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities of any other type leave the field as it was, so this handler can be
        // registered broadly without replacing the captured screen.
        if (activity instanceof AddRentalHousingActivity) {
            this.activity = (AddRentalHousingActivity) activity;
        }
    }

    /**
     * Looks up the option list stored under the exact key `domain` in the reply's map. If `domain`
     * names several domains separated by commas, the combined string is still the only key read.
     */
    public void loadDomainIntoView(String domain, TextView contentView) {
        activity.showMyDialog();
        OkHttpUtils.get().url("https://api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domain).build().execute(new Callback() {
            @Override public void onResponse(Object response, int id) {
                handleDomains((DomainName) response, id);
            }

            // The value returned here arrives in `onResponse` as a plain `Object`, which is why
            // `onResponse` casts it to `DomainName`. The body is read once as a string and
            // deserialized with the shared `JsonUtil`.
            @Override public Object parseNetworkResponse(Response response, int id) throws Exception {
                return parseBody(response, id);
            }

            public DomainName parseBody(Response response, int id) throws Exception {
                return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
            }

            // A failed request only closes the dialog; the user sees no message and the view keeps
            // its previous text.
            @Override public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleDomains(DomainName data, int id) {
                activity.closeMyDialog();
                // The success flag is compared as the string "1". A null reply or any other flag
                // closes the dialog and shows nothing.
                if (data != null && TextUtils.equals(data.getSuccess(), "1")) {
                    // This is null when the reply has no entry for the key, and a null list is
                    // still passed on to `showOptionPopup`.
                    List<DomainName.Item> items = data.getData().get(domain);
                    if (contentView != null) {
                        activity.showOptionPopup(items, contentView);
                    }
                }
            }
        });
    }

    /**
     * Instead of opening a popup, this writes the first option straight into `contentView`. When
     * `defaultSelect` is false the request still runs, but the view is never changed.
     */
    public void loadDomainIntoViewWithDefault(String domain, TextView contentView, boolean defaultSelect) {
        activity.showMyDialog();
        OkHttpUtils.get().url("https://api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domain).build().execute(new Callback() {
            @Override public void onResponse(Object response, int id) {
                handleDomains((DomainName) response, id);
            }

            @Override public Object parseNetworkResponse(Response response, int id) throws Exception {
                return parseBody(response, id);
            }

            public DomainName parseBody(Response response, int id) throws Exception {
                return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
            }

            @Override public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleDomains(DomainName data, int id) {
                activity.closeMyDialog();
                if (data != null && TextUtils.equals(data.getSuccess(), "1")) {
                    List<DomainName.Item> list = data.getData().get(domain);
                    // For example, a reply of [{text "A", value "1"}, {text "B", value "2"}]
                    // leaves the view showing "A" with tag "1". A missing list or an empty list
                    // leaves the view untouched.
                    if (contentView != null && list != null && !list.isEmpty() && defaultSelect) {
                        contentView.setText(list.get(0).getText());
                        // The tag keeps the option's value next to the label that is displayed.
                        contentView.setTag(list.get(0).getValue());
                    }
                }
            }
        });
    }

    /**
     * Same lookup as `loadDomainIntoView`, but the list goes to the popup that reports the chosen
     * item through `callback`. A null callback means no popup is shown.
     */
    public void loadDomainIntoPicker(String domain, AddRentalHousingActivity.ItemCallback callback) {
        activity.showMyDialog();
        OkHttpUtils.get().url("https://api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domain).build().execute(new Callback() {
            @Override public void onResponse(Object response, int id) {
                handleDomains((DomainName) response, id);
            }

            @Override public Object parseNetworkResponse(Response response, int id) throws Exception {
                return parseBody(response, id);
            }

            public DomainName parseBody(Response response, int id) throws Exception {
                return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
            }

            @Override public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleDomains(DomainName data, int id) {
                activity.closeMyDialog();
                if (data != null && TextUtils.equals(data.getSuccess(), "1")) {
                    List<DomainName.Item> items = data.getData().get(domain);
                    if (callback != null) {
                        activity.showCallbackPopup(items, callback);
                    }
                }
            }
        });
    }

    public void addRentalHouse(HouseRental houseRental) {
        // A null bean returns before the dialog is shown, so no request is sent and nothing needs
        // closing.
        if (houseRental == null) {
            return;
        }
        activity.showMyDialog();
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        stringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        // The whole bean is sent as the JSON request body, serialized by the shared `JsonUtil`.
        stringBuilder.content(JsonUtil.getInstance().toJson(houseRental));
        stringBuilder.url("https://api.example:8443/zhzlApp/baseHouse/baseHouseRental/addRentalHouse")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResult(response, id);
            }

            @Override public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleResult(String response, int id) {
                activity.closeMyDialog();

                // Stays false for an empty reply, a reply that is not valid JSON, or a `success`
                // value other than "1".
                boolean isOk = false;

                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        // A parse failure is caught here and leaves `jsonObject` null, which the
                        // next check turns into a failure toast.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // `optString` returns "" when the key is missing, so a reply without `success`
                    // also counts as failure.
                    isOk = jsonObject != null && TextUtils.equals("1", jsonObject.optString("success"));
                }
                if (isOk) {
                    // The screen is finished before the toast is shown; the toast is still built
                    // with the activity as its context.
                    activity.finish();
                    ToastUtil2.showToast(activity, "新增成功");
                } else {
                    ToastUtil2.showToast(activity, "新增失败");
                }
            }
        });
    }

    /**
     * Mirrors `addRentalHouse`: the same null guard, body and success test, but a different
     * endpoint and different toast texts.
     */
    public void editRentalHouse(HouseRental houseRental) {
        if (houseRental == null) {
            return;
        }
        activity.showMyDialog();
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        stringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        stringBuilder.content(JsonUtil.getInstance().toJson(houseRental));
        stringBuilder.url("https://api.example:8443/zhzlApp/baseHouse/baseHouseRental/editRentalHouse")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResult(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleResult(String response, int id) {
                activity.closeMyDialog();

                boolean isOk = false;

                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isOk = jsonObject != null && TextUtils.equals("1", jsonObject.optString("success"));
                }
                if (isOk) {
                    activity.finish();
                    ToastUtil2.showToast(activity, "编辑成功");
                } else {
                    ToastUtil2.showToast(activity, "编辑失败");
                }
            }
        });
    }

    /**
     * Shows no dialog and does not touch `activity`, so it does not rely on `onActivityCreated`.
     * Parsing the reply and updating the UI are left entirely to the caller's `callBack`. The id
     * is passed through `StringUtils.encode` before it becomes a form parameter.
     */
    public void loadRentalDetail(String id, ResponseCallBack<HouseRentalDetail> callBack) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url("https://api.example:8443/zhzlApp/baseHouse/baseHouseRental/rentalHouseDetail")
                .addParams("id", StringUtils.encode(id)).build().execute(callBack);
    }

    /**
     * Destruction does not clear `activity`, so the field keeps pointing at the finished screen
     * until another creation replaces it.
     */
    @Override public void onActivityDestroyed(Activity activity) {

    }

    @Override public void onActivityStarted(Activity activity) {

    }

    @Override public void onActivityResumed(Activity activity) {

    }

    @Override public void onActivityPaused(Activity activity) {

    }

    @Override public void onActivityStopped(Activity activity) {

    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
