// Part of the stand-in server (see StandInServer): the endpoints of the "my" tab: profile, account, messages, feedback.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MyApi {

    private final StandInServer server;
    private final JsonObject seed;
    /**
     * Every user's messages (fields as the app's UserMessage reads them, plus the recipient in
     * "toUserId"). infoClassify: "1" system, "2" comments, "3" activities, "4" buying requests.
     */
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    /** Users that have been sent the announcements of the data file (each user gets them once). */
    private final Set<String> announced = ConcurrentHashMap.newKeySet();
    /** Feedback the users sent. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    MyApi(StandInServer server) {
        this.server = server;
        seed = server.seed("my").getAsJsonObject();
        // The pages that messages link to are served under /files/ like uploaded files.
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
            server.files.put(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }

        server.register("UpdateUserInfo", request -> {
            JsonObject user = request.requireUser();
            JsonObject info = request.json("userInfo").getAsJsonObject();
            for (String field : new String[]{"nickName", "name", "gender", "birthday", "address", "idcode"}) {
                if (info.has(field)) {
                    user.add(field, info.get(field));
                }
            }
            // The picture arrives as the key of the upload made just before.
            if (info.has("headImage")) {
                String key = info.get("headImage").getAsString();
                if (!server.files.containsKey(key)) {
                    throw new StandInServer.Fail("10009", "头像上传失败");
                }
                user.addProperty("headImage", server.address() + "/files/" + key);
            }
            return Answer.ok().with("errDesc", "修改成功").with("userInfo", server.account.info(user));
        });
        server.register("UpdateUserPassword", request -> {
            JsonObject user = request.requireUser();
            String id = user.get("id").getAsString();
            // A user who has only signed in with SMS codes has no password yet: the old one is empty.
            if (!server.account.passwords.getOrDefault(id, "").equals(String.valueOf(request.param("oldPassword")))) {
                return Answer.fail("10008", "原密码错误");
            }
            String password = request.param("newPassword");
            if (password == null || password.length() < 6 || password.length() > 16) {
                return Answer.fail("10009", "密码长度为6-16个字符");
            }
            server.account.passwords.put(id, password);
            return Answer.ok().with("errDesc", "密码修改成功");
        });
        server.register("UpdatePhone", request -> {
            JsonObject user = request.requireUser();
            String phone = decryptPhone(request.param("phone"));
            JsonObject holder = server.account.find("phone", phone);
            if (holder != null && holder != user) {
                throw new StandInServer.Fail("10009", "该手机号已绑定其他账号");
            }
            server.account.useCode(phone, request.param("code"));
            if (user.has("account") && user.get("account").equals(user.get("phone"))) {
                user.addProperty("account", phone);
            }
            user.addProperty("phone", phone);
            return Answer.ok().with("errDesc", "手机号修改成功").with("userInfo", server.account.info(user));
        });
        server.register("UnBindingSocialPlatform", request -> {
            JsonObject user = request.requireUser();
            String field = platformField(request.param("platformType"));
            if (!user.has(field) || user.get(field).getAsString().isEmpty()) {
                throw new StandInServer.Fail("10009", "未绑定该账号");
            }
            user.remove(field);
            return Answer.ok().with("errDesc", "解绑成功").with("userInfo", server.account.info(user));
        });
        server.register("UserFeedback", request -> {
            JsonObject user = request.requireUser();
            String type = request.param("type");
            String content = request.param("content");
            if (!"1".equals(type) && !"2".equals(type) || content == null || content.isEmpty()) {
                throw new StandInServer.Fail("10009", "请填写吐槽内容");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", StandInServer.newId());
            item.addProperty("userId", user.get("id").getAsString());
            item.addProperty("type", type);
            item.addProperty("contactWay", request.param("contactWay"));
            item.addProperty("content", content);
            item.addProperty("createTime", StandInServer.now());
            feedback.add(item);
            return Answer.ok();
        });

        server.register("GetUserMessageClassify", request -> {
            JsonObject user = request.requireUser();
            List<JsonObject> classifies = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("classify")) {
                JsonObject classify = e.getAsJsonObject().deepCopy();
                List<JsonObject> own = messagesOf(user, classify.get("infoClassify").getAsString());
                if (!own.isEmpty()) {
                    int unread = 0;
                    for (JsonObject m : own) {
                        unread += m.get("isRead").getAsString().equals("1") ? 1 : 0;
                    }
                    JsonObject latest = own.get(0).deepCopy();
                    latest.addProperty("isReadNum", String.valueOf(unread));
                    latest.addProperty("isRead", unread > 0 ? "1" : "2");
                    classify.add("userMessage", latest);
                }
                classifies.add(classify);
            }
            return Answer.ok().with("userMessageClassify", classifies);
        });
        server.register("GetUserMessageByUser", request -> {
            String type = request.param("type");
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                throw new StandInServer.Fail("10009", "消息类型有误");
            }
            return messagePage(request, type, "userMessageList");
        });
        server.register("GetHotboomMessageByUser", request -> messagePage(request, "4", "hotboomMessageList"));
        server.register("UpdateUserMessageIsLook", request -> {
            for (JsonObject m : ownMessages(request)) {
                m.addProperty("isRead", "2");
            }
            return Answer.ok();
        });
        server.register("DelectUserMessage", request -> {
            messages.removeAll(ownMessages(request));
            return Answer.ok().with("errDesc", "删除成功");
        });
    }

    /**
     * Sends the user toUserId a message about what another user did (nothing when it is the user's
     * own doing). Used by other areas: infoClassify "2" for a comment (objectClassify "2") or a
     * reply ("3") on an article (objectType "1"), goods ("2"), shop ("3") or note ("4"); "4" for a
     * buying request (objectId its id; objectClassify "2" comment, "3" reply, "1" order).
     */
    public void message(String toUserId, JsonObject fromUser, String infoClassify, String objectClassify,
                              String objectType, String objectId, String title, String content) {
        if (toUserId == null || toUserId.equals(fromUser.get("id").getAsString())) {
            return;
        }
        JsonObject from = new JsonObject();
        for (String field : new String[]{"id", "nickName", "headImage"}) {
            from.add(field, fromUser.get(field));
        }
        JsonObject m = new JsonObject();
        m.addProperty("infoClassify", infoClassify);
        m.addProperty("objectClassify", objectClassify);
        m.addProperty("objectType", objectType);
        m.addProperty("objectId", objectId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.add("relationUserInfo", from);
        send(toUserId, m);
    }

    private void send(String toUserId, JsonObject m) {
        m.addProperty("id", StandInServer.newId());
        m.addProperty("toUserId", toUserId);
        m.addProperty("isRead", "1");
        m.addProperty("isOverdue", "2");
        if (!m.has("createTime")) {
            m.addProperty("createTime", StandInServer.now());
        }
        messages.add(m);
    }

    /** The user's messages of one kind, newest first; the announcements are sent on first asking. */
    private List<JsonObject> messagesOf(JsonObject user, String infoClassify) {
        String id = user.get("id").getAsString();
        if (announced.add(id)) {
            for (JsonElement e : seed.getAsJsonArray("announcements")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                JsonElement page = m.remove("page");
                m.addProperty("url", page == null ? "" : server.address() + "/files/" + page.getAsString());
                send(id, m);
            }
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("toUserId").getAsString().equals(id) && m.get("infoClassify").getAsString().equals(infoClassify)) {
                own.add(0, m);
            }
        }
        own.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return own;
    }

    private Answer messagePage(Request request, String infoClassify, String listName) {
        List<JsonObject> own = messagesOf(request.requireUser(), infoClassify);
        int pageSize = request.intParam("pageSize", 20);
        return Answer.ok()
                .with(listName, StandInServer.page(own, request.intParam("currentPage", 1), pageSize))
                .with("pageCount", String.valueOf(StandInServer.pageCount(own.size(), pageSize)));
    }

    /** The messages of the signed-in user that messageIdList names. */
    private List<JsonObject> ownMessages(Request request) {
        String id = request.requireUser().get("id").getAsString();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : request.json("messageIdList").getAsJsonArray()) {
            ids.add(e.getAsString());
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("toUserId").getAsString().equals(id) && ids.contains(m.get("id").getAsString())) {
                own.add(m);
            }
        }
        if (own.isEmpty()) {
            throw new StandInServer.Fail("10009", "消息不存在");
        }
        return own;
    }

    /** Social platforms as the app numbers them: 2 WeChat, 3 QQ, 4 Weibo. */
    private static String platformField(String platformType) {
        switch (String.valueOf(platformType)) {
            case "2": return "wx";
            case "3": return "qq";
            case "4": return "wb";
            default: throw new StandInServer.Fail("10009", "不支持的平台");
        }
    }

    /** The phone that the app's CodecTool encrypted (AES with its key, Base64). */
    private static String decryptPhone(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("evrolixPhoneKey1".getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StandInServer.Fail("10009", "手机号有误");
        }
    }
}
