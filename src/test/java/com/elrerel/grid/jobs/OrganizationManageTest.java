package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.OrganizationFliterActivity;
import com.elrerel.grid.activity.OrganizationManageActivity;
import com.elrerel.grid.activity.OrganizationNoPublicActivity;
import com.elrerel.grid.activity.OrganizationNoPublicDetailActivity;
import com.elrerel.grid.bean.response.FirmInfo;
import com.elrerel.grid.fragment.NoPublicFirmFragment;
import com.elrerel.grid.fragment.SocialOrganizationActivity;
import com.elrerel.grid.view.ListRefreshActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Organization management: 组织管理 → 非公有制 lists the stored firms; a firm's and a social
 * organisation's detail open their sub-lists; each filter choice narrows the firms or the social
 * organisations to those holding it; a firm flowed out or deleted leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationManageTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private static OrganizationManageActivity manage(String account) throws Exception {
        MainActivity main = GridServerRule.login(account, "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "组织管理");
        return GridServerRule.openStarted(main);
    }

    private static NoPublicFirmFragment firms(OrganizationManageActivity manage) throws Exception {
        manage.findViewById(R.id.NoPublicOrganization).performClick();
        OrganizationNoPublicActivity firms = GridServerRule.openStarted(manage);
        Fragment f = firms.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        return (NoPublicFirmFragment) f;
    }

    @Test
    public void noPublicEntryListsTheStoredFirms() throws Exception {
        final NoPublicFirmFragment list = firms(manage("zhangsan"));
        int stored = server.server().store().table("firms").size();
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == stored);
        FirmInfo.RowsBean first = (FirmInfo.RowsBean) list.getAdapter().getItem(0);
        assertEquals("城东便民超市有限公司", first.getName());
        assertNull(TourScreenSteps.find(row(list.getListView(), first.getName()), EditText.class));   // the search box is above the list only
        Taps.tap(list.getActivity(), "筛选");
        assertEquals(OrganizationFliterActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tapping the search header above the firms, outside its box and button, opens no firm. */
    @Test
    public void tappingTheFirmsHeaderOpensNothing() throws Exception {
        final NoPublicFirmFragment list = firms(manage("zhangsan"));
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListView rows = list.getListView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
    }

    /** A choice made on the filter screen that a list opens. */
    private interface Choice {
        void on(Activity filter) throws Exception;
    }

    /**
     * Opens the list's filter, chooses, confirms, and waits for the list to name just those rows;
     * each row's stored field starts with the value chosen.
     */
    private void narrows(Activity list, ListView rows, String table, Choice choice, String field, String value,
                         String... names) throws Exception {
        Activity filter = TourScreenSteps.filter(list);
        choice.on(filter);
        TourScreenSteps.confirm(filter, "确定", list);
        GridServerRule.await(() -> names(rows).equals(Arrays.asList(names)));
        for (String name : names) {
            assertTrue(server.server().store().find(table, "name", name).get(field).getAsString().startsWith(value));
        }
    }

    /** The names the list's rows show. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Opens a field's choices, once they have arrived from the server, and picks one. */
    private static void pick(Activity filter, int field, String choice) throws Exception {
        GridServerRule.await(() -> {
            filter.findViewById(field).performClick();
            ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.grid_listView);
            if (Taps.shows(options, choice)) {
                Taps.clickItem(options, choice);
                return true;
            }
            filter.findViewById(field).performClick();        // closes it, to open it again
            return false;
        });
        assertEquals(choice, ((TextView) filter.findViewById(field)).getText().toString());
    }

    /** Picks the street 城东街道 itself, not one of its grids, in the grid picker once the tree is in. */
    private static void street(Activity filter) throws Exception {
        Dialog picker = Taps.gridPicker(filter.findViewById(R.id.tv_grid));
        Taps.clickItem((ListView) picker.findViewById(R.id.listView), "城东街道");
        picker.findViewById(R.id.sure).performClick();
        assertEquals("城东街道", ((TextView) filter.findViewById(R.id.tv_grid)).getText().toString());
    }

    /**
     * A street manager's firm filter names its choices and offers 是否规上企业 (an empty choice) and
     * the 登记时间 range; 是, the street 城东街道 (its grids' firms), 企业类型 国有企业, 纳税等级 A级 and a
     * year's 登记时间 each list the firms holding that value.
     */
    @Test
    public void firmFilterChoicesNarrowTheFirms() throws Exception {
        NoPublicFirmFragment firms = firms(manage("zhangsan2"));
        Activity list = firms.getActivity();
        ListView rows = firms.getListView();
        String shop = "城东便民超市有限公司", logistics = "城东物流有限公司", hardware = "城北五金店";
        GridServerRule.await(() -> names(rows).size() == 3);
        narrows(list, rows, "firms", filter -> {
            Taps.labelBefore(filter, "企业类型", R.id.tv_firmType);
            Taps.labelBefore(filter, "是否规上企业", R.id.tv_4);
            Taps.labelBefore(filter, "登记时间", R.id.lin);
            assertTrue(filter.findViewById(R.id.start).isShown() && filter.findViewById(R.id.end).isShown());
            assertEquals("", ((TextView) filter.findViewById(R.id.tv_4)).getText().toString());
            pick(filter, R.id.tv_4, "是");
        }, "isguishang", "1", shop);
        narrows(list, rows, "firms", OrganizationManageTest::street, "gridding", "城东街道", shop, logistics, hardware);
        narrows(list, rows, "firms", filter -> pick(filter, R.id.tv_firmType, "国有企业"), "firmType", "1", logistics);
        narrows(list, rows, "firms", filter -> pick(filter, R.id.tv_grade, "A级"), "taxesrate", "A", shop, hardware);
        List<JsonObject> states = server.server().store().findAll("domains", "domain", "orgdjstate");
        narrows(list, rows, "firms", filter -> {
            pick(filter, R.id.tv_djType, "注销");
            StringBuilder offered = new StringBuilder();
            for (JsonObject state : states) offered.append(Store.text(state, "text")).append(" \n");
            assertEquals(offered.toString(), TourScreenSteps.rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
            assertEquals("2", Store.text(states.get(1), "value"));     // the second choice, as the forms store it
        }, "regState", "2", logistics);
        narrows(list, rows, "firms", filter -> {
            Taps.pickDay(filter, R.id.start, 2018, 1, 1);
            Taps.pickDay(filter, R.id.end, 2018, 12, 31);
        }, "regDate", "2018-", logistics);
    }

    /**
     * A 网格员's social organisation filter names its own choices, none of a firm's and no 登记时间;
     * 评估等级 5A and 组织类型 民办非企业单位 each list the organisations holding that value.
     */
    @Test
    public void socialFilterChoicesNarrowTheOrganisations() throws Exception {
        OrganizationManageActivity manage = manage("heshisan");
        manage.findViewById(R.id.SocietyOrganization).performClick();
        SocialOrganizationActivity orgs = GridServerRule.openStarted(manage);
        ListView rows = orgs.getListView();
        GridServerRule.await(() -> names(rows).size() == 2);
        narrows(orgs, rows, "organizations", filter -> {
            Taps.labelBefore(filter, "组织类型", R.id.tv_firmType);
            Taps.labelBefore(filter, "评估等级", R.id.tv_grade);
            assertNull(Taps.find(filter.getWindow().getDecorView(), "是否规上企业"));
            assertFalse(filter.findViewById(R.id.lin).isShown());
            pick(filter, R.id.tv_grade, "5A");
        }, "orgGrade", "5", "城东志愿者协会");
        narrows(orgs, rows, "organizations", filter -> pick(filter, R.id.tv_firmType, "民办非企业单位"), "orgType", "3", "城东居家养老服务中心");
        assertTrue(Taps.shows(rows, "民办非企业单位"));
    }

    /** Opens the detail of the listed row that shows the name, once its grids are built. */
    private static OrganizationNoPublicDetailActivity detail(Activity from, ListView list, String name) throws Exception {
        GridServerRule.await(() -> Taps.shows(list, name));
        Taps.clickItem(list, name);
        OrganizationNoPublicDetailActivity detail = GridServerRule.openStarted(from);
        GridServerRule.await(() -> ((GridView) detail.findViewById(R.id.gv_baseInfo)).getAdapter() != null);
        return detail;
    }

    /** Taps a tile of the detail's grid and waits for the sub-list it opens to show the row. */
    private static void subList(OrganizationNoPublicDetailActivity detail, int grid, String tile, String row) throws Exception {
        Taps.clickItem((GridView) detail.findViewById(grid), tile);
        ListRefreshActivity list = GridServerRule.openStarted(detail);
        GridServerRule.await(() -> Taps.shows(list.getListView(), row));
    }

    @Test
    public void detailsOpenTheSubListsOfTheirFirmOrOrganisation() throws Exception {
        OrganizationManageActivity manage = manage("heshisan");
        NoPublicFirmFragment firms = firms(manage);
        OrganizationNoPublicDetailActivity firm = detail(firms.getActivity(), firms.getListView(), "城东便民超市有限公司");
        subList(firm, R.id.gv_baseInfo, "股东信息", "陈二");
        subList(firm, R.id.gv_baseInfo, "员工信息", "钱小军");
        subList(firm, R.id.gv_riskInfo, "行政处罚", "超范围经营");
        Taps.clickItem((GridView) firm.findViewById(R.id.gv_operationSituation), "社保信息");
        Activity security = GridServerRule.openStarted(firm);
        GridServerRule.await(() -> Taps.find(security.getWindow().getDecorView(), "7000") != null);

        manage.findViewById(R.id.SocietyOrganization).performClick();
        SocialOrganizationActivity orgs = GridServerRule.openStarted(manage);
        OrganizationNoPublicDetailActivity org = detail(orgs, orgs.getListView(), "城东志愿者协会");
        subList(org, R.id.gv_baseInfo, "分支机构", "城东志愿者协会和平路服务站");
        subList(org, R.id.gv_riskInfo, "失信信息", "严重违法失信名单");
        subList(org, R.id.gv_knowledgeProperty, "商标", "30000001");
    }

    /** Closing the 流出 dialog's grid popup with the back key brings the dialog back as it was filled. */
    @Test
    public void outflowDialogComesBackWhenItsGridPopupIsClosed() throws Exception {
        OrganizationManageActivity manage = manage("heshisan");
        manage.findViewById(R.id.SocietyOrganization).performClick();
        SocialOrganizationActivity orgs = GridServerRule.openStarted(manage);
        GridServerRule.await(() -> Taps.shows(orgs.getListView(), "城东志愿者协会"));
        Taps.tap(row(orgs.getListView(), "城东志愿者协会"), "流出");
        Dialog outflow = ShadowDialog.getLatestDialog();
        outflow.findViewById(R.id.know).performClick();
        outflow.findViewById(R.id.textView34).performClick();
        assertFalse(outflow.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();   // as the back key does
        assertTrue(outflow.isShowing());
        assertTrue(outflow.findViewById(R.id.linear).isShown());
    }

    /** The list's row that shows the name, bound as the list binds it. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Taps.find(row, name) != null) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void firmsFlowedOutOrDeletedLeaveTheList() throws Exception {
        NoPublicFirmFragment firms = firms(manage("heshisan"));
        ListView list = firms.getListView();
        GridServerRule.await(() -> Taps.shows(list, "城东物流有限公司"));
        Taps.tap(row(list, "城东物流有限公司"), "流出");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        GridServerRule.await(() -> "流出成功".equals(ShadowToast.getTextOfLatestToast()));
        GridServerRule.await(() -> !Taps.shows(list, "城东物流有限公司"));
        assertEquals("2", server.server().store().find("firms", "id", "f2").get("dealFlag").getAsString());

        ViewGroup swiped = (ViewGroup) row(list, "城北五金店");                // its menu of the swipe to the left
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Taps.shows(list, "城北五金店"));
        assertNull(server.server().store().find("firms", "id", "f3"));
    }
}
