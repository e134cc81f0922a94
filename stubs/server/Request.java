// Part of the stand-in server (see StandInServer): the fields of one request, sent as a URL-encoded
// form or as multipart/form-data, and the signed-in user its token names.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {

    private final StandInServer server;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Request(StandInServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        byte[] body = exchange.getRequestBody().readAllBytes();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = between(headers, "name=\"");
            if (name == null) {
                continue;
            }
            if (headers.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** A field that the app sends as JSON text. */
    public JsonElement json(String name) {
        String value = params.get(name);
        return value == null ? null : JsonParser.parseString(value);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** The user the token of this request names, or null. */
    public JsonObject user() {
        String id = server.tokens.get(String.valueOf(params.get("token")));
        return id == null ? null : server.users.get(id);
    }

    /** The signed-in user; a request without a valid token is refused. */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new StandInServer.Fail("10009", "请先登录");
        }
        return user;
    }
}
