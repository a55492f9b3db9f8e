/*
 * Walks the house screens the way a user does: log in, open the 场所管理 tile, then 实有房屋, and wait for
 * rows at each step because the lists fill in after the server answers. The tests then check the
 * list against the store's houses table, create a house with a resident, edit and delete one, and
 * reopen the grid picker. Screens that would be reached for a result are not run as a user would;
 * the test takes the intent each one was started with and feeds a result back to the caller.
 * Assertions read the server store directly, so each test checks what the app actually sent.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.CreateHouseActivity;
import com.elrerel.grid.activity.HouseAssociationActivity;
import com.elrerel.grid.activity.HouseDetailActivity;
import com.elrerel.grid.activity.HouseFamilyActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.place.activity.HouseActivity;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.bean.response.LocaleHouse;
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
import static org.robolectric.Shadows.shadowOf;

/** Houses: 场所管理 → 实有房屋 lists the stored houses; a house is created with a resident, edited and removed. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Every account used here logs in with the same password. The method returns once the list has
     * at least one row, and callers then wait for the exact count they need.
     */
    private static HouseActivity openHouses(String account) throws Exception {
        MainActivity main = GridServerRule.login(account, "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "场所管理");
        SocialOrganizationClassifyActivity classify = GridServerRule.openStarted(main);
        final GridView houses = classify.findViewById(R.id.gv_house);
        // The tile grid is filled after the screen opens, so clicking before it has an adapter
        // would find no tile.
        GridServerRule.await(() -> houses.getAdapter() != null);
        Taps.clickItem(houses, "实有房屋");
        HouseActivity list = GridServerRule.openStarted(classify);
        GridServerRule.await(() -> list.refreshFragment.getAdapter() != null && list.refreshFragment.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void houseTileListsTheStoredHouses() throws Exception {
        HouseActivity list = openHouses("zhangsan");
        // The size is read from the store once; the await then gives the list time to load until
        // it shows that many rows.
        int stored = server.server().store().table("houses").size();
        GridServerRule.await(() -> list.refreshFragment.getAdapter().getCount() == stored);
        LocaleHouse.RowsBean first = (LocaleHouse.RowsBean) list.refreshFragment.getAdapter().getItem(0);
        // Row 0 is expected to be the stored house at this address.
        assertEquals("城东街道幸福路1号1幢101", first.getAddressDetail());
    }

    /** 新增: the form's address comes back from the address picker, a resident from 居住人信息; 保存 stores both. */
    @Test
    public void houseIsCreatedWithAResident() throws Exception {
        HouseActivity list = openHouses("fengshier");
        Taps.tap(list, "新增");
        CreateHouseActivity form = GridServerRule.openRouted(CreateHouseActivity.class);
        // The type and property fields show these values once the form has loaded, and the rest of
        // the form is filled in only after that.
        GridServerRule.await(() -> "自建房".equals(text(form, R.id.tv_house)) && "居民身份证".equals(text(form, R.id.tv_property_type)));

        form.findViewById(R.id.tv_address).performClick();
        // The address picker is never shown. Its request intent is answered with the extras the
        // form reads: address, grid id and name, and longitude and latitude.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("address", "城东街道幸福路30号")
                .putExtra("gridId", "g1").putExtra("gridName", "城东街道第一网格").putExtra("lon", "120.15").putExtra("lat", "30.27"));
        ((EditText) form.findViewById(R.id.et_up_layer)).setText("2");
        ((EditText) form.findViewById(R.id.et_down_layer)).setText("0");
        ((EditText) form.findViewById(R.id.et_area)).setText("80");
        ((EditText) form.findViewById(R.id.et_property_person)).setText("刘小红");
        ((EditText) form.findViewById(R.id.et_property_card)).setText("330102198702143322");
        ((EditText) form.findViewById(R.id.et_property_phone)).setText("0571-88886666"); // a landline

        // The resident chain nests two results. The form starts the association screen, and that
        // screen starts the family picker. Each one is built from the intent it was started with.
        Taps.tap(form, "查看/关联居住人");
        ShadowActivity.IntentForResult toResidents = shadowOf(form).getNextStartedActivityForResult();
        HouseAssociationActivity residents = Robolectric.buildActivity(HouseAssociationActivity.class, toResidents.intent).setup().get();
        Taps.tap(residents, "添加");
        ShadowActivity.IntentForResult toPick = shadowOf(residents).getNextStartedActivityForResult();
        HouseFamilyActivity family = Robolectric.buildActivity(HouseFamilyActivity.class, toPick.intent).setup().get();
        Taps.tap(family, "姓名：刘小红");
        // The picker's result has to reach the association screen before back is pressed, or the
        // chosen resident would not be in the result that back sets.
        shadowOf(residents).receiveResult(toPick.intent, shadowOf(family).getResultCode(), shadowOf(family).getResultIntent());
        residents.onBackPressed();
        // The association screen's result is passed on to the form, which now holds the resident.
        shadowOf(form).receiveResult(toResidents.intent, shadowOf(residents).getResultCode(), shadowOf(residents).getResultIntent());

        Taps.tap(form, "保存");
        GridServerRule.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject house = server.server().store().find("houses", "addressDetail", "城东街道幸福路30号");
        // The stored row joins the resident id, the default type name, the grid name from the
        // picker result and the owner name that was typed.
        assertEquals("ps2", house.get("pIds").getAsString());
        assertEquals("自建房", house.get("qlxzName").getAsString());
        assertEquals("城东街道第一网格", house.get("gName").getAsString());
        assertEquals("刘小红", house.get("yzName").getAsString());
    }

    /** A house opened from the list is edited through 编辑 and then swiped away. */
    @Test
    public void houseIsEditedAndRemoved() throws Exception {
        HouseActivity list = openHouses("fengshier");
        // A null view is enough here, because only the position is used to open row 0's house.
        list.refreshFragment.getListView().performItemClick(null, 0, 0);
        HouseDetailActivity detail = GridServerRule.openRouted(HouseDetailActivity.class);
        GridServerRule.await(() -> "城东街道幸福路1号1幢101".equals(text(detail, R.id.tv_address)));
        Taps.tap(detail, "编辑");
        CreateHouseActivity form = GridServerRule.openStarted(detail);
        // The stored area has to show before the new value is typed, or a late load could
        // overwrite it.
        GridServerRule.await(() -> "120".equals(text(form, R.id.et_area)));
        ((EditText) form.findViewById(R.id.et_area)).setText("125");
        Taps.tap(form, "保存");
        GridServerRule.await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edited area is stored as the string typed into the form.
        assertEquals("125", server.server().store().find("houses", "id", "h1").get("houseArea").getAsString());

        ListView rows = list.refreshFragment.getListView();
        // getView with no recycled view builds a fresh row for position 0. In that row, the first
        // child of the second child group is the delete control, and the positive button confirms
        // the delete.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.server().store().find("houses", "id", "h1"));
        // The list reloads after the delete and is left with one row.
        GridServerRule.await(() -> list.refreshFragment.getAdapter().getCount() == 1);
    }

    /** 流出 → 知道去向: the grid picker, closed and opened again, lists each grid once. */
    @Test
    public void gridPickerOpenedAgainListsEachGridOnce() throws Exception {
        HouseActivity list = openHouses("fengshier");
        RecyclerView level1 = null;
        // The first pass opens the picker. The second pass closes the popup first, as back would,
        // and then opens it again from the same row.
        for (int open = 0; open < 2; open++) {
            if (level1 != null) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();   // back
            ListView rows = list.refreshFragment.getListView();
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_flowOut).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.know).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.textView34).performClick();
            RecyclerView shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report_list1);
            // The first-level list fills in asynchronously; level1 keeps the list from the last
            // opening.
            GridServerRule.await(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
            level1 = shown;
        }
        // One item per gridTree row. For example, with 3 rows in the table, a picker that added
        // its items again on each opening would show 6.
        assertEquals(server.server().store().table("gridTree").size(), level1.getAdapter().getItemCount());
    }

    /**
     * This works for EditText fields too, since EditText is a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
