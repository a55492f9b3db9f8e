/*
 * Shared pieces for speech dictation: a listener that records whether the recognizer started, a
 * callback type for recognized text, and a parser that flattens a dictation JSON result into plain
 * text.
 */
package com.solrozo.iflytek;

import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写的公共部分：识别器初始化的回调、识别结果的回调接口，以及听写 JSON 结果的解析。
 */
public class SpeechConfig
{
    /** 识别出一段文字 */
    public interface ResultListener
    {
        void onResult( String result );
    }

    /** 识别器是否初始化成功 */
    public static boolean initialized = false;

    public static final InitListener initListener = new InitListener()
    {
        @Override
        public void onInit( int code )
        {
            // Any code other than success leaves initialized false and logs the code.
            initialized = code == ErrorCode.SUCCESS;
            if ( !initialized )
                Log.w( "SpeechConfig", "语音识别初始化失败，错误码：" + code );
        }
    };

    /**
     * 取出听写结果（result_type 为 json）里的文字：{"ws":[{"cw":[{"w":"今天"}]},...]} 得 "今天..."。
     * 不是 JSON 时原样返回。
     */
    public static String parseIatResult( String json )
    {
        // Null input gives an empty string, and so does JSON without a ws array.
        if ( json == null )
            return "";
        try
        {
            JSONArray words = new JSONObject( json ).optJSONArray( "ws" );
            if ( words == null )
                return "";
            StringBuilder sb = new StringBuilder();
            for( int i = 0; i < words.length(); i++ )
            {
                // Only the first candidate of each word is kept; words without candidates add
                // nothing.
                JSONArray cw = words.getJSONObject( i ).optJSONArray( "cw" );
                if ( cw != null && cw.length() > 0 )
                    sb.append( cw.getJSONObject( 0 ).optString( "w" ) );
            }
            return sb.toString();
        }
        catch( Exception e )
        {
            // Text that fails to parse is returned as given.
            return json;
        }
    }
}
