package com.solrozo.iflytek;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.Toast;

import com.calrorio.app.AppModule;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

/**
 * Holds the speech SDK objects in static fields so showToast and other callers can reach them
 * without an instance.
 */
public class SpeechApplication implements AppModule
{
    @Override
    public void attachBaseContext(Application base)
    {

    }

    /**
     * Initializes the speech SDK, the shared toast and the speech recognizer.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Application application)
    {
        // Runs before initRecognizer, which creates the recognizer on top of this SDK utility.
        SpeechUtility.createUtility(application, "appid=YOUR_IFLYTEK_APP_ID");

        // One shared toast is reused through setText, so repeated messages replace each other
        // instead of queueing up.
        toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);

        // Must be set before initRecognizer, because configureRecognizer reads the files directory
        // from this static field.
        SpeechApplication.application = application;

        initRecognizer(application);
    }

    private void initRecognizer(Application application)
    {
        // Prepare the speech recognizer
        recognizer = SpeechRecognizer.createRecognizer(application, SpeechConfig.initListener);

        // Configure the speech recognizer parameters
        configureRecognizer();
        Setting.setShowLog(true);
    }

    private static void configureRecognizer()
    {
        // Reset the parameters
        recognizer.setParameter("params", null);

        // The static settings are read only here, which runs once from onCreate; changing them
        // later does not reach the recognizer.
        recognizer.setParameter("engine_type", engineType);

        recognizer.setParameter("result_type", resultType);

        // Only Mandarin Chinese also gets an accent; every other language sets just the language
        // value.
        if(language.equals("zh_cn"))
        {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", "mandarin");
        }
        else
        {
            // Set the dialects
            recognizer.setParameter("language", language);
        }

        // Set the silence for the end of speech at the front
        recognizer.setParameter("vad_bos", "4000");

        // Set the silence for the end of speech at the back
        recognizer.setParameter("vad_eos", "1000");

        // Set whether to remove punctuation marks when returning the results.
        recognizer.setParameter("asr_ptt", "1");

        // Set the audio format to wav and specify the directory path for saving audio files.
        recognizer.setParameter("audio_format", "wav");
        recognizer.setParameter("asr_audio_path", application.getFilesDir().getAbsolutePath() + "/msc/iat.wav");
    }

    public static void showToast(String content)
    {
        // Does nothing when called before onCreate has built the toast.
        if (SpeechApplication.toast != null)
        {
            SpeechApplication.toast.setText(content);
            SpeechApplication.toast.show();
        }
    }

    public static String language = "zh_cn";
    public static String resultType = "json";
    public static boolean enabled = false;
    private static String engineType = "cloud";
    private static int retryCount = 0;

    public static Application application;
    public static Toast toast;

    public static SpeechRecognizer recognizer;
}
