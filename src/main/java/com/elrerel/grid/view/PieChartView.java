/*
 * Draws a pie chart in the left half of the view and a legend in the right half. PieData holds
 * each slice's value, colour, display percent and name. setData replaces the list and triggers
 * layout and redraw. onMeasure makes the view tall enough for one legend row per item, and onDraw
 * sizes the pie to fit the left half and centres both the pie and the legend vertically.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：左边按各项数值画扇形，右边每项一行图例（色块、名称、百分比）。
 */
public class PieChartView extends View {

    /** 一个扇区。value 决定扇区大小，percent 只用来显示。 */
    public static class PieData {
        private float value;
        private String percent;
        private int color;
        private String name;
        private String suffix;

        public PieData(float value, String percent, int color, String name, String suffix) {
            this.value = value;
            this.percent = percent;
            this.color = color;
            this.name = name;
            this.suffix = suffix;
        }

        public float getValue() {
            return value;
        }

        public String getPercent() {
            return percent;
        }

        public int getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private List<PieData> data = new ArrayList<>();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF666666);
    }

    public void setData(List<PieData> data) {
        this.data = data == null ? new ArrayList<PieData>() : data;
        requestLayout();
        invalidate();
    }

    public List<PieData> getData() {
        return data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // One 20dp legend row per item plus 16dp of padding: 10 items need 216dp, which beats the
        // 180dp minimum.
        float legendHeight = (data.size() * 20 + 16) * density;
        int height = resolveSize((int) Math.max(180 * density, legendHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 12 * density;
        // The pie diameter fits the left half and the full height minus padding: with width 720,
        // height 400 and density 2 it is min(360, 400) - 48 = 312px.
        float size = Math.min(getWidth() / 2f, getHeight()) - 2 * pad;
        if (size <= 0) {
            return;
        }
        float cx = pad + size / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        float total = 0;
        for (PieData d : data) {
            // Only positive values count toward the total, matching the slices skipped below.
            total += Math.max(0, d.getValue());
        }
        // Slices start at twelve o'clock and go clockwise: values 1 and 3 give sweeps of 90 and
        // 270 degrees.
        float start = -90;
        for (PieData d : data) {
            if (total <= 0 || d.getValue() <= 0) {
                continue;
            }
            float sweep = 360f * d.getValue() / total;
            paint.setColor(d.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (total <= 0) {
            // When nothing is positive, a plain grey disc stands in for the pie.
            paint.setColor(0xFFEEEEEE);
            canvas.drawOval(oval, paint);
        }

        float legendX = getWidth() / 2f + pad;
        float row = 20 * density;
        // Centres the legend rows on the pie's centre line; y is the middle of the first row.
        float y = cy - row * data.size() / 2f + row / 2f;
        float box = 10 * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (PieData d : data) {
            if (d.getName() == null || d.getName().length() == 0) {
                // Items without a name still use their row, so the remaining entries keep their
                // positions.
                y += row;
                continue;
            }
            paint.setColor(d.getColor());
            canvas.drawRect(legendX, y - box / 2f, legendX + box, y + box / 2f, paint);
            String label = d.getName() + "  " + (d.getPercent() == null ? "" : d.getPercent());
            // Subtracting half of ascent + descent centres the text vertically on the row's
            // middle, level with the colour box.
            canvas.drawText(label, legendX + box + 6 * density, y - (fm.ascent + fm.descent) / 2f, textPaint);
            y += row;
        }
    }
}
