/*
 * Drives the add-place form of the AddPlaceActivity it attaches to on creation. Creating the
 * activity asks for location, camera and storage permissions; on grant, location updates start and
 * feed the page. getAddField posts the chosen category, loads the returned field list into
 * CommonDataManager, rebuilds the views through addFields and restores earlier values through
 * updateItem, which keeps values without a matching field in extras. submitTo validates the
 * fields, merges field values, extras, coordinates, firm id and safe-check objects in
 * buildContent, posts them and finishes the activity on success.
 */
package com.elrerel.place.presenter.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.data.CommonDataManager;
import com.elrerel.commonlib.data.parser.Cordition;
import com.elrerel.commonlib.data.parser.DataParser;
import com.elrerel.commonlib.data.parser.DateSelect;
import com.elrerel.commonlib.data.parser.ExtraFile;
import com.elrerel.commonlib.data.parser.MemoString;
import com.elrerel.commonlib.data.parser.MultiSelect;
import com.elrerel.commonlib.data.parser.Select;
import com.elrerel.commonlib.data.parser.TextInteger;
import com.elrerel.commonlib.data.parser.TextString;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.place.activity.AddPlaceActivity;
import com.elrerel.place.bean.request.SafeCheckObj;
import com.elrerel.place.bean.response.CheckedOrgization;
import com.elrerel.place.data.PlaceDataOperation;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场所新增的数据处理：按场所类别向服务端取表单定义（CommonDataManager 建字段），把字段交给页面显示，
 * 查重名称/信用代码/组织，定位，最后提交。修改和认领页面经动态代理复用它（ModifyPlacePresenter、
 * ClaimPlacePresenter），所以它的接口只有 PlaceDataOperation 和回调。
 */
