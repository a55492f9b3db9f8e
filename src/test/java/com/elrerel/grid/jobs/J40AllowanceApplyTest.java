package com.elrerel.grid.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.ApplyActivity;
import com.elrerel.grid.bean.response.AllowanceApply;
import com.elrerel.grid.db.DbManager;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40 低保申请: from the home headline through the form and the photo step to the saved record. */
@RunWith(RobolectricTestRunner.class)
public class J40AllowanceApplyTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void applicationIsSavedFromTheSuccessScreen() throws Exception {
        JsonArray codes = server.server().store().find("users", "account", "zhangsan")
                .getAsJsonArray("actionCodes");
        codes.add("allowance_apply");
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        main.findViewById(R.id.tv_up).performClick();
        BaseActivity apply = GridServerRule.openStarted(main);
        assertTrue(apply instanceof ApplyActivity);
        apply.getRightButton1().performClick();
        Activity form = GridServerRule.openStarted(apply);
        ((EditText) form.findViewById(R.id.NameText)).setText("孙八");
        ((EditText) form.findViewById(R.id.IDText)).setText("330102199001011234");
        ((EditText) form.findViewById(R.id.bankText)).setText("6222000011112222");
        form.findViewById(R.id.next).performClick();
        Activity files = GridServerRule.openStarted(form);
        files.findViewById(R.id.next).performClick();
        Activity done = GridServerRule.openStarted(files);
        done.findViewById(R.id.textView11).performClick();
        GridServerRule.openStarted(done);

        List<AllowanceApply> saved = DbManager.getInstance().query(AllowanceApply.class);
        assertEquals(1, saved.size());
        assertEquals("孙八", saved.get(0).getName());
        assertEquals("6222000011112222", saved.get(0).getAccount());
    }
}
