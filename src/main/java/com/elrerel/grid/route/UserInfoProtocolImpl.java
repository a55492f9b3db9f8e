/*
 * ARouter service at "/app/user_info" that answers login, permission and identity queries from the
 * cached UserInfo and the application's token.
 */
package com.elrerel.grid.route;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;

import java.util.List;

@Route(name = "用户数据", path = "/app/user_info")
public class UserInfoProtocolImpl implements UserInfoProtocol {
    /**
     * 权限校验
     */
    @Override
    public boolean checkToken(String tag) {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Returns false for an empty tag, when no user is cached, or when the user has no action
        // codes.
        if (TextUtils.isEmpty(tag) || userInfo == null || userInfo.getActionCodes() == null) {
            return false;
        }
        // Requires an exact match in the list. For example, codes ["a","b"] with tag "b" gives
        // true.
        if (userInfo.getActionCodes().indexOf(tag) != -1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getToken() {
        return BaseApp.getInstance().getToken();
    }

    @Override
    public boolean isLogin() {
        return UserInfoCache.getUserInfo() != null;
    }

    @Override
    public List<String> getTags() {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Returns null when no user is cached.
        return userInfo != null ? userInfo.getActionCodes() : null;
    }

    @Override
    public String getUserId() {
        // Returns "" when no user is cached; otherwise returns the user's post value, reading the
        // cache a second time.
        if (UserInfoCache.getUserInfo() == null) {
            return "";
        } else {
            return UserInfoCache.getUserInfo().getPost();
        }
    }

    @Override
    public void init(Context context) {
    }
}
