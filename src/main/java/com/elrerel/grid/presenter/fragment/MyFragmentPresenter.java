/*
 * Fetches the signed-in user's profile once the host activity is created, stores it in
 * UserInfoCache and shows it on the attached MyFragment. On each resume it shows or hides the
 * fragment's sign-in control according to whether the user belongs to a group. The group answer is
 * fetched once per user id and kept in groupStatusByUser, so later resumes reuse it instead of
 * asking the server again. Both requests are asynchronous, and their callbacks look the fragment
 * up again through LifecycleDispatcher, skipping the UI update when it is not found. Resume
 * depends on loadUserInfo having filled the cache and returns early until it has.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.MyFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class MyFragmentPresenter extends LifecycleHandler {
    /**
     * Maps a user id to the server's has-group answer. An entry is added only after a successful
     * hasGroup response with the fragment present, so a missing key means the answer is not known
     * yet rather than false.
     */
    private HashMap<String, Boolean> groupStatusByUser = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        loadUserInfo();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Until the profile request succeeds the cache holds no user, so there is no id to key on
        // and the sign-in control is left as it is.
        if (UserInfoCache.getUserInfo()==null){
            return;
        }
        if (!groupStatusByUser.containsKey(UserInfoCache.getUserInfo().getUserId())){
            // This is the first resume for this user id: ask the server, and handleHasGroup both
            // applies and records the answer.
            loadHasGroup();
        }else {
            Fragment findFragment = LifecycleDispatcher.findFragment(this);
            if(findFragment != null) {
                MyFragment myFragment = (MyFragment)findFragment;
                if (UserInfoCache.getUserInfo()!=null&&!TextUtils.isEmpty(UserInfoCache.getUserInfo().getUserId()))
                myFragment.setSignVisible(groupStatusByUser.get(UserInfoCache.getUserInfo().getUserId()));
            }
        }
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

    public void loadUserInfo() {
        final String url = "https://grid-server.example:8443/zhzlApp/user/info";
        JSONObject jsonObject = new JSONObject();
        // Posts an empty JSON object, so the request carries no fields of its own.
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build().execute(new ResponseCallBack(UserInfo.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleUserInfo((Response<UserInfo>) response, id);
            }

            // Failures are ignored: the cache stays unchanged and the fragment keeps whatever it
            // showed before.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleUserInfo(Response<UserInfo> response, int id) {
                // The response envelope reports success as the string "1"; any other value leaves
                // both the cache and the UI untouched.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    // The cache is written before the null check, so a successful response without
                    // data sets the cached user to null.
                    UserInfoCache.setUserInfo(response.getData());
                    UserInfo userInfo = response.getData();
                    if (userInfo != null) {
                        Fragment findFragment = LifecycleDispatcher.findFragment(MyFragmentPresenter.this);
                        if(findFragment != null) {
                            MyFragment myFragment = (MyFragment)findFragment;
                            myFragment.setName(userInfo.getUserName());
                            myFragment.setDepartment(userInfo.getDepartName());
                            myFragment.setPost(userInfo.getPost());
                            myFragment.loadPhoto(userInfo.getAvatar());
                            myFragment.updateLeaveVisibility();
                        }
                    }
                }
            }
        });
    }

    public void loadHasGroup(){
        final String url = "https://grid-server.example:8443/zhzlApp/signin/hasGroup";
        // A plain GET with no parameters, whose data is parsed as a Boolean.
        OkHttpUtils
                .get()
                .url(url)
                .build().execute(new ResponseCallBack(Boolean.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleHasGroup((Response<Boolean>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            // On success it sets visibility and records the answer under the currently cached user
            // id. Both steps happen only while the fragment can be found, so a response that
            // arrives after the fragment is gone is not recorded and will be requested again on
            // the next resume.
            public void handleHasGroup(Response<Boolean> response,int id){
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    Fragment findFragment = LifecycleDispatcher.findFragment(MyFragmentPresenter.this);
                    if(findFragment != null) {
                        MyFragment myFragment = (MyFragment)findFragment;
                        myFragment.setSignVisible(response.getData());
                        groupStatusByUser.put(UserInfoCache.getUserInfo().getUserId(), response.getData());
                    }
                }
            }
        });
    }
}
