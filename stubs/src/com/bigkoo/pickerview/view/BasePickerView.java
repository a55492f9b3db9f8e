// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.view.BasePickerView): the base of the
// bottom pickers. The picker's views sit at the bottom of a full-screen translucent Dialog; a tap
// outside them dismisses it when outside-cancelable.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BasePickerView {
    protected Context context;
    protected ViewGroup rootView;
    /** What a subclass fills with its own views. */
    protected ViewGroup contentContainer;
    private Dialog dialog;
    private boolean outSideCancelable = true;
    private boolean dialogOutSideCancelable = true;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews() {
        if (rootView != null) {
            return;
        }
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        contentContainer = content;
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * This is empty here; in the library this step loads the in and out animations.
     */
    protected void init() {
    }

    protected void initEvents() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outSideCancelable) {
                    dismiss();
                }
            }
        });
    }

    /** Cancel, title and submit in one row at the top of the picker; returns the submit button. */
    protected Button addTopBar(String cancelText, int cancelColor, String title, int titleSize, String submitText,
                               int submitColor) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelColor);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "" : title);
        titleView.setGravity(Gravity.CENTER);
        if (titleSize > 0) {
            titleView.setTextSize(titleSize);
        }
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setTextColor(submitColor);
        submit.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        contentContainer.addView(bar);
        return submit;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public BasePickerView setOutSideCancelable(boolean isCancelable) {
        this.outSideCancelable = isCancelable;
        return this;
    }

    public void setDialogOutSideCancelable(boolean isCancelable) {
        this.dialogOutSideCancelable = isCancelable;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isCancelable);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (rootView == null) {
            initViews();
            init();
            initEvents();
        }
        if (dialog == null) {
            // The picker is always shown in a Dialog with no in or out animation, whereas the
            // library by default adds its views to the activity's decor view and animates them.
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(dialogOutSideCancelable);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
