// Stand-in for RichText (com.zzhoujay.richtext.RichTextConfig): the source and the callbacks of one render.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.ImageGetter;

public class RichTextConfig {
    public final String source;
    ImageGetter imageGetter;
    ImageFixCallback fixCallback;

    RichTextConfig(String source) {
        this.source = source;
    }

    public static class RichTextConfigBuild {
        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            config = new RichTextConfig(source);
        }

        public RichTextConfigBuild imageGetter(ImageGetter imageGetter) {
            config.imageGetter = imageGetter;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            config.fixCallback = callback;
            return this;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(config);
            richText.render(textView);
            return richText;
        }
    }
}
