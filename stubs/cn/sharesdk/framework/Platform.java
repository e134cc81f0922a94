// Stand-in for the ShareSDK sign-in and share library (not served): a platform whose sign-in and share are not available.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * No sign-in or share service is reachable here, so showUser and share answer onError (on the
 * main thread) and never sign anyone in.
 */
public class Platform {

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /** Forgets the stored account data. */
    public void removeAccount(boolean removeCookie) {
        mDb.mValues.clear();
    }

    private void fail(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, action,
                    new UnsupportedOperationException(mName + " is not available")));
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> mValues = new HashMap<>();

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }

        public void setImagePath(String imagePath) {
            mValues.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            mValues.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }
    }
}
