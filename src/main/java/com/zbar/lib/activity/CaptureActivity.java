/*
 * Screen that builds its layout in code and has no scanning engine: a hint, a single-line input
 * and a confirm button stacked vertically. Pressing the button trims the input; blank text shows
 * an error on the field, and anything else finishes the activity with RESULT_OK and the text under
 * EXTRA_RESULT.
 */
package com.zbar.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扫码界面。这里没有扫码引擎：可手动输入码内容，确定后以 extra "result" 返回（调用方读 getExtras().getString("result")）；
 * 返回键为取消
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp of padding turned into pixels; on a screen of density 2.0 this gives 32 px on
        // every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(this);
        hint.setText("无法使用相机扫码，请输入二维码内容");
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces counts as empty and keeps the
                // screen open.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    input.setError("请输入内容");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
                finish();
            }
        });
        root.addView(hint);
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }
}
