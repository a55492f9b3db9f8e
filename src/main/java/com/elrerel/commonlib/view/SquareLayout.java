/*
 * Frame layout whose height is forced equal to its measured width, so the parent's height spec is
 * ignored. The layout and its children are measured a second time with the same exact size in both
 * directions.
 */
package com.elrerel.commonlib.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 正方形布局
 */
public class SquareLayout extends FrameLayout {
    public SquareLayout(@NonNull Context context) {
        super(context);
    }

    public SquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 returns 0 under an UNSPECIFIED spec, so an
        // unconstrained width gives a 0 by 0 layout.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        //测量逻辑
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = (int) (childWidthSize * 1);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        // Passing the same EXACTLY spec for both dimensions makes FrameLayout measure its children
        // and itself as width by width, replacing the earlier setMeasuredDimension.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
