package com.elrerel.grid.jobs;

import android.widget.EditText;
import android.widget.ListView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.PeopleActivity;
import com.elrerel.grid.activity.PeopleAddActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 人员走访: the people to visit are listed from the server and a visit to one of them is stored. */
@RunWith(RobolectricTestRunner.class)
public class J25PeopleVisitTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void visitIsAdded() throws Exception {
        int seeded = server.server().store().table("visits").size();
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "人员走访");
        PeopleActivity people = GridServerRule.openStarted(main);
        Taps.tap(people, "添加走访");                                // the first row: 赵大成
        assertNotNull(Taps.find(people.getWindow().getDecorView(), "管辖范围内共2人,重点服务人员0人,重点管控人员2人."));
        PeopleAddActivity add = GridServerRule.openStarted(people);
        assertEquals("赵大成", Taps.find(add.findViewById(R.id.people_walk), "赵大成").getText().toString());
        add.findViewById(R.id.walk_type).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView);
        Taps.clickItem(types, "谈话");
        ((EditText) add.findViewById(R.id.walk_content)).setText("了解近期就业情况");
        add.getRightButton1().performClick();                        // 提交
        GridServerRule.await(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> visits = server.server().store().table("visits");
        assertEquals(seeded + 1, visits.size());
        JsonObject v = visits.get(seeded);
        assertEquals("rp1", v.get("PId").getAsString());
        assertEquals("3", v.get("VType").getAsString());      // 谈话
        assertEquals("201", v.get("PTypeIds").getAsString()); // 刑满释放人员
        assertEquals("了解近期就业情况", v.get("content").getAsString());
        assertEquals("u7001", v.get("visitorId").getAsString());
        assertTrue(add.isFinishing());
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
        assertEquals("走访类型不得为空", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, server.server().store().table("visits").size());
    }
}
