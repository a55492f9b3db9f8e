/*
 * Checks that the 工作轨迹 screen shows online time and mileage matching the server's onlineRecords
 * rows. One test inserts two of today's records and expects their sums. The other starts the
 * online service twice at two positions, which the server keeps as one session record. Between the
 * two starts it moves that record's begin time back, so a known number of minutes has passed.
 * midnight gives today's start in epoch seconds, the unit the records use for begin and end times.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.activity.MainActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 工作轨迹: today's online time and mileage, summed by the server from the user's records, which the app's online reports keep. */
@RunWith(RobolectricTestRunner.class)
public class WorkTrackTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Stores a record for the test account from begin to begin + seconds, both epoch seconds
     * written as strings, with the mileage in km as text.
     */
    private void online(long begin, long seconds, String km) {
        JsonObject r = new JsonObject();
        r.addProperty("account", "zhangsan");
        r.addProperty("beginTime", String.valueOf(begin));
        r.addProperty("endTime", String.valueOf(begin + seconds));
        r.addProperty("mileage", km);
        server.server().store().insert("onlineRecords", r);
    }

    @Test
    public void todaysOnlineTimeAndMileageAreShown() throws Exception {
        // 3600 + 1500 s = 5100 s, which is 85 minutes and is shown as 1 hour 25 minutes; 2.5 + 1.0
        // = 3.5 km.
        online(midnight() + 3600, 3600, "2.5");
        online(midnight() + 9000, 1500, "1.0");
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main, "工作轨迹");
        Activity track = GridServerRule.openStarted(main);
        TextView mileage = track.findViewById(R.id.tv_MileageTime);
        GridServerRule.await(() -> "在线1小时25分钟  里程3.5公里".equals(mileage.getText().toString()));
    }

    /** The app's online reports of the session are kept as one period, and 工作轨迹 shows its time and distance. */
    @Test
    public void theSessionsOwnReportsAreShownAsItsOnlineTime() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // Logging in must have started the online service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> UserOnlineService.class.getName().equals(i.getComponent().getClassName())));
        report(30.2741, 120.1551);
        GridServerRule.await(() -> session() != null && session().has("longitude"));   // the server has kept the whole report
        JsonObject period = session();
        // up to 50 minutes of today go by before the next report
        long minutes = Math.min(50, (period.get("beginTime").getAsLong() - midnight()) / 60);
        // Moves the period's start back by that many minutes, capped at 50 and never before
        // midnight, so it stays today. If the period began at 00:30, the shift is 30 minutes; if
        // it began later, the shift is 50.
        period.addProperty("beginTime", String.valueOf(period.get("beginTime").getAsLong() - minutes * 60));
        // This position is about 0.009 degrees further north, roughly 1 km, and the test waits for
        // that distance on the same record.
        report(30.2831, 120.1551);
        GridServerRule.await(() -> period.get("mileage").getAsDouble() > 0);

        Taps.tap(main, "工作轨迹");
        Activity track = GridServerRule.openStarted(main);
        TextView mileage = track.findViewById(R.id.tv_MileageTime);
        GridServerRule.await(() -> ("在线0小时" + minutes + "分钟  里程1.0公里").equals(mileage.getText().toString()));
        assertEquals(2, server.server().store().findAll("onlineRecords", "account", "zhangsan").size());
    }

    /** Runs the online service at a position, as the system does when the app starts it. */
    private static void report(double latitude, double longitude) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        at.setTime(System.currentTimeMillis());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is enabled and given this position as its last known location, so the service
        // started next can read it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        Robolectric.buildService(UserOnlineService.class).create().startCommand(0, 1);
    }

    /**
     * Start of today in the default time zone, in epoch seconds.
     */
    private static long midnight() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * The account's record that carries a session field, or null while none is stored.
     */
    private JsonObject session() {
        for (JsonObject r : server.server().store().findAll("onlineRecords", "account", "zhangsan")) if (r.has("session")) return r;
        return null;
    }
}
