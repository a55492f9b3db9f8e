/*
 * Has no layout of its own: onCreate starts LoginActivity and finishes at once, so back from the
 * login screen does not return here.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开登录页后关闭自己。
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
