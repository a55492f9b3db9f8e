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

/** J28 平安检查 → 指派查询: the tasks the user assigned, and only those. */
@RunWith(RobolectricTestRunner.class)
public class J28AssignTasksTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void assignQueryListsTheTasksTheUserAssigned() throws Exception {
        Activity query = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "指派查询");
        String rows = TourScreenSteps.rows(query);
        assertTrue(rows, rows.contains("ZP20200506001"));
        // at1 was assigned by another user (u1002)
        assertFalse(rows, rows.contains("ZP20200501001"));
    }
}
