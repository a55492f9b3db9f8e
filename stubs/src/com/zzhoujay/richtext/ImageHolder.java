// Stand-in for RichText (com.zzhoujay.richtext.ImageHolder): one <img> of the rendered HTML.
package com.zzhoujay.richtext;

import com.zzhoujay.richtext.callback.ImageFixCallback;

public class ImageHolder {
    private String source;
    ImageFixCallback fixCallback;

    public ImageHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ImageFixCallback getFixCallback() {
        return fixCallback;
    }

    /** Width and height an image is shown at; a callback may change them. */
    public static class SizeHolder {
        public int width;
        public int height;

        public SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
