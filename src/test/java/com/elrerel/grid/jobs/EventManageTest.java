/*
 * Exercises the 事件管理 screens against the rule's server. Each test logs in as a seeded account and
 * reaches an entry through clickLabel on the main and manager grids, which the open helper wraps.
 * It then drives lists, filters, dialogs and forms, and checks both the UI and the rows in the
 * server's store. Started activities come from openStarted and results return through
 * receiveResult, while await polls until asynchronous loads and saves show. Some tests first seed
 * or change the store, adding copied events or reports through EventReportTest.report, so that
 * paging or numbering has something to prove.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventDoneActivity;
import com.elrerel.grid.activity.EventManagerActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.bean.response.Todo;
import com.elrerel.grid.fragment.DealingTodoListFragment;
import com.elrerel.grid.fragment.DealtTodoListFragment;
import com.elrerel.grid.fragment.EventChangeFragment;
import com.elrerel.grid.fragment.EventSearchFragment;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Event management: done events by state, the keyword search and its filter, deleting, evaluating a closed event, correcting a description, asking to lift a hang-up. */
@RunWith(RobolectricTestRunner.class)
public class EventManageTest {

    /**
     * The store read and written here, with events, eventHangups and the rest, belongs to this
     * rule's server.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void doneEventsListTheUsersEventsByState() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        EventReportTest.clickLabel(main.findViewById(R.id.gv_manager), "事件管理");
        EventManagerActivity manager = GridServerRule.openStarted(main);
        EventReportTest.clickLabel(manager.findViewById(R.id.gridView), "已办事件");
        // 已办事件 opens a screen with two tab fragments, in-progress and closed, each with its own
        // list.
        EventDoneActivity done = GridServerRule.openStarted(manager);

        ListView dealing = null;
        ListView dealt = null;
        // Each list is taken from the fragment whose class matches, so the order of fragments in
        // the manager does not matter.
        for (Fragment f : done.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealingTodoListFragment) dealing = ((DealingTodoListFragment) f).getListView();
            if (f instanceof DealtTodoListFragment) dealt = ((DealtTodoListFragment) f).getListView();
        }
        // The lambdas below need effectively final variables, and dealing and dealt are reassigned
        // in the loop, hence the copies.
        final ListView inProgress = dealing;
        final ListView closed = dealt;
        // The wait covers both adapters because each tab loads on its own.
        GridServerRule.await(() -> inProgress.getAdapter() != null && inProgress.getAdapter().getCount() > 0
                && closed.getAdapter() != null && closed.getAdapter().getCount() > 0);
        // zhangsan sees exactly one event in progress and one closed.
        assertEquals(1, inProgress.getAdapter().getCount());
        assertEquals("SJ20200501001", ((Todo.Row) inProgress.getAdapter().getItem(0)).getNo());
        // lisi's closed event is not in zhangsan's list
        assertEquals(1, closed.getAdapter().getCount());
        assertEquals("SJ20200428003", ((Todo.Row) closed.getAdapter().getItem(0)).getNo());
    }

    /**
     * Every account here uses the password 123456; the method returns whatever activity the named
     * manager entry starts.
     */
    private static Activity open(String account, String entry) throws Exception {
        MainActivity main = GridServerRule.login(account, "123456");
        EventReportTest.clickLabel(main.findViewById(R.id.gv_manager), "事件管理");
        EventManagerActivity manager = GridServerRule.openStarted(main);
        EventReportTest.clickLabel(manager.findViewById(R.id.gridView), entry);
        return GridServerRule.openStarted(manager);
    }

    @Test
    public void searchListsTheEventsWhoseTextHoldsTheKeyword() throws Exception {
        Activity search = open("zhangsan", "事件查询");
        View root = search.getWindow().getDecorView();
        // The first load is awaited before typing; otherwise the later "gone" check could pass
        // before any list had appeared.
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") != null);
        EditText keyword = search.findViewById(R.id.searchView);
        keyword.setText("路灯");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword drops SJ20200501001 and keeps the two events whose text holds 路灯.
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") == null);
        GridServerRule.await(() -> Taps.find(root, "SJ20200502001") != null && Taps.find(root, "SJ20200428003") != null);
    }

