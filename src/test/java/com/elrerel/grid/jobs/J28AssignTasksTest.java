package com.elrerel.grid.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreeningObjectActivity;
import com.github.library.voice.VoiceRecordFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** On the 指派任务 form a voice note is recorded, and the chosen place's check types are ticked in the multi-select popup. */
    @Test
    public void voiceNoteAndCheckTypesFillTheAssignForm() throws Exception {
        Activity form = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView, "指派任务");
        View root = form.getWindow().getDecorView();
        Taps.tap(form, "点击录音");
        Taps.tap(root, "录音中，点击结束");
        assertTrue(Taps.find(root, "语音 1\"（点击播放）") != null);
        VoiceRecordFragment voice = (VoiceRecordFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentById(R.id.ll_voice);
        assertTrue(voice.getVoice().get(0).endsWith(".m4a"));              // the path the form sends on submit

        form.findViewById(R.id.people).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Activity places = Robolectric.buildActivity(ScreeningObjectActivity.class, started.intent).setup().get();
        Taps.tap(places, "城东便民超市");
        shadowOf(form).receiveResult(started.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("城东便民超市", ((TextView) form.findViewById(R.id.people)).getText().toString());

        TextView types = form.findViewById(R.id.main);
        GridServerRule.await(() -> {                              // the popup opens once the place's check types arrived
            types.performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView choices = popup.findViewById(R.id.grid_listView);
        Taps.clickItem(choices, "食品安全");
        Taps.clickItem(choices, "消防安全");
        popup.findViewById(R.id.confirm).performClick();
        assertEquals("食品安全,消防安全", types.getText().toString());
    }
}
