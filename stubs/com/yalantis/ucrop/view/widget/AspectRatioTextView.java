// Stand-in for the uCrop image-cropping library (not served): a label that carries a crop ratio.
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yalantis.ucrop.model.AspectRatio;

public class AspectRatioTextView extends TextView {

    private float mX = 1, mY = 1;

    public AspectRatioTextView(Context context) {
        super(context);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the ratio's title, or "x:y" when it has none. */
    public void setAspectRatio(AspectRatio ratio) {
        mX = ratio.getAspectRatioX();
        mY = ratio.getAspectRatioY();
        setText(ratio.getAspectRatioTitle() != null ? ratio.getAspectRatioTitle() : (int) mX + ":" + (int) mY);
    }

    /** Width / height; with changeRatio the ratio is turned round first (x:y becomes y:x). */
    public float getAspectRatio(boolean changeRatio) {
        if (changeRatio) {
            float x = mX;
            mX = mY;
            mY = x;
            setText((int) mX + ":" + (int) mY);
        }
        return mX / mY;
    }
}
