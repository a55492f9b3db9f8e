/*
 * Shows an about screen whose text combines the app-name string resource with the installed
 * version name. onCreate sets the layout, then calls initHead and initView in that order.
 */
package com.elrerel.grid.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

/**
 * 关于APP
 */
public class AboutAppActivity extends BaseActivity {

    private TextView versionView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutapp);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("关于APP");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        versionView = (TextView) findViewById(R.id.text);
        // The text is the app name, then "V", then the version name, then a fixed suffix.
        versionView.setText(getResources().getText(R.string.AppName) + "V" + getVersionName() + "版本功能介绍");
    }

    /**
     * Looks up this app's own PackageInfo with flags 0. If NameNotFoundException is thrown, the
     * stack trace is printed and an empty string is returned, so the label shows "V" followed
     * directly by the suffix.
     */
    private String getVersionName() {
        PackageManager mPackageManager = this.getPackageManager();
        PackageInfo mPackageInfo;
        String versionName = "";
        try {
            mPackageInfo = mPackageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


}
