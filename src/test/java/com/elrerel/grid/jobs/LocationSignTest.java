/*
 * Covers the location sign-in screen opened from the main screen. It waits until both a location
 * and an enabled submit button are present, confirms through a dialog, and checks both the status
 * shown and the row stored in the server's signRecords. Other tests insert today's record first to
 * see the server refuse, and open a past day from the sign-in calendar. shownWith picks dialogs
 * out of everything Robolectric has shown, because other dialogs may be on screen at the same
 * time.
 */
package com.elrerel.grid.jobs;

import android.app.Dialog;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.CalendarSignActivity;
import com.elrerel.grid.activity.CheckSignActivity;
import com.elrerel.grid.activity.LocationSignActivity;
import com.elrerel.grid.activity.MainActivity;
import com.google.gson.JsonObject;
import com.solrozo.compactcalendarview.CompactCalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 属地签到: sign in at the group's place, then see it counted in the sign-in calendar. */
@RunWith(RobolectricTestRunner.class)
public class LocationSignTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void signInsideTheRangeIsStoredAndCounted() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.findViewById(R.id.mysign).performClick();
        LocationSignActivity sign = GridServerRule.openStarted(main);
        // Submitting before a location exists would have nothing to send, so the test waits for
        // both conditions.
        GridServerRule.await(() -> sign.findViewById(R.id.btn_submit).isEnabled() && sign.location != null);
        assertEquals("签到组：城东签到组", ((TextView) sign.findViewById(R.id.tv_sign_group)).getText().toString());

        sign.findViewById(R.id.btn_submit).performClick();
        // the version dialog of the main screen may show at any time after log-in
        Dialog confirm = shownWith(R.id.btn_submit);
        // This clicks the confirm dialog's own submit button, not the one on the sign screen.
        confirm.findViewById(R.id.btn_submit).performClick();
        // shownWith returns null until a dialog holding the status view is showing, which makes it
        // usable as an await condition.
        GridServerRule.await(() -> shownWith(R.id.tv_sign_status) != null);
        String status = ((TextView) shownWith(R.id.tv_sign_status).findViewById(R.id.tv_sign_status)).getText().toString();
        // Which of the two statuses appears depends on the time of day the test runs, so both are
        // accepted; the status text is also the failure message.
        assertTrue(status, status.equals("正常签到") || status.equals("迟到签到"));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject row = null;
        // If today has several rows, the loop keeps the last one it finds.
        for (JsonObject r : server.server().store().findAll("signRecords", "userId", "u1001")) {
            if (today.equals(Store.text(r, "dateDay"))) row = r;
        }
        // The shown status has to match the stored code: 正常签到 maps to "1", and the other accepted
        // status maps to "3".
        assertEquals(status.equals("正常签到") ? "1" : "3", Store.text(row, "status"));

        sign.findViewById(R.id.iv_time_choice).performClick();
        CalendarSignActivity calendar = GridServerRule.openStarted(sign);
        TextView signCount = calendar.findViewById(R.id.tv_sign_count);
        // The calendar counts this month's sign-ins; the fresh sign-in is the one counted here.
        GridServerRule.await(() -> "1次".equals(signCount.getText().toString()));
    }

    @Test
    public void aSignInTheServerRefusesIsToldToTheUser() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.findViewById(R.id.mysign).performClick();
        LocationSignActivity sign = GridServerRule.openStarted(main);
        GridServerRule.await(() -> sign.findViewById(R.id.btn_submit).isEnabled() && sign.location != null);
        // signed meanwhile on another device
        JsonObject row = new JsonObject();
        row.addProperty("userId", "u1001");
        row.addProperty("dateDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        row.addProperty("status", "1");
        // The row is inserted after the screen has loaded and before submitting, so only the
        // server's answer to the submit can report it.
        server.server().store().insert("signRecords", row);

        sign.findViewById(R.id.btn_submit).performClick();
        shownWith(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
        // The refusal reaches the user only as this toast.
        GridServerRule.await(() -> "您今天已签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPastDayOfTheCalendarShowsThatDaysSignIn() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.findViewById(R.id.mysign).performClick();
        LocationSignActivity sign = GridServerRule.openStarted(main);
        sign.findViewById(R.id.iv_time_choice).performClick();
        CalendarSignActivity calendar = GridServerRule.openStarted(sign);
        // the day tapped on the calendar
        CompactCalendarView.CompactCalendarViewListener days = ReflectionHelpers.getField(
                calendar.findViewById(R.id.compactcalendar_view), "listener");
        days.onDayClick(new SimpleDateFormat("yyyy-MM-dd").parse("2020-05-07"));
        CheckSignActivity day = GridServerRule.openStarted(calendar);
        TextView signed = day.findViewById(R.id.btn_submit);
        // The check screen shows the seeded record's time and status on its button.
        GridServerRule.await(() -> "2020-05-07 08:21:05  异常签到".equals(signed.getText().toString()));
    }

    /** The newest dialog on screen that holds the given view. */
    private static Dialog shownWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first. Hidden dialogs are skipped, so a closed confirm
        // dialog cannot match.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }
}
