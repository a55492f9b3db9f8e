/*
 * Package-only alias of the platform activity lifecycle callbacks, extended by LifecycleHandler.
 */
package com.calrorio.app;

import android.app.Application;

interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {}
