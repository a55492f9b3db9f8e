/*
 * A text view that paints a filled rectangle along its bottom edge after the normal text drawing.
 * The constructor sets the color and height defaults before reading the XML attributes, so an
 * attribute overrides them. Each setter updates the state and calls invalidate so that onDraw
 * repaints with it.
 */
package com.elrerel.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.elrerel.commonlib.R;

/**
 * 底部可显示一条下划线的 TextView（用作选项卡标题）。
 * 属性：underlineColor（默认为文字颜色）、underlineHeight（默认 2dp）、underlineVisible（默认 true）。
 */
public class UnderlineTextView extends AppCompatTextView {

    /**
     * A single paint is reused for every draw; only its color is set each frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int underlineColor;
    private float underlineHeight;
    private boolean underlineVisible = true;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read after the super constructor has applied any textColor from XML or style, so that
        // resolved color becomes the default.
        underlineColor = getCurrentTextColor();
        // 2dp in pixels, e.g. 6px at density 3.0; getDimension also returns pixels, so both
        // sources give the same unit.
        underlineHeight = 2 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
            underlineColor = a.getColor(R.styleable.UnderlineTextView_underlineColor, underlineColor);
            underlineHeight = a.getDimension(R.styleable.UnderlineTextView_underlineHeight, underlineHeight);
            underlineVisible = a.getBoolean(R.styleable.UnderlineTextView_underlineVisible, true);
            a.recycle();
        }
    }

    public void setUnderlineVisible(boolean visible) {
        // Repaints only when the value actually changes.
        if (underlineVisible != visible) {
            underlineVisible = visible;
            invalidate();
        }
    }

    public boolean isUnderlineVisible() {
        return underlineVisible;
    }

    public void setUnderLineColor(int color) {
        // Repaints even when the new color equals the old one.
        underlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (underlineVisible) {
            paint.setColor(underlineColor);
            // Covers the full width and the bottom underlineHeight pixels, over any text or
            // padding there; e.g. a 100px-tall view with 6px height fills rows 94 to 100.
            canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
        }
    }
}
