// Stand-in for the JMessage instant-message library (not served): no message service, so sign-in is refused.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final int NOT_AVAILABLE = 1;

    public static void login(String userName, String password, BasicCallback callback) {
        notAvailable(callback);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        notAvailable(callback);
    }

    public static int getAllUnReadMsgCount() {
        return 0;
    }

    /** The signed-in user; none, since nobody can sign in. */
    public static Object getMyInfo() {
        return null;
    }

    private static void notAvailable(final BasicCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.gotResult(NOT_AVAILABLE, "instant messaging is not available"));
    }
}
