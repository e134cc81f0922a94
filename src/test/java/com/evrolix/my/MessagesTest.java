/*
 * Robolectric tests for the messages screens against a fresh server with two users: the one signed
 * in and another who writes comments. openNews waits for the four categories; category opens one
 * and waits for its rows; tap clicks a row and returns the intent it started. The tests check what
 * each category row shows, where each message leads, that a read message clears its unread line,
 * and that a deleted message stays gone when the screens are opened again.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.my.MyFourNewsNoUrlActivity;
import com.evrolix.activity.my.MySecondNewsActivity1;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.host.AppHost;
import com.evrolix.notes.NotesHost;
import com.evrolix.tool.Key;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Messages: the categories with their latest message and unread count, each list, a tap
 * marks the message read and opens what it names, a long press deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private StandInServer server;
    private JsonObject me;
    private JsonObject other;
    /**
     * Reassigned by every openNews; the tests finish it before opening again.
     */
    private MySecondNewsActivity1 news;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        other = server.newUser("13800007777");
        other.addProperty("nickName", "小王");
        me = AppHost.signIn(server, "13800008888");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private void openNews() {
        news = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondNewsActivity1.class));
        ListView list = news.findViewById(R.id.lv_news);
        // The list is filled asynchronously; four rows means every category has arrived.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // A frame passes: the rows are laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Opens a category and waits for its list (list id, rows expected). */
    private ListView category(int position, int listId, int rows) {
        ((ListView) news.findViewById(R.id.lv_news)).performItemClick(null, position, position);
        // The category screen is whatever the tap started; the caller passes the list id it has.
        Activity screen = AppHost.next(news);
        ListView list = screen.findViewById(listId);
        AppHost.waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private Intent tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        Activity screen = (Activity) list.getContext();
        AppHost.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent, so the next tap on the same screen is waited
        // for afresh.
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void categoriesShowLatestAndUnread() throws Exception {
        // Another user comments on a note of mine, from another phone.
        JsonObject note = server.notes.releases.values().iterator().next();
        // Making the signed-in user the note's owner sends the comment to their messages.
        note.addProperty("userId", me.get("id").getAsString());
        NotesHost.post(server, "SaveSquareCommentInfo", "token=" + other.get("token").getAsString()
                + "&objectId=" + note.get("id").getAsString() + "&contents=" + URLEncoder.encode("拍得真好看！", "UTF-8"));
        openNews();
        // Texts come in row order: title, latest message, unread line for each category that has
        // them.
        List<String> texts = AppHost.texts(news.findViewById(R.id.lv_news));
        assertEquals("系统消息", texts.get(0));
        assertEquals("满5000日元即可退税，离境前请勿拆封消耗品。", texts.get(1));
        assertEquals("还有2条未读消息", texts.get(2));
        assertEquals("评论消息", texts.get(3));
        assertEquals("拍得真好看！", texts.get(4));
        assertEquals("还有1条未读消息", texts.get(5));

        // A row the list recycles (scrolled out) shows only the category it is bound to next.
        ListView list = news.findViewById(R.id.lv_news);
        // Binding position 3 into the view of row 0 must drop that row's latest message and unread
        // line, leaving only the title.
        View recycled = list.getAdapter().getView(3, list.getChildAt(0), list);
        assertEquals(Collections.singletonList("代购消息"), AppHost.texts(recycled));
    }

    @Test
    public void systemMessagesOpenTheirPageOrText() {
        openNews();
        ListView system = category(0, R.id.lv_news_system, 2);
        Intent page = tap(system, 0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.address() + "/files/my/tax-free-japan.html", page.getStringExtra("url"));
        // The URL points at a file the server really serves.
        assertTrue(new String(server.files.get("my/tax-free-japan.html")).contains("日本退税指南"));

        Activity text = AppHost.start(tap(system, 1));
        assertTrue(text instanceof MyFourNewsNoUrlActivity);
        assertTrue(AppHost.texts(text.getWindow().getDecorView()).contains("欢迎使用！在这里可以和好友一起管理购物清单、委托代购、分享购物笔记。"));

        // Both are read now: the category says so.
        news.finish();
        openNews();
        // The system row now has only title and latest message, so index 2 is already the next
        // category's title.
        assertEquals("评论消息", AppHost.texts(news.findViewById(R.id.lv_news)).get(2));
    }

    @Test
    public void commentAndBuyingRequestMessagesOpenTheirObject() {
        server.my.message(me.get("id").getAsString(), other, "2", "3", "4", "note-1", "回复了你的评论", "谢谢！");
        server.my.message(me.get("id").getAsString(), other, "4", "2", "", "daigou-1", "评论了你的求购", "我能帮你带");
        openNews();
        // Category 1 holds the one comment message; its row opens the note it names.
        Intent note = tap(category(1, R.id.lv_comment, 1), 0);
        assertEquals(NoteDetailActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("note-1", note.getStringExtra(Key.NoteId));

        Intent daigou = tap(category(3, R.id.lv_comment, 1), 0);
        assertEquals(DaiGouDetailActivity.class.getName(), daigou.getComponent().getClassName());
        assertEquals("daigou-1", daigou.getStringExtra(Key.DaigouId));

        // Category 2 has two rows; the second opens the plain text screen with its content.
        Intent action = tap(category(2, R.id.lv_comment, 2), 1);
        assertEquals(MyFourNewsNoUrlActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("3月15日至3月31日，新建购物清单即送韩国免税店代金券一张。", action.getStringExtra("content"));
    }

    @Test
    public void longPressDeletes() {
        openNews();
        ListView system = category(0, R.id.lv_news_system, 2);
        // The listener is called directly with position 1, the second system message.
        system.getOnItemLongClickListener().onItemLongClick(system, null, 1, 1);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure).performClick();
        AppHost.waitFor(() -> system.getAdapter().getCount() == 1);

        news.finish();
        openNews();
        // Only one system message is left after reopening, so the delete reached the server.
        category(0, R.id.lv_news_system, 1);
    }
}
