package com.elrerel.grid.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.VideoCommunicationActivity;
import com.google.gson.JsonObject;
import com.solrozo.video.model.LiveHostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J37 视频通讯: the contact tree from the server; an offline person is refused, an online one is called. */
@RunWith(RobolectricTestRunner.class)
public class J37VideoCallTest {

    @Rule
    public GridServerRule server = new GridServerRule();

    @Test
    public void callAnOnlineColleagueFromTheContactTree() throws Exception {
        JsonObject online = new JsonObject();
        online.addProperty("userId", "u1001");
        server.server().store().insert("online", online);
        MainActivity main = GridServerRule.login("zhengshi", "123456");
        Taps.tap(main, "视频通讯");
        VideoCommunicationActivity contacts = GridServerRule.openStarted(main);
        Taps.tap(contacts, "城东街道");
        Taps.tap(contacts, "城东街道第一网格");
        Taps.tap(contacts, "周七");
        assertEquals("该用户当前不在线，请选择在线用户", ShadowToast.getTextOfLatestToast());

        Taps.tap(contacts, "张三");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveHostActivity.class.getName(), call.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(LiveHostActivity.class, call).setup().get();
        assertEquals("张三", ((TextView) host.findViewById(R.id.tv_call_name)).getText().toString());
        GridServerRule.await(() -> server.server().store().find("imRecords", "connectUserId", "zhangsan") != null);
        assertEquals("zhengshi", server.server().store().find("imRecords", "connectUserId", "zhangsan").get("userId").getAsString());
    }
}
