// Stand-in for Hikvision VMS SDK: a camera of the platform.
package com.hikvision.vmsnetsdk;

public class CameraInfo {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
