/*
 * A TextView that paints a filled circle behind its text: onMeasure makes the view square,
 * setBackgroundColor only sets the circle's paint color, and draw paints the circle before the
 * normal text drawing.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆形背景 TextView
 */
public class CircleText extends TextView {
    private Context context;
    private Paint paint = new Paint();
    /**
     * Set on the canvas in draw, it adds the anti-alias and bitmap-filter flags to every paint
     * drawn on that canvas, including the text drawn by super.draw.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleText(Context context) {
        super(context);
        init(context);
    }

    public CircleText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int length = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // Both sides become the larger measured size, e.g. 80x40 measures as 80x80.
        setMeasuredDimension(length, length);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Does not call super, so the view's own background is left as it is and the color only
        // reaches the circle.
        paint.setColor(color);
    }

    public void setNotifiText(String string) {
        setText(string);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Radius is half the larger side with integer division, e.g. 80x80 gives center (40,40)
        // and radius 40; drawing before super.draw keeps the text on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, paint);
        super.draw(canvas);
    }
}
