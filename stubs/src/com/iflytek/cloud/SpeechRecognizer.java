// Stand-in for iFlytek MSC: a speech recognizer with no speech service behind it. Set-up reports SUCCESS (the object
// works), parameters are kept, and every startListening answers ERROR_NO_SPEECH_SERVICE through the listener's
// onError on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean listening;

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() { return recognizer; }

    /** ("params", null) clears every parameter, as callers reset with it. */
    public boolean setParameter(String name, String value) {
        if ("params".equals(name) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
        return true;
    }

    public String getParameter(String name) { return params.get(name); }

    public int startListening(final RecognizerListener listener) {
        listening = false;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH_SERVICE, "没有语音服务"));
                }
            });
        }
        return ErrorCode.ERROR_NO_SPEECH_SERVICE;
    }

    public boolean isListening() { return listening; }

    public void stopListening() { listening = false; }

    public void cancel() { listening = false; }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
