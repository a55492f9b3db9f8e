// Stand-in for iFlytek MSC: a recognition result (never produced by the stand-in).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() { return result; }
}
