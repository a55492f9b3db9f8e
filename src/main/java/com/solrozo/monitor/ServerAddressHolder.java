/*
 * Eagerly created singleton holding one mutable address, null until set; the last call to
 * setServerAddress wins.
 */
package com.solrozo.monitor;

/**
 * 当前登录的监控平台地址（每次登录时设置）
 */
public final class ServerAddressHolder
{
    private static final ServerAddressHolder instance = new ServerAddressHolder();

    private String serverAddress;

    public static ServerAddressHolder getInstance()
    {
        return instance;
    }

    public void setServerAddress( String serverAddress )
    {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress()
    {
        return serverAddress;
    }
}
