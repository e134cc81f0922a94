// Stand-in for the AutoLayout screen-adaptation library (not served): holds the design size views are scaled by.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The design width comes from the application meta-data "design_width" (in px of the design).
 * Without it the scale is 1, so views keep the sizes their layouts give.
 */
public class AutoLayoutConifg {

    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private boolean mUseDeviceSize;
    private float mScale;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    /**
     * Measures against the whole screen (system bars included) instead of the area apps get.
     */
    public void useDeviceSize() {
        mUseDeviceSize = true;
    }

    public float getScale(Context context) {
        if (mScale == 0) {
            int designWidth = 0;
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                if (meta != null) {
                    designWidth = meta.getInt("design_width");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            if (mUseDeviceSize) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            } else {
                metrics = context.getResources().getDisplayMetrics();
            }
            int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            mScale = designWidth > 0 ? (float) screenWidth / designWidth : 1f;
        }
        return mScale;
    }
}
