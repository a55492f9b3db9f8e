/*
 * Caches the signed-in UserInfo in a static field. The object itself is persisted through
 * DbManager, while its actionCodes and accountUsers lists are stored as JSON strings in
 * preferences under "actions" and "accountUsers". getUserInfo lazily rebuilds the object from the
 * last stored row and reattaches both lists from preferences. setUserInfo writes both stores, and
 * clear deletes the row and blanks both preference keys.
 */
package com.elrerel.grid.data;

import android.text.TextUtils;

import com.calrorio.json.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.db.DbManager;
import com.elrerel.grid.util.PrefsUtils;

import java.util.List;

public class UserInfoCache {

    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            //先从数据库中取
            List<UserInfo> list = DbManager.getInstance().query(UserInfo.class);
            if (list != null && !list.isEmpty()) {
                userInfo = list.get(list.size() - 1);
                if (userInfo != null) {
                    // Each list is restored only when its preference string is non-empty;
                    // otherwise the row keeps whatever list the database returned for it.
                    String actionCodesString = PrefsUtils.getString(BaseApp.getInstance(), "actions");
                    if (!TextUtils.isEmpty(actionCodesString)) {
                        // The TypeToken supplies the generic List type, because a plain class
                        // literal cannot describe List<String> to the JSON parser.
                        List<String> actionCodes = (List<String>) JsonUtil.getInstance().fromJson(actionCodesString, new TypeToken<List<String>>() {
                        }.getType());
                        userInfo.setActionCodes(actionCodes);
                    }
                    String accountUsersString = PrefsUtils.getString(BaseApp.getInstance(), "accountUsers");
                    if (!TextUtils.isEmpty(accountUsersString)) {
                        List<UserInfo.AccountUser> accountUsers = (List<UserInfo.AccountUser>) JsonUtil.getInstance().fromJson(accountUsersString, new TypeToken<List<UserInfo.AccountUser>>() {
                        }.getType());
                        userInfo.setAccountUsers(accountUsers);
                    }

                }
            }
        }

        return userInfo;
    }

    public static void setUserInfo(UserInfo ui) {
        userInfo = ui;
        if (ui != null) {
            DbManager.getInstance().save(ui);

            List<String> actionCodes = ui.getActionCodes();
            // A null or empty list writes nothing, so the preference keeps any earlier value; only
            // setUserInfo(null) and clear reset the keys to empty strings.
            if (actionCodes != null && !actionCodes.isEmpty()) {
                String actionCodesString = JsonUtil.getInstance().toJson(actionCodes);
                PrefsUtils.putString(BaseApp.getInstance(), "actions", actionCodesString);
            }
            List<UserInfo.AccountUser> accountUsers = ui.getAccountUsers();
            if (accountUsers != null && !accountUsers.isEmpty()) {
                String accountUsersString = JsonUtil.getInstance().toJson(accountUsers);
                PrefsUtils.putString(BaseApp.getInstance(), "accountUsers", accountUsersString);
            }
        } else {
            PrefsUtils.putString(BaseApp.getInstance(), "actions", "");
            PrefsUtils.putString(BaseApp.getInstance(), "accountUsers", "");
        }
    }

    public static void clear() {
        // Without a memory copy, the last stored row is deleted instead, which is the same row
        // getUserInfo would have loaded.
        if (userInfo != null) {
            DbManager.getInstance().delete(userInfo);
        } else {
            //先从数据库中取
            List<UserInfo> list = DbManager.getInstance().query(UserInfo.class);
            if (list != null && !list.isEmpty()) {
                UserInfo ui = list.get(list.size() - 1);
                DbManager.getInstance().delete(ui);
            }
        }
        PrefsUtils.putString(BaseApp.getInstance(), "actions", "");
        PrefsUtils.putString(BaseApp.getInstance(), "accountUsers", "");
        // Resetting the field last makes the next getUserInfo query the database again.
        userInfo = null;
    }
}
