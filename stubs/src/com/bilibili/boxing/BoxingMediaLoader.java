// Stand-in for Boxing (com.bilibili.boxing.BoxingMediaLoader): holds the app's image loader for the picker.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public IBoxingMediaLoader getLoader() {
        return loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        // With no loader set, this stub shows nothing, where Boxing throws IllegalStateException.
        if (loader != null) {
            loader.displayThumbnail(img, absPath, width, height);
        }
    }
}
