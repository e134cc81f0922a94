// Stand-in for the devlin_n video-player library (not served): a video view on android.widget.VideoView.
package com.devlin_n.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devlin_n.videoplayer.controller.StandardVideoController;

/**
 * Plays through android.media.MediaPlayer (by VideoView). The controller laid over it plays,
 * pauses and switches to full screen; the back key leaves full screen first.
 */
public class IjkVideoView extends FrameLayout {

    private final VideoView mVideoView;
    private boolean mAutoRotate, mFullScreen, mWasPlaying;
    private ViewGroup mParent;
    private int mIndex;
    private ViewGroup.LayoutParams mParams;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Full screen turns the screen to landscape. */
    public IjkVideoView autoRotate() {
        mAutoRotate = true;
        return this;
    }

    /** MediaPlayer streams straight from the source; this stand-in keeps no cache. */
    public IjkVideoView enableCache() {
        return this;
    }

    public IjkVideoView setVideoController(StandardVideoController controller) {
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(this);
        return this;
    }

    /** This stand-in always plays through android.media.MediaPlayer. */
    public IjkVideoView useAndroidMediaPlayer() {
        return this;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void start() {
        mVideoView.start();
    }

    public void pause() {
        mWasPlaying = mVideoView.isPlaying();
        mVideoView.pause();
    }

    /** Goes on playing if pause() stopped a playing video. */
    public void resume() {
        if (mWasPlaying) {
            mVideoView.start();
        }
    }

    public void release() {
        mVideoView.stopPlayback();
    }

    /** Leaves full screen and returns true; false when there was nothing to leave. */
    public boolean onBackPressed() {
        if (!mFullScreen) {
            return false;
        }
        toggleFullScreen();
        return true;
    }

    /** Moves the player over the whole activity, or back to its place in the layout. */
    public void toggleFullScreen() {
        Activity activity = (Activity) getContext();
        if (!mFullScreen) {
            mParent = (ViewGroup) getParent();
            mIndex = mParent.indexOfChild(this);
            mParams = getLayoutParams();
            mParent.removeView(this);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mAutoRotate) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            ((ViewGroup) getParent()).removeView(this);
            mParent.addView(this, mIndex, mParams);
            if (mAutoRotate) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        mFullScreen = !mFullScreen;
    }
}
