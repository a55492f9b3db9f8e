/*
 * Reuses the add-person screen to change an existing record: it appends a suffix to the inherited
 * title, reports itself as not editable and routes data operations through a dynamic proxy.
 * getDataOperation lazily wraps the presenter found by LifecycleDispatcher in a
 * RealPersonProxyHandler, and initData asks that handler to load the detail. onDestroy drops both
 * the proxy and the handler.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.os.Bundle;

import com.calrorio.app.LifecycleDispatcher;
import com.elrerel.grid.data.PeopleDataOperation;
import com.elrerel.grid.presenter.activity.AddMainPeopleDataActivityPresenter;
import com.elrerel.grid.presenter.activity.RealPersonProxyHandler;

import java.lang.reflect.Proxy;

public class ModifyMainPeopleDataActivity extends AddMainPeopleDataActivity {
    private PeopleDataOperation peopleDataProxy;
    private RealPersonProxyHandler presenterHandler;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getCenterTextView().setText(title+"修改");
    }

    @Override
    public PeopleDataOperation getDataOperation() {
        // Built once, and not while the activity is finishing. The proxy implements every
        // interface of AddMainPeopleDataActivityPresenter, so calls through PeopleDataOperation go
        // to the handler.
        if (peopleDataProxy == null && !isFinishing()) {
            AddMainPeopleDataActivityPresenter handler = (AddMainPeopleDataActivityPresenter) LifecycleDispatcher.findHandler(this);
            presenterHandler = new RealPersonProxyHandler(handler, this);
            peopleDataProxy = (PeopleDataOperation) Proxy.newProxyInstance(
                    AddMainPeopleDataActivityPresenter.class.getClassLoader(),
                    AddMainPeopleDataActivityPresenter.class.getInterfaces(),
                    presenterHandler);
        }
        return peopleDataProxy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterHandler = null;
        peopleDataProxy = null;
    }

    @Override
    public void initData() {
        super.initData();
        // presenterHandler exists only after getDataOperation has run, so the detail loads only if
        // that happened before or during super.initData.
        if (presenterHandler != null) {
            presenterHandler.loadDetail();
        }
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
