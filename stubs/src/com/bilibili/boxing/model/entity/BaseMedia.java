// Stand-in for Boxing (com.bilibili.boxing.model.entity.BaseMedia): one picked image or video.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/**
 * This entity is Serializable, where Boxing's BaseMedia is Parcelable.
 */
public class BaseMedia implements Serializable {
    protected String mId;
    protected String mPath;

    public BaseMedia(String id, String path) {
        this.mId = id;
        this.mPath = path;
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
