/*
 * A bar chart with groups of bars. Each group gets an equal slice of the width. Each child in a
 * group gets one bar, scaled against the largest child value in the whole list, with its value and
 * suffix written above it. The group name, one or more lines, is written under the axis.
 * setDataList replaces the data and triggers both layout and redraw, and onDraw recomputes every
 * position from the current size on each pass.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrerel.grid.bean.MultiGroupHistogramChildData;
import com.elrerel.grid.bean.MultiGroupHistogramGroupData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组柱状图：每组下面写组名（可含换行），组内每个子项一根柱，柱顶写数值加单位。
 * 柱高按所有子项的最大值等比缩放。
 */
public class MultiGroupHistogramView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * Formats values with at most two decimals and no trailing zeros: 3.5 prints as "3.5" and 10.0
     * as "10".
     */
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");
    private final float density;
    private List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();

    public MultiGroupHistogramView(Context context) {
        this(context, null);
    }

    public MultiGroupHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(11 * density);
        axisPaint.setColor(0xFFDDDDDD);
        axisPaint.setStrokeWidth(density);
    }

    public void setDataList(List<MultiGroupHistogramGroupData> dataList) {
        // Null is replaced by an empty list, so onDraw can always call isEmpty and size.
        this.dataList = dataList == null ? new ArrayList<MultiGroupHistogramGroupData>() : dataList;
        requestLayout();
        invalidate();
    }

    public List<MultiGroupHistogramGroupData> getDataList() {
        return dataList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is 220dp unless the parent fixes it or caps it lower; the width always takes
        // the offered size.
        int height = resolveSize((int) (220 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no groups, only a grey "暂无数据" is drawn in the centre.
        if (dataList.isEmpty()) {
            textPaint.setColor(0xFF999999);
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float max = 0;
        // Starts at one line, so space under the axis is kept even when no group has a name.
        int maxLines = 1;
        for (MultiGroupHistogramGroupData group : dataList) {
            if (group.getGroupName() != null) {
                maxLines = Math.max(maxLines, group.getGroupName().split("\n").length);
            }
            if (group.getChildDataList() == null) {
                continue;
            }
            for (MultiGroupHistogramChildData child : group.getChildDataList()) {
                max = Math.max(max, child.getValue());
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float left = getPaddingLeft() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        // Reserves room for the tallest group name below the axis, and top keeps one line above
        // the highest bar for its value label.
        float bottom = getHeight() - getPaddingBottom() - lineHeight * maxLines - 6 * density;
        float top = getPaddingTop() + lineHeight + 6 * density;
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        float groupWidth = (right - left) / dataList.size();
        for (int g = 0; g < dataList.size(); g++) {
            MultiGroupHistogramGroupData group = dataList.get(g);
            float groupLeft = left + g * groupWidth;
            List<MultiGroupHistogramChildData> children = group.getChildDataList();
            int count = children == null ? 0 : children.size();
            if (count > 0) {
                // Bars fill at most 60% of the group, up to 24dp each: with groupWidth 200px, 3
                // children and density 2 this is min(40, 48) = 40px.
                float barWidth = Math.min(groupWidth * 0.6f / count, 24 * density);
                // Centres the bars in the group; in the example above they start (200 - 120) / 2 =
                // 40px in from the group's left edge.
                float barsLeft = groupLeft + (groupWidth - barWidth * count) / 2f;
                for (int c = 0; c < count; c++) {
                    MultiGroupHistogramChildData child = children.get(c);
                    // A maximum of 0 or less makes every bar zero height, which avoids dividing by
                    // zero.
                    float h = max <= 0 ? 0 : (bottom - top) * child.getValue() / max;
                    float x = barsLeft + c * barWidth;
                    // Each bar covers the middle 80% of its slot, leaving gaps between
                    // neighbouring bars.
                    bar.set(x + barWidth * 0.1f, bottom - h, x + barWidth * 0.9f, bottom);
                    // A colour of 0 means the default blue.
                    barPaint.setColor(child.getColor() == 0 ? 0xFF3F8CF4 : child.getColor());
                    canvas.drawRect(bar, barPaint);
                    // textPaint is shared by the value labels, the group names and the empty
                    // message, so its colour is set again before each kind of text.
                    textPaint.setColor(0xFF333333);
                    String label = valueFormat.format(child.getValue()) + (child.getSuffix() == null ? "" : child.getSuffix());
                    canvas.drawText(label, x + barWidth / 2f, bottom - h - 4 * density, textPaint);
                }
            }
            if (group.getGroupName() != null) {
                textPaint.setColor(0xFF666666);
                String[] lines = group.getGroupName().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], groupLeft + groupWidth / 2f,
                            bottom + 4 * density - fm.ascent + i * lineHeight, textPaint);
                }
            }
        }
    }
}
