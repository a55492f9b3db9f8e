/*
 * Lets a multi-line edit text scroll its own content inside a scrolling parent, then hands the
 * gesture back at the content's ends. onMeasure records whether the content overflows.
 * onTouchEvent asks the parent not to intercept while scrolling is possible and no handoff has
 * happened. onScrollChanged hands off when the scroll reaches the top or maxScrollY and sets
 * touchHandled. dispatchTouchEvent clears that flag on each new ACTION_DOWN and turns the rest of
 * a handed-off gesture into ACTION_CANCEL.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EditTextWithScrollView extends AppCompatEditText {
	private int maxScrollY;
	private boolean touchHandled = false;
	private boolean scrollable;

	public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditTextWithScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithScrollView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		scrollable = canScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchHandled = false;
		}
		if (touchHandled) {
			// Cancelling ends the edit text's own handling of the gesture after it has reached an
			// end, so it stops scrolling while the parent takes over.
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (scrollable) {
			if (!touchHandled) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return result;
	}

	@Override
	protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
		super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
		if (vert == maxScrollY || vert == 0) {
			// parent should take all touch event if scroll to top or bottom
			getParent().requestDisallowInterceptTouchEvent(false);
			touchHandled = true;
		}
	}

	private boolean canScroll() {
		int scrollY = getScrollY();
		int height = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		int scrollRange = getLayout().getHeight();
		// The layout height minus the visible height: a layout of 500 with a measured height of
		// 220 and 20 of vertical padding gives 500 - 200 = 300.
		maxScrollY = scrollRange - height;
		if (maxScrollY == 0) {
			return false;
		}
		// Short content gives a negative maximum: a layout of 100 with 180 visible gives -80, and
		// 0 < -81 is false, so the view is not scrollable.
		return scrollY > 0 || scrollY < maxScrollY - 1;
	}
}
