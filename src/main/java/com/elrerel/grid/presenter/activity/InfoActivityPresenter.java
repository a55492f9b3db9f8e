/*
 * Sends profile edits for the signed-in user to the server and, when the server accepts them,
 * rebuilds the cached user record and tells the screen. The screen is captured in
 * onActivityCreated, which must run before either request method, since both use it to show and
 * close a progress dialog. uploadProfileWithFile hands the image list to FileUploader and builds
 * the JSON part of the upload in a serializer callback. updateProfile posts the same kind of body
 * directly, with an empty files value. Both read the token and user id from UserInfoCache and
 * write a new record back to it on success.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.InfoActivity;
import com.elrerel.grid.bean.request.Info;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivityPresenter extends LifecycleHandler {

    /**
     * Set only by onActivityCreated and null before then, so a request started earlier fails at
     * its first dialog call.
     */
    private InfoActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = ((InfoActivity) activity);
    }

    /**
     * 上传文件
     */
    public void uploadProfileWithFile(final String phone, final String email, final List<String> files, final String userName) {
        activity.showMyDialog();
        // Inside serialize, the files argument is the list the uploader supplies, and it shadows
        // the caller's files parameter.
        new FileUploader.UploadBuilder("https://grid-app.example:8443/zhzlApp/user/changeProfile", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> files) {
                Info info = new Info();
                info.setPhone(phone);
                info.setEmail(email);
                info.setToken(UserInfoCache.getUserInfo().getToken());
                info.setUserId(UserInfoCache.getUserInfo().getUserId());
                info.setUserName(userName);
                // Only the first entry is sent, so the list handed to serialize must hold at least
                // one element or get(0) throws IndexOutOfBoundsException.
                info.setFiles(files.get(0));
                return JsonUtil.getInstance().toJson(info);
            }
        }, new ResponseCallBack<Success>(Success.class) {
            @Override
            public void onResponse(Response<Success> model, int id) {
                // A success flag other than "1", or a null data object, skips both the toast and
                // the cache update, but the dialog still closes below.
                if (TextUtils.equals(model.getSuccess(), "1")) {
                    Success success = model.getData();
                    if (success != null) {
                        // The server's validation message is toasted in both outcomes; only a
                        // valid result changes the cache.
                        if (success.isIsValid()) {
                            ToastUtil2.showToast(activity, success.getValidaionMessage());

                            // A fresh record is built rather than editing the cached one. Email,
                            // phone and name come from this call. Department, user id, post, token
                            // and XzName are copied from the current cache.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setEmail(email);
                            // This reads the caller's list, not the one serialize received, so the
                            // cached avatar is the first path passed to this method.
                            userInfo.setAvatar(files.get(0));
                            userInfo.setDepartName(UserInfoCache.getUserInfo().getDepartName());
                            userInfo.setUserId(UserInfoCache.getUserInfo().getUserId());
                            userInfo.setUserName(userName);
                            userInfo.setPhone(phone);
                            userInfo.setPost(UserInfoCache.getUserInfo().getPost());
                            userInfo.setToken(UserInfoCache.getUserInfo().getToken());
                            userInfo.setXzName(UserInfoCache.getUserInfo().getXzName());

                            UserInfoCache.setUserInfo(userInfo);
                            // Called only after UserInfoCache already holds the new record.
                            activity.onProfileUpdated();
                        } else {
                            ToastUtil2.showToast(activity, success.getValidaionMessage());
                        }
                    }
                }
                activity.closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base handler runs first, and closing the dialog here covers failures, where
                // onResponse is not called.
                super.onError(call, e, id);
                activity.closeMyDialog();
            }
        })
                .setImagePaths(files)
                .build()
                .start();
    }

    public void updateProfile(final String phone, final String email, final String userName) {

        // If a put throws, the error is only printed and the request still goes out with the keys
        // added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("phone", phone);
            // An empty files value goes with this text-only edit, and the avatar is taken from the
            // cache below instead.
            jsonObject.put("files", "");
            jsonObject.put("token", UserInfoCache.getUserInfo().getToken());
            jsonObject.put("userId", UserInfoCache.getUserInfo().getUserId());
            jsonObject.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid-app.example:8443/zhzlApp/user/changeProfile")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {
                    @Override
                    public void onResponse(Response<Success> model, int id) {
                        if (TextUtils.equals(model.getSuccess(), "1")) {
                            Success success = model.getData();
                            if (success != null) {
                                if (success.isIsValid()) {
                                    ToastUtil2.showToast(activity, success.getValidaionMessage());

                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setEmail(email);
                                    // The avatar is carried over from the cache because this
                                    // request sends no image.
                                    userInfo.setAvatar(UserInfoCache.getUserInfo().getAvatar());

                                    userInfo.setDepartName(UserInfoCache.getUserInfo().getDepartName());
                                    userInfo.setUserId(UserInfoCache.getUserInfo().getUserId());
                                    userInfo.setUserName(userName);
                                    userInfo.setPhone(phone);
                                    userInfo.setPost(UserInfoCache.getUserInfo().getPost());
                                    userInfo.setToken(UserInfoCache.getUserInfo().getToken());
                                    userInfo.setXzName(UserInfoCache.getUserInfo().getXzName());

                                    UserInfoCache.setUserInfo(userInfo);
                                    activity.onProfileUpdated();
                                } else {
                                    ToastUtil2.showToast(activity, success.getValidaionMessage());
                                }
                            }
                        }
                        activity.closeMyDialog();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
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
