/*
 * Follows 低保申请 against the server. One test grants the user the allowance_apply code in the
 * server's store, then walks the apply list, the form, the photo step and the success screen, and
 * checks the record in the local database. Two tests open an existing application from the list
 * that the home headline opens. The applicant sees the data without audit buttons, and the auditor
 * can pass it. Each screen is opened with GridServerRule.openStarted, which waits on the looper
 * for the intent that the previous screen started.
 */
package com.elrerel.grid.jobs;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 低保申请: from the home headline through the form and the photo step to the saved record. */
@RunWith(RobolectricTestRunner.class)
public class AllowanceApplyTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void applicationIsSavedFromTheSuccessScreen() throws Exception {
        // Gson returns the user's array itself, so adding to it changes the store in place before
        // the app logs in and reads the user's codes.
        JsonArray codes = server.server().store().find("users", "account", "zhangsan")
                .getAsJsonArray("actionCodes");
        codes.add("allowance_apply");
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // The tv_up headline opens ApplyActivity, which the next assertion confirms.
        main.findViewById(R.id.tv_up).performClick();
        BaseActivity apply = GridServerRule.openStarted(main);
        assertTrue(apply instanceof ApplyActivity);
        // The title bar's right button opens the blank form.
        apply.getRightButton1().performClick();
        Activity form = GridServerRule.openStarted(apply);
        ((EditText) form.findViewById(R.id.NameText)).setText("孙八");
        ((EditText) form.findViewById(R.id.IDText)).setText("330102199001011234");
        ((EditText) form.findViewById(R.id.bankText)).setText("6222000011112222");
        // Only name, ID and bank number are filled in; next moves on to the photo step.
        form.findViewById(R.id.next).performClick();
        Activity files = GridServerRule.openStarted(form);
        // No photo is attached, and the step still opens the success screen.
        files.findViewById(R.id.next).performClick();
        Activity done = GridServerRule.openStarted(files);
        // This tap saves the application; waiting for the screen it starts makes sure the save ran
        // before the query.
        done.findViewById(R.id.textView11).performClick();
        GridServerRule.openStarted(done);

        List<AllowanceApply> saved = DbManager.getInstance().query(AllowanceApply.class);
        // Exactly one record holds the typed name, and the bank number is stored as the account.
        assertEquals(1, saved.size());
        assertEquals("孙八", saved.get(0).getName());
        assertEquals("6222000011112222", saved.get(0).getAccount());
    }

    @Test
    public void anApplicationShowsItsDataWithoutTheAuditButtons() throws Exception {
        Activity detail = openDetail("zhangsan", "姓名：谢永强");
        assertEquals("谢永强", ((TextView) detail.findViewById(R.id.NameText)).getText().toString());
        // The applicant's detail view has no 通过 button.
        assertNull(Taps.find(detail.getWindow().getDecorView(), "通过"));
    }

    @Test
    public void theAuditorPassesAnApplication() throws Exception {
        // This account's codes make the headline open the audit list instead of the apply list.
        Activity detail = openDetail("fengshisan", "姓名：王五");
        Taps.tap(detail, "通过");
        Activity result = GridServerRule.openStarted(detail);
        // Passing leads to a result screen that shows 审核通过.
        assertNotNull(Taps.find(result.getWindow().getDecorView(), "审核通过"));
    }

    /** Logs in, taps the home headline and, in the list it opens (申请 or 审核 by the user's code), the row. */
    private static Activity openDetail(String account, String row) throws Exception {
        // Every account these tests use logs in with the same password.
        MainActivity main = GridServerRule.login(account, "123456");
        Taps.tap(main, "低保申请/审核");
        Activity list = GridServerRule.openStarted(main);
        Taps.tap(list, row);
        return GridServerRule.openStarted(list);
    }
}
