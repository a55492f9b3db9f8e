// Stand-in for the cc.dagger photo picker: which images the picker offers.
package cc.dagger.photopicker;

public class PhotoFilter {
    private boolean showGif = true;

    public static PhotoFilter build() {
        return new PhotoFilter();
    }

    public PhotoFilter showGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public boolean isShowGif() {
        return showGif;
    }
}
