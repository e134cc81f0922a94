// Stand-in for the JMessage instant-message library (not served): chat users, messages and unread counts
// go through the stand-in server's chat relay (ImRegister, ImLogin, ImSend, ImConversations, ImMessages),
// so what one user sends another one sees. Answers come back on the main thread.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import com.evrolix.tool.UrlTool1;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final int NOT_AVAILABLE = 1;

    private static UserInfo myInfo;
    private static String imToken;
    /** The conversations (targetId, title, lastText, lastTime, unReadCount), latest first, and the
     *  messages (from, to, text, time) of the conversation entered last, as the server gave them. */
    private static List<JsonObject> conversations = new ArrayList<>();
    private static List<JsonObject> messages = new ArrayList<>();

    public static void login(final String userName, String password, BasicCallback callback) {
        run(callback, "ImLogin", new String[]{"userName", userName, "password", password}, answer -> {
            imToken = answer.get("imToken").getAsString();
            myInfo = new UserInfo(userName);
            return conversations();
        });
    }

    public static void register(String userName, String password, BasicCallback callback) {
        run(callback, "ImRegister", new String[]{"userName", userName, "password", password}, null);
    }

    /** Signs the chat user out (nothing in the app calls it; a new start of the app does the same). */
    public static void logout() {
        myInfo = null;
        imToken = null;
        conversations = new ArrayList<>();
        messages = new ArrayList<>();
    }

    /** The signed-in chat user, or null. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static int getAllUnReadMsgCount() {
        int count = 0;
        for (JsonObject conversation : conversations) {
            count += conversation.get("unReadCount").getAsInt();
        }
        return count;
    }

    /** Fetches the conversations anew (getConversationList has them when the callback comes). */
    public static void refreshConversations(BasicCallback callback) {
        run(callback, "ImConversations", new String[]{"imToken", imToken}, null);
    }

    public static List<JsonObject> getConversationList() {
        return conversations;
    }

    /** Fetches the messages with the user, which marks theirs read (getMessages has them when the
     *  callback comes). */
    public static void enterConversation(String targetId, BasicCallback callback) {
        run(callback, "ImMessages", new String[]{"imToken", imToken, "targetId", targetId}, null);
    }

    public static List<JsonObject> getMessages() {
        return messages;
    }

    /** Sends a text to the user, then fetches the messages with the user. */
    public static void sendText(final String targetId, String text, BasicCallback callback) {
        run(callback, "ImSend", new String[]{"imToken", imToken, "targetId", targetId, "text", text},
                answer -> JCoreInterface.call(UrlTool1.AccessAddress, "ImMessages", "imToken", imToken, "targetId", targetId));
    }

    private interface Then {
        JsonObject next(JsonObject answer) throws Exception;
    }

    /** Calls the endpoint off the main thread (then, on success, the next call), keeps the lists the
     *  last answer holds and the conversations, and answers the callback on the main thread. */
    private static void run(final BasicCallback callback, final String endpoint, final String[] form, final Then then) {
        new Thread(() -> {
            int code;
            String desc;
            List<JsonObject> newConversations = null;
            List<JsonObject> newMessages = null;
            try {
                JsonObject answer = JCoreInterface.call(UrlTool1.AccessAddress, endpoint, form);
                if ("10001".equals(answer.get("errCode").getAsString()) && then != null) {
                    answer = then.next(answer);
                }
                code = "10001".equals(answer.get("errCode").getAsString()) ? 0 : Integer.parseInt(answer.get("errCode").getAsString());
                desc = answer.get("errDesc").getAsString();
                if (code == 0 && answer.has("messages")) {
                    newMessages = list(answer, "messages");
                    answer = conversations();
                }
                if (code == 0 && answer.has("conversations")) {
                    newConversations = list(answer, "conversations");
                }
            } catch (Exception e) {
                code = NOT_AVAILABLE;
                desc = String.valueOf(e);
            }
            final int resultCode = code;
            final String resultDesc = desc;
            final List<JsonObject> c = newConversations;
            final List<JsonObject> m = newMessages;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (c != null) {
                    conversations = c;
                }
                if (m != null) {
                    messages = m;
                }
                callback.gotResult(resultCode, resultDesc);
            });
        }).start();
    }

    private static JsonObject conversations() throws Exception {
        return JCoreInterface.call(UrlTool1.AccessAddress, "ImConversations", "imToken", imToken);
    }

    private static List<JsonObject> list(JsonObject answer, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}
