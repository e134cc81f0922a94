// Stand-in for the JCore library under JPush and JMessage (not served): no statistics of the app's pauses;
// the link that the JPush and JMessage stand-ins share to their other party, the stand-in server.
package cn.jiguang.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class JCoreInterface {

    public static void onPause(Context context) {
    }

    /** Posts the form (name, value, ...; null values left out) to the endpoint under the server address
     *  (the app's one setting, UrlTool1.AccessAddress) and returns the JSON answer. */
    public static JsonObject call(String address, String endpoint, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (form[i + 1] != null) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
