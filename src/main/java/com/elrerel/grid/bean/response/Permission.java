/*
 * Stores a name, url and icon string with plain accessors and no checks; each field is null until
 * its setter is called.
 */
package com.elrerel.grid.bean.response;

public class Permission {
    private String name;
    private String url;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
