/*
 * Horizontal list that adds nothing to HorizontalListView; it exists as its own type for layouts.
 */
package com.evrolix.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文章页优惠券的横向列表
 */
public class HorizontalListView1 extends HorizontalListView {

    public HorizontalListView1(Context context) {
        super(context);
    }

    public HorizontalListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
