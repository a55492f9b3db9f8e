// Stand-in for Baidu Location SDK: a location client that reports the point given by a setting, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Reports the device position from a setting, since the stand-in has no positioning service:
 * the system property {@code baidu.location}, else the SharedPreferences file
 * {@value #PREFS} key {@value #KEY}, else {@link #DEFAULT_LATITUDE},{@link #DEFAULT_LONGITUDE}.
 * The value is "latitude,longitude[,address]" in bd09ll; without an address one is built from the
 * coordinates. start() and requestLocation() post a fix to every listener; with a scan span of
 * 1000 ms or more the fix repeats at that span until stop(). The span is timed on the wall clock,
 * as the SDK's own service does, and each fix is posted to the main thread due at once: under
 * Robolectric the main looper's clock stands still until a test moves it, and a thread waiting in
 * SystemClock.sleep races it, so a span timed on it would give no repeat or a storm of them.
 */
public class LocationClient {
    public static final String PROPERTY = "baidu.location";
    public static final String PREFS = "stub_settings";
    public static final String KEY = "location";
    public static final double DEFAULT_LATITUDE = 39.915119;
    public static final double DEFAULT_LONGITUDE = 116.403963;

    private final Context context;
    /** The wall clock that times the repeats; its thread only posts fixes to the main thread. */
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "location-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScheduledFuture<?> repeat;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation last;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
        }
    };

    private final Runnable post = new Runnable() {
        @Override
        public void run() {
            handler.post(tick);
        }
    };

    public LocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
        if (option.scanSpan >= 1000) {
            repeat = CLOCK.scheduleAtFixedRate(post, option.scanSpan, option.scanSpan, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        if (repeat != null) {
            repeat.cancel(false);
            repeat = null;
        }
    }

    public void restart() {
        stop();
        start();
    }

    /** Asks for one more fix now; ignored while stopped. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
        return 0;
    }

    /** The last fix reported, or the configured point when none was reported yet. */
    public BDLocation getLastKnownLocation() {
        return last != null ? last : currentFix(context);
    }

    private void report() {
        last = currentFix(context);
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(last);
        }
    }

    /** The configured point as a fix; also used by the map and trace stand-ins. */
    public static BDLocation currentFix(Context context) {
        String value = System.getProperty(PROPERTY);
        if ((value == null || value.trim().isEmpty()) && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            value = prefs.getString(KEY, null);
        }
        double lat = DEFAULT_LATITUDE;
        double lng = DEFAULT_LONGITUDE;
        String address = null;
        if (value != null && !value.trim().isEmpty()) {
            String[] parts = value.split(",", 3);
            try {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
                if (parts.length > 2 && !parts[2].trim().isEmpty()) {
                    address = parts[2].trim();
                }
            } catch (RuntimeException e) {
                lat = DEFAULT_LATITUDE;
                lng = DEFAULT_LONGITUDE;
            }
        }
        if (address == null) {
            address = describe(lat, lng);
        }
        return new BDLocation(lat, lng, address, BDLocation.TypeOffLineLocation, System.currentTimeMillis());
    }

    /** An address text built from coordinates, e.g. "北纬39.915119,东经116.403963". */
    public static String describe(double lat, double lng) {
        return String.format(Locale.US, "%s%.6f,%s%.6f", lat >= 0 ? "北纬" : "南纬", Math.abs(lat),
                lng >= 0 ? "东经" : "西经", Math.abs(lng));
    }
}
