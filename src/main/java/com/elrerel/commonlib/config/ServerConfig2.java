/*
 * Builds every address from one host string. The final names are compile-time constants copied
 * into callers when they compile, and every file and image name equals BASE_URL. Only fileServer
 * is not final, so it alone can change at runtime.
 */
package com.elrerel.commonlib.config;

/**
 * 服务器地址。文件的 visitPath 直接接在这些地址后面；运行时 ChangeIpInterceptor 改写主机。
 */
public class ServerConfig2 {

    public static final String serverHost = "https://grid-server.example:8443";
    public static final String BASE_URL = serverHost + "/zhzlApp";
    public static final String baseUrl = BASE_URL;

    public static final String FILE_SERVER = BASE_URL;
    public static final String FILE_SERVER_URL = FILE_SERVER;
    public static final String FILE_BASE_URL = FILE_SERVER;
    /** 文件服务器，登录后由服务端配置更新。 */
    public static String fileServer = FILE_SERVER;
    public static final String IMAGE_URL = FILE_SERVER;
    public static final String IMAGE_BASE_URL = FILE_SERVER;
}
