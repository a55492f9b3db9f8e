/*
 * Drives the add-or-edit organization screen from its activity lifecycle callbacks. On creation it
 * keeps the activity, reads the isEdit and claimLevel extras, loads the grid tree, asks for
 * location, camera and storage permissions and, in edit mode, fetches the saved record to fill the
 * form. A grant starts location updates, and each usable fix is pushed to the screen as
 * coordinates and an address. The remaining methods post JSON to server endpoints and hand the
 * parsed data back to the activity, usually opening its progress dialog before the request and
 * closing it in the callback. Create and edit share the submitting flag, so only one of them can
 * be pending at a time.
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
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.google.gson.Gson;
import com.elrerel.commonlib.util.ClickThrottle;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.AddOrganizationActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.AddOrganization;
import com.elrerel.grid.bean.response.CheckOrganization;
import com.elrerel.grid.bean.response.DataDep;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a LifecycleHandler it receives the screen's lifecycle events. As a BDLocationListener it
 * receives location fixes. As a PermissionListener it gets the AndPermission result, because
 * onActivityCreated passes this as the callback.
 */
public class AddOrganizationPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Set in onActivityCreated and used with no null check by every later method, so no request
     * method may run before that callback.
     */
    private AddOrganizationActivity activity;
    /**
     * Stays null until permissions are granted, which is why onActivityDestroyed checks it before
     * detaching.
     */
    private LocationHelper locationClient;
    /**
     * Decimal text of the latest usable fix; both stay null until the first fix arrives.
     */
    private String latitude, longitude;
    /**
     * True from the moment a create or edit request is sent until one of its callbacks clears it;
     * a second tap in that window only shows a toast.
     */
    private boolean submitting = false;

    /**
     * Replaced only when loadFirmTypes receives a non-empty list, so an empty or failed reply
     * keeps the previous value.
     */
    public List<EditPlaceSummary.PlaceBean> firmTypes;
    /**
     * Its emptiness picks the claimFlag sent by loadSearchBaseInfo in edit mode.
     */
    public String claimLevel;
    public boolean isEdit;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (AddOrganizationActivity) activity;

        // Defaults to false when the extra is absent, so a plain launch opens the screen in add
        // mode.
        isEdit = this.activity.getIntent().getBooleanExtra("isEdit", false);
        claimLevel = this.activity.getIntent().getStringExtra("claimLevel");

        // This shows the progress dialog, and any response closes it. An error is logged and the
        // dialog is closed.
        loadGridTree();

        // Request code 100 comes back in onSucceed and onFailed, but neither reads it. Location
        // starts only from onSucceed.
        AndPermission.with(activity)
                .requestCode(100)
                .permission(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(this)
                .start();

        // Example: isEdit true with claimLevel null or "" sends claimFlag "", while claimLevel "2"
        // sends "1". In add mode no saved record is requested.
        if (isEdit) {
            if (TextUtils.isEmpty(claimLevel)) {
                loadSearchBaseInfo("");
            } else {
                loadSearchBaseInfo("1");
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (locationClient != null) {
            // Detaching before stopping keeps later fixes from reaching a destroyed activity.
            locationClient.removeListener(this);
            locationClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null fixes and fixes flagged as a server error are dropped, so the form keeps its last
        // coordinates.
        if (location != null && location.getLocType() != BDLocation.TypeServerError) {
            // Stores the time of this fix as the global time in RecentHistory.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            String address = location.getAddress().address;

            // Concatenation with "" gives the double's default text, e.g. 30.25 becomes "30.25".
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";

            activity.setLocation(latitude, longitude, address);
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        // The helper is created and started only here, so a denied request leaves latitude and
        // longitude null.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * A denial is ignored: no message is shown and location never starts.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * Sends orgCode as uscc and orgName as firmName. Only a reply whose success field is "1"
     * reaches onCheckResult; any other reply, or a network error, just closes the dialog.
     */
    public void checkOrganization(String orgCode, String orgName) {
        activity.showMyDialog();
        JSONObject o = new JSONObject();
        // JSONObject.put declares JSONException, so the catch must be there; the keys are fixed
        // literals.
        try {
            o.put("uscc", orgCode);
            o.put("firmName", orgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ResponseCallBack is given CheckOrganization.class so it can parse the reply's data field
        // into that type.
        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                content(o.toString()).
                url("https://grid-service.example:8443/zhzlApp/firm/checkGtgsh").
                build().
                execute(new ResponseCallBack(CheckOrganization.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<CheckOrganization> response, int id) {

                        // TextUtils.equals treats a null success field as not equal, so a reply
                        // missing the field counts as a failure instead of throwing.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            CheckOrganization checkResponse = response.getData();
                            activity.onCheckResult(checkResponse);
                        }

                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Returns early, in order: for a null bean, when ClickThrottle reports a repeat tap within
     * 2000 ms, or while a submission is pending. Only the last case shows a toast.
     */
    public void createOrganization(AddOrganization organization) {
        if (organization == null) {
            return;
        }

        if (ClickThrottle.isRapidClick(2000)) {
            return;
        }

        if (submitting) {
            ToastUtil2.showToast(activity, "正在申请新增组织，请稍等");
            return;
        }

        // Set before the request is sent, so taps made while the reply is on its way hit the guard
        // above.
        submitting = true;
        // Every create and edit body carries coorSys "2", written into the bean just before Gson
        // serialises it.
        organization.setCoorSys("2");

        activity.showMyDialog();

        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                content(new Gson().toJson(organization)).
                url("https://grid-service.example:8443/zhzlApp/firm/createGtgsh").
                build().
                execute(new ResponseCallBack(String.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing the flag on a network failure lets the user submit again.
                        activity.closeMyDialog();
                        submitting = false;
                    }

                    public void handleResponse(final Response<String> response, int id) {
                        // On success the screen shows a toast and, 500 ms later, finishes with the
                        // reply's data. Otherwise it shows the server's errMsg; "" + turns a null
                        // message into the text "null".
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.showToast(activity, "新增成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finishWithResult(response.getData());
                                    submitting = false;
                                }
                            }, 500);
                        } else {
                            ToastUtil2.showToast(activity, "" + response.getErrMsg());
                        }
                        // Runs on both branches at once, so the flag is already false while the
                        // 500 ms delay runs; the runnable clears it again.
                        submitting = false;
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Same flow as createOrganization but sent to the edit endpoint with its own success toast. It
     * checks and sets the same submitting flag, so an edit cannot start while a create is pending.
     */
    public void editOrganization(AddOrganization organization) {
        if (organization == null) {
            return;
        }

        if (ClickThrottle.isRapidClick(2000)) {
            return;
        }

        if (submitting) {
            ToastUtil2.showToast(activity, "正在申请新增组织，请稍等");
            return;
        }

        submitting = true;
        organization.setCoorSys("2");

        activity.showMyDialog();

        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                content(new Gson().toJson(organization)).
                url("https://grid-service.example:8443/zhzlApp/firm/editBaseInfo").
                build().
                execute(new ResponseCallBack(String.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                        submitting = false;
                    }

                    public void handleResponse(final Response<String> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.showToast(activity, "编辑成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finishWithResult(response.getData());
                                    submitting = false;
                                }
                            }, 500);
                        } else {
                            ToastUtil2.showToast(activity, "" + response.getErrMsg());
                        }
                        submitting = false;
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Posts an empty body. Only a success of "1" with a non-empty list reaches setPickerTrees; a
     * null or empty list leaves the picker as it was.
     */
    public void loadGridTree() {
        activity.showMyDialog();
        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                url("https://grid-service.example:8443/zhzlApp/user/gridTree").
                content("").
                build().
                execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged; the tree picker stays unset.
                        Logger.error(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            if (trees != null && !trees.isEmpty()) {
                                activity.setPickerTrees(trees);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Requests the firmtype domain. This handler looks only at whether data is present and never
     * at the success field; a non-empty list is cached in firmTypes and shown in the picker.
     */
    public void loadFirmTypes() {
        activity.showMyDialog();

        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                url("https://grid-service.example:8443/zhzlApp/system/queryDomains?domainNames=firmtype").
                content("").build().
                execute(new ResponseCallBack(EditPlaceSummary.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    public void handleResponse(Response<EditPlaceSummary> response, int id) {
                        if (response != null && response.getData() != null) {
                            EditPlaceSummary summaries = response.getData();
                            if (summaries != null) {
                                List<EditPlaceSummary.PlaceBean> firmTypes = summaries.getFirmtype();
                                if (firmTypes != null && !firmTypes.isEmpty()) {
                                    // The outer-class qualifier is needed because the local
                                    // variable of the same name hides the field.
                                    AddOrganizationPresenter.this.firmTypes = firmTypes;
                                    activity.showFirmTypePicker(firmTypes);
                                }
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Unlike the other loaders, this shows no progress dialog. On a network error it only prints
     * the stack trace, and the form is filled only when success is "1".
     */
    public void loadSearchBaseInfo(String claimFlag) {
        JSONObject o = new JSONObject();
        try {
            // When the pId extra is absent, getStringExtra returns null and org.json's put with a
            // null value leaves fId out of the body.
            o.put("fId", activity.getIntent().getStringExtra("pId"));
            o.put("claimFlag", claimFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                url("https://grid-service.example:8443/zhzlApp/firm/editSearchBaseInfo").
                content(o.toString()).build().
                execute(new ResponseCallBack(CheckOrganization.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    public void handleResponse(Response<CheckOrganization> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            activity.fillForm(response.getData());
                        }
                    }
                });
    }

    /**
     * Opens the jurisdiction picker with a fixed title whenever data is present, whatever the
     * success field says.
     */
    public void loadUserDataDeps() {
        activity.showMyDialog();
        OkHttpUtils.postString().
                url("https://grid-service.example:8443/zhzlApp/system/app_queryUserDataDep").
                content("").
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                build().
                execute(new ResponseCallBack(new Class[]{List.class, DataDep.class}) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    public void handleResponse(Response<List<DataDep>> response, int id) {
                        // The dialog is closed before the popup opens, so the two are never shown
                        // together.
                        activity.closeMyDialog();
                        if (response != null && response.getData() != null) {
                            activity.showGridPopup("请选择流入的辖区", response.getData());
                        }
                    }
                });
    }

    /**
     * Posts to the same editBaseInfo endpoint as editOrganization, but it neither checks nor sets
     * submitting. It finishes the activity only after a successful response. A network error
     * only closes the dialog.
     */
    public void saveOrganization(AddOrganization organization) {
        if (organization == null) {
            return;
        }

        if (ClickThrottle.isRapidClick(2000)) {
            return;
        }

        // Same coorSys value that create and edit send.
        organization.setCoorSys("2");

        activity.showMyDialog();

        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                content(new Gson().toJson(organization)).
                url("https://grid-service.example:8443/zhzlApp/firm/editBaseInfo").
                build().
                execute(new ResponseCallBack(String.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                        submitting = false;
                    }

                    public void handleResponse(Response<String> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.showToast(activity, "操作成功");
                            // Only a successful save closes the screen after its toast.
                            activity.finish();
                        } else {
                            ToastUtil2.showToast(activity, "" + response.getErrMsg());
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * The other lifecycle callbacks do nothing; the presenter acts only on create and destroy.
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
}
