/*
 * Runs the add/edit social-organization screen: it loads form data, tracks the device location and
 * submits the organization to the server. On creation it reads the `isEdit` and `claimLevel`
 * extras, requests the option lists and the grid tree, and asks for location, camera and storage
 * permissions. In edit mode it also loads the existing organization's details. Once permissions
 * are granted, it starts a location client whose fixes are pushed into the screen; destruction
 * detaches and stops that client. Creating and updating share the `submitting` flag and a 2000 ms
 * click throttle, so a second submission is refused while one is still pending.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.google.gson.Gson;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.ClickThrottle;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.AddSocialActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.SocialDetail;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing both listener interfaces lets this one object receive the permission result and
 * then the location fixes it started.
 */
public class AddSocialActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {
    /**
     * Both fields are public and are filled from the launching intent in `onActivityCreated`.
     */
    public boolean isEdit;
    public String claimLevel;

    /**
     * Kept as strings built from doubles; for example, 30.5 becomes "30.5", the same text later
     * passed to `setLocation`.
     */
    private String latitude;
    private String longitude;
    private AddSocialActivity activity;
    private LocationHelper locationClient;
    /**
     * True from the moment a create or update request is sent until its response or error arrives.
     * While it is true, further create and update calls are refused with a toast.
     */
    private boolean submitting = false;

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast is unconditional, so receiving the creation of any other activity type throws
        // `ClassCastException`.
        this.activity = (AddSocialActivity) activity;

        isEdit = this.activity.getIntent().getBooleanExtra("isEdit", false);
        claimLevel = this.activity.getIntent().getStringExtra("claimLevel");

        loadYesNoDomains();
        loadGridTree();

