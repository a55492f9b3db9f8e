/*
 * Runs the forgot-password screen. Send builds a five-digit code with SecureRandom and texts it to
 * the entered phone through the device SmsManager. Next compares the typed code with the stored
 * one before opening SetPSWActivity with the phone and code. verifyCodeStr is the state shared by
 * the two onClick branches and the timer, and CodeCountDownTimer empties it when its 60 seconds
 * run out. SEND_SMS is requested at creation and checked again before each send.
 */
package com.elrerel.grid.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;

import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Pattern;

public class ForgetActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneNum;
    private EditText verifyCode;
    private ImageView phoneImage;
    private ImageView codeImage;

    private Button nextButton;
    private Button sendButton;

    private CodeCountDownTimer mCountDownTimer;

    /**
     * Code that Next expects; an empty string means no code is active, and the Next branch treats
     * that as a wrong code.
     */
    private String verifyCodeStr = "";
    private String phoneNumStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Asks for SEND_SMS up front with request code 1; a refusal does not stop the screen from
        // opening, because the send branch checks the permission again before texting.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS},1);
        }
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("忘记密码");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        phoneNum = (EditText) findViewById(R.id.num);
        verifyCode = (EditText) findViewById(R.id.yanzheng);

        phoneImage = (ImageView) findViewById(R.id.phone);
        codeImage = (ImageView) findViewById(R.id.yanimage);

        nextButton = (Button) findViewById(R.id.next);
        sendButton = (Button) findViewById(R.id.send);
        // 60 000 ms total with 1 000 ms ticks, so the send button shows the remaining whole
        // seconds until onFinish resets it.
        mCountDownTimer = new CodeCountDownTimer(60000, 1000);

        nextButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Focus swaps the phone icon between its active and idle images and recolors the send
        // button when the field gains focus; no input is checked here.
        phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    phoneImage.setImageResource(R.mipmap.phoned);
                    sendButton.setBackgroundColor(getResources().getColor(R.color.colorSendName8));
                } else {
                    phoneImage.setImageResource(R.mipmap.phone);
                }
            }

        });
        // Same pattern for the code field: icon swap on focus change, and the Next button is
        // recolored when the field gains focus.
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    codeImage.setImageResource(R.mipmap.yanzhenged);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorSendName8));
                } else {
                    codeImage.setImageResource(R.mipmap.yanzheng);
                }
            }
        });
    }

    /***
     * 按钮单击事件
     **/
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.next:
                // Checks run in order (empty phone, phone format, empty code, code match), and the
                // first one that fails shows its toast and stops the branch.
                phoneNumStr = phoneNum.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum.getText())){
                    ToastUtil2.showToast(context,"请输入手机号码");
                }else if (!isValidPhone(phoneNumStr)) {
                    ToastUtil2.showToast(context,"请输入正确的手机号码");
                }else if(TextUtils.isEmpty(verifyCode.getText())){
                    ToastUtil2.showToast(context,"请输入验证码");
                }else if (TextUtils.isEmpty(verifyCodeStr)
                        || !TextUtils.equals(verifyCode.getText().toString().trim(), verifyCodeStr)) {
                    ToastUtil2.showToast(context,"验证码错误");
                }else{
                    // Passes the trimmed phone and code to SetPSWActivity and finishes this
                    // screen, so Back does not return to it.
                    intent = new Intent(context,SetPSWActivity.class);
                    intent.putExtra("phone", phoneNumStr);
                    intent.putExtra("code", verifyCode.getText().toString().trim());
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.send:
                // Five decimal digits, each 0–9 from SecureRandom; they are appended as text, so
                // leading zeros are kept, e.g. draws 0,7,3,3,1 give "07331".
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    sb.append(random.nextInt(10));
                }
                verifyCodeStr = verifyCodeStr + sb.toString();
                phoneNumStr = phoneNum.getText().toString().trim();
                // The format check comes after the code is built; with an invalid number or
                // without the permission, nothing is sent and the timer does not start.
                if (isValidPhone(phoneNumStr)) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS},1);
                    } else {
                        sendSms(phoneNumStr, "你的激活码是：" + verifyCodeStr);
                        ToastUtil2.showToast(context,"激活码发送成功");
                        // Starting the timer is what later clears verifyCodeStr; calling start
                        // again restarts the full 60 seconds.
                        mCountDownTimer.start();
                    }
                } else {
                    ToastUtil2.showToast(context,"请输入正确的手机号码");
                }

                break;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isValidPhone(String str) {
        // Blank or whitespace-only input returns false before the regex runs.
        if (str.trim().length() > 0) {
            // Requires exactly 11 digits: a three-digit prefix from the listed 13x, 15x, 17x and
            // 18x ranges, then eight more. For example, "13812345678" matches, while "12812345678"
            // and any 10-digit number do not. The regex runs on the untrimmed string, so
            // surrounding spaces make it fail; the callers here pass trimmed text.
            Pattern pattern = Pattern
                    .compile("^((13[0-9])|(15[0-3])|(15[7-9])|(18[0,5-9])|(17[0,0-9]))\\d{8}$");
            return pattern.matcher(str).matches();
        }
        return false;
    }

    /**
     *  直接调用短信接口发短信
     */
    public void sendSms(String phoneNumber,String message){
        //获取短信管理器
        SmsManager smsManager = SmsManager.getDefault();
        //拆分短信内容（手机短信长度限制）
        List<String> divideContents = smsManager.divideMessage(message);
        // divideMessage splits text that exceeds one SMS; each part goes out as its own message,
        // with a broadcast PendingIntent as the sent notice and no delivery intent.
        for (String text : divideContents) {
            smsManager.sendTextMessage(phoneNumber, null, text, PendingIntent.getBroadcast(context, 0, new Intent(), 0), null);
        }
    }

    /**
     * 短信倒计时
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds, truncated: 59 999 ms left displays 59秒. The button is grayed
            // while counting.
            sendButton.setText(millisUntilFinished/1000 + "秒");
            sendButton.setBackgroundColor(getResources().getColor(R.color.colorTextG1));
        }

        @Override
        public void onFinish() {
            // Expires the code: from here on the Next branch rejects any typed code until a new
            // one is sent.
            verifyCodeStr = "";
            sendButton.setText("获取验证码");
            sendButton.setBackgroundColor(getResources().getColor(R.color.colorSendName8));
        }
    }
}
