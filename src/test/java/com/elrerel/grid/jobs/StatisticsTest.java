/*
 * Checks the main screen's statistics dashboards, the 联村统计 tiles and the 考核统计 reports against the
 * store of the server run by GridServerRule. Tests either insert event rows dated in the current
 * month or amend a stored event, then log in and wait for views to show figures. The test derives
 * those figures from the same store, so expectations follow the seeded data rather than fixed
 * counts. Tabs are reached by clicking a label's parent view or by sending touch events to
 * SegmentView, and screens opened by taps are taken with GridServerRule.openStarted. openExam
 * opens a report and tile reads a tile's figure.
 */
package com.elrerel.grid.jobs;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventSearchActivity;
import com.elrerel.grid.activity.ExamStatisticActivity;
import com.elrerel.grid.activity.ExamStatisticDetailActivity;
import com.elrerel.grid.activity.LctjGridStatisticsActivity;
import com.elrerel.grid.activity.LctjUnScreenPlaceActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.bean.MultiGroupHistogramGroupData;
import com.elrerel.grid.view.MultiGroupHistogramView;
import com.elrerel.grid.view.SegmentView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** 统计 / 联村统计: the dashboards show this month's events, the stored people and places, counted by the server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void statisticsTabCountsThisMonthsEventsAndTheStoredPeopleAndPlaces() throws Exception {
        // The current month as yyyy-MM, so the inserted events fall in this month whenever the
        // test runs.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // Four rows, two per type; the dashboard is expected to show 4 events, a second figure of
        // 2 and a rate of 50%, that is 2 of 4.
        String[][] events = {{"环境卫生", "4"}, {"环境卫生", "2"}, {"治安隐患", "1"}, {"治安隐患", "4"}};
        for (String[] e : events) {
            JsonObject row = new JsonObject();
            // The id joins type and status, so the four rows differ, for example st环境卫生4 and
            // st环境卫生2.
            row.addProperty("id", "st" + e[0] + e[1]);
            row.addProperty("eventTypeText", e[0]);
            row.addProperty("status", e[1]);
            row.addProperty("startDate", month + "-01 09:00:00");
            row.addProperty("gridName", "城东街道第一网格");
            server.server().store().insert("events", row);
        }
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        View root = main.getWindow().getDecorView();
        View total = root.findViewById(R.id.cv_sjzs);
        // The figure is read from the view's text field by reflection; waiting on it lets the
        // server's count arrive first.
        GridServerRule.await(() -> "4".equals(ReflectionHelpers.getField(total, "text")));
        assertEquals("2", ReflectionHelpers.getField(root.findViewById(R.id.cv_bjzs), "text"));
        assertEquals("50%", ReflectionHelpers.getField(root.findViewById(R.id.cv_bjl), "text"));
        MultiGroupHistogramView sorts = root.findViewById(R.id.sort_chart);
        // Two groups are expected, one for each inserted event type.
        GridServerRule.await(() -> sorts.getDataList() != null && sorts.getDataList().size() == 2);
        List<String> groups = new ArrayList<>();
        for (MultiGroupHistogramGroupData g : sorts.getDataList()) {
            groups.add(g.getGroupName() + "=" + g.getChildDataList().get(0).getValue());
        }
        // Group names are broken after two characters, and each group's first value is 2.0, the
        // two events of that type.
        assertEquals("[环境\n卫生=2.0, 治安\n隐患=2.0]", groups.toString());

        SegmentView tabs = root.findViewById(R.id.segment_title);
        long now = SystemClock.uptimeMillis();
        // The touch's x picks the segment: the middle of the width here, and five sixths of the
        // width further down.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, tabs.getWidth() / 2f, 10, 0));
        int persons = server.server().store().table("persons").size();
        // The population tile must show the store's person count followed by its label on a second
        // line.
        GridServerRule.await(() -> root.findViewById(R.id.tv_count) != null && ((TextView) root.findViewById(R.id.tv_count))
                .getText().toString().equals(persons + "\n人口总数（人）"));

        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, tabs.getWidth() * 5 / 6f, 10, 0));
        // One chart group is expected for each distinct placeTypeMaxName among the stored places.
        int kinds = (int) server.server().store().table("places").stream().map(p -> p.get("placeTypeMaxName")).distinct().count();
        GridServerRule.await(() -> root.findViewById(R.id.important_chart) != null
                && ((MultiGroupHistogramView) root.findViewById(R.id.important_chart)).getDataList().size() == kinds);
    }

    @Test
    public void villageTabCountsTheStoreAndListsGridMembersAndUncheckedPlaces() throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        View root = main.getWindow().getDecorView();
        ((View) Taps.find(root, "联村统计").getParent()).performClick();
        // Counts the stored people whose residentType is 户籍人口, the figure the matching tile must
        // show.
        String registered = String.valueOf(server.server().store().table("persons").stream()
                .filter(p -> p.get("residentType").getAsString().equals("户籍人口")).count());
        GridServerRule.await(() -> registered.equals(tile(root, "户籍人口")));
        assertEquals(String.valueOf(server.server().store().table("places").size()), tile(root, "场所总数"));
        Taps.tap(root, "网格数");
        LctjGridStatisticsActivity grids = GridServerRule.openStarted(main);
        // Taps the view labelled with the comma-joined names, in store order, of that department's
        // users whose post is 网格员.
        Taps.tap(grids, server.server().store().findAll("users", "departName", "城东街道第一网格").stream()
                .filter(u -> u.get("post").getAsString().equals("网格员")).map(u -> u.get("userName").getAsString())
                .collect(Collectors.joining(",")));

        Taps.tap(root, "未检查场所数");
        LctjUnScreenPlaceActivity unchecked = GridServerRule.openStarted(main);
        int places = server.server().store().table("places").size();
        // Every stored place is expected in the unchecked-places list.
        GridServerRule.await(() -> ((ListView) unchecked.findViewById(R.id.placeList)).getAdapter().getCount() == places);
    }

    @Test
    public void safetyTileListsOnlyThisMonthsSafetyEvents() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // One event of each type in this month; only the 安全生产 one should reach the list opened
        // below.
        for (String type : new String[]{"安全生产", "环境卫生"}) {
            JsonObject row = new JsonObject();
            row.addProperty("id", "sp" + type);
            row.addProperty("no", "SP" + type);
            row.addProperty("eventTypeText", type);
            row.addProperty("status", "2");
            row.addProperty("startDate", month + "-01 09:00:00");
            row.addProperty("gridName", "城东街道第一网格");
            server.server().store().insert("events", row);
        }
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        View root = main.getWindow().getDecorView();
        ((View) Taps.find(root, "联村统计").getParent()).performClick();
        // Waits until the grid has at least five cells and its fifth cell shows 1, the single
        // safety event, before its tile is picked by label.
        GridServerRule.await(() -> root.findViewById(R.id.gv_byProduce) != null && ((GridView) root.findViewById(R.id.gv_byProduce))
                .getChildCount() > 4 && "1".equals(((TextView) ((GridView) root.findViewById(R.id.gv_byProduce)).getChildAt(4)
                .findViewById(R.id.tv_content)).getText().toString()));
        Taps.clickItem((GridView) root.findViewById(R.id.gv_byProduce), "安全生产事件总数");
        EventSearchActivity events = GridServerRule.openStarted(main);
        assertEquals("安全生产事件", events.getCenterTextView().getText().toString());
        ListView list = events.findViewById(R.id.listView);
        // One row only: the 环境卫生 event of the same month is left out.
        GridServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("SP安全生产", ((TextView) list.getChildAt(0).findViewById(R.id.tv_no)).getText().toString());
    }

    @Test
    public void examStatisticsRankTheGridsByReportedEvents() throws Exception {
        ExamStatisticDetailActivity streets = openExam("事件上报量");
        List<String> grids = new ArrayList<>();
        // Collects the grid names of stored events dated 2020-04-01 or later, matching the
        // report's start date; the text comparison orders them as dates because they share the
        // yyyy-MM-dd layout.
        for (JsonObject e : server.server().store().table("events")) {
            if (e.get("startDate").getAsString().compareTo("2020-04-01") >= 0) grids.add(e.get("gridName").getAsString());
        }
        Taps.tap(streets, "城东街道");
        ListView rows = streets.findViewById(R.id.listview);
        // The street row's figure must be the count of those events whose grid name starts with
        // the street's name.
        long east = grids.stream().filter(g -> g.startsWith("城东街道")).count();
        assertEquals(String.valueOf(east), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        ExamStatisticDetailActivity first = GridServerRule.openStarted(streets);
        Taps.tap(first, "城东街道第一网格");
        View row = ((ListView) first.findViewById(R.id.listview)).getChildAt(0);
        long mine = grids.stream().filter(g -> g.equals("城东街道第一网格")).count();
        // The expected row is the count, that count's share of all events since the start date
        // rounded to a whole percent, and rank 1; for example 3 of 12 events gives 3|25%|1.
        assertEquals(mine + "|" + Math.round(mine * 100f / grids.size()) + "%|1", ((TextView) row.findViewById(R.id.tv_num)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_rate)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_rank)).getText());
    }

    @Test
    public void satisfactionIsTheMeanOfTheEventEvaluations() throws Exception {
        JsonObject stars = new JsonObject();
        stars.addProperty("value", "4"); // as 事件评价 stores it
        // Adds a 4-star evaluation to one seeded event; as the only evaluation, it makes the
        // street's mean 4.0.
        server.server().store().find("events", "no", "SJ20200428003").add("wgzEvaluate", stars);
        ExamStatisticDetailActivity streets = openExam("满意率");
        ListView rows = streets.findViewById(R.id.listview);
        GridServerRule.await(() -> rows.getChildCount() == 1);
        assertEquals("城东街道 4.0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) rows.getChildAt(0).findViewById(R.id.tv_rate)).getText());
    }

    /** 常用 → 考核统计 from 2020-04-01 → the report of that title. */
    private static ExamStatisticDetailActivity openExam(String report) throws Exception {
        MainActivity main = GridServerRule.login("zhouqi", "123456");
        ((View) Taps.find(main.getWindow().getDecorView(), "常用").getParent()).performClick();
        Taps.tap(main, "考核统计");
        ExamStatisticActivity exam = GridServerRule.openStarted(main);
        ((TextView) exam.findViewById(R.id.tv_startDate)).setText("2020-04-01");
        Taps.tap(exam, report);
        return GridServerRule.openStarted(exam);
    }

    /** The figure under a tile of the 联村统计 基础数据 grid. */
    private static String tile(View root, String title) {
        GridView grid = root.findViewById(R.id.gv_byRegion);
        // A missing grid or an absent title gives null, which keeps a caller's await polling until
        // the tiles are bound.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                return ((TextView) item.findViewById(R.id.tv_content)).getText().toString();
            }
        }
        return null;
    }
}
