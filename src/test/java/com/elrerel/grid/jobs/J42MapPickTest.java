package com.elrerel.grid.jobs;

import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.grid.activity.ScreenAddActivityNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42 pick a location on the map: the check form's location opens the map, and the confirmed address comes back to the form. */
@RunWith(RobolectricTestRunner.class)
public class J42MapPickTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void pickedAddressFillsTheCallersField() throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        TextView location = add.findViewById(R.id.location);
        GridServerRule.await(() -> location.length() > 0);
        location.performClick();
        MapActivity map = GridServerRule.openStarted(add);
        EditText address = map.findViewById(R.id.tv_palce);
        assertEquals(location.getText().toString(), address.getText().toString());
        address.setText("城东街道幸福路1号门口");
        ((BaseActivity) map).getRightButton1().performClick();
        shadowOf(add).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("城东街道幸福路1号门口", location.getText().toString());
    }
}
