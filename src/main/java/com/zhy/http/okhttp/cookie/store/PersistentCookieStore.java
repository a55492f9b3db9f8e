/*
 * Keeps okhttp cookies across restarts in SharedPreferences, grouped by host. add writes each
 * cookie's encoded form and updates the host's key list. get and getCookies rebuild cookies by
 * reading the key list, decoding each entry, and skipping entries that are expired or unreadable.
 * Encoding passes the cookie through SerializableHttpCookie's Java serialisation and turns the
 * bytes into hex text; decoding reverses both steps. Each per-cookie write, each read and each
 * removal is synchronized on the store.
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in the SharedPreferences file "CookiePrefsFile": under each host the
 * comma-separated cookie keys (name@domain), and under "cookie_" + key the hex text of the
 * Java-serialised SerializableHttpCookie. The file is read on every lookup, so clearing it
 * (BaseApp.clearCookies) drops the cookies at once.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A cookie named sid for domain d gets the key sid@d. The path is not part of the key, so two
     * cookies that differ only in path share one entry, and the later one wins.
     */
    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean isExpired(Cookie cookie) {
        // Session cookies from okhttp carry a far-future expiresAt, so they drop out only when
        // they are removed or cleared.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Cookies are filed under the request host, not under the cookie's domain.
            add(uri.host(), cookie);
        }
    }

    /** Stores the cookie under the host; an expired cookie removes the stored one. */
    public synchronized void add(String host, Cookie cookie) {
        String key = cookieKey(cookie);
        Set<String> keys = keysFor(host);
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // An already expired cookie is how a server deletes one, so it removes any stored entry
        // with the same key.
        if (isExpired(cookie)) {
            keys.remove(key);
            editor.remove(COOKIE_NAME_PREFIX + key);
        } else {
            keys.add(key);
            editor.putString(COOKIE_NAME_PREFIX + key, encodeCookie(new SerializableHttpCookie(cookie)));
        }
        // The host's list is rewritten even when it becomes empty; an empty string reads back as
        // no keys.
        editor.putString(host, TextUtils.join(",", keys));
        // apply writes to disk in the background, but later reads through cookiePrefs already see
        // the change.
        editor.apply();
    }

    private Set<String> keysFor(String host) {
        String names = cookiePrefs.getString(host, null);
        // LinkedHashSet drops duplicate keys and keeps their stored order.
        Set<String> keys = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(names)) {
            keys.addAll(Arrays.asList(TextUtils.split(names, ",")));
        }
        return keys;
    }

    private List<Cookie> cookiesFor(String host) {
        List<Cookie> result = new ArrayList<>();
        for (String key : keysFor(host)) {
            String encoded = cookiePrefs.getString(COOKIE_NAME_PREFIX + key, null);
            // A key listed for the host whose entry is missing is skipped.
            if (encoded == null) continue;
            Cookie cookie = decodeCookie(encoded);
            // Entries that fail to decode (null) or have expired are left out of the result but
            // stay in the file.
            if (cookie != null && !isExpired(cookie)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookiesFor(uri.host())) {
            // Cookie.matches checks the domain, path and secure flag against the url, so a cookie
            // for path /a is not sent to /b.
            if (cookie.matches(uri)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        // Every preference key without the cookie_ prefix is treated as a host name that holds a
        // key list.
        for (String host : cookiePrefs.getAll().keySet()) {
            if (!host.startsWith(COOKIE_NAME_PREFIX)) {
                result.addAll(cookiesFor(host));
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl uri, Cookie cookie) {
        String key = cookieKey(cookie);
        Set<String> keys = keysFor(uri.host());
        // The cookie is looked up under the url's host; a cookie filed under another host is not
        // found, and false is returned.
        if (!keys.remove(key)) {
            return false;
        }
        cookiePrefs.edit()
                .remove(COOKIE_NAME_PREFIX + key)
                .putString(uri.host(), TextUtils.join(",", keys))
                .apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        // Clears the whole file, key lists and cookie entries alike.
        cookiePrefs.edit().clear().apply();
        return true;
    }

    protected String encodeCookie(SerializableHttpCookie cookie) {
        // A null result makes putString drop the entry, and cookiesFor then skips the key that
        // stays listed.
        if (cookie == null) return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return byteArrayToHexString(os.toByteArray());
    }

    protected Cookie decodeCookie(String cookieString) {
        byte[] bytes = hexStringToByteArray(cookieString);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The stream holds one SerializableHttpCookie whose readObject has already rebuilt the
            // okhttp Cookie.
            return ((SerializableHttpCookie) objectInputStream.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException e) {
            // Unreadable data gives null, which cookiesFor skips.
            e.printStackTrace();
            return null;
        }
    }

    protected String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            // Masking with 0xff maps a negative byte into 0..255; byte -1 becomes 255 and is
            // written as FF.
            int v = element & 0xff;
            // Values below 16 get a leading zero so every byte is exactly two digits; byte 10
            // becomes 0A.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    protected byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        // Expects the even-length text that byteArrayToHexString writes; each pair of digits makes
        // one byte, so 2n characters give n bytes.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The high digit is shifted left four bits and the low digit added: F and F give
            // 15*16+15 = 255, stored as byte -1. Character.digit accepts either case.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
}
