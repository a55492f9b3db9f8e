/*
 * Empty activity: both BaseActivity hooks are overridden with empty bodies.
 */
package com.elrerel.grid.activity;

import com.calrorio.base.BaseActivity;

public class TaskPeopleSelectActivity extends BaseActivity {
    @Override
    protected void initHead() {
    }

    @Override
    protected void initView() {
    }
}
