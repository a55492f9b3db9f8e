/*
 * Eager singleton holding the ServInfo saved after login and a CameraInfo for other classes to
 * read.
 */
package com.solrozo.monitor;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;

/**
 *
 * 信息持有者
 *
 */

public final class SessionHolder {
    /**
     * Built at class load, so get and getInstance return this same non-null instance.
     */
    private static SessionHolder instance = new SessionHolder();
    private CameraInfo cameraInfo;
    private ServInfo servInfo;

    public static SessionHolder getInstance() {
        return instance;
    }

    public static SessionHolder get() {
        return instance;
    }

    public void setServInfo(ServInfo servInfo) {
        this.servInfo = servInfo;
    }

    public ServInfo getServInfo() {
        return servInfo;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
