// Stand-in for the pull-to-refresh layout library (not served): pull down to refresh, pull up to load more.
package com.jwenfeng.library.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one content view (its child in the layout). Pulling the content down at its top shows
 * the header; let go past the header's height, it stays open and BaseRefreshListener.refresh runs
 * until finishRefresh. Pulling up at the bottom does the same with the footer and loadMore.
 */
public class PullToRefreshLayout extends FrameLayout {

    private View mContent, mHeader, mFooter;
    private BaseRefreshListener mListener;
    private boolean mCanLoadMore = true;
    private boolean mBusy;
    private float mDownY, mOffset;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        // Plain ProgressBars serve as header and footer in this stub, while the library's own
        // default header and footer views show pull and loading text.
        setHeaderView(new ProgressBar(getContext()));
        setFooterView(new ProgressBar(getContext()));
    }

    public void setHeaderView(View header) {
        removeView(mHeader);
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        moveTo(mOffset);
    }

    public void setFooterView(View footer) {
        removeView(mFooter);
        mFooter = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        moveTo(mOffset);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        mBusy = false;
        animateTo(0);
    }

    public void finishLoadMore() {
        mBusy = false;
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mBusy || mContent == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            return (dy > mTouchSlop && !mContent.canScrollVertically(-1))
                    || (dy < -mTouchSlop && mCanLoadMore && !mContent.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mBusy || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) / 2;
                moveTo(dy < 0 && !mCanLoadMore ? 0 : dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        int headerHeight = Math.max(mHeader.getHeight(), 1);
        int footerHeight = Math.max(mFooter.getHeight(), 1);
        if (mListener != null && mOffset >= headerHeight) {
            mBusy = true;
            animateTo(headerHeight);
            mListener.refresh();
        } else if (mListener != null && -mOffset >= footerHeight) {
            mBusy = true;
            animateTo(-footerHeight);
            mListener.loadMore();
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(200);
        mAnimator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void moveTo(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(offset - mHeader.getHeight());
        }
        if (mFooter != null) {
            mFooter.setTranslationY(offset + mFooter.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(mOffset);
    }
}
