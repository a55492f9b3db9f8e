/*
 * Drives a check-item index screen for one place. On creation it reads the safe-check types, place
 * id, an already built index list and an index file from the launching intent. A non-empty passed
 * list is handed back to the activity one second later instead of being fetched. Otherwise
 * loadCheckItems requests the item groups by place id and type values, filters them, runs them
 * through ItemBeanDefaults and merges them into one group before binding. A passed index file is
 * restored on the same one-second delay, independently of which list branch ran.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.FileDeal.FileCategoryBean;
import com.google.gson.Gson;
import com.elrerel.grid.activity.SecretScreenIndexActivity;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.util.ItemBeanDefaults;
import com.elrerel.place.bean.response.SafeCheckType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class SecretScreenIndexActivityPresenter extends LifecycleHandler {


    private SecretScreenIndexActivity activity;
    private String placeId;
    /**
     * Replaced by the intent extra in onActivityCreated, so it becomes null when the extra is
     * absent; loadCheckItems checks for null before reading it.
     */
    private List<SafeCheckType> safeCheckTypes = new ArrayList<>();
    private List<ItemsBeanX> indexBeans;
    private FileCategoryBean indexFile;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * presenter.
     */
    private Handler handler = new Handler();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (SecretScreenIndexActivity) activity;
        safeCheckTypes = (List<SafeCheckType>) activity.getIntent().getSerializableExtra("safeCheckTypes");
        placeId = activity.getIntent().getStringExtra("placeId");
        indexBeans = (List<ItemsBeanX>) activity.getIntent().getSerializableExtra("indexBean");
        indexFile = (FileCategoryBean) activity.getIntent().getSerializableExtra("indexFile");

        // A passed list that is null or empty counts as absent, so the server is queried instead.
        if (indexBeans != null && indexBeans.size() != 0) {
            // The runnable reads the indexBeans field when it fires, 1000 ms after creation, not
            // at scheduling time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecretScreenIndexActivityPresenter.this.activity.bindIndexList(indexBeans);
                }
            }, 1000);
        } else {
            loadCheckItems();
        }

        // This check is separate from the list branch above, so a restore can be scheduled
        // alongside either a delayed bind or a network load.
        if (indexFile != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecretScreenIndexActivityPresenter.this.activity.restoreFiles(indexFile);
                }
            }, 1000);
        }
    }


    /**
     * Builds the JSON body {"type": [...], "id": placeId}, for example
     * {"type":["a","b"],"id":"p1"} for two types valued "a" and "b"; "type" is left out entirely
     * when there are no types.
     */
    public void loadCheckItems() {
        Map<String, Object> paramMap = new HashMap<>();
        if (safeCheckTypes != null && safeCheckTypes.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < safeCheckTypes.size(); i++) {
                list.add(safeCheckTypes.get(i).getValue());
            }
            paramMap.put("type", list);
        }
        paramMap.put("id", placeId);

        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/check/getSafeCheckItemsByTypeId ")
                .content(new Gson().toJson(paramMap)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new ResponseCallBack<List<ItemsBeanX>>(List.class, ItemsBeanX.class) {
            @Override
            public void onResponse(Response<List<ItemsBeanX>> r, int id) {
                // Only a success value of "1" is processed; any other value, and the error path,
                // leave the list unbound.
                if (TextUtils.equals(r.getSuccess(), "1")) {
                    List<ItemsBeanX> data = r.getData();
                    List<ItemsBeanX> list = new ArrayList<>();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // 去掉没有数据的项
                            if (!TextUtils.isEmpty(data.get(i).getCode()) && data.get(i).getItems() != null && data.get(i).getItems().size() > 0) {
                                list.add(data.get(i));
                            }
                        }
                        // The filtered list goes through fillDefaultItems before merging, so
                        // whatever that call changes is carried into the merged group.
                        ItemBeanDefaults.fillDefaultItems(list,false);

                        // Nothing is bound when the response data is null.
                        activity.bindIndexList(mergeItemGroups(list));
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * For two or more groups, titles the first item of each group with that group's text, appends
     * every later group's items and files to group 0, then shrinks the list to group 0 alone;
     * lists of zero or one entry come back untouched and untitled. Both the input list and its
     * first group are changed in place. Example: A(items a1,a2) and B(items b1) gives
     * a1.title=A.text, b1.title=B.text, A.items=[a1,a2,b1], and the list becomes [A].
     */
    public List<ItemsBeanX> mergeItemGroups(List<ItemsBeanX> list) {
        if (list != null && list.size() > 1) {
            ItemsBeanX.ItemsBean bean = list.get(0).getItems().get(0);
            bean.setTitle(list.get(0).getText());
            for (int i = 1; i < list.size(); i++) {
                // Each group needs at least one item here; loadCheckItems only keeps groups with a
                // non-empty item list.
                bean = list.get(i).getItems().get(0);
                bean.setTitle(list.get(i).getText());
                if (list.get(i).getItems() != null) {
                    list.get(0).getItems().addAll(list.get(i).getItems());
                }
                if (list.get(i).getFilesBeen() != null) {
                    list.get(0).getFilesBeen().addAll(list.get(i).getFilesBeen());
                }
            }
            // Group 0 is held in a local first because clear() drops it from the list.
            ItemsBeanX itemsBeanX = list.get(0);
            list.clear();
            list.add(itemsBeanX);
        }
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