public class AddPlaceActivityPresenter extends LifecycleHandler implements PlaceDataOperation, BDLocationListener, PermissionListener {
    /**
     * Base prefixed to every request path in this class and in ClaimPlacePresenter, so changing it
     * moves all place requests together.
     */
    public static final String HOST = "https://place-api.example:8443";
    /**
     * Content type for every postString request here; ClaimPlacePresenter reuses it for its grid
     * request.
     */
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set only in onActivityCreated and never cleared, so the null checks in callbacks only guard
     * against calls made before the activity was created.
     */
    private AddPlaceActivity activity;
    /**
     * Created anew in each onActivityCreated; its parsers are the current form fields, and each
     * successful getAddField answer swaps them out.
     */
    private CommonDataManager dataManager;
    private LocationHelper locationHelper;
    /** 表单之外一起提交的值（placeTypeMax、placeTypeMaxName 等没有对应字段时）。 */
    private final Map<String, String> extras = new LinkedHashMap<>();
    /**
     * Empty means no point chosen. Only updateSelectLatLng sets these, and buildContent sends them
     * as y (lat) and x (lng) only when non-empty.
     */
    private String lat = "", lng = "";
    private String firmId = "";
    /**
     * Last name sent to checkOrganizationByPlaceName; the same name is not sent twice in a row.
     */
    private String lastSearchName = "";
    /** 第一次取到的网格树；表单每次重建时交给新的网格选择器，迟到的答复不再重复填入。 */
    private List<PickerTree> grids;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast requires the registered activity to be an AddPlaceActivity or a subclass; any
        // other activity throws ClassCastException here. Permission results arrive in onSucceed or
        // onFailed.
        this.activity = (AddPlaceActivity) activity;
        dataManager = new CommonDataManager();
        dataManager.init(this.activity);
        AndPermission.with(activity)
                .requestCode(100)
                .permission(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION,
                        permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)
                .callback(this)
                .start();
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
        // locationHelper is null when permission was never granted. The helper comes from
        // getInstance and may be shared, so this listener is removed before stopping it.
        if (locationHelper != null) {
            locationHelper.removeListener(this);
            locationHelper.stop();
        }
    }

    public AddPlaceActivity getActivity() {
        return activity;
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    // ---------------- 定位 ----------------

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // Uses the application context, so the helper does not hold on to the activity.
        locationHelper = LocationHelper.getInstance(activity.getApplicationContext());
        locationHelper.addListener(this);
        locationHelper.start();
    }

    /**
     * Nothing happens on denial: no location updates arrive, and coordinates stay empty unless the
     * user picks a point.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null fixes and server errors are dropped; every other location type still reaches the
        // page.
        if (location == null || location.getLocType() == BDLocation.TypeServerError || activity == null) {
            return;
        }
        String address = location.getAddress() == null ? "" : location.getAddress().address;
        // Only shows the fix on the page; this.lat and this.lng change only when
        // updateSelectLatLng is called.
        activity.initLocation(location.getLatitude() + "", location.getLongitude() + "", address);
    }

    // ---------------- 表单 ----------------

    /**
     * 取某一类别的表单定义（placeTypeMax 大类、placeType 子类，空值表示不限），重建字段；已填的值按字段名带到新表单。
     */
    @Override
    public void getAddField(final String placeTypeMax, final String placeType) {
        // The snapshot is taken before the request so values entered under the old category
        // survive the rebuild; the chosen category codes are added so they are restored too.
        final Map<String, String> kept = currentValues();
        if (!TextUtils.isEmpty(placeTypeMax)) kept.put("placeTypeMax", placeTypeMax);
        if (!TextUtils.isEmpty(placeType)) kept.put("placeType", placeType);
        JSONObject body = new JSONObject();
        try {
            // placeTypeMax is always sent, as an empty string when null, while placeType is sent
            // only when non-empty.
            body.put("placeTypeMax", placeTypeMax == null ? "" : placeTypeMax);
            if (!TextUtils.isEmpty(placeType)) body.put("placeType", placeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .mediaType(JSON)
                .url(HOST + "/zhzlApp/place/placeCommon/getAddField")
                .content(body.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        closeDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeDialog();
                        if (activity == null || activity.isFinishing()) return;
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any success value other than the string "1" shows errMsg and leaves
                            // the old form in place.
                            if (!TextUtils.equals(json.optString("success"), "1")) {
                                ToastUtil2.show(activity, json.optString("errMsg"));
                                return;
                            }
                            JSONArray fields = json.optJSONArray("data");
                            // A missing data array also keeps the old form, without a message.
                            if (fields == null) return;
                            // Order matters: load replaces the parsers, clearFields drops the old
                            // views, addFields builds views for the new parsers, and only after
                            // that can updateItem find fields to restore into.
                            dataManager.load(null, fields.toString());
                            activity.clearFields();
                            addFields();
                            // Example: kept {placeName=A, placeTypeMax=3} and a new form with a
                            // placeName field but none named placeTypeMax. A goes back into its
                            // field, and placeTypeMax is stored in extras to be sent on submit.
                            for (Map.Entry<String, String> e : kept.entrySet()) {
                                updateItem(e.getKey(), "", e.getValue());
                            }
                            activity.onDataReady();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private Map<String, String> currentValues() {
        // Extras go in first and field values after, so a field value overrides an extra of the
        // same name; empty field values are left out. LinkedHashMap keeps this order for the
        // restore loop.
        Map<String, String> values = new LinkedHashMap<>(extras);
        if (dataManager != null) {
            for (DataParser parser : dataManager.getParsers()) {
                if (!TextUtils.isEmpty(parser.getValue())) values.put(parser.getName(), parser.getValue());
            }
        }
        return values;
    }

    /** 按字段类型把字段加到页面上；网格选择项还要取网格树。 */
    public void addFields() {
        boolean needGrid = false;
        // The first matching instanceof branch wins, so a parser class that extends another listed
        // class must be tested above it.
        for (DataParser parser : dataManager.getParsers()) {
            String type = parser.getType();
            if (parser instanceof MemoString) {
                activity.addMemoField((MemoString) parser);
            } else if (parser instanceof DateSelect) {
                activity.addDateField((DateSelect) parser);
            } else if (parser instanceof MultiSelect) {
                activity.addMultiSelectField((MultiSelect) parser);
            } else if (parser instanceof Cordition) {
                activity.addAddressField((Cordition) parser);
            } else if (parser instanceof TextInteger) {
                activity.addIntegerField((TextInteger) parser);
            } else if (parser instanceof ExtraFile) {
                activity.addExtraFileField((ExtraFile) parser);
            } else if (parser instanceof Select) {
                Select select = (Select) parser;
                activity.addSelectField(select);
                // Only a select whose domain type is pagetree and domain key is grid needs the
                // grid tree; several such selects still lead to one request.
                if (TextUtils.equals("pagetree", select.getDomainType()) && TextUtils.equals("grid", select.getDomainKey())) {
                    needGrid = true;
                }
            } else if (parser instanceof TextString) {
                activity.addTextField((TextString) parser);
            } else {
                Logger.log("place form: no view for field type " + type);
            }
        }
        // A cached tree goes to the new picker at once; without a cache, one request is made.
        if (needGrid && grids != null) {
            activity.setPickerData(grids);
        } else if (needGrid) {
            gridTree();
        }
    }

    @Override
    public void gridTree() {
        OkHttpUtils.postString()
                .mediaType(JSON)
                .url(HOST + "/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        // grids == null keeps only the first usable answer, so later replies
                        // cannot replace the tree. An empty list is not cached, so the next
                        // rebuild requests the tree again.
                        if (activity != null && !activity.isFinishing() && TextUtils.equals(response.getSuccess(), "1")
                                && response.getData() != null && !response.getData().isEmpty() && grids == null) {
                            grids = response.getData();
                            activity.setPickerData(grids);
                        }
                    }
                });
    }

    /**
     * 改一个字段的值并刷新它的显示；showText 为空时由字段从值算出。表单里没有的名字记为附加值，提交时带上。
     */
    @Override
    public void updateItem(String name, String showText, String value) {
        if (TextUtils.isEmpty(name)) return;
        DataParser parser = dataManager == null ? null : dataManager.getParser(name, value);
        // A name with no parser in the current form is kept in extras, with a null value stored as
        // an empty string.
        if (parser == null) {
            extras.put(name, value == null ? "" : value);
            return;
        }
        // Once the form has the field, the extra of that name is removed so only the field's value
        // is sent.
        extras.remove(name);
        // For a Select, the given text is stored on the parser before the display text is worked
        // out.
        if (parser instanceof Select && !TextUtils.isEmpty(showText)) {
            ((Select) parser).setExtra(showText);
        }
        if (TextUtils.isEmpty(showText)) {
            showText = parser.getShowTextFromValue();
        }
        if (parser instanceof ExtraFile) {
            ((ExtraFile) parser).setImageUrl(value);
        }
        // The last argument is true only when the parser's getView() returns 1.
        activity.updateFieldValue(name, showText, value, parser.getView() == 1);
    }

    /** 一次填充：数组值用逗号连起来，空值跳过。 */
    @Override
    public void fillField(JSONObject jsonObject) {
        if (jsonObject == null) return;
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object v = jsonObject.opt(key);
            String value;
            // Example: {tags:[a,2,{}], n:null, ok:true, s:""}. tags becomes "a,2" because objects,
            // booleans and nulls inside arrays are skipped. n is skipped because JSONObject.NULL
            // is none of the accepted types. ok becomes "true", and s is skipped as empty.
            if (v instanceof JSONArray) {
                JSONArray array = (JSONArray) v;
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    if (!(item instanceof String || item instanceof Number)) continue;
                    if (b.length() > 0) b.append(",");
                    b.append(item);
                }
                value = b.toString();
            } else if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                value = String.valueOf(v);
            } else {
                continue;
            }
            // Empty values are not written, so fillField never clears a field that already has a
            // value.
            if (!TextUtils.isEmpty(value)) {
                updateItem(key, "", value);
            }
        }
    }

    @Override
    public void updateLastSearchName(String newName) {
        lastSearchName = newName == null ? "" : newName;
    }

    @Override
    public void updateSelectLatLng(String lat, String lng) {
        this.lat = lat == null ? "" : lat;
        this.lng = lng == null ? "" : lng;
    }

    @Override
    public void setFirmId(String firmId) {
        this.firmId = firmId == null ? "" : firmId;
    }

    // ---------------- 查重 ----------------

    @Override
    public void checkPlaceName(final String placeName) {
        checkExist("/zhzlApp/place/placeCommon/checkPlaceExist", "placeName", placeName, "场所名称已存在：");
    }

    @Override
    public void checkUscc(String uscc) {
        checkExist("/zhzlApp/place/placeCommon/checkUscc", "uscc", uscc, "统一社会信用代码已登记：");
    }

    private void checkExist(String path, String key, String value, final String message) {
        if (TextUtils.isEmpty(value)) return;
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(JSON)
                .url(HOST + path)
                .content(body.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // data must be an object. An array, a missing value or a success value
                            // other than "1" shows nothing, and onError only logs, so a failed
                            // check is silent.
                            JSONObject place = json.optJSONObject("data");
                            // 找到一条且不是正在编辑的这条，就提示已存在
                            if (TextUtils.equals(json.optString("success"), "1") && place != null
                                    && !TextUtils.equals(place.optString("id"), getEditingId()) && activity != null) {
                                ToastUtil2.show(activity, message + place.optString("placeName"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** 正在修改/认领的场所 id；新增时为空。 */
    protected String getEditingId() {
        // Returns "" unless an "id" value is held in extras, which happens only when updateItem
        // got an id and the form has no id field.
        return extras.containsKey("id") ? extras.get("id") : "";
    }

    @Override
    public void checkOrganizationByPlaceName(final String placeName) {
        // lastSearchName is set before the request, so the same name is not sent again even if
        // this request fails.
        if (TextUtils.isEmpty(placeName) || TextUtils.equals(placeName, lastSearchName)) return;
        lastSearchName = placeName;
        JSONObject body = new JSONObject();
        try {
            body.put("firmName", placeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(JSON)
                .url(HOST + "/zhzlApp/place/placeCommon/checkOrganization")
                .content(body.toString())
                .build()
                .execute(new ResponseCallBack<List<CheckedOrgization>>(List.class, CheckedOrgization.class) {
                    @Override
                    public void onResponse(Response<List<CheckedOrgization>> response, int id) {
                        if (activity != null && !activity.isFinishing() && TextUtils.equals(response.getSuccess(), "1")) {
                            activity.showOrganizationPopup(response.getData(), placeName);
                        }
                    }
                });
    }

    // ---------------- 提交 ----------------

    /** 要提交的内容：字段值、附加值、坐标、组织 id 和消防查验对象。 */
    public JSONObject buildContent(ArrayList<SafeCheckObj> safeCheckObjs) throws JSONException {
        // Precedence: field values from toJson come first, extras fill only keys not already
        // present, and x, y and firmId are written over any same-named value. submitTo applies its
        // overrides after all of these.
        JSONObject json = dataManager.toJson();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            if (!json.has(e.getKey())) json.put(e.getKey(), e.getValue());
        }
        // For example, lat "30.2" and lng "120.1" are sent as {"y":"30.2","x":"120.1"}.
        if (!TextUtils.isEmpty(lng)) json.put("x", lng);
        if (!TextUtils.isEmpty(lat)) json.put("y", lat);
        if (!TextUtils.isEmpty(firmId)) json.put("firmId", firmId);
        if (safeCheckObjs != null) {
            // The list is serialized to a string by JsonUtil and parsed back so it lands as a JSON
            // array; output that is not an array throws JSONException.
            json.put("safeCheckObj", new JSONArray(JsonUtil.getInstance().toJson(safeCheckObjs)));
        }
        return json;
    }

    @Override
    public void submit(ArrayList<SafeCheckObj> safeCheckObjs) {
        // When called through ClaimPlacePresenter's proxy, submit is intercepted and this create
        // request is not made.
        submitTo("/zhzlApp/place/placeCommon/create", safeCheckObjs, null);
    }

    /** 校验后把表单提交到 path；extra 里的值覆盖表单值。成功时关闭页面并返回 RESULT_OK。 */
    public void submitTo(String path, ArrayList<SafeCheckObj> safeCheckObjs, Map<String, String> extra) {
        // An invalid form sends nothing and shows no dialog.
        if (!dataManager.isValid()) {
            return;
        }
        String content;
        try {
            JSONObject json = buildContent(safeCheckObjs);
            if (extra != null) {
                // Applied after buildContent, so these values win over any field, extra or
                // coordinate of the same name.
                for (Map.Entry<String, String> e : extra.entrySet()) json.put(e.getKey(), e.getValue());
            }
            content = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .mediaType(JSON)
                .url(HOST + path)
                .content(content)
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {
                    @Override
                    public void onResponse(Response<Object> response, int id) {
                        closeDialog();
                        if (activity == null || activity.isFinishing()) return;
                        // Only success "1" finishes the page with RESULT_OK; otherwise errMsg is
                        // shown and the page stays open for another try.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.show(activity, "保存成功");
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        closeDialog();
                    }
                });
    }

    /**
     * Every callback closes the dialog through this, so a call before the activity exists does
     * nothing.
     */
    void closeDialog() {
        if (activity != null) activity.closeMyDialog();
    }
}
