/*
 * List view that measures itself at its full content height, so that an enclosing scroll view does
 * the scrolling.
 */
package com.evrolix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部内容的高度测量，不再自己滚动
 */
public class ListViewForScroollView extends ListView {

    public ListViewForScroollView(Context context) {
        super(context);
    }

    public ListViewForScroollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two keeps the size inside the bits of a MeasureSpec that the mode does not
        // use. AT_MOST lets the list report the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
