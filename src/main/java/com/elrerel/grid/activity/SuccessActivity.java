/*
 * Confirmation screen shown after a password reset; its one button leads into MainActivity.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

public class SuccessActivity extends BaseActivity {

    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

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
        loginButton = ((Button) findViewById(R.id.login));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,MainActivity.class));
                // finish() removes this screen, so Back from MainActivity does not come back to
                // the confirmation.
                finish();
            }
        });
    }
}
