/*
 * Robolectric tests of organisation data collection: each test logs in, goes through the 数据采集
 * strip to the organisation tiles, opens an add form or a claim list, fills it, and then reads the
 * row the rule's server store holds for it. Firm tiles sit in the grid R.id.data and
 * social-organisation tiles in R.id.dataS. The steps read the latest toast, dialog and popup
 * window that Robolectric records, so each lookup must come right after the action that produced
 * it. Register and claim helpers finish by checking that the form closed.
 */
package com.elrerel.grid.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddOrganizationActivity;
import com.elrerel.grid.activity.AddSocialActivity;
import com.elrerel.grid.activity.DataActivity;
import com.elrerel.grid.activity.DataGetOrgClaimActivity;
import com.elrerel.grid.activity.DataGetSocialClaimActivity;
import com.elrerel.grid.activity.DataOrgsActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.grid.activity.OrganizationManageActivity;
import com.elrerel.grid.fragment.SocialOrganizationActivity;
import com.google.gson.JsonObject;
import com.zbar.lib.activity.CaptureActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 组织数据采集: 新增 checks (校验), fills and stores a firm; 认领 flows a listed firm into one of the user's grids. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationRegisterTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Logs in with a fixed account and password, then walks to the organisation tiles through
     * orgTiles.
     */
    private DataOrgsActivity openOrgs() throws Exception {
        return orgTiles(GridServerRule.login("wujiu", "123456"));
    }

    private static AddOrganizationActivity openForm(DataOrgsActivity orgs) throws Exception {
        Taps.clickItem((GridView) orgs.findViewById(R.id.data), "新增");
        return GridServerRule.openStarted(orgs);
    }

    /**
     * setText writes the field directly, with no focus change or key events.
     */
    private static void type(AddOrganizationActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Checks, fills and saves a firm; 保存 is tapped again while nothing shows or 获取定位信息失败 does, as a user would. */
    private void register(AddOrganizationActivity form, String code, String name) throws Exception {
        // The code and the name are both set before 校验, the check they are submitted to.
        type(form, R.id.et_code, code);
        type(form, R.id.et_firm_name, name);
        Taps.tap(form, "校验");
        // 保存 is refused until this check has passed.
        GridServerRule.await(() -> "该组织可以新增".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.et_firm_type).performClick();
        // The type picker is shown once its dialog carries the 企业类型 heading; accepting it at once
        // keeps its default, which is stored as firmType "1".
        GridServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "企业类型") != null);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");   // 内资企业
        // The first grid chosen here is stored as gridding "g1".
        Taps.pickFirstGrid(form.findViewById(R.id.et_wangge));   // 城东街道 → 城东街道第一网格, once the tree is in
        type(form, R.id.et_firm_address, "城东街道幸福路12号");
        type(form, R.id.et_business_rang, "餐饮服务");
        type(form, R.id.et_register_office, "城东市场监督管理所");
        // The success toast is checked before each tap, so no further 保存 is made once 新增成功 has
        // shown.
        GridServerRule.await(() -> {
            if ("新增成功".equals(ShadowToast.getTextOfLatestToast())) return true;
            Taps.tap(form, "保存");
            return false;
        });
        // The stored firm is found by its uscc, the code typed above.
        JsonObject firm = server.server().store().find("firms", "uscc", code);
        assertEquals(name, firm.get("firmName").getAsString());
        assertEquals("1", firm.get("firmType").getAsString());
        assertEquals("g1", firm.get("gridding").getAsString());
        // Idling one second, twice the delay, lets the close run before isFinishing is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);        // the form closes 0.5 s after its toast
        assertTrue(form.isFinishing());
    }

    @Test
    public void checkedFirmsAreRegisteredOneAfterAnother() throws Exception {
        DataOrgsActivity orgs = openOrgs();
        register(openForm(orgs), "91330100MA0000009X", "城东新开面馆");
        // Each firm needs its own code, because both go through the same check against the same
        // store.
        register(openForm(orgs), "91330100MA0000010Y", "城东新开茶馆");   // the location client runs on from the first
    }

    /** The first tab's list of firms to claim, once it holds rows beside its header. */
    private static ListView claimList(View v) {
        // The count must exceed one: a header-only list has a count of 1 and is passed over until
        // the claim rows arrive.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 1) {
            return (ListView) v;
        }
        // Depth-first search through the children in order; null while no list qualifies, so the
        // callers' await polls until one does.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView hit = claimList(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    @Test
    public void claimedFirmFlowsIntoTheChosenGrid() throws Exception {
        DataOrgsActivity orgs = openOrgs();
        Taps.clickItem((GridView) orgs.findViewById(R.id.data), "认领");
        DataGetOrgClaimActivity claim = GridServerRule.openStarted(orgs);
        GridServerRule.await(() -> claimList(claim.getWindow().getDecorView()) != null);
        Taps.clickItem(claimList(claim.getWindow().getDecorView()), "城北五金店");
        AddOrganizationActivity form = GridServerRule.openStarted(claim);
        // The claim row opens the firm form with its name already filled.
        GridServerRule.await(() -> "城北五金店".contentEquals(((EditText) form.findViewById(R.id.et_firm_name)).getText()));
        Taps.tap(form, "流入");
        // 流入 opens a popup of grids; the latest popup window is the one to pick from.
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView deps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView);
        Taps.clickItem(deps, "城东街道第一网格");
        GridServerRule.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // f3 is the stored id of the claimed firm; flowing it in sets dealFlag, both grid ids and
        // the grid name.
        JsonObject firm = server.server().store().find("firms", "id", "f3");
        assertEquals("1", firm.get("dealFlag").getAsString());
        assertEquals("g1", firm.get("flowInGid").getAsString());
        assertEquals("g1", firm.get("gId").getAsString());
        assertEquals("城东街道第一网格", firm.get("gridding").getAsString());
        assertEquals("", firm.get("claimLevel").getAsString());          // out of the claim pool
        assertTrue(form.isFinishing());
    }

    @Test
    public void codeOfWrongLengthIsRefusedAtCheck() throws Exception {
        AddOrganizationActivity form = openForm(openOrgs());
        // Seven characters, short of the 15 the check accepts.
        type(form, R.id.et_code, "9133010");
        type(form, R.id.et_firm_name, "城东新开面馆");
        Taps.tap(form, "校验");
        assertEquals("社会组织统一代码长度限制为15-18位", ShadowToast.getTextOfLatestToast());
        // 保存 after a failed check is refused, and nothing reaches the store.
        Taps.tap(form, "保存");
        assertEquals("请先校验", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.server().store().find("firms", "uscc", "9133010"));
    }

    /** 组织数据采集, whose second grid holds the 社会组织 tiles. */
    private static DataOrgsActivity orgTiles(MainActivity main) throws Exception {
        // 数据采集 leads to DataActivity, whose 组织 tile opens the organisation tiles.
        Taps.clickStrip(main, "数据采集");
        DataActivity data = GridServerRule.openStarted(main);
        Taps.clickItem((GridView) data.findViewById(R.id.data), "组织");
        return GridServerRule.openStarted(data);
    }

    @Test
    public void checkedSocialOrganisationIsAddedAndListed() throws Exception {
        MainActivity main = GridServerRule.login("heshisan", "123456");   // manages social organisations
        DataOrgsActivity orgs = orgTiles(main);
        Taps.clickItem((GridView) orgs.findViewById(R.id.dataS), "新增");
        AddSocialActivity form = GridServerRule.openStarted(orgs);
        form.findViewById(R.id.iv_scan).performClick();                   // the code's scanner opens
        // getNextStartedActivity takes the scanner intent off the started queue, so the later peek
        // finds the map request instead; the scanner itself never runs.
        assertEquals(CaptureActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        ((EditText) form.findViewById(R.id.et_code)).setText("51330100MJ0000009Q");
        Taps.tap(form, "验证");
        GridServerRule.await(() -> "该组织可以新增".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_firm_name)).setText("城东读书会");
        // The type is chosen before waiting for the location, the order the saves in this file
        // keep.
        chooseFirstType(form);
        waitForFix(form);
        form.findViewById(R.id.iv_map).performClick();
        // The request is peeked before openStarted so its intent can be handed back in
        // receiveResult, which is how the map's result reaches the form under Robolectric.
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        MapActivity map = GridServerRule.openStarted(form);
        ((EditText) map.findViewById(R.id.tv_palce)).setText("城东街道幸福路30号");
        Taps.tap(map, "确定");
        shadowOf(form).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        form.findViewById(R.id.et_wangge).performClick();
        // The click above opens the grid picker itself, so pickFirstGrid is given no view to open
        // it from.
        Taps.pickFirstGrid(null);
        ((EditText) form.findViewById(R.id.et_business_rang)).setText("读书交流");
        ((EditText) form.findViewById(R.id.et_reg_code)).setText("51330100MJ0000009Q");
        ((EditText) form.findViewById(R.id.et_executiveDept)).setText("城东民政局");
        ((EditText) form.findViewById(R.id.et_firm_username)).setText("林读");
        ((EditText) form.findViewById(R.id.et_principalName)).setText("林读");
        Taps.tap(form, "保存");
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject org = server.server().store().find("organizations", "uscc", "51330100MJ0000009Q");
        // 社会团体, the first type, is stored as "1".
        assertEquals("1", org.get("orgType").getAsString());
        assertEquals("g1", org.get("gId").getAsString());

        // The MainActivity from login is still open behind the form and is used again.
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "组织管理");
        OrganizationManageActivity manage = GridServerRule.openStarted(main);
        manage.findViewById(R.id.SocietyOrganization).performClick();
        SocialOrganizationActivity list = GridServerRule.openStarted(manage);
        GridServerRule.await(() -> Taps.shows(list.getListView(), "城东读书会"));
        // The row shows the type's name, not its stored value.
        assertTrue(Taps.shows(list.getListView(), "社会团体"));
        assertNull(TourScreenSteps.find(TourScreenSteps.row(list, "城东读书会"), EditText.class));   // the search box is above the list only
    }

    /**
     * Waits, as the user does, for the position the form needs: the location client reports at
     * its start and then every 5 s of wall-clock time (another screen may have started it).
     */
    private static void waitForFix(AddSocialActivity form) throws Exception {
        // Reads the form's private latitude field by reflection; it stays null until the location
        // client first reports.
        GridServerRule.await(() -> ReflectionHelpers.getField(form, "latitude") != null);
    }

    /** Picks the first 组织类型, 社会团体, once the form has its choices (the picker opens only then). */
    private static void chooseFirstType(AddSocialActivity form) throws Exception {
        GridServerRule.await(() -> {
            // Each pass clicks the type field again; until the choices arrive, no dialog carrying
            // 请选择 shows.
            form.findViewById(R.id.et_firm_type).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Taps.find(d.getWindow().getDecorView(), "请选择") != null;
        });
        // 确定 accepts the picker's first entry.
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void claimedOrganisationFlowsIntoTheChosenGrid() throws Exception {
        DataOrgsActivity orgs = orgTiles(GridServerRule.login("heshisan", "123456"));
        Taps.clickItem((GridView) orgs.findViewById(R.id.dataS), "认领");
        DataGetSocialClaimActivity claim = GridServerRule.openStarted(orgs);
        GridServerRule.await(() -> claimList(claim.getWindow().getDecorView()) != null);
        // An organisation already placed in a grid is not offered for claiming.
        assertFalse(Taps.shows(claimList(claim.getWindow().getDecorView()), "城东志愿者协会"));   // in its grid, not to claim
        Taps.clickItem(claimList(claim.getWindow().getDecorView()), "城北书法协会");
        AddSocialActivity form = GridServerRule.openStarted(claim);
        GridServerRule.await(() -> "城北书法协会".contentEquals(((EditText) form.findViewById(R.id.et_firm_name)).getText()));
        chooseFirstType(form);
        waitForFix(form);
        Taps.tap(form, "流入");
        // 流入 opens the grid picker itself, so pickFirstGrid is again given no view.
        Taps.pickFirstGrid(null);
        GridServerRule.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // o2 is the stored id of the claimed organisation.
        JsonObject org = server.server().store().find("organizations", "id", "o2");
        assertEquals("1", org.get("dealFlag").getAsString());
        assertEquals("城东街道第一网格", org.get("gridding").getAsString());
        assertTrue(form.isFinishing());
    }
}
