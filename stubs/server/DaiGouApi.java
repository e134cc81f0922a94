// Part of the stand-in server (see StandInServer): the endpoints of buying requests and their comments,
// the relay the JMessage stand-in sends chat messages through, and the queue the JPush stand-in takes pushes from.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DaiGouApi {

    private final StandInServer server;
    /** Buying requests by id, oldest first: id, userId, headline, detail, countryId, currencyId, price,
     *  priceType, goodsCount, status, createTime, isDelete, images (imageUrl list), seen (the number of
     *  others' comments and replies the owner has seen). */
    public final Map<String, JsonObject> releases = new LinkedHashMap<>();
    /** Comments by id, oldest first: commentId, objectId, userId, contents, createTime, isDelete, replies
     *  (id, userId, replyUserId, replyContents, createTime). */
    public final Map<String, JsonObject> comments = new LinkedHashMap<>();
    /** Chat: passwords by user name (the app's user id), user names by chat token, and the messages
     *  (from, to, text, time, read), oldest first. */
    public final Map<String, String> imUsers = new LinkedHashMap<>();
    public final Map<String, String> imTokens = new LinkedHashMap<>();
    public final List<JsonObject> messages = new ArrayList<>();
    /** Pushes (alert, extras) waiting for the device with that registration id. */
    public final Map<String, List<JsonObject>> pushes = new LinkedHashMap<>();
    private final JsonArray currencies;

    DaiGouApi(StandInServer server) {
        this.server = server;
        currencies = server.seed("common").getAsJsonObject().getAsJsonArray("currencies");
        JsonObject seed = server.seed("daigou").getAsJsonObject();
        if (seed.has("releases")) {
            for (JsonElement e : seed.getAsJsonArray("releases")) {
                JsonObject release = e.getAsJsonObject();
                JsonObject user = seedUser(release.remove("user").getAsJsonObject());
                release.addProperty("id", StandInServer.newId());
                release.addProperty("userId", str(user, "id"));
                String code = release.remove("currency").getAsString();
                for (JsonElement c : currencies) {
                    if (code.equals(str(c.getAsJsonObject(), "currencyCode"))) {
                        release.addProperty("currencyId", str(c.getAsJsonObject(), "id"));
                    }
                }
                release.addProperty("isDelete", "0");
                release.addProperty("seen", 0);
                if (!release.has("images")) {
                    release.add("images", new JsonArray());
                }
                releases.put(str(release, "id"), release);
            }
        }
        on("GetHotboomReleaseBycountryId", request -> list(request, null));
        on("GetUserHotboomInfo", request -> list(request, str(request.requireUser(), "id")));
        on("GetHotboomReleaseInfo", request -> {
            JsonObject release = releases.get(String.valueOf(request.param("releaseId")));
            Answer answer = Answer.ok();
            if (release != null && "0".equals(str(release, "isDelete"))) {
                JsonObject viewer = request.user();
                if (viewer != null && str(viewer, "id").equals(str(release, "userId"))) {
                    release.addProperty("seen", othersPosts(release));
                }
                answer.with("hotboomRelease", view(release, viewer));
            }
            return answer;
        });
        on("SaveHotboomReleaseInfo", request -> {
            JsonObject release = new JsonObject();
            release.addProperty("id", StandInServer.newId());
            release.addProperty("userId", str(request.requireUser(), "id"));
            release.addProperty("createTime", StandInServer.now());
            release.addProperty("isDelete", "0");
            release.addProperty("seen", 0);
            fill(release, request);
            releases.put(str(release, "id"), release);
            return Answer.ok();
        });
        on("UpdateHotboomReleaseInfo", request -> {
            fill(own(request, str(request.json("releaseInfo").getAsJsonObject(), "id")), request);
            return Answer.ok();
        });
        on("DelectHotboomReleaseInfo", request -> {
            own(request, request.param("releaseId")).addProperty("isDelete", "1");
            return Answer.ok();
        });
        on("GetHotboomCommentByReleaseId", request -> {
            JsonObject viewer = request.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject comment : comments.values()) {
                if (str(comment, "objectId").equals(request.param("releaseId")) && "0".equals(str(comment, "isDelete"))) {
                    list.add(0, commentView(comment, viewer));
                }
            }
            int size = request.intParam("pageSize", 20);
            return Answer.ok().with("pagecount", String.valueOf(StandInServer.pageCount(list.size(), size)))
                    .with("releaseCommentInfo", StandInServer.page(list, request.intParam("currentPage", 1), size));
        });
        on("GetHotboomCommentReplyInfo", request -> {
            JsonObject comment = comment(request.param("commentId"));
            JsonObject info = commentView(comment, request.user());
            List<JsonElement> replies = new ArrayList<>();
            info.getAsJsonArray("releaseCommentReply").forEach(replies::add);
            int size = request.intParam("pageSize", 10);
            JsonArray page = new JsonArray();
            StandInServer.page(replies, request.intParam("currentPage", 1), size).forEach(page::add);
            info.add("releaseCommentReply", page);
            return Answer.ok().with("pagecount", String.valueOf(StandInServer.pageCount(replies.size(), size)))
                    .with("releaseCommentInfo", info);
        });
        on("SaveHotboomCommentInfo", request -> {
            JsonObject user = request.requireUser();
            JsonObject release = release(request.param("objectId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", StandInServer.newId());
            comment.addProperty("objectId", str(release, "id"));
            comment.addProperty("userId", str(user, "id"));
            comment.addProperty("contents", contents(request.param("contents")));
            comment.addProperty("createTime", StandInServer.now());
            comment.addProperty("isDelete", "0");
            comment.add("replies", new JsonArray());
            comments.put(str(comment, "commentId"), comment);
            server.my.message(str(release, "userId"), user, "4", "2", "", str(release, "id"), "评论了你的求购",
                    str(comment, "contents"));
            return Answer.ok();
        });
        on("SaveHotboomCommentReplyInfo", request -> {
            JsonObject user = request.requireUser();
            JsonObject comment = comment(request.param("commentId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", StandInServer.newId());
            reply.addProperty("userId", str(user, "id"));
            if (request.param("replyId") != null) {
                reply.addProperty("replyUserId", str(reply(comment, request.param("replyId")), "userId"));
            }
            reply.addProperty("replyContents", contents(request.param("contents")));
            reply.addProperty("createTime", StandInServer.now());
            comment.getAsJsonArray("replies").add(reply);
            String to = reply.has("replyUserId") ? str(reply, "replyUserId") : str(comment, "userId");
            server.my.message(to, user, "4", "3", "", str(comment, "objectId"), "回复了你的评论", str(reply, "replyContents"));
            return Answer.ok();
        });
        on("DelectHotboomComment", request -> {
            String userId = str(request.requireUser(), "id");
            JsonObject comment = comment(request.param("commentId"));
            JsonObject target = request.param("replyId") == null ? comment : reply(comment, request.param("replyId"));
            if (!userId.equals(str(target, "userId"))) {
                throw new StandInServer.Fail("10009", "只能删除自己的评论");
            }
            if (target == comment) {
                comment.addProperty("isDelete", "1");
            } else {
                comment.getAsJsonArray("replies").remove(target);
            }
            return Answer.ok();
        });

        on("ImRegister", request -> {
            String name = String.valueOf(request.param("userName"));
            if (!server.users.containsKey(name)) {
                throw new StandInServer.Fail("10009", "用户不存在");
            }
            if (imUsers.containsKey(name)) {
                throw new StandInServer.Fail("10009", "用户已注册");
            }
            imUsers.put(name, String.valueOf(request.param("password")));
            return Answer.ok();
        });
        on("ImLogin", request -> {
            String name = String.valueOf(request.param("userName"));
            if (!imUsers.containsKey(name)) {
                throw new StandInServer.Fail("10010", "用户未注册");
            }
            if (!imUsers.get(name).equals(request.param("password"))) {
                throw new StandInServer.Fail("10008", "密码错误");
            }
            String token = StandInServer.newId();
            imTokens.put(token, name);
            return Answer.ok().with("imToken", token);
        });
        on("ImSend", request -> {
            String me = imUser(request);
            String to = String.valueOf(request.param("targetId"));
            if (!server.users.containsKey(to)) {
                throw new StandInServer.Fail("10009", "用户不存在");
            }
            JsonObject message = new JsonObject();
            message.addProperty("from", me);
            message.addProperty("to", to);
            message.addProperty("text", contents(request.param("text")));
            message.addProperty("time", StandInServer.now());
            message.addProperty("read", false);
            messages.add(message);
            return Answer.ok();
        });
        on("ImConversations", request -> {
            String me = imUser(request);
            Map<String, JsonObject> conversations = new LinkedHashMap<>();
            for (JsonObject message : messages) {
                boolean mine = me.equals(str(message, "from"));
                if (mine || me.equals(str(message, "to"))) {
                    String peer = str(message, mine ? "to" : "from");
                    JsonObject conversation = conversations.remove(peer);
                    if (conversation == null) {
                        conversation = new JsonObject();
                        conversation.addProperty("targetId", peer);
                        conversation.addProperty("title", str(server.users.get(peer), "nickName"));
                        conversation.addProperty("unReadCount", 0);
                    }
                    conversation.addProperty("lastText", str(message, "text"));
                    conversation.addProperty("lastTime", str(message, "time"));
                    if (!mine && !message.get("read").getAsBoolean()) {
                        conversation.addProperty("unReadCount", conversation.get("unReadCount").getAsInt() + 1);
                    }
                    conversations.put(peer, conversation);
                }
            }
            List<JsonObject> list = new ArrayList<>(conversations.values());
            Collections.reverse(list);
            return Answer.ok().with("conversations", list);
        });
        on("ImMessages", request -> {
            String me = imUser(request);
            String peer = String.valueOf(request.param("targetId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject message : messages) {
                if (me.equals(str(message, "from")) && peer.equals(str(message, "to"))
                        || peer.equals(str(message, "from")) && me.equals(str(message, "to"))) {
                    if (me.equals(str(message, "to"))) {
                        message.addProperty("read", true);
                    }
                    list.add(message);
                }
            }
            return Answer.ok().with("messages", list);
        });

        on("PushSend", request -> {
            String id = request.param("registrationId");
            if (id == null || id.isEmpty() || request.param("alert") == null) {
                throw new StandInServer.Fail("10009", "registrationId and alert are required");
            }
            push(id, request.param("alert"), request.param("extras"));
            return Answer.ok();
        });
        on("PushFetch", request -> {
            List<JsonObject> waiting = pushes.remove(String.valueOf(request.param("registrationId")));
            return Answer.ok().with("pushes", waiting == null ? new ArrayList<>() : waiting);
        });
    }

    /** Queues a push (alert text, extras JSON text or null) for the device with that registration id. */
    public void push(String registrationId, String alert, String extras) {
        synchronized (server) {
            JsonObject push = new JsonObject();
            push.addProperty("alert", alert);
            push.addProperty("extras", extras);
            // Pushes only wait in this list until a PushFetch for the same registration id takes
            // the whole list away, unlike JPush, which delivers pushes to the device itself.
            pushes.computeIfAbsent(registrationId, k -> new ArrayList<>()).add(push);
        }
    }

    private void on(String name, StandInServer.Endpoint endpoint) {
        server.register(name, request -> {
            synchronized (server) {
                return endpoint.handle(request);
            }
        });
    }

    /** A page of the open requests, newest first: all of them, or those of one user. */
    private Answer list(Request request, String userId) {
        JsonObject viewer = request.user();
        List<JsonObject> list = new ArrayList<>();
        int goods = 0;
        for (JsonObject release : releases.values()) {
            if ("0".equals(str(release, "isDelete")) && (userId == null || userId.equals(str(release, "userId")))
                    && (request.param("status") == null || request.param("status").equals(str(release, "status")))) {
                list.add(0, view(release, viewer));
                goods += release.get("goodsCount").getAsInt();
            }
        }
        int size = request.intParam("pageSize", 6);
        return Answer.ok().with("pagecount", String.valueOf(StandInServer.pageCount(list.size(), size)))
                .with("count", String.valueOf(goods))
                .with("releaseList", StandInServer.page(list, request.intParam("currentPage", 1), size));
    }

    /** A request as the app's NotesDetail reads it, for this viewer (null: nobody signed in). */
    private JsonObject view(JsonObject release, JsonObject viewer) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "userId", "headline", "detail", "countryId", "currencyId", "price",
                "priceType", "goodsCount", "status", "createTime"}) {
            view.add(key, release.get(key));
        }
        JsonArray images = new JsonArray();
        for (JsonElement url : release.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("id", String.valueOf(images.size()));
            image.add("imageUrl", url);
            images.add(image);
        }
        view.addProperty("image", images.size() > 0 ? images.get(0).getAsJsonObject().get("imageUrl").getAsString() : "");
        view.add("releaseImages", images);
        int count = 0;
        for (JsonObject comment : comments.values()) {
            count += str(comment, "objectId").equals(str(release, "id")) && "0".equals(str(comment, "isDelete")) ? 1 : 0;
        }
        view.addProperty("commentCount", String.valueOf(count));
        boolean own = viewer != null && str(viewer, "id").equals(str(release, "userId"));
        view.addProperty("isOwnRelease", own ? "1" : "0");
        view.addProperty("notReadMessageNum", String.valueOf(own ? othersPosts(release) - release.get("seen").getAsInt() : 0));
        view.add("userBasicsInfo", userInfo(str(release, "userId")));
        for (JsonElement c : currencies) {
            if (str(c.getAsJsonObject(), "id").equals(str(release, "currencyId"))) {
                view.add("currencyRate", c);
            }
        }
        return view;
    }

    /** The comments and replies others have written on the request. */
    private int othersPosts(JsonObject release) {
        int count = 0;
        for (JsonObject comment : comments.values()) {
            if (str(comment, "objectId").equals(str(release, "id")) && "0".equals(str(comment, "isDelete"))) {
                count += str(comment, "userId").equals(str(release, "userId")) ? 0 : 1;
                for (JsonElement r : comment.getAsJsonArray("replies")) {
                    count += str(r.getAsJsonObject(), "userId").equals(str(release, "userId")) ? 0 : 1;
                }
            }
        }
        return count;
    }

    /** A comment as the app's Comment reads it, with all its replies (ReplyComment). */
    private JsonObject commentView(JsonObject comment, JsonObject viewer) {
        String viewerId = viewer == null ? "" : str(viewer, "id");
        JsonObject view = new JsonObject();
        for (String key : new String[]{"commentId", "objectId", "userId", "contents", "createTime", "isDelete"}) {
            view.add(key, comment.get(key));
        }
        view.addProperty("isOwnComment", viewerId.equals(str(comment, "userId")) ? "1" : "0");
        view.add("userBasicsInfo", userInfo(str(comment, "userId")));
        JsonArray replies = new JsonArray();
        for (JsonElement r : comment.getAsJsonArray("replies")) {
            JsonObject reply = r.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "replyContents", "createTime"}) {
                item.add(key, reply.get(key));
            }
            item.addProperty("isOwnComment", viewerId.equals(str(reply, "userId")) ? "1" : "0");
            item.add("userBasicsInfo", userInfo(str(reply, "userId")));
            if (reply.has("replyUserId")) {
                item.add("replyUserBasicsInfo", userInfo(str(reply, "replyUserId")));
            }
            replies.add(item);
        }
        view.addProperty("replyCount", String.valueOf(replies.size()));
        view.add("releaseCommentReply", replies);
        return view;
    }

    /** Sets the fields the app sends in releaseInfo and, when sent, the images (upload keys become URLs). */
    private void fill(JsonObject release, Request request) {
        JsonObject info = request.json("releaseInfo").getAsJsonObject();
        if (str(info, "headline").isEmpty() || str(info, "detail").isEmpty()) {
            throw new StandInServer.Fail("10009", "请填写商品名和备注信息");
        }
        String goodsCount = str(info, "goodsCount").isEmpty() ? "1" : str(info, "goodsCount");
        if (Integer.parseInt(goodsCount) < 1) {
            throw new StandInServer.Fail("10009", "商品数量不能小于1");
        }
        for (String key : new String[]{"headline", "detail", "countryId", "currencyId", "priceType", "status"}) {
            release.addProperty(key, str(info, key));
        }
        release.addProperty("price", str(info, "price").isEmpty() ? "0" : str(info, "price"));
        release.addProperty("goodsCount", goodsCount);
        if (request.param("imageArray") != null) {
            JsonArray images = new JsonArray();
            for (JsonElement e : request.json("imageArray").getAsJsonArray()) {
                if (e.getAsString().isEmpty()) {
                    continue;
                }
                images.add(e.getAsString().startsWith("http") ? e.getAsString() : server.address() + "/files/" + e.getAsString());
            }
            release.add("images", images);
        } else if (!release.has("images")) {
            release.add("images", new JsonArray());
        }
    }

    private JsonObject release(String id) {
        JsonObject release = id == null ? null : releases.get(id);
        if (release == null || "1".equals(str(release, "isDelete"))) {
            throw new StandInServer.Fail("10009", "需求已被删除");
        }
        return release;
    }

    /** A request the signed-in user owns. */
    private JsonObject own(Request request, String id) {
        JsonObject release = release(id);
        if (!str(release, "userId").equals(str(request.requireUser(), "id"))) {
            throw new StandInServer.Fail("10009", "没有权限操作此求购");
        }
        return release;
    }

    private JsonObject comment(String id) {
        JsonObject comment = id == null ? null : comments.get(id);
        if (comment == null || "1".equals(str(comment, "isDelete"))) {
            throw new StandInServer.Fail("10009", "评论已被删除");
        }
        return comment;
    }

    private static JsonObject reply(JsonObject comment, String id) {
        for (JsonElement r : comment.getAsJsonArray("replies")) {
            if (str(r.getAsJsonObject(), "id").equals(id)) {
                return r.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("10009", "回复已被删除");
    }

    private static String contents(String text) {
        if (text == null || text.trim().isEmpty()) {
            throw new StandInServer.Fail("10009", "内容不能为空");
        }
        return text;
    }

    /** The chat user the request's imToken names. */
    private String imUser(Request request) {
        String name = imTokens.get(String.valueOf(request.param("imToken")));
        if (name == null) {
            throw new StandInServer.Fail("10009", "请先登录");
        }
        return name;
    }

    /** A user as the app's UserInfo shows another person. */
    private JsonObject userInfo(String id) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("nickName", str(server.users.get(id), "nickName"));
        info.addProperty("headImage", str(server.users.get(id), "headImage"));
        return info;
    }

    /** The server user with the seed user's phone, made if there is none yet. */
    private JsonObject seedUser(JsonObject seed) {
        for (JsonObject user : server.users.values()) {
            if (str(seed, "phone").equals(str(user, "phone"))) {
                return user;
            }
        }
        JsonObject user = server.newUser(str(seed, "phone"));
        user.addProperty("nickName", str(seed, "nickName"));
        return user;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
