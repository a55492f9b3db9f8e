/*
 * Robolectric tests of the 场所管理 screens, checked against the rule's server store. openClassify
 * logs in and waits for the category tiles, and openTile opens one tile's list. names turns the
 * list adapter into a comma-joined string for the waits to compare. categoryRows turns a detail's
 * category rows into "title=value" lines, and PlaceAddTest uses it too. Some tests change the
 * store before logging in, by inserting copied rows or blanking a field, so the screens load the
 * changed data. The others edit, delete and restore through the screens and then read the store
 * back.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.place.activity.AddPlaceActivity;
import com.elrerel.place.activity.AddedAuditingActivity;
import com.elrerel.place.activity.AddedPlaceActivity;
import com.elrerel.place.activity.DeletePopActivity;
import com.elrerel.place.activity.DeletedPlaceActivity;
import com.elrerel.place.activity.DeletedPlaceReasonActivity;
import com.elrerel.place.activity.ModifyPlaceActivity;
import com.elrerel.place.activity.PlaceDetailActivity;
import com.elrerel.place.activity.RestaurantActivity;
import com.elrerel.place.activity.SocialOrganizationClassifyActivity;
import com.elrerel.place.activity.LocaleSearchActivity;
import com.elrerel.place.bean.response.Locale;
import com.google.gson.JsonObject;

import java.time.Duration;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place management: 场所管理 shows the stored place categories of the user's tags; a category lists its places. */
@RunWith(RobolectricTestRunner.class)
public class PlaceManagementTest {

