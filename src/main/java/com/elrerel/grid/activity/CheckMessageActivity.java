/*
 * Second login step: shows the phone number handed over by the previous screen, asks the server
 * for an SMS code for the username, then sends username, password and code for verification.
 * Pressing send starts a countdown on the send button and fires the code request; the returned
 * ticket is kept in sendCode and added to the later verification body. A successful verification
 * caches the user info and credentials, registers a push alias, starts tracing and online
 * reporting, and replaces both this screen and LoginActivity with MainActivity.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.calrorio.app.ActivityTracker;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.PushControlService;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.SendCode;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.receiver.WorkTrackTimingReceiver;
import com.elrerel.grid.util.PrefsUtils;
import com.solrozo.map.track.util.TrackTimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class CheckMessageActivity extends BaseActivity implements View.OnClickListener {
    private Button sendSmsButton, submitButton;
    private EditText phoneEdit, codeEdit;
    private TextView hintText;
    /**
     * These defaults are overwritten in onCreate whenever an Intent exists, and getStringExtra
     * yields null for a missing extra.
     */
    private String phone = "";
    private String username = "";
    private String password = "";
    /**
     * Null until a code request succeeds; while null, verifyCode sends no ticket field.
     */
    private SendCode sendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_message);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            username = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
        }
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("短信验证");
        getCenterTextView().setTextColor(Color.WHITE);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation still reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        hintText = (TextView) findViewById(R.id.tv_hint);
        sendSmsButton = (Button) findViewById(R.id.bt_setting_sms);
        sendSmsButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.bt_login_submit);
        submitButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        phoneEdit.setText(phone);
        // The phone number is only for display here, so the field is locked.
        phoneEdit.setEnabled(false);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.bt_login_submit:
                // An empty code is rejected locally, so no verification request is sent without
                // one.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil2.showToast(CheckMessageActivity.this, "请输入验证码");
                } else {
                    verifyCode(username, password, codeEdit.getText().toString());
                }
                break;
            case R.id.bt_setting_sms:
                startCountdown();
                hintText.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void startCountdown() {
        // The label is set at once because interval first emits only after one second.
        sendSmsButton.setText((59) + "秒");
        // Blocking clicks stops a second code request while the countdown runs.
        sendSmsButton.setClickable(false);
        // Ticks 0, 1, 2… arrive each second on the main thread, since they change a view;
        // takeUntil ends the stream after 61 s, after tick 59 has already reset the button.
        Observable.interval(1, TimeUnit.SECONDS)// 间隔
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//线程调度
                .takeUntil(Observable.timer(61, TimeUnit.SECONDS))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Worked ticks: aLong 0 shows "59秒" again, aLong 58 shows "1秒", aLong 59
                        // gives 59 − 59 = 0, so the button is re-enabled and relabelled.
                        if ((59 - aLong) == 0) {
                            sendSmsButton.setClickable(true);
                            sendSmsButton.setText("重新获取");
                        } else {
                            sendSmsButton.setText((59 - aLong) + "秒");
                        }
                    }
                });

        // The request goes out as soon as the countdown starts, so the countdown runs even when
        // the request fails.
        requestSmsCode(username);
    }

    private void requestSmsCode(String userId) {
        // The userId query parameter carries the username, not the phone number.
        OkHttpUtils.get().url("https://grid-app.example:8443/iam/admin/sendCode").addParams("userId", userId).build().execute(new ResponseCallBack<SendCode>(SendCode.class) {
            @Override
            public void onResponse(Response<SendCode> response, int id) {
                // Only "1" stores the ticket and only "0" shows the server message; any other
                // value is ignored.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    sendCode = response.getData();
                } else if (TextUtils.equals(response.getSuccess(), "0")) {
                    ToastUtil2.showToast(CheckMessageActivity.this, response.getErrMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    public void verifyCode(final String userName, final String userPassword, String code) {
        // Cookies are cleared first so verification starts without cookies left from an earlier
        // session.
        BaseApp.getInstance().clearCookies();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userName);
            jsonObject.put("password", userPassword);
            jsonObject.put("code", code);
            if (sendCode != null) {
                jsonObject.put("ticket", sendCode.getTicket());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog is closed in both onResponse and onError.
        showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).url("https://grid-app.example:8443/zhzlApp/user/checkDeviceCode").build().execute(new ResponseCallBack<UserInfo>(UserInfo.class) {
            @Override
            public void onResponse(Response<UserInfo> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {//成功
                    //保存用户信息
                    UserInfoCache.setUserInfo(response.getData());
                    // 缓存用户名密码
                    PrefsUtils.putString(CheckMessageActivity.this, "username", userName);
                    // Username and password are saved to preferences only after the server accepts
                    // the code.
                    PrefsUtils.putString(CheckMessageActivity.this, "password", userPassword);
                    // Stores an empty string under this key.
                    PrefsUtils.putString(CheckMessageActivity.this, "zz2zx", "");
                    //推送别名注册
                    PushControlService.registerAlias(CheckMessageActivity.this, response.getData().getAccount());
                    enterMainPage();
                } else if (TextUtils.equals(response.getSuccess(), "0")) {//失败
                    ToastUtil2.showToast(CheckMessageActivity.this, response.getErrMsg());
                }
                // Runs for every response, including unknown success values, so the dialog never
                // stays open after a reply.
                closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                closeMyDialog();
            }
        });
    }

    //登录成功进入主页面
    private void enterMainPage() {
        // Closing the login screen keeps Back from returning to it once the main page opens.
        ActivityTracker.finishActivity(LoginActivity.class);
        //启动定时轨迹
        if (BaseApp.getInstance().getMapHelper() != null && UserInfoCache.getUserInfo() != null) {
            // Tracing and the timing receiver start only when both the map helper and cached user
            // info exist; tracing is keyed by the cached account.
            BaseApp.getInstance().getMapHelper().startTrace(UserInfoCache.getUserInfo().getAccount());
            TrackTimeUtil.startTiming(this, WorkTrackTimingReceiver.class);
        }
        //启动上报服务
        UserOnlineService.startUserOnlineService(this);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // This screen finishes too, so MainActivity is left on top.
        finish();
    }
}
