/*
 * Robolectric tests of adding a place and claiming one, run against the server held by the
 * GridServerRule rule. openPlaces logs in and walks from the main screen through 数据采集 to the
 * places grid. It also sets the main and userId fields, which add and
 * addedPlaceShowsItsCategoryRows read later, so it must run first. openForm opens the form built
 * from the server's field definitions. field and choose find its inputs by view tag, so they only
 * work once openForm has waited for that build. add fills, saves and reads the stored row back
 * from the server's store.
 */
package com.elrerel.grid.jobs;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.DataActivity;
import com.elrerel.grid.activity.DataPlaceActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.place.activity.AddPlaceActivity;
import com.elrerel.place.activity.AddedPlaceActivity;
import com.elrerel.place.activity.ClaimPlaceActivity;
import com.elrerel.place.activity.PlaceDetailActivity;
import com.elrerel.place.activity.PlaceSummaryListActivity;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.list.PlaceClaimListFragment;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 场所采集 → 新增: the form built from the server's field definitions stores a new place. */
@RunWith(RobolectricTestRunner.class)
public class PlaceAddTest {

    /**
     * The rule's store is both the data the screens load and what the assertions read back.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * main is kept so addedPlaceShowsItsCategoryRows can tap its manager grid after add.
     */
    private MainActivity main;
    /**
     * Read from the users table by account, so add can check createUserId against the logged-in
     * user.
     */
    private String userId;

    private DataPlaceActivity openPlaces() throws Exception {
        return openPlaces("wujiu");
    }

    private DataPlaceActivity openPlaces(String account) throws Exception {
        main = GridServerRule.login(account, "123456");
        // The row is found by account, and its userId is taken as a string.
        userId = server.server().store().find("users", "account", account).get("userId").getAsString();
        Taps.clickStrip(main, "数据采集");
        DataActivity data = GridServerRule.openStarted(main);
        Taps.clickItem((GridView) data.findViewById(R.id.data), "场所");
        return GridServerRule.openStarted(data);
    }

    /**
     * Shared by every test, so each call must consume its own started intent and wait for its own
     * form.
     */
    private static AddPlaceActivity openForm(DataPlaceActivity place) throws Exception {
        Taps.clickItem((GridView) place.findViewById(R.id.data), "新增");
        Application app = RuntimeEnvironment.getApplication();      // ARouter starts it from the application
        // getNextStartedActivity below removes the queued intent, so a second openForm on the same
        // place screen sees only the intent its own click started.
        GridServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Robolectric records a started activity but does not create it, so the form is built here
        // from that intent.
        AddPlaceActivity form = Robolectric.buildActivity(AddPlaceActivity.class, next).setup().get();
        // The placeName row exists only after the form is built from the server's fields; field()
        // on an earlier form would find no tagged view and throw.
        GridServerRule.await(() -> form.getContainer().findViewWithTag("placeName") != null);
        return form;
    }

    /**
     * Each form row carries its field name as its view tag, and the input is its et_last child; an
     * absent tag throws NullPointerException.
     */
    private static EditText field(AddPlaceActivity form, String name) {
        return form.getContainer().findViewWithTag(name).findViewById(R.id.et_last);
    }

