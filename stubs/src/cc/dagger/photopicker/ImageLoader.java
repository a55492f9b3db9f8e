// Stand-in for the cc.dagger photo picker: the image loader an app gives PhotoPicker.init.
package cc.dagger.photopicker;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Placeholder and error image of the grid (0: none). */
    protected int getPlaceholderRes() {
        return android.R.drawable.ic_menu_gallery;
    }

    public abstract ImageView onCreateGridItemView(Context context);

    public abstract ImageView onCreatePreviewItemView(Context context);

    public abstract void displayGridImage(ImageView imageView, String path, int tagId, int width, int height);

    public abstract void displayPreviewImage(ImageView imageView, String path, int width, int height);

    public abstract void onResume(Context context, int id);

    public abstract void onPause(Context context, int id);
}
