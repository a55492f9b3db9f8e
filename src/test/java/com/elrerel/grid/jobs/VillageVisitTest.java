/*
 * Logs in as sunba, then builds the visit list, the add form and the statistics screen directly
 * with Robolectric. Each picker the form starts for a result is opened with pick and answered with
 * giveBack, using the request that was peeked before the picker opened. The first test fills
 * household, work type, member, content and photo, then checks the stored record and how the
 * statistics screen counts and opens it. The second submits with only content and expects a
 * refusal, with nothing added to the store.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.VillageAddActivity;
import com.elrerel.grid.activity.VillageListActivity;
import com.elrerel.grid.activity.WmcxStatisticsActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 村户走访: the list shows the stored visits; a new visit (household, work type, the member visited,
 * content, a photo) is stored and 文明诚信统计 counts it for its visitor, whose visits open with their
 * detail. No screen of the app opens the visit list, the form or the statistics, so the test starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageVisitTest {

    /**
     * The rule supplies the server whose familyChecks table the tests inspect.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /** Opens what the screen started for a result, lets the user act there, and hands its result back. */
    private static <T extends Activity> T pick(Activity from) throws Exception {
        // The form starts its picker some time after the tap, so this waits for a for-result
        // intent before opening it.
        GridServerRule.await(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return GridServerRule.openStarted(from);
    }

    private static void giveBack(Activity from, ShadowActivity.IntentForResult request, Activity picked) {
        // The picker's result code and intent are delivered against the original request intent,
        // so the form receives them as the answer to that request.
        shadowOf(from).receiveResult(request.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    @Test
    public void visitIsListedAddedCountedAndOpened() throws Exception {
        GridServerRule.login("sunba", "123456");
        VillageListActivity list = Robolectric.buildActivity(VillageListActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(listRoot, "钱小梅") != null);

        VillageAddActivity add = Robolectric.buildActivity(VillageAddActivity.class).setup().get();
        add.findViewById(R.id.iv_add).performClick();
        // The request is peeked here, before pick opens the picker, because giveBack needs its
        // intent afterwards.
        ShadowActivity.IntentForResult request = shadowOf(add).peekNextStartedActivityForResult();
        Activity families = pick(add);
        GridServerRule.await(() -> Taps.find(families.getWindow().getDecorView(), "钱小梅") != null);   // both households
        Taps.tap(families, "赵大成");
        giveBack(add, request, families);

        add.findViewById(R.id.tv_work_type).performClick();
        request = shadowOf(add).peekNextStartedActivityForResult();
        Activity types = pick(add);
        Taps.tap(types, "遵纪守法");
        Taps.tap(types, "爱国爱党");                                  // a type that asks whom the visit was for
        Taps.tap(types, "确定");
        giveBack(add, request, types);
        // This field opens a popup list, and 否 is picked from the grid_listView inside it.
        add.findViewById(R.id.tv_error).performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView), "否");
        add.findViewById(R.id.bt_search).performClick();             // 走访对象: the household's members
        request = shadowOf(add).peekNextStartedActivityForResult();
        Activity members = pick(add);
        Taps.tap(members, "孙丽");
        giveBack(add, request, members);

        ((EditText) add.findViewById(R.id.walk_content)).setText("走访赵大成家，邻里互助情况良好");
        Taps.tap(add, "+");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        Taps.clickItem(choices.getListView(), "相册");
        // This takes the album request, which is then answered with RESULT_OK and the photo file's
        // URI.
        request = shadowOf(add).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG is written so the form has an actual file to attach; the stored
            // record is later expected to list exactly one file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(Uri.fromFile(photo)));

        Taps.tap(add, "提交");
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        // Household 赵大成 is expected to be stored under familyId fa1.
        JsonObject visit = server.server().store().find("familyChecks", "familyId", "fa1");
        assertEquals("爱国爱党", visit.get("typeName").getAsString());
        // The visit is stored under 孙八, the name the statistics screen later lists it by.
        assertEquals("孙八", visit.get("createUser").getAsString());
        assertEquals(1, visit.getAsJsonArray("files").size());

        WmcxStatisticsActivity statistics = Robolectric.buildActivity(WmcxStatisticsActivity.class).setup().get();
        View root = statistics.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "孙八") != null);  // today's visits of the user's grid, by worker
        // The text view's parent is the worker's row, and that row's tv3 is expected to count this
        // one visit.
        View worker = (View) Taps.find(root, "孙八").getParent();
        assertEquals("1", ((android.widget.TextView) worker.findViewById(R.id.tv3)).getText().toString());
        // Tapping the count opens that worker's visits, and from there the visit's detail.
        worker.findViewById(R.id.tv3).performClick();
        Activity visits = GridServerRule.openStarted(statistics);
        Taps.tap(visits, "赵大成");
        Activity detail = GridServerRule.openStarted(visits);
        View shown = detail.getWindow().getDecorView();
        // The detail loads after it opens, so the test waits for the member's name before checking
        // the other fields.
        GridServerRule.await(() -> Taps.find(shown, "孙丽") != null);
        assertNotNull(Taps.find(shown, "爱国爱党"));
        assertNotNull(Taps.find(shown, "走访赵大成家，邻里互助情况良好"));
    }

    @Test
    public void visitWithoutHouseholdIsRefused() throws Exception {
        GridServerRule.login("sunba", "123456");
        VillageAddActivity add = Robolectric.buildActivity(VillageAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.walk_content)).setText("走访情况良好");
        Taps.tap(add, "提交");
        // With no household picked, submit stops at this toast.
        assertEquals("户主不得为空", ShadowToast.getTextOfLatestToast());
        // The table still holds only its one preset row, so the refused visit was never stored.
        assertEquals(1, server.server().store().table("familyChecks").size());
    }
}