    private static void choose(AddPlaceActivity form, String name, String label) throws Exception {
        field(form, name).performClick();
        // The latest popup window is the one the click just opened for this field.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView);
        Taps.clickItem(items, label);                             // shows the choice at once, then builds the form again
        // Waiting on the text alone could return before the rebuild ends, so the dialog must also
        // be gone; field() is called again inside the check so it reads the rebuilt row.
        GridServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing()
                && label.equals(field(form, name).getText().toString()));
    }

    /** Fills and saves a place at an address picked on the map, which opens once the location is in. */
    private void add(AddPlaceActivity form, String name, String address) throws Exception {
        field(form, "placeName").setText(name);
        // Each choice rebuilds the form, and field() looks every input up afresh, so no view is
        // held across a choice.
        choose(form, "placeTypeMax", "餐饮场所");
        choose(form, "placeType", "餐馆");
        field(form, "openTime").setText("10点至20点");             // the fields of its category (letters, digits, CJK)
        field(form, "businessScope").setText("面食");
        field(form, "physicalNum").setText("3");
        assertTrue(form.getContainer().findViewWithTag("supermarketType") == null);   // none of another category's
        Taps.pickFirstGrid(field(form, "departmentId"));           // 城东街道 → 城东街道第一网格
        View mapButton = form.getContainer().findViewWithTag("placeAddr").findViewById(R.id.iv_map);
        GridServerRule.await(() -> {                              // the map opens once the location is in
            mapButton.performClick();
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        // Peeked rather than taken, so openStarted can still consume the intent, and the request's
        // intent is reused when the result is handed back.
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        MapActivity map = GridServerRule.openStarted(form);
        ((EditText) map.findViewById(R.id.tv_palce)).setText(address);
        Taps.tap(map, "确定");
        // Robolectric does not route results between activities, so the map's result code and
        // intent are delivered to the form by hand.
        shadowOf(form).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        field(form, "placeChargeperson").setText("王五");
        field(form, "placePhone").setText("13900000099");
        // Cleared so the wait below cannot match the 保存成功 toast left by an earlier add in the same
        // test.
        ShadowToast.reset();
        Taps.tap(form, "保存");
        GridServerRule.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is found by name, so names added in one test must differ.
        JsonObject stored = server.server().store().find("places", "placeName", name);
        // The stored type value is compared with the code expected for the chosen 餐馆.
        assertEquals("21", stored.get("placeType").getAsString());
        assertEquals("餐饮场所", stored.get("placeTypeMaxName").getAsString());
        // Three stored values are joined with spaces and checked in one assertion: "10点至20点", "面食"
        // and "3" give "10点至20点 面食 3".
        assertEquals("10点至20点 面食 3", stored.get("openTime").getAsString() + " " + stored.get("businessScope").getAsString()
                + " " + stored.get("physicalNum").getAsString());
        assertEquals("g1", stored.get("departmentId").getAsString());
        assertEquals(address, stored.get("placeAddr").getAsString());
        assertEquals(userId, stored.get("createUserId").getAsString());
        // A successful save closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void placesAreStoredOneAfterAnother() throws Exception {
        // The same place screen opens both forms. openForm consumes each intent, so the second
        // form gets its own.
        DataPlaceActivity places = openPlaces();
        add(openForm(places), "城东小面馆", "城东街道幸福路20号");
        add(openForm(places), "城东小茶馆", "城东街道幸福路22号");   // the location client runs on from the first
    }

    /** A place added under 餐饮场所 opens from 场所管理 → 我的新增 with the rows of its category. */
    @Test
    public void addedPlaceShowsItsCategoryRows() throws Exception {
        // A second account is used, and main stays logged in for the manager grid below.
        add(openForm(openPlaces("fengshier")), "城东小面馆", "城东街道幸福路20号");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "场所管理");
        SocialOrganizationClassifyActivity classify = GridServerRule.openStarted(main);
        GridServerRule.await(() -> ((GridView) classify.findViewById(R.id.gv_important)).getAdapter() != null);
        Taps.clickItem((GridView) classify.findViewById(R.id.gv_important), "我的新增");
        AddedPlaceActivity list = GridServerRule.openRouted(AddedPlaceActivity.class);
        Taps.tap(TourScreenSteps.row(list, "城东小面馆"), "城东小面馆");
        // Reads the detail's category rows with the helper shared from PlaceManagementTest.
        String rows = PlaceManagementTest.categoryRows(GridServerRule.openRouted(PlaceDetailActivity.class));
        assertTrue(rows, rows.contains("营业时间=10点至20点\n餐饮范围=面食\n应体检人数=3人\n"));
    }

    @Test
    public void requiredTypeIsAskedForBeforeSending() throws Exception {
        AddPlaceActivity form = openForm(openPlaces());
        // The row count before the tap, so the check below shows nothing was stored.
        int stored = server.server().store().table("places").size();
        field(form, "placeName").setText("城东小面馆");
        Taps.tap(form, "保存");
        // A name alone is refused with the toast asking for the major type, and the places table
        // keeps its size.
        assertEquals("请选择场所大类", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, server.server().store().table("places").size());
    }

    /** 认领: a place of the street's claim library is opened, 操作 → 流入 into a grid, and leaves the library. */
    @Test
    public void placeIsClaimedIntoAGrid() throws Exception {
        DataPlaceActivity place = openPlaces();
        Taps.clickItem((GridView) place.findViewById(R.id.data), "认领");
        PlaceSummaryListActivity list = GridServerRule.openRouted(PlaceSummaryListActivity.class);
        // Fragment index 1 is cast to the claim list; the wait ends once its adapter is set.
        GridServerRule.await(() -> ((PlaceClaimListFragment) list.getSupportFragmentManager().getFragments().get(1))
                .getAdapter() != null);                          // the 乡/街道认领库 tab's list is in
        ((View) Taps.find(list.getWindow().getDecorView(), "乡/街道认领库").getParent()).performClick();   // its tab
        Taps.tap(list, "城西小饭馆");
        ClaimPlaceActivity claim = GridServerRule.openStarted(list);
        GridServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing()    // built again for the place's type
                && claim.getContainer().findViewWithTag("placeName") != null
                && "城西小饭馆".equals(((EditText) claim.getContainer().findViewWithTag("placeName").findViewById(R.id.et_last)).getText().toString()));
        Taps.tap(claim, "操作");
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "流入");
        Taps.pickFirstGrid(null);                                 // opens once the grid tree is in
        GridServerRule.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The claimed row keeps its id: it gains the first grid's id and name, and its claimLevel
        // becomes empty, which is how it leaves the library.
        JsonObject claimed = server.server().store().find("places", "id", "p3");
        assertEquals("g1", claimed.get("departmentId").getAsString());
        assertEquals("城东街道第一网格", claimed.get("areaName").getAsString());
        assertEquals("", claimed.get("claimLevel").getAsString());
        assertTrue(claim.isFinishing());
    }
}
