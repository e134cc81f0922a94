// Stand-in for the GifView library (not served): shows an animated gif resource with android.graphics.Movie.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    private Movie mMovie;
    private boolean mPlaying = true;
    private long mStart;
    private int mElapsed;

    public GifView(Context context) {
        this(context, null);
    }

    /**
     * Only the base View reads the attributes here. The library's GifView also takes its gif and
     * paused state from XML attributes; in this stub, a gif comes only from setGifResource, and
     * playback starts unpaused.
     */
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Loads the gif; decodeStream gives no movie for data it cannot read, and nothing is drawn. */
    public void setGifResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        requestLayout();
        invalidate();
    }

    /** Goes on from where pause stopped. */
    public void play() {
        mPlaying = true;
        mStart = SystemClock.uptimeMillis() - mElapsed;
        invalidate();
    }

    public void pause() {
        mPlaying = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        if (mPlaying) {
            long now = SystemClock.uptimeMillis();
            if (mStart == 0) {
                mStart = now;
            }
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mElapsed = (int) ((now - mStart) % duration);
        }
        mMovie.setTime(mElapsed);
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (mPlaying) {
            postInvalidateOnAnimation();
        }
    }
}
