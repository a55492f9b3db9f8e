package com.elrerel.grid.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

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

/** 我的待办: the events waiting for the user (a 自处理 report the reporter's, a 报乡镇/街道 one the street 受理员's), each opening its detail, where the user handles it; 催办 and editing from 事件查询. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * JUnit builds a new instance of the test class, and so a new rule, for each test method.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void waitingEventsAreListedAndOpenTheirDetail() throws Exception {
        Activity todo = todoList("zhangsan");
        View root = todo.getWindow().getDecorView();
        // Waits for the list to load first; otherwise the absence check below would pass before
        // any row is shown.
        GridServerRule.await(() -> Taps.find(root, "SJ20200502001") != null);
        // This event exists in the store, since the urge test opens it, but it is not waiting for
        // this account.
        assertNull(Taps.find(root, "SJ20200501001"));

        Taps.tap(root, "SJ20200502001");
        TodoDetailActivity detail = GridServerRule.openStarted(todo);
        // The detail counts as open once the event's description text shows.
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "东门路灯不亮") != null);
    }

    /** An event with both an involved person and an involved place shows each in its own list of the detail. */
    @Test
    public void involvedPersonsAndPlacesShowInTheirOwnLists() throws Exception {
        // The stored event is changed before the app loads anything, so the detail fetched later
        // must carry both arrays.
        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        JsonObject person = new JsonObject(), place = new JsonObject();
        person.addProperty("name", "陈国强");
        place.addProperty("name", "城东冷链仓库");
        event.add("involvedUsers", new JsonArray());
        event.getAsJsonArray("involvedUsers").add(person);
        event.add("involvedPlaces", new JsonArray());
        event.getAsJsonArray("involvedPlaces").add(place);
        Activity todo = todoList("zhangsan");
        Taps.tap(todo, "SJ20200502001");
        TodoDetailActivity detail = GridServerRule.openStarted(todo);
        // Only the place list is awaited; the person list is then checked at once.
        GridServerRule.await(() -> Taps.shows((ListView) detail.findViewById(R.id.listview_place), "城东冷链仓库"));
        assertTrue(Taps.shows((ListView) detail.findViewById(R.id.listview_person), "陈国强"));
    }

    /** Opens the to-do list, then the event's detail, and picks the action from its menu. */
    private static TodoDetailActivity act(Activity[] todo, String action) throws Exception {
        // Uses the seeded account and the seeded waiting event.
        return act(todo, "zhangsan", "SJ20200502001", action);
    }

    private static TodoDetailActivity act(Activity[] todo, String account, String no, String action) throws Exception {
        todo[0] = todoList(account);
        Taps.tap(todo[0], no);
        return pick(GridServerRule.openStarted(todo[0]), action);
    }

    /** Logs in and opens 我的待办 → 待办事件. */
    private static Activity todoList(String account) throws Exception {
        MainActivity main = GridServerRule.login(account, "123456");
        Taps.tap(main.getWindow().getDecorView(), "我的待办");
        Activity menu = GridServerRule.openStarted(main);
        Taps.tap(menu.getWindow().getDecorView(), "待办事件");
        return GridServerRule.openStarted(menu);
    }

    /** Picks the action from the detail's menu once it shows. */
    private static TodoDetailActivity pick(TodoDetailActivity detail, String action) throws Exception {
        // view2 opens the action menu; it is awaited until visible before it is clicked.
        View actions = detail.findViewById(R.id.view2);
        GridServerRule.await(() -> actions.getVisibility() == View.VISIBLE);
        actions.performClick();
        // The popup's content view is itself the ListView, and clickItem matches the action by an
        // item's data or by its row's text.
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), action);
        return detail;
    }

    /** Fills 处理's form as done, with the text, and sends it. */
    private static ReplyActivity finish(TodoDetailActivity detail, String text) throws Exception {
        ReplyActivity reply = GridServerRule.openStarted(detail);
        // Advances the main looper's clock by 300 ms so that delayed posts on the reply screen run
        // before the form is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View form = reply.getWindow().getDecorView();
        // The label ends in a space, and find matches text exactly, so the space is required.
        Taps.tap(form, "处置完成 ");
        ((EditText) reply.findViewById(R.id.message)).setText(text);
        Taps.tap(form, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reply screen finishing marks the send as answered.
        GridServerRule.await(reply::isFinishing);
        return reply;
    }

    @Test
    public void handlingAnEventToTheEndClosesItAndTakesItOffTheList() throws Exception {
        Activity[] list = new Activity[1];
        TodoDetailActivity detail = act(list, "处理");
        Activity todo = list[0];
        ReplyActivity reply = finish(detail, "路灯已更换，恢复照明");

        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        assertEquals(4, event.get("status").getAsInt());
        assertFalse(event.has("todoUserId"));
        // The reply text is stored as the first entry of replies.
        assertEquals("路灯已更换，恢复照明", event.getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
        // the reply closes the detail, and the list refreshes without the event
        shadowOf(detail).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        // Delivering the reply's result makes the detail finish.
        GridServerRule.await(detail::isFinishing);
        // The detail's result comes back canceled with no data, and the list must still refresh.
        shadowOf(todo).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
        // Waits until the event's number is gone from the list.
        GridServerRule.await(() -> Taps.find(todo.getWindow().getDecorView(), "SJ20200502001") == null);
    }

    /** zhangsan's report from the report form by the menu's choice (自处理's prompt answered 稍后结案); its number. */
    private String report(String description, String choice) throws Exception {
        // EventReportTest.report fills and sends the report form with the menu's choice and
        // returns the form activity.
        Activity fact = EventReportTest.report(GridServerRule.login("zhangsan", "123456"), description, choice);
        if (choice.equals("自处理")) {
            AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
            // For 自处理 a list dialog follows; row 1 is picked and then confirmed.
            shadowOf(later.getListView()).performItemClick(1);
            later.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        GridServerRule.await(fact::isFinishing);
        // The server assigns the number, so it is read back from the store by the event's unique
        // description.
        return server.server().store().find("events", "description", description).get("no").getAsString();
    }

    @Test
    public void selfHandledReportIsTheReportersToDoAndTransfersToAColleague() throws Exception {
        String no = report("西门路口护栏倒伏，需尽快扶正加固", "自处理");
        TodoDetailActivity detail = act(new Activity[1], "zhangsan", no, "转办");
        Activity word = GridServerRule.openStarted(detail);
        // The person field opens a separate picker screen.
        word.findViewById(R.id.person).performClick();
        Activity picker = GridServerRule.openStarted(word);
        // Tapping the grid's name lists its members.
        Taps.tap(picker, "城东街道第一网格");
        GridServerRule.await(() -> Taps.find(picker.getWindow().getDecorView(), "刘十二") != null);
        assertNull(Taps.find(picker.getWindow().getDecorView(), "孙八"));   // can open no 待办
        Taps.tap(picker, "刘十二");
        // The picker's result is handed to the form by hand, since Robolectric does not return
        // results on its own.
        shadowOf(word).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) word.findViewById(R.id.message)).setText("请网格长到现场核实");
        Taps.tap(word, "提交");
        GridServerRule.await(word::isFinishing);
        JsonObject event = server.server().store().find("events", "no", no);
        // The picked member's id is now the event's to-do holder; the leader test expects the same
        // id.
        assertEquals("u8802", event.get("todoUserId").getAsString());
        // The transfer is recorded as the second reply entry, with its node set to the action.
        assertEquals("转办", event.getAsJsonArray("replies").get(1).getAsJsonObject().get("node").getAsString());

        // the reporter sees it held by the receiver, and may only urge it now, from 事件查询
        TodoDetailActivity mine = fromSearch("护栏倒伏", no);
        // The handling-steps link reads 2条办理 once two replies exist, and the screen it opens names
        // the receiver.
        Taps.tap(mine, "2条办理");
        Activity steps = GridServerRule.openStarted(mine);
        GridServerRule.await(() -> Taps.find(steps.getWindow().getDecorView(), "刘十二") != null);
        // 催办 is chosen through the same menu path as any other action.
        pick(mine, "催办");
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure) != null);
        // The urge popup names the current holder as grid/name.
        assertEquals("城东街道第一网格/刘十二", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_user)).getText().toString());
        // the receiver holds it, and handles it
        finish(act(new Activity[1], "liushier", no, "处理"), "护栏已扶正加固");
        // When the receiver finishes the handling, the event is left at status 4, the same as in
        // the first closing test.
        assertEquals(4, server.server().store().find("events", "no", no).get("status").getAsInt());
    }

    @Test
    public void streetReportIsHandledInTheStreetAcceptorsToDo() throws Exception {
        // 报乡镇/街道 sends the event to the street acceptor's account, which is the one that handles
        // it here.
        String no = report("城东街道办门前积水严重，影响行人通行", "报乡镇/街道");
        finish(act(new Activity[1], "kongshisi", no, "处理"), "已排水疏通");
        assertEquals(4, server.server().store().find("events", "no", no).get("status").getAsInt());
    }

    /** Hands the to-do event on by the action to the grid member picked from the list the form offers, after its default. */
    private JsonObject dispatch(String action, String byDefault, String picked) throws Exception {
        // Always acts on the seeded event as the seeded account.
        TodoDetailActivity detail = act(new Activity[1], action);
        ReplyActivity reply = GridServerRule.openStarted(detail);
        TextView person = reply.findViewById(R.id.tv_grid_people);
        // The person field first fills in a default member; waiting for it also asserts which
        // default the action gives.
        GridServerRule.await(() -> byDefault.equals(person.getText().toString()));
        person.performClick();
        // The member list opens in a popup and is awaited before an item is clicked.
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_listView) != null);
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.grid_listView), picked);
        ((EditText) reply.findViewById(R.id.message)).setText("请核实处理");
        Taps.tap(reply, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(reply::isFinishing);
        // Returns the seeded event as the store holds it after the submit.
        return server.server().store().find("events", "no", "SJ20200502001");
    }

    @Test
    public void gridMemberHandlingGoesToTheMemberPicked() throws Exception {
        JsonObject event = dispatch("网格员处理", "城东街道第一网格/周七", "城东街道第一网格/孙八");
        assertEquals("u7001", event.get("nextUser").getAsString());
        assertEquals("u7001", event.get("todoUserId").getAsString());   // in the member's to-do list now
        assertEquals("网格员处理", event.get("category").getAsString());
    }

    @Test
    public void gridLeaderHandlingOffersTheGridsLeader() throws Exception {
        JsonObject event = dispatch("网格长处理", "城东街道第一网格/刘十二", "城东街道第一网格/刘十二");
        // The default and the picked member are the same, so the grid's leader is the one offered
        // and kept.
        assertEquals("u8802", event.get("nextUser").getAsString());
    }

    /** Opens the event that 事件管理's 事件查询 finds by the text, as its reporter. */
    private static TodoDetailActivity fromSearch(String text, String no) throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // The 事件管理 tile is clicked by its label in the manager grid.
        EventReportTest.clickLabel(main.findViewById(R.id.gv_manager), "事件管理");
        Activity manager = GridServerRule.openStarted(main);
        EventReportTest.clickLabel(manager.findViewById(R.id.gridView), "事件查询");
        Activity search = GridServerRule.openStarted(manager);
        EditText keyword = search.findViewById(R.id.searchView);
        keyword.setText(text);
        // Sends the keyboard's search action, which runs the query for the text.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Taps the result row by the event's number and returns the detail that it opens.
        Taps.tap(search, no);
        return GridServerRule.openStarted(search);
    }

    @Test
    public void pressingUrgesTheUserHoldingTheEvent() throws Exception {
        TodoDetailActivity detail = fromSearch("垃圾堆放", "SJ20200501001");
        View actions = detail.findViewById(R.id.view2);
        GridServerRule.await(() -> actions.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.view).getVisibility());   // not editable
        actions.performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "催办");
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure) != null);
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The urge targets whoever holds the event now, shown as grid/name.
        assertEquals("城北社区/赵六", ((TextView) dialog.findViewById(R.id.tv_user)).getText().toString());
        dialog.findViewById(R.id.bt_sure).performClick();
        // A toast with 催办成功 marks the server's answer.
        GridServerRule.await(() -> "催办成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject event = server.server().store().find("events", "no", "SJ20200501001");
        // The urge flag is stored as the string "1", and the urge text is stored as the second
        // reply entry.
        assertEquals("1", event.get("isCB").getAsString());
        assertEquals("催办赵六", event.getAsJsonArray("replies").get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void editingAnEditableReportStoresTheNewText() throws Exception {
        TodoDetailActivity detail = fromSearch("噪音", "SJ20200504001");
        View edit = detail.findViewById(R.id.view);
        GridServerRule.await(() -> edit.getVisibility() == View.VISIBLE);
        // The first click on view makes the content editable; the second click saves it behind a
        // confirmation dialog.
        edit.performClick();
        ((EditText) detail.findViewById(R.id.tv_content)).setText("幸福路两户邻居因夜间噪音争吵");
        edit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The detail finishing marks the edit as stored.
        GridServerRule.await(detail::isFinishing);
        assertEquals("幸福路两户邻居因夜间噪音争吵", server.server().store().find("events", "no", "SJ20200504001").get("description").getAsString());
    }

    @Test
    public void sendingAnEventToADepartmentHandsItToTheUnitPickedFromTheTree() throws Exception {
        TodoDetailActivity detail = act(new Activity[1], "职能部门处理");
        ReplyActivity reply = GridServerRule.openStarted(detail);
        // Lets delayed posts on the reply screen run before the unit field is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first-unit field opens a popup tree of units.
        reply.findViewById(R.id.tv_first_unit).performClick();
        GridServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView) != null);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.clickItem((ListView) picker.findViewById(R.id.listView), "城东街道城管中队");
        // The picked unit only enters the form after the popup's 确定.
        Taps.tap(picker, "确定");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The chosen unit must then show in the form's first-unit list.
        GridServerRule.await(() -> Taps.find(reply.findViewById(R.id.lv_first_unit), "城东街道城管中队") != null);

        ((EditText) reply.findViewById(R.id.message)).setText("请城管中队处理");
        Taps.tap(reply, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(reply::isFinishing);

        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        // nextUser takes the picked unit's id instead of a user id, and the category records the
        // action.
        assertEquals("dp1", event.get("nextUser").getAsString());
        assertEquals("职能部门处理", event.get("category").getAsString());
    }
}
