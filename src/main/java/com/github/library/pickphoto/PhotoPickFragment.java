/*
 * Adds a single-mode switch to the shared pick grid.
 */
package com.github.library.pickphoto;

/**
 * 图片（可选视频）的选择网格
 */
public class PhotoPickFragment extends BasePickFragment {

    public static PhotoPickFragment newInstance(int columns, int max) {
        return init(new PhotoPickFragment(), columns, max);
    }

    private int multiMax;

    /** 单选：最多一张 */
    public void setSingleMode(boolean single) {
        // multiMax remembers the multi-select limit: with max 9, turning single mode on sets
        // multiMax 9 and max 1, and turning it off restores max 9.
        if (single && (max != 1 || multiMax == 0)) multiMax = max;
        max = single ? 1 : Math.max(multiMax > 0 ? multiMax : max, 1);
        refresh();
    }
}
