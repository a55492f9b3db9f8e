/*
 * An EditText that shows a clear icon in its right compound drawable slot while it has text, and
 * empties the field when a touch ends over that icon. Text changes and focus changes both toggle
 * the icon through setClearIconVisible. onTouchEvent treats a non-null right slot as the icon
 * being shown.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.elrerel.grid.R;

/**
 * 带删除图标的 EditText
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 右侧清除图片
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init installs this object as the focus listener; a View holds only one, so a later
        // outside setOnFocusChangeListener call replaces it and the icon stops following focus.
        init();
    }

    private void init() {
        // 获取 EditText 的 clearIcon
        clearIcon = getCompoundDrawables()[2];
        // The fallback covers layouts that set no right drawable. Bounds are then set because
        // setCompoundDrawables, unlike its intrinsic-bounds variant, draws a drawable with the
        // bounds it already has.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.edit_clear_image);
        }
        // 设置 clearIcon 的界限
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // 默认隐藏 clearIcon
        setClearIconVisible(false);

        // 设置焦点变化的监听
        setOnFocusChangeListener(this);

        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 处理删除事件：clearIcon 显示时，抬起点落在其水平范围内则清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit test is horizontal only: with width 300, right padding 10 and a 40 px
                // icon, x must fall strictly between 250 and 290.
                boolean touched = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
                        && event.getX() < getWidth() - getPaddingRight();
                if (touched) {
                    // 执行删除的动作
                    setText("");
                }
            }
        }
        // The event still reaches the superclass, so cursor and focus handling run even after
        // clearing; clearing fires onTextChanged, which hides the icon.
        return super.onTouchEvent(event);
    }

    /**
     * 处理焦点变化事件
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            boolean hasContent = getText().length() > 0;
            setClearIconVisible(hasContent);

            // Gravity changes only on gaining focus and is not restored on losing it.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图片的显示和隐藏，调用 setCompoundDrawables 为 EditText 绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus is not checked, so text set while the field is unfocused also shows the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
