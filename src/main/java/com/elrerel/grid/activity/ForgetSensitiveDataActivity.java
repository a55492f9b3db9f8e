/*
 * Lets a user set, change or reset the sensitive-data password. The caller supplies a phone
 * number, a title and a hash code in the intent. The send button starts a 59-second countdown
 * while fetching a code ticket from the server, and submit posts the new password, the typed code
 * and that ticket. sendCode links the two requests: requestSendCode fills it and submitNewPassword
 * reads it, so a submit made before a code arrives carries no ticket. Outcomes reach the caller
 * through HttpInterceptors.pendingResults under the caller's hash: 1 when the user leaves by the
 * navigation button, 2 after a successful save.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SendCode;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.util.HttpInterceptors;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置（设置）敏感数据密码
 */
public class ForgetSensitiveDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key into HttpInterceptors.pendingResults; -1 is the default when no hashCode extra is
     * passed, and in that case no result is recorded.
     */
    private int callerHash = -1;

    private String phone = "";
    /**
     * Header text from the intent; initView reads the header back to choose its label wording, so
     * the labels change only when this matches one of the three known titles.
     */
    private String title = "";
    private TextView hintText;
    private EditText phoneEdit, codeEdit, newPasswordEdit, confirmPasswordEdit;
    private Button submitButton;
    private Button settingSmsButton;
    private CheckBox showPasswordCheck;
    private TextView label1, label2;
    /**
     * Server reply to the code request, holding the ticket sent with the new password; null until
     * a code request succeeds.
     */
    private SendCode sendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_sensitive_data);

        Intent intent = getIntent();
        if (intent != null) {
            callerHash = intent.getIntExtra("hashCode", -1);
            phone = intent.getStringExtra("phone");
            title = intent.getStringExtra("title");
        }

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        // A missing or empty title falls back to the change-password heading.
        if (!TextUtils.isEmpty(title)) {
            getCenterTextView().setText(title);
        } else {
            getCenterTextView().setText("修改敏感数据密码");
        }
        getCenterTextView().setTextColor(Color.WHITE);

        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records result 1 for the caller before closing; without a caller hash the screen
                // simply closes.
                if (callerHash != -1) {
                    HttpInterceptors.pendingResults.put(callerHash, 1);
                }
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        settingSmsButton = (Button) findViewById(R.id.bt_setting_sms);
        settingSmsButton.setOnClickListener(this);
        label1 = (TextView) findViewById(R.id.tv1);
        label2 = (TextView) findViewById(R.id.tv2);
        hintText = (TextView) findViewById(R.id.tv_hint);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
        showPasswordCheck = (CheckBox) findViewById(R.id.ck);
        // Toggles both password fields together between plain and masked text.
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // The phone comes from the caller and the field is disabled, so the user cannot edit it.
        phoneEdit.setText(phone);
        phoneEdit.setEnabled(false);

        // Wording follows the header text set in initHead: the change and reset titles use 新密码
        // labels, the set title uses plain 密码 labels, and any other title keeps the layout's own
        // labels.
        if (TextUtils.equals(getCenterTextView().getText().toString(), "修改敏感数据密码")) {
            label1.setText("输入新密码");
            label2.setText("确认新密码");
            newPasswordEdit.setHint("输入新密码");
            confirmPasswordEdit.setHint("确认新密码");
        } else if (TextUtils.equals(getCenterTextView().getText().toString(), "设置敏感数据密码")) {
            label1.setText("请输入密码");
            label2.setText("请确认密码");
            newPasswordEdit.setHint("请输入密码");
            confirmPasswordEdit.setHint("请确认密码");
        } else if (TextUtils.equals(getCenterTextView().getText().toString(), "重置敏感数据密码")) {
            label1.setText("输入新密码");
            label2.setText("确认新密码");
            newPasswordEdit.setHint("输入新密码");
            confirmPasswordEdit.setHint("确认新密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_setting_sms://获取验证码倒计时

                // The hint appears as soon as the countdown starts, before the server has answered
                // the code request.
                hintText.setVisibility(View.VISIBLE);
                startCountdown();
                break;
            case R.id.bt_submit://提交重置密码信息
                // Checks run in order and stop at the first failure: code, new password,
                // confirmation, match, then length.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil2.showToast(this, "短信校验码不能为空");
                    return;
                } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                    ToastUtil2.showToast(this, "新密码不能为空");
                    return;
                } else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    ToastUtil2.showToast(this, "确认密码不能为空");
                    return;
                } else if (!TextUtils.equals(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString())) {
                    ToastUtil2.showToast(this, "密码与确认密码不一致");
                    return;
                } else if (newPasswordEdit.getText().toString().trim().length() > 20 || newPasswordEdit.getText().toString().trim().length() < 6) {
                    ToastUtil2.showToast(this, "密码长度6到20位");
                    return;
                }

                // sendCode can still be null here if no code request has succeeded;
                // submitNewPassword then omits the ticket.
                submitNewPassword(sendCode, newPasswordEdit.getText().toString(), codeEdit.getText().toString());

                break;
        }
    }

    /**
     * 获取验证码倒计时
     */
    private void startCountdown() {
        // Shows 59秒 at once and disables the button, because the first interval tick arrives only
        // after one second.
        settingSmsButton.setText("59秒");
        settingSmsButton.setClickable(false);
        // interval emits 0, 1, 2, … once a second, and each value is shown as 59 minus the count.
        // Tick 0 shows 59秒 and tick 58 shows 1秒. Tick 59, about 60 s in, re-enables the button as
        // 重新获取, and the 61-second timer then ends the stream.
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(Observable.timer(61L, TimeUnit.SECONDS))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if ((59 - aLong) == 0) {
                            settingSmsButton.setClickable(true);
                            settingSmsButton.setText("重新获取");
                        } else {
                            settingSmsButton.setText((59 - aLong) + "秒");
                        }
                    }
                });

        //发送短信
        requestSendCode(UserInfoCache.getUserInfo() != null ? UserInfoCache.getUserInfo().getAccount() : "");
    }

    /**
     * 请求短信验证码
     *
     * @param userId 用户ID
     */
    private void requestSendCode(String userId) {
        // Runs asynchronously; the countdown is already running whatever this request returns.
        OkHttpUtils.get().url("https://service.example:8443/iam/admin/sendCode").
                addParams("userId", userId).build().execute(new ResponseCallBack<SendCode>(SendCode.class) {
            // success "1" stores the reply data in sendCode and "0" shows the server's errMsg; any
            // other value is ignored and leaves sendCode unchanged.
            @Override
            public void onResponse(final Response<SendCode> response, int id) {
                //解析请求返回的数据。
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    sendCode = response.getData();
                } else if (TextUtils.equals(response.getSuccess(), "0")) {
                    ToastUtil2.showToast(ForgetSensitiveDataActivity.this, response.getErrMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors go to the base callback, and sendCode keeps its previous value.
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 提交新密码报文
     */
    private void submitNewPassword(final SendCode sendCode, final String newPassword, String code) {
        // rpwd and code are always put; userId is added only when a user is cached, and ticket
        // only when sendCode is set. If a put throws, the error is printed and the partial object
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rpwd", newPassword);
            jsonObject.put("code", code);
            if (UserInfoCache.getUserInfo() != null) {
                jsonObject.put("userId", UserInfoCache.getUserInfo().getUserId());
            }
            if (sendCode != null) {
                jsonObject.put("ticket", sendCode.getTicket());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts a raw JSON string, and the reply is parsed by hand as a plain string.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString()).url("https://service.example:8443/iam/validate/setPwd")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // An empty reply is ignored without any message.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.optString("success");
                        String data = jsonObject.optString("data");
                        String errMsg = jsonObject.optString("errMsg");
                        // A save counts only when both success and data are "1": then a toast,
                        // result 2 for the caller, and finish. success "1" with any other data
                        // shows a failure toast, and any other success value shows errMsg.
                        if (TextUtils.equals(success, "1")) {
                            if (TextUtils.equals(data, "1")) {
                                ToastUtil2.showToast(ForgetSensitiveDataActivity.this, "设置成功");
                                if (callerHash != -1) HttpInterceptors.pendingResults.put(callerHash, 2);
                                finish();
                            } else {
                                ToastUtil2.showToast(ForgetSensitiveDataActivity.this, "设置失败");
                            }
                        } else {
                            ToastUtil2.showToast(ForgetSensitiveDataActivity.this, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only printed; the user sees no message and stays on the
                // screen.
                e.printStackTrace();
            }
        });
    }
}
