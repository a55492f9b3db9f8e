/*
 * Draws a row of equal-width text segments with one of them selected, and turns a tap into a new
 * selection. Labels come from the segmentTexts array attribute or from setTexts, and the selected
 * index is shared by drawing, touch handling and the listener. onTouchEvent maps a tap to a
 * segment and passes it to setSelectedPosition, which alone changes the selection, redraws and
 * notifies OnSegmentChangedListener. Every size is a dp value multiplied by the screen density,
 * which is read once in the constructor.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elrerel.grid.R;

/**
 * 分段选择条：一行等宽的几段文字，选中段填充主题色。
 * 段的文字来自属性 app:segmentTexts（字符串数组）或 setTexts；点击另一段时回调 OnSegmentChangedListener。
 */
public class SegmentView extends View {

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int position);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, read once; for example 12dp at density 3 is 36 px.
     */
    private final float density;
    private CharSequence[] texts = new CharSequence[0];
    /**
     * Index into texts. It starts at 0, and setTexts resets it to 0 when the new array is too
     * short to hold it.
     */
    private int selected;
    private int color = 0xFF3F8CF4;
    private OnSegmentChangedListener listener;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
            CharSequence[] t = a.getTextArray(R.styleable.SegmentView_segmentTexts);
            if (t != null) {
                texts = t;
            }
            color = a.getColor(R.styleable.SegmentView_segmentColor, color);
            a.recycle();
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        // A view that is not clickable gets false from the base onTouchEvent for ACTION_DOWN, so
        // the ACTION_UP that picks a segment would never arrive.
        setClickable(true);
    }

    public void setTexts(CharSequence... texts) {
        this.texts = texts == null ? new CharSequence[0] : texts;
        // Replacing the labels never calls the listener, even when this resets the selection.
        if (selected >= this.texts.length) {
            selected = 0;
        }
        invalidate();
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selected;
    }

    /** 选中某段并回调（位置不变时不回调）。 */
    public void setSelectedPosition(int position) {
        // Out-of-range and unchanged positions return early, so the listener only hears real
        // changes. With no texts, every position is rejected.
        if (position < 0 || position >= texts.length || position == selected) {
            return;
        }
        selected = position;
        invalidate();
        if (listener != null) {
            listener.onSegmentChanged(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is whatever size the parent offers. Height defaults to 44dp, capped or replaced by
        // the spec: 88 px at density 2, or 60 if the parent allows at most 60.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (44 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0) {
            float inner = getWidth() - 2 * 12 * density;
            // The index is the x offset past the 12dp left padding divided by one segment's width.
            // Example: width 1080 at density 3 with three labels gives padding 36 and segment
            // width 336, and a tap at x 500 gives (500-36)/336 = 1.38, which is index 1.
            int pos = (int) ((event.getX() - 12 * density) / (inner / texts.length));
            // A tap past the last segment gives an index at or above the length and selects
            // nothing, but the UP is still consumed.
            if (pos >= 0 && pos < texts.length) {
                setSelectedPosition(pos);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.length == 0) {
            return;
        }
        float pad = 12 * density;
        // The bar is 32dp tall, or shorter so that at least 4dp stays free above and below, and it
        // is centred vertically.
        float height = Math.min(32 * density, getHeight() - 2 * 4 * density);
        float top = (getHeight() - height) / 2f;
        float segW = (getWidth() - 2 * pad) / texts.length;
        float radius = 4 * density;
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        // The selected segment is filled first and the outline is stroked afterwards, so the
        // border stays on top of the fill.
        rect.set(pad + selected * segW, top, pad + (selected + 1) * segW, top + height);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        rect.set(pad, top, getWidth() - pad, top + height);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the glyphs are centred on the bar's middle; with ascent -39 and
        // descent 10, the baseline sits 14.5 px below the centre.
        float baseline = top + height / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < texts.length; i++) {
            if (i > 0) {
                canvas.drawLine(pad + i * segW, top, pad + i * segW, top + height, strokePaint);
            }
            // The selected label uses a fixed colour in place of the theme colour, so it differs
            // from the fill beneath it.
            textPaint.setColor(i == selected ? 0xFFFFFFFF : color);
            canvas.drawText(texts[i].toString(), pad + (i + 0.5f) * segW, baseline, textPaint);
        }
    }
}
