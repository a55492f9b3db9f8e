/*
 * Collects device values that are sent as request headers: the SDK level, the maker, a model name
 * with no whitespace, a MAC address and a 32-character id shaped like a UUID. For the MAC address,
 * three sources are tried in turn. Each MAC helper returns the literal "02:00:00:00:00:00" when it
 * finds nothing, and getMacAddress treats that literal as a miss and moves on to the next source.
 * The MAC and UUID lookups catch their own exceptions, so callers get a fallback string instead of
 * an error.
 */
package com.elrerel.grid.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

import com.elrerel.grid.app.BaseApp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The order is fixed: the WifiManager value comes first, then the interface named wlan0, then
     * the interface that owns the first non-loopback IPv4 address. If all three give the sentinel,
     * the text "please open wifi" is returned instead of an address.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET})
    public static String getMacAddress() {
        String macStr = getWifiMac();
        if (!"02:00:00:00:00:00".equals(macStr)) {
            return macStr;
        }
        macStr = getInterfaceMac();
        if (!"02:00:00:00:00:00".equals(macStr)) {
            return macStr;
        }
        macStr = getInetMac();
        if (!"02:00:00:00:00:00".equals(macStr)) {
            return macStr;
        }
        return "please open wifi";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getWifiMac() {
        try {
            // A null service, a null connection info or any exception falls through to the
            // sentinel.
            WifiManager wifiMan = (WifiManager) BaseApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMan == null) {
                return "02:00:00:00:00:00";
            }
            WifiInfo wifiInfo = null;
            wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo != null) {
                // Whatever the connection info reports is returned unchanged; the comparison with
                // the sentinel happens in getMacAddress.
                return wifiInfo.getMacAddress();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 从 wlan0 网卡读取 mac 地址
     */
    private static String getInterfaceMac() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                if (nif != null) {
                    // Only the interface named wlan0, compared without regard to case, is used;
                    // other interfaces are skipped even when they have a hardware address.
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes != null && macBytes.length > 0) {
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                // "%02x" on a Byte prints two lowercase hex digits, with negative
                                // bytes shown as their unsigned value. For example, bytes 0x0a and
                                // (byte)0xff build "0a:ff:".
                                res1.append(String.format("%02x:", b));
                            }
                            // Dropping the last character removes the colon left by the final
                            // byte, so "0a:ff:" becomes "0a:ff".
                            return res1.substring(0, res1.length() - 1);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 通过本机 IP 所在网卡读取 mac 地址
     */
    private static String getInetMac() {
        try {
            // Depends on findLocalInetAddress; a null address, no owning interface or an empty
            // hardware address all end in the sentinel.
            InetAddress ip = findLocalInetAddress();
            if (ip != null) {
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ip);
                if (networkInterface != null) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02x:", b));
                        }
                        return res1.substring(0, res1.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取第一个已启用网卡上的非回环 IPv4 地址
     */
    private static InetAddress findLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                // Interfaces that are down are skipped entirely.
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress2 = enumIpAddr.nextElement();
                    // An address counts as IPv4 here when its text form has no colon, so IPv6 and
                    // loopback addresses are passed over. The first match across all up interfaces
                    // wins, and null is returned when none matches or when enumeration throws.
                    if (!inetAddress2.isLoopbackAddress() && inetAddress2.getHostAddress().indexOf(':') < 0) {
                        return inetAddress2;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }



    /**
     * 手机生产厂家
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获得手机型号
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // replaceAll with "\\s*" deletes every whitespace character, not just the ends, so
            // "Pixel 5 Pro" becomes "Pixel5Pro"; a null model gives "".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * 由 android id、设备号和 sim 卡序列号生成 uuid 格式的设备标识
     */
    public static String getDeviceUuid() {
        String uuid = "";
        try {
            // Any failure in this block, such as a null TelephonyManager or a SecurityException
            // when the phone-state permission is missing, is caught and leaves the result as "".
            final TelephonyManager tm = (TelephonyManager) BaseApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            final String androidId = android.provider.Settings.Secure.getString(BaseApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

            final String deviceId = tm.getDeviceId();

            final String senId = tm.getSimSerialNumber();

            // The two null slots add nothing, so the id is the android id, the device id and the
            // SIM serial joined in that order.
            String uniqueId = getUniqueId(androidId, null, deviceId, null, senId);

            // "%32s" left-pads the id with spaces to 32 characters. Every space, including any
            // inside the id, then becomes '0', and anything past 32 characters is cut. For
            // example, "abc" becomes 29 zeros followed by "abc".
            uniqueId = String.format("%32s", uniqueId).replace(' ', '0').substring(0, 32);
            // Hyphens are inserted only when all 32 characters are word characters, so the "abc"
            // example becomes "00000000-0000-0000-0000-000000000abc". An id containing any other
            // character is returned without hyphens.
            uuid = uniqueId.
                    replaceAll("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})",
                            "$1-$2-$3-$4-$5");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    private static String getUniqueId(String... str) {
        StringBuilder sb = new StringBuilder();
        for (String s : str) {
            // An argument equal to this literal is treated like null and adds nothing to the id.
            if ("9774d56d682e549c".equals(s)) {
                s = "";
            }
            if (s == null) {
                s = "";
            }
            sb.append(s);
        }
        return sb.toString();
    }

}
