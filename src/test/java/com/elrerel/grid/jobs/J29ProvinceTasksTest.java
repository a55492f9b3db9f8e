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

/** J29 平安检查 → 省下发任务: the first tab lists the province's periodic tasks. */
@RunWith(RobolectricTestRunner.class)
public class J29ProvinceTasksTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void periodicTabListsThePeriodicTasks() throws Exception {
        Activity tasks = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "省下发任务");
        String rows = TourScreenSteps.rows(tasks);
        assertTrue(rows, rows.contains("五月消防安全周期检查"));
        // the temporary task belongs to the second tab
        assertFalse(rows, rows.contains("节前临时安全检查"));
    }
}
