/*
 * Base fragment that forwards its own lifecycle callbacks to a LifecycleHandler held by
 * LifecycleDispatcher. It maps creation, start, resume, pause, stop, state saving and destruction
 * onto the handler's activity-named callbacks, passing the host activity. getPresenter looks the
 * handler up by fragment and registers one on first need, and onDestroy removes the fragment from
 * the dispatcher after the last callback. It also keeps its hidden flag across state restore and
 * owns a lazily created loading dialog.
 */
package com.calrorio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.calrorio.view.LoadingDialog;

/**
 * 基础界面Fragment
 */
public class BaseFragment extends Fragment {
    /**
     * Saved in onAttach; BaseListFragment falls back to it when getContext returns null.
     */
    public Context context;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the fragment is recreated from saved state. It re-applies the hidden flag
        // stored by onSaveInstanceState, so the restored fragment takes the hidden or shown state
        // it had when saved.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The handler gets the same bundle, so its own entries are saved next to the hidden flag.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, this.isHidden());
        LifecycleHandler handler = LifecycleDispatcher.findFragmentHandler(this);
        if (handler != null) {
            handler.onActivitySaveInstanceState(this.getActivity(), outState);
        }

    }

    private LoadingDialog progressDialog;

    public void showDialog() {
        // Created lazily with getContext, so the first call needs the fragment attached. Later
        // calls reuse the dialog and skip show when it is already visible.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The handler is looked up and told of destruction before removeFragment drops this
        // fragment from the dispatcher.
        LifecycleHandler handler = LifecycleDispatcher.findFragmentHandler(this);
        if (handler != null) {
            handler.onActivityDestroyed(BaseFragment.this.getActivity());
        }
        LifecycleDispatcher.removeFragment(this);
        Logger.log("onActivityDestroyed---------" + this.getClass().getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A non-empty presenter name registers the handler at attach time, before onCreate.
        // Otherwise registration waits for the first getPresenter call, which onActivityCreated
        // makes.
        if (!TextUtils.isEmpty(bindPresenterClass())) {
            getPresenter();
        }
    }

    /**
     * Looks up, registers with bindPresenterClass if nothing is found, then looks up again. It may
     * still return null, which every caller here checks.
     */
    public LifecycleHandler getPresenter() {
        LifecycleHandler handle = LifecycleDispatcher.findFragmentHandler(BaseFragment.this);
        if (handle == null) {
            LifecycleDispatcher.registerFragment(BaseFragment.this, bindPresenterClass());
            handle = LifecycleDispatcher.findFragmentHandler(BaseFragment.this);
        }
        return handle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each forwarding callback calls super first and passes getActivity(), so the handler sees
        // the fragment's lifecycle as events of its host activity.
        if (getPresenter() != null) {
            getPresenter().onActivityCreated(this.getActivity(), savedInstanceState);
        }
        Logger.log("onActivityCreated---------" + this.getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getPresenter() != null) {
            getPresenter().onActivityStarted(this.getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().onActivityResumed(this.getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().onActivityPaused(this.getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getPresenter() != null) {
            getPresenter().onActivityStopped(this.getActivity());
        }
    }

    /**
     * Subclasses return a class name to bind; empty means no early registration in onAttach.
     */
    public String bindPresenterClass() {
        return "";
    }
}
