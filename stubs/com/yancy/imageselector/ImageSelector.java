// Stand-in for the image-selector library (not served): opens the picker for a result.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;
    /** Result extra: ArrayList<String> of the picked image paths. */
    public static final String SELECT_RESULT = "select_result";

    static ImageConfig sConfig;

    /** Opens ImageSelectorActivity; the paths come back to activity's onActivityResult. */
    public static void open(Activity activity, ImageConfig config) {
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
