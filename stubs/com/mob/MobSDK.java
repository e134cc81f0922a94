// Stand-in for the MobSDK core of the ShareSDK library (not served): nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    /** The sign-in and share stand-ins need no set-up. */
    public static void init(Context context) {
    }
}
