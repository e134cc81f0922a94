// Stand-in for the FlutteringLayout hearts library (not served): floats heart images up the view.
package com.king.view.flutteringlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * addHeart puts a random heart at the bottom centre. It grows in over enter_duration, then rises
 * to the top over duration, swaying sideways and fading out, and is removed. Hearts are drawn at
 * scale, each with its own random size unless same_size.
 */
public class FlutteringLayout extends FrameLayout {

    private static final int[] HEARTS = {R.drawable.resource_heart0, R.drawable.resource_heart1,
            R.drawable.resource_heart2, R.drawable.resource_heart3, R.drawable.resource_heart4,
            R.drawable.resource_heart5, R.drawable.resource_heart6, R.drawable.resource_heart7,
            R.drawable.resource_heart8, R.drawable.resource_heart9, R.drawable.resource_heart10};

    private final Random mRandom = new Random();
    private final float mScale;
    private final int mEnterDuration, mDuration;
    private final boolean mSameSize;

    public FlutteringLayout(Context context) {
        this(context, null);
    }

    public FlutteringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlutteringLayout);
        mScale = a.getFloat(R.styleable.FlutteringLayout_scale, 1f);
        mEnterDuration = a.getInt(R.styleable.FlutteringLayout_enter_duration, 300);
        mDuration = a.getInt(R.styleable.FlutteringLayout_duration, 3000);
        mSameSize = a.getBoolean(R.styleable.FlutteringLayout_same_size, true);
        a.recycle();
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[mRandom.nextInt(HEARTS.length)]);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        float size = mSameSize ? mScale : mScale * (0.6f + 0.8f * mRandom.nextFloat());
        heart.setScaleX(0);
        heart.setScaleY(0);
        heart.animate().scaleX(size).scaleY(size).setDuration(mEnterDuration).start();

        final float sway = (mRandom.nextFloat() - 0.5f) * getWidth() / 2;
        ValueAnimator rise = ValueAnimator.ofFloat(0, 1).setDuration(mDuration);
        rise.setStartDelay(mEnterDuration);
        rise.addUpdateListener(animation -> {
            float t = animation.getAnimatedFraction();
            heart.setTranslationY(-t * (getHeight() - heart.getHeight()));
            heart.setTranslationX(sway * (float) Math.sin(t * Math.PI * 2));
            heart.setAlpha(1 - t);
        });
        rise.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        rise.start();
    }
}
