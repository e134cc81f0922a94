// Stand-in for the JCore library under JPush (not served): no push service to tell about the app's pauses.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void onPause(Context context) {
    }
}
