package com.elrerel.grid;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calrorio.logger.Logger;
import com.zhy.http.okhttp.ChangeIpInterceptor;

import org.junit.rules.ExternalResource;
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
        Logger.setReleaseMode(false);
        ChangeIpInterceptor.ip = server.baseUrl();
    }

    @Override
    protected void after() {
        ChangeIpInterceptor.ip = "";
        server.stop();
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

    public GridServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds; the HTTP callbacks arrive through it. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
