/*
 * Covers the 专项检查 form opened from the tour screen's second grid: choosing a place, its check
 * types and index items, adding media, submitting, and the server rows that result. Most tests go
 * through the TourScreenSteps helpers and then read the last row of the safeChecks table. Others
 * trace a place without coordinates through the place picker and map, and a video whose cover is
 * uploaded once despite a cancelled submit. The rest cover a screen recreated before filling and
 * the toast shown when check types are asked for before a place.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.elrerel.grid.activity.TourScreenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 平安检查 → 专项检查: pick the place, answer its index items, add a photo, submit; the check is stored. */
@RunWith(RobolectricTestRunner.class)
public class SafeCheckOnSiteTest {

    /**
     * A new rule per test method; stored rows are read through server.server().store().
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void checkIsStoredWithItsIndexItems() throws Exception {
        // tap returns the form started by the tile, typed as ScreenAddActivityNew.
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        TourScreenSteps.pickPlace(add, "城东便民超市");
        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        TourScreenSteps.submit(add, "通道畅通，器材有效");

        List<JsonObject> checks = server.server().store().table("safeChecks");
        // The newest check is the last row of safeChecks.
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals("城东便民超市", Store.text(check, "checkPlace"));
        assertEquals("p1", Store.text(check, "checkPlaceId"));
        // xf is the type the form sends when none is picked by hand.
        assertEquals("xf", Store.text(check, "typeId"));
        assertEquals("通道畅通，器材有效", Store.text(check, "description"));
        JsonArray answers = check.getAsJsonArray("items");
        // Both index items are stored, the second with code xf02 and select_value 否.
        assertEquals(2, answers.size());
        assertEquals("xf02", Store.text(answers.get(1).getAsJsonObject(), "code"));
        assertEquals("否", Store.text(answers.get(1).getAsJsonObject(), "select_value"));
        // One file is stored with the check.
        assertEquals(1, check.getAsJsonArray("files").size());
    }

    /** The cold store (placeType 0701) offers its own check types; its check is stored with the answers and opens from 检查记录. */
    @Test
    public void coldStoreCheckOpensFromTheRecords() throws Exception {
        TourScreenActivity tour = TourScreenSteps.open();
        ScreenAddActivityNew add = TourScreenSteps.tap(tour, R.id.gridView2, "专项检查");
        TourScreenSteps.pickPlace(add, "城东冷链仓库");
        // The types field shows 消防安全 first; waiting for it keeps pickTypes from opening the list
        // before the cold store's types have loaded.
        TextView types = add.findViewById(R.id.main);
        GridServerRule.await(() -> "消防安全".contentEquals(types.getText()));
        TourScreenSteps.pickTypes(types, "冷链防疫");

        TourScreenSteps.answerIndexItems(add, "冷库温度记录缺失");
        TourScreenSteps.submit(add, "温度记录已补");
        List<JsonObject> checks = server.server().store().table("safeChecks");
        // The check number from the stored row is the text tapped in 检查记录.
        String num = Store.text(checks.get(checks.size() - 1), "num");

        // 检查记录 is opened from the same tour screen kept in tour.
        Activity records = TourScreenSteps.tap(tour, R.id.gridView2, "检查记录");
        Taps.tap(records, num);
        Activity detail = GridServerRule.openStarted(records);
        assertEquals("没有不合格条目", TourScreenSteps.summary(detail));
        // The detail shows the type picked for the cold store, not the first one shown.
        assertEquals("冷链防疫", ((TextView) detail.findViewById(R.id.main)).getText().toString());
        assertEquals("温度记录已补", ((TextView) detail.findViewById(R.id.description)).getText().toString());
    }

