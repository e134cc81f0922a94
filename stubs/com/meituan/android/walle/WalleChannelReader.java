// Stand-in for the Walle channel library (not served): the app's channel from its manifest meta-data.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WalleChannelReader {

    private static final String DEFAULT_CHANNEL = "official";

    /** The application meta-data "channel", or "official" when the manifest names none. */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("channel") != null) {
                return meta.getString("channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }
}
