/*
 * Caps this text view's width at four fifths of the screen width minus an offset. The offset is
 * read in dp from the offset attribute (default 100) and converted through ScreenUtils.dp2px. The
 * cap is applied once, in onFinishInflate.
 */
package com.elrerel.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.R;

public class MaxWidthTextVIew extends AppCompatTextView {
    int offset;

    /**
     * This constructor skips readAttributes, so offset stays 0.
     */
    public MaxWidthTextVIew(Context context) {
        super(context);
    }

    public MaxWidthTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MaxWidthTextVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthTextVIew);
        offset = a.getInt(R.styleable.MaxWidthTextVIew_offset, 100);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Integer math divides before it multiplies: with a screen width of 1080 and dp2px
        // returning 300, the cap is 780/5*4 = 624.
        this.setMaxWidth((ScreenUtils.getScreenWidth(getContext())- ScreenUtils.dp2px(getContext(),offset))/5*4);
    }
}
