/*
 * A clickable square tile that draws a rounded coloured background with a 4dp radius, a
 * translucent white triangle folded into the top-right corner, and centred white text split on
 * "\n". It is set up by chaining withText and withColor, then build. withText only stores the
 * text, and onDraw reads it directly. withColor only stores the colour, and it reaches the paint
 * only in build, which also sets the content description and requests a redraw.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 方形彩色图块，居中写多行文字，右上角折一个浅色小角。
 * 用法：new CornerTextView(ctx).withText("常住\n人口").withColor(R.color.x).build()
 */
public class CornerTextView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path corner = new Path();
    private String text = "";
    /**
     * The default blue is used when withColor is never called.
     */
    private int color = 0xFF3F8CF4;

    public CornerTextView(Context context) {
        this(context, null);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        cornerPaint.setColor(0x55FFFFFF);
        setClickable(true);
    }

    public CornerTextView withText(String text) {
        // Null becomes "" so that the replace and split calls below never see null.
        this.text = text == null ? "" : text;
        return this;
    }

    /** @param colorRes 颜色资源 id */
    public CornerTextView withColor(int colorRes) {
        // The resource is resolved at once, so colorRes must be a colour resource id and not a raw
        // ARGB value.
        this.color = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    /** 图块上的文字（去掉换行），如 "常住人口"。 */
    public String getTextString() {
        return text.replace("\n", "");
    }

    /** 应用文字和颜色并重画，返回自身。 */
    public CornerTextView build() {
        bgPaint.setColor(color);
        setContentDescription(text.replace("\n", ""));
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);

        // The corner triangle's legs are a quarter of the shorter side: on a 200x160 tile they are
        // 40px long.
        float c = Math.min(w, h) / 4f;
        corner.reset();
        corner.moveTo(w - c, 0);
        corner.lineTo(w, 0);
        corner.lineTo(w, c);
        corner.close();
        canvas.drawPath(corner, cornerPaint);

        String[] lines = text.split("\n");
        // The text size is capped at 14dp and shrinks for many lines: with density 2, h = 100 and
        // two lines it is min(28, 100 / 3.5 ≈ 28.6) = 28px.
        textPaint.setTextSize(Math.min(14 * density, h / (lines.length + 1.5f)));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // Centres the block of lines vertically; ascent is negative, so subtracting it moves the
        // first baseline below the block's top.
        float top = (h - lineHeight * lines.length) / 2f - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], w / 2f, top + i * lineHeight, textPaint);
        }
    }
}
