// Part of the stand-in server (see StandInServer): the endpoints of the notes square.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Notes (releases) per country with their images (keys of uploaded files), likes, comments and
 * replies. Lists are newest first, replies oldest first.
 */
public class NotesApi {

    private final StandInServer server;
    /** Releases by id: fields as the app sends them, plus userId, createTime, images (keys), likes. */
    public final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    /** Comments by id: commentId, objectId, contents, createTime, userId, replies. */
    public final Map<String, JsonObject> comments = new ConcurrentHashMap<>();
    private final JsonArray activities;
    /** Order of making: the newest of releases made in the same second, and of comments, first. */
    private final java.util.concurrent.atomic.AtomicLong made = new java.util.concurrent.atomic.AtomicLong();

    NotesApi(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seed("notes").getAsJsonObject();
        activities = seed.getAsJsonArray("activities");
        List<JsonObject> authors = new ArrayList<>();
        for (JsonElement a : seed.getAsJsonArray("authors")) {
            JsonObject user = server.newUser(a.getAsJsonObject().get("phone").getAsString());
            user.addProperty("nickName", a.getAsJsonObject().get("nickName").getAsString());
            user.addProperty("headImage", a.getAsJsonObject().get("headImage").getAsString());
            authors.add(user);
        }
        for (JsonElement e : seed.getAsJsonArray("releases")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("userId", authors.get(r.remove("author").getAsInt()).get("id").getAsString());
            store(r, r.remove("images").getAsJsonArray());
        }
        for (JsonElement a : activities) {
            servePicture(a.getAsJsonObject().get("image").getAsString());
        }

        server.register("GetNewSquareReleaseBycountryId", request -> {
            String country = request.param("countryId");
            JsonArray banner = new JsonArray();
            for (JsonElement a : activities) {
                JsonObject action = a.getAsJsonObject().deepCopy();
                if (country != null && country.equals(action.remove("countryId").getAsString())) {
                    action.addProperty("image", url(action.get("image").getAsString()));
                    banner.add(action);
                }
            }
            return list(request, r -> str(r, "countryId").equals(country)).with("activityList", banner);
        });
        server.register("GetUserReleaseInfo", request -> {
            String me = request.requireUser().get("id").getAsString();
            return list(request, r -> r.get("userId").getAsString().equals(me));
        });
        server.register("GetUserReleaseInfoByUserId", request ->
                list(request, r -> r.get("userId").getAsString().equals(request.param("userId"))));
        server.register("GetSquareReleaseInfo", request -> {
            JsonObject r = releases.get(String.valueOf(request.param("releaseId")));
            if (r == null) {
                // the app tells the user the note is gone when squareRelease is missing
                return Answer.ok();
            }
            r.addProperty("browseCount", r.get("browseCount").getAsInt() + 1);
            List<JsonObject> first = commentsOf(r.get("id").getAsString());
            return Answer.ok().with("squareRelease", detail(r, request.user()))
                    .with("currencyRate", currency(str(r, "currencyId")))
                    .with("releaseCommentList", comments(StandInServer.page(first, 1, 3), request.user()));
        });
        server.register("SaveSquareReleaseInfo", request -> {
            JsonObject r = request.json("releaseInfo").getAsJsonObject();
            if (!r.has("detail") || r.get("detail").getAsString().trim().isEmpty()) {
                throw new StandInServer.Fail("10009", "请填写理由");
            }
            r.addProperty("userId", request.requireUser().get("id").getAsString());
            r.addProperty("createTime", StandInServer.now());
            store(r, images(request));
            return Answer.ok();
        });
        server.register("UpdateSquareReleaseInfo", request -> {
            JsonObject info = request.json("releaseInfo").getAsJsonObject();
            JsonObject r = own(request, info.get("id").getAsString());
            // the release takes what the app sends; a field it leaves out is cleared
            for (String field : new String[]{"detail", "countryId", "buySite", "currencyId", "price", "status"}) {
                r.remove(field);
                if (info.has(field)) {
                    r.add(field, info.get(field));
                }
            }
            r.add("images", images(request));
            return Answer.ok();
        });
        server.register("DelectSquareReleaseInfo", request -> {
            releases.remove(own(request, request.param("releaseId")).get("id").getAsString());
            comments.values().removeIf(c -> c.get("objectId").getAsString().equals(request.param("releaseId")));
            return Answer.ok();
        });
        server.register("UpdatePraiseCount", request -> {
            String me = request.requireUser().get("id").getAsString();
            JsonArray likes = release(request.param("releaseId")).getAsJsonArray("likes");
            boolean liked = likes.remove(new com.google.gson.JsonPrimitive(me));
            if (!liked) {
                likes.add(me);
            }
            return Answer.ok().with("praiseVerify", liked ? "0" : "1");
        });
        server.register("SaveSquareCommentInfo", request -> {
            JsonObject c = new JsonObject();
            JsonObject note = release(request.param("objectId"));
            c.addProperty("commentId", StandInServer.newId());
            c.addProperty("objectId", note.get("id").getAsString());
            c.addProperty("contents", text(request, "contents"));
            JsonObject user = request.requireUser();
            c.addProperty("createTime", StandInServer.now());
            c.addProperty("userId", user.get("id").getAsString());
            c.add("replies", new JsonArray());
            c.addProperty("made", made.incrementAndGet());
            comments.put(c.get("commentId").getAsString(), c);
            server.my.message(note.get("userId").getAsString(), user, "2", "2", "4",
                    note.get("id").getAsString(), "评论了你的笔记", c.get("contents").getAsString());
            return Answer.ok();
        });
        server.register("SaveSquareCommentReplyInfo", request -> {
            JsonObject c = comment(request.param("commentId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", StandInServer.newId());
            reply.addProperty("replyContents", text(request, "contents"));
            JsonObject user = request.requireUser();
            reply.addProperty("createTime", StandInServer.now());
            reply.addProperty("userId", user.get("id").getAsString());
            // a reply answers the reply named by replyId, otherwise the comment itself
            String to = c.get("userId").getAsString();
            if (request.param("replyId") != null) {
                to = reply(c, request.param("replyId")).get("userId").getAsString();
            }
            reply.addProperty("replyUserId", to);
            c.getAsJsonArray("replies").add(reply);
            server.my.message(to, user, "2", "3", "4", c.get("objectId").getAsString(),
                    "回复了你的评论", reply.get("replyContents").getAsString());
            return Answer.ok();
        });
        server.register("DelectSquareComment", request -> {
            String me = request.requireUser().get("id").getAsString();
            JsonObject c = comment(request.param("commentId"));
            JsonObject target = request.param("replyId") == null ? c : reply(c, request.param("replyId"));
            if (!target.get("userId").getAsString().equals(me)) {
                throw new StandInServer.Fail("10009", "只能删除自己的评论");
            }
            if (target == c) {
                comments.remove(c.get("commentId").getAsString());
            } else {
                c.getAsJsonArray("replies").remove(target);
            }
            return Answer.ok();
        });
        server.register("GetSquareCommentByReleaseId", request -> {
            List<JsonObject> all = commentsOf(release(request.param("releaseId")).get("id").getAsString());
            int size = request.intParam("pageSize", 6);
            return Answer.ok().with("pagecount", String.valueOf(StandInServer.pageCount(all.size(), size)))
                    .with("releaseCommentInfo", comments(StandInServer.page(all, request.intParam("currentPage", 1), size), request.user()));
        });
        server.register("GetSquareCommentReplyInfo", request -> {
            JsonObject c = comment(request.param("commentId"));
            List<JsonObject> replies = new ArrayList<>();
            c.getAsJsonArray("replies").forEach(e -> replies.add(e.getAsJsonObject()));
            int size = request.intParam("pageSize", 10);
            JsonObject info = comment(c, request.user());
            info.add("releaseCommentReply", replies(StandInServer.page(replies, request.intParam("currentPage", 1), size), request.user()));
            return Answer.ok().with("pagecount", String.valueOf(StandInServer.pageCount(replies.size(), size)))
                    .with("releaseCommentInfo", info);
        });
        server.register("GetContinentAndCountryList", request -> {
            JsonObject common = server.seed("common").getAsJsonObject();
            JsonArray continents = new JsonArray();
            for (JsonElement e : common.getAsJsonArray("continents")) {
                JsonObject continent = e.getAsJsonObject();
                JsonArray countries = new JsonArray();
                for (JsonElement k : common.getAsJsonArray("countries")) {
                    JsonObject country = k.getAsJsonObject();
                    if (country.get("continent").equals(continent.get("continent"))) {
                        JsonObject c = new JsonObject();
                        c.add("id", country.get("id"));
                        c.add("country", country.get("zhName"));
                        c.add("english", country.get("english"));
                        c.add("image", country.get("image"));
                        countries.add(c);
                    }
                }
                continent.add("contryList", countries);
                continents.add(continent);
            }
            return Answer.ok().with("continentList", continents);
        });
    }

    private void store(JsonObject r, JsonArray images) {
        r.addProperty("id", StandInServer.newId());
        r.addProperty("browseCount", 0);
        r.add("images", images);
        r.add("likes", new JsonArray());
        r.addProperty("made", made.incrementAndGet());
        for (JsonElement key : images) {
            servePicture(key.getAsString());
        }
        releases.put(r.get("id").getAsString(), r);
    }

    /** imageArray: keys of files the app uploads next, or addresses of files kept from before. */
    private JsonArray images(Request request) {
        JsonArray keys = new JsonArray();
        JsonElement array = request.json("imageArray");
        if (array != null) {
            for (JsonElement e : array.getAsJsonArray()) {
                keys.add(e.getAsString().replace(server.address() + "/files/", ""));
            }
        }
        return keys;
    }

    /** A page of the releases that pass the filter, newest first. */
    private Answer list(Request request, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> all = releases.values().stream().filter(filter)
                .filter(r -> !r.has("status") || "1".equals(str(r, "status")))
                .sorted(Comparator.comparing((JsonObject r) -> r.get("createTime").getAsString())
                        .thenComparing(r -> r.get("made").getAsLong()).reversed())
                .collect(Collectors.toList());
        int size = request.intParam("pageSize", 6);
        JsonArray page = new JsonArray();
        for (JsonObject r : StandInServer.page(all, request.intParam("currentPage", 1), size)) {
            page.add(detail(r, request.user()));
        }
        return Answer.ok().with("pagecount", String.valueOf(StandInServer.pageCount(all.size(), size)))
                .with("releaseList", page);
    }

    /** A release as the app's NotesDetail reads it, seen by the user (or a visitor). */
    private JsonObject detail(JsonObject r, JsonObject user) {
        JsonObject d = new JsonObject();
        for (String field : new String[]{"id", "detail", "countryId", "buySite", "currencyId", "price", "status", "userId", "createTime", "browseCount"}) {
            if (r.has(field)) {
                d.addProperty(field, r.get(field).getAsString());
            }
        }
        String me = user == null ? "" : user.get("id").getAsString();
        JsonArray images = new JsonArray();
        for (JsonElement key : r.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("id", key.getAsString());
            image.addProperty("imageUrl", url(key.getAsString()));
            images.add(image);
        }
        d.add("releaseImages", images);
        d.addProperty("image", images.size() > 0 ? url(r.getAsJsonArray("images").get(0).getAsString()) : "");
        d.addProperty("praiseCount", String.valueOf(r.getAsJsonArray("likes").size()));
        d.addProperty("ispraise", r.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(me)) ? "1" : "0");
        d.addProperty("commentCount", String.valueOf(commentsOf(r.get("id").getAsString()).size()));
        d.addProperty("isOwnRelease", me.equals(r.get("userId").getAsString()) ? "1" : "0");
        d.add("userBasicsInfo", basics(r.get("userId").getAsString()));
        return d;
    }

