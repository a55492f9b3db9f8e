/*
 * Drives the rental-house screens under Robolectric against the grid server held by the rule. Each
 * test logs in, taps the 出租房 tile in the main screen's gv_work grid and takes the list activity
 * that tile starts. The first test checks the list against the size of the server's rentalHouses
 * table, then narrows it through fresh 筛选 screens and the search box. The second test fills the 新增
 * form and registers a landlord on a separate person screen whose result is handed back to the
 * form by hand. It then saves the form and reads the saved row back from the server store and from
 * the list and detail screens.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddRentalHousingActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.RentalHousingDetailActivity;
import com.elrerel.grid.activity.RentalPersonActivity;
import com.elrerel.place.activity.RentalHouseListActivity;
import com.elrerel.place.bean.response.RentalHouse;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rental houses: the 出租房 tile opens the rental list, filled and searched through the server. */
@RunWith(RobolectricTestRunner.class)
public class RentalHouseTest {

    /**
     * JUnit creates the test class once per test method, so each test gets its own rule; tests
     * reach the server's tables through server.server().store() to count, find and compare rows.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /** The list is filled; 筛选 narrows it by a typed address and by an area range, and the search box by the landlord. */
    @Test
    public void tileListsTheStoredRentalsAndSearchNarrowsThem() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // The tile is found by its visible label in the gv_work grid, so changing that text breaks
        // every later step.
        Taps.clickItem((GridView) main.findViewById(R.id.gv_work), "出租房");
        // openStarted is generic, so the declared RentalHouseListActivity type is what the started
        // screen must be; another screen fails here with a ClassCastException.
        final RentalHouseListActivity list = GridServerRule.openStarted(main);
        // The expected count comes from the server table itself, so adding seed rows does not
        // break the first wait; the local is never reassigned, which lets the lambda use it.
        int stored = server.server().store().table("rentalHouses").size();
        // The adapter may still be null when the list first shows, so it is null-checked before
        // its count; the wait ends once every stored house is listed.
        GridServerRule.await(() -> list.refreshFragment.getAdapter() != null && list.refreshFragment.getAdapter().getCount() == stored);

        // Each filter round opens a new 筛选 screen from the list, and confirm is passed the list as
        // the screen that takes the chosen conditions.
        Activity filter = TourScreenSteps.filter(list);            // 筛选: a typed 房屋详址
        ((EditText) filter.findViewById(R.id.itemContent_input)).setText("和平路");
        TourScreenSteps.confirm(filter, "确定", list);
        // Exactly one row must remain, and it must be the 和平路 house, the only stored address that
        // contains the typed text.
        GridServerRule.await(() -> list.refreshFragment.getAdapter().getCount() == 1
                && "城西街道和平路7号2幢201".equals(((RentalHouse.RowsBean) list.refreshFragment.getAdapter().getItem(0)).getAddress()));
        filter = TourScreenSteps.filter(list);                      // a typed 面积 range takes the 90 m² house only
        ((EditText) filter.findViewById(R.id.itemContent_start)).setText("80");
        ((EditText) filter.findViewById(R.id.itemContent_end)).setText("100");
        // The range replaces the address condition rather than adding to it: the single row
        // expected now is a different house from the one the address filter left.
        TourScreenSteps.confirm(filter, "确定", list);
        GridServerRule.await(() -> list.refreshFragment.getAdapter().getCount() == 1
                && "城东街道幸福路1号1幢102".equals(((RentalHouse.RowsBean) list.refreshFragment.getAdapter().getItem(0)).getAddress()));

