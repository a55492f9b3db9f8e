/*
 * A file field whose validate replaces all inherited checks with a single required check.
 */
package com.elrerel.commonlib.data.parser;

import android.text.TextUtils;

/**
 * 图片附件（type "file"）：imageUrl 是本地选中的图片，value 是已上传文件的路径。
 */
public class ExtraFile extends DataParser {

    private String imageUrl = "";

    @Override
    public boolean validate() {
        // Passes when either the uploaded path or the locally chosen image is set, so a picked
        // image not yet uploaded satisfies required. regex and checkValue are not run.
        if (required == 1 && TextUtils.isEmpty(value) && TextUtils.isEmpty(imageUrl)) {
            error("required", "请上传" + lebel);
            return false;
        }
        return true;
    }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl == null ? "" : imageUrl; }
}
