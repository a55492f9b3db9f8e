/*
 * The shared pick grid plus a listener told after each data change, with alias methods that
 * refresh or clear.
 */
package com.github.library.pickphoto;

/**
 * 选图网格（只选图片）
 */
public class PhotoPickerFragment extends BasePickFragment {

    private OnPhotoChangedListener listener;

    public static PhotoPickerFragment newInstance(int columns, int max) {
        return init(new PhotoPickerFragment(), columns, max);
    }

    @Override
    protected void changed() {
        // Notifies after the grid is rebuilt; setEditable and the refresh aliases call refresh
        // directly, so they do not notify.
        super.changed();
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void setOnPhotoChangedListener(OnPhotoChangedListener listener) {
        this.listener = listener;
    }

    public void refreshPhotos() { refresh(); }

    public void notifyImagesChanged() { refresh(); }

    public void reload() { refresh(); }

    public void clearImages() { clear(); }

    public void clearPhotos() { clear(); }

    public void clearSelection() { clear(); }

    public interface OnPhotoChangedListener {
        void onChanged();
    }
}
