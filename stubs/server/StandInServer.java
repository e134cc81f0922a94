// Stand-in for the app's backend, which is not to be had: a small working server on this
// machine (JDK HttpServer + Gson), keeping its data in memory, seeded from server/seed.json.
// API calls arrive as POST /app/<Name> or /web/<Name>; the QiNiu form upload as POST / ; uploaded
// files are served back under /files/<key>. Each area's endpoints live in its own *Api class.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One endpoint: answers a request with an object that Gson writes as the JSON answer. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by an endpoint to answer with an error code and its description. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private HttpServer http;

    /** Users by id (fields as the app's UserInfo reads them) and user ids by token. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Uploaded files by key, and the upload tokens this server gave out. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, Boolean> uploadTokens = new ConcurrentHashMap<>();

    public final AccountApi account;
    public final OrderApi orders;
    public final GoodsApi goods;
    public final NotesApi notes;
    public final DaiGouApi daigou;
    public final FoundApi found;
    public final ArticleApi articles;
    public final MyApi my;

    public StandInServer() {
        seed = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        account = new AccountApi(this);
        orders = new OrderApi(this);
        goods = new GoodsApi(this);
        notes = new NotesApi(this);
        daigou = new DaiGouApi(this);
        found = new FoundApi(this);
        articles = new ArticleApi(this);
        my = new MyApi(this);
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** A copy of one section of the data file. */
    public JsonElement seed(String section) {
        return seed.get(section).deepCopy();
    }

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the base address. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return address();
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            Request request = new Request(this, exchange);
            Object answer;
            try {
                answer = path.equals("/") ? upload(request) : call(path.substring(path.lastIndexOf('/') + 1), request);
            } catch (Fail fail) {
                answer = Answer.fail(fail.code, fail.getMessage());
            }
            send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object call(String name, Request request) throws Exception {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            throw new Fail("10009", "unknown endpoint " + name);
        }
        return endpoint.handle(request);
    }

    /** The QiNiu form upload: fields token, key and file. */
    private Object upload(Request request) {
        if (!uploadTokens.containsKey(request.param("token"))) {
            throw new Fail("401", "bad upload token");
        }
        String key = request.param("key");
        if (key == null) {
            key = UUID.randomUUID().toString();
        }
        files.put(key, request.file("file"));
        return new Answer().with("key", key).with("hash", Integer.toHexString(key.hashCode()));
    }

    /** A new user with this phone (null for a visitor), already holding a sign-in token. */
    public JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", newId());
        user.addProperty("phone", phone);
        user.addProperty("account", phone);
        user.addProperty("nickName", phone == null ? "游客" : "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("headImage", "");
        user.addProperty("gender", "0");
        user.addProperty("isNewUser", "1");
        // The custom setting the screens read; it gets its id when first saved.
        user.add("userCustom", new JsonObject());
        users.put(user.get("id").getAsString(), user);
        newToken(user);
        return user;
    }

    /** Signs the user in anew: a new token, and the old one no longer holds. */
    public String newToken(JsonObject user) {
        if (user.has("token")) {
            tokens.remove(user.get("token").getAsString());
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    /**
     * Gives out a token that the QiNiu form upload accepts, in the form the QiNiu SDK reads:
     * access key, signature, and the URL-safe Base64 of the upload policy (scope, deadline).
     */
    public String newUploadToken() {
        String policy = "{\"scope\":\"evrolix\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, true);
        return token;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 && exchange.getRequestURI().getPath().startsWith("/files/")
                        ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Page currentPage (from 1) of pageSize items. */
    public static <T> List<T> page(List<T> all, int currentPage, int pageSize) {
        int from = Math.max(0, (currentPage - 1) * pageSize);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
    }

    public static int pageCount(int total, int pageSize) {
        return (total + pageSize - 1) / pageSize;
    }

    /** Runs the server alone: java server.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        System.out.println("stand-in server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8686));
    }
}
