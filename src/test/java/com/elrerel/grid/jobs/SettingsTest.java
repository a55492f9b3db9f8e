/*
 * Exercises the screens reached from the main screen's "my" page against the server run by
 * GridServerRule: the profile e-mail, removing an entry from the account's device list, logging
 * out, and the change-password checks. Each test logs in first, then walks the screens by clicking
 * views and taking each newly started activity. It then checks the server's store, UserInfoCache,
 * toasts or started services. openSettings and user are the shared helpers: the first opens
 * SettingActivity from the page's settings row, the second reads a user record from the store by
 * account.
 */
package com.elrerel.grid.jobs;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.EquipmentActivity;
import com.elrerel.grid.activity.InfoActivity;
import com.elrerel.grid.activity.LoginActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.SettingActivity;
import com.elrerel.grid.Service.PushControlService;
import com.elrerel.grid.data.UserInfoCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** profile, settings (trusted devices, password rules) and log out, from the "my" page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    private JsonObject user(String account) {
        return server.server().store().find("users", "account", account);
    }

    private SettingActivity openSettings(MainActivity main) throws Exception {
        main.myFragment.getView().findViewById(R.id.setting).performClick();
        return GridServerRule.openStarted(main);
    }

    @Test
    public void profileChangeIsSavedOnTheServer() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        GridServerRule.await(() -> ((TextView) main.myFragment.getView().findViewById(R.id.name)).length() > 0); // the page's own profile load is in
        main.myFragment.getView().findViewById(R.id.lin).performClick();
        InfoActivity info = GridServerRule.openStarted(main);
        EditText email = (EditText) info.findViewById(R.id.infoEmail);
        // The form opens filled from the profile the server sent, so the seeded e-mail must show
        // before it is edited.
        assertEquals("zhangsan@grid.example", email.getText().toString());
        email.setText("zs@grid.example");
        info.getRightButton1().performClick(); // 保存
        // The profile screen finishes only after saving, so waiting on that keeps the store and
        // cache checks from running too early.
        GridServerRule.await(info::isFinishing);
        assertEquals("zs@grid.example", user("zhangsan").get("email").getAsString());
        // The app's cached user info must carry the new e-mail too, not only the server record.
        assertEquals("zs@grid.example", UserInfoCache.getUserInfo().getEmail());
    }

    @Test
    public void trustedDeviceIsRemoved() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        JsonArray devices = new JsonArray();
        devices.add("old-phone");
        devices.add("new-phone");
        // The two-entry list goes into the user's auth record after login but before the settings
        // screen opens, so the device screen loads both entries.
        user("zhangsan").getAsJsonObject("auth").add("trustedDevices", devices);
        SettingActivity setting = openSettings(main);
        ((ListView) setting.findViewById(R.id.settingList)).performItemClick(null, 1, 1); // 可信设备
        EquipmentActivity equipment = GridServerRule.openStarted(setting);
        ListView list = (ListView) equipment.findViewById(R.id.listview);
        // The list fills asynchronously; waiting for both entries also makes sure position 0
        // exists before it is inflated below.
        GridServerRule.await(() -> list.getCount() == 2);
        // swipe the first row open and tap its delete button, then confirm
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridServerRule.await(() -> list.getCount() == 1);
        // The deleted first row was old-phone, so only new-phone may remain, serialised as a
        // one-element JSON array.
        assertEquals("[\"new-phone\"]", user("zhangsan").getAsJsonObject("auth").get("trustedDevices").toString());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogIn() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        // The token is read before logging out because the session it names is tried against the
        // server afterwards.
        String token = UserInfoCache.getUserInfo().getToken();
        SettingActivity setting = openSettings(main);
        setting.findViewById(R.id.logout).performClick();
        assertTrue(GridServerRule.openStarted(setting) instanceof LoginActivity);
        // the device no longer receives this user's pushes
        android.content.Intent service;
        // Drains the started services in order until one carries an exit extra; if none does,
        // service ends as null and the next line fails.
        do service = shadowOf(setting).getNextStartedService();
        while (service != null && service.getStringExtra("exit") == null);
        assertEquals(PushControlService.class.getName(), service.getComponent().getClassName());
        // the old session no longer opens the user's data
        String reply = new OkHttpClient().newCall(new Request.Builder()
                .url(server.server().baseUrl() + "/zhzlApp/user/info")
                .header("Cookie", "CIGToken=" + token).build()).execute().body().string();
        // A request sent with the old token cookie must be answered as expired instead of with the
        // user's info.
        assertTrue(reply, reply.contains("tokenExpire"));
    }

    @Test
    public void passwordScreenOpensFromTheLabelledRowsAndRefusesTwoDifferentPasswords() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        ((TabLayout) main.findViewById(R.id.main_grid_tabs)).getTabAt(2).select(); // 我的
        Taps.tap(main, "设置");
        SettingActivity setting = GridServerRule.openStarted(main);
        // Opens the change-password screen by its row label, while the last test reaches it by
        // list position 0.
        Taps.tap(setting, "修改密码");
        android.app.Activity change = GridServerRule.openStarted(setting);
        ((EditText) change.findViewById(R.id.et_password)).setText("abc12345");
        ((EditText) change.findViewById(R.id.et_sure_password)).setText("abc12346");
        Taps.tap(change, "确定");
        // The toast is read straight after the tap with no wait; the two entries differ only in
        // their last character.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPasswordOfDigitsOnlyIsRefused() throws Exception {
        MainActivity main = GridServerRule.login("zhangsan", "123456");
        SettingActivity setting = openSettings(main);
        ((ListView) setting.findViewById(R.id.settingList)).performItemClick(null, 0, 0); // 修改密码
        android.app.Activity change = GridServerRule.openStarted(setting);
        ((EditText) change.findViewById(R.id.et_password)).setText("12345678");
        ((EditText) change.findViewById(R.id.et_sure_password)).setText("12345678");
        // Both entries are the same eight digits, so they pass the match check and the refusal
        // must come from the rule against an all-digit password.
        change.findViewById(R.id.bt_submit).performClick();
        assertEquals("新密码不能纯数字", ShadowToast.getTextOfLatestToast());
    }
}
