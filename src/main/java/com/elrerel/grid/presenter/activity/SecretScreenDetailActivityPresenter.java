/*
 * Loads one safety check record by the id in the launching intent and shows it read-only on
 * SecretScreenDetailActivity. The id is posted as JSON. The record's point and route coordinates
 * are converted and the point system is marked "2". Only item groups with a code and items are
 * kept, and mergeItems collapses them into one group before showDetail is called. A progress
 * dialog covers the request and is closed on success, failure and error.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.SecretScreenDetailActivity;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.solrozo.map.CoordinateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only onActivityCreated does any work; the other lifecycle callbacks are empty.
 */
public class SecretScreenDetailActivityPresenter extends LifecycleHandler {
    private SecretScreenDetailActivity screenActivity;
    /**
     * onActivityCreated replaces the initial empty string with the intent extra, which may be
     * null.
     */
    private String checkId = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        screenActivity = (SecretScreenDetailActivity) activity;
        // The request starts as soon as the activity is created.
        checkId = screenActivity.getIntent().getStringExtra("id");
        loadDetail();
    }

    /**
     * Each call shows the dialog again and sends a fresh request, so it can also be used to reload
     * the record.
     */
    public void loadDetail(){
        JSONObject params = new JSONObject();
        try {
            params.put("id", checkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        screenActivity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/anfang/anfangCheck/detail")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(CheckDetail.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<CheckDetail>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast shows the exception's text directly.
                        super.onError(call, e, id);
                        screenActivity.closeMyDialog();
                        ToastUtil2.showToast(screenActivity,e.toString());
                    }

                    private void handleResponse(Response<CheckDetail> response, int id) {
                        // If success is not "1" or the data is null, nothing is shown, but the
                        // dialog is still closed.
                        if(TextUtils.equals(response.getSuccess(),"1")){
                            CheckDetail checkDetail = response.getData();
                            if (checkDetail != null ) {
                            checkDetail.setLat_long(CoordinateUtils.convertCoordinateString(checkDetail.getCoorSys(),checkDetail.getLat_long()));
                            // The route is converted using its own orbitCoorSys, which stays
                            // unchanged; only the point's coorSys is set to "2".
                            checkDetail.setOrbit(CoordinateUtils.convertCoordinateList(checkDetail.getOrbitCoorSys(),checkDetail.getOrbit()));
                            checkDetail.setCoorSys("2");
                                List<ItemsBeanX> allFiles = new ArrayList<>();
                                if (checkDetail.getItems() != null) {
                                    for(int i =0;i<checkDetail.getItems().size();i++){
                                        // Groups without a code, or with no items, are dropped
                                        // before merging.
                                        if (!TextUtils.isEmpty(checkDetail.getItems().get(i).getCode()) && checkDetail.getItems().get(i).getItems() != null &&
                                                checkDetail.getItems().get(i).getItems().size() > 0) {
                                            allFiles.add(checkDetail.getItems().get(i));
                                        }
                                    }
                                }
                                checkDetail.setItems(mergeItems(allFiles));
                                screenActivity.showDetail(checkDetail);
                            }
                        }
                        screenActivity.closeMyDialog();
                    }
                });

    }

    /**
     * Merges the groups in place just as the add screen does: each group's first item is titled
     * with its group text, and later groups' items and files are appended to the first group,
     * which is returned alone. Lists of zero or one group are returned unchanged.
     */
    public List<ItemsBeanX> mergeItems(List<ItemsBeanX> allFiles){
        if (null != allFiles){
            if(allFiles.size() > 1)
            {
                //提交详情每个大项会有 title,需求提交详情相同类数据,显示一个title 所以先给第一个赋值 title
                allFiles.get(0).getItems().get(0).setTitle(allFiles.get(0).getText());
                for(int i = 1; i< allFiles.size(); i++){
                    //在第 一个元素之后的按上面方式循环相加就好.
                    allFiles.get(i).getItems().get(0).setTitle(allFiles.get(i).getText());
                    if(allFiles.get(i).getItems() != null) {
                        allFiles.get(0).getItems().addAll(allFiles.get(i).getItems()) ;
                    }
                    if(allFiles.get(i).getFilesBeen() != null)
                    {
                        allFiles.get(0).getFilesBeen().addAll(allFiles.get(i).getFilesBeen());
                    }
                }
                ItemsBeanX itemsBeanX = allFiles.get(0);
                allFiles.clear();
                allFiles.add(itemsBeanX);
            }
        }

        return allFiles;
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
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }
}
