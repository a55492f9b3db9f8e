// Stand-in for iFlytek MSC: hears the end of a recognizer's set-up.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
