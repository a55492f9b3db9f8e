// Stand-in for Tencent iLive SDK: the result callback of every call (the stand-in answers on the main thread).
package com.tencent.ilivesdk;

public interface ILiveCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
