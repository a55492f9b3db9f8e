/*
 * Gives ServerConfig2's BASE_URL under this class name.
 */
package com.elrerel.commonlib.config;

/**
 * 接口地址（同 ServerConfig2）。
 */
public class ApiConfig {

    public static final String BASE_URL = ServerConfig2.BASE_URL;
}
