/*
 * Hosts the floating-population screens as fragments in one container and controls how the user
 * leaves them. initView adds the list fragment as the first back-stack entry. Both the toolbar
 * navigation click and the back key pop deeper entries, first asking for confirmation when the add
 * fragment's dirty flag is set. With only the list entry left, both paths finish the activity. The
 * public string fields start empty and are not read in this class.
 */
package com.elrerel.grid.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.PeopleFlowAddFragment;
import com.elrerel.grid.fragment.PeopleFlowFragment;

/**
 * 流动人口新增管理主页面
 */
public class PeopleFlowActivity extends BaseActivity {
    public ViewGroup contentFrame;
    public String name = "";
    public String cardNum = "";
    public String startTime = "";
    public String endTime = "";
    public String createStartDate = "";
    public String createEndDate = "";
    public String createUser = "";
    public String deptCode = "";
    public String status = "";
    public String keyword = "";
    public String remark = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        contentFrame = (ViewGroup) findViewById(android.R.id.content);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one entry means a fragment sits above the list entry from initView. At
                // exactly one entry, popping would leave the container empty, so the activity
                // finishes instead.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    // The add fragment is found only if it was added with its class name as tag.
                    // If it is absent or not dirty, the pop happens at once. Choosing the negative
                    // button keeps the current fragment.
                    PeopleFlowAddFragment addFragment = (PeopleFlowAddFragment) getSupportFragmentManager().findFragmentByTag(PeopleFlowAddFragment.class.getName());
                    if (addFragment != null && addFragment.dirty) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage("所填项未保存，确定退出？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getSupportFragmentManager().popBackStack();
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        // After a restore, the fragment manager already holds the restored back stack, so adding
        // here would stack a second list fragment.
        if (fragmentManager1.getBackStackEntryCount() > 0) {
            return;
        }
        // The list fragment is also put on the back stack as "flowList", which is why both exit
        // checks compare the count with 1 rather than 0.
        fragmentManager1.beginTransaction()
                .setCustomAnimations(R.anim.pop_enter_anim , R.anim.pop_exit_anim)
                .addToBackStack("flowList")
                .add(R.id.fragmentContent, new PeopleFlowFragment() )
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Same rules as the navigation click, except that the non-dirty case goes through
        // super.onBackPressed, which pops the top back-stack entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            PeopleFlowAddFragment addFragment = (PeopleFlowAddFragment) getSupportFragmentManager().findFragmentByTag(PeopleFlowAddFragment.class.getName());
            if (addFragment != null && addFragment.dirty) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage("所填项未保存，确定退出？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getSupportFragmentManager().popBackStack();
                            }
                        }).create();
                alertDialog.show();
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    /**
     * 设置中间文字
     * @param center
     */
    public void setTitle2 (String center) {
        // Formatting with %s turns a null argument into the text "null" instead of an empty title.
        getCenterTextView().setText(String.format("%s", center));
        getCenterTextView().setTextColor(Color.WHITE);
    }

    /**
     * 设置右键文字，背景透明
     * @param text
     */
    public void setRightButton(String text, View.OnClickListener onClickListener) {
        Button rightButton = getRightButton1();
        rightButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rightButton.setText(text);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setTextSize(14);
        rightButton.setOnClickListener(onClickListener);
        // Only GONE is switched to VISIBLE. A button that other code left INVISIBLE stays hidden
        // despite its new text and listener.
        int visible = rightButton.getVisibility();
        if (visible == View.GONE) { // 隐藏时
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏右键 并移除右键监听事件
     */
    public void hideRightButton() {
        // The listener is cleared too, so a button made visible again without setRightButton
        // carries no handler from before.
        getRightButton1().setVisibility(View.GONE);
        getRightButton1().setOnClickListener(null);
    }
}
