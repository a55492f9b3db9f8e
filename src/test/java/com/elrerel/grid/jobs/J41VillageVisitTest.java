package com.elrerel.grid.jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.VillageAddActivity;
import com.elrerel.grid.activity.VillageListActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * J41 村户走访: the list shows the stored visits; a new visit (household, work type, content, a
 * photo) is stored. No screen of the app opens these two, so the test starts them itself.
 */
@RunWith(RobolectricTestRunner.class)
public class J41VillageVisitTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /** Opens what the screen started for a result, lets the user act there, and hands its result back. */
    private static <T extends Activity> T pick(Activity from) throws Exception {
        GridServerRule.await(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return GridServerRule.openStarted(from);
    }

    private static void giveBack(Activity from, ShadowActivity.IntentForResult request, Activity picked) {
        shadowOf(from).receiveResult(request.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    @Test
    public void visitIsListedAndAdded() throws Exception {
        GridServerRule.login("sunba", "123456");
        VillageListActivity list = Robolectric.buildActivity(VillageListActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(listRoot, "钱小梅") != null);

        VillageAddActivity add = Robolectric.buildActivity(VillageAddActivity.class).setup().get();
        add.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).peekNextStartedActivityForResult();
        Activity families = pick(add);
        Taps.tap(families, "赵大成");
        giveBack(add, request, families);

        add.findViewById(R.id.tv_work_type).performClick();
        request = shadowOf(add).peekNextStartedActivityForResult();
        Activity types = pick(add);
        Taps.tap(types, "邻里互助");
        Taps.tap(types, "确定");
        giveBack(add, request, types);

        ((EditText) add.findViewById(R.id.walk_content)).setText("走访赵大成家，邻里互助情况良好");
        Taps.tap(add, "+");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        Taps.clickItem(choices.getListView(), "相册");
        request = shadowOf(add).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(Uri.fromFile(photo)));

        Taps.tap(add, "提交");
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject visit = server.server().store().find("familyChecks", "familyId", "fa1");
        assertEquals("邻里互助", visit.get("typeName").getAsString());
        assertEquals("孙八", visit.get("createUser").getAsString());
        assertEquals(1, visit.getAsJsonArray("files").size());
    }

    @Test
    public void visitWithoutHouseholdIsRefused() throws Exception {
        GridServerRule.login("sunba", "123456");
        VillageAddActivity add = Robolectric.buildActivity(VillageAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.walk_content)).setText("走访情况良好");
        Taps.tap(add, "提交");
        assertEquals("户主不得为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.server().store().table("familyChecks").size());
    }
}
