/*
 * Plain settings holder for one menu button, read back by SwipeMenuListView when it builds the
 * row's button views.
 */
package com.github.library.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一个按钮：背景、图标、宽度（px）、文字
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Applied by the list view in pixels (COMPLEX_UNIT_PX), not sp.
     */
    private int titleSize = 16;
    /**
     * ARGB value, opaque white.
     */
    private int titleColor = 0xffffffff;
    /**
     * Pixels; 0 or negative makes the list view use 200 px for the button.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) { this.background = background; }

    public Drawable getBackground() { return background; }

    /**
     * Resolves the drawable at once through the constructor's Context.
     */
    public void setIcon(int resId) { this.icon = context.getResources().getDrawable(resId); }

    public void setIcon(Drawable icon) { this.icon = icon; }

    public Drawable getIcon() { return icon; }

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    /** 文字大小（px） */
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    public int getTitleSize() { return titleSize; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    public int getTitleColor() { return titleColor; }

    public void setWidth(int width) { this.width = width; }

    public int getWidth() { return width; }
}
