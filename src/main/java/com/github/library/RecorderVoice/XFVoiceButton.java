/*
 * Image button that runs the platform SpeechRecognizer for Chinese dictation on each click and
 * passes the top result to a SpeechConfig.ResultListener. The recognizer is created lazily on the
 * first click and destroyed when the view leaves the window, so a click after reattaching creates
 * a new one. Errors only show a retry toast.
 */
package com.github.library.RecorderVoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.github.library.util.ToastUtil2;
import com.solrozo.iflytek.SpeechConfig;

import java.util.ArrayList;

/**
 * 语音输入按钮：点一下开始听写（系统 SpeechRecognizer），识别出的文字交给 ResultListener
 */
public class XFVoiceButton extends AppCompatImageView implements View.OnClickListener {

    private SpeechConfig.ResultListener resultListener;
    private SpeechRecognizer recognizer;

    public XFVoiceButton(Context context) {
        this(context, null);
    }

    public XFVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setResultListener(SpeechConfig.ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Checked on every click because the device may have no recognition service.
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            ToastUtil2.show(getContext(), "本机不支持语音识别");
            return;
        }
        // One recognizer per view, reused across clicks; its listener is attached once, at
        // creation.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model with the zh-CN language tag, suited to dictating text rather than short
        // commands.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
        ToastUtil2.show(getContext(), "请说话…");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroyed when the view is detached; the next click recreates it.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        super.onDetachedFromWindow();
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            // Results are ordered best first, so index 0 is used; an empty list or a missing
            // listener drops the result.
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && !texts.isEmpty() && resultListener != null) {
                resultListener.onResult(texts.get(0));
            }
        }

        @Override
        public void onError(int error) {
            // Every error code, including no match and timeout, shows the same toast.
            ToastUtil2.show(getContext(), "没有听清，请再说一次");
        }

        /**
         * The remaining callbacks do nothing; only final results and errors are used.
         */
        @Override public void onReadyForSpeech(Bundle params) { }
        @Override public void onBeginningOfSpeech() { }
        @Override public void onRmsChanged(float rmsdB) { }
        @Override public void onBufferReceived(byte[] buffer) { }
        @Override public void onEndOfSpeech() { }
        @Override public void onPartialResults(Bundle partialResults) { }
        @Override public void onEvent(int eventType, Bundle params) { }
    }
}
