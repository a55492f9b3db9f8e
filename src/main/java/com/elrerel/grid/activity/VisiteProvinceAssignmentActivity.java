/*
 * Declares an activity whose head and view setup do nothing.
 */
package com.elrerel.grid.activity;

import com.calrorio.base.BaseActivity;

public class VisiteProvinceAssignmentActivity extends BaseActivity{

    @Override
    protected void initHead() {

    }

    @Override
    protected void initView() {

    }
}
