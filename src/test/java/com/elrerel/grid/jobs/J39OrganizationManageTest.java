package com.elrerel.grid.jobs;

import android.app.Activity;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J39 organization management: 组织管理 → 非公有制 lists the stored firms; a firm's and a social
 * organisation's detail open their sub-lists; a firm flowed out or deleted leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class J39OrganizationManageTest {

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
        GridServerRule.await(() -> list.getAdapter3() != null && list.getAdapter3().getCount() == stored);
        FirmInfo.RowsBean first = (FirmInfo.RowsBean) list.getAdapter3().getItem(0);
        assertEquals("城东便民超市有限公司", first.getName());
        assertNull(TourScreenSteps.find(row(list.getListView3(), first.getName()), EditText.class));   // the search box is above the list only
        Taps.tap(list.getActivity(), "筛选");
        assertEquals(OrganizationFliterActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A street manager's firm filter names its choices and offers 是否规上企业 (an empty choice) and
     * the 登记时间 range; choosing 是 lists the 规上 firms only.
     */
    @Test
    public void ruleEnterpriseChoiceNarrowsTheFirms() throws Exception {
        NoPublicFirmFragment list = firms(manage("zhangsan2"));
        GridServerRule.await(() -> list.getAdapter3() != null && list.getAdapter3().getCount() == 3);
        Activity filter = TourScreenSteps.filter(list.getActivity());
        Taps.labelBefore(filter, "企业类型", R.id.tv_firmType);
        Taps.labelBefore(filter, "是否规上企业", R.id.tv_4);
        Taps.labelBefore(filter, "登记时间", R.id.lin);
        assertTrue(filter.findViewById(R.id.start).isShown() && filter.findViewById(R.id.end).isShown());
        TextView choice = filter.findViewById(R.id.tv_4);
        assertEquals("", choice.getText().toString());
        choice.performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView), "是");
        assertEquals("是", choice.getText().toString());
        TourScreenSteps.confirm(filter, "确定", list.getActivity());
        GridServerRule.await(() -> list.getAdapter3().getCount() == 1);
        assertEquals("城东便民超市有限公司", ((FirmInfo.RowsBean) list.getAdapter3().getItem(0)).getName());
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
        OrganizationNoPublicDetailActivity firm = detail(firms.getActivity(), firms.getListView3(), "城东便民超市有限公司");
        subList(firm, R.id.gv_baseInfo, "股东信息", "陈二");
        subList(firm, R.id.gv_baseInfo, "员工信息", "钱小军");
        subList(firm, R.id.gv_riskInfo, "行政处罚", "超范围经营");
        Taps.clickItem((GridView) firm.findViewById(R.id.gv_operationSituation), "社保信息");
        Activity security = GridServerRule.openStarted(firm);
        GridServerRule.await(() -> Taps.find(security.getWindow().getDecorView(), "7000") != null);

        manage.findViewById(R.id.SocietyOrganization).performClick();
        SocialOrganizationActivity orgs = GridServerRule.openStarted(manage);
        Activity filter = TourScreenSteps.filter(orgs);              // names its own choices, none of a firm's
        Taps.labelBefore(filter, "组织类型", R.id.tv_firmType);
        Taps.labelBefore(filter, "评估等级", R.id.tv_grade);
        assertNull(Taps.find(filter.getWindow().getDecorView(), "是否规上企业"));
        assertFalse(filter.findViewById(R.id.lin).isShown());
        OrganizationNoPublicDetailActivity org = detail(orgs, orgs.getListView(), "城东志愿者协会");
        subList(org, R.id.gv_baseInfo, "分支机构", "城东志愿者协会和平路服务站");
        subList(org, R.id.gv_riskInfo, "失信信息", "严重违法失信名单");
        subList(org, R.id.gv_knowledgeProperty, "商标", "30000001");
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
        ListView list = firms.getListView3();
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
