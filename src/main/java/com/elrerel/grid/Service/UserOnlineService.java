/*
 * Each start runs a worker thread that first refreshes the static position fields from the newest
 * last-known fix among enabled providers, and reverse-geocodes it when a geocoder exists. If a
 * user is cached, it then posts those fields as JSON and stops itself with the start id once the
 * request succeeds or fails. With no permission or no fix, the fields keep their previous values,
 * so a report can carry old or empty values. The two auto sign-in flags are combined only in
 * isAutoSignActive.
 */
package com.elrerel.grid.Service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 在线上报服务：每次启动取一次最近的位置，存入静态字段（其他页面读取），
 * 并在已登录时把位置上报到 webIm/userOnline，然后停止。
 */
public class UserOnlineService extends Service {
    /** Last known position (as text, "" until one is known) and its address. */
    public static String latitude = "";
    public static String longitude = "";
    public static String address = "";
    /** Auto sign-in switched on by the user (AutoSignPrefs). */
    public static boolean gpsEnabled;
    /** Set while LocationSignActivity is open: it signs in by itself then. */
    private static volatile boolean autoSignDisabled;

    public static void startUserOnlineService(Context context) {
        try {
            context.startService(new Intent(context, UserOnlineService.class));
        } catch (Exception e) {
            // Background start limits (API 26+) refuse the start; the next tick retries.
            e.printStackTrace();
        }
    }

    public static void setAutoSignDisabled(boolean disabled) {
        autoSignDisabled = disabled;
    }

    /** Auto sign-in is on and no screen has taken it over. */
    public static boolean isAutoSignActive() {
        return gpsEnabled && !autoSignDisabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The lookup and geocoding block, so they run off the main thread; updateLocation finishes
        // before report so the post carries the refreshed fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateLocation();
                report(startId);
            }
        }, "user-online").start();
        // The system does not restart the service after a kill; the next explicit start does the
        // work again.
        return START_NOT_STICKY;
    }

    private void updateLocation() {
        // Either permission is enough; with neither, nothing is updated.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        Location best = null;
        try {
            // Picks the newest timestamp, not the best accuracy: a network fix from 10 seconds ago
            // beats a GPS fix from 5 minutes ago.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Permission lost between the check and the call: the update is abandoned.
            return;
        }
        if (best == null) return;
        latitude = String.valueOf(best.getLatitude());
        longitude = String.valueOf(best.getLongitude());
        // Without a geocoder, address keeps its previous value while the coordinates are new.
        if (Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                // getMaxAddressLineIndex is -1 when there are no lines, so this guards
                // getAddressLine(0).
                if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                    address = list.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void report(final int startId) {
        // No logged-in user: nothing is sent and the service stops at once.
        if (UserInfoCache.getUserInfo() == null) {
            // stopSelf(startId) stops only if this is the latest start, so an overlapping later
            // start keeps the service running.
            stopSelf(startId);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("address", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid-app.example:8443/zhzlApp/webIm/userOnline")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Stops whether the server answered or the request failed; no retry
                        // happens here.
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopSelf(startId);
                    }
                });
    }
}
