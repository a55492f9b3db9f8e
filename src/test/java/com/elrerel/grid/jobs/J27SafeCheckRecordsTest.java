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

/** J27 平安检查 → 检查记录: the safe checks on record, from the server's store. */
@RunWith(RobolectricTestRunner.class)
public class J27SafeCheckRecordsTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void checkRecordsListTheStoredChecks() throws Exception {
        Activity records = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "检查记录");
        String rows = TourScreenSteps.rows(records);
        assertTrue(rows, rows.contains("JC20200502001") && rows.contains("城东便民超市"));
        assertTrue(rows, rows.contains("JC20200503001"));
    }
}
