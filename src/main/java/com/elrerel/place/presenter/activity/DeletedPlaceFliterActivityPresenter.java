/*
 * Fills the filter screen of DeletedPlaceFliterActivity with three option lists fetched from the
 * server: the organization tree, the place types and the key-attribute types. onActivityCreated
 * binds the activity and starts the three requests back to back without waiting for any of them.
 * Each reply goes to its own setter on the activity, so no load depends on another. Only the tree
 * load shows and closes the progress dialog. The other two run silently and leave the screen
 * unchanged when their reply is not usable.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.place.activity.DeletedPlaceFliterActivity;
import com.elrerel.place.bean.response.PlaceInfo;
import com.elrerel.place.bean.response.PlaceSummary;
import com.elrerel.place.bean.response.Search;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class DeletedPlaceFliterActivityPresenter extends LifecycleHandler{
    private DeletedPlaceFliterActivity activity;
    private String type="";
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast throws ClassCastException if this handler is attached to any other activity.
        this.activity= (DeletedPlaceFliterActivity) activity;
        type=this.activity.getIntent().getStringExtra("type");
        // All three loads use the activity field, so they must run after the assignment above.
        loadGridTree();
        loadPlaceTypes();
        loadKeyAttributes();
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

    /**
     * 加载组织数据
     */
    public void loadGridTree() {
        activity.showMyDialog();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // Posts an empty JSON body; the callback is built with List and PickerTree, and onResponse
        // casts the reply to Response<List<PickerTree>>.
        OkHttpUtils
                .postString()
                .mediaType(json)
                .url("https://server.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(List.class, PickerTree.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error is only logged and the dialog closed; the tree keeps
                        // whatever it held before.
                        Logger.log(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> responseData, int id) {
                        // The tree is replaced only when success is "1" and the list has at least
                        // one node; a failed or empty reply leaves it untouched, but the dialog is
                        // closed on every path.
                        if (TextUtils.equals(responseData.getSuccess(), "1")) {
                            List<PickerTree> data = responseData.getData();
                            if (data != null && !data.isEmpty()) {
                                activity.setTreeData(data);
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }


    /**
     * 加载场所类别
     */
    public void loadPlaceTypes() {
        // Plain GET with no parameters; unlike the tree load it shows no dialog.
        OkHttpUtils
                .get()
                .url("https://server.example:8443/zhzlApp/place/placeCommon/placePhone")
                .build()
                .execute(new ResponseCallBack(PlaceInfo.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PlaceInfo>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    public void handleResponse(Response<PlaceInfo> response, int id) {
                        if (TextUtils.equals(response.getSuccess(),"1")){
                            PlaceInfo placeInfo = response.getData();
                            if (placeInfo!=null){
                                List<Search.PlaceTypeBean> list=new ArrayList<>();
                                for (PlaceInfo.PlaceBean placeBean:placeInfo.getPlace()){
                                    Search.PlaceTypeBean placeTypeBean=new Search.PlaceTypeBean();
                                    // The string key becomes an Integer, e.g. "12" becomes 12; a
                                    // key that is not a decimal integer throws
                                    // NumberFormatException inside the callback.
                                    placeTypeBean.setKey(Integer.valueOf(placeBean.getKey()));
                                    placeTypeBean.setValue(placeBean.getValue());
                                    list.add(placeTypeBean);
                                }
                                // The activity gets a freshly built list in the server's order,
                                // even when it is empty.
                                activity.setPlaceTypes(list);
                            }
                        }

                    }

                });
    }



    /**
     * 加载重点单位类别
     */
    public void loadKeyAttributes() {
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // The domain to query is fixed in the query string; the body is empty.
        OkHttpUtils
                .postString()
                .mediaType(json)
                .url("https://server.example:8443/zhzlApp/system/queryDomains?domainNames=placeKeyAttribute")
                .content("")
                .build()
                .execute(new ResponseCallBack(PlaceSummary.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PlaceSummary>) response, id);
                    }

                    public void handleResponse(Response<PlaceSummary> response, int id) {
                        // Unlike the other two loads, this one does not check the success flag;
                        // any reply whose data is non-null is used.
                        if (response!=null){
                            PlaceSummary placeSummary = response.getData();
                            if (placeSummary!=null){
                                List<Search.PlaceKeyAttributeBean> list=new ArrayList<>();
                                for (PlaceSummary.PlaceKeyAttributeBean placeBean:placeSummary.getPlaceKeyAttribute()){
                                    Search.PlaceKeyAttributeBean placeTypeBean=new Search.PlaceKeyAttributeBean();
                                    // The fields are shifted: the source's value becomes the key
                                    // and its text becomes the value.
                                    placeTypeBean.setKey(placeBean.getValue());
                                    placeTypeBean.setValue(placeBean.getText());
                                    list.add(placeTypeBean);
                                }
                                activity.setKeyAttributes(list);
                            }
                        }
                    }

                });
    }

}