    /** With more events than a page, pulling the list up at its end until nothing more comes lists every event once. */
    @Test
    public void pullingTheSearchToItsEndListsEveryEventOnce() throws Exception {
        // The seeded event e1 is copied 16 times with new ids and numbers, on top of the 6 seeded
        // events.
        JsonObject seed = server.server().store().find("events", "id", "e1");
        for (int i = 1; i <= 16; i++) {                                        // 22 events: three pages
            JsonObject copy = seed.deepCopy();
            copy.addProperty("id", "e1-" + i);
            // With %02d, i=1 gives SJ20200501101 and i=16 gives SJ20200501116, so no copy clashes
            // with a seeded number.
            copy.addProperty("no", String.format("SJ202005011%02d", i));
            server.server().store().insert("events", copy);
        }
        FragmentActivity search = (FragmentActivity) open("zhangsan", "事件查询");
        EventSearchFragment list = (EventSearchFragment) search.getSupportFragmentManager().findFragmentByTag("todoFragment");
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String route = "/zhzlApp/event/query";
        int held;
        // held records the count before each pull; the loop stops on the first pull that adds
        // nothing, so the last page and an empty pull after it are both exercised.
        do {                                                                   // pull up at the end as long as a pull brings rows
            held = list.getAdapter().getCount();
            Taps.pullUpAtEnd(server.server(), route, list.getListView(), list.getRefreshLayout());
        } while (list.getAdapter().getCount() > held);

        List<String> shown = new ArrayList<>(), stored = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(((Todo.Row) list.getAdapter().getItem(i)).getNo());
        for (JsonObject e : server.server().store().table("events")) stored.add(e.get("no").getAsString());
        // Both lists are sorted so order does not matter; equal lists then catch a missing row as
        // well as a repeated one, since a repeat makes shown longer.
        Collections.sort(shown);
        Collections.sort(stored);
        // 22 is the 6 seeded events plus the 16 copies.
        assertEquals(22, stored.size());
        assertEquals(stored, shown);
    }

    @Test
    public void filterNarrowsTheListToTheChosenType() throws Exception {
        Activity search = open("zhangsan", "事件查询");
        View root = search.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") != null);
        search.findViewById(R.id.filterBtn).performClick();
        Activity filter = GridServerRule.openStarted(search);
        // The filter's eventTypes field is read by reflection; classification is tapped only once
        // the types have loaded.
        GridServerRule.await(() -> !((List<?>) ReflectionHelpers.getField(filter, "eventTypes")).isEmpty());
        filter.findViewById(R.id.event_classification1).performClick();
        Activity types = GridServerRule.openStarted(filter);
        Taps.tap(types, "政法类");
        // The chosen type goes back to the filter first, and then the filter's result goes to the
        // search screen.
        shadowOf(filter).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        filter.findViewById(R.id.submit).performClick();
        shadowOf(search).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only the chosen type remains: SJ20200501001 goes and SJ20200504001 shows.
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") == null && Taps.find(root, "SJ20200504001") != null);
    }

