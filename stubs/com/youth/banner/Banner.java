// Stand-in for the banner library (not served): pages through its images with the given ImageLoader.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images that turns to the next page every few seconds while it is on screen. A
 * "n/total" label shows the page unless the style is 0 (no indicator).
 */
public class Banner extends FrameLayout {

    private static final int DELAY = 3000;

    private final ViewPager mPager;
    private final TextView mIndicator;
    private final Handler mHandler = new Handler();
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // Past the last page the modulo sends the pager back to page 0 with a scroll back
                // over every page, where the library's banner loops on to the first image without
                // that rewind. A finger on the pager does not pause the turning here, while the
                // library stops it until the finger lifts.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
            }
            mHandler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setShadowLayer(2, 0, 0, Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        mImages = images;
    }

    /** Style 0 shows no indicator; any other style shows the "n/total" label. */
    public void setBannerStyle(int bannerStyle) {
        // Unlike the library, where style 1 draws dots instead of numbers, every non-zero style
        // here shows the same "n/total" label.
        mIndicator.setVisibility(bannerStyle == 0 ? GONE : VISIBLE);
    }

    /** Builds the pages from the images set so far and starts turning them. */
    public void start() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = mImageLoader.createImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
                // A page with no click of its own passes the tap to the banner's listener.
                if (!imageView.hasOnClickListeners()) {
                    imageView.setOnClickListener(v -> performClick());
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, DELAY);
    }

    private void showIndicator(int position) {
        mIndicator.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPager.getAdapter() != null) {
            mHandler.removeCallbacks(mNext);
            mHandler.postDelayed(mNext, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
