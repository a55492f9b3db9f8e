package com.elrerel.grid.jobs;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenAddActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J31 河道排查: from the river to-do list 新增检查 opens the river check (巡河); a patrol under 5 minutes is refused and nothing is stored. */
@RunWith(RobolectricTestRunner.class)
public class J31RiverCheckTest {

    @Rule
    public GridServerRule server = new GridServerRule();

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
