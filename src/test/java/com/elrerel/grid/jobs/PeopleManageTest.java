package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddMainPeopleDataActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.PeopleDetailHuActivity;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleFocusActivity;
import com.elrerel.grid.activity.PeopleManageActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.activity.UnFocusPeopleActivity;
import com.elrerel.grid.bean.response.PeopleHose;
import com.elrerel.grid.fragment.PeopleDetailListFragment;
import com.elrerel.grid.fragment.PeopleListFragment;
import com.elrerel.grid.fragment.PeopleListFragment2;
import com.elrerel.grid.fragment.PeopleListFragment3;
import com.elrerel.grid.fragment.PeopleManageSummaryFragment;
import com.elrerel.grid.view.CornerTextView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 人口管理: the people lists and details, the key-people lists with their details and records,
 * 取消关注 and its restore, 人员流动 (流出, 流入), 新增 of a flow person, the review of a pending change and the edit of a key person.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleManageTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private static PeopleManageActivity openManage(String user) throws Exception {
        MainActivity main = GridServerRule.login(user, "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "人口管理");
        return GridServerRule.openStarted(main);
    }

    /** Taps the tile of the grid that draws the name (the tiles draw their text). */
    private static <T extends Activity> T tile(PeopleManageActivity manage, int grid, String name) throws Exception {
        GridView tiles = manage.findViewById(grid);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            CornerTextView tile = (CornerTextView) tiles.getAdapter().getView(i, null, tiles);
            if (name.equals(tile.getTextString())) tile.performClick();
        }
        return GridServerRule.openStarted(manage);
    }

    private static void search(PeopleManageDetailActivity people, String name) throws Exception {
        GridServerRule.await(() -> people.findViewById(R.id.searchView) != null);
        ((EditText) people.findViewById(R.id.searchView)).setText(name);
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), "姓名:" + name) != null);
    }

    /** Waits for the detail's rows; true when one of them shows the text, as the user scrolls them into view. */
    private static boolean detailShows(Activity people, String text) throws Exception {
        GridServerRule.await(() -> people.findViewById(R.id.recyclerContent) != null
                && ((RecyclerView) people.findViewById(R.id.recyclerContent)).getAdapter().getItemCount() > 0);
        RecyclerView rows = people.findViewById(R.id.recyclerContent);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            if (Taps.find(rows, text) != null) return true;
        }
        return false;
    }

    /** The detail's 其他信息 tiles, its last row. */
    private static GridView detailTiles(Activity people) throws Exception {
        detailShows(people, "其他信息");
        GridServerRule.await(() -> people.findViewById(R.id.mGridView) != null);
        return people.findViewById(R.id.mGridView);
    }

    /** 流动人口 → 新增: 新来人 with a verified card and the form's choices, 流入原因 the given one. */
    private static PeopleManageDetailActivity newVerifiedFlowPerson(String flowReason) throws Exception {
        PeopleManageDetailActivity people = tile(openManage("weishier"), R.id.gv_actual, "流动人口");
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), "新增") != null);
        Taps.tap(people, "新增");
        idle();
        ((EditText) people.findViewById(R.id.NameText)).setText("新来人");
        ((EditText) people.findViewById(R.id.CardNumText)).setText("34240119920303151X");
        people.findViewById(R.id.btn_check).performClick();                        // 验证; the card gives 常住户口省县
        GridServerRule.await(() -> "识别成功，该人员可以新增！".equals(ShadowToast.getTextOfLatestToast())
                && ((TextView) people.findViewById(R.id.liveProvinceText)).length() > 0);
        String[] choices = {"汉族", "初中", "工人", "已婚", flowReason, "租赁住房", "群众"};
        int[] fields = {R.id.NationText, R.id.EducationText, R.id.CareerText, R.id.MarryText, R.id.FlowInReasonText,
                R.id.PlaceTypeText, R.id.PoliticalText};
        for (int i = 0; i < fields.length; i++) Taps.choose(people.findViewById(fields[i]), choices[i]);
        return people;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Fragment shown(PeopleManageDetailActivity people) {
        Fragment top = null;
        for (Fragment f : people.getSupportFragmentManager().getFragments()) if (f.isVisible()) top = f;
        return top;
    }

    private static void back(PeopleManageDetailActivity people) {
        people.onBackPressed();
        idle();
    }

    @Test
    public void searchedPersonOpensWithStoredFields() throws Exception {
        PeopleManageActivity manage = openManage("sunba");
        PeopleManageDetailActivity people = tile(manage, R.id.gv_actual, "户籍人口");
        PeopleListFragment3 list = (PeopleListFragment3) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        long stored = server.server().store().table("persons").stream()
                .filter(p -> p.get("residentType").getAsString().equals("户籍人口")).count();
        GridServerRule.await(() -> list.getItems().size() == Math.min(stored, 10)    // the first page
                && Taps.find(people.getWindow().getDecorView(), "本网格共有户籍人口" + stored + "人") != null);
        ((EditText) people.findViewById(R.id.searchView)).setText("李秀英");
        GridServerRule.await(() -> list.getItems().size() == 1);
        assertNull(TourScreenSteps.row(people, "姓名:李秀英").findViewById(R.id.filterBtn));   // 筛选 is the list's, above it
        Taps.tap(people, "姓名:李秀英");
        GridServerRule.await(() -> people.findViewById(R.id.recyclerContent) != null
                && Taps.find(people.findViewById(R.id.recyclerContent), "330102197308052345") != null); // 公民身份号码
        View detail = people.findViewById(R.id.recyclerContent);
        assertEquals("户籍人口详情", people.getCenterTextView().getText().toString());
        assertNotNull(Taps.find(detail, "李秀英"));
        assertNotNull(Taps.find(detail, "城东街道和平路3号"));
    }

    /** 境外人口 is listed by the other list screen (PeopleListFragment2): only the store's 境外 people, without 取消关注/修改; its 筛选 narrows by 证件号码. */
    @Test
    public void overseasTileListsOnlyOverseasPeople() throws Exception {
        PeopleManageDetailActivity people = tile(openManage("sunba"), R.id.gv_actual, "境外人口");
        List<String> overseas = server.server().store().table("persons").stream()
                .filter(p -> p.get("residentType").getAsString().equals("境外人口"))
                .map(p -> "姓名:" + p.get("name").getAsString()).collect(Collectors.toList());
        PeopleListFragment2 list = (PeopleListFragment2) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), "本网格现已采集" + overseas.size() + "人") != null);
        assertEquals(overseas.size(), list.getItems().size());
        for (String name : overseas) assertNotNull(Taps.find(people.getWindow().getDecorView(), name));
        assertNull(Taps.find(people.getWindow().getDecorView(), "取消关注"));   // the code never sets them up here
        assertNull(Taps.find(people.getWindow().getDecorView(), "修改"));
        for (String card : new String[]{"E00000000", "E12345678"}) {       // 筛选 → 证件号码 (a 网格员: no grid row) → 确定
            Taps.tap(people, "筛选");
            idle();
            ((EditText) choice(people, "证件号码")).setText(card);
            Taps.tap(people, "确定");
            GridServerRule.await(() -> list.getItems().size() == (card.equals("E12345678") ? 1 : 0));   // none, then John Smith's
        }
    }

    /** Every 重点管理/重点服务 tile lists its people (留守人员 also filtered by its type, 刑满释放 by 原罪名); the first opens with its type and each record tile opens its rows. */
    @Test
    public void everyKeyPersonListOpensAFilledDetailWithItsRecords() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        for (int grid : new int[]{R.id.gv_control, R.id.gv_service}) {
            GridView tiles = manage.findViewById(grid);
            for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
                String name = ((CornerTextView) tiles.getAdapter().getView(i, null, tiles)).getTextString();
                PeopleManageDetailActivity people = tile(manage, grid, name);
                PeopleListFragment2 list = (PeopleListFragment2) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
                GridServerRule.await(() -> list.getItems() != null && !list.getItems().isEmpty());
                if (name.equals("留守人员")) {                                  // 筛选 by a 留守人员类型 of the store's domain
                    keyFilter(people, "留守人员类型", "留守儿童");
                    GridServerRule.await(() -> list.getItems().isEmpty());
                    keyFilter(people, "留守人员类型", "留守妇女");                 // 许刚's
                    GridServerRule.await(() -> list.getItems().size() == 1);
                }
                if (name.equals("刑满释放")) {                                  // 筛选 by a 原罪名 (charges) of the store's domain
                    List<String> held = server.server().store().table("persons").stream()
                            .filter(p -> p.has("charge") && p.get("charge").getAsString().equals("盗窃罪"))
                            .map(p -> p.get("name").getAsString()).collect(Collectors.toList());   // 陈大明, 陶军 of 3
                    keyFilter(people, "原罪名", "盗窃罪");
                    GridServerRule.await(() -> list.getItems().stream().map(r -> r.getText().get(0).getValue())
                            .collect(Collectors.toList()).equals(held));
                }
                String first = list.getItems().get(0).getText().get(0).getValue();
                Taps.tap(people, "姓名:" + first);
                GridView records = detailTiles(people);
                assertTrue(name, detailShows(people, "人员类型"));
                for (int k = 0; k < records.getAdapter().getCount(); k++) {
                    String record = String.valueOf(((Map<?, ?>) records.getAdapter().getItem(k)).get("name"));
                    records.performItemClick(records.getAdapter().getView(k, null, records), k, k);
                    idle();
                    Fragment shown = shown(people);
                    if (shown instanceof PeopleDetailListFragment) {
                        GridServerRule.await(() -> !((PeopleDetailListFragment) shown).getItems().isEmpty());
                    } else if (shown instanceof PeopleManageSummaryFragment) {
                        assertFalse(((TextView) shown.getView().findViewById(R.id.title)).getText().toString().isEmpty());
                    } else {
                        assertEquals(name + " " + record, PeopleDetailHuActivity.class.getName(),
                                shadowOf(people).getNextStartedActivity().getComponent().getClassName());
                        continue;
                    }
                    back(people);
                    records = detailTiles(people);
                }
                people.finish();
            }
        }
    }

    /** A pending 取消关注 disables the button; an approved one leaves the list and is restored from 取消关注人口. */
    @Test
    public void cancelledFocusIsListedAndRestored() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        PeopleManageDetailActivity others = tile(manage, R.id.gv_control, "其他人员");
        search(others, "韩梅");                                    // her cancellation waits for review
        assertFalse(Taps.find(others.getWindow().getDecorView(), "取消关注").isEnabled());
        PeopleManageDetailActivity people = tile(manage, R.id.gv_control, "刑满释放");
        search(people, "陶军");
        Taps.tap(people, "取消关注");
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_submit)).setText("已迁往外省");
        Taps.tap(form.getWindow().getDecorView(), "提交");
        GridServerRule.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        PeopleListFragment2 list = (PeopleListFragment2) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> list.getItems().isEmpty());
        manage.findViewById(R.id.tv_qxgzrk).performClick();
        UnFocusPeopleActivity cancelled = GridServerRule.openStarted(manage);
        Taps.tap(cancelled, "恢复");                                // the newest first: 陶军, 审核通过
        assertNotNull(Taps.find(cancelled.getWindow().getDecorView(), "陶军"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> "还原成功".equals(ShadowToast.getTextOfLatestToast()));
        GridServerRule.await(() -> Taps.find(cancelled.getWindow().getDecorView(), "陶军") == null);
        search(tile(manage, R.id.gv_control, "刑满释放"), "陶军");
    }

    /** 人员流动: a person flows out (流出 dialog) and another flows in (流入 form); both moves are stored with their track. */
    @Test
    public void peopleFlowOutAndIn() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        manage.getRightButton1().performClick();                    // 人员流动
        PeopleFlowActivity flow = GridServerRule.openStarted(manage);
        Taps.tap(flow, "流出");                                     // the first row: 陈大明
        Dialog out = ShadowDialog.getLatestDialog();
        Taps.tap(out.getWindow().getDecorView(), "确定");
        GridServerRule.await(() -> "流出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("流出人口", server.server().store().find("persons", "id", "ps1").get("residentType").getAsString());
        flow.getRightButton1().performClick();                      // 流入
        idle();
        ((EditText) flow.findViewById(R.id.CardNumText)).setText("330102198507214455");
        ((EditText) flow.findViewById(R.id.NameText)).setText("周海生");
        flow.findViewById(R.id.FlowInTimeText).performClick();
        pickDate(2020, 6, 1);
        Taps.choose(flow.findViewById(R.id.FlowReasonText), "务工");
        Taps.choose(flow.findViewById(R.id.PlaceTypeText), "租赁住房");
        ((TextView) flow.findViewById(R.id.FlowOriginText)).setText("安徽省阜阳市");  // the region picker is the people helper's
        ((EditText) flow.findViewById(R.id.ResidenceText)).setText("城东街道工业路30号");
        flow.getRightButton1().performClick();                      // 保存
        GridServerRule.await(() -> "流入成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject in = server.server().store().find("persons", "id", "ps8");
        assertEquals("流动人口", in.get("residentType").getAsString());
        assertEquals("城东街道工业路30号", in.get("actualAddr").getAsString());
        JsonObject track = server.server().store().find("flowTracks", "personId", "ps8");
        assertEquals("1", track.get("type").getAsString());
        assertEquals("务工", track.get("flowReason").getAsString());
        List<JsonObject> all = server.server().store().table("persons");
        String counts = "共有" + (all.size() - count(all, "境外人口")) + "人，流入人口" + count(all, "流动人口") + "人，流出人口" + count(all, "流出人口") + "人";
        GridServerRule.await(() -> Taps.find(flow.getWindow().getDecorView(), counts) != null);
        ((EditText) flow.findViewById(R.id.searchView)).setText("许刚");            // one row, flowed in: two equal numbers
        GridServerRule.await(() -> Taps.find(flow.getWindow().getDecorView(), "共有1人，流入人口1人，流出人口0人") != null
                && Taps.shows((ListView) flow.findViewById(R.id.listView), "姓名:许刚") && !Taps.shows((ListView) flow.findViewById(R.id.listView), "姓名:黄建国"));
    }

    /** 人员流动: after a look at 筛选 and back, 流出 on a row moves that row's person, not the one tapped before. */
    @Test
    public void flowOutAfterTheFilterMovesTheTappedPerson() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        manage.getRightButton1().performClick();                    // 人员流动
        PeopleFlowActivity flow = GridServerRule.openStarted(manage);
        Taps.tap(flow, "流出");                                     // the first row: 陈大明, then 取消
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        Taps.tap(flow, "筛选");
        idle();
        flow.onBackPressed();                                       // the list again, its view built anew
        idle();
        TourScreenSteps.row(flow, "姓名:刘小红").findViewById(R.id.flowOut).performClick();
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        GridServerRule.await(() -> "流出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("流出人口", server.server().store().find("persons", "id", "ps2").get("residentType").getAsString());
        assertEquals("户籍人口", server.server().store().find("persons", "id", "ps1").get("residentType").getAsString());
    }

    /** 流入 of a card the store does not hold asks whether to add the person as a new flow person. */
    @Test
    public void flowInOfAnUnknownCardOffersToAdd() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        manage.getRightButton1().performClick();
        PeopleFlowActivity flow = GridServerRule.openStarted(manage);
        flow.getRightButton1().performClick();
        idle();
        ((EditText) flow.findViewById(R.id.CardNumText)).setText("33010219900101123X");
        ((EditText) flow.findViewById(R.id.NameText)).setText("新来人");
        for (int id : new int[]{R.id.FlowInTimeText, R.id.FlowReasonText, R.id.PlaceTypeText, R.id.FlowOriginText}) {
            ((TextView) flow.findViewById(id)).setText("x");
        }
        ((EditText) flow.findViewById(R.id.ResidenceText)).setText("城东街道工业路30号");
        int persons = server.server().store().table("persons").size();
        flow.getRightButton1().performClick();
        GridServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "身份证不存在，是否新增流动人口") != null);
        assertEquals(persons, server.server().store().table("persons").size());
    }

    /** 流动人口 → 新增: a verified card, the choices, a landline for 联系方式 and the picked address; 提交 stores and lists the person. */
    @Test
    public void flowPersonIsAddedWithALandline() throws Exception {
        PeopleManageDetailActivity people = newVerifiedFlowPerson("务工");
        ((EditText) people.findViewById(R.id.ContactText)).setText("0571-88886666");     // a landline
        ((EditText) people.findViewById(R.id.CensusDetailText)).setText("安徽省六安市金安区梅山路1号");
        people.findViewById(R.id.actualAddressText).performClick();               // the address list → an address → 确定 on its map
        ShadowActivity.IntentForResult request = shadowOf(people).peekNextStartedActivityForResult();
        Activity list = GridServerRule.openStarted(people);
        Taps.tap(list, "城东街道工业路5号");
        Activity map = GridServerRule.openStarted(list);
        Taps.tap(map, "确定");
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(people).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ((EditText) people.findViewById(R.id.streetRoadText)).setText("工业路");
        people.getRightButton1().performClick();                                  // 提交
        GridServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0571-88886666", server.server().store().find("persons", "cardNum", "34240119920303151X").get("phone").getAsString());
        search(people, "新来人");
    }

    /** 流动人口 → 新增 with 流入原因 其他: the reason's own code is stored, not that of 与户主关系's 其他. */
    @Test
    public void flowPersonKeepsTheCodeOfItsOwnOtherReason() throws Exception {
        PeopleManageDetailActivity people = newVerifiedFlowPerson("其他");
        ((EditText) people.findViewById(R.id.ContactText)).setText("13900000062");
        ((EditText) people.findViewById(R.id.CensusDetailText)).setText("安徽省六安市金安区梅山路1号");
        Taps.pickAddress(people, R.id.actualAddressText, "城东街道工业路5号");
        ((EditText) people.findViewById(R.id.streetRoadText)).setText("工业路");
        people.getRightButton1().performClick();                                  // 提交
        GridServerRule.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", server.server().store().find("persons", "cardNum", "34240119920303151X").get("flowReason").getAsString());
    }

    /** 流动人口 → a person → 修改: the form shows the stored 流入原因 code 1 as its dictionary text 务工. */
    @Test
    public void flowPersonEditShowsTheStoredReason() throws Exception {
        JsonObject person = server.server().store().find("persons", "id", "ps3");
        person.addProperty("flowReason", "1");
        PeopleManageDetailActivity people = tile(openManage("weishier"), R.id.gv_actual, "流动人口");
        search(people, "黄建国");
        Taps.tap(people, "姓名:黄建国");
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), "修改") != null);
        Taps.tap(people, "修改");
        GridServerRule.await(() -> people.findViewById(R.id.FlowInReasonText) != null
                && ((TextView) people.findViewById(R.id.FlowInReasonText)).length() > 0);
        assertEquals("务工", ((TextView) people.findViewById(R.id.FlowInReasonText)).getText().toString());
    }

    /** 待变更人口: the change is shown, approved with 变更审核 → 同意, and the person's detail then shows it. */
    @Test
    public void approvedChangeIsStoredAndShows() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        PeopleManageDetailActivity changes = tile(manage, R.id.gv_actual, "待变更人口");
        Taps.tap(changes, "姓名:周建");
        GridServerRule.await(() -> "户籍人口详情".equals(changes.getCenterTextView().getText().toString())
                && Taps.find(changes.getWindow().getDecorView(), "城东街道幸福路40号") != null);
        changes.getRightButton1().performClick();                   // 变更审核
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
        GridServerRule.await(() -> "变更成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.server().store().find("personChanges", "id", "pc1"));
        PeopleManageDetailActivity people = tile(manage, R.id.gv_actual, "户籍人口");
        search(people, "周建");
        Taps.tap(people, "姓名:周建");
        assertTrue(detailShows(people, "城东街道幸福路40号"));
        assertTrue(detailShows(people, "13900000052"));
    }

    /** 修改 of a 刑满释放 person loads the stored fields into the form, and the saved change shows in the detail. */
    @Test
    public void keyPersonEditIsStoredAndShows() throws Exception {
        PeopleManageDetailActivity people = tile(openManage("weishier"), R.id.gv_control, "刑满释放");
        search(people, "陶军");
        Taps.tap(people, "修改");
        AddMainPeopleDataActivity form = GridServerRule.openStarted(people);
        GridServerRule.await(() -> form.getContainer().findViewWithTag("charge") != null);    // the fields come with the person
        EditText charge = form.getContainer().findViewWithTag("charge").findViewById(R.id.et_last);
        GridServerRule.await(() -> "盗窃罪".equals(charge.getText().toString()));
        charge.setText("诈骗罪");
        form.getRightButton1().performClick();
        GridServerRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        Taps.tap(people, "姓名:陶军");
        assertTrue(detailShows(people, "诈骗罪"));
    }

    /**
     * 我的关注 → 流动人员 → 筛选 (PeopleFocusFliterActivity): a typed 采集人, then a typed 公民身份号码, then a chosen grid
     * with a 采集日期 range narrows the list.
     */
    @Test
    public void focusFilterNarrowsByCollectorCardGridAndDates() throws Exception {
        PeopleFocusActivity focus = focusFlowTab();
        PeopleListFragment flow = flowTab(focus);
        Taps.tap(flow.getView(), "筛选");
        Activity filter = GridServerRule.openStarted(focus);
        typeInto(filter, "采集人", "卫十二");
        TourScreenSteps.confirm(filter, "确定", focus);
        GridServerRule.await(() -> names(flow.getItems()).equals("[黄建国, 冯志强]"));
        Taps.tap(flow.getView(), "筛选");
        filter = GridServerRule.openStarted(focus);
        typeInto(filter, "公民身份号码", "342401198807203314");
        TourScreenSteps.confirm(filter, "确定", focus);
        GridServerRule.await(() -> names(flow.getItems()).equals("[冯志强]"));
        Taps.tap(flow.getView(), "筛选");
        filter = GridServerRule.openStarted(focus);
        pickGrid(choice(filter, "所属网格"), "城东街道", "城东街道第二网格");   // 黄建国, 许刚
        collectedBetween(filter, 2020, 1, 1, 2020, 12, 31);                 // 许刚, 冯志强
        TourScreenSteps.confirm(filter, "确定", focus);
        GridServerRule.await(() -> names(flow.getItems()).equals("[许刚]"));
    }

    /** 我的关注 → 流动人员 → 筛选: a chosen grid whose name ends another grid's name listed before it narrows to its own people. */
    @Test
    public void focusFilterTakesTheChosenGridNotOneEndingInItsName() throws Exception {
        JsonObject grid = new JsonObject();
        grid.addProperty("id", "g3");
        grid.addProperty("name", "第二网格");
        server.server().store().find("gridTree", "id", "d1").getAsJsonArray("children").add(grid);
        server.server().store().find("persons", "id", "ps41").addProperty("gId", "g3");
        PeopleFocusActivity focus = focusFlowTab();
        PeopleListFragment flow = flowTab(focus);
        Taps.tap(flow.getView(), "筛选");
        Activity filter = GridServerRule.openStarted(focus);
        pickGrid(choice(filter, "所属网格"), "城东街道", "第二网格");
        TourScreenSteps.confirm(filter, "确定", focus);
        GridServerRule.await(() -> names(flow.getItems()).equals("[冯志强]"));
    }

    /** weishier's 我的关注 on its 流动人员 tab, once it lists her three people. */
    private static PeopleFocusActivity focusFlowTab() throws Exception {
        PeopleFocusActivity focus = tile(openManage("weishier"), R.id.gv_actual, "我的关注");
        ((TabLayout) focus.findViewById(R.id.tabLayout)).getTabAt(1).select();     // 流动人员
        GridServerRule.await(() -> flowTab(focus) != null);
        GridServerRule.await(() -> names(flowTab(focus).getItems()).equals("[黄建国, 许刚, 冯志强]"));
        return focus;
    }

    private static PeopleListFragment flowTab(PeopleFocusActivity focus) {
        return (PeopleListFragment) focus.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PeopleListFragment && f.getArguments().getInt("type") == 2).findFirst().orElse(null);
    }

    private static String names(List<PeopleHose.RowsBean> rows) {
        return rows == null ? "" : rows.stream().map(PeopleHose.RowsBean::getName).collect(Collectors.toList()).toString();
    }

    /** The choice of the filter's row titled so. */
    private static View choice(Activity filter, String title) {
        return ((View) Taps.find(filter.getWindow().getDecorView(), title).getParent()).findViewById(R.id.itemContent_choose);
    }

    /** Opens the field's grid picker, picks the levels (a street, then maybe its grid) and confirms. */
    private static void pickGrid(View field, String... levels) throws Exception {
        field.performClick();
        Taps.pickLevels(levels);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    /** Picks the first and last day of the filter's 采集日期 row. */
    private static void collectedBetween(Activity filter, int y1, int m1, int d1, int y2, int m2, int d2) {
        View row = (View) Taps.find(filter.getWindow().getDecorView(), "采集日期").getParent();
        row.findViewById(R.id.itemContent_time_start).performClick();
        pickDate(y1, m1, d1);
        row.findViewById(R.id.itemContent_time_end).performClick();
        pickDate(y2, m2, d2);
    }

    /** A key-person list's 筛选 (AdvancedSearchFragment2): picks the value of the row titled so, then 确定. */
    private static void keyFilter(PeopleManageDetailActivity people, String row, String value) throws Exception {
        Taps.tap(people, "筛选");
        idle();
        Taps.choose(choice(people, row), value);
        Taps.tap(people, "确定");
        idle();
    }

    /** Types into the filter's input row titled so. */
    private static void typeInto(Activity filter, String title, String text) {
        ((EditText) ((View) Taps.find(filter.getWindow().getDecorView(), title).getParent()).findViewById(R.id.itemContent_input)).setText(text);
    }

    /** 社区矫正 filtered by 性别 (AdvancedSearchFragment2), then a record list's 筛选 (AdvancedSearchFragment) narrows its rows to the picked dates. */
    @Test
    public void recordFilterNarrowsByDate() throws Exception {
        PeopleManageDetailActivity people = tile(openManage("weishier"), R.id.gv_control, "社区矫正");
        PeopleListFragment2 persons = (PeopleListFragment2) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> persons.getItems() != null && persons.getItems().size() == 2);     // 黄建国, 钱小梅
        keyFilter(people, "性别", "男");
        GridServerRule.await(() -> persons.getItems().size() == 1 && Taps.find(people.getWindow().getDecorView(), "姓名:黄建国") != null);
        Taps.tap(people, "姓名:黄建国");
        GridView records = detailTiles(people);
        records.performItemClick(records.getAdapter().getView(2, null, records), 2, 2);   // 奖惩记录
        idle();
        PeopleDetailListFragment list = (PeopleDetailListFragment) shown(people);
        GridServerRule.await(() -> list.getItems().size() == 2);
        Taps.tap(people, "筛选");
        idle();
        people.findViewById(R.id.start).performClick();
        pickDate(2020, 1, 1);
        people.findViewById(R.id.end).performClick();
        pickDate(2020, 12, 31);
        Taps.tap(people.getWindow().getDecorView(), "确定");
        idle();
        GridServerRule.await(() -> list.getItems().size() == 1);
        assertEquals("2020-03-15", list.getItems().get(0).getText().get(0).getValue());
    }

    private static long count(List<JsonObject> persons, String residentType) {
        return persons.stream().filter(p -> residentType.equals(p.get("residentType").getAsString())).count();
    }

    /** Picks a day on the date picker that is showing and confirms it. */
    private static void pickDate(int year, int month, int day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        Taps.tap(picker.getWindow().getDecorView(), "确定");
        idle();
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * As a street manager (no 网格员): 流动人口 → 筛选 (PeopleFlowFilterFragment2) by a typed 采集人, then by a street (its
     * grids) and a 采集日期 range; 户籍人口 → 筛选 (PeopleManageFilterFragment, 所属网格 before its grid choice) by a grid,
     * a pull-up at its end, then by a typed 姓名, then 重置: each shows the rows that 户籍人口's header counts.
     */
    @Test
    public void populationFiltersNarrowByTypedAndChosenValues() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        PeopleManageDetailActivity flow = tile(manage, R.id.gv_actual, "流动人口");
        PeopleListFragment3 flowList = (PeopleListFragment3) flow.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> names(flowList.getItems()).equals("[黄建国, 许刚, 冯志强]"));
        Taps.tap(flow, "筛选");
        idle();
        typeInto(flow, "采集人", "孙八");
        Taps.tap(flow, "确定");
        GridServerRule.await(() -> names(flowList.getItems()).equals("[许刚]"));
        Taps.tap(flow, "筛选");
        idle();
        pickGrid(choice(flow, "所属网格"), "城东街道");                       // 黄建国, 许刚
        collectedBetween(flow, 2019, 5, 10, 2020, 3, 2);                     // 黄建国, 冯志强: both ends count
        Taps.tap(flow, "确定");
        GridServerRule.await(() -> names(flowList.getItems()).equals("[黄建国]"));
        PeopleManageDetailActivity family = tile(manage, R.id.gv_actual, "户籍人口");
        PeopleListFragment3 familyList = (PeopleListFragment3) family.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> familyList.getItems().size() > 1);
        Taps.tap(family, "筛选");
        idle();
        Taps.labelBefore(family, "所属网格", R.id.gridFilter);
        pickGrid(family.findViewById(R.id.gridFilter), "城东街道", "城东街道第二网格");
        Taps.tap(family, "完成");
        showsOnly(family, 4, "吴丽", "郑敏", "冯磊", "何平");
        String route = "/zhzlApp/person/loadFamilyPersonList";
        int asked = server.server().hits(route);
        ListView rows = familyList.getListView();
        Taps.pullUpAtEnd(server.server(), route, rows, familyList.getRefreshLayout());   // one request, nothing more comes
        idle();
        assertFalse(familyList.getRefreshLayout().isLoading());
        rows.setSelection(0);                                                   // back up to 筛选
        Taps.tap(family, "筛选");
        idle();
        ((EditText) family.findViewById(R.id.choose4)).setText("郑");              // the 姓名 row, a part of it
        Taps.tap(family, "完成");
        showsOnly(family, 2, "郑敏", "郑小芳");                                   // the header counts the rows shown
        Taps.tap(family, "筛选");
        idle();
        family.findViewById(R.id.reset).performClick();
        Taps.tap(family, "完成");
        List<String> all = server.server().store().table("persons").stream().filter(p -> p.get("residentType").getAsString().equals("户籍人口"))
                .map(p -> p.get("name").getAsString()).collect(Collectors.toList());
        showsOnly(family, all.size(), all.subList(0, 10).toArray(new String[0]));   // the first page of them
        assertEquals(asked + 3, server.server().hits(route));                    // the pull-up and the two filters' first pages
    }

    /** Waits until the 户籍 list shows exactly the named rows (bound by the list itself) under the header's count. */
    private static void showsOnly(PeopleManageDetailActivity family, int count, String... names) throws Exception {
        GridServerRule.await(() -> {
            ListView rows = ((PeopleListFragment3) family.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment")).getListView();
            int shown = rows.getAdapter() == null ? -1 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
            for (String name : names) if (!Taps.shows(rows, "姓名:" + name)) return false;
            return shown == names.length && Taps.find(family.getWindow().getDecorView(), "本网格共有户籍人口" + count + "人") != null;
        });
    }

    /** 取消关注人口 → a row opens the person's detail (PeopleInfoDetailActivity); its 户籍关系 tile opens that person's household. */
    @Test
    public void cancelledPersonsHouseholdTileOpensTheHousehold() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        manage.findViewById(R.id.tv_qxgzrk).performClick();
        UnFocusPeopleActivity cancelled = GridServerRule.openStarted(manage);
        Taps.tap(cancelled, "韩梅");
        Activity detail = GridServerRule.openStarted(cancelled);
        Taps.clickItem(detailTiles(detail), "户籍关系");
        android.content.Intent household = shadowOf(detail).getNextStartedActivity();
        assertEquals(PeopleDetailHuActivity.class.getName(), household.getComponent().getClassName());
        assertEquals("ps28", household.getStringExtra("id"));
    }

    /** A pending 取消关注's 审核信息 (取消关注人口 → 待审核) shows its reason and submission after their labels, without the audit rows. */
    @Test
    public void pendingCancelledFocusShowsItsReason() throws Exception {
        PeopleManageActivity manage = openManage("weishier");
        manage.findViewById(R.id.tv_qxgzrk).performClick();
        UnFocusPeopleActivity cancelled = GridServerRule.openStarted(manage);
        Taps.tap(cancelled, "待审核");                              // 韩梅's
        View reason = GridServerRule.openStarted(cancelled).getWindow().getDecorView();
        assertTrue(Taps.find(reason, "取消关注原因：") != null && Taps.find(reason, "纠纷已化解") != null
                && Taps.find(reason, "提交人：") != null && Taps.find(reason, "孙八") != null);
        assertNull(Taps.find(reason, "审核结果："));
    }

    /** 取消关注人口 → 筛选: a chosen grid narrows the list to the cancelled people of that grid. */
    @Test
    public void cancelledFocusFilterNarrowsByTheChosenGrid() throws Exception {
        JsonObject other = server.server().store().find("unfocusPersons", "id", "uf1").deepCopy();
        other.addProperty("id", "uf2");
        other.addProperty("name", "许刚");
        other.addProperty("gridName", "城东街道第二网格");
        other.addProperty("gId", "g2");
        server.server().store().insert("unfocusPersons", other);
        PeopleManageActivity manage = openManage("weishier");
        manage.findViewById(R.id.tv_qxgzrk).performClick();
        UnFocusPeopleActivity cancelled = GridServerRule.openStarted(manage);
        GridServerRule.await(() -> Taps.shows(cancelled.getListView(), "韩梅") && Taps.shows(cancelled.getListView(), "许刚"));
        cancelled.findViewById(R.id.filterBtn).performClick();
        Activity filter = GridServerRule.openStarted(cancelled);
        Taps.gridPicker(filter.findViewById(R.id.grid));
        Taps.pickLevels("城东街道", "城东街道第二网格");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        TourScreenSteps.confirm(filter, "提交", cancelled);
        GridServerRule.await(() -> !Taps.shows(cancelled.getListView(), "韩梅") && Taps.shows(cancelled.getListView(), "许刚"));
    }

    /** 传销人员 → 筛选: a typed 传销产品 that nobody's product is leaves the list empty. */
    @Test
    public void pyramidFilterNarrowsByTypedProduct() throws Exception {
        PeopleManageDetailActivity people = tile(openManage("weishier"), R.id.gv_control, "传销人员");
        PeopleListFragment2 persons = (PeopleListFragment2) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> persons.getItems() != null && persons.getItems().size() == 1);     // 许刚, 保健品
        Taps.tap(people, "筛选");
        idle();
        ((EditText) choice(people, "传销产品")).setText("化妆品");
        Taps.tap(people, "确定");
        GridServerRule.await(() -> persons.getItems().isEmpty());
    }
}
