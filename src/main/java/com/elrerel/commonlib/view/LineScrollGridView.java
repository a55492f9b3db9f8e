/*
 * Draws grid divider lines over the cells of a ScrollGridView after the children are drawn, with a
 * zero-width hairline stroke in R.color.line. The column count is inferred from the first child's
 * width, and each cell's position decides whether it gets a right line, a bottom line or both.
 */
package com.elrerel.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.library.R;

public class LineScrollGridView extends ScrollGridView {

    public LineScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View firstChild = getChildAt(0); // 获得第一个view，用以下面的得到每列宽度。
        if (firstChild == null)
            return;
        int width = firstChild.getWidth(); // 每列宽度

        // Integer division, so a 1080-pixel grid with 350-pixel cells gives 3 columns.
        int column = getWidth() / width; // gridview每列数量
        int childCount = getChildCount(); // 获得gridview子view的总数
        Paint localPaint; // 画笔
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(0); // 线的宽度
        localPaint.setColor(getContext().getResources().getColor(R.color.line)); // 线的颜色
        // Trace with 3 columns and 7 cells: indices 2 and 5 end a row and get only a bottom line.
        // Index 6 lies past 7 - 7%3 = 6, in the short last row, and gets only a right line. All
        // other cells get both lines.
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            if ((i + 1) % column == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
            }else if ((i + 1) > (childCount - (childCount % column))) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
            }
        }

    }

}
