// Stand-in for the uCrop image-cropping library (not served): a named crop ratio x:y.
package com.yalantis.ucrop.model;

public class AspectRatio {

    private final String mTitle;
    private final float mX, mY;

    public AspectRatio(String title, float x, float y) {
        mTitle = title;
        mX = x;
        mY = y;
    }

    public String getAspectRatioTitle() {
        return mTitle;
    }

    public float getAspectRatioX() {
        return mX;
    }

    public float getAspectRatioY() {
        return mY;
    }
}
