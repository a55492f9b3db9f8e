/*
 * Keeps touches away from child views unless they are enabled. While childClickable is false,
 * which is the default, onInterceptTouchEvent claims every event, so the layout itself receives
 * the gesture; setChildClickable(true) lets events pass down to the children again.
 */
package com.elrerel.grid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 子控件点击事件
 */
public class ChildClickableLinearLayout extends LinearLayout {

  private boolean childClickable = false;

  public ChildClickableLinearLayout(Context context) {
    super(context);
  }

  public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return !childClickable;
  }

  public void setChildClickable(boolean childClickable) {
    this.childClickable = childClickable;
  }
}
