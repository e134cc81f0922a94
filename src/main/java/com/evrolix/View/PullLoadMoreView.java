/*
 * Load-more footer built from the shared view_pull_state layout; it differs from PullHeadView only
 * in its text.
 */
package com.evrolix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrolix.R;

/**
 * 上拉加载的底部（PullToRefreshLayout.setFooterView）：转圈和“加载中”
 */
public class PullLoadMoreView extends FrameLayout {

    public PullLoadMoreView(Context context) {
        this(context, null);
    }

    public PullLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the inflated layout as a child of this frame, so
        // findViewById below can find its text view.
        LayoutInflater.from(context).inflate(R.layout.view_pull_state, this);
        ((TextView) findViewById(R.id.tv_pull_state)).setText(R.string.views_pull_loading);
    }
}
