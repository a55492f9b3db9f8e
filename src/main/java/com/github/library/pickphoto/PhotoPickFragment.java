package com.github.library.pickphoto;

/**
 * 图片（可选视频）的选择网格
 */
public class PhotoPickFragment extends BasePickFragment {

    public static PhotoPickFragment newInstance(int columns, int max) {
        return init(new PhotoPickFragment(), columns, max);
    }

    /** 单选：最多一张 */
    public void setSingleMode(boolean single) {
        max = single ? 1 : Math.max(max, 1);
        refresh();
    }
}
