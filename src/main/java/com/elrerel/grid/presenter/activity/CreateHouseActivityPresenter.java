/*
 * Handles the network and location work for the house create/edit screen, with each method calling
 * one endpoint and reporting back to CreateHouseActivity. It saves or edits a house's base info
 * and fetches the user's data departments, the grid tree and dictionary items for two picker
 * fields. House detail and related-person loads go to callbacks the caller supplies. Most requests
 * show the activity's progress dialog and close it in both the response and error paths. As a
 * permission listener it starts a LocationHelper once permission is granted and receives fixes as
 * a location listener. It detaches from the helper when its own activity is destroyed.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.google.gson.Gson;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.route.protocol.AppProtocol;
import com.elrerel.commonlib.util.ClickThrottle;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.CreateHouseActivity;
import com.elrerel.grid.bean.response.DataDep;
import com.elrerel.grid.bean.response.House;
import com.elrerel.grid.bean.response.HouseAssociation;
import com.elrerel.grid.bean.response.HouseDetail;
import com.elrerel.grid.bean.response.Success;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.PermissionListener;
import com.github.library.util.ToastUtil2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class CreateHouseActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {
    /**
     * Assigned only when the created activity is a CreateHouseActivity; every dialog-showing
     * method and the location callback dereference it.
     */
    private CreateHouseActivity activity;
    /**
     * Null until permission is granted in onSucceed, and reset to null when the activity is
     * destroyed.
     */
    private LocationHelper locationClient;

    @Override
    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
        // Creation of any other activity type leaves the field unchanged.
        if (act instanceof CreateHouseActivity) {
            activity = (CreateHouseActivity) act;
        }
    }

    /**
     * 保存房屋
     */
    public void saveHouse(House house) {
        // A null house returns before the dialog is shown, so there is no request and no UI
        // change.
        if (house == null) {
            return;
        }
        activity.showMyDialog();
        // The house is serialized with JsonUtil and sent as a JSON body.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.getInstance().toJson(house))
                .url("https://grid-server.example:8443/zhzlApp/realPerson/house/addHouseBaseInfo")
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {

                    @Override
                    public void onResponse(Response<Success> responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        super.onError(arg0, arg1, arg2);
                        activity.closeMyDialog();
                    }


                    public void handleResponse(Response<Success> responseStr, int arg1) {
                        activity.closeMyDialog();
                        // Only a "1" flag shows a toast and closes the screen; any other reply
                        // just closes the dialog and keeps the form open.
                        if (responseStr != null) {
                            if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                                ToastUtil2.show(activity, "保存成功");
                                activity.finish();
                            }

                        }
                    }

                });
    }

    /**
     * 编辑房屋
     */
    public void editHouse(House house) {
        if (house == null) {
            return;
        }
        activity.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.getInstance().toJson(house))
                .url("https://grid-server.example:8443/zhzlApp/realPerson/house/editHouseBaseInfo")
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {

                    @Override
                    public void onResponse(Response<Success> responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        super.onError(arg0, arg1, arg2);
                        activity.closeMyDialog();
                    }


                    public void handleResponse(Response<Success> responseStr, int arg1) {
                        activity.closeMyDialog();
                        // A null reply or a flag other than "1" leaves the form open with the
                        // dialog closed.
                        if (responseStr == null || !TextUtils.equals(responseStr.getSuccess(), "1")) {
                            return;
                        }
                        ToastUtil2.show(activity, "编辑成功");
                        // On success, RESULT_OK is set before finishing so the starting activity
                        // receives a success result.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                });
    }


    public void loadUserDataDeps() {

        activity.showMyDialog();
        // Posts an empty body; the two-class ResponseCallBack constructor parses the reply as a
        // list of DataDep.
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/system/app_queryUserDataDep")
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<DataDep>>(List.class, DataDep.class) {

                    @Override
                    public void onResponse(Response<List<DataDep>> responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        super.onError(arg0, arg1, arg2);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<DataDep>> responseStr, int arg1) {
                        activity.closeMyDialog();
                        // The success flag is not read here, so any non-null list, even an empty
                        // one, opens the department popup.
                        if (responseStr != null) {
                            List<DataDep> data = responseStr.getData();
                            if (data != null) {
                                activity.showDataDepPopup("请选择流入的辖区", data);
                            }
                        }
                    }

                });
    }

    /**
     * 修改房屋信息
     */
    public void updateHouse(House house) {
        if (house == null) {
            return;
        }

        // If ClickThrottle.isRapidClick(2000L) returns true, the method ends before the dialog or
        // request; the null check runs first.
        if (ClickThrottle.isRapidClick(2000L)) {
            return;
        }
        activity.showMyDialog();

        // Same endpoint as editHouse, but the house is serialized with a new Gson and only the
        // flag and error message of the reply are read.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(house))
                .url("https://grid-server.example:8443/zhzlApp/realPerson/house/editHouseBaseInfo")
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {

                    @Override
                    public void onResponse(Response<Object> responseStr, int arg1) {
                        handleResponse((Response) responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Object> responseStr, int arg1) {
                        if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                            ToastUtil2.show(activity, "操作成功");
                            activity.finish();
                        } else {
                            // Prefixing "" turns a null error message into the text "null" instead
                            // of passing null to the toast.
                            ToastUtil2.show(activity, "" + responseStr.getErrMsg());
                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * 房屋详情
     *
     * @param id   房屋id
     * @param back 返回
     */
    public void loadHouseDetail(String id, ResponseCallBack<HouseDetail> back) {
        // No dialog or handling here; id goes as a form parameter, and the caller's callback deals
        // with the reply and any UI.
        OkHttpUtils.post().url("https://grid-server.example:8443/zhzlApp/realPerson/house/houseBaseInfo")
                .addParams("id", id)
                .build()
                .execute(back);
    }

    /**
     * 房屋详情,认领
     *
     * @param id   房屋id
     * @param back 返回
     */
    public void loadHouseDetailClaim(String id, String claimFlag, ResponseCallBack<HouseDetail> back) {
        // Same endpoint as loadHouseDetail, with an extra claimFlag form parameter.
        OkHttpUtils.post().url("https://grid-server.example:8443/zhzlApp/realPerson/house/houseBaseInfo")
                .addParams("id", id)
                .addParams("claimFlag", claimFlag)
                .build()
                .execute(back);
    }

    /**
     * 请求字典表
     *
     * @param domainNames cqrzjType 产权证类型
     *                    qlxz      权利性质
     */
    public void loadDomainsForView(String domainNames) {
        activity.showMyDialog();

        // The dictionary name is both the query parameter and the key used to pick the item list
        // out of the reply's data map.
        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainNames)
                .build()
                .execute(new Callback<DomainName>() {
                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        return parseBody(response, id);
                    }

                    // The body is read once as a string and parsed straight into DomainName, whose
                    // data is a map from dictionary name to item lists.
                    public DomainName parseBody(okhttp3.Response response, final int id) throws Exception {
                        String dataStr = response.body().string();
                        return JsonUtil.getInstance().fromJson(dataStr, DomainName.class);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        arg1.printStackTrace();
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(DomainName responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }


                    public void handleResponse(DomainName responseStr, int arg1) {
                        activity.closeMyDialog();
                        if (responseStr != null && TextUtils.equals(responseStr.getSuccess(), "1")) {
                            // Picks the list stored under the requested name, for example key
                            // "qlxz" for loadDomainsForView("qlxz").
                            List<DomainName.Item> data = responseStr.getData().get(domainNames);

                            // Only the two names listed in the Javadoc reach the activity, and
                            // both branches make the same call. Any other name closes the dialog
                            // with no popup.
                            if(TextUtils.equals(domainNames,"cqrzjType")){
                                activity.showDomainPopup(data, domainNames);
                            }else if(TextUtils.equals(domainNames,"qlxz")){
                                activity.showDomainPopup(data, domainNames);
                            }

                        }
                    }


                });
    }

    /**
     * 请求字典表
     *
     * @param domainNames cqrzjType 产权证类型
     *                    qlxz      权利性质
     */
    public void loadDomains(String domainNames) {
        activity.showMyDialog();

        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainNames)
                .build()
                .execute(new Callback<DomainName>() {
                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        return parseBody(response, id);
                    }

                    public DomainName parseBody(okhttp3.Response response, final int id) throws Exception {
                        String dataStr = response.body().string();
                        return JsonUtil.getInstance().fromJson(dataStr, DomainName.class);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        arg1.printStackTrace();
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(DomainName responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }


                    public void handleResponse(DomainName responseStr, int arg1) {
                        activity.closeMyDialog();
                        if (responseStr != null && TextUtils.equals(responseStr.getSuccess(), "1")) {
                            List<DomainName.Item> data = responseStr.getData().get(domainNames);

                            // Same flow as loadDomainsForView, but the items go to
                            // applyDomainDefault instead of opening a popup.
                            if(TextUtils.equals(domainNames,"cqrzjType")){
                                activity.applyDomainDefault(data, domainNames);
                            }else if(TextUtils.equals(domainNames,"qlxz")){
                                activity.applyDomainDefault(data, domainNames);
                            }

                        }
                    }


                });
    }


    /**
     * 房屋相关人员
     *
     * @param id   房屋id
     * @param back 返回
     */
    public void loadHousePersons(String id, ResponseCallBack<HouseAssociation> back) {
        // GET with id as a query parameter; this method shows no dialog, and the caller's callback
        // handles the reply.
        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/realPerson/house/housePerson")
                .addParams("id", id)
                .build()
                .execute(back);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix, or one whose type code is 167, is dropped before anything is recorded.
        if (location == null || location.getLocType() == 167) {
            return;
        }
        // Stores the current time in RecentHistory before handing the fix to the activity.
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        String addrStr = location.getAddress().address;

        // Coordinates become strings by concatenation, for example 30.5 becomes "30.5".
        String latitude = location.getLatitude() + "";
        String longitude = location.getLongitude() + "";

        activity.setLocation(latitude, longitude, addrStr);
    }

    /**
     * Runs on a grant for any requestCode. It gets the helper with the context from the ARouter
     * AppProtocol service, registers this presenter for fixes and starts it.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        //定位
        locationClient = LocationHelper.getInstance(ARouter.getInstance().navigation(AppProtocol.class).getContext());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * A denial starts no helper, so this presenter receives no fixes.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    public void loadGridTree() {
        activity.showMyDialog();
        // Empty JSON body; the reply is parsed into a list of PickerTree nodes.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {

                    @Override
                    public void onResponse(Response<List<PickerTree>> responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // Logs only the exception message before closing the dialog.
                        Logger.error(arg1.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> responseStr, int arg1) {
                        if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                            List<PickerTree> data = responseStr.getData();
                            // A missing or empty tree opens no picker; the dialog still closes
                            // below.
                            if (data != null && !data.isEmpty()) {
                                activity.showTreePicker(data);
                            }

                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * The lifecycle callbacks up to onActivityDestroyed are empty.
     */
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
        // Only the destruction of the activity this presenter holds detaches it. The helper is
        // stopped and dropped, so a later grant builds and starts it again.
        if (act == activity && locationClient != null) {
            locationClient.removeListener(this);
            locationClient.stop();
            locationClient = null;
        }
    }
}
