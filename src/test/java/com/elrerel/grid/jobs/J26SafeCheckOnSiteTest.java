package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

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

        View indexButton = add.findViewById(R.id.submit_btn);
        GridServerRule.await(() -> indexButton.getVisibility() == View.VISIBLE);
        indexButton.performClick();
        Activity index = GridServerRule.openStarted(add);
        GridServerRule.await(() -> Taps.find(index.getWindow().getDecorView(), "灭火器材过期") != null);
        RecyclerView items = (RecyclerView) ((ViewGroup) index.findViewById(R.id.recycle_container)).getChildAt(0);
        int last = items.getAdapter().getItemCount() - 1;
        GridServerRule.await(() -> {
            items.scrollBy(0, items.getHeight());
            return items.findViewHolderForAdapterPosition(last) != null;
        });
        index.findViewById(R.id.btn_submit).performClick();
        GridServerRule.await(() -> add.findViewById(R.id.gone_1).getVisibility() == View.VISIBLE);

        ((EditText) add.findViewById(R.id.description)).setText("通道畅通，器材有效");
        Taps.tap(add, "+");
        Taps.clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "相册");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "check.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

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
}
