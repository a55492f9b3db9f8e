/*
 * Loads a single visit record for a visit detail screen. When the host activity is created, it
 * reads the visit id from the launching intent, posts it to the visit detail endpoint, converts
 * the record's two coordinate strings, and hands the fields to the fragment this handler is
 * attached to. The activity owns the progress dialog, which opens before the request and closes on
 * every outcome. The other lifecycle callbacks do nothing.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.WalkDetailActivity;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.fragment.PeopleDetailFragment;
import com.solrozo.map.CoordinateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDetailFragmentPresenter extends LifecycleHandler {

    /**
     * Cast from the host activity on creation, so attaching this presenter to any other activity
     * type throws ClassCastException.
     */
    private WalkDetailActivity activity;
    /**
     * Replaced in onActivityCreated by the intent's "id" extra before the request is built.
     */
    private String visitId = "";
    private PeopleDetailFragment fragment;
    /**
     * The fragment found for this handler. While it is null, a successful response is ignored
     * apart from closing the dialog.
     */
    private Fragment parentFragment;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (WalkDetailActivity) activity;
        visitId = this.activity.getIntent().getStringExtra("id");
        parentFragment = LifecycleDispatcher.findFragment(this);
        loadVisitDetail();
    }

    /**
     * 根据走访id获取走访详情
     */
    public void loadVisitDetail() {
        // The request body is the JSON object {"id": visitId}.
        JSONObject object = new JSONObject();
        try {
            object.put("id", visitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://api.example:8443/zhzlApp/visit/detail")
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<VisitDetail>(VisitDetail.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        ToastUtil2.show(activity, e.getMessage());
                    }

                    @Override
                    public void onResponse(Response<VisitDetail> response, int id) {
                        // The dialog is closed after this block, so a flag other than "1" or null
                        // data still closes it without any message.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            VisitDetail data = response.getData();
                            if (null != data && null != parentFragment) {
                                fragment = (PeopleDetailFragment) parentFragment;
                                //获取数据后，再次转换坐标系
                                data.setLat_long(CoordinateUtils.convertCoordinateString(data.getCoorSys(), data.getLat_long()));
                                data.setV_lat_long(CoordinateUtils.convertCoordinateString(data.getVisitCoorSys(), data.getV_lat_long()));
                                //标记为转换后的坐标系
                                data.setCoorSys("2");
                                // Both bindDetail and showVisitDetail receive values from the same
                                // data object after conversion, so the fragment sees only
                                // converted coordinates.
                                fragment.bindDetail(data.getCurAddress(), data.getName(), data.getPType(), data.getVType(),
                                        data.getVAddress(), data.getEstimate(), data.getMemo(), data.getContent(),
                                        data.getLat_long(), data.getFiles(), data.getLat_long(),
                                        data.getV_lat_long(), data.getVisitUser(),
                                        data.getVisitDate(), data.getIllegal());
                                fragment.showVisitDetail(data);
                            }

                        }
                        activity.closeMyDialog();
                    }
                });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
