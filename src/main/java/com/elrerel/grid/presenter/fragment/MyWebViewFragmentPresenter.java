/*
 * Loads one detail record by id and shows it in the ExpDetailFragment hosted by
 * MyExpDetailActivity. onActivityCreated captures the activity, the fragment and the "id" intent
 * extra, and loadDetail must run after that, because it posts that id as JSON. The success
 * callback fills the fragment with the title, source, submit date, content and a joined string of
 * file names. On error it only closes the activity's dialog.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.MyExpDetailActivity;
import com.elrerel.grid.bean.response.WorkDetail;
import com.elrerel.grid.fragment.ExpDetailFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewFragmentPresenter extends LifecycleHandler {

    private Activity hostActivity;

    private Fragment fragment;

    private MyExpDetailActivity expActivity;

    /**
     * Read from the intent's "id" extra at creation; it is the only field in the request body.
     */
    private String detailId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        hostActivity = activity;
        if (activity instanceof MyExpDetailActivity) {
            // expActivity is assigned only when the host is a MyExpDetailActivity, and the intent
            // extra below is read from it, so this presenter expects that activity as its host.
            expActivity = (MyExpDetailActivity) activity;
        }
        // The fragment is looked up once, here, and the response callback reuses this reference.
        fragment = LifecycleDispatcher.findFragment(this);
        detailId = expActivity.getIntent().getStringExtra("id");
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

    public void loadDetail() {
        final String url = "https://grid-server.example:8443/zhzlApp/portal/portal/getMyDetails";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", detailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build().execute(new ResponseCallBack(WorkDetail.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleDetail((Response<WorkDetail>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors close the progress dialog and leave the fragment unchanged.
                expActivity.closeMyDialog();
            }


            public void handleDetail(Response<WorkDetail> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    WorkDetail workDetail = response.getData();
                    // Nothing is shown unless the data and the fragment are both present.
                    if (workDetail != null && fragment != null) {
                        ExpDetailFragment expDetailFragment = (ExpDetailFragment) fragment;
                        // Each name is prepended together with a trailing comma, so names come out
                        // in reverse order and the string ends with a comma. For example, files
                        // "a.doc" then "b.pdf" give "a.doc," and then "b.pdf,a.doc,". A null or
                        // empty list gives "".
                        String files = "";
                        if (workDetail.getFiles() != null) {
                            for (int i = 0; i < workDetail.getFiles().size(); i++) {
                                files = workDetail.getFiles().get(i).getFileName() + "," + files;
                            }
                        }
                        expDetailFragment.showDetail(workDetail.getTitle(), workDetail.getInfoSource(),
                                workDetail.getSubmitDate(),workDetail.getContent(), files);
                        // The whole WorkDetail is handed to the fragment as well as the five
                        // displayed values.
                        expDetailFragment.setWorkDetail(workDetail);
                        Logger.log("----------------->asd",workDetail.getTitle());

                    }
                }
            }
        });
    }
}
