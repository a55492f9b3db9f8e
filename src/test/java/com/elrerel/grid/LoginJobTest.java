/*
 * Drives the login screen against the GridServer that the rule starts for each test. A stored
 * account reaches MainActivity, whose tiles count the server's data. An account on an unknown
 * device first passes an SMS code check. A wrong password leaves a toast and no next screen, and
 * empty fields are refused before any request. The local login helper only fills in the fields and
 * taps, and returns at once. The tests then wait through GridServerRule.await, because HTTP
 * answers arrive on the main looper that only that loop runs.
 */
package com.elrerel.grid;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrerel.grid.activity.CheckMessageActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.data.UserInfoCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Gives each test a new server with a new copy of its data file, resets the router, location
     * and tap-throttle statics, and points ChangeIpInterceptor.ip at the server; after() clears ip
     * and stops the server.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    private LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.ed_passwordd)).setText(password);
        // Nothing has answered when this returns; the caller must run the looper before it looks
        // for a started screen or a toast.
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    /**
     * The main screen's tiles count what their lists hold: 事件查询's 在办 (e1, e2, e6; e5 is 挂起) and 办结
     * (e3, e4), the 27 persons, the 14 of a 重点管控 and 13 of a 重点服务 type, the 2 户主 of person/familys,
     * the 5 places, the 3 firms and the social organisations but 城北书法协会, which flowed out.
     */
    @Test
    public void storedUserReachesTheMainScreen() throws Exception {
        // GridServerRule.login returns once the config has answered, but the tile counts come in
        // separate answers, hence the wait for the fourth tile's trailing newline.
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        assertEquals("zhangsan", UserInfoCache.getUserInfo().getAccount());
        assertNotNull(main.myFragment);
        GridView tiles = main.findViewById(R.id.gv_manager);
        // a tile's last line reads 0 until the caseNum answer arrives, and is blank after it
        GridServerRule.await(() -> tiles.getChildCount() == 4 && tile(tiles, 3).endsWith("\n"));
        assertEquals("事件管理\n在办3件\n办结2件\n", tile(tiles, 0));
        assertEquals("人口管理\n实有人口27人\n重点管控14人\n重点服务13人\n户主2人", tile(tiles, 1));
        assertEquals("场所管理\n重点场所5个\n", tile(tiles, 2));
        assertEquals("组织管理\n非公有制经济组织3家\n社会组织2家\n", tile(tiles, 3));
    }

    /**
     * Reads the text of the grid child at that position; each tile is a TextView, so the cast
     * holds for positions 0 to 3.
     */
    private static String tile(GridView tiles, int position) {
        return ((TextView) tiles.getChildAt(position)).getText().toString();
    }

    @Test
    public void untrustedDeviceIsCheckedBySmsCode() throws Exception {
        // For this account the login does not go straight to MainActivity: it starts
        // CheckMessageActivity, as the typed openStarted shows.
        LoginActivity login = login("lisi", "abc123");
        CheckMessageActivity check = GridServerRule.openStarted(login);
        check.findViewById(R.id.bt_setting_sms).performClick();
        // The server keeps the code it issued per account, so the test reads the code the user
        // would receive by SMS.
        GridServerRule.await(() -> server.server().lastSmsCode("lisi") != null);
        ((EditText) check.findViewById(R.id.et_code)).setText(server.server().lastSmsCode("lisi"));
        check.findViewById(R.id.bt_login_submit).performClick();
        GridServerRule.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        // The right code ends in MainActivity, with the user cache now holding this account.
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals("lisi", UserInfoCache.getUserInfo().getAccount());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() throws Exception {
        final LoginActivity login = login("zhangsan", "wrong");
        // The refusal arrives only after the server answers, so the test waits for the toast
        // instead of reading it at once.
        GridServerRule.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreCaughtBeforeAnyRequest() {
        // The toast is already there without running the looper, so the empty account is caught
        // locally.
        LoginActivity login = login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A second login screen is built; the final assertion covers only this one.
        login = login("zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
