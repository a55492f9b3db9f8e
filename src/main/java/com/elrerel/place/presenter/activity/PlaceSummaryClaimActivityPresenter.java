/*
 * Drives the place transfer-in/transfer-out screen and is registered as an activity lifecycle
 * callback. When the screen is created it keeps a reference to it and starts the status, sub-type
 * and grid-tree requests. It also asks for location, camera and audio permissions, and once they
 * are granted it starts location updates. The remaining methods are called by the screen and talk
 * to the server. Each one shows the screen's progress dialog, posts or gets JSON, and pushes the
 * parsed result back through activity setters or popups. Shared state (the status and domain
 * lists, the last coordinates and the claim to submit) is filled in by asynchronous callbacks, so
 * readers must allow for it still being null or empty.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.calrorio.json.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.response.BelongGrid;
import com.elrerel.commonlib.route.protocol.AppProtocol;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.place.activity.PlaceSummaryClaimActivity;
import com.elrerel.place.bean.request.PlaceSummaryClaim;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.elrerel.place.bean.response.PlaceDetail;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调入调出
 */
public class PlaceSummaryClaimActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Top-level business domains from getPlaceDomain. Both loadPlaceDomains and loadPlaceSubTypes
     * write this field, so it holds whichever response arrived last.
     */
    public List<EditPlaceSummary.Place> placeDomains;
    /**
     * Status options, each holding a value code and a display text. They are cached by
     * loadPlaceStatus or by queryDomains("placestatus"), and checkPlaceExist and loadPlaceSubTypes
     * read them. The field is null until one of those responses has arrived.
     */
    public List<EditPlaceSummary.PlaceBean> placeStatuses;
    private PlaceSummaryClaimActivity activity;
    private LocationHelper locationManager;
    /**
     * Coordinates of the most recent location fix, stored as strings. Both stay empty until the
     * first fix arrives, and loadPlaceById sends whatever value they hold at the moment its
     * response is handled.
     */
    public String latitude = "";
    public String longitude = "";
    private boolean firstLocate = true;
    /**
     * Request body for submitFlowOut and submitFlowIn. It is serialized only when the submit runs,
     * so the screen must call setClaim beforehand; if it is null, an empty body is posted.
     */
    private PlaceSummaryClaim claim;

    public PlaceSummaryClaim getClaim() {
        return claim;
    }

    public void setClaim(PlaceSummaryClaim claim) {
        this.claim = claim;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every load below dereferences this field, so it has to be assigned before those calls
        // run.
        if (activity instanceof PlaceSummaryClaimActivity) {
            this.activity = (PlaceSummaryClaimActivity) activity;
        }
        // These three requests run concurrently and their responses can arrive in any order.
        // loadPlaceSubTypes caches sub types only if the status list has already landed by the
        // time its own response is handled.
        loadPlaceStatus("placestatus");
        loadPlaceSubTypes();
        loadPickerTree();

        // This presenter is the permission callback, and request code 100 comes back as the first
        // argument. A grant starts location updates in onSucceed; a denial leaves the coordinates
        // empty.
        AndPermission.with(activity)
                .requestCode(100)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO").callback(this).start();
    }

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
        // Detaches from the shared location helper so fixes stop reaching this presenter after the
        // screen is gone. The helper is null when permission was never granted.
        if (locationManager != null) {
            locationManager.removeListener(this);
        }
    }

    /**
     * 查询经营业态
     */
    public void queryDomains(final String domainNames) {
        activity.showMyDialog();
        // The domain name is concatenated into the query string as given, and the POST body is
        // empty.
        String url = "https://app-server.example:8443/zhzlApp/system/queryDomains?domainNames=" + domainNames;
        String content = "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content(content)
                .build().execute(new ResponseCallBack(EditPlaceSummary.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<EditPlaceSummary>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            // Dispatches on the requested domain name. "place", "placestatus" and
            // "placeKeyAttribute" pass the parsed data straight to the option popup, and
            // "placestatus" also caches the status list. Any other name is treated as a sub-type
            // lookup that the typed parser cannot map.
            public void handleResponse(Response<EditPlaceSummary> response, int id) {
                if (response != null && response.getData() != null) {

                    if (TextUtils.equals(domainNames, "place")) {
                        activity.showOptionPopup("", response.getData());
                    } else if (TextUtils.equals(domainNames, "placestatus")) {
                        //场所状态
                        placeStatuses = response.getData().getPlacestatus();
                        activity.showOptionPopup("", response.getData());
                    } else if (TextUtils.equals(domainNames, "placeKeyAttribute")) {
                        activity.showOptionPopup("", response.getData());
                    } else {
                        try {
                            // Re-parses the raw body by hand. For example,
                            // {"data":{"k":[{"value":"1","text":"A"}]}} gives key k, and its array
                            // becomes a list of PlaceBean that is set as the sub types.
                            String res = getOriginalResponse();
                            String text = (new JSONObject(res)).optString("data");
                            JSONObject object = new JSONObject(text);
                            Iterator<String> iter = object.keys();
                            // Only the first key of the data object is read. If the object is
                            // empty, next() throws, the catch swallows it, and the popup still
                            // opens without sub types.
                            if (iter != null) {
                                String key = iter.next();
                                String value = object.optString(key);
                                //场所子业态
                                List placeBeans = (List) JsonUtil.getInstance().fromJson(value, new TypeToken<List<EditPlaceSummary.PlaceBean>>() {
                                }.getType());
                                response.getData().setSubType(placeBeans);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The popup is shown even when sub-type parsing failed, using whatever the
                        // typed parser produced.
                        activity.showOptionPopup("", response.getData());
                    }
                }
                // Closing the dialog here covers null responses and null data as well.
                activity.closeMyDialog();
            }


        });
    }

    /**
     * Uses the same endpoint as queryDomains but opens no popup. At startup it caches the status
     * list and, if a place is already loaded, preselects that place's status. Only the
     * "placestatus" name has any effect.
     */
    public void loadPlaceStatus(final String domainNames) {
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/system/queryDomains?domainNames=" + domainNames;
        String content = "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content(content)
                .build().execute(new ResponseCallBack(EditPlaceSummary.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<EditPlaceSummary>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<EditPlaceSummary> response, int id) {
                if (response != null && response.getData() != null) {
                    if (TextUtils.equals(domainNames, "placestatus")) {
                        //场所状态
                        placeStatuses = response.getData().getPlacestatus();

                        //如果已经有了场所状态，设置场所状态
                        if (activity.place != null && placeStatuses != null && !TextUtils.isEmpty(activity.place.getStatus())) {
                            for (EditPlaceSummary.PlaceBean statusBean : placeStatuses) {
                                if (TextUtils.equals(activity.place.getStatus(), statusBean.getValue())) {
                                    activity.setState(statusBean.getValue(), statusBean.getText());
                                }
                            }
                        }
                    }
                }
                activity.closeMyDialog();
            }
        });
    }

    /**
     * 加载场所业态数据
     */
    public void loadPlaceDomains() {
        // Called on demand: it caches the domain list and opens the type picker popup with it.
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/place/placeCommon/getPlaceDomain";
        String content = "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content(content)
                .build().execute(new ResponseCallBack(new Class[]{List.class, EditPlaceSummary.Place.class}) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<List<EditPlaceSummary.Place>>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<List<EditPlaceSummary.Place>> response, int id) {
                if (response != null && response.getData() != null) {
                    placeDomains = response.getData();
                    activity.showTypePopup("", response.getData());
                }
                activity.closeMyDialog();
            }
        });
    }


    /**
     * 获取所有业态信息
     */
    public void loadPlaceSubTypes() {
        // Silent variant of the same request, run at startup to prefill the sub-type choices of an
        // existing place.
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/place/placeCommon/getPlaceDomain";
        String content = "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content(content)
                .build().execute(new ResponseCallBack(new Class[]{List.class, EditPlaceSummary.Place.class}) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<List<EditPlaceSummary.Place>>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<List<EditPlaceSummary.Place>> response, int id) {
                if (response != null && response.getData() != null) {
                    placeDomains = response.getData();
                    //按场所大类名称缓存子业态
                    if (activity.place != null && placeStatuses != null && !TextUtils.isEmpty(activity.place.getPlaceTypeMaxName())) {
                        for (EditPlaceSummary.Place place : placeDomains) {
                            if (TextUtils.equals(place.getText(), activity.place.getPlaceTypeMaxName())) {
                                activity.subType = place.getSubType();
                            }
                        }
                    }
                }
                activity.closeMyDialog();
            }
        });
    }


    /**
     * 校验场所重名的
     */
    public void checkPlaceExist(final String placeName) {
        // Posts the entered name. If the server returns a matching place, its details are copied
        // into the form.
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/place/placeCommon/checkPlaceExist";

        JSONObject object = new JSONObject();
        try {
            // A null or empty name is sent as an empty string, so the body always carries the
            // placeName key.
            object.put("placeName", TextUtils.isEmpty(placeName) ? "" : placeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url(url)
                .build().execute(new ResponseCallBack(PlaceDetail.PlaceBean.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<PlaceDetail.PlaceBean>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<PlaceDetail.PlaceBean> response, int id) {
                // The dialog is closed before any form fields are touched, so it closes even if a
                // setter throws.
                activity.closeMyDialog();
                if (response != null && response.getData() != null) {
                    PlaceDetail.PlaceBean placeBean = response.getData();
                    String gridId = placeBean.getDepartmentId();
                    String address = placeBean.getPlaceAddr();
                    String chargePerson = placeBean.getPlaceChargeperson();
                    String peopleCard = placeBean.getPlaceIcard();
                    String status = placeBean.getStatus();
                    //设置网格
                    if (!TextUtils.isEmpty(gridId)) {
                        activity.setGrid(placeBean.getAreaName(), gridId);
                    }
                    //设置负责人
                    if (!TextUtils.isEmpty(chargePerson)) {
                        activity.setPeopleName(chargePerson);
                    }
                    //设置地址
                    if (!TextUtils.isEmpty(address)) {
                        activity.setPlaceAddress(address);
                    }
                    //设置证件号码
                    if (!TextUtils.isEmpty(peopleCard)) {
                        activity.setPeopleCard(peopleCard);
                    }
                    //设置场所状态
                    if (placeStatuses != null && !TextUtils.isEmpty(status)) {
                        for (EditPlaceSummary.PlaceBean statusBean : placeStatuses) {
                            if (TextUtils.equals(status, statusBean.getValue())) {
                                activity.setState(statusBean.getValue(), statusBean.getText());
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 加载网格列表
     */
    public void loadPickerTree() {
        // Loads the grid tree at startup and hands it to the screen only when success is "1" and
        // the list is non-empty.
        activity.showMyDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("")
                .content("")
                .build().execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<List<PickerTree>>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<List<PickerTree>> response, int id) {
                // Success is compared as the string "1". Any other value, or a missing one, leaves
                // the tree unset, but the dialog still closes.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<PickerTree> gridList = response.getData();
                    if (gridList != null && !gridList.isEmpty()) {
                        activity.setTreeData(gridList);
                    }
                }
                activity.closeMyDialog();
            }
        });
    }

    /**
     * 查询场所所属网格
     */
    private void queryBelongGrid(String latitude, String longitude) {
        // Builds a body from the coordinate strings as stored. This request shows and closes no
        // dialog.
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("")
                .build().execute(new ResponseCallBack(BelongGrid.class) {

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<BelongGrid>) response, id);
            }

            public void handleResponse(Response<BelongGrid> response, final int id) {
                // These defaults mean setGrid is always called. A failed lookup or null data sets
                // an empty name and id, which clears any previously shown grid.
                String gridName = "";
                String gridId = "";
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    BelongGrid belongGrid = response.getData();
                    if (belongGrid != null) {
                        gridId = belongGrid.getGridId();
                        // A grid id with no name text is shown with a fixed label saying that no
                        // grid was found.
                        gridName = TextUtils.isEmpty(belongGrid.getStr()) ? "找不到所属网格" : belongGrid.getStr();
                    }
                }
                //设置所属网格
                activity.setGrid(gridName, gridId);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

        });
    }


    //=========================获取定位auto location==========================

    /**
     * 定位回调
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes and server-error fixes are ignored, which keeps the previous coordinates.
        if (bdLocation != null) {
            if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // Records when the latest fix arrived.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            String address = bdLocation.getAddress().address;
            // Concatenation turns each double into its decimal string, for example 30.5 becomes
            // "30.5".
            latitude = bdLocation.getLatitude() + "";
            longitude = bdLocation.getLongitude() + "";

            if (firstLocate) {
                firstLocate = false;
            }
        }
    }

    //===============================Permission===================================

    @Override
    public void onSucceed(int i, @NonNull List<String> list) {
        // The location helper is a shared instance built from the application context obtained
        // through the router service. The listener is added before start so the first fix is not
        // missed.
        locationManager = LocationHelper.getInstance(ARouter.getInstance().navigation(AppProtocol.class).getContext());
        locationManager.addListener(this);
        locationManager.start();
    }

    /**
     * A denial starts nothing, so the location helper stays null and onActivityDestroyed skips the
     * removal.
     */
    @Override
    public void onFailed(int i, @NonNull List<String> list) {
    }


    /***
     * 获取详情
     */
    public void loadPlaceById(String id) {
        // Fetches one place by id with a GET request and shows it. If the place has no department
        // id, its grid is looked up from the current coordinates.
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/place/placeCommon/placeCommonById";

        Map<String, String> params = new HashMap<>();
        params.put("", id);

        OkHttpUtils.get()
                .params(params)
                .url(url)
                .build().execute(new ResponseCallBack(PlaceDetail.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<PlaceDetail>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<PlaceDetail> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    PlaceDetail placeDetail = response.getData();
                    if (placeDetail != null && placeDetail.getPlace() != null) {
                        activity.showPlace(placeDetail.getPlace());

                        //没有所属网格时，按定位查询场所所属网格
                        if (TextUtils.isEmpty(placeDetail.getPlace().getDepartmentId())) {
                            queryBelongGrid(latitude, longitude);
                        }

                    }
                }
                activity.closeMyDialog();
            }
        });
    }


    //流出登记
    public void submitFlowOut() {
        // Posts the claim to the flow-out endpoint. A success of "1" closes the screen with a
        // result; any other answer shows a toast and keeps the screen open.
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/place/placeCommon/flowOutAndEdit";

        // An unset claim posts an empty body rather than throwing.
        String content = claim != null ? JsonUtil.getInstance().toJson(claim) : "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleResponse(String str, int id) {
                // The dialog is closed first so it disappears on every branch below.
                activity.closeMyDialog();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        String success = object.optString("success");
                        // optString turns a numeric 1 into "1", so both the string and the number
                        // forms count as success.
                        if (TextUtils.equals(success, "1")) {
                            activity.finishWithResult();
                        } else {
                            ToastUtil2.show(activity, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil2.show(activity, "");
                }
            }
        });
    }


    //流入登记
    public void submitFlowIn() {
        // Same flow as submitFlowOut, but it posts the claim to the flow-in endpoint.
        activity.showMyDialog();
        String url = "https://app-server.example:8443/zhzlApp/place/placeCommon/flowInAndEdit";
        String content = claim != null ? JsonUtil.getInstance().toJson(claim) : "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                activity.closeMyDialog();
            }

            public void handleResponse(String str, int id) {
                activity.closeMyDialog();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        String success = object.optString("success");
                        if (TextUtils.equals(success, "1")) {
                            activity.finishWithResult();
                        } else {
                            ToastUtil2.show(activity, "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil2.show(activity, "");
                }
            }
        });
    }

    /**
     * Same request shape as loadPickerTree, but it opens the grid picker with the result instead
     * of storing it as tree data. It is meant for on-demand use.
     */
    public void loadSecondaryPickerTree() {
        activity.showMyDialog();
        String url = "";

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build().execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<List<PickerTree>>) response, id);
            }

            public void handleResponse(Response<List<PickerTree>> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<PickerTree> gridList = response.getData();
                    if (gridList != null && !gridList.isEmpty()) {
                        activity.showGridPicker(gridList);
                    }
                }
                activity.closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }
        });
    }
}
