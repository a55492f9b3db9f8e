/*
 * Sets up a person-selection screen with two vertical lists, one for departments and one for
 * people, and sets its title and back navigation. When the context is attached, it registers a
 * presenter class by name with LifecycleDispatcher. It keeps a dialog and a countdown timer. On
 * destroy it dismisses the dialog, cancels the timer if one exists and clears the CallManager
 * message filter.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LiveDepartment;
import com.elrerel.grid.bean.response.LivePeople;
import com.solrozo.video.model.CallManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门、人员选择
 *
 */
public class PeopleChooseFromLiveActivity extends BaseActivity  {
    /**
     * Package-private and null until something assigns it; onDestroy cancels it only if it is
     * non-null.
     */
    CountDownTimer countDownTimer;
    private RecyclerView departmentList;
    private RecyclerView peopleList;
    private AlertDialog dialog;

    private List<LiveDepartment.DepartmentBean> departments = new ArrayList<>();
    private List<LivePeople> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_from_live);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("人员选择");
        getCenterTextView().setTextColor(Color.WHITE);

        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleChooseFromLiveActivity.this.onBackPressed();
                PeopleChooseFromLiveActivity.this.finish();

            }
        });
    }

    @Override
    protected void initView() {
        departmentList = (RecyclerView) findViewById(R.id.recycler_view_1);
        peopleList = (RecyclerView) findViewById(R.id.recycler_view_2);
        departmentList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        peopleList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        departmentList.setLayoutManager(new LinearLayoutManager(this));
        peopleList.setLayoutManager(new LinearLayoutManager(this));

        // Replaces the lists from the field declarations with new empty lists.
        departments = new ArrayList<>();
        people = new ArrayList<>();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration happens before onCreate runs, linking this activity with the named
        // presenter class.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.PeopleChooseFromLiveActivityPresenter");
    }

    /**
     * Does nothing when no dialog exists or the dialog is already hidden, so it can be called at
     * any time.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Clears the CallManager message filter when this screen is destroyed and also cancels the
        // timer, if one was set, so neither keeps running afterwards.
        CallManager.getInstance().clearMessageFilter();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
