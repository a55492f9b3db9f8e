/*
 * Service contract for the current user's session: login state, user id, tags, and reading and
 * checking a token.
 */
package com.elrerel.commonlib.route.protocol;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface UserInfoProtocol extends IProvider {
    /**
     * @return 是否已经登录
     */
    boolean isLogin();

    String getUserId();

    List<String> getTags();

    boolean checkToken(String token);

    String getToken();
}