        // The query is sent by the editor action, as the keyboard's search key would send it;
        // setText alone only changes the box.
        EditText search = list.findViewById(R.id.searchView);
        search.setText("周四");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> list.refreshFragment.getAdapter().getCount() == 1);
        // The row is read from the adapter's item, so the address check does not depend on how the
        // row view lays it out.
        RentalHouse.RowsBean row = (RentalHouse.RowsBean) list.refreshFragment.getAdapter().getItem(0);
        assertEquals("城东街道幸福路1号1幢102", row.getAddress());
        View house = TourScreenSteps.row(list, "城东街道幸福路1号1幢102");   // the row shows its house, without the list's search box and 筛选
        // Taps.find gives null when no view shows the text, hence the != null test for the 砖混
        // structure and the null tests for the list's own controls.
        assertTrue(Taps.find(house, "砖混") != null && house.findViewById(R.id.searchView) == null && house.findViewById(R.id.filterBtn) == null);
    }

    /** 新增: a house to let (待租) with its address, kinds and a new landlord, checked and registered on its own screen, is saved and shown. */
    @Test
    public void rentalHouseIsSaved() throws Exception {
        // A second account is used here; the grid name asserted after saving is never typed on the
        // form, so that expectation depends on this account.
        MainActivity main = GridServerRule.login("fengshier", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_work), "出租房");
        RentalHouseListActivity list = GridServerRule.openStarted(main);
        Taps.tap(list, "新增");
        // The form is taken through openRouted by its class, unlike the list, which came from the
        // main screen's started intent.
        AddRentalHousingActivity form = GridServerRule.openRouted(AddRentalHousingActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // The lease state shows 启租 before any choice; tapping that text opens the state popup, and
        // the chosen 待租 is then confirmed with the dialog's positive button.
        Taps.tap(form, "启租");                                    // the first state, preset
        pick(app, "待租");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The picked text becomes the stored address used for the lookup after saving; the street
        // line typed next is a separate field.
        Taps.pickAddress(form, R.id.tv_address, "城东街道和平路3号");
        ((EditText) form.findViewById(R.id.ed_street)).setText("和平路3号");
        // Each kind field opens a popup list, and pick waits for it before clicking the label.
        form.findViewById(R.id.tv_housing_type).performClick();
        pick(app, "住宅");
        form.findViewById(R.id.tv_housing_structure).performClick();
        pick(app, "框架");
        ((EditText) form.findViewById(R.id.ed_house_num)).setText("2");
        ((EditText) form.findViewById(R.id.ed_area)).setText("55");
        ((EditText) form.findViewById(R.id.ed_trusteeship_phone)).setText("0571-88886666");   // 受托人电话, a landline
        // 性质 is chosen the same way as the type and structure.
        form.findViewById(R.id.tv_nature).performClick();
        pick(app, "个人出租");

        // The landlord is added on a screen started for a result; the request is only peeked, so
        // openStarted can still take it, and its intent is kept to return the result later.
        form.findViewById(R.id.add_involve_per).performClick();    // the landlord: 核验身份证, then the person form
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        RentalPersonActivity landlord = GridServerRule.openStarted(form);
        ((EditText) landlord.findViewById(R.id.ed_check_card)).setText("330102197506061238");
        ((EditText) landlord.findViewById(R.id.ed_check_name)).setText("陈国强");
        // 核验身份证 asks the server about the typed identity; the dialog listing person kinds shows
        // once the answer arrives, so the test waits for 户籍人口 before tapping it.
        Taps.tap(landlord, "核验身份证");
        GridServerRule.await(() -> Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "户籍人口") != null);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "户籍人口");    // not stored yet: a new one
        // ContactText exists only once the full person form has replaced the check row, so its
        // presence marks that switch.
        GridServerRule.await(() -> landlord.findViewById(R.id.ContactText) != null);
        assertNull(Taps.find(landlord.getWindow().getDecorView(), "核验身份证"));   // the check row gives way to the form
        // The birth date is filled in without being typed, from the checked identity.
        assertEquals("1975-06-06", ((TextView) landlord.findViewById(R.id.BirthText)).getText().toString());
        Taps.choose(landlord.findViewById(R.id.NationText), "汉族");      // the options' answer refills the form: wait for it
        ((EditText) landlord.findViewById(R.id.ContactText)).setText("13900000024");
        Taps.pickAddress(landlord, R.id.actualAddressText, "城东街道幸福路12号");
        landlord.findViewById(R.id.domicileText).performClick();
        // pickLevels walks province, city and district in order for the 户籍地 field opened on the
        // line before.
        Taps.pickLevels("浙江省", "杭州市", "上城区");
        ((EditText) landlord.findViewById(R.id.dAddrText)).setText("城东街道幸福路12号");
        // Saving the person asks for confirmation with a dialog; 确定 on it lets the screen finish.
        landlord.getRightButton1().performClick();                  // 保存
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        GridServerRule.await(landlord::isFinishing);
        // Robolectric does not pass results between activities built separately, so the person
        // screen's result code and intent are delivered to the form with the kept request intent.
        shadowOf(form).receiveResult(request.intent, shadowOf(landlord).getResultCode(), shadowOf(landlord).getResultIntent());
        // The form's involved-person list must now show the new landlord, proving the result was
        // read.
        assertTrue(Taps.shows((ListView) form.findViewById(R.id.listView_involved_per), "陈国强"));

        Taps.tap(form, "保存");
        // Saving is asynchronous; the 新增成功 toast marks that the server has answered.
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored row is found by the picked address; state and structure are stored by their
        // display names, and grid name and phone confirm what the form sent.
        JsonObject stored = server.server().store().find("rentalHouses", "address", "城东街道和平路3号");
        assertEquals("待租", stored.get("leaseStateDomainName").getAsString());
        assertEquals("框架", stored.get("rentalHouseStructureDomainName").getAsString());
        assertEquals("城东街道第一网格", stored.get("gridName").getAsString());
        assertEquals("0571-88886666", stored.get("houseManagerPhone").getAsString());

        // The list built before the form is still the live instance, so it is searched directly.
        EditText search = list.findViewById(R.id.searchView);       // the list, searched by the landlord
        search.setText("陈国强");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> list.refreshFragment.getAdapter().getCount() == 1);
        // Tapping the new row opens the detail screen by route, taken by class like the form.
        Taps.clickItem(list.getListView(), "城东街道和平路3号");
        RentalHousingDetailActivity detail = GridServerRule.openRouted(RentalHousingDetailActivity.class);
        // The detail screen loads its people after opening, so the test waits for the landlord to
        // appear.
        GridServerRule.await(() -> Taps.shows((ListView) detail.findViewById(R.id.listView_involved_per), "陈国强"));
    }

    /**
     * Waits until the latest popup exists and is showing, then clicks the row with this label in
     * its grid_listView; without the wait the previous popup or none could be used.
     */
    private static void pick(Application app, String label) throws Exception {
        GridServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        Taps.clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_listView), label);
    }
}
