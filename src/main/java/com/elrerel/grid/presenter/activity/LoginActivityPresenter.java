/*
 * Drives the login screen's network calls and sends each outcome back to the bound LoginActivity.
 * The presenter binds to a LoginActivity in the lifecycle callbacks, or looks one up when a
 * request starts. Each login method then builds a JSON body or query, shows the activity's
 * progress dialog and sends the request through OkHttpUtils. A success flag of "1" caches the
 * returned UserInfo, writes login preferences, registers a push alias and enters the main screen,
 * while "0" shows the server message. requestSmsCode stores the SendCode whose ticket
 * verifyDeviceCode and loginByCode send later, so it must finish first for the ticket to be
 * included.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.google.gson.JsonSyntaxException;
import com.elrerel.grid.Service.PushControlService;
import com.elrerel.grid.activity.CheckMessageActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.SendCode;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.util.PrefsUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the permission callback. The activity field is shared by every request callback, so
 * all dialogs and toasts go to whichever LoginActivity was bound most recently.
 */
public class LoginActivityPresenter extends LifecycleHandler implements PermissionListener {
    private LoginActivity activity;

    /**
     * Holds the last SendCode returned by a successful requestSmsCode. While it is null, the
     * ticket field is left out of the verifyDeviceCode and loginByCode bodies. It is public, so
     * other code can also read or replace it.
     */
    public SendCode sendCode;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only a LoginActivity binds this presenter. For one, it also asks for external storage
        // read and write permission with request code 100, and the result goes to onSucceed or
        // onFailed below.
        if (activity instanceof LoginActivity) {
            this.activity = (LoginActivity) activity;

            AndPermission.with(activity).requestCode(100).permission("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE").callback(this).start();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Binds on start only when nothing is bound yet, so an activity already set in
        // onActivityCreated is kept.
        if (this.activity==null) {
            if (activity instanceof LoginActivity) {
                this.activity = (LoginActivity) activity;
            }
        }
    }


