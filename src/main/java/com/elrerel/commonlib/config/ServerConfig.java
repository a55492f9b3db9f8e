/*
 * Aliases of ServerConfig2's addresses: BASE_URL, baseUrl and PHOTO_URL all equal
 * ServerConfig2.BASE_URL.
 */
package com.elrerel.commonlib.config;

/**
 * 服务器地址（同 ServerConfig2）。
 */
public class ServerConfig {

    public static final String BASE_URL = ServerConfig2.BASE_URL;
    public static final String baseUrl = BASE_URL;
    /** 头像等图片的前缀。 */
    public static final String PHOTO_URL = ServerConfig2.FILE_SERVER;
}