    /**
     * The same store feeds the screens and the assertions, so changes made to it before login show
     * up in the lists.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /** Logs in and opens 场所管理 once its category tiles are in. */
    private static SocialOrganizationClassifyActivity openClassify(String account) throws Exception {
        MainActivity main = GridServerRule.login(account, "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "场所管理");
        SocialOrganizationClassifyActivity classify = GridServerRule.openStarted(main);
        GridServerRule.await(() -> ((GridView) classify.findViewById(R.id.gv_important)).getAdapter() != null);
        return classify;
    }

    /**
     * The caller's variable type fixes T; whatever activity the tile starts is returned as that
     * type.
     */
    private static <T extends Activity> T openTile(SocialOrganizationClassifyActivity classify, String tile) throws Exception {
        Taps.clickItem((GridView) classify.findViewById(R.id.gv_important), tile);
        return GridServerRule.openStarted(classify);
    }

    /** zhangsan's tags hold 生活配套 alone: its tile lists its places, whose details show the rows of their category. */
    @Test
    public void categoryTileListsItsStoredPlaces() throws Exception {
        SocialOrganizationClassifyActivity classify = openClassify("zhangsan");
        assertFalse(Taps.shows((GridView) classify.findViewById(R.id.gv_important), "餐饮场所"));   // 城西小饭馆's, not of the tags
        final RestaurantActivity list = openTile(classify, "生活配套");
        // The expected count is taken from the store rather than written out: it counts every row
        // whose placeTypeMax is "3".
        long stored = server.server().store().table("places").stream()
                .filter(p -> "3".equals(p.get("placeTypeMax").getAsString())).count();
        // Both checks are needed: the adapter is set before all rows arrive, and the count must
        // match the store.
        GridServerRule.await(() -> list.refreshFragment.getAdapter() != null
                && list.refreshFragment.getAdapter().getCount() == stored);
        Locale.RowsBean first = (Locale.RowsBean) list.refreshFragment.getAdapter().getItem(0);
        assertEquals("城东便民超市", first.getPlaceName());
        View row = TourScreenSteps.row(list, "城东便民超市");     // the row shows its place, without the list's search box, 筛选 and 重点属性
        assertTrue(Taps.find(row, "城东街道幸福路1号") != null && row.findViewById(R.id.searchView) == null
                && row.findViewById(R.id.filterBtn) == null && row.findViewById(R.id.tv_placeKeyAttribute_show) == null);

        // A null view is enough for the click; only the position picks the place, here the first
        // row and below the second.
        list.refreshFragment.getListView().performItemClick(null, 0, 0);
        String market = categoryRows(GridServerRule.openRouted(PlaceDetailActivity.class));
        // Each detail shows only its own category's rows: the supermarket has no cold-storage row,
        // and the cold store has its own set.
        assertTrue(market, market.contains("超市类型=综合超市\n超市规模=中型\n营业时间=08:00-22:00\n") && !market.contains("冷库类型"));
        list.refreshFragment.getListView().performItemClick(null, 1, 0);
        String cold = categoryRows(GridServerRule.openRouted(PlaceDetailActivity.class));
        assertTrue(cold, cold.contains("经营范围=冷藏冷冻食品贮存\n") && cold.contains("冷库类型=冷库贮存服务提供单位\n")
                && cold.contains("备案情况=已备案\n贮存品种=猪肉,冻鱼\n冷库产权=自有\n贮存形式=冷藏,冷冻\n"));
    }

    /**
     * A pull-up at the list's end makes one request; the list's search box lists the places whose name matches; the filter
     * screen's grid picker narrows it to one grid.
     */
    @Test
    public void searchAndGridFilterNarrowTheList() throws Exception {
        // Two copies of p1 are inserted under new ids, names and grids. They keep p1's category,
        // so they appear in the same tile, and they make the list long enough to scroll.
        for (String[] p : new String[][]{{"p8", "城东五金超市", "g2"}, {"p9", "城东五金店", "g1"}}) {
            // deepCopy keeps p1's own row unchanged while the copy is edited.
            JsonObject row = server.server().store().find("places", "id", "p1").deepCopy();
            row.addProperty("id", p[0]);
            row.addProperty("placeName", p[1]);
            row.addProperty("departmentId", p[2]);
            server.server().store().insert("places", row);
        }
        RestaurantActivity list = openTile(openClassify("zhangsan"), "生活配套");
        // The inserted rows come after the three stored ones in this expected order.
        GridServerRule.await(() -> names(list).equals("城东便民超市,城东冷链仓库,城东新开便利店,城东五金超市,城东五金店"));
        String route = "/zhzlApp/place/placeCommon/placeCommons";
        // The route's hit count before the pull-up, so exactly one extra request can be checked.
        int asked = server.server().hits(route);
        ListView rows = list.getListView();
        rows.setSelection(rows.getCount() - 1);
        // Both positions must hold: a first visible row past 0 shows the list is longer than the
        // screen, so the swipe below really starts at its end.
        GridServerRule.await(() -> rows.getFirstVisiblePosition() > 0 && rows.getLastVisiblePosition() == rows.getCount() - 1);   // longer than the screen
        // a pull-up at the end, answered before the finger lifts (a fast server): one request, none more as the list comes to rest
        Taps.swipe(list.getRefreshLayout(), rows.getHeight() - 10, 10, () -> server.server().hits(route) == asked + 1 && !list.getRefreshLayout().isLoading());
        // One idle second runs any delayed load work, so a second request would be counted before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridServerRule.await(() -> !list.getRefreshLayout().isLoading());
        assertEquals(asked + 1, server.server().hits(route));

        EditText search = list.findViewById(R.id.searchView);
        search.setText("超市");
        // The search runs on the editor's search action, not on text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only names containing 超市 stay: the stored supermarket and the inserted 城东五金超市.
        GridServerRule.await(() -> names(list).equals("城东便民超市,城东五金超市"));

        list.findViewById(R.id.filterBtn).performClick();
        // The filter screen is started for a result; Robolectric records it but does not build it,
        // so it is built from that intent.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        LocaleSearchActivity filter = Robolectric.buildActivity(LocaleSearchActivity.class, started.intent).setup().get();
        Taps.pickFirstGrid(filter.findViewById(R.id.grid));
        assertEquals("城东街道第一网格", ((TextView) filter.findViewById(R.id.grid)).getText().toString());
        filter.findViewById(R.id.submit).performClick();
        // The picked grid comes back to the list by hand-delivered result.
        shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The search is kept with the grid filter: of the two 超市 rows, 城东五金超市 was inserted with
        // g2, so only the stored one is left.
        GridServerRule.await(() -> names(list).equals("城东便民超市"));
    }

    /** A place opened from its category is edited, swiped away with a reason, and put back from 我的删除. */
    @Test
    public void placeIsEditedDeletedAndRestored() throws Exception {
        SocialOrganizationClassifyActivity classify = openClassify("fengshier");
        assertFalse(Taps.shows((GridView) classify.findViewById(R.id.gv_important), "生活配套"));   // only 餐饮场所 is of the tags
        RestaurantActivity list = openTile(classify, "餐饮场所");
        GridServerRule.await(() -> names(list).startsWith("城西小饭馆"));   // its first place (城东家常菜馆 follows under the code "2")

        list.refreshFragment.getListView().performItemClick(null, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        PlaceDetailActivity detail = GridServerRule.openRouted(PlaceDetailActivity.class);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "王三") != null);
        // The detail's rows are read after the charge person shows, so the place has loaded.
        String shown = categoryRows(detail);
        assertTrue(shown, shown.contains("营业时间=10:00-21:00\n餐饮范围=中式快餐\n应体检人数=4人\n日常监督管理人员=1人\n"));
        Taps.tap(detail, "操作");
        Taps.clickItem((ListView) shadowOf(app).getLatestPopupWindow().getContentView(), "编辑");
        // The edit screen is passed to field(), which takes an AddPlaceActivity, so
        // ModifyPlaceActivity is that type.
        ModifyPlaceActivity form = GridServerRule.openRouted(ModifyPlaceActivity.class);
        GridServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing()    // built again for the place's type
                && form.getContainer().findViewWithTag("placeChargeperson") != null
                && "王三".equals(field(form, "placeChargeperson").getText().toString()));
        field(form, "placeChargeperson").setText("王四");
        Taps.pickFirstGrid(field(form, "departmentId"));          // the place had no grid yet
        Taps.tap(form, "保存");
        GridServerRule.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the new charge person and the picked grid reach the stored p3 row.
        assertEquals("王四", server.server().store().find("places", "id", "p3").get("placeChargeperson").getAsString());
        assertEquals("g1", server.server().store().find("places", "id", "p3").get("departmentId").getAsString());
        list.refreshFragment.getListView().performItemClick(null, 0, 0);   // the saved form opens again
        PlaceDetailActivity again = GridServerRule.openRouted(PlaceDetailActivity.class);
        GridServerRule.await(() -> Taps.find(again.getWindow().getDecorView(), "王四") != null);

