package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calrorio.app.LifecycleHandler;

/**
 * 平安检查 Presenter. TourScreenActivity builds its menus from the cached user's action codes and
 * calls nothing here; the presenter only has to exist for the class-name binding.
 */
public class TourScreenActivityPresenter extends LifecycleHandler {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
