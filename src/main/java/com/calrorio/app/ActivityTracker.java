/*
 * Keeps a process-wide list of live activities in creation order, newest last, so the current and
 * previous screens can be read and screens can be finished in bulk. Every read and write of the
 * list holds the list's own monitor. The finish methods work on a copy, so finish() runs without
 * that lock held.
 */
package com.calrorio.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity(由 {@link LifecycleDispatcher} 在创建时 track, 销毁时 untrack), 最新的在最后.
 */
public class ActivityTracker {

    /**
     * Guarded by its own monitor, and holds each activity at most once.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void track(Activity activity) {
        synchronized (activities) {
            // Removing first keeps entries unique: tracking an activity that is already present
            // moves it to the end instead of adding a second copy.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public static void untrack(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * 最近创建且未销毁的Activity, 没有时为null
     */
    public static Activity getCurrentActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * 当前Activity之前的那个, 没有时为null
     */
    public static Activity getPreviousActivity() {
        synchronized (activities) {
            return activities.size() < 2 ? null : activities.get(activities.size() - 2);
        }
    }

    /**
     * 结束指定类的所有Activity
     */
    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : snapshot()) {
            // Compares exact classes, so activities of a subclass of cls are left open.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity(从最新的开始)
     */
    public static void finishAll() {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isFinishing()) {
                list.get(i).finish();
            }
        }
    }

    /**
     * The copy lets callers call finish() outside the lock, and it stays valid even if finishing
     * untracks entries while the loop runs.
     */
    private static List<Activity> snapshot() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }
}
