package com.elrerel.grid.jobs;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.PeopleManageActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.fragment.PeopleListFragment2;
import com.elrerel.grid.fragment.PeopleListFragment3;
import com.elrerel.grid.view.CornerTextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J38 人口管理: 户籍人口 are listed from the store, searched by name, and one opens with its stored fields. */
@RunWith(RobolectricTestRunner.class)
public class J38PeopleManageTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void searchedPersonOpensWithStoredFields() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "人口管理");
        PeopleManageActivity manage = GridServerRule.openStarted(main);
        GridView actual = manage.findViewById(R.id.gv_actual);
        for (int i = 0; i < actual.getChildCount(); i++) {            // the tiles draw their text
            CornerTextView tile = (CornerTextView) actual.getChildAt(i);
            if ("户籍人口".equals(tile.getTextString())) tile.performClick();
        }
        PeopleManageDetailActivity people = GridServerRule.openStarted(manage);
        PeopleListFragment3 list = (PeopleListFragment3) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        long stored = server.server().store().table("persons").stream()
                .filter(p -> p.get("residentType").getAsString().equals("户籍人口")).count();
        GridServerRule.await(() -> list.getItems().size() == Math.min(stored, 10)    // the first page
                && Taps.find(people.getWindow().getDecorView(), "本网格共有户籍人口" + stored + "人") != null);
        ((EditText) people.findViewById(R.id.searchView)).setText("李秀英");
        GridServerRule.await(() -> list.getItems().size() == 1);
        Taps.tap(people, "姓名:李秀英");
        GridServerRule.await(() -> people.findViewById(R.id.recyclerContent) != null
                && Taps.find(people.findViewById(R.id.recyclerContent), "330102197308052345") != null); // 公民身份号码
        View detail = people.findViewById(R.id.recyclerContent);
        assertEquals("户籍人口详情", people.getCenterTextView().getText().toString());
        assertNotNull(Taps.find(detail, "李秀英"));
        assertNotNull(Taps.find(detail, "城东街道和平路3号"));
    }

    /** 境外人口 is listed by the other list screen (PeopleListFragment2): only the store's 境外 people. */
    @Test
    public void overseasTileListsOnlyOverseasPeople() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickItem((GridView) main.findViewById(R.id.gv_manager), "人口管理");
        PeopleManageActivity manage = GridServerRule.openStarted(main);
        GridView actual = manage.findViewById(R.id.gv_actual);
        for (int i = 0; i < actual.getChildCount(); i++) {
            CornerTextView tile = (CornerTextView) actual.getChildAt(i);
            if ("境外人口".equals(tile.getTextString())) tile.performClick();
        }
        PeopleManageDetailActivity people = GridServerRule.openStarted(manage);
        List<String> overseas = server.server().store().table("persons").stream()
                .filter(p -> p.get("residentType").getAsString().equals("境外人口"))
                .map(p -> "姓名:" + p.get("name").getAsString()).collect(Collectors.toList());
        PeopleListFragment2 list = (PeopleListFragment2) people.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
        GridServerRule.await(() -> Taps.find(people.getWindow().getDecorView(), "本网格现已采集" + overseas.size() + "人") != null);
        assertEquals(overseas.size(), list.getItems().size());
        for (String name : overseas) assertNotNull(Taps.find(people.getWindow().getDecorView(), name));
    }
}
