/*
 * Drives the place-summary editing screen. On creation it fetches place statuses, place types and
 * the grid picker tree over HTTP. It then asks for location, camera and audio permissions and,
 * once they are granted, subscribes to location fixes. Every request except the coordinate-to-grid
 * lookup opens the activity's progress dialog before sending and closes it in its callbacks.
 * Responses are pushed back into the activity through its setters and popups. Form data given
 * through setPlaceSummaryParam is sent as JSON by createPlace or updatePlace, and a success reply
 * finishes the activity.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.response.BelongGrid;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.EditPlaceSummaryActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.PlaceSummaryParam;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.elrerel.place.bean.response.PlaceDetail;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 场所概况编辑界面
 */
public class EditPlaceSummaryActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Set only in onActivityCreated, and only when the activity is an EditPlaceSummaryActivity.
     * Every load method and callback below dereferences it, so none of them may run before that
     * assignment.
     */
    private EditPlaceSummaryActivity activity;
    /**
     * Request body for createPlace and updatePlace, serialized with JsonUtil at send time. While
     * it is null, those requests post an empty string instead.
     */
    private PlaceSummaryParam placeSummaryParam;
    /**
     * Place types with their sub-types, replaced wholesale by each response from loadPlaceDomains
     * or loadPlaceTypes.
     */
    public List<EditPlaceSummary.Place> places;
    /**
     * Status options filled by the "placestatus" domain query. checkPlaceExist uses them to turn a
     * returned status value into display text, so status is only shown there once this list has
     * loaded.
     */
    public List<EditPlaceSummary.PlaceBean> placeStatuses;
    private LocationHelper locationClient;
    /**
     * Coordinates of the most recent usable location fix, stored as strings. They stay empty until
     * the first fix arrives.
     */
    public String latitude ="";
    public String longitude ="";

    public void setPlaceSummaryParam(PlaceSummaryParam placeSummaryParam) {
        this.placeSummaryParam = placeSummaryParam;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof EditPlaceSummaryActivity) {
            this.activity =(EditPlaceSummaryActivity) activity;
        }

        loadPlaceStatus("placestatus");

        loadPlaceTypes();

        loadGridTree();

        // 获取地理位置
        AndPermission.with(activity)
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .callback(this)
                .start();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (locationClient != null) {
            locationClient.removeListener(this);//解除定位结果监听接口
        }
    }

    /**
     * Fetches option lists for a named domain and opens the activity's option popup with them. For
     * "place", "placestatus", "placeKeyAttribute" and "equipment" the parsed data is shown as is,
     * and "placestatus" also refreshes placeStatuses. For any other name, the list is read from
     * the raw body before the popup opens.
     */
    public void loadDomain(final String domainName) {
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=" + domainName)
                .content("")
                .build()
                .execute(new ResponseCallBack<EditPlaceSummary>(EditPlaceSummary.class) {

                             @Override
                             public void onResponse(Response<EditPlaceSummary> response, int id) {
                                 // When the response or its data is null, no popup is shown, but
                                 // the dialog is still closed below.
                                 if (response != null && response.getData() != null) {
                                     if (TextUtils.equals(domainName, "place")) {
                                         activity.showOptionPopup("",response.getData());
                                     } else if (TextUtils.equals(domainName, "placestatus")) {
                                         placeStatuses = response.getData().getPlacestatus();
                                         activity.showOptionPopup("",response.getData());
                                     } else if (TextUtils.equals(domainName, "placeKeyAttribute")) {
                                         activity.showOptionPopup("",response.getData());
                                     } else if (TextUtils.equals(domainName, "equipment")) {
                                         activity.showOptionPopup("",response.getData());
                                     } else {
                                         // 取 data 中第一个键对应的选项列表
                                         try {
                                             // The list is taken from the first key inside "data"
                                             // of the raw body. For example, {"data":{"k":[...]}}
                                             // parses the array under "k" as a list of PlaceBean
                                             // and stores it as the sub-type list shown in the
                                             // popup.
                                             String resStr = getOriginalResponse();
                                             JSONObject jsonResObj = new JSONObject(resStr);
                                             String dataStr = jsonResObj.optString("data");
                                             JSONObject jsonDataObj = new JSONObject(dataStr);
                                             Iterator<String> keys = jsonDataObj.keys();
                                             if(keys != null){
                                                 String key = keys.next();
                                                 String valueStr = jsonDataObj.optString(key);
                                                 List<EditPlaceSummary.PlaceBean> czydgl = JsonUtil.getInstance().fromJson(valueStr, new TypeToken<List<EditPlaceSummary.PlaceBean>>() {
                                                 }.getType());
                                                 response.getData().setSubType(czydgl);
                                             }
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                         activity.showOptionPopup("",response.getData());
                                     }
                                 }
                                 // Reached on every response path, including a null response, so
                                 // the dialog never stays open after a reply.
                                 activity.closeMyDialog();
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Called on creation with "placestatus". It caches the status options and, when the edited
     * place already carries a status, pushes the matching value and text to the activity. For
     * example, a place status "2" with an option whose value is "2" calls setStatusInfo("2",
     * text). Any other domain name only opens and closes the dialog.
     */
    public void loadPlaceStatus(final String domainName) {
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=" + domainName)
                .content("")
                .build()
                .execute(new ResponseCallBack<EditPlaceSummary>(EditPlaceSummary.class) {

                             @Override
                             public void onResponse(Response<EditPlaceSummary> response, int id) {
                                 if (response != null && response.getData() != null) {
                                     if (TextUtils.equals(domainName, "placestatus")) {
                                         placeStatuses = response.getData().getPlacestatus();
                                         // Skipped when there is no existing place, the options
                                         // are missing, or the place has no status. In that case
                                         // the status field is left for the user to pick.
                                         if (activity.place != null && placeStatuses != null
                                                 && !TextUtils.isEmpty(activity.place.getStatus())) {
                                             // The loop does not break, so if several options
                                             // share the value, the last match is what the
                                             // activity shows.
                                             for (EditPlaceSummary.PlaceBean bean : placeStatuses) {
                                                 if (TextUtils.equals(activity.place.getStatus(), bean.getValue())) {
                                                     activity.setStatusInfo(bean.getValue(), bean.getText());
                                                 }
                                             }
                                         }
                                     }
                                 }
                                 activity.closeMyDialog();
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Fetches the place types and opens the type picker popup with them, refreshing the cached
     * places list as well.
     */
    public void loadPlaceDomains() {
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/getPlaceDomain")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<EditPlaceSummary.Place>>(List.class, EditPlaceSummary.Place.class) {

                             @Override
                             public void onResponse(Response<List<EditPlaceSummary.Place>> response, int id) {
                                 if (response != null && response.getData() != null) {
                                     places = response.getData();
                                     activity.showTypePopup("", response.getData());
                                 }
                                 activity.closeMyDialog();
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Hits the same endpoint as loadPlaceDomains but opens no popup. On creation it restores the
     * sub-type list for the edited place's top-level type, which is matched by type text against
     * getPlaceTypeMaxName. With duplicate texts, the last match wins because the loop does not
     * stop.
     */
    public void loadPlaceTypes() {
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/getPlaceDomain")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<EditPlaceSummary.Place>>(List.class, EditPlaceSummary.Place.class) {

                             @Override
                             public void onResponse(Response<List<EditPlaceSummary.Place>> response, int id) {
                                 if (response != null && response.getData() != null) {
                                     places = response.getData();
                                     if (activity.place != null && places != null
                                             && !TextUtils.isEmpty(activity.place.getPlaceTypeMaxName())) {
                                         for (EditPlaceSummary.Place place : places) {
                                             if (TextUtils.equals(place.getText(), activity.place.getPlaceTypeMaxName())) {
                                                 activity.placeSubType = place.getSubType();
                                             }
                                         }
                                     }
                                 }
                                 activity.closeMyDialog();
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Asks the server whether a place with this name exists. A null or empty name is sent as
     * {"placeName":""}. If a place comes back, its non-empty fields are copied into the form: the
     * grid (area name and department id), the person in charge, the address, the ID card, and the
     * status text.
     */
    public void checkPlaceExist(String placeNameStr) {
        activity.showMyDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeName", TextUtils.isEmpty(placeNameStr)?"":placeNameStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/checkPlaceExist")
                .build()
                .execute(new ResponseCallBack<PlaceDetail.PlaceBean>(PlaceDetail.PlaceBean.class) {

                             @Override
                             public void onResponse(Response<PlaceDetail.PlaceBean> response, int id) {
                                 // The dialog is closed first here, before the form is filled, so
                                 // even a failure while copying fields cannot leave it open.
                                 activity.closeMyDialog();
                                 if (response != null && response.getData() != null) {
                                     PlaceDetail.PlaceBean data = response.getData();
                                     String placeCareId = data.getDepartmentId();
                                     String placeAddress = data.getPlaceAddr();
                                     String placeChargePerson = data.getPlaceChargeperson();
                                     String placeIcard = data.getPlaceIcard();
                                     String placestatus = data.getStatus();
                                     // Each field is applied only when non-empty, so values the
                                     // user already entered are not overwritten with blanks from
                                     // the server.
                                     if(!TextUtils.isEmpty(placeCareId)){
                                         activity.setGridInfo(data.getAreaName(), placeCareId);
                                     }

                                     if(!TextUtils.isEmpty(placeChargePerson)){
                                         activity.setChargePerson(placeChargePerson);
                                     }

                                     if(!TextUtils.isEmpty(placeAddress)){
                                         activity.setAddress(placeAddress);
                                     }

                                     if(!TextUtils.isEmpty(placeIcard)){
                                         activity.setIdCard(placeIcard);
                                     }

                                     // The status can only be shown if loadPlaceStatus has already
                                     // filled placeStatuses. Otherwise the returned status value
                                     // is dropped silently.
                                     if (placeStatuses != null && !TextUtils.isEmpty(placestatus)) {
                                         for (EditPlaceSummary.PlaceBean bean : placeStatuses) {
                                             if (TextUtils.equals(placestatus, bean.getValue())) {
                                                 activity.setStatusInfo(bean.getValue(), bean.getText());
                                             }
                                         }
                                     }
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Loads the grid picker tree. Only a success flag of "1" with a non-empty list replaces the
     * picker data; any other reply just closes the dialog.
     */
    public void loadGridTree() {
        activity.showMyDialog();

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {

                             @Override
                             public void onResponse(Response<List<PickerTree>> response, int id) {
                                 if (TextUtils.equals(response.getSuccess(), "1")) {
                                     List<PickerTree> trees = response.getData();
                                     if (trees != null && !trees.isEmpty()) {
                                         activity.setPickerData(trees);
                                     }
                                 }
                                 activity.closeMyDialog();
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Posts the serialized form to create a place, then parses the reply by hand. A "success" of
     * "0" toasts the server's errMsg. A "success" of "1" sets RESULT_OK with an empty Intent and
     * finishes, so the launching screen receives RESULT_OK. Any other value only closes the
     * dialog.
     */
    public void createPlace() {
        activity.showMyDialog();
        String content = "";
        if (placeSummaryParam != null) {
            content = JsonUtil.getInstance().toJson(placeSummaryParam);
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/create")
                .content(content)
                .build()
                .execute(new StringCallback() {

                             @Override
                             public void onResponse(String response, int id) {
                                 activity.closeMyDialog();
                                 if (!TextUtils.isEmpty(response)) {
                                     try {
                                         JSONObject resultObj = new JSONObject(response);
                                         String successStr = resultObj.optString("success");
                                         String errMsgStr = resultObj.optString("errMsg");
                                         if (TextUtils.equals(successStr, "0")) {
                                             ToastUtil2.show(BaseApp.getInstance(), errMsgStr);
                                         } else if (TextUtils.equals(successStr, "1")) {
                                             ToastUtil2.show(BaseApp.getInstance(), "");
                                             Intent data = new Intent();
                                             activity.setResult(Activity.RESULT_OK, data);
                                             activity.finish();
                                         }
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 } else {
                                     ToastUtil2.show(BaseApp.getInstance(), "");
                                 }
                             }

                             // Network errors just close the dialog without a message, so the user
                             // can resubmit.
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 e.printStackTrace();
                                 activity.closeMyDialog();

                             }
                         }
                );
    }

    /**
     * Works like createPlace, but a success finishes without calling setResult. The caller
     * therefore gets the activity's default result, RESULT_CANCELED, unless something else set one
     * earlier.
     */
    public void updatePlace() {
        activity.showMyDialog();
        String content = "";
        if (placeSummaryParam != null) {
            content = JsonUtil.getInstance().toJson(placeSummaryParam);
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/update")
                .content(content)
                .build()
                .execute(new StringCallback() {

                             @Override
                             public void onResponse(String response, int id) {
                                 activity.closeMyDialog();
                                 if (!TextUtils.isEmpty(response)) {
                                     try {
                                         JSONObject resultObj = new JSONObject(response);
                                         String successStr = resultObj.optString("success");
                                         String errMsgStr = resultObj.optString("errMsg");
                                         if (TextUtils.equals(successStr, "0")) {
                                             ToastUtil2.show(BaseApp.getInstance(), errMsgStr);
                                         } else if (TextUtils.equals(successStr, "1")) {
                                             ToastUtil2.show(BaseApp.getInstance(), "");
                                             activity.finish();
                                         }
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 } else {
                                     ToastUtil2.show(BaseApp.getInstance(), "");
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 e.printStackTrace();
                                 activity.closeMyDialog();
                             }
                         }
                );
    }

    /**
     * Posts the coordinates to look up the grid that contains them. A success flag of "1" with
     * data sets that grid's id and name, and an empty name is replaced with "找不到所属网格". No dialog
     * is shown for this request.
     */
    private void queryBelongGrid(String latitude, String longitude){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("")
                .build()
                .execute(new ResponseCallBack<BelongGrid>(BelongGrid.class) {

                             @Override
                             public void onResponse(Response<BelongGrid> response, int id) {
                                 String gridId = "";
                                 String gridName = "";
                                 if (TextUtils.equals(response.getSuccess(), "1")) {
                                     BelongGrid belongGrid = response.getData();
                                     if(belongGrid != null){
                                         gridId = belongGrid.getGridId();
                                         gridName = TextUtils.isEmpty(belongGrid.getStr())? "找不到所属网格":belongGrid.getStr();
                                     }
                                 }
                                 // Runs for every response, so a non-"1" reply or missing data
                                 // sets both the grid name and the id to empty strings. A network
                                 // error leaves the grid untouched.
                                 activity.setGridInfo(gridName, gridId);
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                             }
                         }
                );
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
            return;
        } else {
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            String addrStr = bdLocation.getAddress().address;
            latitude = bdLocation.getLatitude() + "";
            longitude = bdLocation.getLongitude() + "";
            if (firstLocate) {
                firstLocate = false;
                //加载所属网格
                CharSequence gridNameStr = activity.getCenterTextView().getText();
                // The lookup and address fill run only while the grid label is still empty. A grid
                // already set by checkPlaceExist or by the user is therefore not replaced by the
                // located one.
                if(TextUtils.equals(gridNameStr, "")){
                    queryBelongGrid(latitude, longitude);
                    activity.setAddress(addrStr);
                }
            }
        }
    }

    /**
     * Cleared on the first usable fix and never reset in this class, so the automatic grid lookup
     * happens at most once per presenter instance.
     */
    private boolean firstLocate = true;

    @Override
    public void onSucceed(int i, @NonNull List<String> grantPermissions) {
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    @Override
    public void onFailed(int i, @NonNull List<String> deniedPermissions) {

    }

    /**
     * The presenter only acts on create and destroy, so the remaining lifecycle events need no
     * work.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

}
