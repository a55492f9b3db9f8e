// Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView with Html.fromHtml;
// <img> sources go through the ImageFixCallback and the ImageGetter (DefaultImageGetter by default).
package com.zzhoujay.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.zzhoujay.richtext.ig.DefaultImageGetter;

public class RichText {
    private final RichTextConfig config;

    RichText(RichTextConfig config) {
        this.config = config;
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    void render(final TextView textView) {
        final RichTextConfig c = config;
        final com.zzhoujay.richtext.callback.ImageGetter getter =
                c.imageGetter != null ? c.imageGetter : new DefaultImageGetter();
        textView.setText(Html.fromHtml(c.source == null ? "" : c.source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                ImageHolder holder = new ImageHolder(src);
                holder.fixCallback = c.fixCallback;
                if (c.fixCallback != null) {
                    c.fixCallback.onInit(holder);
                }
                return getter.getDrawable(holder, c, textView);
            }
        }, null));
    }
}
