/*
 * Drives the 平安暗访 screens under Robolectric against the rule's server, starting each test from
 * TourScreenSteps.open and tapping into the covert-check module and then its grid entries.
 * Activities a screen starts are fetched with GridServerRule.openStarted, and their results are
 * handed back by calling receiveResult on the caller's shadow. Assertions read rows, toasts,
 * dialogs and the records in the server's store. The helpers indexCheckedColdStore and places
 * build the form state the draft tests need before 存草稿: a chosen place, a picked type and a
 * submitted index check.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 平安检查 → 平安暗访: covert checks saved as drafts, submitted, listed in 我的检查 and counted in the report. */
@RunWith(RobolectricTestRunner.class)
public class CovertInspectionTest {

    /**
     * The rule's server answers the app's requests, and tests read its store through
     * server.server().store().
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void myChecksListTheSubmittedCovertChecks() throws Exception {
        // The seeded data holds one submitted covert check, for 城东便民超市.
        Activity secret = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "平安暗访");
        Activity mine = TourScreenSteps.tap(secret, R.id.gridView, "我的检查");
        String rows = TourScreenSteps.rows(mine);
        assertTrue(rows, rows.contains("城东便民超市"));
        // rows is split on line breaks, so a length of 1 pins the list to a single row, and an
        // extra draft or duplicate would fail it.
        assertTrue(rows, rows.split("\n").length == 1);
    }

    /** A covert check of the cold store is saved as a draft, submitted from 草稿箱, opens from 我的检查 and counts in 暗访报告 (with 城东便民超市's, which failed an item). */
    @Test
    public void draftIsSubmittedAndReported() throws Exception {
        Activity secret = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "平安暗访");
        // The form already holds the place, the type and the index result, so only the description
        // and a photo remain before saving.
        Activity add = indexCheckedColdStore(secret);
        ((EditText) add.findViewById(R.id.tv_description)).setText("暗访：冷库无温度记录");
        TourScreenSteps.addPhoto(add);
        Taps.tap(add, "操作");
        // 操作 opens a popup whose content view is a ListView, and 存草稿 is clicked as an item of it.
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "存草稿");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save goes through the server, so the test waits for the success toast instead of
        // checking at once.
        GridServerRule.await(() -> "草稿保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unique description finds the new record, and its num is kept so the same check can
        // be found in 我的检查 later.
        JsonObject check = server.server().store().find("anfangChecks", "description", "暗访：冷库无温度记录");
        String num = Store.text(check, "num");

        Activity drafts = TourScreenSteps.tap(secret, R.id.gridView, "草稿箱");
        Taps.tap(TourScreenSteps.row(drafts, "城东冷链仓库"), "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // check was fetched before submitting, so this assertion relies on find handing back the
        // stored row, which the submit sets to status 2.
        assertEquals("2", Store.text(check, "status"));

        Activity mine = TourScreenSteps.tap(secret, R.id.gridView, "我的检查");
        // The row is located by its num and then tapped on that same text.
        Taps.tap(TourScreenSteps.row(mine, num), num);
        Activity detail = GridServerRule.openStarted(mine);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "暗访：冷库无温度记录") != null);
        assertEquals("冷链防疫", ((TextView) detail.findViewById(R.id.tv_safeCheckType)).getText().toString());

        Activity report = TourScreenSteps.tap(secret, R.id.gridView, "暗访报告");
        TextView title = report.findViewById(R.id.tv_title);
        GridServerRule.await(() -> title.length() > 0);
        // The two places are the seeded check plus the new one; the single problem unit and
        // problem are the seeded check's, so the new check adds a place but no problem.
        assertEquals("此次集中暗访，本小组已暗访场所2家，其中存在问题的单位共1单位;发现问题1个。", title.getText().toString());
    }

    /** Confirming the same check type again keeps the index check already done, so the draft saves. */
    @Test
    public void reconfirmedTypeKeepsTheIndexCheck() throws Exception {
        Activity secret = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "平安暗访");
        Activity add = indexCheckedColdStore(secret);
        TourScreenSteps.pickTypes(add.findViewById(R.id.tv_check_type), "冷链防疫");   // the same type, confirmed again
        ((EditText) add.findViewById(R.id.tv_description)).setText("暗访：类型再次确认");
        TourScreenSteps.addPhoto(add);
        Taps.tap(add, "操作");
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "存草稿");
        // The 请选择指标检查 toast would mean re-confirming the type had dropped the index result and
        // blocked the save.
        assertNotEquals("请选择指标检查", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "草稿保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The place picker's filter: 网格员检查状态 = 未排查 comes back with 确定 and leaves out the place already inspected. */
    @Test
    public void placesAreFilteredByTheirInspection() throws Exception {
        Activity secret = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "平安暗访");
        Activity places = places(TourScreenSteps.tap(secret, R.id.gridView, "平安暗访"));
        assertTrue(TourScreenSteps.rows(places).contains("城东便民超市"));
        Activity filter = TourScreenSteps.filter(places);
        GridServerRule.await(() -> {                              // the choices come with the domains
            filter.findViewById(R.id.visit).performClick();
            // The click is repeated inside the wait because an early click can show a dialog
            // without a NumberPicker; the loop only ends on a dialog that holds the picker.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && TourScreenSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class) != null;   // not the loading dialog
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        TourScreenSteps.find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2);                                // 全部, 已排查, 未排查
        Taps.tap(picker.getWindow().getDecorView(), "确定");
        assertEquals("未排查", ((TextView) filter.findViewById(R.id.visit)).getText().toString());
        TourScreenSteps.confirm(filter, "确定", places);
        // Once the filter applies, the inspected store leaves the list while the cold store, not
        // yet inspected, stays.
        GridServerRule.await(() -> !TourScreenSteps.rows(places).contains("城东便民超市"));
        assertTrue(TourScreenSteps.rows(places).contains("城东冷链仓库"));
    }

    /** The place picker's filter: a 平安检查类型 picked and then 重置 is no longer applied, so 确定 brings every place back. */
    @Test
    public void resetClearsThePickedCheckTypes() throws Exception {
        Activity secret = TourScreenSteps.tap(TourScreenSteps.open(), R.id.gridView2, "平安暗访");
        Activity places = places(TourScreenSteps.tap(secret, R.id.gridView, "平安暗访"));
        Activity filter = TourScreenSteps.filter(places);
        TourScreenSteps.pickTypes(filter.findViewById(R.id.tv_safeType), "冷链防疫");
        TourScreenSteps.confirm(filter, "确定", places);
        // The picked type alone drops 城东便民超市, which proves the filter was applied before the reset
        // is tried.
        GridServerRule.await(() -> !TourScreenSteps.rows(places).contains("城东便民超市"));
        Activity again = TourScreenSteps.filter(places);
        TourScreenSteps.pickTypes(again.findViewById(R.id.tv_safeType), "冷链防疫");
        Taps.tap(again, "重置");
        // 重置 must empty the shown type; the next 确定 then brings 城东便民超市 back.
        assertEquals("", ((TextView) again.findViewById(R.id.tv_safeType)).getText().toString());
        TourScreenSteps.confirm(again, "确定", places);
        GridServerRule.await(() -> TourScreenSteps.rows(places).contains("城东便民超市"));
    }

    /** On the covert check's form: taps 检查对象 and opens the places to choose from. */
    /** 平安暗访's form for 城东冷链仓库 with the 冷链防疫 type, back from its index check. */
    private static Activity indexCheckedColdStore(Activity secret) throws Exception {
        Activity add = TourScreenSteps.tap(secret, R.id.gridView, "平安暗访");
        Activity places = places(add);
        Taps.tap(TourScreenSteps.row(places, "城东冷链仓库"), "选择");
        // The places screen's result, carrying the chosen row, is passed to the form by hand.
        shadowOf(add).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TourScreenSteps.pickTypes(add.findViewById(R.id.tv_check_type), "冷链防疫");   // once the safeCheckType domain arrived
        add.findViewById(R.id.btn_screen_index).performClick();
        Activity index = GridServerRule.openStarted(add);
        // Waiting for the index item's text makes sure the index list has loaded before it is
        // submitted.
        GridServerRule.await(() -> Taps.find(index.getWindow().getDecorView(), "冷库温度记录缺失") != null);
        index.findViewById(R.id.btn_submit).performClick();
        // The index screen's result goes back to the form, which then counts the index check as
        // done.
        shadowOf(add).receiveResult(index.getIntent(), shadowOf(index).getResultCode(), shadowOf(index).getResultIntent());
        return add;
    }

    /**
     * Tapping 检查对象 starts the places screen, and openStarted returns that started activity.
     */
    private static Activity places(Activity add) throws Exception {
        add.findViewById(R.id.tv_screen_object).performClick();
        return GridServerRule.openStarted(add);
    }
}
