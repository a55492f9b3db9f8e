/*
 * Process-wide voice clip player that holds at most one MediaPlayer. play releases the current
 * player, then prepares the new source asynchronously and starts it when ready. Completion and
 * setup errors release it through stop, and all callers share the single instance from
 * getInstance.
 */
package com.github.library.RecorderVoice;

import android.content.Context;
import android.media.MediaPlayer;

import com.github.library.util.ToastUtil2;

import java.io.IOException;

/**
 * 全局唯一的语音播放器（MediaPlayer）：播放新的会停掉正在播的
 */
public class VoicePlayer {

    private static VoicePlayer instance;
    private final Context context;
    private MediaPlayer player;

    private VoicePlayer(Context context) {
        // The application context is kept because the singleton outlives the activities that
        // create it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    /** 播放本地路径或网址 */
    public void play(String path) {
        // Releasing first means a second play call cuts off the clip already playing.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Asynchronous preparation keeps a network source from blocking the calling thread;
            // onPrepared starts playback.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
            ToastUtil2.show(context, "无法播放语音");
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException in some player states; those count as not
            // playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (player != null) {
            // Released rather than stopped, because each play creates a fresh MediaPlayer.
            player.release();
            player = null;
        }
    }
}
