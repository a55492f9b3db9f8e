package com.elrerel.grid.bean.response;

/**
 * Answer of index/versionCheck: the newest version above the client's, or no data when the
 * client is current. forceUpdate "1" means the update may not be skipped.
 */
public class Version {
    private String num;
    private String description;
    private String downloadUrl;
    private String forceUpdate;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
