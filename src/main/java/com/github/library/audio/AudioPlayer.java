/*
 * Plays one audio source, a local path or a URL, with a MediaPlayer that play creates fresh and
 * that is released on stop, on completion or on a setup failure. Preparation is asynchronous, so
 * play returns before any sound starts.
 */
package com.github.library.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放一个音频（本地路径或网址），MediaPlayer
 */
public class AudioPlayer {

    private final String path;
    private MediaPlayer player;

    public AudioPlayer(String path) {
        this.path = path;
    }

    public void play() {
        // Releases any earlier player first, so an instance holds at most one player.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
