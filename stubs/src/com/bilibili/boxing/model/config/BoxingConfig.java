// Stand-in for Boxing (com.bilibili.boxing.model.config.BoxingConfig): what the picker may pick.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * This config is Serializable, where Boxing's is Parcelable, so Intents carry it as a Serializable
 * extra.
 */
public class BoxingConfig implements Serializable {
    public enum Mode {SINGLE_IMG, MULTI_IMG, VIDEO}

    private final Mode mode;
    private boolean needGif;
    private int cameraRes;
    private int mediaPlaceHolderRes;
    private int albumPlaceHolderRes;
    private int maxCount = 9;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig needGif() {
        this.needGif = true;
        return this;
    }

    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int res) {
        this.mediaPlaceHolderRes = res;
        return this;
    }

    public BoxingConfig withAlbumPlaceHolderRes(int res) {
        this.albumPlaceHolderRes = res;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isNeedGif() {
        return needGif;
    }

    public boolean isNeedCamera() {
        return cameraRes != 0;
    }

    public int getCameraRes() {
        return cameraRes;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }

    public int getAlbumPlaceHolderRes() {
        return albumPlaceHolderRes;
    }

    public int getMaxCount() {
        return mode == Mode.SINGLE_IMG ? 1 : maxCount;
    }
}
