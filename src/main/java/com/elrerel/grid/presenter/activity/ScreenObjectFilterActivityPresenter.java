/*
 * Supplies the data for a place-filter screen. On creation, and only for a
 * ScreeningObjectFilterActivity, it fetches key-attribute options, converts them into Search beans
 * and passes them to setFilterData. loadDomains and loadPlaceTypes are public and are not called
 * from this class. Each shows a progress dialog, fetches domain data, closes the dialog on
 * response or error, and opens a popup. loadDomains also re-reads the raw response body to fill in
 * sub-types.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.elrerel.grid.activity.ScreeningObjectFilterActivity;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.elrerel.place.bean.response.PlaceSummary;
import com.elrerel.place.bean.response.Search;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class ScreenObjectFilterActivityPresenter extends LifecycleHandler {

    private ScreeningObjectFilterActivity screen;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // For any other activity type, screen stays null and nothing loads. loadDomains and
        // loadPlaceTypes must therefore only be called after a matching activity has been created.
        if (activity instanceof ScreeningObjectFilterActivity) {
            screen = (ScreeningObjectFilterActivity) activity;
            loadPlaceKeyAttributes();
        }

    }

    /**
     * 根据类型查询细项
     *
     * @param domainCodes
     */
    public void loadDomains(String domainCodes) {
        screen.showMyDialog();
        // domainCodes is appended to the query string exactly as given, and the POST body is
        // empty.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?domainNames=" + domainCodes).content("")
                .build().execute(new ResponseCallBack(EditPlaceSummary.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleDomainsResponse((Response<EditPlaceSummary>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                screen.closeMyDialog();
            }

            public void handleDomainsResponse(Response<EditPlaceSummary> response, int id) {
                // The dialog is closed before any checks, so it also closes when the response or
                // its data is null.
                screen.closeMyDialog();
                if (response != null && response.getData() != null) {
                    try {
                        // The raw body is parsed again: the "data" object is read, and the value
                        // of its first key is parsed as a list of PlaceBean. For example,
                        // {"data":{"k":[{...}]}} gives key "k" and a one-element list, which
                        // becomes the sub-type list.
                        String originalResponse = getOriginalResponse();
                        JSONObject jsonObject = new JSONObject(originalResponse);
                        String data = jsonObject.optString("data");
                        jsonObject = new JSONObject(data);
                        Iterator<String> keys = jsonObject.keys();
                        // If "data" has no keys, keys.next() throws. The catch below absorbs this,
                        // so the popup still opens without sub-types.
                        if (keys != null) {
                            // Only the first key is used; any further keys under "data" are
                            // ignored.
                            String key = keys.next();
                            String optString = jsonObject.optString(key);
                            List<EditPlaceSummary.PlaceBean> list = JsonUtil.getInstance().fromJson(optString, new TypeToken<List<EditPlaceSummary.PlaceBean>>() {
                            }.getType());
                            response.getData().setSubType(list);
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged. The popup below is still shown with the
                        // typed data as parsed.
                        e.printStackTrace();
                    }

                    // The title is a fixed string; the popup gets the typed data, with sub-types
                    // set only if parsing succeeded.
                    screen.showSubTypePopup("分类细项", response.getData());
                }
            }

        });
    }

    /**
     * 查询场所类型
     */
    public void loadPlaceTypes() {
        screen.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/place/placeCommon/getPlaceDomain").content("")
                .build().execute(new ResponseCallBack(List.class, EditPlaceSummary.Place.class) {
            @Override
            public void onResponse(Object response, int id) {
                handlePlaceTypesResponse((Response<List<EditPlaceSummary.Place>>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                screen.closeMyDialog();
            }

            public void handlePlaceTypesResponse(Response<List<EditPlaceSummary.Place>> response, int id) {
                // Closed before the data check, so a null response still dismisses the dialog.
                screen.closeMyDialog();
                if (response != null && response.getData() != null) {
                    // The list is shown as returned, with no filtering or copying.
                    screen.showTypePopup("场所类型", response.getData());
                }
            }

        });
    }

    //查询场所类型 关键属性
    public void loadPlaceKeyAttributes() {
        // This request has no progress dialog, unlike the two load methods above.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?domainNames=placeKeyAttribute")
                .content("")
                .build().execute(new ResponseCallBack(PlaceSummary.class) {
            @Override
            public void onResponse(Object response, int id) {
                handlePlaceKeyAttributesResponse((Response<PlaceSummary>) response, id);
            }

            public void handlePlaceKeyAttributesResponse(Response<PlaceSummary> response, int id) {
                // A null response or null data returns silently, and setFilterData is not called.
                if (response == null)
                    return;
                PlaceSummary data = response.getData();
                if (data == null)
                    return;
                List<Search.PlaceKeyAttributeBean> placeKeyAttributeBeanList = new ArrayList<>();
                for (PlaceSummary.PlaceKeyAttributeBean placeKeyAttribute : data.getPlaceKeyAttribute()) {
                    Search.PlaceKeyAttributeBean placeKeyAttributeBean = new Search.PlaceKeyAttributeBean();
                    // The fields swap roles: the source value becomes the key and the source text
                    // becomes the value. For example, value "a" with text "A" gives key "a" and
                    // value "A".
                    placeKeyAttributeBean.setKey(placeKeyAttribute.getValue());
                    placeKeyAttributeBean.setValue(placeKeyAttribute.getText());
                    placeKeyAttributeBeanList.add(placeKeyAttributeBean);
                }
                // Called even when the list is empty.
                screen.setFilterData(placeKeyAttributeBeanList);
            }

        });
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

    }
}
