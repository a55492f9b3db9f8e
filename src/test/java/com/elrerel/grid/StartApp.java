package com.elrerel.grid;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.SplashActivity;
import com.zhy.http.okhttp.ChangeIpInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from BaseApp and its launcher, follows the screens that the
 * launcher opens, and prints the one that shows. With {@code -Dgrid.server} the app reaches the
 * backend stand-in at that address; with {@code -Dgrid.user} and {@code -Dgrid.password} it also
 * logs in and prints the screen that follows. Not a test of its own: run it with
 * {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("grid.server", "");
        if (!server.isEmpty()) {
            // The app's own switch, as the log-in screen's debug switch sets it.
            Logger.setReleaseMode(false);
            ChangeIpInterceptor.ip = server;
        }
        GridServerRule.grantPermissions();
        Activity activity = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        System.out.println(describe(activity));
        String user = System.getProperty("grid.user");
        if (user != null && activity.findViewById(R.id.ed_username) != null) {
            ((EditText) activity.findViewById(R.id.ed_username)).setText(user);
            ((EditText) activity.findViewById(R.id.ed_passwordd)).setText(System.getProperty("grid.password", ""));
            activity.findViewById(R.id.bt_login).performClick();
            final Activity login = activity;
            try {
                GridServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
            } catch (AssertionError stayed) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            activity = follow(activity);
            GridServerRule.await(() -> true);
            System.out.println(describe(activity));
        }
    }

    /** Opens each screen that the current one starts, and returns the last. */
    private static Activity follow(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's class, title and the text of its visible views, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("Screen: ").append(activity.getClass().getSimpleName()).append('\n');
        out.append("Title: ").append(activity.getTitle()).append('\n');
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
