/*
 * Acts as an Application.ActivityLifecycleCallbacks that passes each activity callback to the
 * LifecycleHandler registered for that exact activity instance. registerActivity and
 * registerFragment create the handler by reflection from a class name and store activity or
 * fragment pairs in two static lists. Lookups scan those lists newest first and match by identity.
 * When an activity is destroyed, the dispatcher untracks it in ActivityTracker, gives its handler
 * onActivityDestroyed and drops the pair. Fragment pairs leave the list only through
 * removeFragment or clear.
 */
package com.calrorio.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;

import com.calrorio.logger.Logger;

import java.util.ArrayList;

public class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Each entry ties one activity instance to one handler instance. The same activity may appear
     * more than once, and lookups return the last one registered.
     */
    private static final ArrayList<Pair<Activity, LifecycleHandler>> activityPairs = new ArrayList<>();
    /**
     * Same scheme for fragments, kept apart from the activity pairs.
     */
    private static final ArrayList<Pair<Fragment, LifecycleHandler>> fragmentPairs = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.log("onActivityCreated---------"+activity.getComponentName().getClassName(), new Object[0]);
        ActivityTracker.track(activity);
        // An activity with no registered handler gets null here and is skipped; the same check
        // guards each callback below.
        final LifecycleHandler handler = findHandler(activity);
        if(handler!=null) {
            handler.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final LifecycleHandler handler = findHandler(activity);
        if(handler!=null) {
            handler.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        final LifecycleHandler handler = findHandler(activity);
        if(handler!=null) {
            handler.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final LifecycleHandler handler = findHandler(activity);
        if(handler!=null) {
            handler.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final LifecycleHandler handler = findHandler(activity);
        if(handler!=null) {
            handler.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        final LifecycleHandler handler = findHandler(activity);
        if(handler!=null) {
            handler.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log("onActivityDestroyed---------"+activity.getComponentName().getClassName(), new Object[0]);
        // Tracking is undone before removeActivity gives the handler its onActivityDestroyed call.
        ActivityTracker.untrack(activity);
        removeActivity(activity);
    }

    public static void registerActivity(Activity activity, String lifecycleHandlerName) {
        try {
            // Class.forName plus newInstance needs a public no-arg constructor. A missing class, a
            // failing constructor or a class that is not a LifecycleHandler is printed, and
            // nothing is registered.
            LifecycleHandler lifecycleHandler = (LifecycleHandler) Class.forName(lifecycleHandlerName).newInstance();
            Pair<Activity, LifecycleHandler> pair = new Pair<Activity, LifecycleHandler>(activity, lifecycleHandler);
            synchronized (activityPairs) {
                activityPairs.add(pair);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LifecycleHandler findHandler(Activity activity) {
        // Scanning from the end returns the most recent registration when an activity was
        // registered more than once.
        for (int i = activityPairs.size() - 1; i >= 0; i--) {
            Pair<Activity, LifecycleHandler> pair = activityPairs.get(i);
            if (pair != null && pair.first == activity) {
                return pair.second;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by handler identity. It returns null if the handler was never registered or
     * its activity has already been destroyed and removed.
     */
    public static Activity findActivity(LifecycleHandler handler) {
        for (int i = activityPairs.size() - 1; i >= 0; i--) {
            Pair<Activity, LifecycleHandler> pair = activityPairs.get(i);
            if (pair != null && pair.second == handler) {
                return pair.first;
            }
        }
        return null;
    }

    private static void removeActivity(Activity activity) {
        for (int i = activityPairs.size() - 1; i >= 0; i--) {
            Pair<Activity, LifecycleHandler> pair = activityPairs.get(i);
            if (pair != null && pair.first == activity) {
                if (pair.second != null) {
                    // Only the newest pair for the activity is notified and removed; the break
                    // leaves any older pairs for it in the list.
                    pair.second.onActivityDestroyed(activity);
                }
                synchronized (activityPairs) {
                    activityPairs.remove(pair);
                }
                break;
            }
        }
    }

    public static void registerFragment(Fragment fragment, String lifecycleHandlerName) {
        try {
            LifecycleHandler lifecycleHandler = (LifecycleHandler) Class.forName(lifecycleHandlerName).newInstance();
            Pair<Fragment, LifecycleHandler> pair = new Pair<>(fragment, lifecycleHandler);
            synchronized (fragmentPairs) {
                fragmentPairs.add(pair);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LifecycleHandler findFragmentHandler(Fragment fragment) {
        for (int i = fragmentPairs.size() - 1; i >= 0; i--) {
            Pair<Fragment, LifecycleHandler> pair = fragmentPairs.get(i);
            if (pair != null && pair.first == fragment) {
                return pair.second;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by handler identity; returns null if the handler was never registered or its
     * fragment was removed.
     */
    public static Fragment findFragment(LifecycleHandler handler) {
        for (int i = fragmentPairs.size() - 1; i >= 0; i--) {
            Pair<Fragment, LifecycleHandler> pair = fragmentPairs.get(i);
            if (pair != null && pair.second == handler) {
                return pair.first;
            }
        }
        return null;
    }

    public static void removeFragment(Fragment fragment) {
        if(fragment!=null) {
            for (int i = fragmentPairs.size() - 1; i >= 0; i--) {
                Pair<Fragment, LifecycleHandler> pair = fragmentPairs.get(i);
                // Walking backwards means a removal never skips an entry, so every pair for the
                // fragment is removed. No handler is called here.
                if (pair.first == fragment) {
                    synchronized (fragmentPairs) {
                        fragmentPairs.remove(pair);
                    }
                }
                LifecycleHandler handler = pair.second;
            }
        }
    }

    /**
     * Drops all pairs from both lists without calling any handler.
     */
    public static void clear() {
        activityPairs.clear();
        fragmentPairs.clear();
    }
}
