/*
 * Asks for the sensitive-data password and records the outcome in HttpInterceptors.pendingResults
 * under the hashCode passed by the launcher. Back navigation writes 1. "Forgot password" writes 0
 * and hands over to ForgetSensitiveDataActivity with the same phone and hashCode. A
 * server-confirmed password writes 2. Submit checks the length locally, then posts JSON to the
 * checkPwd endpoint. A wrong password or a server error only shows a toast and leaves the screen
 * open with no code written.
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

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.util.HttpInterceptors;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click handler serves both the submit button and the forgot-password text through a switch on
 * view id.
 */
public class SensitiveDataActivity extends BaseActivity implements View.OnClickListener {

  private Button loginButton;
  private EditText passwordField;
  private TextView forgetView;

  /**
   * Key for the outcome codes; it is -1 when the launcher supplied no "hashCode" extra.
   */
  private int sourceHashCode = -1;
  /**
   * Forwarded to the reset screen. getStringExtra returns null when the extra is absent, which
   * replaces this default.
   */
  private String phone = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sensitive_data);

    Intent intent = getIntent();
    if (intent != null) {
      sourceHashCode = intent.getIntExtra("hashCode", -1);
      phone = intent.getStringExtra("phone");
    }

    initHead();
    initView();
  }

  @Override
  protected void initHead() {
    getCenterTextView().setText("身份验证");
    getCenterTextView().setTextColor(Color.WHITE);
    setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Leaving through the navigation button writes code 1 before closing.
        HttpInterceptors.pendingResults.put(sourceHashCode, 1);
        finish();
      }
    });
  }

  @Override
  protected void initView() {
    loginButton = (Button) findViewById(R.id.bt_login_submit);
    loginButton.setOnClickListener(this);
    forgetView = (TextView) findViewById(R.id.tv_forget);
    forgetView.setClickable(true);
    forgetView.setOnClickListener(this);
    passwordField = (EditText) findViewById(R.id.et_password);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_login_submit:
        // The empty check uses the raw text; the 6-20 limit uses trimmed text. For example, "  abc
        // " trims to length 3 and fails. The untrimmed text is what gets sent.
        if (TextUtils.isEmpty(passwordField.getText().toString())) {
          ToastUtil2.showToast(this, "密码不能为空");
        } else if (passwordField.getText().toString().trim().length() > 20 || passwordField.getText().toString().trim().length() < 6) {
          ToastUtil2.showToast(this, "密码长度6到20位");
        } else {
          verifyPassword(passwordField.getText().toString());
        }
        break;
      case R.id.tv_forget:
        // Code 0 is written, then the reset screen takes over the same hashCode and this screen
        // closes.
        HttpInterceptors.pendingResults.put(sourceHashCode, 0);
        Intent intent = new Intent(this, ForgetSensitiveDataActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("hashCode", sourceHashCode);
        intent.putExtra("title", "重置敏感数据密码");
        startActivity(intent);
        finish();
        break;
    }
  }

  private void verifyPassword(String pwd) {
    // The request body is a JSON object with the password under "rpwd".
    final JSONObject obj = new JSONObject();
    try {
      obj.put("rpwd", pwd);
    } catch (Exception e) {
      e.printStackTrace();
    }
    OkHttpUtils.postString()
        .mediaType(MediaType.parse("application/json; charset=utf-8"))
        .content(obj.toString())
        .url("https://api.example:8443/iam/validate/checkPwd")
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            // On a network failure nothing is written or shown, and the screen stays open for
            // another try.
            e.printStackTrace();
          }

          @Override
          public void onResponse(String s, int j) {
            if (!TextUtils.isEmpty(s)) {
              try {
                JSONObject jsonObject = new JSONObject(s);
                String isOK = jsonObject.optString("success");
                final String data = jsonObject.optString("data");
                String msg = jsonObject.optString("errMsg");
                // Only success "1" with data "1" counts as verified: it writes code 2 and
                // finishes. Success "1" with other data means a wrong password; any other success
                // value shows the server's errMsg.
                if (TextUtils.equals(isOK, "1")) {
                  if (TextUtils.equals(data, "1")) {
                    ToastUtil2.showToast(SensitiveDataActivity.this, "验证通过");
                    HttpInterceptors.pendingResults.put(sourceHashCode, 2);
                    finish();
                  } else {
                    ToastUtil2.showToast(SensitiveDataActivity.this, "密码输入错误");
                  }
                } else {
                  ToastUtil2.showToast(SensitiveDataActivity.this, msg);
                }
              } catch (JSONException e) {
                // A body that is not valid JSON is only logged; no toast and no code.
                e.printStackTrace();
              }
            }
          }
        });
  }
}
