/*
 * Robolectric tests drive the people-visit screens against the fake server held by GridServerRule.
 * Each test logs in as sunba, opens the people list through the main screen's strip, and follows
 * the screens by taking the activity each one started. Results of activities started for a result
 * are handed back by hand with receiveResult. List reloads are forced by pausing and resuming the
 * activity. Assertions read both the views and the server's store tables, and GridServerRule.await
 * polls until the awaited response has landed.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.PeopleActivity;
import com.elrerel.grid.activity.PeopleAddActivity;
import com.elrerel.grid.activity.WalkSearchActivity;
import com.elrerel.grid.fragment.PeopleFilterFragment;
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

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 人员走访: the people to visit are listed from the server and a visit to one of them is stored, dating their
 * row's 最近走访时间 and listed in their 走访记录; a visit
 * added with 新增 picks its person and shows in the visit history (走访查询, which no screen opens, so the
 * test starts it) with the person, the day and the visitor, and is edited there; the filter narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleVisitTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for each test; later steps reach the
     * store and routes through server.server().
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void visitIsAdded() throws Exception {
        // The count is taken before anything is submitted, so the later seeded + 1 check proves
        // that exactly one row was added, whatever the store was seeded with.
        int seeded = server.server().store().table("visits").size();
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        Taps.tap(people, "添加走访");                                // the first row: 赵大成
        assertNotNull(Taps.find(people.getWindow().getDecorView(), "管辖范围内共2人,重点服务人员0人,重点管控人员2人."));
        PeopleAddActivity add = GridServerRule.openStarted(people);
        // The form arrives with the tapped row's person already filled in, so this path needs no
        // 走访对象 pick, unlike the 新增 path.
        assertEquals("赵大成", Taps.find(add.findViewById(R.id.people_walk), "赵大成").getText().toString());
        // walk_type opens a popup window, not a dialog, so its list is taken from the
        // application's latest popup and the type is picked by its shown text.
        add.findViewById(R.id.walk_type).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView);
        Taps.clickItem(types, "谈话");
        ((EditText) add.findViewById(R.id.walk_content)).setText("了解近期就业情况");
        add.getRightButton1().performClick();                        // 提交
        // The toast is only checked by polling, and the store is read only after it shows.
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> visits = server.server().store().table("visits");
        assertEquals(seeded + 1, visits.size());
        JsonObject v = visits.get(0);                                 // the newest first
        // Every field checked here is what the form sent: the person id, the type code, the person
        // type, the visitor id and the two names.
        assertEquals("rp1", v.get("PId").getAsString());
        assertEquals("3", v.get("VType").getAsString());      // 谈话
        assertEquals("201", v.get("PTypeIds").getAsString()); // 刑满释放人员
        assertEquals("了解近期就业情况", v.get("content").getAsString());
        assertEquals("u7001", v.get("visitorId").getAsString());
        assertEquals("赵大成", v.get("name").getAsString());
        assertEquals("孙八", v.get("visitUser").getAsString());
        // A successful submit closes the form.
        assertTrue(add.isFinishing());

        // back on the list the visit is the person's 最近走访时间, and it is in their 走访记录
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The list reloads on resume, so pausing and resuming stands in for coming back from the
        // form; the row then shows today's date, formatted yyyy-MM-dd.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(people);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(people);
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), today) != null);
        Taps.tap(people, "赵大成");
        Activity detail = GridServerRule.openStarted(people);
        Taps.tap(detail, "走访记录");
        // The detail's visit tab shows the same date behind the 走访时间： label.
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "走访时间：" + today) != null);
    }

    @Test
    public void visitFromNewPicksItsPersonAndShowsInTheHistory() throws Exception {
        PeopleAddActivity add = newVisitForm();
        add.findViewById(R.id.people_walk).performClick();            // 走访对象
        // The request is peeked before the chooser is opened so its intent can later be passed
        // back with the chooser's result, because Robolectric does not deliver results between
        // activities on its own.
        ShadowActivity.IntentForResult request = shadowOf(add).peekNextStartedActivityForResult();
        Activity choose = GridServerRule.openStarted(add);
        Taps.tap(choose, "赵大成");
        shadowOf(add).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The chosen person's type filling people_type shows that the result reached the form.
        assertEquals("刑满释放人员", ((TextView) add.findViewById(R.id.people_type)).getText().toString());
        add.findViewById(R.id.walk_type).performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView), "家访");
        ((EditText) add.findViewById(R.id.walk_content)).setText("入户了解生活情况");
        add.getRightButton1().performClick();
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));

        // setup() runs the activity through create, start and resume, which starts its load.
        WalkSearchActivity history = Robolectric.buildActivity(WalkSearchActivity.class).setup().get();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        GridServerRule.await(() -> Taps.find(history.getWindow().getDecorView(), today) != null);
        // The date view is found first, then its parents are climbed until one holds a name view,
        // and that ancestor is taken as the row; if no ancestor has one, a NullPointerException
        // ends the test.
        android.view.View row = Taps.find(history.getWindow().getDecorView(), today);
        while (row.findViewById(R.id.name) == null) row = (android.view.View) row.getParent();
        assertEquals("赵大成", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("孙八", ((TextView) row.findViewById(R.id.visite_people)).getText().toString());
        // Tapping the visitor's name opens that visit's detail.
        Taps.tap(history, "孙八");
        Activity detail = GridServerRule.openStarted(history);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "入户了解生活情况") != null);
        ((com.calrorio.base.BaseActivity) detail).getRightButton1().performClick();   // 操作
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "修改");
        Activity edit = GridServerRule.openStarted(detail);
        // The edit screen loads the visit's content; waiting until it is non-empty ensures the new
        // text set next is not replaced when the load arrives.
        GridServerRule.await(() -> ((TextView) edit.findViewById(R.id.walk_content)).getText().length() > 0);
        ((EditText) edit.findViewById(R.id.walk_content)).setText("入户了解生活情况，已落实低保");
        edit.findViewById(R.id.submit_btn).performClick();
        GridServerRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is the newest visit, the one just edited.
        assertEquals("入户了解生活情况，已落实低保", server.server().store().table("visits").get(0).get("content").getAsString());
    }

    /** 新增 → 走访对象: on the 关怀对象 tab (sunba has none) no type of the 重点人员 tab is left to tap. */
    @Test
    public void careTabLeavesNoKeyPeopleTypeToTap() throws Exception {
        PeopleAddActivity add = newVisitForm();
        add.findViewById(R.id.people_walk).performClick();            // 走访对象
        Activity choose = GridServerRule.openStarted(add);
        // The key-people types are awaited before switching tabs, so their later absence shows a
        // real change.
        ListView types = choose.findViewById(R.id.listview1);
        GridServerRule.await(() -> Taps.shows(types, "刑满释放人员"));
        ((android.support.design.widget.TabLayout) choose.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The wait ends only once OkHttp has no running calls, so the care tab's answer has been
        // applied before the absence is checked.
        GridServerRule.await(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertFalse(Taps.shows(types, "刑满释放人员"));
    }

    @Test
    public void filterNarrowsThePeopleByGender() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        Taps.tap(people, "筛选");
        ShadowActivity.IntentForResult request = shadowOf(people).peekNextStartedActivityForResult();
        Activity filter = GridServerRule.openStarted(people);
        // The tap is repeated on every poll until a showing dialog holds a NumberPicker, since a
        // tap made before the domains arrive gets no picker.
        GridServerRule.await(() -> {                                  // the picker opens once the domains arrived
            filter.findViewById(R.id.gender).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null;   // not the loading dialog
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = wheel(picker.getWindow().getDecorView());
        // The wheel is set to the position of "女" among its displayed values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf("女"));
        Taps.tap(picker.getWindow().getDecorView(), "确定");
        Taps.tap(filter, "确定");
        // The filter's result is handed back by hand, and the pause and resume then reload the
        // list with it.
        shadowOf(people).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(people);                  // back on the list, which reloads
        instrumentation.callActivityOnResume(people);
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), "钱小梅") != null);
        // With the gender filter the count of people in the jurisdiction drops from 2 to 1.
        assertNotNull(Taps.find(people.getWindow().getDecorView(), "管辖范围内共1人,重点服务人员0人,重点管控人员2人."));
    }

    /** sunba opens 人员走访 → 新增. */
    private static PeopleAddActivity newVisitForm() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        people.getRightButton1().performClick();                     // 新增
        return GridServerRule.openStarted(people);
    }

    /**
     * A depth-first search returns the first NumberPicker in child order, or null; a view that is
     * neither a picker nor a group ends its branch.
     */
    private static NumberPicker wheel(android.view.View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            NumberPicker found = wheel(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void personRowOpensTheirDetail() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        Taps.tap(people, "赵大成");
        Activity detail = GridServerRule.openStarted(people);
        // The detail shows the person's identity number once loaded.
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), "330102197403124417") != null);
    }

    @Test
    public void visitWithoutTypeIsRefused() throws Exception {
        int seeded = server.server().store().table("visits").size();
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        Taps.tap(people, "添加走访");
        PeopleAddActivity add = GridServerRule.openStarted(people);
        ((EditText) add.findViewById(R.id.walk_content)).setText("了解近期就业情况");
        add.getRightButton1().performClick();
        // The refusal toast is checked straight after the click, with no wait, and the unchanged
        // count shows that no row was stored.
        assertEquals("走访类型不得为空", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, server.server().store().table("visits").size());
    }

    /** A person's 走访记录 → 筛选: the type chosen with 确定 still goes out by its code after the filter is opened again and left with back. */
    @Test
    public void visitFilterLeftWithBackKeepsTheTypeCode() throws Exception {
        // The visitCagetory row maps the text 谈话 to the value 3, so the filter can offer 谈话 and
        // send its code.
        JsonObject talk = new JsonObject();
        talk.addProperty("domain", "visitCagetory");
        talk.addProperty("text", "谈话");
        talk.addProperty("value", "3");
        server.server().store().insert("domains", talk);
        List<String> sent = new java.util.ArrayList<>();                  // the vType of each visit/list request
        // The route records each request's vType and answers with an empty page, so the test sees
        // what went out without any rows.
        server.server().route("/zhzlApp/visit/list", (ex, srv) -> {
            sent.add(ex.param("vType"));
            return gridserver.Envelope.ok(new com.google.gson.JsonParser().parse("{\"rows\": [], \"total\": 0}"));
        });
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        Taps.tap(people, "赵大成");
        android.support.v4.app.FragmentActivity detail = GridServerRule.openStarted(people);
        Taps.tap(detail, "走访记录");
        Taps.tap(detail, "筛选");
        // Waiting for no running calls lets the filter's choices arrive before one is chosen.
        GridServerRule.await(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Taps.choose(filterView(detail, R.id.choose2), "谈话");
        filterView(detail, R.id.done).performClick();
        // The request after 确定 must carry the code 3, not the text.
        GridServerRule.await(() -> !sent.isEmpty() && "3".equals(sent.get(sent.size() - 1)));
        Taps.tap(detail, "筛选");
        // Reopening the filter must still show 谈话 in choose2.
        GridServerRule.await(() -> "谈话".contentEquals(((TextView) filterView(detail, R.id.choose2)).getText()));
        // asked holds the number of requests made before back, so the wait passes only on a new
        // request.
        int asked = sent.size();
        detail.onBackPressed();                                       // the list reloads
        GridServerRule.await(() -> sent.size() > asked);
        assertEquals("3", sent.get(sent.size() - 1));
    }

    /**
     * The filter fragment is looked up by its class name as tag, then a view by id inside it; this
     * throws a NullPointerException if the fragment is not added or has no view.
     */
    private static android.view.View filterView(android.support.v4.app.FragmentActivity detail, int id) {
        return detail.getSupportFragmentManager().findFragmentByTag(PeopleFilterFragment.class.getName()).getView().findViewById(id);
    }
}
