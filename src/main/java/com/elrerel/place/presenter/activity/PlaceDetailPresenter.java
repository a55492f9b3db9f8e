/*
 * Loads one place's detail over HTTP and pushes the results into the detail activity, driven by
 * that activity's lifecycle. On creation it reads the place id and a temp flag from the launching
 * intent. Each resume calls loadPlaceDetail, which shows a loading dialog and fetches the detail.
 * On success it starts three follow-up requests: a firm lookup by residence code, a person-id
 * lookup by the place's id card number, and an inspection count for a badge. Every callback writes
 * to the activity stored at creation, so onActivityCreated must run before any load method is
 * called.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.commonlib.bean.response.TourField;
import com.elrerel.place.activity.PlaceDetailActivity2;
import com.elrerel.place.bean.response.FirmType;
import com.elrerel.place.bean.response.PlaceDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailPresenter extends LifecycleHandler {

    private PlaceDetailActivity2 activity;
    /**
     * Starts empty and is replaced in onActivityCreated by the intent's "id" extra; it is the key
     * for both the detail request and the inspection request.
     */
    private String placeId="";
    /**
     * Taken from the "temp" intent extra, defaulting to false when the extra is absent.
     */
    private boolean temporary;

    public PlaceDetailPresenter(){

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast means this presenter can only be attached to PlaceDetailActivity2; any other
        // activity throws ClassCastException here.
        this.activity=(PlaceDetailActivity2)activity;
        this.placeId=this.activity.getIntent().getStringExtra("id");
        this.temporary=this.activity.getIntent().getBooleanExtra("temp",false);
    }
    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, so returning from another screen refetches the detail, the firm
        // and person ids, and the badge count.
        loadPlaceDetail();
    }


    public void loadFirmByResidenceCode(String fyId){
        // A null or empty code skips the request entirely, so setOrgIdAndFlag is not called and
        // the dialog is left to the other callbacks to close.
        if(TextUtils.isEmpty(fyId)){
            return;
        }

        Map<String, String> params=new HashMap();
        params.put("placeResidenceCode",fyId);
        OkHttpUtils.get()
                // 请求方式为GET
                .params(params)
                .url("https://app.example:8443/zhzlApp/place/placeCommon/getZzglId?")
                .build()
                .execute(new ResponseCallBack(FirmType.class){

                    @Override
                    public void onResponse(Object response, int id) {
                        handleFirmResponse((Response<FirmType>)response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A transport failure only hides the dialog and shows no tip message.
                        activity.closeMyDialog();
                    }

                    public void handleFirmResponse(Response<FirmType> s, int id) {
                        // Success is the string "1"; any other value, including null, takes the
                        // else branch and shows the server's error message.
                        if(TextUtils.equals(s.getSuccess(),"1")){
                            FirmType firm=(FirmType)s.getData();
                            if(firm!=null){
                                try{
                                    // Exceptions thrown while the activity applies the ids are
                                    // caught and printed, so the dialog is still closed below.
                                    activity.setOrgIdAndFlag(firm.id,firm.type);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            String errorMsg=s.getErrMsg();
                            activity.setTipMessage(errorMsg);
                        }
                        // Runs after both branches, so the dialog closes whether the lookup
                        // succeeded or failed.
                        activity.closeMyDialog();
                    }
                });
    }

    public void loadPlaceDetail(){


        // The dialog is shown once but can be closed by up to three callbacks: the detail, firm
        // and person handlers.
        activity.showMyDialog();

        Map<String, String> params=new HashMap();
        params.put("id",placeId);

        OkHttpUtils.get()
                // 请求方式为GET
                .params(params)
                .url("https://app.example:8443/zhzlApp/place/placeCommon/placeCommonById")
                .build()
                .execute(new ResponseCallBack(PlaceDetail.class){

                             @Override
                             public void onResponse(Object response, int id) {
                                 handlePlaceDetailResponse((Response<PlaceDetail>)response,id);
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                                 activity.closeMyDialog();
                             }

                             public void handlePlaceDetailResponse(Response<PlaceDetail> s, int id) {
                                 // On failure, or on success with null data, only the dialog is
                                 // closed and no message is shown, unlike the two lookups.
                                 if(TextUtils.equals(s.getSuccess(),"1")){
                                     PlaceDetail data=(PlaceDetail)s.getData();
                                     if(data!=null){
                                         // getPlace() is dereferenced without a null check. These
                                         // three requests are only started here, so their results
                                         // reach the activity separately from showDetail, in
                                         // whatever order the responses arrive.
                                         loadFirmByResidenceCode(data.getPlace().getPlaceResidenceCode());
                                         loadPersonIdByIdNumber(data.getPlace().getPlaceIcard());
                                         activity.showDetail(data);
                                         loadFirmInspectionList();
                                     }
                                 }
                                 activity.closeMyDialog();
                             }
                         });
    }


    /**
     * Reuses FirmType as the response shape and passes its id and type to setPersonIdAndFlag. An
     * empty id number skips the request, as in the firm lookup.
     */
    public void loadPersonIdByIdNumber(String idNumber){
        if(TextUtils.isEmpty(idNumber)){
            return;
        }

        Map<String, String> params=new HashMap();
        params.put("idNum",idNumber);
        OkHttpUtils.get()
                // 请求方式为GET
                .params(params)
                .url("https://app.example:8443/zhzlApp/person/getPIdByIdNumber")
                .build()
                .execute(new ResponseCallBack(FirmType.class){

                    @Override
                    public void onResponse(Object response, int id) {
                        handlePersonIdResponse((Response<FirmType>)response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handlePersonIdResponse(Response<FirmType> s, int id) {
                        if(TextUtils.equals(s.getSuccess(),"1")){
                            FirmType firm=(FirmType)s.getData();
                            if(firm!=null){
                                try{
                                    activity.setPersonIdAndFlag(firm.id,firm.type);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            String errorMsg=s.getErrMsg();
                            activity.setTipMessage(errorMsg);
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    public void loadFirmInspectionList(){
        // Builds a JSON body with the place id under "fId" and the fixed values "3" and "1" for
        // placeType and illegal. A JSONException is only printed, and the request is still sent
        // with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fId",placeId);
            jsonObject.put("placeType","3");
            jsonObject.put("illegal","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://app.example:8443/zhzlApp/firm/firmJcxxCcjcList")
                .build()
                .execute(new ResponseCallBack(TourField.class){

                    @Override
                    public void onResponse(Object response, int id) {
                        handleInspectionResponse((Response<TourField>)response,id);
                    }

                    public void handleInspectionResponse(Response<TourField> s, int id) {
                        if(TextUtils.equals(s.getSuccess(),"1")){
                            TourField firm=s.getData();
                            if(firm!=null){
                                // The total is turned into text by string concatenation, so a
                                // total of 4 sets the badge to "4".
                                activity.setBadgeText(""+firm.getTotal());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });

    }

    /**
     * The remaining lifecycle callbacks do nothing, so only creation and resume drive this
     * presenter.
     */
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

    @Override
    public void onActivityStarted(Activity activity) {
    }
}
