// Stand-in for Hikvision VMS SDK: the platform's configuration, filled when the platform answers (it never does here).
package com.hikvision.vmsnetsdk;

public class ServerConfig {
    String version;

    public String getVersion() { return version; }
}
