// Stand-in for the ShareSDK one-key share library (not served): collects the share content; sharing is not available.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class OnekeyShare {

    private final HashMap<String, String> mValues = new HashMap<>();
    private ShareContentCustomizeCallback mCustomizeCallback;

    /** Nothing signs in here, so there is no client sign-in to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mValues.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mValues.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mValues.put("text", text);
    }

    public void setImagePath(String imagePath) {
        mValues.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        mValues.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        mValues.put("url", url);
    }

    public void setSite(String site) {
        mValues.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mValues.put("siteUrl", siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    /** No share service is reachable here: says so instead of opening the platform menu. */
    public void show(Context context) {
        Toast.makeText(context, "分享服务不可用", Toast.LENGTH_SHORT).show();
    }
}
