package com.calrorio.app;

import android.app.Application;

/**
 * A presenter: receives the lifecycle events of the activity or fragment V it is registered for.
 * {@link LifecycleHandler} implements it; callers read handlers through this type.
 */
public interface ILifecycleHandler<V> extends Application.ActivityLifecycleCallbacks {
}
