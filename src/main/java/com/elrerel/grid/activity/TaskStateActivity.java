/*
 * Hosts a TaskStateListFragment for the task state passed in the intent, and titles the screen by
 * that state. start() is the entry point that packs the state. setCount adds a count to the title
 * once a nonzero value is supplied.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.TaskStateListFragment;

public class TaskStateActivity extends BaseActivity {

    private int count;
    private TaskStateListFragment fragment;
    private int state = -1;

    public static void start(Context context, int state) {
        Intent it = new Intent(context, TaskStateActivity.class);
        it.putExtra("state", state);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_state);
        // A missing extra becomes 100; every state other than 1001 gets the completed-tasks title.
        state = getIntent().getIntExtra("state", 100);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and the fragment field stays null.
        if (savedInstanceState == null) {
            fragment = TaskStateListFragment.newInstance(state);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }


        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(state == 1001 ? "待办任务" : "已办任务");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {

    }

    public void setCount(int count) {
        this.count = count;
        // A count of 0 keeps the plain title; for state 1001 with count 7 the title becomes
        // "待办任务(7)".
        if (this.count != 0) {
            getCenterTextView().setText(state == 1001 ? String.format("待办任务(%s)", ("" + this.count))
                    : String.format("已办任务(%s)", ("" + this.count)));
        }
    }

}
