// Stand-in for the image-selector library (not served): how the picker shows one image file.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the image file at path in imageView. */
    void displayImage(Context context, String path, ImageView imageView);
}
