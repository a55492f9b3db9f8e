/*
 * Lets the user enter a new password twice and submit it. On submit, both fields are trimmed and
 * checked: if either is empty a toast is shown, if they differ a dimmed popup explains the
 * mismatch, and if they match the password goes to the presenter and the screen moves on to
 * SuccessActivity. The presenter is bound by class name in attachBaseContext and looked up again
 * in submitPsw, so that registration has to happen before any submit. An eye icon switches both
 * fields between shown and masked text together.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.presenter.activity.SetPSWActivityPresenter;

public class SetPSWActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button submitBtn;
    private ImageView eyeView;
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    private Button sureBtn;
    private String passwordText = "";
    private String confirmText = "";
    /**
     * Toggle state for the eye icon. While true, the next click reveals both fields and sets it to
     * false; while false, the next click masks them and sets it to true.
     */
    private boolean passwordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpsw);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("重置密码");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.psw);
        eyeView = (ImageView) findViewById(R.id.eye);
        submitBtn = (Button) this.findViewById(R.id.btn);
        rootView = (ViewGroup) findViewById(android.R.id.content);
        eyeView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Both fields give the submit button the same highlight color when they gain focus.
        // Nothing changes the color back when focus is lost.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    submitBtn.setBackgroundColor(
                            getResources().getColor(R.color.colorSendName8));
                }
            }
        });
        confirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    submitBtn.setBackgroundColor(
                            getResources().getColor(R.color.colorSendName8));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                submitPsw();
                break;
            case R.id.eye:
                // Both fields always get the same transformation, so the two inputs are shown or
                // masked together.
                if (passwordVisible) {
                    eyeView.setImageResource(R.mipmap.eye);
                    passwordEdit.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    confirmEdit.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    passwordVisible = false;
                } else {
                    eyeView.setImageResource(R.mipmap.visiable);
                    passwordEdit.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    confirmEdit.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    passwordVisible = true;
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so the presenter is registered under this activity before
        // submitPsw looks it up with findHandler. The presenter is named by a string, so renaming
        // its class means updating this string too.
        LifecycleDispatcher.registerActivity(this,
                "com.elrerel.grid.presenter.activity.SetPSWActivityPresenter");
    }

    /**
     * 提交新密码
     */
    private void submitPsw() {
        // Trimming comes before the checks, so " abc" and "abc" count as a match, and input made
        // only of spaces counts as empty.
        passwordText = passwordEdit.getText().toString().trim();
        confirmText = confirmEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(passwordText) && !TextUtils.isEmpty(confirmText)) {
            if (!passwordText.equals(confirmText)) {
                Logger.log("lllll------------------>");
                View view = LayoutInflater.from(SetPSWActivity.this)
                        .inflate(R.layout.pop_psw, rootView, false);
                sureBtn = (Button) view.findViewById(R.id.besure);
                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                int width = this.getWindowManager().getDefaultDisplay().getWidth();
                int height = this.getWindowManager().getDefaultDisplay().getHeight();

                // The popup is 150 px narrower than the screen and a quarter of its height. For
                // example, on a 1080×1920 display it is 930×480. The last argument makes it
                // focusable.
                popupWindow = new PopupWindow(view, width - 150, height / 4, true);
                // Setting a background drawable lets touches outside the popup dismiss it,
                // together with setOutsideTouchable.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                // Every way of dismissing the popup, whether the confirm button or an outside
                // touch, brings the window alpha back to 1.0.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(getWindow(), 1.0f);
                    }
                });
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                // The screen is dimmed only after the popup is shown. The dismiss listener above
                // undoes it.
                setWindowAlpha(getWindow(), 0.4f);
            } else {
                Logger.log("fqwefqwef=-----------------");
                SetPSWActivityPresenter setPSWActivityPresenter =
                        (SetPSWActivityPresenter) LifecycleDispatcher.findHandler(this);
                // If no presenter is registered, the reset call is skipped without any message.
                if (setPSWActivityPresenter != null) {
                    setPSWActivityPresenter.resetPassword(passwordText);
                }

                // The success screen opens and this one finishes whether or not the presenter was
                // found, and without waiting for any result from resetPassword.
                startActivity(new Intent(this, SuccessActivity.class));
                finish();
            }
        } else {
            ToastUtil2.show(this, "密码不得为空");
        }
    }

    /**
     * Applies the alpha to this activity's window, not to the popup, and adds FLAG_DIM_BEHIND.
     * Changed attributes only take effect once setAttributes is called.
     */
    private void setWindowAlpha(Window window, Float alpha) {
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attr);
    }
}
