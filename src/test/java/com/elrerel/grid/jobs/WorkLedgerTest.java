/*
 * Walks the ledger screens from the main screen. An organisation, book and catalog are picked on
 * the selection screen, its list opens, a stored ledger opens in detail, and a new ledger is saved
 * and then listed. Pickers are separate activities, and the helper pick hands their results back
 * through the Robolectric shadow. Department and keyword lists appear in popup windows, which the
 * popup helper waits for. The saved ledger is checked in the server store's ledgers table, and two
 * more tests cover a parent organisation's scope filter and the toasts shown before any
 * organisation is chosen.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.CreateLedgerActivity;
import com.elrerel.grid.activity.LedgerDetailActivity;
import com.elrerel.grid.activity.LedgerListActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.SelectLedgerActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 工作台账: pick organisation, book and catalog; the stored ledger is listed and opens; a new one is stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class WorkLedgerTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /** Opens the picker the tapped field starts, taps the labels in it and hands its answer back. */
    private static void pick(Activity from, int field, String... labels) throws Exception {
        from.findViewById(field).performClick();
        // The request is peeked before openStarted so that the same intent can be passed to
        // receiveResult, which matches the result to that request.
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity picker = GridServerRule.openStarted(from);
        for (String label : labels) Taps.tap(picker, label);
        // A picker that closes itself after the taps needs no 确定; a picker still open gets it.
        if (!picker.isFinishing()) Taps.tap(picker, "确定");
        // Delivers the picker's result code and data to the caller as its activity result, as the
        // system would when the picker finishes.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns the newest popup window once it differs from before, so a popup shown earlier is not
     * taken for the one just opened. Pass null when no popup was open yet.
     */
    private static PopupWindow popup(PopupWindow before) throws Exception {
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** 工作台账 from the main screen, with the organisation, 综治工作台账 and 矛盾纠纷排查 picked. */
    private static SelectLedgerActivity select(String org) throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickStrip(main, "工作台账");
        SelectLedgerActivity select = GridServerRule.openStarted(main);
        pick(select, R.id.tv_org, org);
        pick(select, R.id.tv_legder_book, "综治工作台账");
        // The catalog picker has two levels: the group label first, then the entry under it.
        pick(select, R.id.tv_legder_catalog, "矛盾纠纷", "矛盾纠纷排查");
        return select;
    }

    @Test
    public void storedLedgerIsListedAndANewOneIsStored() throws Exception {
        SelectLedgerActivity select = select("城东街道综治办");
        assertEquals("矛盾纠纷排查", ((TextView) select.findViewById(R.id.tv_legder_catalog)).getText().toString());
        Taps.tap(select, "确定");
        LedgerListActivity list = GridServerRule.openStarted(select);
        Taps.tap(list, "4月矛盾纠纷排查记录");
        LedgerDetailActivity detail = GridServerRule.openStarted(list);
        GridServerRule.await(() -> "排查邻里纠纷2起，已当场调解".equals(((TextView) detail.findViewById(R.id.ledgerContent)).getText().toString()));

        Taps.tap(list, "新增");
        CreateLedgerActivity create = GridServerRule.openStarted(list);
        ((EditText) create.findViewById(R.id.ed_name)).setText("5月入户走访记录");
        ((TextView) create.findViewById(R.id.tv_time)).setText("2020-05-10 09:00:00");
        ((EditText) create.findViewById(R.id.ed_content)).setText("走访幸福社区住户5户");
        // Records the latest popup before the tap, so that popup waits for the department list
        // rather than returning an older window.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        create.findViewById(R.id.tv_department).performClick();
        PopupWindow departments = popup(before);
        Taps.clickItem((ListView) departments.getContentView().findViewById(R.id.grid_listView), "司法所");
        create.findViewById(R.id.tv_keyword).performClick();
        // The keyword list is awaited against the department popup, which stays the newest window
        // until the keyword list opens.
        PopupWindow keywords = popup(departments);
        Taps.clickItem((ListView) keywords.getContentView().findViewById(R.id.grid_listView), "走访");
        keywords.getContentView().findViewById(R.id.sure).performClick();
        Taps.tap(create, "保存");
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        // Hands the create screen's result code to the list as if that screen had finished, so the
        // list can show the new ledger for the next tap.
        shadowOf(list).receiveResult(new Intent(list, CreateLedgerActivity.class), shadowOf(create).getResultCode(), null);
        Taps.tap(list, "5月入户走访记录");

        List<JsonObject> ledgers = server.server().store().table("ledgers");
        // The table holds the one stored ledger plus the new one, and the new ledger is the second
        // row.
        assertEquals(2, ledgers.size());
        assertEquals("司法所", ledgers.get(1).get("depName").getAsString());
        assertEquals("矛盾纠纷排查", ledgers.get(1).get("catalogName").getAsString());
        assertEquals("lo11", ledgers.get(1).get("depId").getAsString());   // zhangsan's organisation, 城东街道综治办
    }

    @Test
    public void aParentOrganisationListsItsUnitsLedgersButNoneOfItsOwnLevel() throws Exception {
        SelectLedgerActivity select = select("城东街道");
        Taps.tap(select, "确定");
        LedgerListActivity list = GridServerRule.openStarted(select);
        Taps.tap(list, "4月矛盾纠纷排查记录"); // 全部: 城东街道综治办's ledger
        Taps.tap(list, "全部");
        PopupWindow scope = popup(null);
        // Narrowing to 本级 leaves only the parent's own ledgers, of which there are none, so the
        // rows drop to zero.
        Taps.clickItem((ListView) scope.getContentView().findViewById(R.id.grid_listView), "本级");
        ListView rows = list.findViewById(R.id.listView);
        GridServerRule.await(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void bookAndListWaitForAnOrganisation() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickStrip(main, "工作台账");
        SelectLedgerActivity select = GridServerRule.openStarted(main);
        // With no organisation chosen, the book field only shows a toast, 确定 shows another, and no
        // screen is started.
        select.findViewById(R.id.tv_legder_book).performClick();
        assertEquals("请先选择组织", ShadowToast.getTextOfLatestToast());
        Taps.tap(select, "确定");
        assertEquals("请选择组织", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
    }
}
