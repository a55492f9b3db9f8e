/*
 * Prepares the item groups and attached files for the people add-index screen. Groups passed in
 * through the "indexBean" extra are shown after a one-second delay. When that extra is null or
 * empty, groups are requested by the "id" extra, filtered, given defaults, and merged into one
 * group before being shown. A non-null "indexFile" extra is applied after the same delay.
 * mergeItems folds every group's sub-items and files into the first group, tagging the first
 * sub-item of each group with its group's text and code.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.FileDeal.FileCategoryBean;
import com.google.gson.Gson;
import com.elrerel.grid.activity.PeopleAddIndexActivity;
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

public class PeopleAddIndexActivityPresenter extends LifecycleHandler {

    private PeopleAddIndexActivity activity;
    /**
     * Created when the presenter is constructed and tied to that thread's Looper; it runs the
     * delayed showItems and applyFiles calls.
     */
    private Handler handler = new Handler();
    /**
     * Groups from the "indexBean" extra, read later by the delayed runnable; when this is null or
     * empty, the server request replaces them.
     */
    private List<ItemsBeanX> indexBeans;
    private FileCategoryBean indexFile;
    /**
     * The "id" extra, sent as pId to fetch groups from the server.
     */
    private String itemId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleAddIndexActivity) activity;
        // The unchecked cast assumes the serializable extra is a List of ItemsBeanX.
        indexBeans = (List<ItemsBeanX>) activity.getIntent().getSerializableExtra("indexBean");
        indexFile = (FileCategoryBean) activity.getIntent().getSerializableExtra("indexFile");
        itemId = activity.getIntent().getStringExtra("id");
        if (indexBeans == null || indexBeans.size() == 0) {
            loadShengItems();
        } else {
            // Waits 1000 ms before calling showItems; the runnable reads the activity field when
            // it runs, not when it is posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PeopleAddIndexActivityPresenter.this.activity.showItems(indexBeans);
                }
            }, 1000);
        }
        // Independent of the branch above, so files are applied whether the groups came from the
        // intent or from the server.
        if (indexFile != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PeopleAddIndexActivityPresenter.this.activity.applyFiles(indexFile);
                }
            }, 1000);
        }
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

    public void loadShengItems() {
        // Gson serializes the raw map to {"pId": itemId}.
        Map map = new HashMap();
        map.put("pId", itemId);
        String data = new Gson().toJson(map);
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/visit/getShengItemsByPId")
                .content(data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, ItemsBeanX.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<ItemsBeanX>>) response, id);
                    }

                    public void handleResponse(Response<List<ItemsBeanX>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<ItemsBeanX> itemBeen = response.getData();
                            List<ItemsBeanX> itemBeenTemp = new ArrayList<>();
                            if (itemBeen != null) {
                                for (int i = 0; i < itemBeen.size(); i++) {
                                    // Drops groups that have an empty code or no sub-items; for
                                    // example, with groups A (code "a", 2 items), B (code "", 3
                                    // items) and C (code "c", 0 items), only A is kept. This also
                                    // guarantees that each kept group has a first item for
                                    // mergeItems.
                                    if (TextUtils.isEmpty(itemBeen.get(i).getCode())
                                            || itemBeen.get(i).getItems() == null
                                            || itemBeen.get(i).getItems().size() <= 0)
                                        continue;
                                    itemBeenTemp.add(itemBeen.get(i));
                                }
                                // Defaults are filled before merging, so they apply to each group
                                // separately; the meaning of the false argument lies inside
                                // ItemBeanDefaults.
                                ItemBeanDefaults.fillDefaultItems(itemBeenTemp, false);
                                // An empty filtered list passes through mergeItems unchanged, so
                                // showItems may receive an empty list.
                                activity.showItems(mergeItems(itemBeenTemp));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error only the base handling runs, and no items are shown.
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Mutates and returns the same list; every group must have at least one sub-item. Example:
     * groups A[a1, a2] and B[b1] become the single group A[a1, a2, b1], where a1 has title A and
     * parentCode of A, and b1 has title B and parentCode of B.
     */
    public List<ItemsBeanX> mergeItems(List<ItemsBeanX> indexBeans) {
        // A null or empty list is returned as it is.
        if (indexBeans == null || indexBeans.isEmpty()) return indexBeans;
        indexBeans.get(0).getItems().get(0).setTitle(indexBeans.get(0).getText());
        indexBeans.get(0).getItems().get(0).setParentCode(indexBeans.get(0).getCode());
        if (indexBeans.size() > 1) {
            for (int i = 1; i < indexBeans.size(); i++) {
                indexBeans.get(i).getItems().get(0).setTitle(indexBeans.get(i).getText());
                indexBeans.get(i).getItems().get(0).setParentCode(indexBeans.get(i).getCode());
                if (indexBeans.get(i).getItems() != null)
                    indexBeans.get(0).getItems().addAll(indexBeans.get(i).getItems());
                if (indexBeans.get(i).getFilesBeen() != null)
                    indexBeans.get(0).getFilesBeen().addAll(indexBeans.get(i).getFilesBeen());
            }
            // The first group is saved before clearing because the caller uses the returned list,
            // which must end up with exactly that one group.
            ItemsBeanX mainItem = indexBeans.get(0);
            indexBeans.clear();
            indexBeans.add(mainItem);
        }
        return indexBeans;
    }
}
