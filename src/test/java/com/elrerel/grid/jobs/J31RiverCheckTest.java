package com.elrerel.grid.jobs;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.google.gson.JsonObject;

import gridserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J31 河道排查: from the river to-do list 新增检查 opens the river check (巡河); a patrol over 5 minutes is stored with its index items and track, one under 5 minutes is refused. */
@RunWith(RobolectricTestRunner.class)
public class J31RiverCheckTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void patrolOverFiveMinutesIsStoredWithItemsAndTrack() throws Exception {
        server.server().store().find("users", "account", "zhangsan").getAsJsonArray("actionCodes").add("river_task01");
        Activity rivers = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView3, "待办任务");
        Taps.tap(rivers, "新增检查");
        ScreenAddActivityNew add = GridServerRule.openStarted(rivers);
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);
        TourScreenSteps.answerIndexItems(add, "河面有漂浮物");
        // the patrol began six minutes ago, as the location callback would have stamped startDate then
        Field startDate = ScreenAddActivityNew.class.getDeclaredField("startDate");
        startDate.setAccessible(true);
        startDate.set(add, new Date(System.currentTimeMillis() - 6 * 60 * 1000L));
        TourScreenSteps.submit(add, "河面清洁");

        List<JsonObject> checks = server.server().store().table("safeChecks");
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals("城东河", Store.text(check, "checkPlace"));
        assertEquals("r1", Store.text(check, "checkPlaceId"));
        assertEquals("12", Store.text(check, "placeType"));
        assertEquals("河面清洁", Store.text(check, "description"));
        assertEquals(1, check.getAsJsonArray("files").size());
        assertEquals("hd01", Store.text(check.getAsJsonArray("items").get(0).getAsJsonObject(), "code"));
        assertEquals("[[39.915119,116.403963]]", check.get("orbit").toString());
    }

    @Test
    public void patrolUnderFiveMinutesIsNotSaved() throws Exception {
        server.server().store().find("users", "account", "zhangsan").getAsJsonArray("actionCodes").add("river_task01");
        Activity rivers = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView3, "待办任务");
        Taps.tap(rivers, "新增检查");
        ScreenAddActivityNew add = GridServerRule.openStarted(rivers);
        assertEquals("城东河", ((TextView) add.findViewById(R.id.people)).getText().toString());
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);
        TourScreenSteps.answerIndexItems(add, "河面有漂浮物");
        ((EditText) add.findViewById(R.id.description)).setText("河面清洁");
        TourScreenSteps.addPhoto(add);

        add.getRightButton1().performClick();
        assertEquals("巡河时间少于5分钟,不能提交巡河记录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.server().store().table("safeChecks").size());
    }
}
