package com.elrerel.grid.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.GridServerRule;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.VideoCommunicationActivity;
import com.google.gson.JsonObject;
import com.solrozo.video.model.BeCallingActivity;
import com.solrozo.video.model.CallManager;
import com.solrozo.video.model.LiveConfig;
import com.solrozo.video.model.LiveGuestActivity;
import com.solrozo.video.model.LiveHostActivity;
import com.solrozo.video.model.LiveMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 视频通讯: the contact tree from the server; an offline person is refused, an online one is called and hung up; a call is answered and hung up. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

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

        GridServerRule.await(() -> ILiveLoginManager.getInstance().isLogin() && "zhengshi".equals(LiveConfig.getAccountId()));   // the main screen's video set-up
        Taps.tap(contacts, "张三");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveHostActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<LiveHostActivity> hostScreen = Robolectric.buildActivity(LiveHostActivity.class, call).setup();
        Activity host = hostScreen.get();
        assertEquals("张三", ((TextView) host.findViewById(R.id.tv_call_name)).getText().toString());
        GridServerRule.await(() -> server.server().store().find("imRecords", "connectUserId", "zhangsan") != null);
        assertEquals("zhengshi", server.server().store().find("imRecords", "connectUserId", "zhangsan").get("userId").getAsString());
        GridServerRule.await(() -> ILiveRoomManager.getInstance().isEnterRoom());
        assertEquals(0, ILiveRoomManager.getInstance().getActiveCameraId());   // the caller's camera is on as the call starts

        host.findViewById(R.id.iv_cancel_call).performClick();
        assertTrue(host.isFinishing());
        hostScreen.pause().stop().destroy(); // as the system ends a finished screen; it leaves the call listeners
    }

    /** Switching the contact tree from 全部 to 网格员 shows the loading dialog until the tree is in again, then closes it. */
    @Test
    public void switchingTheContactTypeClosesTheLoadingOnceTheTreeIsIn() throws Exception {
        MainActivity main = GridServerRule.login("zhengshi", "123456");
        Taps.tap(main, "视频通讯");
        VideoCommunicationActivity contacts = GridServerRule.openStarted(main);
        GridServerRule.await(() -> Taps.find(contacts.getWindow().getDecorView(), "城东街道") != null);
        TabLayout levels = contacts.findViewById(R.id.tabLayout);
        Taps.tap(contacts, "全部");
        Taps.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "网格员");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        GridServerRule.await(() -> levels.getTabCount() == 1);          // the tree's first level is in again
        assertFalse(loading.isShowing());
    }

    /** A colleague's call rings; 接听 answers it and the server marks the caller's record of it answered; 挂断 ends it. */
    @Test
    public void anAnsweredCallIsRecordedAsAnswered() throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("id", "ir1");
        record.addProperty("userId", "zhengshi");
        record.addProperty("connectUserId", "zhangsan");
        record.addProperty("callState", "0");
        server.server().store().insert("imRecords", record);
        LiveConfig.logout(); // the IM stand-in keeps an earlier test's session, which a restart of the app would end
        GridServerRule.login("zhangsan", "123456");
        GridServerRule.await(() -> ILiveLoginManager.getInstance().isLogin() && "zhangsan".equals(LiveConfig.getAccountId()));
        LiveConfig.loginTime -= 5000; // the call comes a while after the log-in
        LiveMessage invite = new LiveMessage();
        invite.setType("call");
        invite.setRoomid("1001");
        invite.setUserid("zhengshi");
        invite.setName("郑十");
        invite.setLinked("phone");
        CallManager.getInstance().onNewTextMsg(new ILVText(ILVText.ILVTextType.eC2CMsg, "zhangsan", invite.getJson()),
                "zhengshi", new TIMUserProfile("zhengshi"));
        Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity calling = Robolectric.buildActivity(BeCallingActivity.class, ringing).setup().get();
        Taps.tap(calling, "接听");
        GridServerRule.await(() -> "1".equals(record.get("callState").getAsString()));

        ActivityController<LiveGuestActivity> callScreen = Robolectric.buildActivity(LiveGuestActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View hangUp = callScreen.get().findViewById(R.id.iv_cancel_call);   // 挂断, on screen below the video
        assertTrue(hangUp.getGlobalVisibleRect(new Rect()));
        hangUp.performClick();
        assertTrue(callScreen.get().isFinishing());
        callScreen.pause().stop().destroy();
    }
}
