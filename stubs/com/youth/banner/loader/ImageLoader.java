// Stand-in for the banner library (not served): shows one banner item in an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path, one of the items given to Banner.setImages, in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view each page is shown in. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
