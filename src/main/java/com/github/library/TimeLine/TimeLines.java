/*
 * Draws one segment of a vertical timeline: a full-height line through the horizontal center and a
 * filled dot near the top with centered text over it. The three paints are set up once in the
 * constructor, and the two setters change the dot color or the text and call invalidate so that
 * onDraw repaints.
 */
package com.github.library.TimeLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴的一节：竖线 + 中间带文字（序号）的彩色圆点
 */
public class TimeLines extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word = "";

    public TimeLines(Context context) {
        this(context, null);
    }

    public TimeLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setColor(0xff00a9e6);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /** 圆点颜色 */
    public void setBackGround(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    /** 圆点里的文字 */
    public void setWord(String word) {
        this.word = word != null ? word : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The radius is capped at 12dp and is never wider than half the view, so on a 20px-wide
        // view the dot has radius 10 at any density.
        float radius = Math.min(getWidth() / 2f, 12 * getResources().getDisplayMetrics().density);
        float cy = radius + getPaddingTop();
        canvas.drawLine(cx, 0, cx, getHeight(), linePaint);
        canvas.drawCircle(cx, cy, radius, dotPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the glyphs on cy; with ascent -11 and descent 3 the baseline sits 4px below
        // cy.
        canvas.drawText(word, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
