// Stand-in for the ShareSDK sign-in and share library (not served): a platform's stored account data (none here).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, String> mValues = new HashMap<>();

    public String get(String key) {
        return mValues.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String exportData() {
        return new JSONObject(mValues).toString();
    }
}
