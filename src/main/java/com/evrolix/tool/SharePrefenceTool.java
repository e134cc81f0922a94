/*
 * Stores and reads string values in a single private SharedPreferences file named sp_demo. The
 * public constants are key names for that file.
 */
package com.evrolix.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharePrefenceTool {

    public static String TOEKN = "token";
    public static String ISADDPUSHUSER = "isAddPushUser";
    public static String ISTEASNOW = "isTeasNow";
    public static String ISPROMPT = "isPrompt";
    public static String ISFIRSTSHARE = "isFirstShare";

    public static String COUNTRYID = "countryId";
    public static String COUNTRYNAME = "countryName";


    /**
     * Puts every map entry into one editor and commits once, synchronously. A null map throws, and
     * an existing key is overwritten.
     */
    public static void saveString(Map<String,String> maps, Context context) {

        SharedPreferences sp = context.getSharedPreferences("sp_demo", Context.MODE_PRIVATE);
        //获取编辑器对象
        SharedPreferences.Editor editor = sp.edit();
        for (String key : maps.keySet()) {
            String value = maps.get(key);
            editor.putString(key, value);
        }
        editor.commit();
    }


    /**
     * Returns null when the key was never saved.
     */
    public static String get(String key, Context context) {

        SharedPreferences sp = context.getSharedPreferences("sp_demo", Context.MODE_PRIVATE);
        String tosend = sp.getString(key, null);
        return tosend;
    }


}
