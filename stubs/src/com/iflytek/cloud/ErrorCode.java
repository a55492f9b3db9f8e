// Stand-in for iFlytek MSC: the result codes the stand-in gives.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** There is no speech service in this build. */
    public static final int ERROR_NO_SPEECH_SERVICE = 21001;
}
