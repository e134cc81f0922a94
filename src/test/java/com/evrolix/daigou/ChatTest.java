/*
 * Robolectric tests of direct chat between two users about a purchase request. Each test starts a
 * fresh server and signs in a seller and a buyer, and the app, the server and the chat session are
 * closed afterwards. The first test writes from the request detail as the buyer, then reopens the
 * main screen as the seller, follows the unread message through both badges and the conversation
 * list, replies, and checks what the server recorded. The second test checks the refusal when no
 * chat session exists.
 */
package com.evrolix.daigou;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import cn.jpush.im.android.api.JMessageClient;
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.fragment.ConversationListFragment;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StandInServer server;
    private JsonObject seller;
    private JsonObject buyer;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        seller = AppHost.signIn(server, "13700003001");
        buyer = AppHost.signIn(server, "13700003002");
    }

    @After
    public void tearDown() {
        Daigou.close();
        AppHost.stop(server);
        JMessageClient.logout(); // after the chat calls in flight
    }

    /** The buyer, signed in to chat at the start, writes to the owner of a request from its detail;
     *  the owner, at the next start, sees the unread count on both badges and in the messages tab, reads
     *  the message and answers. */
    @Test
    public void chatBetweenTwoUsers() {
        JsonObject release = Daigou.release(server, seller, "虎牌保温杯", "4500");
        Daigou.main();
        // The chat steps below need MyApp.isTongXin to be true, so the test waits for it first.
        AppHost.waitFor(() -> MyApp.isTongXin);
        DaiGouDetailActivity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouDetailActivity.class)
                .putExtra(Key.DaigouId, release.get("id").getAsString()));
        // Waits until the detail shows the request's title, so the click below acts on a loaded
        // screen.
        AppHost.waitFor(() -> Daigou.text(detail, R.id.tv_notes_title).equals("虎牌保温杯"));
        detail.findViewById(R.id.ic_siliao).performClick();
        ChatActivity chat = AppHost.next(detail);
        assertEquals(seller.get("id").getAsString(), chat.getIntent().getStringExtra("targetId"));
        send(chat, "请问什么时候能买到？");
        ListView messages = list(chat);
        // Sent messages appear asynchronously, so the count is polled. The sender's own message is
        // listed as "我：" followed by the text.
        AppHost.waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("我：请问什么时候能买到？", messages.getAdapter().getItem(0));

        // Cleared before switching to the seller, so the next wait sees the new session and not
        // the buyer's one that is still set.
        MyApp.isTongXin = false;
        Daigou.use(seller);
        MainActivity main = Daigou.main();
        AppHost.waitFor(() -> MyApp.isTongXin);
        assertEquals("1", Daigou.text(main, R.id.all_unread_number));
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.lv_daigou) != null);
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.fl_content)
                .findViewById(R.id.all_unread_number)).getText().toString());
        main.findViewById(R.id.ll_con).performClick();
        // Runs the pending fragment transaction now, so the conversation list fragment exists
        // before it is searched.
        main.getSupportFragmentManager().executePendingTransactions();
        ListView conversations = find(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationListFragment).findFirst().get().getView(), ListView.class);
        AppHost.waitFor(() -> conversations.getAdapter().getCount() == 1);
        // Row text is the sender's name, two spaces, the unread count in brackets, a newline, then
        // the last message.
        assertEquals("用户3002  (1)\n请问什么时候能买到？", conversations.getAdapter().getItem(0));
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        ChatActivity answer = AppHost.next(main);
        ListView answerMessages = list(answer);
        AppHost.waitFor(() -> answerMessages.getAdapter().getCount() == 1);
        assertEquals("用户3002：请问什么时候能买到？", answerMessages.getAdapter().getItem(0));
        send(answer, "下周三");
        AppHost.waitFor(() -> answerMessages.getAdapter().getCount() == 2);
        // Opening the conversation has cleared every unread count.
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
        // Index 1 because the buyer's question is message 0 on the server.
        assertEquals(Arrays.asList(buyer.get("id").getAsString(), "下周三"), Arrays.asList(
                server.daigou.messages.get(1).get("to").getAsString(), server.daigou.messages.get(1).get("text").getAsString()));
    }

    /** Without a chat sign-in the detail says chat is not possible and opens nothing. */
    @Test
    public void noChatWithoutSignIn() {
        JsonObject release = Daigou.release(server, seller, "虎牌保温杯", "4500");
        // Logged out after the release is created but before the detail opens, so the detail finds
        // no chat session.
        JMessageClient.logout();
        DaiGouDetailActivity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouDetailActivity.class)
                .putExtra(Key.DaigouId, release.get("id").getAsString()));
        AppHost.waitFor(() -> Daigou.text(detail, R.id.tv_notes_title).equals("虎牌保温杯"));
        detail.findViewById(R.id.ic_siliao).performClick();
        assertEquals("暂时无法通信,请稍后再试", Daigou.toast());
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    private static void send(ChatActivity chat, String text) {
        // Uses the first EditText in the chat window, and takes the second child of its parent as
        // the send button.
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        ((android.view.ViewGroup) input.getParent()).getChildAt(1).performClick();
    }

    private static ListView list(android.app.Activity screen) {
        return find(screen.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Searches depth-first, children in index order, the root included. Returns the first match,
     * or null if none is found.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
