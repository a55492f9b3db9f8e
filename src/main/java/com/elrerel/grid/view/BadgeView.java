/*
 * A TextView styled as a badge: short white, single-line, centred text on a rounded coloured
 * background.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 角标：圆角色块上的白色短文字（未读数、"催"）。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setSingleLine(true);
        // Keeps a background set in XML attributes; otherwise uses a red rounded rectangle with a
        // 9dp radius.
        if (getBackground() == null) {
            setBadgeBackground(9, 0);
        }
    }

    /**
     * 背景设为圆角矩形。
     * @param radiusDp 圆角半径（dp）
     * @param colorRes 颜色资源；0 时用红色
     */
    public void setBadgeBackground(int radiusDp, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in dp and converted to pixels with the current display density.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                getResources().getDisplayMetrics()));
        // A colorRes of 0 means the default red; any other value is resolved as a colour resource.
        drawable.setColor(colorRes == 0 ? 0xFFFF3B30 : ContextCompat.getColor(getContext(), colorRes));
        setBackgroundDrawable(drawable);
    }
}
