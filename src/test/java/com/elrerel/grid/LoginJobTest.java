package com.elrerel.grid;

import android.widget.EditText;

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

/** J01 log in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.ed_passwordd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void storedUserReachesTheMainScreen() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        assertEquals("zhangsan", UserInfoCache.getUserInfo().getAccount());
        assertNotNull(main.myFragment);
    }

    @Test
    public void untrustedDeviceIsCheckedBySmsCode() throws Exception {
        LoginActivity login = login("lisi", "abc123");
        CheckMessageActivity check = GridServerRule.openStarted(login);
        check.findViewById(R.id.bt_setting_sms).performClick();
        GridServerRule.await(() -> server.server().lastSmsCode("lisi") != null);
        ((EditText) check.findViewById(R.id.et_code)).setText(server.server().lastSmsCode("lisi"));
        check.findViewById(R.id.bt_login_submit).performClick();
        GridServerRule.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals("lisi", UserInfoCache.getUserInfo().getAccount());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() throws Exception {
        final LoginActivity login = login("zhangsan", "wrong");
        GridServerRule.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreCaughtBeforeAnyRequest() {
        LoginActivity login = login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login = login("zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
