/*
 * These Robolectric tests drive the app's people data-collection screens against the fake server
 * held by GridServerRule, then check the latest toast and the rows in the server's store tables.
 * Every path starts with a login and goes through 数据采集, then the 人口 tile of DataActivity, then a
 * tile of DataPeopleActivity. openForm extends that path to the key-person form, and
 * openPeopleData to the household and flow screens. Reads of the store are only meaningful once
 * the screen has finished or shown its toast, which is why the waits come before the assertions.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddMainPeopleDataActivity;
import com.elrerel.grid.activity.DataActivity;
import com.elrerel.grid.activity.DataPeopleActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.view.CornerTextView;
import com.calrorio.base.BaseActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 人口数据采集: a key person (刑满释放人员) is registered through the form built from its field definitions;
 * a household, a flow and an overseas person are verified, saved and shown by 人口管理; a person is moved out
 * of the grid and one waiting in the claim pool is claimed into it.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleDataTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method, so the store
     * changes one test makes through server.server().store() do not carry into the next.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * The chain follows the screens in order: each openStarted takes the activity the previous
     * click started, so the clicks cannot be reordered.
     */
    private AddMainPeopleDataActivity openForm() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "数据采集");
        DataActivity data = GridServerRule.openStarted(main);
        GridView tiles = data.findViewById(R.id.data);
        tiles.performItemClick(null, 0, 0);                       // 人口
        DataPeopleActivity people = GridServerRule.openStarted(data);
        GridView focus = people.findViewById(R.id.data1);
        focus.performItemClick(null, 0, 0);                       // 重点人员 新增
        // The type list lives in the popup that the 重点人员 click just opened; asking for the latest
        // popup any earlier would miss it.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView);
        types.performItemClick(null, 0, 0);                       // 刑满释放人员
        final AddMainPeopleDataActivity form = GridServerRule.openStarted(people);
        // The form's rows are built only after its field definitions arrive, and type() looks rows
        // up by tag, so returning before any child exists would leave nothing to find.
        GridServerRule.await(() -> ((ViewGroup) form.findViewById(R.id.container)).getChildCount() > 0);
        return form;
    }

    /**
     * The row is found by its field tag, for example "cardNum", and the text goes into that row's
     * et_last input; an unknown tag gives a null row and fails here.
     */
    private static void type(AddMainPeopleDataActivity form, String field, String text) {
        ((EditText) form.getContainer().findViewWithTag(field).findViewById(R.id.et_last)).setText(text);
    }

    @Test
    public void keyPersonIsRegistered() throws Exception {
        AddMainPeopleDataActivity form = openForm();
        type(form, "name", "李四海");
        type(form, "cardNum", "33010219800101123X");
        type(form, "address", "城东街道幸福路5号");
        type(form, "charge", "盗窃罪");
        // The grid must be picked before saving, because the stored row is later checked for gId
        // "g1".
        Taps.pickFirstGrid(form.getContainer().findViewWithTag("gId").findViewById(R.id.et_last));
        form.getRightButton1().performClick();
        // The toast and the table are read only after the form finishes, since saving completes
        // through the server.
        GridServerRule.await(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> saved = server.server().store().table("realPersons");
        // Exactly one row confirms that the save went through once.
        assertEquals(1, saved.size());
        assertEquals("33010219800101123X", saved.get(0).get("cardNum").getAsString());
        assertEquals("g1", saved.get(0).get("gId").getAsString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void wrongCardNumberIsRefusedBeforeSaving() throws Exception {
        AddMainPeopleDataActivity form = openForm();
        type(form, "name", "李四海");
        // The number differs from the accepted one in the previous test only in its last
        // character.
        type(form, "cardNum", "330102198001011234");
        form.getRightButton1().performClick();
        // The refusal is read straight after the click with no wait, so it happens before any
        // request is made, and the empty table confirms it.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().store().table("realPersons").isEmpty());
    }

    /** 数据采集 → 人口 → the 户籍 (data) or 流动 (dataP) grid's tile: 0 核对, 1 认领, 2 新增. */
    private static Activity openPeopleData(MainActivity main, int grid, int tile) throws Exception {
        // The grid argument is R.id.data or R.id.dataP, and tile is both the position and the id
        // passed to performItemClick.
        Taps.clickStrip(main, "数据采集");
        DataActivity data = GridServerRule.openStarted(main);
        ((GridView) data.findViewById(R.id.data)).performItemClick(null, 0, 0);   // 人口
        DataPeopleActivity people = GridServerRule.openStarted(data);
        ((GridView) people.findViewById(grid)).performItemClick(null, tile, tile);
        return GridServerRule.openStarted(people);
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Waiting on the expected toast text, rather than on any toast, lets the same helper serve
     * both accepted and refused numbers.
     */
    private static void verify(Activity form, String name, String card, String expected) throws Exception {
        type(form, R.id.NameText, name);
        type(form, R.id.CardNumText, card);
        form.findViewById(R.id.btn_check).performClick();                              // 验证
        GridServerRule.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a choice field and picks the option in its drop-down, once the options have arrived. */
    private static void choose(Activity form, int id, String option) throws Exception {
        // The whole tap is retried inside await because the options may still be loading on the
        // first try.
        GridServerRule.await(() -> {
            form.findViewById(id).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = popup.getContentView().findViewById(R.id.popListView);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (option.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            // A failed try dismisses its popup so that the next try opens a fresh one and
            // getLatestPopupWindow returns that one. Example: the first poll finds an empty
            // adapter, dismisses and returns false; a later poll finds "男" at index i and clicks
            // it.
            popup.dismiss();
            return false;
        });
    }

    private static void save(Activity form) throws Exception {
        ((BaseActivity) form).getRightButton1().performClick();
        GridServerRule.await(form::isFinishing);
        // These forms report "提交成功", unlike the key-person form's "保存成功".
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** 人口管理 → the list of a category tile. */
    private static Activity openManagedList(MainActivity main, String tile) throws Exception {
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "人口管理");
        Activity manage = GridServerRule.openStarted(main);
        GridView tiles = manage.findViewById(R.id.gv_actual);
        // Only the laid-out children of gv_actual are compared, and every tile whose drawn text
        // matches gets clicked.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            CornerTextView t = (CornerTextView) tiles.getChildAt(i);
            if (tile.equals(t.getTextString())) t.performClick();
        }
        return GridServerRule.openStarted(manage);
    }

    /** 人口管理 → a category tile → the person found by name opens with its details. */
    private static View openManagedPerson(MainActivity main, String tile, String name) throws Exception {
        Activity list = openManagedList(main, tile);
        type(list, R.id.searchView, name);
        Taps.tap(list, "姓名:" + name);
        // The row tap replaces the list with the detail, so the wait covers both recyclerContent
        // appearing and the name showing inside it.
        GridServerRule.await(() -> list.findViewById(R.id.recyclerContent) != null
                && Taps.find(list.findViewById(R.id.recyclerContent), name) != null);
        return list.findViewById(R.id.recyclerContent);
    }

    @Test
    public void householdPersonIsVerifiedSavedAndManaged() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Activity form = openPeopleData(main, R.id.data, 2);                            // 户籍人口新增
        // A successful verification fills in the birth date from the card, which the next line
        // checks without that date ever being typed.
        verify(form, "张小明", "330102199001011234", "识别成功，该人员可以新增！");
        assertEquals("1990-01-01", ((TextView) form.findViewById(R.id.BirthText)).getText().toString());
        Taps.pickAddress(form, R.id.actualAddressText, "城东街道幸福路12号");
        form.findViewById(R.id.domicileText).performClick();
        Taps.pickLevels("浙江省", "杭州市", "上城区");
        type(form, R.id.dAddrText, "城东街道幸福路12号");
        type(form, R.id.ContactText, "13900000051");
        save(form);
        View detail = openManagedPerson(main, "户籍人口", "张小明");
        assertNotNull(Taps.find(detail, "330102199001011234"));
        assertNotNull(Taps.find(detail, "城东街道第一网格"));
        // domicileCode is not shown on screen, so it is checked in the store row found by card
        // number.
        assertEquals("330102", server.server().store().find("persons", "cardNum", "330102199001011234").get("domicileCode").getAsString());
    }

    /** 户籍人口新增 with 户别 其他: the code of 户别's own 其他 is stored, not that of 户口性质's 其他. */
    @Test
    public void householdPersonKeepsTheCodeOfItsOwnOtherHousehold() throws Exception {
        // Two domains both get an option with the text 其他, with values 9 and 3. A lookup by text
        // alone could return either value; only the 户别 domain's own option gives the "9" asserted
        // below.
        for (String[] other : new String[][]{{"houseHold", "9"}, {"accountAttribute", "3"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("domain", other[0]);
            item.addProperty("text", "其他");
            item.addProperty("value", other[1]);
            server.server().store().insert("domains", item);
        }
        Activity form = openPeopleData(GridServerRule.login("sunba", "123456"), R.id.data, 2);   // 户籍人口新增
        verify(form, "张小明", "330102199001011234", "识别成功，该人员可以新增！");
        Taps.pickAddress(form, R.id.actualAddressText, "城东街道幸福路12号");
        form.findViewById(R.id.domicileText).performClick();
        Taps.pickLevels("浙江省", "杭州市", "上城区");
        type(form, R.id.dAddrText, "城东街道幸福路12号");
        type(form, R.id.ContactText, "13900000051");
        choose(form, R.id.houseHoldText, "其他");
        save(form);
        assertEquals("9", server.server().store().find("persons", "cardNum", "330102199001011234").get("houseHold").getAsString());
    }

    @Test
    public void householdFormStopsLoadingForAUserWithoutGrids() throws Exception {
        // Emptying gridTree leaves the logged-in user with no grids.
        server.server().store().table("gridTree").clear();
        openPeopleData(GridServerRule.login("sunba", "123456"), R.id.data, 2);         // 户籍人口新增
        // The dialog shown as the form opens is its loading dialog; the test passes only if that
        // dialog is dismissed even though no grids load.
        Dialog loading = ShadowDialog.getLatestDialog();
        GridServerRule.await(() -> !loading.isShowing());
    }

    @Test
    public void newCardNumberWithAWrongCheckDigitIsRefused() throws Exception {
        Activity form = openPeopleData(GridServerRule.login("sunba", "123456"), R.id.data, 2);
        verify(form, "张小明", "330102199001011237", "公民身份号码有误，请核对");
        // The card field stays editable when verification is refused, as it would not be after an
        // accepted card.
        assertTrue(form.findViewById(R.id.CardNumText).isEnabled());                   // not verified
    }

    @Test
    public void flowPersonIsVerifiedSavedAndManaged() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Activity form = openPeopleData(main, R.id.dataP, 2);                           // 流动人口新增
        verify(form, "王大力", "341202199005052015", "识别成功，该人员可以新增！");
        String[] choices = {"男", "汉族", "初中", "工人", "已婚", "务工", "租赁住房", "群众"};
        // choices[i] goes to fields[i], so the two arrays must keep the same length and order.
        int[] fields = {R.id.GanderText, R.id.NationText, R.id.EducationText, R.id.CareerText, R.id.MarryText,
                R.id.FlowInReasonText, R.id.PlaceTypeText, R.id.PoliticalText};
        for (int i = 0; i < fields.length; i++) choose(form, fields[i], choices[i]);
        type(form, R.id.ContactText, "13900000061");
        type(form, R.id.CensusDetailText, "安徽省阜阳市颍州区文峰路1号");
        // The picked address also fills in the grid and village, which is why no grid is chosen
        // separately and why 城东街道第二网格 shows up later.
        Taps.pickAddress(form, R.id.actualAddressText, "城东街道工业路5号");          // fills the grid and village
        type(form, R.id.streetRoadText, "工业路");
        form.findViewById(R.id.liveProvinceText).performClick();
        Taps.pickLevels("安徽省", "六安市", "金安区");
        save(form);
        View detail = openManagedPerson(main, "流动人口", "王大力");
        assertNotNull(Taps.find(detail, "341202199005052015"));
        assertNotNull(Taps.find(detail, "城东街道第二网格"));
    }

    @Test
    public void overseasPersonIsSavedFromTheOverseasList() throws Exception {
        Activity list = openManagedList(GridServerRule.login("sunba", "123456"), "境外人口");
        GridServerRule.await(() -> Taps.find(list.getWindow().getDecorView(), "姓名:John Smith") != null);
        // The clock is advanced past the 50 ms delay; without this, the tap on 新增 would find
        // nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));    // the 新增 button comes 50 ms later
        Taps.tap(list, "新增");
        Activity form = GridServerRule.openStarted(list);
        type(form, R.id.ed_name, "金敏俊");
        ((BaseActivity) form).getRightButton1().performClick();
        // Saving without a gender stops at the field's hint, and the form stays open.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());                  // the field's hint
        choose(form, R.id.tv_gander, "男");
        choose(form, R.id.tv_foreignNationality, "韩国");
        type(form, R.id.ed_certificate_type, "护照");
        type(form, R.id.ed_certificate_card, "M12345678");
        Taps.pickAddress(form, R.id.tv_address, "城东街道和平路3号");
        save(form);
        // The nationality is stored as the value of the second entry in the row's "text" array,
        // not as a top-level field.
        assertEquals("韩国", server.server().store().find("persons", "cardNum", "M12345678").getAsJsonArray("text").get(1)
                .getAsJsonObject().get("value").getAsString());
        // The overseas list stays open under the form, so searching it shows the new person
        // without reopening it.
        type(list, R.id.searchView, "金敏俊");
        GridServerRule.await(() -> Taps.find(list.getWindow().getDecorView(), "姓名:金敏俊") != null);
    }

    @Test
    public void personIsMovedOutAndAnotherClaimed() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Activity check = openPeopleData(main, R.id.data, 0);                            // 户籍人口核对
        GridServerRule.await(() -> Taps.find(check.getWindow().getDecorView(), "刘小红") != null);
        ((BaseActivity) check).getRightButton1().performClick();                        // 流出
        ListView rows = check.findViewById(R.id.listView);
        View row = Taps.find(rows, "刘小红");
        while (row.getParent() != rows) row = (View) row.getParent();
        ((CheckBox) row.findViewById(R.id.check_box)).setChecked(true);
        Taps.tap(check, "确定");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        GridServerRule.await(check::isFinishing);
        // A moved-out person is kept with claimLevel "3" rather than being deleted, and the claim
        // pool lists her because of that.
        assertEquals("3", server.server().store().find("persons", "id", "ps2").get("claimLevel").getAsString());

        Activity claims = openPeopleData(main, R.id.data, 1);                           // 户籍人口认领, 乡镇认领库
        Taps.tap(claims, "刘小红");                                                       // waits in the pool now
        // Tapping 刘小红 only shows she waits in the pool; taking that started activity off
        // Robolectric's queue means the next openStarted gets 郑小芳's detail.
        shadowOf(claims).getNextStartedActivity();
        Taps.tap(claims, "郑小芳");
        Activity detail = GridServerRule.openStarted(claims);
        GridServerRule.await(() -> ((TextView) detail.findViewById(R.id.NameText)).getText().length() > 0);
        detail.findViewById(R.id.btn_check).performClick();
        // The check reports that the person already exists, so the claim path is used rather than
        // a new record.
        GridServerRule.await(() -> "该人员已存在，不可以新增！".equals(ShadowToast.getTextOfLatestToast()));
        Taps.tap(detail, "认领");
        Taps.pickLevels("城东街道", "城东街道第一网格");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        GridServerRule.await(detail::isFinishing);
        JsonObject claimed = server.server().store().find("persons", "id", "ps40");
        assertEquals("城东街道第一网格", claimed.get("gridName").getAsString());
        // A claimed person loses claimLevel and gets the grid picked at the previous step.
        assertTrue(!claimed.has("claimLevel"));
    }
}
