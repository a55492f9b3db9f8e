/*
 * Loops the raw audio resource R.raw.silent while the "trackVideoPlay" flag in the "track"
 * preferences is true. Each start command begins playback on a new thread and creates the player
 * if needed. A one-second timer on the main thread releases the player whenever the flag is false
 * or missing. startPlaying and releasePlayer are synchronized, so the worker thread and the timer
 * never touch mediaPlayer at the same time. START_STICKY and the startService call in onDestroy
 * both ask for the service to run again after it stops.
 */
package com.elrerel.grid.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.elrerel.grid.R;

import java.util.concurrent.TimeUnit;

/**
 * 播放静音的音频
 */
public class PlayerMusicService extends Service {

    private MediaPlayer mediaPlayer;
    private Disposable intervalDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        // Emits 0, 1, 2 and so on, every second from one second after onCreate. It keeps running
        // until onDestroy disposes it.
        intervalDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (!getTrackPrefs().getBoolean("trackVideoPlay", false)) {
                            releasePlayer();
                        }
                    }
                });
    }

    private void initPlayer() {
        // MediaPlayer.create returns an already prepared player, so start can be called right
        // away.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        mediaPlayer.setLooping(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlaying();
            }
        }).start();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    private synchronized void startPlaying() {
        // A player that already exists and is playing is left alone, so repeated start commands
        // don't restart the audio.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (mediaPlayer == null) {
            initPlayer();
            mediaPlayer.start();
        }
    }

    private synchronized void releasePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
        releasePlayer();
        // Releases everything first, then immediately requests a fresh start of this same service.
        this.startService(new Intent(getApplicationContext(), PlayerMusicService.class));
    }

    public SharedPreferences getTrackPrefs() {
        // Fetched on every timer tick. With MODE_MULTI_PROCESS, a value written by another process
        // can be picked up here.
        return getSharedPreferences("track", Context.MODE_MULTI_PROCESS);
    }
}