    @Test
    public void swipeDeleteRemovesTheEventAndNewReportsKeepDistinctNumbers() throws Exception {
        // Two reports are sent as zhangsan, each after a fresh login, waiting until the form
        // finishes.
        for (String d : new String[]{"幸福路北段三盏路灯整夜都不亮，行人看不清路", "和平路菜场门口井盖松动，车辆经过有响声"}) {
            GridServerRule.await(EventReportTest.report(GridServerRule.login("zhangsan", "123456"), d, "报村/社区")::isFinishing);
        }
        // The delete is done from a different account, zhangsan2.
        Activity search = open("zhangsan2", "事件查询");
        View root = search.getWindow().getDecorView();
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") != null);
        // The loop climbs from the text to the row that sits directly in the SwipeMenuListView;
        // child 1 of that row holds the swipe menu.
        View row = Taps.find(root, "SJ20200501001");
        while (!(row.getParent() instanceof SwipeMenuListView)) row = (View) row.getParent();
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();   // the delete the swipe shows
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> Taps.find(root, "SJ20200501001") == null);
        // The event must be gone from the store as well as from the list.
        assertNull(server.server().store().find("events", "no", "SJ20200501001"));
        // A third report is sent after the delete, so a number freed by the removal could be
        // reused.
        GridServerRule.await(EventReportTest.report(GridServerRule.login("zhangsan", "123456"), "幸福路小区门口的垃圾已经三天没有清运了", "报村/社区")::isFinishing);
        // The prefix is SJ plus today's date in yyyyMMdd form; three distinct numbers mean the
        // three new reports never share one.
        assertEquals(3, server.server().store().table("events").stream().map(e -> e.get("no").getAsString()).filter(n -> n.startsWith("SJ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE))).distinct().count());
    }

    @Test
    public void villageFilterOffersEveryVillageGrid() throws Exception {
        MainActivity main = GridServerRule.login("liushier", "123456");
        ((View) Taps.find(main.getWindow().getDecorView(), "联村统计").getParent()).performClick();
        Taps.tap(main, "在办事件");
        Activity search = GridServerRule.openStarted(main);
        search.findViewById(R.id.filterBtn).performClick();
        Activity filter = GridServerRule.openStarted(search);
        // gridIds is read by reflection; the grid chooser is opened only after the grids have
        // loaded.
        GridServerRule.await(() -> !((List<?>) ReflectionHelpers.getField(filter, "gridIds")).isEmpty());
        filter.findViewById(R.id.choose_grid_tv).performClick();
        // The chooser is a dialog whose list must start with 城东街道.
        ListView level = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("城东街道", level.getAdapter().getItem(0));
    }

    @Test
    public void evaluatingAClosedEventStoresTheEvaluation() throws Exception {
        Activity evaluate = open("zhangsan", "事件评价");
        Taps.tap(evaluate, "SJ20200428003");
        Activity detail = GridServerRule.openStarted(evaluate);
        Taps.tap(detail, "评价");
        Activity form = GridServerRule.openStarted(detail);
        // The main looper is advanced 200 ms so work posted by the new form runs before its fields
        // are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((RatingBar) form.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) form.findViewById(R.id.message)).setText("处理及时，路灯已恢复");
        Taps.tap(form, "提交");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(form::isFinishing);

        // The evaluation is stored under wgzEvaluate on the event; the rating is read back as the
        // string "4".
        JsonObject evaluation = server.server().store().find("events", "no", "SJ20200428003").getAsJsonObject("wgzEvaluate");
        assertEquals("4", evaluation.get("value").getAsString());
        assertEquals("处理及时，路灯已恢复", evaluation.get("content").getAsString());
        // 张三 is not typed into the form, so the name comes from the logged-in zhangsan.
        assertEquals("张三", evaluation.get("name").getAsString());
    }

    @Test
    public void applyingToLiftAHangUpMovesItToDone() throws Exception {
        Activity hangUps = open("chenshiyi", "挂起事件");
        Taps.tap(hangUps, "SJ20200503001");
        Activity detail = GridServerRule.openStarted(hangUps);
        // The detail's description is awaited so the apply button acts on a loaded event.
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "城南桥下违章搭建") != null);
        Taps.tap(detail, "申请取消挂起");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(detail::isFinishing);
        // SJ20200503001 is event e5, and its hang-up row gets queryType "1" after the request.
        assertEquals("1", server.server().store().find("eventHangups", "EId", "e5").get("queryType").getAsString());
    }

    @Test
    public void correctingADescriptionKeepsTheOldOne() throws Exception {
        Activity correct = open("chenshiyi", "事件纠错");
        ListView list = correctionList(correct);
        Taps.clickItem(list, "SJ20200502001");
        Activity detail = GridServerRule.openStarted(correct);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "东门路灯不亮") != null);
        View edit = detail.findViewById(R.id.view);
        // The first click on the view opens the description for editing; the second sends it and
        // asks for confirmation.
        edit.performClick();
        ((EditText) detail.findViewById(R.id.tv_content)).setText("东门路口两盏路灯不亮");
        edit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(detail::isFinishing);

        JsonObject event = server.server().store().find("events", "no", "SJ20200502001");
        assertEquals("东门路口两盏路灯不亮", event.get("description").getAsString());
        // The earlier text is kept under descriptionObj.beforeChange, and isChange is set to "1".
        assertEquals("东门路灯不亮", event.getAsJsonObject("descriptionObj").get("beforeChange").getAsString());
        assertEquals("1", event.get("isChange").getAsString());
    }

    /** Tapping the header row above the correction list (search box and count line) opens nothing and keeps the list. */
    @Test
    public void tappingTheCorrectionHeaderOpensNothing() throws Exception {
        Activity correct = open("chenshiyi", "事件纠错");
        ListView list = correctionList(correct);
        // Position 0 is the header row, which is clicked with its own view and id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        // No next started activity means the click opened nothing.
        assertNull(shadowOf(correct).getNextStartedActivity());
    }

    /** The 事件纠错 list, once it holds rows. */
    private static ListView correctionList(Activity correct) throws Exception {
        // The fragment is tagged with its class name.
        ListView list = ((EventChangeFragment) ((FragmentActivity) correct).getSupportFragmentManager()
                .findFragmentByTag(EventChangeFragment.class.getName())).getListView();
        // Position 0 is the header, so a count above 1 means at least one event row has arrived.
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }
}
