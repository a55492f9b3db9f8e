package com.elrerel.grid.jobs;

import android.app.Activity;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J30 平安检查 → 平安暗访 → 我的检查: the user's submitted covert checks, without drafts. */
@RunWith(RobolectricTestRunner.class)
public class J30CovertInspectionTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void myChecksListTheSubmittedCovertChecks() throws Exception {
        Activity secret = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "平安暗访");
        Activity mine = TourScreenSteps.tap(secret, R.id.gridView, "我的检查");
        String rows = TourScreenSteps.rows(mine);
        assertTrue(rows, rows.contains("城东便民超市"));
        assertTrue(rows, rows.split("\n").length == 1);
    }
}
