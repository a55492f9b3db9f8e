/*
 * Backs a social organization classification screen. On creation it stores the activity, reads the
 * intent's "id" extra into placeId, and at once starts two independent GET requests: one for the
 * place categories and statistics, and one asking whether the user is cooperative for category 1.
 * Before the activity binds the place response, applyPlaceFilter prunes it against the logged-in
 * user's permission tags, so the screen receives only the entries allowed for that user. Every
 * result and error path of the cooperative check ends with a loadPeaceCheck call, which is true
 * only when both the envelope flag and the data equal "1".
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.bean.response.PlaceInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class SocialOrganizationClassifyPresenter extends LifecycleHandler {
    private SocialOrganizationClassifyActivity activity;
    /**
     * Starts as an empty string and is replaced in onActivityCreated by the intent's "id" extra,
     * which is null when that extra is absent.
     */
    private String placeId = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Cast without a type check, so this presenter expects to be created only for a
        // SocialOrganizationClassifyActivity.
        this.activity = (SocialOrganizationClassifyActivity) activity;
        placeId = this.activity.getIntent().getStringExtra("id");
        // Both requests start here without waiting for each other, so their responses may arrive
        // in either order.
        loadPlacePhone();
        checkCooperative();
    }

    /**
     * Sends no parameters. Passing PlaceInfo to the base callback makes the parsed Response
     * castable to Response<PlaceInfo>.
     */
    public void loadPlacePhone() {
        activity.showMyDialog();
        OkHttpUtils.get()
                .url("https://grid-service.example:8443/zhzlApp/place/placeCommon/placePhone")
                .build()
                .execute(new ResponseCallBack(PlaceInfo.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handlePlaceInfo((Response<PlaceInfo>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }

    private void handlePlaceInfo(Response<PlaceInfo> response, int id) {
        if (TextUtils.equals(response.getSuccess(), "1")) {
            PlaceInfo placeInfo = response.getData();
            if (placeInfo != null) {
                // applyPlaceFilter removes entries from the lists held by placeInfo itself, so it
                // must run before bindPlaceInfo hands the object to the screen.
                applyPlaceFilter(placeInfo);
                activity.bindPlaceInfo(placeInfo);
            }
        }
        // Closed on every result, including a failed flag or null data, both of which leave the
        // screen unbound.
        activity.closeMyDialog();
    }

    public void checkCooperative() {
        activity.showMyDialog();
        OkHttpUtils.get()
                .url("https://grid-service.example:8443/zhzlApp/place/safePlace/checkIfCooperative")
                .addParams("category", "1")
                .build()
                .execute(new ResponseCallBack(String.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleCooperativeResult((Response<String>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        // A failed request is treated the same as a non-cooperative answer.
                        activity.loadPeaceCheck(false);
                    }
                });
    }

    private void handleCooperativeResult(Response<String> response, int id) {
        if (TextUtils.equals(response.getSuccess(), "1")) {
            String succ = response.getData();
            // Example: success "1" with data "1" passes true. Success "1" with data "0" or null
            // passes false, and any other success value takes the else branch and also passes
            // false.
            activity.loadPeaceCheck(TextUtils.equals(succ, "1"));
        } else {
            activity.loadPeaceCheck(false);
        }
        activity.closeMyDialog();
    }

    // Removes the place categories for which the user holds no permission tag
    private void applyPlaceFilter(PlaceInfo placeInfo) {
        // The login state and the tags are each fetched through the ARouter-provided
        // UserInfoProtocol. A user who is not logged in gets both lists emptied, so no category or
        // statistics entry survives.
        boolean isLogin = ARouter.getInstance().navigation(UserInfoProtocol.class).isLogin();
        if (!isLogin) {
            List<PlaceInfo.PlaceBean> place = placeInfo.getPlace();
            if (place != null) {
                place.clear();
            }
            List<PlaceInfo.StatisBean> statis = placeInfo.getStatis();
            if (statis != null) {
                statis.clear();
            }
            return;
        }
        // A logged-in user whose tags are null or empty is handled the same way: both lists are
        // cleared and the method returns.
        List<String> tags = ARouter.getInstance().navigation(UserInfoProtocol.class).getTags();
        if (tags == null || tags.isEmpty()) {
            List<PlaceInfo.PlaceBean> place = placeInfo.getPlace();
            if (place != null) {
                place.clear();
            }
            List<PlaceInfo.StatisBean> statis = placeInfo.getStatis();
            if (statis != null) {
                statis.clear();
            }
            return;
        }
        List<PlaceInfo.PlaceBean> beans = placeInfo.getPlace();
        if (beans != null && !beans.isEmpty()) {
            // Each category is matched by its display value against a fixed table of tags and
            // removed when the tag list lacks that tag. For example, tags [place_01, place_03]
            // keep 娱乐场所 and 生活配套 but drop 餐饮场所. Values not in the table are kept whatever the
            // tags. Removal goes through the iterator because calling remove on the list during
            // this loop would throw ConcurrentModificationException.
            Iterator<PlaceInfo.PlaceBean> it = beans.iterator();
            while (it.hasNext()) {
                PlaceInfo.PlaceBean bean = it.next();
                if (TextUtils.equals("娱乐场所", bean.getValue())) {
                    // indexOf returning -1 means the tag is absent; matching is exact and
                    // case-sensitive.
                    if (tags.indexOf("place_01") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("餐饮场所", bean.getValue())) {
                    if (tags.indexOf("place_02") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("生活配套", bean.getValue())) {
                    if (tags.indexOf("place_03") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("酒店住宿", bean.getValue())) {
                    if (tags.indexOf("place_04") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("交通水利", bean.getValue())) {
                    if (tags.indexOf("place_05") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("寄递业场所", bean.getValue())) {
                    if (tags.indexOf("place_07") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("文化教育", bean.getValue())) {
                    if (tags.indexOf("place_08") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("医疗卫生", bean.getValue())) {
                    if (tags.indexOf("place_09") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("旅游景点", bean.getValue())) {
                    if (tags.indexOf("place_10") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("金融机构", bean.getValue())) {
                    if (tags.indexOf("place_11") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("工矿企业", bean.getValue())) {
                    if (tags.indexOf("place_12") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("建筑工地", bean.getValue())) {
                    if (tags.indexOf("place_13") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("护路护线", bean.getValue())) {
                    if (tags.indexOf("place_14") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("宗教活动场所", bean.getValue())) {
                    if (tags.indexOf("place_15") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("其他", bean.getValue())) {
                    if (tags.indexOf("place_16") == -1) {
                        it.remove();
                    }
                } else if (TextUtils.equals("住宅小区", bean.getValue())) {
                    if (tags.indexOf("place_17") == -1) {
                        it.remove();
                    }
                }
            }
        }
        // Statistics entries follow the same rule with a single tag: only an entry valued 场所统计
        // depends on place_99, and every other entry stays.
        List<PlaceInfo.StatisBean> statis = placeInfo.getStatis();
        if (statis != null && !statis.isEmpty()) {
            Iterator<PlaceInfo.StatisBean> it = statis.iterator();
            while (it.hasNext()) {
                // next() is called exactly once per pass so that remove() below targets the entry
                // just checked.
                if (TextUtils.equals("场所统计", it.next().getValue())) {
                    if (tags.indexOf("place_99") == -1) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * This and the following lifecycle callbacks are left empty; all of the presenter's work
     * starts in onActivityCreated.
     */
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
