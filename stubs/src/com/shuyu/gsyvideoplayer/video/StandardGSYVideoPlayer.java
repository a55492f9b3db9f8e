// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a player view on
// android.widget.VideoView. It inflates getLayoutId() (views "start" and "surface_container" by name
// when the layout has them), plays the url given to setUp and reports to StandardVideoAllCallBack.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected VideoView mVideoView;
    protected String mUrl;
    protected String mTitle;
    private StandardVideoAllCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, false);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns 0 in this stub, so nothing is inflated unless a subclass overrides it; the library's
     * player returns its own standard layout instead.
     */
    public int getLayoutId() {
        return 0;
    }

    private View byName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        // This stub plays through android.widget.VideoView, unlike GSYVideoPlayer, which plays
        // through its own player core.
        mVideoView = new VideoView(context);
        View surface = byName("surface_container");
        ViewGroup container = surface instanceof ViewGroup ? (ViewGroup) surface : this;
        container.addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton = byName("start");
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                    if (callBack != null) callBack.onClickStop(mUrl, mTitle, StandardGSYVideoPlayer.this);
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                    if (callBack != null) callBack.onClickResume(mUrl, mTitle, StandardGSYVideoPlayer.this);
                } else {
                    if (callBack != null) callBack.onClickStartIcon(mUrl, mTitle, StandardGSYVideoPlayer.this);
                    startPlayLogic();
                }
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(CURRENT_STATE_PLAYING);
                mVideoView.start();
                if (callBack != null) callBack.onPrepared(mUrl, mTitle, StandardGSYVideoPlayer.this);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(CURRENT_STATE_AUTO_COMPLETE);
                if (callBack != null) callBack.onAutoComplete(mUrl, mTitle, StandardGSYVideoPlayer.this);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(CURRENT_STATE_ERROR);
                if (callBack != null) callBack.onPlayError(mUrl, mTitle, StandardGSYVideoPlayer.this);
                return true;
            }
        });
        updateStartImage();
    }

    protected void setState(int state) {
        mCurrentState = state;
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /**
     * This stub ignores cacheWithPlay and always returns true; GSYVideoPlayer uses that flag to
     * cache the video while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        setState(CURRENT_STATE_PREPAREING);
        mVideoView.setVideoURI(Uri.parse(mUrl));
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mVideoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        mVideoView.stopPlayback();
        setState(CURRENT_STATE_NORMAL);
    }
}
