/*
 * A Robolectric test that opens the crop screen on a single picture and checks the rotated bitmap
 * after one and two taps on rotate. It needs no server; Robolectric supplies the picture's size.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.evrolix.R;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.bean.Order.Photo;
import com.evrolix.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The crop screen the profile picture goes through: each tap on rotate turns the picture a quarter more. */
@RunWith(RobolectricTestRunner.class)
public class CropRotateTest {

    @Test
    public void eachTapTurnsAQuarter() {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Robolectric decodes this URI as a 300×200 bitmap, so width and height show each turn.
        ShadowBitmapFactory.provideWidthAndHeightHints(picture, 300, 200);
        Photo photo = new Photo();
        photo.setUri(picture.toString());
        photo.setUrl("/sdcard/DCIM/Camera/photo.png");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        Activity crop = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UCropActivity.class)
                .putExtra("selectPhone", photos));
        ImageView shown = crop.findViewById(R.id.ucrp_rotate);

        // ll_rotate is tapped once before any ll_rotate1 tap.
        crop.findViewById(R.id.ll_rotate).performClick();
        crop.findViewById(R.id.ll_rotate1).performClick();
        Bitmap quarter = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // One quarter turn swaps the sides: 300×200 becomes 200 wide.
        assertEquals(200, quarter.getWidth());
        crop.findViewById(R.id.ll_rotate1).performClick();
        Bitmap half = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // A second quarter turn makes a half turn, which gives back 300×200.
        assertEquals(300, half.getWidth());
        assertEquals(200, half.getHeight());
    }
}
