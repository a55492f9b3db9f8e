/*
 * Registers one application-wide set of activity callbacks. These callbacks draw a user-name
 * watermark over most activities and count the activities that are started but not yet stopped.
 * When the app is no longer in the foreground, they also show a toast from the stop and save-state
 * callbacks. Each call to registerLifecycleCallbacks registers a new, independent callback object
 * with its own counter, and it needs BaseApp.getInstance() to be available.
 */
package com.elrerel.grid.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.CheckMessageActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.SplashActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.view.WatermarkDrawable;
import com.solrozo.video.model.BeCallingActivity;

public class ActivityLifecycleHelper {
    public static void prepare() {
    }

    public static void registerLifecycleCallbacks() {
        BaseApp.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Incremented in onActivityStarted and decremented in onActivityStopped, so it equals
            // the activities started but not yet stopped.
            int activityCount = 0;//进程处于后台的时候值为0。


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // The five listed activity types get no watermark; every other activity gets one
                // as soon as it is created.
                if (!(
                        activity instanceof MainActivity ||
                                activity instanceof LoginActivity ||
                                activity instanceof SplashActivity ||
                                activity instanceof BeCallingActivity ||
                                activity instanceof CheckMessageActivity
                )) {
                    // The overlay is attached to the window's decor view, which sits above the
                    // activity's own content.
                    ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
                    View watermarkView = new View(activity);
                    // FrameLayout params at full width and height make the overlay cover the whole
                    // window.
                    watermarkView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Without cached user info the overlay is still added, but it has no
                    // background and so draws nothing.
                    if (UserInfoCache.getUserInfo() != null) {
                        watermarkView.setBackground(new WatermarkDrawable(UserInfoCache.getUserInfo().getUserName()));
                    }
                    // Adding at index getChildCount() appends it as the last child, so it is drawn
                    // over every existing child.
                    view.addView(watermarkView, view.getChildCount());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                Logger.log("-----------onActivityStopped----------");
                // Each stop re-checks the process state through ProcessUtils, and the toast is
                // shown on the stopping activity only when the app is no longer in the foreground.
                if (!ProcessUtils.isAppInForeground()) {
                    ToastUtil2.showToast(activity, "切换到后台");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Logger.log("-----------onActivitySaveInstanceState----------");
                // The same background check runs when state is saved, so a move to the background
                // can show the toast from either callback.
                if (!ProcessUtils.isAppInForeground()) {
                    ToastUtil2.showToast(activity, "切换到后台");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
