// Stand-in for the PagerSlidingTabStrip tabs library (not served): the ViewPager's page titles as tabs.
package com.gxz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page, titled by the adapter's getPageTitle; a tap turns to that page. Under the
 * current tab runs the indicator, under all tabs the underline, between tabs the dividers. The
 * current tab takes the selected text colour and grows by the zoom; with fading on, both follow
 * the swipe instead of changing when the page is reached. Sizes given to the setters are in dp
 * (text size in sp).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mPager;
    private int mPosition;
    private float mOffset;

    private int mIndicatorColor = 0xFF666666, mUnderlineColor = 0x1A000000, mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666, mSelectedTextColor = 0xFF666666;
    private int mIndicatorHeight = 3, mUnderlineHeight = 2, mDividerPadding = 12, mTabPadding = 24, mTextSize = 14;
    private boolean mShouldExpand, mFadeEnabled, mSmoothScroll = true;
    private float mZoomMax;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to HorizontalScrollView. In this stub, colours, sizes and flags come
     * from the setters alone, whereas the library's strip also reads them from XML attributes.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                View tab = mTabs.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
                updateTabs();
            }
        });
        mTabs.removeAllViews();
        // A pager without an adapter fails on getCount with a NullPointerException here. The
        // library checks for that case first and throws an IllegalStateException.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(v -> mPager.setCurrentItem(page, mSmoothScroll));
            mTabs.addView(tab);
        }
        mPosition = pager.getCurrentItem();
        mOffset = 0;
        styleTabs();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int dp) {
        mIndicatorHeight = dp;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int dp) {
        mUnderlineHeight = dp;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setDividerPaddingTopBottom(int dp) {
        mDividerPadding = dp;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        styleTabs();
    }

    public void setTabPaddingLeftRight(int dp) {
        mTabPadding = dp;
        styleTabs();
    }

    public void setTextSize(int sp) {
        mTextSize = sp;
        styleTabs();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabs();
    }

    public void setZoomMax(float zoomMax) {
        mZoomMax = zoomMax;
        updateTabs();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        mFadeEnabled = fadeEnabled;
        updateTabs();
    }

    public void setSmoothScrollWhenClickTab(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    /** Width, padding and text size of the tabs, then their colours. */
    private void styleTabs() {
        int padding = (int) (mTabPadding * mDensity);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        updateTabs();
    }

    /** Colour and zoom of each tab by how far it is the current one. */
    private void updateTabs() {
        int current = mOffset > 0.5f ? mPosition + 1 : mPosition;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            float selected;
            if (mFadeEnabled) {
                selected = i == mPosition ? 1 - mOffset : i == mPosition + 1 ? mOffset : 0;
            } else {
                selected = i == current ? 1 : 0;
            }
            tab.setTextColor(blend(mTextColor, mSelectedTextColor, selected));
            tab.setScaleX(1 + mZoomMax * selected);
            tab.setScaleY(1 + mZoomMax * selected);
        }
        invalidate();
    }

    private static int blend(int from, int to, float t) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
            color |= Math.round(a + (b - a) * t) << shift;
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight * mDensity, mTabs.getWidth(), height, mPaint);
        View tab = mTabs.getChildAt(mPosition);
        if (tab != null) {
            float left = tab.getLeft(), right = tab.getRight();
            View next = mTabs.getChildAt(mPosition + 1);
            if (next != null && mOffset > 0) {
                left += (next.getLeft() - left) * mOffset;
                right += (next.getRight() - right) * mOffset;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight * mDensity, right, height, mPaint);
        }
        mPaint.setColor(mDividerColor);
        for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
            float x = mTabs.getChildAt(i).getRight();
            canvas.drawRect(x, mDividerPadding * mDensity, x + mDensity, height - mDividerPadding * mDensity, mPaint);
        }
    }
}