    /** A place with no coordinates gets them from the map (确定 on the notice, 确定 on the map) before it is checked. */
    @Test
    public void placeWithoutCoordinatesIsLocatedThenChecked() throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        // The place picker is opened only after the form has a location.
        GridServerRule.await(() -> ((TextView) add.findViewById(R.id.location)).length() > 0);
        // The people field opens the place picker as a separate activity.
        add.findViewById(R.id.people).performClick();
        Activity places = GridServerRule.openStarted(add);
        while (shadowOf(places).getNextStartedActivityForResult() != null) ;   // the picker's own start
        // Each poll either accepts the notice that the place has no coordinates or taps 城西小饭馆 in
        // the list, and stops once the picker has started the map for a result; peek leaves that
        // request to be taken below.
        GridServerRule.await(() -> {                              // the map opens once this screen has its fix
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (Taps.find(places.getWindow().getDecorView(), "城西小饭馆") != null) {
                Taps.tap(places.getWindow().getDecorView(), "城西小饭馆");
            }
            return shadowOf(places).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult request = shadowOf(places).getNextStartedActivityForResult();
        // The map is built from the picker's request intent and set up.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request.intent).setup().get();
        Taps.tap(map, "确定");
        // The map's result is delivered to the picker by hand, as Robolectric does not pass it.
        shadowOf(places).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        GridServerRule.await(places::isFinishing);
        // The x stored for p3 is the map's longitude, the same value the river patrol track starts
        // with.
        assertEquals("116.403963", Store.text(server.server().store().find("places", "id", "p3"), "x"));
        // The picker's result goes back to the form by hand, so the form gets p3 as its place.
        shadowOf(add).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        TourScreenSteps.submit(add, "已整改");
        List<JsonObject> checks = server.server().store().table("safeChecks");
        // The check is stored against p3.
        assertEquals("p3", Store.text(checks.get(checks.size() - 1), "checkPlaceId"));
    }

    /** A video added on the index screen, then 提交 cancelled at the question and tapped again: its cover is uploaded once. */
    @Test
    public void submitAgainAfterCancelUploadsTheCoverOnce() throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        TourScreenSteps.pickPlace(add, "城东便民超市");
        View button = add.findViewById(R.id.submit_btn);
        // submit_btn becomes visible only after a place is picked; it opens the index screen as a
        // separate activity.
        GridServerRule.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Activity index = GridServerRule.openStarted(add);
        Taps.tap(index, "+");
        // + offers a dialog of media kinds, and 视频 starts a pick for a result.
        Taps.clickItem(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "视频");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "check.mp4");
        // A one-byte file in the cache dir serves as the video; ShadowMediaMetadataRetriever
        // answers for its path with width, height, duration and a frame at 1000, so the app can
        // read them without real media.
        Files.write(video.toPath(), new byte[]{1});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The picked video's Uri is returned to the index screen's own request.
        shadowOf(index).receiveResult(shadowOf(index).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        index.findViewById(R.id.btn_submit).performClick();
        // gone_1 turns visible once the index screen's answers are back on the form.
        GridServerRule.await(() -> add.findViewById(R.id.gone_1).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.description)).setText("已查");
        TourScreenSteps.addPhoto(add);
        // The first 提交 is cancelled at the question with the negative button, then submit runs the
        // whole step again.
        add.getRightButton1().performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TourScreenSteps.submit(add, "已查");
        // Counting uploadFiles whose names start with cover_ shows the second attempt did not
        // upload another cover.
        long covers = server.server().store().table("uploadFiles").stream()
                .filter(f -> Store.text(f, "fileName").startsWith("cover_")).count();
        assertEquals(1, covers);
    }

    /** Recreated (as on turning the phone) before it is filled in, the screen submits the photo then added to it. */
    @Test
    public void photoAddedAfterRecreationIsSubmitted() throws Exception {
        TourScreenActivity tour = TourScreenSteps.open();
        // The tile is clicked by hand so the started intent can be built into a form that is set
        // up and then recreated before use.
        Taps.clickItem((AbsListView) tour.findViewById(R.id.gridView2), "专项检查");
        GridServerRule.await(() -> shadowOf(tour).peekNextStartedActivity() != null);
        // recreate builds a new instance, and get returns that one, so later steps act on the
        // recreated screen.
        ScreenAddActivityNew add = Robolectric.buildActivity(ScreenAddActivityNew.class, shadowOf(tour).getNextStartedActivity())
                .setup().recreate().get();
        TourScreenSteps.pickPlace(add, "城东便民超市");
        TourScreenSteps.answerIndexItems(add, "灭火器材过期");
        TourScreenSteps.submit(add, "通道畅通");
        List<JsonObject> checks = server.server().store().table("safeChecks");
        // The recreated screen still submits the photo added after recreation.
        assertEquals(1, checks.get(checks.size() - 1).getAsJsonArray("files").size());
    }

    @Test
    public void checkTypesNeedACheckedPlace() throws Exception {
        ScreenAddActivityNew add = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "专项检查");
        // Tapping the types field before any place is picked gives only the 请选择检查对象 toast.
        add.findViewById(R.id.main).performClick();
        assertEquals("请选择检查对象", ShadowToast.getTextOfLatestToast());
    }
}