    /**
     * Posts userId and password as JSON to the newLogin path, for example
     * {"userId":"u1","password":"p1"}. A parsed response goes to handleResponse. A body whose
     * errMsg is itself a JSON object fails the UserInfo parse and arrives in onError, where its
     * inner errCode chooses the next step.
     */
    public void loginWithPassword(final String username, final String password) {

        BaseApp.getInstance().clearCookies();
        JSONObject object = new JSONObject();

        try {
            object.put("userId", username);
            object.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to LifecycleDispatcher.findActivity when no activity was bound through the
        // lifecycle callbacks. The result is used at once by showMyDialog, and every callback
        // below dereferences it.
        if (activity==null) {
            activity = (LoginActivity) LifecycleDispatcher.findActivity(this);
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-server.example:8443/zhzlApp/user/newLogin")
                .build()
                .execute(new ResponseCallBack<UserInfo>(UserInfo.class) {
                    // Successful parses are handled in one place, handleResponse, so the success
                    // and "0" branches and the dialog close stay together.
                    @Override
                    public void onResponse(Response<UserInfo> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before any error handling, so every error path
                        // leaves it closed, including a network failure that never reaches the
                        // parse branch.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        // An error payload fails the UserInfo parse; its errMsg holds a JSON object
                        if (e instanceof JsonSyntaxException) {
                            try {
                                // Re-parses the raw body returned by getOriginalResponse. For
                                // example,
                                // {"success":"0","errMsg":"{\"errCode\":\"XR_1\",\"phone\":\"p\",\"token\":\"t\"}"}
                                // yields errCode XR_1, with phone p and token t read from the
                                // inner object.
                                JSONObject result = new JSONObject(getOriginalResponse());
                                if (TextUtils.equals(result.optString("success"), "0")) {
                                    String errMsg = result.optString("errMsg");
                                    final JSONObject errMsgObject = new JSONObject(errMsg);
                                    String errCode = errMsgObject.optString("errCode");
                                    final String errMessage = errMsgObject.optString("errMsg");
                                    // XR_1 stores the returned token on BaseApp, then starts
                                    // CheckMessageActivity with request code 0, passing the phone,
                                    // username and password so that screen has what it needs to
                                    // continue the login.
                                    if (TextUtils.equals(errCode, "XR_1")) {
                                        String phone = errMsgObject.optString("phone");
                                        String token = errMsgObject.optString("token");
                                        BaseApp.getInstance().setToken(token);
                                        Intent intent = new Intent(activity, CheckMessageActivity.class);
                                        intent.putExtra("phone",phone);
                                        intent.putExtra("username",username);
                                        intent.putExtra("password",password);
                                        activity.startActivityForResult(intent,0);
                                    } else if (TextUtils.equals(errCode, "XR_2")) {
                                        // XR_2 shows a fixed toast saying the device is untrusted
                                        // and its binding limit is reached, so a device must be
                                        // unbound before logging in.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil2.show(activity, "非信任设备，达到绑定上限，解绑后再登录");
                                            }
                                        });
                                    } else if(TextUtils.equals(errCode, "noPermission")) {
                                        // The toast is posted with runOnUiThread so it runs on the
                                        // main thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // noPermission shows the server's inner errMsg. When
                                                // that is empty or missing it shows a fixed
                                                // no-mobile-access message instead, because
                                                // optString returns "" for a missing key.
                                                if (TextUtils.isEmpty(errMsgObject.optString("errMsg"))) {
                                                    ToastUtil2.show(activity, "当前用户没有手机端访问权限");
                                                } else {
                                                    ToastUtil2.show(activity, errMsgObject.optString("errMsg"));
                                                }
                                            }
                                        });
                                    } else {
                                        // Any other errCode shows the inner errMsg as it is, which
                                        // may be empty.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil2.show(activity, errMessage);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException jsonException) {
                                // A raw body, or an errMsg, that is not a JSON object ends here
                                // with no toast.
                                jsonException.printStackTrace();
                            }
                        }
                    }

                    // A success flag other than "1" or "0", including null, falls through both
                    // branches and only closes the dialog.
                    public void handleResponse(Response<UserInfo> response, int id) {

                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            // The user info and preferences are written before enterMainScreen,
                            // and closeMyDialog runs after it on every path.
                            UserInfoCache.setUserInfo(response.getData());
                            PrefsUtils.putString(activity, "username", username);
                            PrefsUtils.putString(activity, "password", password);
                            PrefsUtils.putString(activity, "zz2zx", "");
                            // A "1" response must carry data, because getAccount is called on it
                            // directly for the push alias.
                            PushControlService.registerAlias(activity, response.getData().getAccount());
                            activity.enterMainScreen();

                        } else if (TextUtils.equals(response.getSuccess(), "0")) {
                            ToastUtil2.show(activity,response.getErrMsg());
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Resubmits the password login with the verification code to the checkDeviceCode path, adding
     * the held SendCode ticket when there is one. Success handling matches loginWithPassword. The
     * difference is XR_1, which here opens the activity's verify dialog instead of starting
     * CheckMessageActivity.
     */
    public void verifyDeviceCode(final String username, final String password, String code){
        BaseApp.getInstance().clearCookies();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", username);
            object.put("password", password);
            object.put("code",code);
            // Without an earlier successful requestSmsCode, the body has no ticket field.
            if (sendCode!=null) {
                object.put("ticket",sendCode.getTicket());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity==null) {
            activity = (LoginActivity) LifecycleDispatcher.findActivity(this);
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-server.example:8443/zhzlApp/user/checkDeviceCode")
                .build()
                .execute(new ResponseCallBack<UserInfo>(UserInfo.class) {
                    @Override
                    public void onResponse(Response<UserInfo> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        // An error payload fails the UserInfo parse; its errMsg holds a JSON object
                        if (e instanceof JsonSyntaxException) {
                            try {
                                JSONObject result = new JSONObject(getOriginalResponse());
                                if (TextUtils.equals(result.optString("success"), "0")) {
                                    String errMsg = result.optString("errMsg");
                                    final JSONObject errMsgObject = new JSONObject(errMsg);
                                    String errCode = errMsgObject.optString("errCode");
                                    final String errMessage = errMsgObject.optString("errMsg");
                                    if (TextUtils.equals(errCode, "XR_1")) {
                                        final String phone = errMsgObject.optString("phone");
                                        String token = errMsgObject.optString("token");
                                        // The token is stored the same way as in
                                        // loginWithPassword. The phone is declared final so the
                                        // Runnable below can pass it to showVerifyDialog on the UI
                                        // thread.
                                        BaseApp.getInstance().setToken(token);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.showVerifyDialog(phone);
                                            }
                                        });
                                    } else if (TextUtils.equals(errCode, "XR_2")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil2.show(activity, "非信任设备，达到绑定上限，解绑后再登录");
                                            }
                                        });
                                    } else if(TextUtils.equals(errCode, "noPermission")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (TextUtils.isEmpty(errMsgObject.optString("errMsg"))) {
                                                    ToastUtil2.show(activity, "当前用户没有手机端访问权限");
                                                } else {
                                                    ToastUtil2.show(activity, errMsgObject.optString("errMsg"));
                                                }
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil2.show(activity, errMessage);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }

                    public void handleResponse(Response<UserInfo> response, int id) {

                        // Same steps as the password login on success: cache the user, save the
                        // username and password, clear zz2zx, register the alias and enter the
                        // main screen.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            UserInfoCache.setUserInfo(response.getData());
                            PrefsUtils.putString(activity, "username", username);
                            PrefsUtils.putString(activity, "password", password);
                            PrefsUtils.putString(activity, "zz2zx", "");
                            PushControlService.registerAlias(activity, response.getData().getAccount());
                            activity.enterMainScreen();

                        } else if (TextUtils.equals(response.getSuccess(), "0")) {
                            ToastUtil2.show(activity,response.getErrMsg());
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Exchanges an SSO ticket, sent as a GET query parameter, for a UserInfo. Unlike the
     * credential logins it does not clear cookies. Its onError only closes the dialog, so an error
     * payload shows no message.
     */
    public void loginByTicket(final String ticket) {
        if (activity==null) {
            activity = (LoginActivity) LifecycleDispatcher.findActivity(this);
        }
        activity.showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-server.example:8443/zhzlApp/sso/getTicketToken")
                .addParams("ticket", ticket)
                .build()
                .execute(new ResponseCallBack<UserInfo>(UserInfo.class) {
                    @Override
                    public void onResponse(Response<UserInfo> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<UserInfo> response, int id) {

                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            UserInfoCache.setUserInfo(response.getData());
                            // No credentials exist on this path, so the saved username and
                            // password are blanked rather than left over from an earlier login.
                            PrefsUtils.putString(activity, "username", "");
                            PrefsUtils.putString(activity, "password", "");
                            PrefsUtils.putString(activity, "zz2zx", "");
                            PushControlService.registerAlias(activity, response.getData().getAccount());
                            activity.enterMainScreen();

                        } else if (TextUtils.equals(response.getSuccess(), "0")) {
                            ToastUtil2.show(activity,response.getErrMsg());
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Requests an SMS code for userId and, on success, keeps the returned SendCode in the sendCode
     * field for the later code logins. No dialog is shown. A "0" response shows the server message
     * on the bound activity.
     */
    public void requestSmsCode(String username) {
        OkHttpUtils
                .get()
                .url("https://grid-server.example:8443/iam/admin/sendCode")
                .addParams("userId", username)
                .build()
                .execute(new ResponseCallBack<SendCode>(SendCode.class) {
                    @Override
                    public void onResponse(Response<SendCode> response, int id) {
                        handleResponse(response, id);
                    }

                    // Failures go only to the base callback: no toast, and sendCode keeps its
                    // previous value.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    public void handleResponse(Response<SendCode> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            // Replaces any earlier SendCode, so the newest ticket is the one sent.
                            sendCode = response.getData();
                        } else if (TextUtils.equals(response.getSuccess(), "0")) {
                            ToastUtil2.show(activity,response.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Sends the same request as requestSmsCode but leaves all handling to the caller's callback.
     * Nothing here assigns sendCode.
     */
    public void requestSmsCodeWithCallback(String username, ResponseCallBack<SendCode> callback){
        OkHttpUtils
                .get()
                .url("https://grid-server.example:8443/iam/admin/sendCode")
                .addParams("userId", username)
                .build()
                .execute(callback);
    }

    /**
     * Logs in with phone and SMS code, adding the held ticket when present. The XR_1 branch in its
     * onError opens the verify dialog without storing a token, unlike verifyDeviceCode.
     */
    public void loginByCode(final String phone, String smsCode) {
        BaseApp.getInstance().clearCookies();
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("code", smsCode);
            if (sendCode!=null) {
                object.put("ticket",sendCode.getTicket());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity==null) {
            activity = (LoginActivity) LifecycleDispatcher.findActivity(this);
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-server.example:8443/zhzlApp/user/loginByCode")
                .build()
                .execute(new ResponseCallBack<UserInfo>(UserInfo.class) {
                    @Override
                    public void onResponse(Response<UserInfo> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        // An error payload fails the UserInfo parse; its errMsg holds a JSON object
                        if (e instanceof JsonSyntaxException) {
                            try {
                                JSONObject result = new JSONObject(getOriginalResponse());
                                if (TextUtils.equals(result.optString("success"), "0")) {
                                    String errMsg = result.optString("errMsg");
                                    final JSONObject errMsgObject = new JSONObject(errMsg);
                                    String errCode = errMsgObject.optString("errCode");
                                    final String errMessage = errMsgObject.optString("errMsg");
                                    if (TextUtils.equals(errCode, "XR_1")) {
                                        final String phone = errMsgObject.optString("phone");

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.showVerifyDialog(phone);
                                            }
                                        });
                                    } else if (TextUtils.equals(errCode, "XR_2")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil2.show(activity, "非信任设备，达到绑定上限，解绑后再登录");
                                            }
                                        });
                                    } else if(TextUtils.equals(errCode, "noPermission")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (TextUtils.isEmpty(errMsgObject.optString("errMsg"))) {
                                                    ToastUtil2.show(activity, "当前用户没有手机端访问权限");
                                                } else {
                                                    ToastUtil2.show(activity, errMsgObject.optString("errMsg"));
                                                }
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil2.show(activity, errMessage);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }

                    public void handleResponse(Response<UserInfo> response, int id) {

                    if (TextUtils.equals(response.getSuccess(), "1")) {

                        UserInfoCache.setUserInfo(response.getData());
                        // The phone number is saved as the username. The stored password is left
                        // as it was.
                        PrefsUtils.putString(activity, "username", phone);
                        PrefsUtils.putString(activity, "zz2zx", "");
                        PushControlService.registerAlias(activity, response.getData().getAccount());
                        activity.enterMainScreen();

                    } else if (TextUtils.equals(response.getSuccess(), "0")) {
                        ToastUtil2.show(activity,response.getErrMsg());
                    }
                        activity.closeMyDialog();
                }
        });
    }

    /**
     * Permission results, granted or denied, trigger no action here.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> list) {

    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> list) {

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
