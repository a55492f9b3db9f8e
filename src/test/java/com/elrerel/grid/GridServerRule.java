package com.elrerel.grid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.MainActivity;
import com.zhy.http.okhttp.ChangeIpInterceptor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import gridserver.GridServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port with a fresh copy of its data file, and
 * points the app's own switch at it, as the log-in screen's debug switch does.
 */
public class GridServerRule extends ExternalResource {

    private GridServer server;

    @Override
    protected void before() throws Throwable {
        server = new GridServer();
        server.start(0, new File("stubs/grid-server/data.json"));
        grantPermissions();
        freshRouter();
        endLastTest();
        freshLocation();
        Logger.setReleaseMode(false);
        ChangeIpInterceptor.ip = server.baseUrl();
    }

    @Override
    protected void after() {
        ChangeIpInterceptor.ip = "";
        server.stop();
    }

    /**
     * ARouter keeps its state in statics, which outlive a test in Robolectric's shared sandbox: its
     * init from an earlier test's application makes BaseApp's init a no-op and routes through the old
     * application. Clear it and init it for this test's application, as BaseApp does.
     */
    private static void freshRouter() throws Exception {
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * What a restart ends besides: the last test's location client, whose fixes repeat on the wall
     * clock, stops; and ClickThrottle's static last tap is forgotten, so a save tapped within 2 s of
     * the last test's tap is not dropped as a double tap.
     */
    private static void endLastTest() throws Exception {
        java.lang.reflect.Field client = com.solrozo.map.LocationHelper.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        if (client.get(null) != null) ((com.baidu.location.LocationClient) client.get(null)).stop();
        java.lang.reflect.Field last = com.elrerel.commonlib.util.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** LocationHelper keeps its client in statics too; each test gets a fresh one, as after a restart. */
    private static void freshLocation() throws Exception {
        for (String name : new String[]{"instance", "locationClient"}) {
            java.lang.reflect.Field f = com.solrozo.map.LocationHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * The permissions a user grants at the app's first prompts: the prompt BaseApp opened at the
     * start is answered, and no later one opens.
     */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Logs in through the log-in screen, as a user does, and opens the main screen that it
     * starts; its config has answered when it returns (its other calls may still be on their way).
     */
    public static MainActivity login(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_username)).setText(account);
        ((EditText) login.findViewById(R.id.ed_passwordd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        await(() -> main.getConfig() != null);
        return main;
    }

    /** Opens the screen that the given activity started last, after the looper ran. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the screen that ARouter started last; it starts screens from the application. */
    public static <T extends Activity> T openRouted(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    public GridServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds; the HTTP callbacks arrive through it. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 30 s");
    }
}
