/*
 * Feeds the task-selection screen three lists that are all requested on creation. They are check
 * items, the grid tree for the picker, and the safe-check type domain. Each request posts an empty
 * JSON body and only passes its parsed result to the activity. Only the grid-tree request shows
 * the progress dialog, and it closes the dialog on both response and error. The three requests are
 * asynchronous, so the activity's setters may be called in any order.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.TaskChooseActivity;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.place.bean.response.SafeCheckType;
import com.elrerel.place.bean.response.SafeCheckTypeDomain;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class TaskChooseActivityPresenter extends LifecycleHandler {
    private TaskChooseActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (TaskChooseActivity) activity;
        // The three requests start back to back without waiting on one another.
        loadCheckItems();
        loadGridTree();
        loadSafeCheckTypes();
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
    /*
     加载检查项
      */
    public void loadCheckItems() {
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/check/getCheckItems")
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new ResponseCallBack<List<CheckItems>>(List.class, CheckItems.class) {
            @Override
            public void onResponse(Response<List<CheckItems>> r, int id) {
                // Check items are set only when success is "1" and the data is non-null; other
                // outcomes leave the screen without them.
                if (TextUtils.equals(r.getSuccess(), "1")) {
                    List<CheckItems> data = r.getData();
                    if (data != null) {
                        activity.setCheckItems(data);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    public void loadGridTree(){
        activity.showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build().execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
            @Override
            public void onResponse(Response<List<PickerTree>> r, int id) {
                if(TextUtils.equals(r.getSuccess(),"1")){
                    List<PickerTree> data = r.getData();
                    // An empty tree is treated like a missing one and not passed on, but the
                    // dialog below still closes.
                    if(data != null && !data.isEmpty()){
                        activity.setPickerData(data);
                    }
                }

                activity.closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Logs the exception message before closing the dialog, so the spinner does not
                // stay up after a network failure.
                Logger.log(e.getMessage(), new Object[0]);
                activity.closeMyDialog();
            }

        });
    }

    public void loadSafeCheckTypes(){
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/system/queryDomains?domainNames=safeCheckType")
                .content("")
                .build().execute(new ResponseCallBack<SafeCheckTypeDomain>(SafeCheckTypeDomain.class) {
            @Override
            public void onResponse(Response<SafeCheckTypeDomain> r, int id) {
                // Unlike the other two loads, this one does not check the success flag; it only
                // needs a non-null response and data. Each type is copied into a new SafeCheckType
                // carrying only value and text. Errors fall through to ResponseCallBack's own
                // onError, since it is not overridden here.
                if (r != null) {
                    SafeCheckTypeDomain data = r.getData();
                    if (data != null) {
                        List<SafeCheckType> list = new ArrayList<>();
                        SafeCheckType safeCheckType;
                        for (SafeCheckType item:data.getSafeCheckType()) {
                            safeCheckType = new SafeCheckType();
                            safeCheckType.setValue(item.getValue());
                            safeCheckType.setText(item.getText());
                            list.add(safeCheckType);
                        }
                        activity.setSafeCheckTypes(list);
                    }
                }
            }
        });
    }
}
