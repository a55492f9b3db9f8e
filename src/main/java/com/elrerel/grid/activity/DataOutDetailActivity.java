/*
 * Displays one population record and lets the user save it, move it out, or accept a claim by
 * choosing a grid. The intent's "flag" extra decides the record type: "1" mounts
 * PeopleDataAddFragment, and any other non-null value mounts FlowAddFragment in view mode. Later
 * handlers branch on the same flag to reach that fragment. The "come" extra, together with
 * "claimLevel", decides which of the out, save and in buttons are visible. The save action submits
 * the fragment with "1". The out and in actions go through the presenter that attachBaseContext
 * registers. showPicker, given a tree of roots, writes the chosen grid code into the fragment and
 * submits with "2".
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.FlowAddFragment;
import com.elrerel.grid.fragment.PeopleDataAddFragment;
import com.elrerel.grid.presenter.activity.DataOutDetailActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class DataOutDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity's content frame (android.R.id.content) and is public, so code outside
     * this class can reach it.
     */
    public ViewGroup rootView;
    // 不同级别，具备的权限不一样
    public String claimLevel;

    /**
     * Created only when flag is "1" and null otherwise, which is why every use checks it first.
     */
    private PeopleDataAddFragment householdFragment;
    /**
     * Given a default instance in initView, then replaced by a view-mode instance when flag is set
     * and not "1".
     */
    private FlowAddFragment floatingFragment;
    private PopupWindow popupWindow;
    private TextView outButton, saveButton, inButton;

    /**
     * A new picker is built on each showPicker call, and its completion listener reads the ids
     * from that same instance.
     */
    private TabPickerView tabPicker;
    /**
     * Receives the picker's id list once the tree has been loaded in showPicker.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Overwritten in initView by the "id" extra, which is null when that extra is absent. The out
     * confirmation passes it to the presenter.
     */
    public String recordId = "";
    private String comeFrom = "";
    // "1" 为户籍人口，其余为流动人口
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHead must run before initView, because initHead reads flag and initView depends on
        // it to choose the fragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_out_detail);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        flag = getIntent().getStringExtra("flag");
        // With no "flag" extra the title is left unset, and initView also adds no fragment.
        if (flag != null) {
            if (flag.equals("1")) {
                getCenterTextView().setText("户籍人口");
            } else {
                getCenterTextView().setText("流动人口");
            }
        }
        Button rightButton = getRightButton1();
        rightButton.setTextColor(Color.WHITE);
        // A background color of 0 is fully transparent in ARGB, so the white text sits directly on
        // the header.
        rightButton.setBackgroundColor(0);
    }

    @Override
    protected void initView() {
        rootView = (ViewGroup) findViewById(android.R.id.content);
        claimLevel = getIntent().getStringExtra("claimLevel");
        recordId = getIntent().getStringExtra("id");
        // Any of these three extras may be null. The string comparisons below either check for
        // null or put the constant first.
        comeFrom = getIntent().getStringExtra("come");
        outButton = (TextView) findViewById(R.id.out);
        saveButton = (TextView) findViewById(R.id.save);
        inButton = (TextView) findViewById(R.id.in);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 默认流动人口新增页
        floatingFragment = new FlowAddFragment();
        // A null flag skips both the fragment add and the commit, leaving the container empty.
        if (flag != null) {
            if (flag.equals("1")) {
                householdFragment = new PeopleDataAddFragment();
                householdFragment.fromFamily = true;
                // Putting the constant first keeps a null comeFrom from throwing. Only the value
                // "come" locks the ID card field.
                if ("come".equals(comeFrom)) {
                    householdFragment.cardReadOnly = true;
                }
                if (householdFragment != null) {
                    transaction.add(R.id.linear, householdFragment, householdFragment.getClass().getName());
                }
            } else {
                // Replaces the default instance, so the instance that is added, and later used by
                // save and picker, is the view-mode one.
                floatingFragment = new FlowAddFragment();
                floatingFragment.viewMode = true;
                if ("come".equals(comeFrom)) {
                    floatingFragment.cardLocked = true;
                }
                if (floatingFragment != null) {
                    transaction.add(R.id.linear, floatingFragment, floatingFragment.getClass().getName());
                }
            }
            // A single commit covers whichever fragment was added to R.id.linear.
            transaction.commit();
        }
        outButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        inButton.setOnClickListener(this);
        // 按来源显示对应的操作按钮
        if (comeFrom != null) {
            // "out" shows out and save and hides in. "get" hides save and shows in, and shows out
            // unless claimLevel is "1". Any other value, or null, leaves the layout's default
            // visibility.
            if (comeFrom.equals("out")) {
                outButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                inButton.setVisibility(View.GONE);
            } else if (comeFrom.equals("get")) {
                if (TextUtils.equals(claimLevel, "1")) {
                    outButton.setVisibility(View.GONE);
                } else {
                    outButton.setVisibility(View.VISIBLE);
                }
                saveButton.setVisibility(View.GONE);
                inButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.in:
                // The presenter is the one registered in attachBaseContext. If the lookup returns
                // null, the tap does nothing.
                DataOutDetailActivityPresenter presenter = (DataOutDetailActivityPresenter) LifecycleDispatcher.findHandler(this);
                if (presenter != null) {
                    presenter.loadGridTree();
                }
                break;
            case R.id.save:
                // Saving needs confirmation. The positive button submits the flag-selected
                // fragment with "1", and the negative button only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否确定保存？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (flag != null) {
                                    if (flag.equals("1")) {
                                        // 保存编辑人口
                                        if (householdFragment != null) {
                                            householdFragment.submitForm("1");
                                        }
                                    } else {
                                        // 保存编辑人口
                                        if (floatingFragment != null) {
                                            floatingFragment.submitFlow("1");
                                        }
                                    }
                                } 
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            case R.id.out:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否确认流出到乡镇或县级认领库")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The qualified DataOutDetailActivity.this is required because
                                // inside the dialog listener, plain this refers to the listener.
                                DataOutDetailActivityPresenter presenter = (DataOutDetailActivityPresenter) LifecycleDispatcher.findHandler(DataOutDetailActivity.this);
                                if (presenter != null) {
                                    presenter.removeOutPerson(recordId);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration happens in attachBaseContext, which runs before onCreate, so the presenter
        // can be found by the time any button is tapped.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.DataOutDetailActivityPresenter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The completion listener is attached before data is loaded and the picker is shown, so a
     * selection is never missed.
     */
    public void showPicker(List<PickerTree> roots) {
        tabPicker = new TabPickerView(context);
        tabPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String ids) {
                // The ids parameter here is the selected id and hides the ids field of the same
                // name.
                for (String id : tabPicker.getIds()) {
                    // Each entry is a comma-joined string. It is picked when it starts with the
                    // selected id followed by a comma. For example, selection "12" matches
                    // "12,340".
                    if (!id.startsWith(ids + ",")) {
                        continue;
                    }
                    String[] split = id.split(",");
                    // The second comma-separated part is taken as the grid code, so entry "12,340"
                    // yields "340".
                    String temp = split[1];
                    Logger.log("----" + temp);
                    if (flag != null) {
                        if (flag.equals("1")) {
                            if (householdFragment != null) {
                                // Sets the grid on the household fragment before submitting with
                                // "2". The flowing-population path below does the same through
                                // gridCode and submitFlow.
                                householdFragment.gridId = temp;
                                // 接受认领
                                householdFragment.submitForm("2");
                            }
                        } else {
                            if (floatingFragment != null) {
                                floatingFragment.gridCode = temp;
                                // 接受认领
                                floatingFragment.submitFlow("2");
                            }
                        }
                    }
                    // Stops at the first matching entry, so a selection triggers at most one
                    // submission.
                    break;
                }
            }
        });
        tabPicker.data(roots);
        // Read after data(roots), so the field reflects the tree just loaded.
        ids = tabPicker.getIds();
        tabPicker.show();
    }
}
