/*
 * Hosts a NoPublicFirmFragment list in the fragmentContent container and adds a header "新增" button
 * only for users whose cached action codes include "add_organization". That button opens
 * AddOrganizationActivity with request code 2000, and a RESULT_OK answer to that code makes
 * onActivityResult reload the fragment's list. onCreate sets listFragment on both the fresh and
 * the restored path, so it is in place before any result arrives.
 */
package com.elrerel.grid.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.NoPublicFirmFragment;

import java.util.List;

/**
 * 组织列表界面
 */
public class OrganizationNoPublicActivity extends BaseActivity {

    private NoPublicFirmFragment listFragment;
    private Button addButton;

    public String searchKeyword = "";
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        initHead();
        initView();

        // Only a fresh start adds the fragment; on recreation the fragment manager has already
        // restored it, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            listFragment = new NoPublicFirmFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragmentContent, listFragment).commit();
        } else {
            // 界面重建时取回已添加的列表
            listFragment = (NoPublicFirmFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        }
    }

    @Override
    protected void initHead() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no cached user info, or no action code list, the method returns early and the add
        // button is never set up; the back navigation above is set either way.
        UserInfo info = UserInfoCache.getUserInfo();
        if (info == null) {
            return;
        }
        List<String> code=info.getActionCodes();
        if(code==null) {
            return;
        }
        if (code.contains("add_organization")) {

            addButton = getRightButton1();
            // WRAP_CONTENT lets the button grow to fit the "新增" label.
            addButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            addButton.setText("新增");
            addButton.setTextColor(Color.WHITE);
            addButton.setBackgroundColor(Color.TRANSPARENT);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrganizationNoPublicActivity.this, AddOrganizationActivity.class);
                    // 2000 is the request code that onActivityResult checks before reloading the
                    // list.
                    startActivityForResult(intent, 2000);
                }
            });
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public void setCenterTitle(String title) {
        // String.format with "%s" shows a null title as the text "null".
        getCenterTextView().setText(String.format("%s", title));
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful return from AddOrganizationActivity refreshes the list; a cancelled
        // return or any other request code leaves it as it is.
        if (requestCode == 2000 && resultCode == RESULT_OK) { //组织新增
            listFragment.reload();
        }
    }
}
