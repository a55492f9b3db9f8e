/*
 * Installs two OkHttp interceptors into the list from OkHttpApplication.getInterceptors(). The
 * first stamps device headers on every request; the second inspects text and application response
 * bodies for server error codes. Token expiry, missing permission and untrusted-device codes
 * replace the body with a small failure object and trigger toasts, a login redirect or a
 * LoginActivity launch on the main thread. For sensitive-data codes, the network thread opens a
 * password screen and then polls pendingResults, keyed by the chain's hashCode, until that entry
 * leaves 0; the value then decides whether the original body is returned or the request is sent
 * again. Each call to addInterceptors appends another pair.
 */
package com.elrerel.grid.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calrorio.app.ActivityTracker;
import com.github.library.util.ToastUtil2;
import com.calrorio.json.JsonUtil;
import com.elrerel.grid.activity.ForgetSensitiveDataActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.SensitiveDataActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpInterceptors {

    /**
     * Filled on the main thread from the server's errMsg when a noPermission code is seen, and
     * used as the errMsg of the rewritten noPermission body.
     */
    public static String noPermissionMsg = "";

    /**
     * 添加拦截器
     */
    public static void addInterceptors() {
        // 添加设备信息请求头
        Interceptor addDeviceInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Headers are computed on every request, so getDeviceUuid and the model string are
                // re-read each time; header() replaces any value already set under the same name.
                request = request.newBuilder()
                        .header("phonetype", DeviceInfo.getManufacturer())// 手机生产厂家
                        .header("system", "android" + DeviceInfo.getSdkVersion())// 系统类型
                        .header("phonenum", DeviceInfo.getModel())// 手机型号
                        .header("macaddress", DeviceInfo.getDeviceUuid())// 设备唯一标识
                        .build();
                return chain.proceed(request);
            }
        };

        // 处理一些全局业务
        Interceptor responseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is sent first; everything below only inspects or rewrites the
                // response.
                Response response = chain.proceed(chain.request());

                String url = chain.request().url().url().toString();// 请求url

                // 过滤不处理的url
                if (url.contains("/zhzlApp/user/login") ||
                        url.contains("/zhzlApp/user/newLogin") ||
                        url.contains("/zhzlApp/user/loginByCode") ||
                        url.contains("/zhzlApp/user/checkDeviceCode") ||
                        url.contains("/zhzlApp/user/logout") ||
                        url.contains("/zhzlApp/webIm/userOnline") ||
                        url.contains("/zhzlApp/signin/init") ||
                        url.contains("/zhzlApp/signin/sign") ||
                        url.contains("/zhzlApp/index/config")
                ) {
                    return response;
                }

                // Bodies with no content type, or with a type other than text or application, are
                // returned unread.
                MediaType mediaType = response.body().contentType();
                if (mediaType != null) {
                    // 只处理 text 或 application 类型
                    if (TextUtils.equals(mediaType.type(), "text") || TextUtils.equals(mediaType.type(), "application")) {
                        //获取响应报文字符串
                        String content = response.body().string();
                        if (!TextUtils.isEmpty(content)) {
                            // The checks run in this order and stop at the first match. Each
                            // handler has side effects such as toasts, so a body matching
                            // tokenExpire never reaches the device or sensitive-data checks.
                            if (handleErrorCode(content, "tokenExpire")) {
                                // The caller receives a body serialized from a Response object
                                // with success "0" and a fixed message in place of the server's
                                // payload.
                                com.zhy.http.okhttp.callback.Response<Object> output = new com.zhy.http.okhttp.callback.Response<>();
                                output.setSuccess("0");
                                output.setErrMsg("token已失效");
                                String result = JsonUtil.getInstance().toJson(output);
                                return response.newBuilder().body(ResponseBody.create(mediaType, result)).build();
                            } else if (handleErrorCode(content, "noPermission")) {
                                com.zhy.http.okhttp.callback.Response<Object> output = new com.zhy.http.okhttp.callback.Response<>();
                                output.setSuccess("0");
                                output.setErrMsg(noPermissionMsg);
                                String result = JsonUtil.getInstance().toJson(output);
                                return response.newBuilder().body(ResponseBody.create(mediaType, result)).build();
                            } else if (handleDeviceBinding(content)) {// 校验信任设备
                                com.zhy.http.okhttp.callback.Response<Object> output = new com.zhy.http.okhttp.callback.Response<>();
                                output.setSuccess("0");
                                output.setErrMsg("校验信任设备");
                                String result = JsonUtil.getInstance().toJson(output);
                                return response.newBuilder().body(ResponseBody.create(mediaType, result)).build();
                            } else {
                                // handleSensitiveDataCheck always puts -1 for this chain first,
                                // and changes it to 0 only when it opens a password screen.
                                boolean flag = handleSensitiveDataCheck(content, chain);
                                // Polls the entry for this chain every 10 ms on the network
                                // thread: 0 keeps waiting, 1 or -1 returns the original body and 2
                                // sends the request again. For example, MG_1 with no current
                                // activity leaves the entry at -1, so the loop returns the
                                // original content at once.
                                while (true) {
                                    if (flag) {
                                        int result = pendingResults.get(chain.hashCode());
                                        if (result == 0) {// 等待中
                                            SystemClock.sleep(10);
                                        } else if (result == 1 || result == -1) {
                                            Response rebuilt = response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
                                            pendingResults.remove(chain.hashCode());
                                            return rebuilt;
                                        } else if (result == 2) {
                                            // A retry replaces the whole response with a fresh
                                            // one, and a failed retry reaches the caller as an
                                            // IOException.
                                            Response retried = proceedRequest(chain);
                                            pendingResults.remove(chain.hashCode());
                                            if (retried == null) {
                                                throw new IOException("敏感数据校验后重新请求失败");
                                            }
                                            return retried;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // Reached when the body is not a sensitive-data failure; the -1 entry
                            // added by the check is removed so the map does not keep one entry per
                            // request.
                            Response rebuilt = response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
                            pendingResults.remove(chain.hashCode());
                            return rebuilt;
                        } else {
                            // Empty bodies skip all error handling and are rebuilt from the empty
                            // string.
                            pendingResults.remove(chain.hashCode());
                            return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
                        }
                    }
                }
                return response;
            }
        };

        // Both interceptors are appended to the shared list, the header interceptor first.
        List<Interceptor> interceptors = OkHttpApplication.getInterceptors();
        interceptors.add(addDeviceInterceptor);
        interceptors.add(responseInterceptor);
    }

    /**
     * 处理通用异常信息
     *
     * @param type          异常类型
     */
    private static boolean handleErrorCode(String responsString, String type) {
        boolean flag = false;
        try {
            // Expects a body like
            // {"success":"0","errMsg":"{\"errCode\":\"tokenExpire\",\"errMsg\":\"...\"}"}, in
            // which errMsg is itself a JSON string. A body that does not parse, or whose errMsg is
            // not JSON, returns false.
            JSONObject jsonObject = new JSONObject(responsString);
            if (TextUtils.equals(jsonObject.optString("success"), "0")) {
                String json = jsonObject.optString("errMsg");
                JSONObject errMsgObject = new JSONObject(json);
                String errCode = errMsgObject.optString("errCode");
                String errMsg = errMsgObject.optString("errMsg");
                if (TextUtils.equals(errCode, type)) {
                    flag = true;
                    // The toast and the noPermissionMsg update run later on the main thread.
                    // redirectToLogin is called right away on the calling thread for whichever
                    // type matched.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("noPermission", type)) {
                                noPermissionMsg = errMsg;
                            }
                            ToastUtil2.show(BaseApp.getInstance(), errMsg);
                        }
                    });
                    BaseApp.getInstance().redirectToLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 校验信任设备
     */
    private static boolean handleDeviceBinding(String responsString) {
        boolean flag = false;
        try {
            JSONObject jsonObject = new JSONObject(responsString);
            if (TextUtils.equals(jsonObject.optString("success"), "0")) {
                String json = jsonObject.optString("errMsg");
                JSONObject errMsgObject = new JSONObject(json);
                String errCode = errMsgObject.optString("errCode");
                String phone = errMsgObject.optString("phone");
                String errMsg = errMsgObject.optString("errMsg");
                // Uses the same nested errMsg format as handleErrorCode. Only XR_1 sets the return
                // value, but every other errCode in a failed body still posts a toast: a fixed
                // text for XR_2 and the server's errMsg otherwise.
                if (TextUtils.equals(errCode, "XR_1")) {// 非信任设备
                    flag = true;
                    // The saved username and password from preferences, the server-supplied phone
                    // and the current token are passed to LoginActivity; a null or empty token is
                    // sent as "".
                    String username = PrefsUtils.getStringOrDefault(BaseApp.getInstance(), "username", "");
                    String password = PrefsUtils.getStringOrDefault(BaseApp.getInstance(), "password", "");
                    String token_ = UserInfoCache.getUserInfo().getToken();
                    String token = "";
                    if (!TextUtils.isEmpty(token_)) {
                        token = token_;
                    }
                    Intent intent = new Intent(BaseApp.getInstance(), LoginActivity.class);// 跳转到登入界面
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("phone", phone);
                    intent.putExtra("token", token);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mainHandler) {
                                // The login screen is started from the current activity only if
                                // one exists and it is not already a LoginActivity, so repeated
                                // XR_1 responses do not open a second login screen on top of the
                                // first.
                                if (ActivityTracker.getCurrentActivity() != null && !(ActivityTracker.getCurrentActivity() instanceof LoginActivity)) {
                                    ActivityTracker.getCurrentActivity().startActivity(intent);
                                }
                            }
                        }
                    });
                } else if (TextUtils.equals(errCode, "XR_2")) {// 非信任设备，达到绑定上限
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil2.show(BaseApp.getInstance(), "非信任设备，达到绑定上限，解绑后再登录");
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil2.show(BaseApp.getInstance(), errMsg);
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    // 敏感数据
    public static ConcurrentHashMap<Integer, Integer> pendingResults = new ConcurrentHashMap<>();
    /**
     * A main-looper handler, so toasts and activity starts posted from OkHttp threads run on the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 校验/设置敏感数据密码
     */
    private static boolean handleSensitiveDataCheck(String responsString, Interceptor.Chain chain) {
        if(pendingResults == null) {
            pendingResults = new ConcurrentHashMap<>();
        }
        // Reset to -1 before parsing, so a body that is not a sensitive-data code, or that does
        // not parse, leaves -1 for the caller.
        pendingResults.put(chain.hashCode(), -1);
        boolean isSensitiveDataErrorCode = false;
        try {
            JSONObject jsonObject = new JSONObject(responsString);
            if (TextUtils.equals(jsonObject.optString("success"), "0")) {
                String json = jsonObject.optString("errMsg");
                JSONObject errMsgObject = new JSONObject(json);
                String errCode = errMsgObject.optString("errCode");
                final String phone = errMsgObject.optString("phone");
                // MG_1 opens SensitiveDataActivity and MG_2 opens ForgetSensitiveDataActivity.
                // Both pass the phone and the same hashCode used as the pendingResults key.
                if (TextUtils.equals(errCode, "MG_1")) {// 校验密码
                    isSensitiveDataErrorCode = true;
                    Activity activity = ActivityTracker.getCurrentActivity();
                    if(activity != null) {
                        // Set to 0 before the screen is posted, so the wait loop starts in its
                        // waiting state. Without a current activity the method still returns true,
                        // but the entry stays -1.
                        pendingResults.put(chain.hashCode(), 0);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, SensitiveDataActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("hashCode", chain.hashCode());
                                activity.startActivity(intent);
                            }
                        });
                    }
                } else if (TextUtils.equals(errCode, "MG_2")) {// 设置密码
                    isSensitiveDataErrorCode = true;
                    Activity activity = ActivityTracker.getCurrentActivity();
                    if(activity != null) {
                        pendingResults.put(chain.hashCode(), 0);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, ForgetSensitiveDataActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("hashCode", chain.hashCode());
                                intent.putExtra("title", "设置敏感数据密码");
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSensitiveDataErrorCode;
    }

    /**
     * 再次请求
     */
    private static Response proceedRequest(Interceptor.Chain chain) {
        // Re-executes the same request as a new synchronous call on the OkHttpUtils client; an
        // IOException is printed and yields null.
        Request newRequest = chain.request();
        Response response = null;
        try {
            response = OkHttpUtils.getInstance().getOkHttpClient().newCall(newRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void reset() {

    }

}
