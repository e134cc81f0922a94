/*
 * Pager adapter over a fixed list of image views that are already built; pages are added to and
 * removed from the pager as needed.
 */
package com.evrolix.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 图片预览的翻页适配器，每页一张已建好的 ImageView
 */
public class ImageAdapter extends PagerAdapter {
    private ArrayList<ImageView> mViews;

    public ImageAdapter(ArrayList<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it must already be detached; destroyItem does that
        // when the page leaves.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
