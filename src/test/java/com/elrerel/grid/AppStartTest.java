/*
 * Checks under Robolectric that the app starts the way a user sees it, with no server involved.
 * The application is BaseApp's instance, and the launcher intent targets SplashActivity. The
 * splash screen starts LoginActivity and finishes itself, and the login screen shows both input
 * fields. Each screen is built from the intent that the screen before it recorded through its
 * shadow, so the chain follows the real start order.
 */
package com.elrerel.grid;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.SplashActivity;
import com.elrerel.grid.app.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToTheLoginScreen() {
        // The application Robolectric created must be the very object that BaseApp hands out.
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.getInstance());
        // The package manager resolves the launch intent from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elrerel.grid");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric records started activities instead of starting them; this takes the one the
        // splash screen started during setup.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen finishes, so it does not stay beneath the login screen.
        assertTrue(splash.isFinishing());

        // Built from the splash screen's intent, as a real start would pass it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText user = login.findViewById(R.id.ed_username);
        EditText password = login.findViewById(R.id.ed_passwordd);
        assertNotNull(user);
        assertNotNull(password);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
        // The login screen stays open while it waits for input.
        assertTrue(!login.isFinishing());
    }
}
