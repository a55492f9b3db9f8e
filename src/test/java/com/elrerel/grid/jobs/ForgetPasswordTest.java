/*
 * Drives the forgot-password flow against the server that GridServerRule runs for the test.
 * requestCode opens the forget screen from the log-in link, types a phone number and asks for a
 * code, and both tests carry on from the screen it returns. The success path reads the code out of
 * the SMS that Robolectric recorded, sets a new password, waits until the stored user holds it and
 * then logs in with it. The failure path types a wrong code and checks that no next screen starts.
 */
package com.elrerel.grid.jobs;

import android.telephony.SmsManager;
import android.widget.EditText;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ForgetActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.SetPSWActivity;
import com.elrerel.grid.activity.SuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import gridserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password from the log-in screen: SMS code, new password, log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for every test method.
     */
    @Rule
    public GridServerRule server = new GridServerRule();

    /** Opens the forget screen from the log-in link, types the phone and asks for the SMS code. */
    private ForgetActivity requestCode() throws Exception {
        // the phone has a SIM (subscription 1); Robolectric records the SMS it sends
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // straight away.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        ForgetActivity forget = GridServerRule.openStarted(login);
        ((EditText) forget.findViewById(R.id.num)).setText("13800000001");
        // requestCode only returns once the success toast has shown, so callers can rely on the
        // code having been sent.
        forget.findViewById(R.id.send).performClick();
        assertEquals("激活码发送成功", ShadowToast.getTextOfLatestToast());
        return forget;
    }

    @Test
    public void codeFromSmsResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        ForgetActivity forget = requestCode();
        // The code is known only through the text the app sent; dropping the fixed prefix leaves
        // exactly the digits to type.
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        ((EditText) forget.findViewById(R.id.yanzheng)).setText(sms.replace("你的激活码是：", ""));
        forget.findViewById(R.id.next).performClick();

        // openStarted hands back the screen that the forget screen started when 下一步 was clicked.
        SetPSWActivity setPsw = GridServerRule.openStarted(forget);
        ((EditText) setPsw.findViewById(R.id.password)).setText("newpass1");
        ((EditText) setPsw.findViewById(R.id.psw)).setText("newpass1");
        setPsw.findViewById(R.id.btn).performClick();
        // The success screen only proves the phone moved on; the await that follows checks the
        // password stored under the user's auth object, since the save may land after the click.
        assertTrue(GridServerRule.openStarted(setPsw) instanceof SuccessActivity);
        GridServerRule.await(() -> "newpass1".equals(Store.text(
                server.server().store().find("users", "account", "zhangsan").getAsJsonObject("auth"), "password")));

        // Logging in with the new password is the last step of the flow.
        GridServerRule.login("zhangsan", "newpass1");
    }

    @Test
    public void wrongCodeIsRefusedOnThePhone() throws Exception {
        ForgetActivity forget = requestCode();
        ((EditText) forget.findViewById(R.id.yanzheng)).setText("00000x");
        forget.findViewById(R.id.next).performClick();
        // The refusal shows as a toast on the forget screen.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A null next intent means the flow stayed on the forget screen.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
