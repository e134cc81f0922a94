package com.evrolix.tool;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Requests through xUtils. May be called from any thread; xUtils answers on the main thread.
 */
public class HttpTool {

    /**
     * Posts the map as a form. Values are sent as text: a JsonElement as its JSON, an Integer as
     * its digits. Null values and a null map send nothing.
     */
    public static void Post(String url, Map<String, Object> map, PostClass callback) {
        x.http().post(getParams(url, map), callback);
    }

    /**
     * Same fields as Post, sent as multipart/form-data.
     */
    public static void UpLoadFile(String url, Map<String, Object> map, PostClass callback) {
        RequestParams params = getParams(url, map);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * Saves the file at url to path.
     */
    public static void DownLoadFile(String url, String path, Callback.CommonCallback<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        x.http().get(params, callback);
    }

    private static RequestParams getParams(String url, Map<String, Object> map) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    params.addBodyParameter(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return params;
    }
}
