/*
 * Shows a small overlay view near the right edge of the screen while the service runs, and opens
 * an index screen when the overlay gets a quick tap. Each start command reads the "isNew" extra
 * into isNewTask and rebuilds the overlay. The touch listener reads that flag later to choose
 * between two activities, so the latest start command decides which one opens. A short tap
 * launches the activity and hides the overlay, while the inner button only hides it. onCreate
 * registers a receiver for close-system-dialogs broadcasts that logs home-key presses, and
 * onDestroy removes the overlay and unregisters that receiver.
 */
package com.elrerel.grid.Service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenIndexActivity;
import com.elrerel.grid.activity.ScreenIndexActivityNew;

import java.util.List;

/**
 * 悬浮窗服务
 */
public class FxService extends Service {

    /**
     * Set in createFloatView and used again by onDestroy and by the next createFloatView to remove
     * the previous overlay.
     */
    WindowManager windowManager;
    LinearLayout floatView;
    Button floatButton;
    WindowManager.LayoutParams layoutParams;
    /**
     * Wall-clock milliseconds taken at ACTION_DOWN and ACTION_UP. Their difference decides whether
     * a touch counts as a tap. Because downTime starts at 0, an up event with no recorded down
     * gives a huge difference and is ignored.
     */
    long downTime = 0;
    long upTime = 0;
    float downX = 0;
    float downY = 0;
    private boolean isStarted = false;
    /**
     * Holds the value from the most recent start command. It is false when the intent is null or
     * has no "isNew" extra.
     */
    private boolean isNewTask=false;

    public FxService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("---------------------->4", "333");
        super.onCreate();
        // Registered once per service instance, and paired with the unregisterReceiver call in
        // onDestroy.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, iFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("---------------------->3", "333");
          // The null check means a start with no intent still rebuilds the overlay, with isNewTask
          // false.
          isNewTask = intent != null && intent.getBooleanExtra("isNew",false);
        createFloatView();
        // The result is only logged here and does not change what the service does.
        if (isAppInBackground(getBaseContext())) {
            Log.e("------------->backGraound", "");
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Adds a floating view over other apps. This runs on every onStartCommand, and each call
     * replaces the previously added view in the window manager.
     */
    private void createFloatView() {
        // On the first call floatView is null and nothing is removed. On later calls the window
        // manager from the previous call does the removal, because windowManager is reassigned
        // only after this step.
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // On API 24 and above the overlay uses TYPE_SYSTEM_ALERT; below that it uses TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            String packageName = getBaseContext().getPackageName();
            PackageManager pm = getBaseContext().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName));
            if (permission) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the window underneath, while touches on the
        // overlay still reach its listener.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With left/top gravity, x and y are offsets from the top-left corner of the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // For a 1080x1920 display, x is 1080 and y is 1920 - 480 = 1440. The overlay is asked to
        // sit at the right edge, three quarters of the way down; the division is integer division.
        layoutParams.x = screenW;
        layoutParams.y = screenH - screenH / 4;

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Inflated with no parent, so the window uses only the layoutParams passed to addView.
        floatView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.z_view, null);
        windowManager.addView(floatView, layoutParams);
        floatButton = (Button) floatView.findViewById(R.id.view);
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upTime = System.currentTimeMillis();
                        // 按下超过100毫秒不算点击
                        if (upTime - downTime > 100) {
                            break;
                        } else {
                            Intent intent;
                            // Reads the flag at the moment of the tap, not at the time the
                            // listener was created.
                            if (isNewTask){
                                intent = new Intent(getBaseContext(), ScreenIndexActivityNew.class);
                            }else{
                                intent = new Intent(getBaseContext(), ScreenIndexActivity.class);
                            }
                            intent.putExtra("flag","local");
                            intent.putExtra("id","");
                            // A new-task flag is needed here because the activity is started from
                            // a service, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // The overlay is hidden but stays attached to the window manager until
                            // the next createFloatView or onDestroy removes it.
                            floatView.setVisibility(View.GONE);
                        }
                        break;

                }
                // Returning true consumes the event, so the following up event is delivered
                // here.
                return true;
            }
        });
        // Hides the overlay without opening anything. In this file, only a new start command,
        // which rebuilds the view, makes it visible again.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatView.setVisibility(View.GONE);
            }
        });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // floatView is still null when the service was created but never started, and then there
        // is nothing to remove.
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * Acts only on close-system-dialogs broadcasts and reads their "reason" extra. A missing
     * reason returns early, "homekey" is logged, and "recentapps" has no effect.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";
        final String SYSTEM_HOME_KEY_LONG = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason == null) {
                    return;
                }
                if (reason.equals(SYSTEM_HOME_KEY)) {
                    Logger.log("------------------->home"+4);
                } else if (reason.equals(SYSTEM_HOME_KEY_LONG)) {

                }
            }
        }
    };

    /**
     * Finds the running process whose name equals the package name, and the first match decides.
     * The result is true only for IMPORTANCE_BACKGROUND. Any other importance gives false, and so
     * does having no matching process.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Logger.log("------------->后台", appProcess.processName);
                    return true;
                } else {
                    Logger.log("------------->前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
