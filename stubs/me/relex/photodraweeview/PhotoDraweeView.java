// Stand-in for the PhotoDraweeView zoomable-image library (not served): a Fresco SimpleDraweeView with double-tap zoom.
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A double tap zooms to twice the size around the tapped point and back. Zoom is on while the
 * view shows its drawee image; setEnableDraweeMatrix(false) turns it off for a plain drawable.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private boolean mEnableDraweeMatrix = true;
    private final GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mEnableDraweeMatrix;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScaleX() > 1f ? 1f : 2f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    public void setEnableDraweeMatrix(boolean enableDraweeMatrix) {
        mEnableDraweeMatrix = enableDraweeMatrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mEnableDraweeMatrix && mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
