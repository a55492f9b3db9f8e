package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EventDraftsActivity;
import com.elrerel.grid.activity.EventManagerActivity;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.grid.activity.MyBaoActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report an event and keep drafts: a report with a photo is stored with its grid, for its 网格长, and opens from 我的上报; a draft saved from the form reads back from the draft box; the map picks a point with its grid; the form's 场所/企业 pickers find a place by its 负责人 and a firm by its 联系人. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /** Clicks the tile whose label (its item, or its text view) is the label, as a user taps it. */
    static void clickLabel(AdapterView<?> grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            String name = item instanceof String ? (String) item
                    : ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text)).getText().toString();
            if (label.equals(name)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** The form's map, opened at the user's grid; the map's search by grid name finds 第二 and 城东街道第二网格 is tapped. */
    private static MapActivity secondGridFoundOnTheMap(FactActivity fact) throws Exception {
        MapActivity map = GridServerRule.openStarted(fact);
        TextView hamlet = map.findViewById(R.id.tv_hamlet);
        GridServerRule.await(() -> "所属网格：城东街道第一网格".equals(hamlet.getText().toString()));
        // the map's search by grid name
        map.findViewById(R.id.spinner).performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "网格");
        ((EditText) map.findViewById(R.id.et_search)).setText("第二");
        map.findViewById(R.id.btn_search).performClick();
        Taps.tap(map, "城东街道第二网格");
        return map;
    }

    private static FactActivity form(Intent intent) {
        FactActivity fact = Robolectric.buildActivity(FactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return fact;
    }

    @Test
    public void savedDraftReadsBackFromTheDraftBox() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // The form as the work-log detail's "事件上报" opens it.
        FactActivity fact = form(new Intent(main, FactActivity.class));
        Fragment form = fact.getSupportFragmentManager().findFragmentByTag("factFragment");
        // The answer of the type picker (ReportSearchActivity) when 环境卫生 is chosen.
        form.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("reportType", "环境卫生")
                .putExtra("id", "0101").putExtra("flag", "yes").putExtra("outType", ""));
        ((TextView) fact.findViewById(R.id.tv_happen_time)).setText("2020-05-01 10:00");
        fact.findViewById(R.id.tv_scope).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        String description = "幸福路口垃圾堆放多日无人清理影响通行";
        ((EditText) fact.findViewById(R.id.ed_event_content)).setText(description);
        fact.operateButton.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int last = menu.getAdapter().getCount() - 1;
        assertEquals("保存草稿箱", menu.getAdapter().getItem(last));
        shadowOf(menu).performItemClick(last);
        assertEquals("保存草稿成功！", ShadowToast.getTextOfLatestToast());

        clickLabel(main.findViewById(R.id.gv_manager), "事件管理");
        EventManagerActivity manager = GridServerRule.openStarted(main);
        clickLabel(manager.findViewById(R.id.gridView), "草稿箱");
        EventDraftsActivity drafts = GridServerRule.openStarted(manager);
        RecyclerView list = drafts.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView detail = list.getChildAt(0).findViewById(R.id.tv_detail);
        assertEquals("事件描述：" + description, detail.getText().toString());
        list.getChildAt(0).performClick();

        FactActivity reopened = form(shadowOf(drafts).getNextStartedActivity());
        assertEquals(description, ((EditText) reopened.findViewById(R.id.ed_event_content)).getText().toString());
        assertEquals("环境卫生", ((TextView) reopened.findViewById(R.id.event_type)).getText().toString());
        assertEquals("个体性事件", ((TextView) reopened.findViewById(R.id.tv_scope)).getText().toString());
    }

    /** The report form, filled as a user does: a 常用 type, the time, the scale, the description and a camera photo; then sent by the menu's choice. */
    static FactActivity report(MainActivity main, String description, String choice) throws Exception {
        FactActivity fact = form(new Intent(main, FactActivity.class));
        // the type from the picker's 常用 list
        fact.findViewById(R.id.report_event_type).performClick();
        Activity types = GridServerRule.openStarted(fact);
        Taps.tap(types, "环境卫生");
        shadowOf(fact).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        ((TextView) fact.findViewById(R.id.tv_happen_time)).setText("2020-05-01 10:00");
        fact.findViewById(R.id.tv_scope).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ((EditText) fact.findViewById(R.id.ed_event_content)).setText(description);
        // a photo taken with the camera (the user has no album right)
        Fragment form = fact.getSupportFragmentManager().findFragmentByTag("factFragment");
        Taps.tap(form.getChildFragmentManager().findFragmentByTag("pickPhotoVideoFragment").getView(), "+");
        Intent camera = shadowOf(fact).getNextStartedActivity();
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(fact).receiveResult(camera, Activity.RESULT_OK, null);
        GridServerRule.await(() -> ((TextView) fact.findViewById(R.id.tv_location)).length() > 0);

        fact.operateButton.performClick();
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice);
        int toasts = ShadowToast.shownToastCount();   // an earlier report's 上报成功 does not count
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> ShadowToast.shownToastCount() > toasts && "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        return fact;
    }

    @Test
    public void reportWithAPhotoIsStoredWithItsFile() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        String description = "东门路口井盖破损，夜间行人容易绊倒";
        GridServerRule.await(report(main, description, "报村/社区")::isFinishing);

        List<JsonObject> events = server.server().store().findAll("events", "description", description);
        assertEquals(1, events.size());
        assertEquals("环境卫生", events.get(0).get("eventTypeText").getAsString());
        assertEquals("u1001", events.get(0).get("reportUserId").getAsString());
        assertEquals(1, events.get(0).getAsJsonArray("reportFiles").size());
        assertEquals("图片", events.get(0).getAsJsonArray("reportFiles").get(0).getAsJsonObject().get("category").getAsString());
        assertEquals("城东街道第一网格", events.get(0).get("gridName").getAsString());   // the grid of where it was reported
        assertEquals("u8802", events.get(0).get("todoUserId").getAsString());           // the grid's 网格长 holds it

        // the new report opens from 我的上报
        main.findViewById(R.id.mybao).performClick();
        MyBaoActivity mine = GridServerRule.openStarted(main);
        ListView reports = MyReportTest.findList(mine.getWindow().getDecorView());
        String no = events.get(0).get("no").getAsString();
        GridServerRule.await(() -> Taps.shows(reports, no));
        Taps.clickItem(reports, no);
        TodoDetailActivity detail = GridServerRule.openStarted(mine);
        GridServerRule.await(() -> Taps.find(detail.getWindow().getDecorView(), description) != null);
    }

    /** Opens the form's picker by its button, searches the word as typed, and picks the row of the name once the other row has gone. */
    private static void pick(FactActivity fact, String button, String word, String name, String other) throws Exception {
        Taps.tap(fact, button);
        CustomListSearchActivity<?, ?> picker = GridServerRule.openStarted(fact);
        ((EditText) picker.findViewById(R.id.searchView)).setText(word);
        Taps.tap(picker, "搜索");
        GridServerRule.await(() -> Taps.shows(picker.getListView(), name) && !Taps.shows(picker.getListView(), other));
        Taps.clickItem(picker.getListView(), name);
        shadowOf(fact).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void pickersFindAPlaceByItsManagerAndAFirmByItsContact() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        FactActivity fact = form(new Intent(main, FactActivity.class));
        pick(fact, "查询场所", "林二", "城东冷链仓库", "城东便民超市");
        assertTrue(Taps.shows(fact.findViewById(R.id.listView_involvedPlace), "城东冷链仓库"));
        pick(fact, "查询组织", "周八", "城东物流有限公司", "城东便民超市有限公司");
        assertTrue(Taps.shows(fact.findViewById(R.id.listView_involvedOrg), "城东物流有限公司"));
    }

    @Test
    public void mapPickComesBackWithTheGridOfThePoint() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        FactActivity fact = form(new Intent(main, FactActivity.class));
        TextView grid = fact.findViewById(R.id.tv_grid_address);
        GridServerRule.await(() -> "城东街道第一网格".equals(grid.getText().toString()));   // where the user stands
        fact.findViewById(R.id.tv_location).performClick();
        Intent request = shadowOf(fact).peekNextStartedActivityForResult().intent;
        MapActivity map = secondGridFoundOnTheMap(fact);
        TextView hamlet = map.findViewById(R.id.tv_hamlet);
        GridServerRule.await(() -> "所属网格：城东街道第二网格".equals(hamlet.getText().toString()));
        Taps.tap(map, "确定");
        shadowOf(fact).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("城东街道第二网格", grid.getText().toString());
    }

    /** A grid found by the map's search whose centre has no latitude is still picked, not a crash. */
    @Test
    public void mapPicksAGridWithoutALatitude() throws Exception {
        server.server().store().find("grids", "gridId", "g2").addProperty("latitude", "");
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        FactActivity fact = form(new Intent(main, FactActivity.class));
        fact.findViewById(R.id.tv_location).performClick();
        MapActivity map = secondGridFoundOnTheMap(fact);
        assertEquals(View.GONE, map.findViewById(R.id.fl_list).getVisibility());   // picked: the result list closes
    }

    /** The type picker's search: a word of a second-level type, after one that only a third-level type holds, lists every type under it again. */
    @Test
    public void typeSearchAfterANarrowerOneListsEveryTypeUnderTheMatch() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        FactActivity fact = form(new Intent(main, FactActivity.class));
        fact.findViewById(R.id.report_event_type).performClick();
        Activity types = GridServerRule.openStarted(fact);
        GridServerRule.await(() -> !((List<?>) ReflectionHelpers.getField(types, "eventTypes")).isEmpty());
        EditText search = types.findViewById(R.id.searchView);
        View third = types.findViewById(R.id.report_list3);
        search.setText("邻里");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        GridServerRule.await(() -> Taps.find(third, "邻里纠纷") != null);
        search.setText("矛盾");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        GridServerRule.await(() -> Taps.find(third, "邻里纠纷") != null && Taps.find(third, "家庭纠纷") != null);
    }
}
