// Stand-in for the uCrop image-cropping library (not served): shows an image under a crop frame, crops and saves it.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The frame sits in the middle of the view at the target aspect ratio. The image is moved with
 * one finger and zoomed by pinching (there is no turning gesture); it starts out just
 * covering the frame. cropAndSaveImage writes the part of the image inside the frame to the output
 * Uri given with setImageUri.
 */
public class GestureCropImageView extends ImageView {

    private static final int MAX_SIDE = 2048;

    private final Matrix mMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private Uri mOutputUri;
    private float mTargetRatio = 1f;
    private float mLastX, mLastY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDimPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /** This view has no turning gesture, so rotation is always off. */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    /** Width / height of the crop frame. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetRatio = targetAspectRatio;
        fit();
    }

    /** Loads the image to crop (scaled down to at most 2048 px a side) and where to save the crop. */
    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        // This stub decodes the image synchronously on the calling thread, while uCrop's
        // setImageUri decodes it in a background task and sets it when ready.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            mBitmap = BitmapFactory.decodeStream(in, null, options);
        }
        mOutputUri = outputUri;
        setImageBitmap(mBitmap);
        fit();
    }

    /**
     * The crop is made and the file written on the calling thread, and only the callback is posted
     * to the main thread; uCrop runs the crop in a background task.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, final BitmapCropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            RectF area = new RectF(mCropRect);
            inverse.mapRect(area);
            if (!area.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
                throw new IllegalStateException("the frame holds no part of the image");
            }
            final int x = Math.round(area.left), y = Math.round(area.top);
            final int w = Math.max(1, Math.min(Math.round(area.width()), mBitmap.getWidth() - x));
            final int h = Math.max(1, Math.min(Math.round(area.height()), mBitmap.getHeight() - y));
            Bitmap cropped = Bitmap.createBitmap(mBitmap, x, y, w, h);
            try (OutputStream out = getContext().getContentResolver().openOutputStream(mOutputUri)) {
                cropped.compress(format, quality, out);
            }
            main.post(() -> callback.onBitmapCropped(mOutputUri, x, y, w, h));
        } catch (final Exception e) {
            main.post(() -> callback.onCropFailure(e));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Places the frame at the target ratio and lets the image just cover it. */
    private void fit() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        float fw = w - 2 * margin, fh = fw / mTargetRatio;
        if (fh > h - 2 * margin) {
            fh = h - 2 * margin;
            fw = fh * mTargetRatio;
        }
        mCropRect.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        if (mBitmap != null) {
            float scale = Math.max(fw / mBitmap.getWidth(), fh / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                    mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
            setImageMatrix(mMatrix);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No bounds are kept here, so the image can be zoomed without limit and dragged off the
        // frame; uCrop caps the zoom and, on release, moves the image back to cover the frame.
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            int keep = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(keep);
            mLastY = event.getY(keep);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            mLastX = event.getX();
            mLastY = event.getY();
            setImageMatrix(mMatrix);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, mCropRect.top, mDimPaint);
        canvas.drawRect(0, mCropRect.bottom, w, h, mDimPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mDimPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, w, mCropRect.bottom, mDimPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }
}
