// Stand-in for Tencent iLive SDK: login state kept in memory; login and logout always succeed (on the main thread).
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    private static final ILiveLoginManager instance = new ILiveLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String myUserId;
    private TILVBStatusListener statusListener;

    public static ILiveLoginManager getInstance() { return instance; }

    /**
     * This stub ignores sig and always succeeds, unlike the real iLive SDK, which checks the
     * signature with Tencent's servers and can fail.
     */
    public void iLiveLogin(final String id, String sig, final ILiveCallBack callBack) {
        myUserId = id;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess(id);
            }
        });
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().leave();
        myUserId = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess(null);
            }
        });
    }

    public boolean isLogin() { return myUserId != null; }
    public String getMyUserId() { return myUserId; }
    public void setUserStatusListener(TILVBStatusListener listener) { statusListener = listener; }
    public TILVBStatusListener getUserStatusListener() { return statusListener; }
}
