/*
 * Loads safety-check item groups for a place when its activity is created, and hands the screen
 * one merged group. onActivityCreated reads the place id, the place type and an optional list of
 * type codes from the launching intent, then calls loadItems. loadItems posts these as a JSON
 * body. The callback keeps only groups that have a non-empty code and at least one item, fills in
 * defaults, and passes the groups through mergeItems before calling setIndexItems. The other
 * lifecycle callbacks do nothing.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.google.gson.Gson;
import com.elrerel.grid.activity.ScreenIndexActivityNew;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.util.ItemBeanDefaults;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ScreenIndexActivityNewPresenter extends LifecycleHandler {
    private ScreenIndexActivityNew screen;
    private boolean firstLoad = true;
    private String id = "";

    /**
     * Replaced in onActivityCreated by the intent's "type" extra, which can be null, so loadItems
     * checks for null before using it.
     */
    private List<String> types = new ArrayList<>();
    private String placeId;
    private String placeType;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.screen = (ScreenIndexActivityNew) activity;
        id = screen.getIntent().getStringExtra("id");
        types = (List<String>) screen.getIntent().getSerializableExtra("type");
        placeId = screen.getIntent().getStringExtra("placeId");
        placeType = screen.getIntent().getStringExtra("placeType");
        // The request reads the fields set just above, so it must be started only after they are
        // assigned.
        loadItems();
    }

    public void loadItems() {
        Map<String,Object> params = new HashMap<String,Object>();
        // When no types were passed, the "type" key is left out of the body rather than sent as an
        // empty array.
        if (types != null && types.size() > 0){
            params.put("type",types);
        }

        params.put("id",placeId);
        // placeType is sent only when it equals "12"; any other value, including null, leaves the
        // key out.
        if (TextUtils.equals(placeType,"12")){
            params.put("placeType","12");
        }
        Gson gson = new Gson();
        // Gson skips null map values by default, so a missing placeId drops "id" too. For example,
        // types ["a"], placeId "p1" and placeType "12" give
        // {"type":["a"],"id":"p1","placeType":"12"}, with key order not guaranteed.
        String params_str = gson.toJson(params);

        OkHttpUtils.postString().url("https://grid-api.example:8443/zhzlApp/check/getSafeCheckItemsByTypeId ")
                .content(params_str)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, ItemsBeanX.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleItemsResponse((Response<List<ItemsBeanX>>) response, id);
            }

            public void handleItemsResponse(Response<List<ItemsBeanX>> response, int id) {

                // Any success value other than the string "1" is ignored, and the screen is left
                // unchanged.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<ItemsBeanX> list = response.getData();

                    List<ItemsBeanX> commonList = new ArrayList<>();
                    if (list == null)
                        return;
                    // A group passes the filter only if its code is non-empty and its item list is
                    // non-null and non-empty. This is what lets mergeItems read each group's first
                    // item.
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getCode())) {
                            if (list.get(i).getItems() != null && list.get(i).getItems().size() > 0) {
                                commonList.add(list.get(i));
                            }
                        }
                    }
                    ItemBeanDefaults.fillDefaultItems(commonList, false);
                        List<ItemsBeanX> items = mergeItems(commonList);
                        // setIndexItems receives an empty list or a list with exactly one group.
                        screen.setIndexItems(items);
                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 合并检查项
     * @param list
     */
    public List<ItemsBeanX> mergeItems(List<ItemsBeanX> list){
        // Null, empty and single-group lists come back unchanged, so a lone group's first item
        // keeps its original title.
        if (list == null || (list != null && list.size() <= 1)){
            return list;
        }
        // Each group's first item is titled with that group's text, which marks where the group
        // starts once all items are merged into one list.
        list.get(0).getItems().get(0).setTitle(list.get(0).getText());
        for (int i=1; i<list.size(); i++){
            list.get(i).getItems().get(0).setTitle(list.get(i).getText());
            if (list.get(i).getItems() != null){
                // Items are appended in place to group 0's list. For example, A(a1,a2) and B(b1)
                // become A(a1,a2,b1), with a1 titled by A's text and b1 titled by B's text.
                list.get(0).getItems().addAll(list.get(i).getItems());
            }
            if (list.get(i).getFilesBeen() != null){
                // Group 0's file list must be non-null whenever a later group has files, because
                // it is appended to in place.
                list.get(0).getFilesBeen().addAll(list.get(i).getFilesBeen());
            }
        }
        ItemsBeanX items = list.get(0);
        // The caller's list object is cleared and reused, so after the call it holds only the
        // merged group.
        list.clear();
        list.add(items);
        return list;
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
