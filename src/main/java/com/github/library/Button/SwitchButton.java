/*
 * Switch widget that keeps its own copy of the checked-change listener, so
 * setCheckedImmediatelyNoEvent can detach it, change the state and reattach it without firing a
 * callback.
 */
package com.github.library.Button;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关；setCheckedImmediatelyNoEvent 改状态但不触发 OnCheckedChangeListener
 */
public class SwitchButton extends SwitchCompat {

    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored here so the same listener can be put back after a silent change.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        // Skips the thumb animation so the new state shows at once.
        jumpDrawablesToCurrentState();
        super.setOnCheckedChangeListener(listener);
    }
}
