/*
 * Drives the login screen, which signs a user in with a username and password or with a phone
 * number and SMS code, optionally through an SSL VPN tunnel that is opened first with a soft
 * certificate. onCreate builds the views and copies any credentials passed in the launch intent.
 * onStart then logs in by ticket, replays saved preferences, or leaves the form for the user. When
 * the VPN checkbox is on, a login press starts the VPN sign-in; the library then reports each step
 * back through onAcceptExecResultListener, which moves the chain from VPN login to fetching
 * resources to starting the service. Only after that does it run the ordinary app login, whose
 * success path runs enterMainScreen. The mode, VPN flag, certificate path and saved credentials
 * are shared with later launches through PrefsUtils.
 */
package com.elrerel.grid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.ModuleApplicaiton;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.SendCode;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.LoginActivityPresenter;
import com.elrerel.grid.receiver.WorkTrackTimingReceiver;
import com.elrerel.grid.util.PrefsUtils;
import com.elrerel.commonlib.view.UnderlineTextView;
import com.solrozo.map.track.util.TrackTimeUtil;
import com.solrozo.vpn.VpnApplication;
import com.topsec.sslvpn.OnAcceptResultListener;
import com.topsec.sslvpn.OnAcceptSysLogListener;
import com.topsec.sslvpn.datadef.BaseAccountInfo;
import com.topsec.sslvpn.datadef.BaseCaptchaInfo;
import com.topsec.sslvpn.datadef.BaseConfigInfo;
import com.topsec.sslvpn.datadef.BaseResourceInfo;
import com.topsec.sslvpn.datadef.SecurityConfig;
import com.topsec.sslvpn.datadef.ServiceAuthCfg;
import com.topsec.sslvpn.datadef.UserServerCfg;
import com.topsec.sslvpn.datadef.VPNStaus;
import com.topsec.sslvpn.datadef.eLoginType;
import com.topsec.sslvpn.datadef.eOperateType;
import com.topsec.sslvpn.datadef.eProtocolType;
import com.topsec.sslvpn.datadef.eVerifyType;
import com.topsec.sslvpn.datadef.pf.ResourceInfoForConnect;
import com.topsec.sslvpn.lib.VPNService;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.ChangeIpInterceptor;
import com.zhy.http.okhttp.OkHttpApplication;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnAcceptResultListener, OnAcceptSysLogListener, PermissionListener {
    /**
     * Selects the form layout: 0 is username and password, 1 is phone number and SMS code. It is
     * persisted under "loginFlag" by setLoginMode and read back in initView.
     */
    private int loginMode = 0;
    private AppCompatEditText ed_username, ed_password;
    private AppCompatButton loginBt;
    private ImageView nameIV, passwordIV;
    private TextView tv_forget;
    /**
     * Counts login presses made with an empty field (see getFaildNum). onStart replays saved
     * credentials only while this is zero or less, so one such press, or a result for request code
     * 0, stops further automatic logins in this instance.
     */
    private int faildNum;
    private UnderlineTextView accountTab;
    private UnderlineTextView phoneTab;
    private TextView tv_send_sms;
    private Dialog dialog;
    /**
     * Set when the launch intent carried both a username and a password. It keeps onStart from
     * replaying saved preferences, and it makes the device-verify dialog submit the intent values
     * instead of the edit texts.
     */
    private boolean autoLogin;
    /**
     * Hold the credentials taken from the intent, which the verify dialog reuses when autoLogin is
     * set. They are null rather than empty when the extras are absent.
     */
    private String username = "";
    private String password = "";
    /**
     * Guards initVpn so that the VPN instance is fetched and configured at most once for this
     * activity, whether it is enabled from onStart or from the checkbox.
     */
    private boolean ischeck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before reciveNewIntent: setLoginMode, called inside initView, clears
        // both fields, so filling them first would wipe the intent credentials.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initHead();
        initView();
        reciveNewIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that reciveNewIntent and the next onStart read the new
        // extras rather than the ones from the first launch.
        setIntent(intent);
        reciveNewIntent();
    }

    private void reciveNewIntent() {
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        String token = getIntent().getStringExtra("token");
        getIntent().getStringExtra("phone");
        // Both values must be non-empty to count as an automatic login; a partial pair is ignored,
        // and the token is stored only in that case. The "zz2zx" preference written here lets a
        // later cold start in onStart go straight to MainActivity.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            autoLogin = true;
            BaseApp.getInstance().setToken(token);
            ed_username.setText(username);
            ed_password.setText(password);
            PrefsUtils.putString(this, "zz2zx", "zz2zxlogin");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ticket is looked up in the intent extras first and, when that is empty, in the
        // "ticket" query parameter of the intent's data URI. This covers both an explicit launch
        // and a deep link.
        String ticket = "";
        Intent intent = getIntent();
        if (null != intent) {
            ticket = intent.getStringExtra("ticket");
            if (TextUtils.isEmpty(ticket)) {
                Uri data = intent.getData();
                if (null != data) {
                    ticket = data.getQueryParameter("ticket");
                }
            }
        }
        // The literal string "null" is rejected as well as an empty value, so a serialized null
        // never reaches loginByTicket.
        if (!TextUtils.isEmpty(ticket) && !TextUtils.equals("null", ticket)) {
            getPresenter().loginByTicket(ticket);
        } else {
            // The saved-preference paths below are tried in order: VPN with a certificate, then a
            // saved username, then the "zz2zx" marker. Only the first one that matches runs.
            if (faildNum <= 0) {
                if (!autoLogin) {
                    boolean isChecked = PrefsUtils.getBoolean(this, "vpnlogin", false);
                    String cerpath = PrefsUtils.getStringOrDefault(this, "cerpath", "");
                    String userName = PrefsUtils.getStringOrDefault(this, "username", "");
                    String passWord = PrefsUtils.getStringOrDefault(this, "password", "");
                    String zz2zxlogin = PrefsUtils.getStringOrDefault(this, "zz2zx", "");
                    // The VPN path needs both the "vpnlogin" flag and a stored certificate path.
                    // It rebuilds the certificate account info the same way onActivityResult does,
                    // so a login press can go straight to loginVOne.
                    if (isChecked && !TextUtils.isEmpty(cerpath)) {
                        Logger.setReleaseMode(false);
                        ChangeIpInterceptor.ip = "http://10.21.198.126:8001";
                        if (!ischeck) ischeck = true;
                        initVpn();
                        ck.setChecked(true);
                        btn_select_per.setVisibility(View.VISIBLE);
                        tv_per.setVisibility(View.VISIBLE);
                        if (mAccountInfo == null) mAccountInfo = new BaseAccountInfo();
                        mAccountInfo.m_iLoginType = eLoginType.LOGIN_TYPE_CERT.value();
                        mAccountInfo.m_iAuthType = eVerifyType.VERIFY_TYPE_SOFTCERT.value();
                        mAccountInfo.m_iProtocolType = eProtocolType.PROTOCOL_TYPE_INTERN.value();
                        mAccountInfo.m_strCerPath = cerpath;
                        tv_per.setText(mAccountInfo.m_strCerPath);
                        // Saved credentials on this path are passed through StringUtils.decode
                        // before display, while the plain saved-username branch below shows them
                        // as stored.
                        ed_username.setText(StringUtils.decode(userName));
                        ed_password.setText(StringUtils.decode(passWord));
                        //主动点击登录
                        Intent intent1 = getIntent();
                        //正常退出不走这个逻辑，非正常退出走这个逻辑
                        if (null != intent1) {
                            // An intent carrying "exit" marks a deliberate logout, so the form is
                            // only filled in. Without it the login button is pressed in code,
                            // which starts the VPN sign-in in onClick.
                            if (!intent1.hasExtra("exit")) {
                                loginBt.performClick();
                            }
                        }
                    } else if (!TextUtils.isEmpty(userName)) {
                        ed_username.setText(userName);
                        Intent intent1 = getIntent();

                        if (null != intent1) {
                            // This path calls loginWithPassword directly, without checking
                            // loginMode or the VPN checkbox, and only when a saved password exists
                            // and the intent has no "exit" extra.
                            if (!intent1.hasExtra("exit") && !TextUtils.isEmpty(passWord)) {
                                ed_password.setText(passWord);
                                loginWithPassword();
                            }
                        }
                    } else if (!TextUtils.isEmpty(zz2zxlogin)) {
                        // The "zz2zx" marker written by reciveNewIntent means an earlier
                        // intent-driven login, so MainActivity is opened and this screen is
                        // finished without a new login.
                        Intent intent1 = new Intent(this, MainActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                }
            }

        }

    }

    @Override
    public void initHead() {

    }

    /**
     * The VPN checkbox; its listener persists the choice and opens or closes the VPN service.
     */
    private CheckBox ck;

    @Override
    public void initView() {
        // The checkbox state is stored under "vpnlogin" on every change, and onStart reads that
        // key to decide whether to restore the VPN login.
        ck = (CheckBox) findViewById(R.id.ck);
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtils.putBoolean(context, "vpnlogin", isChecked);
                if (isChecked) {
                    Logger.setReleaseMode(false);
                    ChangeIpInterceptor.ip = "http://10.21.198.126:8001";
                    btn_select_per.setVisibility(View.VISIBLE);
                    tv_per.setVisibility(View.VISIBLE);
                    if (!ischeck) {
                        ischeck = true;
                        initVpn();
                    }
                } else {
                    // Unchecking closes a running VPN service. The dialog shown here is dismissed
                    // later by the OPERATION_CLOSE_SERVICE callback, which also logs out of the
                    // VPN.
                    if (null != VpnApplication.vpnService) {
                        showMyDialog();
                        VpnApplication.vpnService.closeService();
                    }
                    ChangeIpInterceptor.ip = "";
                    btn_select_per.setVisibility(View.GONE);
                    tv_per.setVisibility(View.GONE);
                }
                // Creating the account info on every toggle ensures mAccountInfo is non-null by
                // the time onClick reads its certificate path while the box is checked.
                if (mAccountInfo == null) mAccountInfo = new BaseAccountInfo();
            }
        });
        btn_select_per = (Button) findViewById(R.id.btn_select_per);
        tv_per = (TextView) findViewById(R.id.tv_per);
        ed_username = (AppCompatEditText) findViewById(R.id.ed_username);
        ed_password = (AppCompatEditText) findViewById(R.id.ed_passwordd);
        loginBt = (AppCompatButton) findViewById(R.id.bt_login);
        nameIV = (ImageView) findViewById(R.id.name);
        passwordIV = (ImageView) findViewById(R.id.password);
        tv_forget = (TextView) findViewById(R.id.forget);
        tv_forget.setOnClickListener(this);
        loginBt.setOnClickListener(this);
        ed_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameIV.setImageResource(R.mipmap.named);
                    // Focus on either field recolours the login button; nothing here restores the
                    // colour when focus leaves.
                    loginBt.setBackgroundColor(getResources().getColor(R.color.blue_click));
                } else {
                    nameIV.setImageResource(R.mipmap.name);
                }
            }
        });
        ed_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordIV.setImageResource(R.mipmap.passworded);
                    loginBt.setBackgroundColor(getResources().getColor(R.color.blue_click));
                } else {
                    passwordIV.setImageResource(R.mipmap.password);
                }
            }
        });

        tv_send_sms = (TextView) findViewById(R.id.tv_send_sms);
        //设置下划线
        tv_send_sms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_send_sms.setOnClickListener(this);

        accountTab = (UnderlineTextView) findViewById(R.id.tv_flag_account);
        phoneTab = (UnderlineTextView) findViewById(R.id.tv_flag_phone);
        accountTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);

        // The last chosen mode is restored, and setLoginMode also resets the hints, input type and
        // tab underline to match it.
        loginMode = PrefsUtils.getInt(this, "loginFlag", 0);

        setLoginMode(loginMode);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_login:
                // getFaildNum runs before any login branch, so an empty field is counted even when
                // validation later rejects the press.
                faildNum = getFaildNum();
                // With VPN on, a press first signs into the VPN (ischecktwo false) and returns;
                // the app login happens later from the VPN callbacks. Once ischecktwo is true, a
                // press goes straight to the app login for the current mode.
                if (ck.isChecked()) {
                    if(TextUtils.isEmpty(mAccountInfo.m_strCerPath)){
                        com.github.library.util.ToastUtil2.show(this,"请选择证书");
                        return;
                    }
                    if (!ischecktwo) {
                        if (null == VpnApplication.vpnService) {
                            Toast.makeText(this, "VPN实例初始化失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        VpnApplication.vpnService.loginVOne(mAccountInfo);
                        return;
                    } else {
                        if (loginMode == 0) {
                            loginWithPassword();
                        } else if (loginMode == 1) {
                            loginWithSms();
                        }
                    }
                } else {
                    if (loginMode == 0) {
                        loginWithPassword();
                    } else if (loginMode == 1) {
                        loginWithSms();
                    }
                }
                break;
            case R.id.forget:
                Intent intent = new Intent(context, ForgetActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_flag_account:
                setLoginMode(0);
                break;
            case R.id.tv_flag_phone:
                setLoginMode(1);
                break;
            case R.id.tv_send_sms:
                sendSmsCode();
                break;
            // The picker result comes back to onActivityResult under request code 999, in
            // single-file choose mode, so only the first path in the result list is used.
            case R.id.btn_select_per:
                //选择证书
                new LFilePicker()
                        .withActivity(LoginActivity.this)
                        .withRequestCode(999)
                        .withMutilyMode(false)
                        .withTitle("证书选择")
                        .withBackgroundColor("#1096f7")
                        .withChooseMode(true)
                        .start();
                break;
        }
    }

    /**
     * The mode is saved before the UI changes, and both fields are cleared on every call. A mode
     * other than 0 or 1 is stored but leaves the UI untouched.
     */
    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
        PrefsUtils.putInt(this, "loginFlag", loginMode);
        if (this.loginMode == 1) {
            tv_send_sms.setVisibility(View.VISIBLE);
            ed_username.setText("");
            ed_password.setText("");
            ed_username.setHint("手机号");
            ed_password.setHint("验证码");
            // In SMS mode the code field shows its text; in password mode the input type combines
            // text class and password variation so the characters are masked.
            ed_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            accountTab.setUnderlineVisible(false);
            phoneTab.setUnderlineVisible(true);
        } else if (this.loginMode == 0) {
            tv_send_sms.setVisibility(View.GONE);
            ed_username.setText("");
            ed_password.setText("");
            ed_username.setHint("用户名");
            ed_password.setHint("密码");
            ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            accountTab.setUnderlineVisible(true);
            phoneTab.setUnderlineVisible(false);
        }
    }

    /**
     * Both fields are trimmed before the emptiness checks, so input made only of spaces is
     * rejected with a toast and the presenter is not called.
     */
    private void loginWithPassword() {
        String userName = ed_username.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            com.github.library.util.ToastUtil2.show(this, "请输入账号");
            return;
        }
        String password = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            com.github.library.util.ToastUtil2.show(this, "请输入密码");
            return;
        }
        getPresenter().loginWithPassword(userName, password);
    }

    /**
     * The phone must be numeric and at least 8 characters after trimming; for example "1234567"
     * fails on length and "1234567a" fails the numeric check.
     */
    private void loginWithSms() {
        String userPhone = ed_username.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            com.github.library.util.ToastUtil2.show(this, "请输入手机号");
            return;
        }
        String password = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            com.github.library.util.ToastUtil2.show(this, "请输入验证码");
            return;
        }
        if (!StringUtils.isNumeric(userPhone) || userPhone.length() < 8) {
            com.github.library.util.ToastUtil2.show(this, "请输入正确的手机号格式");
            return;
        }
        getPresenter().loginByCode(userPhone, password);
    }

    /**
     * The same phone checks as loginWithSms are applied, but the untrimmed field text is what is
     * sent to the presenter.
     */
    private void sendSmsCode() {
        String userPhone = ed_username.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            com.github.library.util.ToastUtil2.show(this, "请输入手机号");
            return;
        } else if (!StringUtils.isNumeric(userPhone) || userPhone.length() < 8) {
            com.github.library.util.ToastUtil2.show(this, "请输入正确的手机号格式");
            return;
        }
        getPresenter().requestSmsCodeWithCallback(ed_username.getText().toString(), new ResponseCallBack(SendCode.class) {
            @Override
            public void onResponse(Object response, int id) {
                Response<SendCode> sendCodeResponse = (Response<SendCode>) response;

                // Success is the string "1". The returned data is stored on the presenter before
                // the countdown starts, so a later SMS login can use it.
                if (TextUtils.equals(sendCodeResponse.getSuccess(), "1")) {
                    getPresenter().sendCode = sendCodeResponse.getData();
                    tv_send_sms.setText("59秒");
                    tv_send_sms.setClickable(false);
                    // interval emits 0 after the first second and then counts up, so diff = 59 -
                    // aLong shows 59, 58, … and reaches 0 after 60 seconds. At that point the link
                    // becomes clickable again and its label resets; the 61-second timer then ends
                    // the stream.
                    Observable.interval(1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).takeUntil(Observable.timer(61L, TimeUnit.SECONDS))
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    long diff = 59 - aLong;
                                    if (diff == 0) {
                                        tv_send_sms.setClickable(true);
                                        tv_send_sms.setText("发送验证码");
                                    } else {
                                        tv_send_sms.setText(diff + "秒");
                                    }
                                }
                            });
                } else {
                    // Only an explicit "0" shows an error. The server message "The user does not
                    // exist" is swapped for a local "number not registered" text, and any other
                    // message is shown as sent.
                    if (TextUtils.equals(sendCodeResponse.getSuccess(), "0")) {
                        if (TextUtils.equals("The user does not exist", sendCodeResponse.getErrMsg())) {
                            com.github.library.util.ToastUtil2.show(context, "该手机号码未注册");
                        } else {
                            com.github.library.util.ToastUtil2.show(context, sendCodeResponse.getErrMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any dialog that is still open, then builds a fresh one with the phone field filled
     * in and disabled, so the code is tied to that number.
     */
    public void showVerifyDialog(String phone) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = new Dialog(LoginActivity.this, R.style.record_voice_dialog);
        dialog.setContentView(R.layout.verify_find);
        EditText ed_phone = (EditText) dialog.findViewById(R.id.ed_find_phone);
        ed_phone.setEnabled(false);
        ed_phone.setText(phone);
        final EditText ed_verify = (EditText) dialog.findViewById(R.id.ed_find_sms);
        final Button bt_verfiy_num = (Button) dialog.findViewById(R.id.bt_find_sms);
        bt_verfiy_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountdown(bt_verfiy_num);
            }
        });
        Button bt_submit = (Button) dialog.findViewById(R.id.bt_find_sms_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ed_verify.getText().toString())) {
                    com.github.library.util.ToastUtil2.show(context, "请输入验证码");
                    return;
                }
                // When the screen was opened with intent credentials, the dialog verifies those
                // stored values instead of whatever is in the edit texts.
                if (autoLogin) {
                    getPresenter().verifyDeviceCode(username, password, ed_verify.getText().toString().trim());
                } else {
                    getPresenter().verifyDeviceCode(ed_username.getText().toString(), ed_password.getText().toString(), ed_verify.getText().toString().trim());
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        WindowManager.LayoutParams window_params = dialog.getWindow().getAttributes();
        // The dialog is sized to the screen width minus 80 pixels, leaving a margin on either
        // side.
        window_params.width = ScreenUtils.getScreenWidth(this) - 80;
        dialog.getWindow().setAttributes(window_params);
        dialog.show();
    }

    /**
     * Starts the same 60-second countdown as sendSmsCode on the dialog button and requests a code
     * for the trimmed phone field.
     */
    private void startCountdown(final Button bt_verfiy_num) {
        String phone = ed_username.getText().toString().trim();

        bt_verfiy_num.setText("59秒");
        bt_verfiy_num.setClickable(false);
        Observable.interval(1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).takeUntil(Observable.timer(61L, TimeUnit.SECONDS))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long diff = 59 - aLong;
                        if (diff == 0) {
                            bt_verfiy_num.setClickable(true);
                            bt_verfiy_num.setText("发送验证码");
                        } else {
                            bt_verfiy_num.setText(diff + "秒");
                        }
                    }
                });
        getPresenter().requestSmsCode(phone.toString());
    }

    /**
     * Looks up the presenter bound to this activity and, if none is found, registers it by class
     * name and looks it up again. Every presenter call in this class goes through here.
     */
    public LoginActivityPresenter getPresenter() {
        LoginActivityPresenter presenter = (LoginActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (null == presenter) {
            LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.LoginActivityPresenter");
            presenter = (LoginActivityPresenter) LifecycleDispatcher.findHandler(this);
        }
        return presenter;
    }

    @Override
    public boolean isLoadToolBar() {
        return false;
    }

    // 在任何方法调用之前注入相应对象
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // Registering here, the earliest activity callback, means findHandler already has a
        // presenter when onCreate and onStart call getPresenter.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.LoginActivityPresenter");
    }

    /**
     * The account is bound to the map helper and track timing starts only when both the helper and
     * the cached user exist. The online service and MainActivity start in every case, and this
     * screen is finished.
     */
    public void enterMainScreen() {
        if (null != BaseApp.getInstance().getMapHelper() && null != UserInfoCache.getUserInfo()) {
            BaseApp.getInstance().getMapHelper().bindAccount(UserInfoCache.getUserInfo().getAccount());
            TrackTimeUtil.startTiming(this, WorkTrackTimingReceiver.class);
        }
        UserOnlineService.startUserOnlineService(this);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 是否登陆成功
     */
    private boolean ischecktwo;


    @Override
    public void onBackPressed() {
        // super finishes the activity first. If the screen was opened with an "exit" extra, the
        // whole app is closed as well.
        super.onBackPressed();
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("exit")) {
            BaseApp.getInstance().exitApp();
        }
    }

    /**
     * Increments only when the username or password field is empty. After more than 15 such
     * presses it re-initialises OkHttp, switches logging on and shows a toast. If the username is
     * filled but the password is empty at that point, the username text is written to
     * ChangeIpInterceptor.ip.
     */
    private int getFaildNum() {
        String userName = ed_username.getText().toString();
        String password = ed_password.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            faildNum++;
            int REQUEST_FAILD = 15;
            if (faildNum > REQUEST_FAILD) {
                if (!TextUtils.isEmpty(ed_username.getText().toString()) && (TextUtils.isEmpty(ed_password.getText().toString()))) {
                    ChangeIpInterceptor.ip = userName;
                }
                OkHttpApplication application = (OkHttpApplication) ModuleApplicaiton.getInstance().findIApplication(OkHttpApplication.class.getName());
                if (null != application) {
                    application.initOkHttp(true);
                }
                com.github.library.util.ToastUtil2.show(this, "开启了日志模式", true);
                Logger.setReleaseMode(false);
            }
        }
        return faildNum;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The verify dialog is dismissed so it does not outlive the activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Certificate picker button and path label, shown only while the VPN checkbox is on.
     */
    private Button btn_select_per;

    private TextView tv_per;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 0 sets faildNum to 1, which stops onStart from
        // replaying saved credentials when the screen comes back.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            faildNum = 1;
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            // The certificate path is the first entry of the picker's result list. The account
            // info is switched to certificate login with soft-certificate verification, which is
            // what loginVOne sends.
            List<String> list = data.getStringArrayListExtra(com.leon.lfilepickerlibrary.utils.Constant.RESULT_INFO);
            if (null != list && !list.isEmpty()) {
                String cerpath = list.get(0);
                tv_per.setText("证书路径 ："+cerpath);
                if (mAccountInfo == null) mAccountInfo = new BaseAccountInfo();
                mAccountInfo.m_iLoginType = eLoginType.LOGIN_TYPE_CERT.value();
                mAccountInfo.m_iAuthType = eVerifyType.VERIFY_TYPE_SOFTCERT.value();
                mAccountInfo.m_iProtocolType = eProtocolType.PROTOCOL_TYPE_INTERN.value();
                mAccountInfo.m_strCerPath = cerpath;
            }
        } else {
            // Every other request/result pair is handed to the VPN service's grant handler with
            // its result code.
            if (null != VpnApplication.vpnService) {
                VpnApplication.vpnService.toGrantStartVpnService(resultCode);
            }
        }

    }


    /**
     * Fetches the VPN instance, registers this activity for result and log callbacks, and sets the
     * connection settings. It returns early without configuring anything when the instance cannot
     * be created.
     */
    private void initVpn() {
        //1.初始化VPNService
        try {
            VpnApplication.vpnService = VPNService.getVPNInstance(BaseApp.getInstance());
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        if (null == VpnApplication.vpnService) {
            // On API levels above 22 a missing instance triggers a runtime request for phone and
            // storage permissions, with results going to onFailed and onSucceed; on older levels
            // only a toast is shown.
            if (Build.VERSION.SDK_INT > 22) {
                AndPermission.with(this)
                        .requestCode(100)
                        .permission(
                                Manifest.permission.CALL_PHONE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .callback(this)
                        .start();
            } else {
                Toast.makeText(this, "VPN实例初始化失败！", Toast.LENGTH_LONG).show();
            }

            return;
        }

        //注册回调方法
        VpnApplication.vpnService.setOnAcceptResultListener(this);
        VpnApplication.vpnService.setOnAcceptSysLogListener(this);
        //2.初始化 连接VPN参数
        //vpnip
        String host = "";
        //vpn服务端口
        int port = 0;
        // Host and port are taken from a fixed URL. If parsing failed, the defaults (empty host,
        // port 0) would reach the config unchanged.
        try {
            URL url = new URL("http://203.0.113.10:30443");
            host = url.getHost();
            port = url.getPort();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        BaseConfigInfo mConfigInfo = new BaseConfigInfo();
        //增加自动重连参数配置
        mConfigInfo.m_blAutoReConnect = true;
        mConfigInfo.m_iRetryCount = 10;
        mConfigInfo.m_iTimeOut = 5;

        mConfigInfo.m_strVPNIP = host;
        mConfigInfo.m_iServerPort = port;
        mConfigInfo.m_iEnableModule = 2;
        mConfigInfo.m_iWorkMode = 0;
        //注册配置接口
        VpnApplication.vpnService.setConfigInfo(mConfigInfo);
    }

    /**
     * Certificate account details used by loginVOne. They are filled from the picker result or
     * from saved preferences.
     */
    private BaseAccountInfo mAccountInfo;

    @Override
    public void onAcceptExecResultListener(int iOptCode, int iResult, Object objDataInfo, Object objAddInfo) {
        // Each VPN operation reports back here with its operation code, result code (0 is success,
        // negative is failure) and up to two payloads. Some branches start the next step, so the
        // VPN sequence advances through this method.
        eOperateType operateType = eOperateType.valueOf(iOptCode);
        String strInfo = null;
        switch (operateType) {
            case OPERATION_GET_CAPTCHA://获取验证码反馈
                if (null != objDataInfo) {
                    BaseCaptchaInfo captchaInfo = (BaseCaptchaInfo) objDataInfo;
                    // The captcha bytes are decoded as an image, and a null bitmap means the data
                    // is not a readable image format.
                    Bitmap vpnbmap = BitmapFactory.decodeByteArray(captchaInfo.m_btData, 0, captchaInfo.m_iLength);
                    if (vpnbmap == null) {
                        strInfo = "验证码格式错误!";
                    } else {
                        strInfo = "获取验证码成功!";
                    }
                } else {
                    strInfo = "获取验证码失败，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }

                break;
            case OPERATION_GET_RESOURCE://获取资源数据反馈

                if (iResult != 0) {
                    strInfo = "获取资源数据失败，返回" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                } else {
                    // The resource arrays are kept in VpnApplication statics. Starting the service
                    // here leads to the OPERATION_START_SERVICE callback, which performs the app
                    // login.
                    VpnApplication.resourceInfos = (BaseResourceInfo[]) objDataInfo;
                    VpnApplication.connectInfos = (ResourceInfoForConnect[]) objAddInfo;

                    if (null != VpnApplication.resourceInfos) {
                        for (int i = 0; i < VpnApplication.resourceInfos.length; i++) {
                            //单点登录接口示例
                            if (VpnApplication.resourceInfos[i].canConfigureAuthInfo()) {
                                VpnApplication.resourceInfos[i].saveSSOAuthInfo("dddd", "111111");
                            }
                        }

                    }
                    if (null != VpnApplication.resourceInfos && VpnApplication.resourceInfos.length > 0) {
                        strInfo = "获取资源数据成功，总共" + VpnApplication.resourceInfos.length + "个";
                    } else {
                        strInfo = "暂无可用资源数据";
                    }

                    VpnApplication.vpnService.startService(LoginActivity.this, null);

                }
                com.github.library.util.ToastUtil2.show(this, strInfo);
                break;
            case OPERATION_GET_SERVERCFG:
                if (iResult == 0) {
                    if (objDataInfo != null) {
                        // The stored config is read later by the login-failure and logout
                        // branches, which request a new captcha unless the captcha type is
                        // GID_TYPE_OFF.
                        VpnApplication.serviceAuthCfg = (ServiceAuthCfg) objDataInfo;
                        switch (VpnApplication.serviceAuthCfg.m_ectCaptchaType) {
                            case GID_TYPE_OFF:
                                strInfo = "获取服务器配置成功，无验证码";
                                break;
                            case GID_TYPE_ON:
                                strInfo = "获取服务器配置成功，有验证码";
                                break;
                            case GID_TYPE_AUTO:
                                strInfo = "获取服务器配置成功，验证码自动启用";
                                break;
                        }

                    } else {
                        strInfo = "获取服务器配置成功!";
                    }
                } else {
                    strInfo = "获取服务端配置失败，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }

                break;
            case OPERATION_AUTH_LOGININFO://验证用户名密码成功
                if (iResult == 0) {
                    strInfo = "验证用户账户信息成功! ";
                    if (objAddInfo != null) {
                        String strToken = (String) objAddInfo;
                        if (strToken.length() > 0) {
                            Toast.makeText(getBaseContext(), "Token:" + strToken, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    strInfo = "非法的验证信息，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }

                break;
            case OPERATION_NEED_SECURITYCHECK:

                VpnApplication.securityConfig = (SecurityConfig) objDataInfo;
                strInfo = "需要进行安全检查! ";

                break;

            case OPERATION_LOGIN_SYSTEM:
                // On success ischecktwo is set so that later login presses skip the VPN step, and
                // resource info is requested, which continues the chain at OPERATION_GET_RESOURCE.
                if (0 == iResult) {

                    ischecktwo = true;
                    VpnApplication.vpnService.requestVPNResInfo();     //重要操作：登录成功后拉取一次VPN资源信息
                    strInfo = "成功登入VPN系统! ";

                    VpnApplication.userServerCfg = (UserServerCfg) objAddInfo;
                    VpnApplication.vpnService.getCertificateContentInSyncMode();
                } else { //登录失败
                    ischecktwo = false;
                    // These two codes leave the method at once: -40077 after a toast, -40039
                    // silently. The captcha request and result toast below are skipped for them.
                    if (-40077 == iResult) {
                        //多点登录不支持
                        com.github.library.util.ToastUtil2.show(this, "不支持多点登录");
                        return;
                    } else if (-40039 == iResult) {
                        return;
                    }
                    if (null != VpnApplication.serviceAuthCfg && ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != VpnApplication.serviceAuthCfg.m_ectCaptchaType) {
                        VpnApplication.vpnService.requestCaptcha();
                    }
                    strInfo = "登入VPN系统失败，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }
                // Code -18 is handled like a finished VPN login: ischecktwo is set, the app login
                // runs and the VPN flag and certificate path are saved. Code -2 retries loginVOne
                // with the same account info and shows no toast.
                if (iResult == -18) {
                    ischecktwo = true;
                    if (loginMode == 0) {
                        loginWithPassword();
                    } else if (loginMode == 1) {
                        loginWithSms();
                    }
                    PrefsUtils.putBoolean(this,"vpnlogin",true);
                    PrefsUtils.putString(this,"cerpath", mAccountInfo.m_strCerPath);
                } else if (iResult == -2) {
                    if (null != VpnApplication.vpnService && mAccountInfo != null) {
                        VpnApplication.vpnService.loginVOne(mAccountInfo);
                    }
                }
                if (iResult != -2) {
                    com.github.library.util.ToastUtil2.show(this, strInfo);
                }
                break;
            case OPERATION_START_SERVICE:
                if (0 == iResult) {
                    strInfo = "启动VPN服务成功! ";
                    //每次启动新的VPN服务都同步流量信息数据
                    iResult = VpnApplication.vpnService.getTrafficStatisticInstance().syncTrafficStatisticData();

                    // The app login runs only after the VPN service has started. The VPN flag and
                    // certificate path are saved here so onStart can restore this login on the
                    // next launch.
                    if (loginMode == 0) {
                        loginWithPassword();
                    } else if (loginMode == 1) {
                        loginWithSms();
                    }
                    PrefsUtils.putBoolean(this,"vpnlogin",true);
                    PrefsUtils.putString(this,"cerpath", mAccountInfo.m_strCerPath);
                } else { //启动失败
                    strInfo = "启动VPN服务失败，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);

                }
                com.github.library.util.ToastUtil2.show(this, strInfo);
                break;
            case OPERATION_CLOSE_SERVICE:
                // Dismisses the dialog shown when the checkbox was cleared. A successful close is
                // followed by logoutVOne, which reports back as OPERATION_LOGOUT_SYSTEM.
                closeMyDialog();
                if (0 == iResult) {
                    strInfo = "VPN服务已成功关闭! ";
                    VpnApplication.vpnService.logoutVOne();
                } else {
                    strInfo = "关闭VPN失败，原因：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }
                com.github.library.util.ToastUtil2.show(this, strInfo);

                break;
            case OPERATION_LOGOUT_SYSTEM:
                // A successful logout recycles the service and clears ischecktwo. A captcha is
                // then requested unless a stored server config says captchas are off; if no config
                // was stored, one is requested anyway.
                if (0 == iResult) {
                    if (null != VpnApplication.vpnService) {
                        VpnApplication.vpnService.recycle();//资源回收
                    }
                    strInfo = "成功登出VPN系统! ";
                    ischecktwo = false;
                    if (null != VpnApplication.serviceAuthCfg) {
                        if (ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != VpnApplication.serviceAuthCfg.m_ectCaptchaType) {
                            VpnApplication.vpnService.requestCaptcha();
                        }
                    } else {
                        VpnApplication.vpnService.requestCaptcha();
                    }
                } else {
                    strInfo = "登出VPN系统失败，" + VpnApplication.vpnService.getErrorInfoByCode(iResult);

                }
                com.github.library.util.ToastUtil2.show(this, strInfo);
                break;
            case OPERATION_UPLOAD_FEATURECODE:
                if (0 == iResult) {
                    strInfo = "校验硬件特征码成功! ";
                } else {
                    strInfo = "校验硬件特征码失败 ";
                }
                break;
            case OPERATION_MODIFY_PASSWORD:
                if (0 == iResult) {

                    strInfo = "修改密码成功，请使用新密码重新登陆";
                } else {
                    strInfo = "修改密码失败，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }
                break;
            case OPERATION_GET_KEEPSTATUS: {
                String vpnStr = "当前VPN状态：";
                // VPNStaus helpers read whether the user is logged in and whether the service is
                // running from the single iResult status value.
                if (VPNStaus.IsUserLoggedin(iResult))
                    vpnStr += "用户已成功登入VPN系统";
                else
                    vpnStr += "用户尚未登入VPN系统";
                vpnStr += "，";

                if (VPNStaus.IsVPNServiceRunning(iResult))
                    vpnStr += "VPN服务正在运行";
                else
                    vpnStr += "VPN服务尚未启动";

                vpnStr += "(当前系统返回：" + iResult + ")";
                strInfo = vpnStr;
            }
            break;

            case OPERATION_CHECK_NETSTATUS:
                strInfo = "网络状态检测：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                break;
            case OPERATION_TRYFIX_VPNTUNNEL:
                strInfo = "修复隧道失败：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);

                break;
            case OPERATION_NETCONFIG_NETACCESS:
                // This branch returns without building a message, so the negative-result handling
                // below never runs for it.
                if (512 == iResult) {
                    VpnApplication.vpnService.addDisallowedApplication("xxx.xxx.xx");
                }
                return;
            case OPERATION_MODIFY_TELPHONE:
                if (iResult < 0) {
                    strInfo = "修改手机号码失败：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }
                break;
            case OPERATION_MODIFY_EMAIL:
                if (iResult < 0) {
                    strInfo = "修复邮箱地址失败：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                }
                break;
            case OPERATION_FORGET_PASSWD:
                if (iResult < 0) {
                    strInfo = "找回密码失败：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                } else {
                    strInfo = "密码已成功发送到：" + objDataInfo;
                }

                break;

            default:
                // Unlisted operations are reported by number, with success meaning any
                // non-negative result.
                if (iResult >= 0) {
                    strInfo = "执行操作" + iOptCode + "成功完成! ";
                } else {
                    String strInfo_err = "执行操作" + iOptCode + "失败，返回：" + VpnApplication.vpnService.getErrorInfoByCode(iResult);
                    strInfo = strInfo_err;
                }
                break;
        }

        // For failures, objAddInfo is appended after "&". If it parses as an integer it is turned
        // into the library's error text; otherwise it is used as-is.
        if (iResult < 0) {
            if (objAddInfo != null && !"".equals(objAddInfo)) {
                strInfo += "&";
                String strAddErrInfo = "";
                try {
                    int retCode = Integer.parseInt((String) objAddInfo);
                    strAddErrInfo = VpnApplication.vpnService.getErrorInfoByCode(retCode);
                } catch (NumberFormatException e) {
                    strAddErrInfo = (String) objAddInfo;
                }
                strInfo += strAddErrInfo;
            }
        }

    }

    @Override
    public void onAcceptSysLogInfo(int iLevel, String strTitle, String strValue) {
        // Library log lines are forwarded with the title and value joined by a dash separator; the
        // level is not used.
        Logger.log( strTitle + "------" + strValue);
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // Called when the permission request in initVpn is denied; the toast asks the user to
        // grant phone, storage and network permissions in system settings.
        Toast.makeText(LoginActivity.this,
                "VPN实例初始化失败！可能是权限问题导致。如果是，请先到'设置-》应用管理'页面找到本程序，并在其‘应用权限’中授权电话、存储和网络等权限然后再试（本示例程序未加入动态权限申请的功能）；如果不是，请看logcat日志输出。"
                , Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
    }
}
