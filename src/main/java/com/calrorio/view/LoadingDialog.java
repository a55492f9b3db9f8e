/*
 * Shows a modal progress panel built in code: a rounded, translucent dark box holding a spinner
 * above a message line, on a transparent window. The views are built in onCreate, which runs on
 * the first show, so the message line exists only from then on.
 */
package com.calrorio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 圆形进度条加"加载中..."文字, 背景透明
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, so this runs here, ahead of
        // the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An ARGB color: black with alpha 0xCC, so the panel is partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        root.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(dp(40), dp(40)));
        messageView = new TextView(getContext());
        messageView.setText("加载中...");
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        root.addView(messageView, params);
        setContentView(root);
        if (getWindow() != null) {
            // Replaces the default dialog frame with a transparent one, so only the rounded panel
            // is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 修改提示文字
     */
    public void setMessage(CharSequence message) {
        // Before the dialog has been created the call is dropped, and onCreate then shows the
        // default text.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    private int dp(float value) {
        // Truncates rather than rounds: at density 1.5, dp(20) is 30 and dp(8) is 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
