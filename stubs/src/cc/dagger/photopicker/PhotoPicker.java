// Stand-in for the cc.dagger photo picker: PhotoPicker.builder()...start(fragment) opens
// PhotoPickerActivity, which picks images through Android's ACTION_GET_CONTENT and answers with
// their paths under EXTRA_RESULT, for REQUEST_CODE.
package cc.dagger.photopicker;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Keeps the loader given to init, dropping the provider argument, and builds the intent for
 * PhotoPickerActivity. start() sends the max count (1 unless multi() was called), the multi flag,
 * the GIF filter and the earlier picks. Grid columns and the camera setting are stored but never
 * sent.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 201;
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_SHOW_GIF = "show_gif";
    static final String EXTRA_SELECTED = "default_list";

    private static ImageLoader imageLoader;

    /** The loader the picker shows images with; the second argument (a file provider) may be null. */
    public static void init(ImageLoader loader, Object provider) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private PhotoFilter filter = PhotoFilter.build();
        private int gridColumns = 3;
        private boolean showCamera;
        private boolean multi;
        private int maxCount = 1;
        private ArrayList<String> selected = new ArrayList<>();

        public Builder setPhotoFilter(PhotoFilter filter) {
            this.filter = filter;
            return this;
        }

        public Builder gridColumns(int columns) {
            this.gridColumns = columns;
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder multi() {
            this.multi = true;
            return this;
        }

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder selected(ArrayList<String> selected) {
            this.selected = selected == null ? new ArrayList<String>() : selected;
            return this;
        }

        public void start(android.support.v4.app.Fragment fragment) {
            Intent intent = new Intent(fragment.getContext(), PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, multi ? maxCount : 1);
            intent.putExtra(EXTRA_MULTI, multi);
            intent.putExtra(EXTRA_SHOW_GIF, filter.isShowGif());
            intent.putStringArrayListExtra(EXTRA_SELECTED, selected);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
