/*
 * Video player that swaps layouts between full-screen and normal modes and, in full screen, picks
 * the start-button icon itself. Outside full screen the icon is left to the library's own logic.
 */
package com.solrozo.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.solrozo.R;

public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The full-screen flag chooses the layout, so each mode inflates its own resource.
        if (mIfCurrentIsFullscreen) {
            return R.layout.sample_video_land;
        } else {
            return R.layout.sample_video_normal;
        }
    }


    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            // Only an ImageView start button is updated; any other view type keeps its current
            // image.
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                // Playing shows the pause icon; error and every other state show the play icon.
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        } else {
            super.updateStartImage();
        }
    }
}
