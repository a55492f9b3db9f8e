// Stand-in for Tencent iLive SDK (livesdk): rooms and messages kept in memory. Room calls succeed; every sent text is
// kept (getSentTexts) and, when it is addressed to the logged-in user or to the current room's group, delivered back to
// the configured message listener. Callbacks run on the main thread.
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.List;

public class ILVLiveManager {
    private static final ILVLiveManager instance = new ILVLiveManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ILVText> sent = new ArrayList<>();
    private ILVLiveConfig config;
    private AVRootView rootView;
    private boolean paused;

    public static ILVLiveManager getInstance() { return instance; }

    public int init(ILVLiveConfig config) {
        this.config = config;
        return 0;
    }

    /** The view creates its sub-views after it is set up: subViewsCreated is posted to the main thread. */
    public void setAvVideoView(final AVRootView view) {
        rootView = view;
        if (view != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.subViewsCreated();
                }
            });
        }
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    /**
     * In this stub, entering a room only checks the login and records the room; the real SDK asks
     * Tencent's servers to create or join it, and that call can fail for other reasons.
     */
    private int enter(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (!ILiveLoginManager.getInstance().isLogin()) {
            fail(callBack, 8017, "not logged in");
            return 8017;
        }
        ILiveRoomManager.getInstance().enter(roomId, option);
        succeed(callBack, null);
        return 0;
    }

    public int quitRoom(ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().leave();
        succeed(callBack, null);
        return 0;
    }

    public int upToVideoMember(String role, boolean camera, boolean mic, ILiveCallBack callBack) {
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        if (!room.isEnterRoom()) {
            fail(callBack, 8018, "not in a room");
            return 8018;
        }
        room.enableCamera(room.getCurCameraId(), camera);
        room.enableMic(mic);
        succeed(callBack, null);
        return 0;
    }

    public int downToNorMember(String role, ILiveCallBack callBack) {
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        room.enableCamera(room.getCurCameraId(), false);
        room.enableMic(false);
        succeed(callBack, null);
        return 0;
    }

    public int sendOnlineText(ILVText text, ILiveCallBack callBack) {
        return send(text, callBack);
    }

    public int sendText(ILVText text, ILiveCallBack callBack) {
        return send(text, callBack);
    }

    /**
     * Nothing goes over the network in this stub, unlike the real SDK, which delivers the text
     * through Tencent IM to its destination.
     */
    private int send(final ILVText text, ILiveCallBack callBack) {
        final String me = ILiveLoginManager.getInstance().getMyUserId();
        if (me == null) {
            fail(callBack, 8017, "not logged in");
            return 8017;
        }
        sent.add(text);
        boolean toMe = text.getType() == ILVText.ILVTextType.eC2CMsg && me.equals(text.getDestId());
        boolean toMyRoom = text.getType() == ILVText.ILVTextType.eGroupMsg && text.getDestId() != null
                && text.getDestId().equals(ILiveRoomManager.getInstance().getIMGroupId());
        succeed(callBack, null);
        if (toMe || toMyRoom) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (config != null && config.getLiveMsgListener() != null) {
                        config.getLiveMsgListener().onNewTextMsg(text, me, new TIMUserProfile(me));
                    }
                }
            });
        }
        return 0;
    }

    /** Every text sent since the process started, oldest first. */
    public List<ILVText> getSentTexts() {
        return new ArrayList<>(sent);
    }

    public void onPause() { paused = true; }
    public void onResume() { paused = false; }

    public void onDestory() {
        ILiveRoomManager.getInstance().leave();
        rootView = null;
    }

    private void succeed(final ILiveCallBack callBack, final Object data) {
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    private void fail(final ILiveCallBack callBack, final int code, final String message) {
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError("ILVB", code, message);
            }
        });
    }
}