        ListView rows = list.refreshFragment.getListView();
        // The adapter inflates a fresh row for position 0 rather than using the ListView's own
        // child. Its second child holds the swipe buttons.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();   // the swiped row's delete button
        ShadowActivity.IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
        DeletePopActivity reason = Robolectric.buildActivity(DeletePopActivity.class, ask.intent).setup().get();
        ((EditText) reason.findViewById(R.id.content)).setText("已停业");
        Taps.tap(reason, "确定");
        // The typed reason goes back to the list as the delete screen's result.
        shadowOf(list).receiveResult(ask.intent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        // The wait needs both the toast and the refreshed list, so the store check below runs
        // after the delete.
        GridServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !names(list).contains("城西小饭馆"));
        // The deleted row leaves the places table.
        assertNull(server.server().store().find("places", "id", "p3"));

        // The classify screen is still open, so its 我的删除 tile is reachable without logging in
        // again.
        Taps.clickItem((GridView) classify.findViewById(R.id.gv_important), "我的删除");
        DeletedPlaceActivity deleted = GridServerRule.openRouted(DeletedPlaceActivity.class);
        assertNull(TourScreenSteps.row(deleted, "城西小饭馆").findViewById(R.id.filterBtn));   // 筛选 is the list's, not the row's
        Taps.tap(deleted, "审核通过");                                   // its 审核信息: the reason and the audit, each after its label
        View reasons = GridServerRule.openRouted(DeletedPlaceReasonActivity.class).getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(reasons, "已停业") != null);
        assertTrue(Taps.find(reasons, "删除原因：") != null && Taps.find(reasons, "审核结果：") != null && Taps.find(reasons, "冯十二") != null);
        Taps.tap(deleted, "恢复");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "还原成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject back = server.server().store().find("places", "id", "p3");
        // The restored row keeps the charge person saved before the delete.
        assertEquals("王四", back.get("placeChargeperson").getAsString());
        // Restoring removes the row from deletedPlaces.
        assertNull(server.server().store().find("deletedPlaces", "id", "p3"));
    }

    /** 我的新增: a pending place's 审核信息 shows its submission, an audited one also its result; each detail shows its category's values; 筛选 narrows the list by type. */
    @Test
    public void addedPlacesShowTheirAuditAndFilterByType() throws Exception {
        SocialOrganizationClassifyActivity classify = openClassify("fengshier");
        Taps.clickItem((GridView) classify.findViewById(R.id.gv_important), "我的新增");
        AddedPlaceActivity list = GridServerRule.openRouted(AddedPlaceActivity.class);
        // The row's 待审核 status opens the audit screen for a place not yet audited.
        Taps.tap(TourScreenSteps.row(list, "城东新开便利店"), "待审核");
        View pending = GridServerRule.openRouted(AddedAuditingActivity.class).getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(pending, "冯十二") != null);
        assertTrue(Taps.find(pending, "提交时间：") != null && Taps.find(pending, "2020-06-05 14:30:00") != null
                && Taps.find(pending, "提交人：") != null);
        assertNull(Taps.find(pending, "审核结果："));                  // not audited yet: that row alone is hidden
        Taps.tap(TourScreenSteps.row(list, "城东家常菜馆"), "审核通过");
        View audited = GridServerRule.openRouted(AddedAuditingActivity.class).getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(audited, "赵六") != null);
        assertTrue(Taps.find(audited, "审核结果：") != null && Taps.find(audited, "审核通过") != null
                && Taps.find(audited, "审核时间：") != null && Taps.find(audited, "2020-06-02 10:00:00") != null
                && Taps.find(audited, "审核人：") != null && Taps.find(audited, "信息属实") != null);
        Taps.clickItem(TourScreenSteps.list(list), "城东新开便利店");    // each place's detail: its category's rows, each with a value
        // Full equality: the rows, their order and every value must match exactly.
        assertEquals("特种设备=无\n超市类型=便利店\n超市规模=小型\n营业时间=07:00-23:00\n经营范围=预包装食品、日用品零售\n证照情况=证照齐全\n"
                + "备注=新开业\n属性=经营性\n是否收费=否\n环卫工人数量=1人\n", categoryRows(GridServerRule.openRouted(PlaceDetailActivity.class)));
        Taps.clickItem(TourScreenSteps.list(list), "城东家常菜馆");
        assertEquals("特种设备=无\n营业时间=10:30-20:30\n餐饮范围=家常炒菜、盖浇饭\n应体检人数=6人\n日常监督管理人员=1人\n",
                categoryRows(GridServerRule.openRouted(PlaceDetailActivity.class)));

        Activity filter = TourScreenSteps.filter(list);
        assertTrue(Taps.find(filter.getWindow().getDecorView(), "重点属性") != null && Taps.find(filter.getWindow().getDecorView(), "确定") != null);
        GridView types = filter.findViewById(R.id.gv_important);
        GridServerRule.await(() -> types.getAdapter() != null);
        // Picking 餐饮场所 and confirming keeps only places of that type.
        Taps.clickItem(types, "餐饮场所");
        TourScreenSteps.confirm(filter, "确定", list);
        // The convenience store must leave the list, while the restaurant of that type stays.
        GridServerRule.await(() -> !TourScreenSteps.rows(list).contains("城东新开便利店"));
        assertTrue(TourScreenSteps.rows(list).contains("城东家常菜馆"));
    }

    /** A deleted place without check types is put back with the ones picked on 恢复. */
    @Test
    public void restoredPlaceGetsThePickedCheckTypes() throws Exception {
        // The deletedPlaces row is changed before login. Blanking safetyCheckType makes 恢复 ask for
        // check types, and deleteUserId puts the row in this account's 我的删除 list.
        JsonObject gone = server.server().store().find("deletedPlaces", "id", "dp1");
        gone.addProperty("safetyCheckType", "");
        gone.addProperty("deleteUserId", "u7013");   // fengshier's
        SocialOrganizationClassifyActivity classify = openClassify("fengshier");
        Taps.clickItem((GridView) classify.findViewById(R.id.gv_important), "我的删除");
        DeletedPlaceActivity deleted = GridServerRule.openRouted(DeletedPlaceActivity.class);
        Taps.tap(TourScreenSteps.row(deleted, "城北旧书店"), "恢复");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The check type picker appears only after the confirm, so the wait needs its popup.
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.clickItem((ListView) types.findViewById(R.id.grid_listView), "消防安全");
        types.findViewById(R.id.confirm).performClick();
        GridServerRule.await(() -> "还原成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picked 消防安全 is stored under its code on the restored row.
        assertEquals("xf", server.server().store().find("places", "id", "dp1").get("safetyCheckType").getAsString());
    }

    /** A place detail's 消防查验对象 opens its check types read-only; back leaves them. */
    @Test
    public void readOnlyCheckTypesAreLeftWithBack() throws Exception {
        RestaurantActivity list = openTile(openClassify("zhangsan"), "生活配套");
        GridServerRule.await(() -> names(list).startsWith("城东便民超市"));
        list.refreshFragment.getListView().performItemClick(null, 0, 0);
        PlaceDetailActivity detail = GridServerRule.openRouted(PlaceDetailActivity.class);
        View sections = detail.findViewById(R.id.layout_container);
        // Detail sections are added after load, so the gv grid is waited for before clicking.
        GridServerRule.await(() -> sections.findViewById(R.id.gv) != null);
        Taps.clickItem((GridView) sections.findViewById(R.id.gv), "消防查验对象");   // the 平安检查 section's first item
        Activity types = GridServerRule.openStarted(detail);
        // Back on the read-only screen only finishes it.
        types.onBackPressed();
        assertTrue(types.isFinishing());
    }

    /** The detail's rows of the place's category ("title=value" lines), once they are in. */
    static String categoryRows(PlaceDetailActivity detail) throws Exception {
        // Only the rows of the place's category are kept in custom_layout.
        ViewGroup rows = detail.findViewById(R.id.custom_layout);
        // The wait for at least one row means an empty string is never returned.
        GridServerRule.await(() -> rows.getChildCount() > 0);
        StringBuilder text = new StringBuilder();
        // Each row gives "desc=content" ending in a newline, so a contains check on several lines
        // matches whole, adjacent rows in order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_desc)).getText()).append('=')
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Same lookup as in PlaceAddTest: the tag names the field, and et_last is its input.
     */
    private static EditText field(AddPlaceActivity form, String name) {
        return form.getContainer().findViewWithTag(name).findViewById(R.id.et_last);
    }

    private static String names(RestaurantActivity list) {
        // An empty string before the adapter is set lets waits compare names without throwing
        // while the list loads.
        if (list.refreshFragment.getAdapter() == null) return "";
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.refreshFragment.getAdapter().getCount(); i++) {
            if (i > 0) names.append(',');
            names.append(((Locale.RowsBean) list.refreshFragment.getAdapter().getItem(i)).getPlaceName());
        }
        return names.toString();
    }
}
