/*
 * Starts the scan result screen with a scanned barcode in the url extra, checks that it is shown
 * as the detail text, and that the return icon closes the screen.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.my.MyScanResultActivity;
import com.evrolix.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The scan result screen shows the text it is given. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

    @Test
    public void showsScannedText() {
        Activity result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyScanResultActivity.class)
                .putExtra("url", "4901234567894"));
        assertEquals("4901234567894", ((TextView) result.findViewById(R.id.tv_detail)).getText().toString());
        // The return icon must finish the screen directly, with no confirmation step.
        result.findViewById(R.id.ic_return).performClick();
        assertTrue(result.isFinishing());
    }
}
