/*
 * Fresco image view whose drawee hierarchy rounds every image it shows into a circle.
 */
package com.evrolix.View;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 圆形网络图片（作者头像）。setImageURI(Uri) 由 Fresco 加载网络地址
 */
public class RoundImageView extends SimpleDraweeView {

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the circle applies however the view is created.
     */
    private void init() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
