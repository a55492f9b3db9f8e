package com.elrerel.grid.jobs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26 平安检查 → 专项检查: pick the place, answer its index items, add a photo, submit; the check is stored. */
@RunWith(RobolectricTestRunner.class)
public class J26SafeCheckOnSiteTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void checkIsStoredWithItsIndexItems() throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);
        add.findViewById(R.id.people).performClick();
        Activity places = GridServerRule.openStarted(add);
        Taps.tap(places, "城东便民超市");
        GridServerRule.await(places::isFinishing);
        shadowOf(add).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        ((EditText) add.findViewById(R.id.description)).setText("通道畅通，器材有效");
        TourScreenSteps.addPhoto(add);

        add.getRightButton1().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "排查成功".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> checks = server.server().store().table("safeChecks");
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals("城东便民超市", Store.text(check, "checkPlace"));
        assertEquals("p1", Store.text(check, "checkPlaceId"));
        assertEquals("xf", Store.text(check, "typeId"));
        assertEquals("通道畅通，器材有效", Store.text(check, "description"));
        JsonArray answers = check.getAsJsonArray("items");
        assertEquals(2, answers.size());
        assertEquals("xf02", Store.text(answers.get(1).getAsJsonObject(), "code"));
        assertEquals("否", Store.text(answers.get(1).getAsJsonObject(), "select_value"));
        assertEquals(1, check.getAsJsonArray("files").size());
    }

    @Test
    public void checkTypesNeedACheckedPlace() throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        add.findViewById(R.id.main).performClick();
        assertEquals("请选择检查对象", ShadowToast.getTextOfLatestToast());
    }
}