    private JsonArray comments(List<JsonObject> list, JsonObject user) {
        JsonArray out = new JsonArray();
        list.forEach(c -> out.add(comment(c, user)));
        return out;
    }

    /** A comment as the app's Comment reads it, with all its replies. */
    private JsonObject comment(JsonObject c, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"commentId", "objectId", "contents", "createTime", "userId"}) {
            out.add(field, c.get(field));
        }
        out.addProperty("objectType", "1");
        out.addProperty("isDelete", "0");
        out.addProperty("replyCount", String.valueOf(c.getAsJsonArray("replies").size()));
        out.addProperty("isOwnComment", own(c, user));
        out.add("userBasicsInfo", basics(c.get("userId").getAsString()));
        List<JsonObject> replies = new ArrayList<>();
        c.getAsJsonArray("replies").forEach(e -> replies.add(e.getAsJsonObject()));
        out.add("releaseCommentReply", replies(replies, user));
        return out;
    }

    private JsonArray replies(List<JsonObject> list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list) {
            JsonObject reply = new JsonObject();
            for (String field : new String[]{"id", "replyContents", "createTime"}) {
                reply.add(field, r.get(field));
            }
            reply.addProperty("isOwnComment", own(r, user));
            reply.add("userBasicsInfo", basics(r.get("userId").getAsString()));
            reply.add("replyUserBasicsInfo", basics(r.get("replyUserId").getAsString()));
            out.add(reply);
        }
        return out;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    private static String own(JsonObject item, JsonObject user) {
        return user != null && user.get("id").equals(item.get("userId")) ? "1" : "0";
    }

    private List<JsonObject> commentsOf(String releaseId) {
        return comments.values().stream().filter(c -> c.get("objectId").getAsString().equals(releaseId))
                .sorted(Comparator.comparing((JsonObject c) -> c.get("made").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject basics(String userId) {
        JsonObject user = server.users.get(userId);
        JsonObject b = new JsonObject();
        b.addProperty("id", userId);
        if (user != null) {
            b.add("nickName", user.get("nickName"));
            b.add("headImage", user.get("headImage"));
        }
        return b;
    }

    private JsonObject currency(String id) {
        for (JsonElement e : server.seed("common").getAsJsonObject().getAsJsonArray("currencies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject release(String id) {
        JsonObject r = releases.get(String.valueOf(id));
        if (r == null) {
            throw new StandInServer.Fail("10009", "笔记已被删除");
        }
        return r;
    }

    private JsonObject own(Request request, String releaseId) {
        JsonObject r = release(releaseId);
        if (!r.get("userId").equals(request.requireUser().get("id"))) {
            throw new StandInServer.Fail("10009", "只能修改自己的笔记");
        }
        return r;
    }

    private JsonObject comment(String id) {
        JsonObject c = comments.get(String.valueOf(id));
        if (c == null) {
            throw new StandInServer.Fail("10009", "评论已被删除");
        }
        return c;
    }

    private static JsonObject reply(JsonObject comment, String id) {
        for (JsonElement e : comment.getAsJsonArray("replies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("10009", "回复已被删除");
    }

    private static String text(Request request, String name) {
        String text = request.param(name);
        if (text == null || text.trim().isEmpty()) {
            throw new StandInServer.Fail("10009", "请输入内容");
        }
        return text;
    }

    private String url(String key) {
        return key.isEmpty() ? "" : server.address() + "/files/" + key;
    }

    /** Seed pictures are served as plain one-colour images until an upload replaces them. */
    private void servePicture(String key) {
        if (key.isEmpty() || !key.startsWith("notes/") || server.files.containsKey(key)) {
            return;
        }
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(Math.abs(key.hashCode()) % 0xffffff));
        g.fillRect(0, 0, 300, 400);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.files.put(key, out.toByteArray());
    }
}
