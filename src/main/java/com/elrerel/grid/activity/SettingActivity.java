/*
 * Builds the settings list from two index-matched arrays and starts the screen at the tapped
 * position. A separate logout button posts an empty JSON body to the server's user/logout
 * endpoint. On a reply or an error alike, toLogin closes the progress dialog, unregisters the push
 * alias, relaunches the login screen and finishes this page.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.PushControlService;
import com.elrerel.grid.app.BaseApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 设置：修改密码、可信设备、消息提醒、版本更新记录、关于，以及退出登录（user/logout、解除推送别名后回到登录页）。
 */
public class SettingActivity extends BaseActivity {
    /**
     * ITEMS and SCREENS are matched by index: item 0 "修改密码" opens ChangeLoginPasswordActivity and
     * item 4 "关于" opens AboutAppActivity. Both arrays must keep the same order and length, or a
     * tap opens the wrong screen or throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] ITEMS = {"修改密码", "可信设备", "消息提醒", "版本更新记录", "关于"};
    private static final Class<?>[] SCREENS = {ChangeLoginPasswordActivity.class, EquipmentActivity.class,
            RemindActivity.class, VersionUpdateActivity.class, AboutAppActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("设置");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        ListView list = (ListView) findViewById(R.id.settingList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITEMS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built straight from ITEMS, so position is also the index into
                // SCREENS.
                startActivity(new Intent(context, SCREENS[position]));
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /** 通知服务器结束会话；无论成败都清除本地用户数据并回到登录页 */
    private void logout() {
        // The dialog stays up until toLogin closes it from one of the two callbacks.
        showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-server.example:8443/zhzlApp/user/logout")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("{}")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply body is not checked, so the user lands on the login screen
                        // even when the server rejects the logout.
                        toLogin();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toLogin();
                    }
                });
    }

    /**
     * Both callbacks call this method, so the same local cleanup happens whether the request
     * succeeded or failed.
     */
    private void toLogin() {
        closeMyDialog();
        PushControlService.unregisterAlias(context);
        BaseApp.getInstance().relaunchActivity(LoginActivity.class);
        finish();
    }
}
