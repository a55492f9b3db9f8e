/*
 * Checks a new password and its confirmation when the submit button is clicked. The rules run in a
 * fixed order, and the first one that fails shows a toast and ends the chain: not empty, 6 to 20
 * characters, and not made only of digits, letters or symbols. The same rules run first on the new
 * password and then on the confirmation, and the two are compared last. InputFormUtils links the
 * submit button to both fields.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.InputFormUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;

/**
 * 设置密码界面
 */

public class ChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPas, etSurePas;
    private Button btSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login__password);
        initHead();
        initView();
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("设置密码");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        etPas = (EditText) findViewById(R.id.et_password);
        etSurePas = (EditText) findViewById(R.id.et_sure_password);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);
        InputFormUtils.bindButtonToInputs(this, btSubmit, etPas, etSurePas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Each rule is checked only after every earlier rule has passed, so at most one
                // toast appears per click.
                if (TextUtils.isEmpty(etPas.getText().toString())) {//新密码不能为空！
                    ToastUtil2.showToast(context, "新密码不能为空");
                } else if (etPas.getText().toString().length() < 6 || etPas.getText().toString().length() > 20) {
                    ToastUtil2.showToast(context, "新密码只能6到20位");
                } else if (StringUtils.isAllDigits(etPas.getText().toString())) {
                    ToastUtil2.showToast(context, "新密码不能纯数字");
                } else if (StringUtils.isAllLetters(etPas.getText().toString())) {
                    ToastUtil2.showToast(context, "新密码不能纯字母");
                } else if (StringUtils.isAllSymbols(etPas.getText().toString())) {
                    ToastUtil2.showToast(context, "新密码不能纯符号");
                } else if (TextUtils.isEmpty(etSurePas.getText().toString())) { //确认密码不能为空!
                    ToastUtil2.showToast(context, "确认密码不能为空");
                } else if (etSurePas.getText().toString().length() < 6 || etSurePas.getText().toString().length() > 20) {
                    ToastUtil2.showToast(context, "确认密码密码只能6到20位");
                } else if (StringUtils.isAllDigits(etSurePas.getText().toString())) {
                    ToastUtil2.showToast(context, "确认密码不能纯数字");
                } else if (StringUtils.isAllLetters(etSurePas.getText().toString())) {
                    ToastUtil2.showToast(context, "确认密码不能纯字母");
                } else if (StringUtils.isAllSymbols(etSurePas.getText().toString())) {
                    ToastUtil2.showToast(context, "确认密码不能纯符号");
                } else if (!TextUtils.equals(etPas.getText().toString(), etSurePas.getText().toString())) {//判断设置密码和确认密码是否一致
                    ToastUtil2.showToast(context, "密码不一致");
                    break;
                }
                break;
        }
    }
}
