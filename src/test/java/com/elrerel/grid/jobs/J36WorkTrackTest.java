package com.elrerel.grid.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36 工作轨迹: today's online time and mileage, summed by the server from the user's records. */
@RunWith(RobolectricTestRunner.class)
public class J36WorkTrackTest {

    @Rule
    public GridServerRule server = new GridServerRule();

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
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        online(today + 60, 3600, "2.5");                          // today's records at any hour of the run
        online(today + 7200, 1500, "1.0");
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.tap(main, "工作轨迹");
        Activity track = GridServerRule.openStarted(main);
        TextView mileage = track.findViewById(R.id.tv_MileageTime);
        GridServerRule.await(() -> "在线1小时25分钟  里程3.5公里".equals(mileage.getText().toString()));
    }
}
