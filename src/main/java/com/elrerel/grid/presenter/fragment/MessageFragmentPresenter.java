/*
 * Loads the message groups, each with its unread count and latest message, and shows them in the
 * MessageFragment. The last successfully parsed list is kept in a field. loadMessages first shows
 * that cached list, if there is one, so the screen is filled at once, then calls requestMessages.
 * requestMessages replaces the cache with the server's list and shows it when the fragment can be
 * found. Failed requests and non-success replies leave both the cache and the screen as they were.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.elrerel.grid.bean.response.MessageGroup;
import com.elrerel.grid.fragment.MessageFragment;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * MessageFragment 的 presenter：按类型分组的消息（未读数、最新一条）。loadMessages 先显示上次的结果再请求，
 * requestMessages 直接请求。
 */
public class MessageFragmentPresenter extends LifecycleHandler {
    /**
     * The list from the most recent successful reply; it is null until the first one arrives.
     */
    private List<MessageGroup> last;

    public void loadMessages() {
        MessageFragment f = (MessageFragment) LifecycleDispatcher.findFragment(this);
        // On the first call last is null, so the screen stays empty until the request answers.
        if (last != null && f != null) {
            f.updateMessages(last);
        }
        // Always requests fresh data, even when a cached list was just shown.
        requestMessages();
    }

    public void requestMessages() {
        OkHttpUtils.postString()
                .url("https://grid-server.example:8443/zhzlApp/message/groupList")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("{}")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // A reply whose success field is not "1" returns early, so the cached
                            // list is not overwritten.
                            if (!TextUtils.equals(jo.optString("success"), "1")) {
                                return;
                            }
                            JSONArray data = jo.optJSONArray("data");
                            // A missing data array is parsed as "[]", so an empty reply replaces
                            // the cache with an empty list rather than keeping old groups.
                            last = JsonUtil.getInstance().getGson().fromJson(data == null ? "[]" : data.toString(),
                                    new TypeToken<List<MessageGroup>>() { }.getType());
                            // The outer instance is named explicitly because plain this here is
                            // the anonymous callback.
                            MessageFragment f = (MessageFragment) LifecycleDispatcher.findFragment(MessageFragmentPresenter.this);
                            if (f != null) {
                                f.updateMessages(last);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
