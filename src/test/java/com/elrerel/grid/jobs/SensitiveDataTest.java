/*
 * Drives a profile save that the server answers by asking for a second password, and checks both
 * outcomes on the identity screen. saveProfile logs in, opens the profile screen from the "my"
 * page, changes the e-mail, presses save and returns the SensitiveDataActivity that the save
 * starts. The profile screen comes back through a one-slot array because the method already
 * returns the identity screen. One test enters a password the server accepts and expects the held
 * save to go through. The other enters a wrong one, leaves by the toolbar's back arrow and expects
 * the held request to be dropped.
 */
package com.elrerel.grid.jobs;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.InfoActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.SensitiveDataActivity;
import com.elrerel.grid.util.HttpInterceptors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The server asks for the sensitive-data password (MG_1) when qianqi saves her profile; the
 * request waits for the identity screen and is replayed once the password is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitiveDataTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    /**
     * Reads the account's e-mail from the server's store rather than from the app, so the
     * assertions see what the server actually saved.
     */
    private String storedEmail() {
        return server.server().store().find("users", "account", "qianqi").get("email").getAsString();
    }

    /** Saves a new e-mail on the profile screen and returns the identity screen it brings up. */
    private SensitiveDataActivity saveProfile(InfoActivity[] info) throws Exception {
        MainActivity main = GridServerRule.login("qianqi", "123456");
        main.myFragment.getView().findViewById(R.id.lin).performClick();
        info[0] = GridServerRule.openStarted(main);
        ((EditText) info[0].findViewById(R.id.infoEmail)).setText("qq@grid.example");
        info[0].getRightButton1().performClick();
        // Pressing save does not finish the profile screen; the server's demand for the password
        // starts the identity screen from it, and that screen is returned to the caller.
        return GridServerRule.openStarted(info[0]);
    }

    @Test
    public void confirmedPasswordLetsTheWaitingRequestThrough() throws Exception {
        // The one-slot array lets saveProfile hand back the profile screen beside its return
        // value, so the test can later check whether that screen finished.
        InfoActivity[] info = new InfoActivity[1];
        SensitiveDataActivity check = saveProfile(info);
        ((EditText) check.findViewById(R.id.et_password)).setText("654321");
        check.findViewById(R.id.bt_login_submit).performClick();
        // The profile screen finishes only once the replayed save has been answered, so the test
        // waits on that rather than on the identity screen.
        GridServerRule.await(() -> info[0].isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast()); // the replayed request's answer
        assertEquals("qq@grid.example", storedEmail());
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavingDropsTheRequest() throws Exception {
        InfoActivity[] info = new InfoActivity[1];
        SensitiveDataActivity check = saveProfile(info);
        ((EditText) check.findViewById(R.id.et_password)).setText("111111");
        check.findViewById(R.id.bt_login_submit).performClick();
        GridServerRule.await(() -> "密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        // The identity screen's intent carries the hashCode key under which the held request waits
        // in HttpInterceptors.pendingResults; the key is read before leaving, and is -1 if the
        // extra is absent.
        int waiting = check.getIntent().getIntExtra("hashCode", -1);
        backArrow(check).performClick();
        GridServerRule.await(() -> !HttpInterceptors.pendingResults.containsKey(waiting)); // the request gave up
        assertFalse(info[0].isFinishing());
        // The store still holds the account's seeded e-mail, so the dropped save never reached the
        // server.
        assertEquals("", storedEmail());
    }

    private static View backArrow(SensitiveDataActivity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first ImageButton that is a direct child of a Toolbar, which is
     * how a Toolbar holds its navigation button; returns null when no toolbar has one.
     */
    private static View find(View v) {
        if (v instanceof Toolbar) {
            Toolbar bar = (Toolbar) v;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton) return bar.getChildAt(i);
            }
        }
        // A Toolbar without an ImageButton child falls through to here, so its own children are
        // searched as well.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
