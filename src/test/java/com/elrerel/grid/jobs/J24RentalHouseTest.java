package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddRentalHousingActivity;
import com.elrerel.grid.activity.MainActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** J24 rental houses: the 出租房 tile opens the rental list, filled and searched through the server. */
@RunWith(RobolectricTestRunner.class)
public class J24RentalHouseTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void tileListsTheStoredRentalsAndSearchNarrowsThem() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_work), "出租房");
        final RentalHouseListActivity list = GridServerRule.openStarted(main);
        int stored = server.server().store().table("rentalHouses").size();
        GridServerRule.await(() -> list.refreshFragment.getAdapter2() != null && list.refreshFragment.getAdapter2().getCount() == stored);

        EditText search = list.findViewById(R.id.searchView);
        search.setText("周四");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridServerRule.await(() -> list.refreshFragment.getAdapter2().getCount() == 1);
        RentalHouse.RowsBean row = (RentalHouse.RowsBean) list.refreshFragment.getAdapter2().getItem(0);
        assertEquals("城东街道幸福路1号1幢102", row.getAddress());
    }

    /** 新增: a house to let (待租) with its address, kinds and landlord is saved, with the names of its codes. */
    @Test
    public void rentalHouseIsSaved() throws Exception {
        MainActivity main = GridServerRule.login("fengshier", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_work), "出租房");
        RentalHouseListActivity list = GridServerRule.openStarted(main);
        Taps.tap(list, "新增");
        AddRentalHousingActivity form = GridServerRule.openRouted(AddRentalHousingActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        Taps.tap(form, "启租");                                    // the first state, preset
        pick(app, "待租");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        form.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult address = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(address.intent, Activity.RESULT_OK, new Intent().putExtra("address", "城东街道幸福路40号")
                .putExtra("id", "a40").putExtra("gridId", "g1").putExtra("gridName", "城东街道第一网格").putExtra("cun", "幸福小区"));
        ((EditText) form.findViewById(R.id.ed_street)).setText("幸福路40号");
        form.findViewById(R.id.tv_housing_type).performClick();
        pick(app, "住宅");
        form.findViewById(R.id.tv_housing_structure).performClick();
        pick(app, "框架");
        ((EditText) form.findViewById(R.id.ed_house_num)).setText("2");
        ((EditText) form.findViewById(R.id.ed_area)).setText("55");
        form.findViewById(R.id.tv_nature).performClick();
        pick(app, "个人出租");

        form.findViewById(R.id.add_involve_per).performClick();    // the landlord, registered on RentalPersonActivity
        ShadowActivity.IntentForResult landlord = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(landlord.intent, Activity.RESULT_OK, new Intent().putExtra("id", "ps4")
                .putExtra("cardNum", "330102196911303344").putExtra("name", "吴丽").putExtra("phone", "13900000024"));
        Taps.tap(form, "保存");
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = server.server().store().find("rentalHouses", "address", "城东街道幸福路40号");
        assertEquals("待租", stored.get("leaseStateDomainName").getAsString());
        assertEquals("框架", stored.get("rentalHouseStructureDomainName").getAsString());
        assertEquals("吴丽", stored.get("leaseName").getAsString());
        assertEquals("城东街道第一网格", stored.get("gridName").getAsString());
    }

    private static void pick(Application app, String label) throws Exception {
        GridServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        Taps.clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_listView), label);
    }
}
