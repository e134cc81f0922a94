/*
 * Builds a fresh request-parameter map on each call from app-wide MyApp state, so callers can add
 * entries without affecting each other.
 */
package com.evrolix.tool;

import android.content.Context;

import com.evrolix.applaction.MyApp;

import java.util.HashMap;

public class PostTool {
    private Context mContext;

    public PostTool(Context context) {
        mContext = context;
    }

    /**
     * Reads MyApp.user twice, so it throws when no user is set. devicesType and devicesInfo both
     * carry the channel, and both version strings are fixed.
     */
    public static HashMap<String,Object> getPostMap(){
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("devicesType", MyApp.channel);
        objectObjectHashMap.put("devicesInfo", MyApp.channel);
        objectObjectHashMap.put("token", MyApp.user.getToken());
        objectObjectHashMap.put("versionCode", "2.1.6");
        objectObjectHashMap.put("version", "0.0.1");
        objectObjectHashMap.put("userId", MyApp.user.getId());
        objectObjectHashMap.put("id", MyApp.deviceId);
        return objectObjectHashMap;
    }
    public static HashMap<String,Object> getTongJiMap(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("devicesInfo",MyApp.channel);
        return map;
    }

    /**
     * Needs no user or token. Here devicesType is the integer 2, not the channel.
     */
    public static HashMap<String,Object> getNoTokenMap(){
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("devicesType", 2);
        objectObjectHashMap.put("version", "0.0.1");
        return objectObjectHashMap;
    }
}
