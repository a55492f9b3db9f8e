package com.elrerel.grid.jobs;

import android.app.Dialog;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 人口数据采集: a key person (刑满释放人员) is registered through the form built from its field definitions. */
@RunWith(RobolectricTestRunner.class)
public class J19PeopleDataTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private AddMainPeopleDataActivity openForm() throws Exception {
        MainActivity main = GridServerRule.login("sunba", "123456");
        Taps.clickStrip(main, "数据采集");
        DataActivity data = GridServerRule.openStarted(main);
        GridView tiles = data.findViewById(R.id.data);
        tiles.performItemClick(null, 0, 0);                       // 人口
        DataPeopleActivity people = GridServerRule.openStarted(data);
        GridView focus = people.findViewById(R.id.data1);
        focus.performItemClick(null, 0, 0);                       // 重点人员 新增
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid_listView);
        types.performItemClick(null, 0, 0);                       // 刑满释放人员
        final AddMainPeopleDataActivity form = GridServerRule.openStarted(people);
        GridServerRule.await(() -> ((ViewGroup) form.findViewById(R.id.container)).getChildCount() > 0);
        return form;
    }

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
        View grid = form.getContainer().findViewWithTag("gId").findViewById(R.id.et_last);
        GridServerRule.await(() -> {                              // the picker opens once the grid tree arrived
            grid.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.listView) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView level = picker.findViewById(R.id.listView);
        level.performItemClick(null, 0, 0);                       // 城东街道
        level.performItemClick(null, 0, 0);                       // 城东街道第一网格
        picker.findViewById(R.id.sure).performClick();
        form.getRightButton1().performClick();
        GridServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> saved = server.server().store().table("realPersons");
        assertEquals(1, saved.size());
        assertEquals("33010219800101123X", saved.get(0).get("cardNum").getAsString());
        assertEquals("g1", saved.get(0).get("gId").getAsString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void wrongCardNumberIsRefusedBeforeSaving() throws Exception {
        AddMainPeopleDataActivity form = openForm();
        type(form, "name", "李四海");
        type(form, "cardNum", "330102198001011234");
        form.getRightButton1().performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().store().table("realPersons").isEmpty());
    }
}