        // Passing `callback(this)` routes the result to `onSucceed` or `onFailed` below. Request
        // code 100 is the `i` argument those methods receive.
        AndPermission.with(activity).requestCode(100).permission(
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }).callback(this).start();

        // The claim flag sent to the server depends on `claimLevel`: a missing or empty extra
        // sends "", and any non-empty value, such as "2", sends "1".
        if (isEdit) {
            if (TextUtils.isEmpty(claimLevel)) {
                loadOrgDetail("");
            } else {
                loadOrgDetail("1");
            }
        }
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

    @Override public void onActivityDestroyed(Activity activity) {
        // The client exists only if permissions were granted, so this check skips cleanup after a
        // denial.
        if (locationClient != null) {
            locationClient.removeListener(this);
            locationClient.stop();
        }
    }

    /**
     * BDLocationListener
     */
    @Override public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes and fixes flagged as server errors are dropped, and the screen keeps its last
        // location.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
            return;
        }else{
            // The current time in milliseconds is recorded before the screen is updated with the
            // new coordinates and address.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            String addr = bdLocation.getAddress().address;
            latitude = bdLocation.getLatitude() + "";
            longitude = bdLocation.getLongitude() + "";
            activity.setLocation(latitude, longitude, addr);
        }
    }

    /**
     * PermissionListener
     */
    @Override public void onSucceed(int i, @NonNull List<String> list) {
        // The location client is created only after permission is granted, from the application
        // instance rather than from the activity.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * On denial no client is created and the user sees no message, so the screen never receives a
     * location.
     */
    @Override public void onFailed(int i, @NonNull List<String> list) {

    }

    /**
     * Posts a JSON body of the form {"uscc": value}. On a "1" reply, the returned detail goes to
     * `onCheckResult`; the dialog is closed whether or not the reply succeeded.
     */
    public void checkOrgCreate(String uscc) {
        activity.showMyDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("uscc", uscc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://api.example:8443/zhzlApp/organization/checkOrgCreate").build()
                .execute(new ResponseCallBack<SocialDetail>(SocialDetail.class) {
                    @Override public void onResponse(Response<SocialDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            SocialDetail data = response.getData();
                            activity.onCheckResult(data);
                        }
                        activity.closeMyDialog();
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                    }
                });
    }

    public void createOrg(final SocialDetail data) {
        if (data == null) {
            return;
        }
        // A click that `ClickThrottle` reports as rapid within the 2000 ms window returns
        // silently, without a toast and without touching `submitting`.
        if (ClickThrottle.isRapidClick(2000L)) {
            return;
        } else {
            if (submitting) {
                ToastUtil2.show(activity, "正在申请新增组织，请稍等");
                return;
            }
            submitting = true;
        }
        // The caller's bean is changed in place, so it still holds `coorSys` "2" after this call
        // returns.
        data.setCoorSys("2");
        activity.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(data))
                .url("https://api.example:8443/zhzlApp/organization/orgCreate").build()
                .execute(new ResponseCallBack<String>(String.class) {
                    @Override public void onResponse(Response<String> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.show(activity, "新增成功");
                            // The screen receives the server's data string through
                            // `returnToCaller` 500 ms after the toast is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    activity.returnToCaller(response.getData());
                                    submitting = false;
                                }
                            }, 500);
                        } else {
                            // Concatenating with "" turns a null error message into the text
                            // "null" rather than throwing.
                            ToastUtil2.show(activity, response.getErrMsg() + "");
                        }
                        // This runs on every response, so the flag is already cleared before the
                        // delayed `returnToCaller` runs.
                        submitting = false;
                        activity.closeMyDialog();
                    }

                    // Clearing the flag on network errors lets the user submit again after a
                    // failed request.
                    @Override public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                        submitting = false;
                    }
                });
    }

    /**
     * Follows `createOrg`'s throttle, flag and `coorSys` handling exactly, but posts to the update
     * endpoint and uses its own success toast.
     */
    public void updateOrg(final SocialDetail data) {
        if (data == null) {
            return;
        }
        if (ClickThrottle.isRapidClick(2000L)) {
            return;
        } else {
            if (submitting) {
                ToastUtil2.show(activity, "正在申请新增组织，请稍等");
                return;
            }
            submitting = true;
        }
        data.setCoorSys("2");
        activity.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(data))
                .url("https://api.example:8443/zhzlApp/organization/orgUpdate").build()
                .execute(new ResponseCallBack<String>(String.class) {
                    @Override public void onResponse(Response<String> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.show(activity, "编辑成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    activity.returnToCaller(response.getData());
                                    submitting = false;
                                }
                            }, 500);
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg() + "");
                        }
                        submitting = false;
                        activity.closeMyDialog();
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                        submitting = false;
                    }
                });
    }

    /**
     * Sends an empty body. A successful, non-empty tree is stored in the screen through
     * `setPickerData`; an empty list or a failure leaves the picker data as it was.
     */
    public void loadGridTree() {
        activity.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/user/gridTree").content("").build()
                .execute(new ResponseCallBack<List<PickerTree>>(new Class[] { List.class, PickerTree.class }) {
                    @Override public void onResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> list = response.getData();
                            if (list != null && !list.isEmpty()) {
                                activity.setPickerData(list);
                            }
                        }
                        activity.closeMyDialog();
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the user sees no message.
                        Logger.log(e.getMessage(), new Object[0]);
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * The organization id comes from the intent's "pId" extra, and `flag` is sent as `claimFlag`.
     * No dialog is shown, and a successful reply fills the form through `fillForm`.
     */
    public void loadOrgDetail(String flag) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", activity.getIntent().getStringExtra("pId"));
            object.put("claimFlag", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/organization/orgdetail")
                .content(object.toString()).build()
                .execute(new ResponseCallBack<SocialDetail>(SocialDetail.class) {
                    @Override public void onResponse(Response<SocialDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            activity.fillForm(response.getData());
                        }
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling runs first, then the stack trace is
                        // printed.
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });
    }

    private void loadYesNoDomains() {
        activity.showMyDialog();
        // Fetches four option lists in a single request by joining their domain names with commas.
        OkHttpUtils.get().url("https://api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "orgtype,orgdjstate,attention,cardType").build()
                .execute(new Callback() {
                    @Override public void onResponse(Object response, int id) {
                        handleDomains((DomainName) response, id);
                    }

                    @Override public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        return parseBody(response, id);
                    }

                    public DomainName parseBody(okhttp3.Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleDomains(DomainName data, int id) {
                        activity.closeMyDialog();
                        if (data != null && TextUtils.equals(data.getSuccess(), "1")) {
                            // The reply's own map is modified and then passed to the screen, so
                            // the added entry travels together with the server's lists.
                            Map<String, List<DomainName.Item>> map = data.getData();
                            List<DomainName.Item> list = new ArrayList<>();
                            DomainName.Item yes = new DomainName.Item();
                            yes.setText("是");
                            yes.setValue("1");
                            list.add(yes);
                            DomainName.Item no = new DomainName.Item();
                            no.setText("否");
                            no.setValue("0");
                            list.add(no);
                            // The "isSubscribe" list is built locally, with value "1" first and
                            // "0" second. Because `Map.put` replaces, it overrides any entry of
                            // the same name in the reply.
                            map.put("isSubscribe", list);
                            activity.setDomainMap(map);
                        }
                    }
                });
    }

    /**
     * Posts to the update endpoint and finishes the activity only when the server reports success.
     * The result toast is shown before the activity finishes.
     */
    public void saveOrgAndFinish(SocialDetail data) {
        if (data == null) {
            return;
        }
        // Only the click throttle guards this path; it neither checks nor sets `submitting`.
        if (ClickThrottle.isRapidClick(2000L)) {
            return;
        }
        data.setCoorSys("2");
        activity.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(data))
                .url("https://api.example:8443/zhzlApp/organization/orgUpdate").build()
                .execute(new ResponseCallBack<String>(String.class) {
                    @Override public void onResponse(Response<String> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.show(activity, "操作成功");
                            activity.finish();
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg() + "");
                        }
                        // The dialog is closed after `finish` has already been called on a
                        // successful save.
                        activity.closeMyDialog();
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Repeats the grid-tree request of `loadGridTree`, but opens the picker at once through
     * `showGridPicker` instead of storing the data.
     */
    public void loadGridTreeForEdit() {
        activity.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/user/gridTree").content("").build()
                .execute(new ResponseCallBack<List<PickerTree>>(new Class[] { List.class, PickerTree.class }) {
                    @Override public void onResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> list = response.getData();
                            if (list != null && !list.isEmpty()) {
                                activity.showGridPicker(list);
                            }
                        }

                        activity.closeMyDialog();
                    }

                    // As in `loadGridTree`, errors are logged and the dialog is closed without
                    // informing the user.
                    @Override public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage(), new Object[0]);
                        activity.closeMyDialog();
                    }
                });
    }

}
