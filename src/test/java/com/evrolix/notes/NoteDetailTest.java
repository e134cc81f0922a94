/*
 * Tests the note detail screen against a local server with a fresh notes state per test. open
 * starts the detail by the id of a note found by its text and waits until it has loaded. Tests
 * cover opening from the square, liking and commenting, that only the author sees edit and delete,
 * deleting, comment rows with their first reply, a note with no pictures, and the author and
 * picture screens. NotesHost posts comments, replies and notes straight to the server so the
 * screen finds them on opening.
 */
package com.evrolix.notes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesCommentReplyActivity;
import com.evrolix.activity.notes.NotesUserActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

import static com.evrolix.notes.NotesHost.JAPAN;
import static com.evrolix.notes.NotesHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A note's detail (NoteDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {

    /**
     * Texts of notes the server holds at start; tests find those notes by these texts.
     */
    static final String DONKI = "唐吉诃德深夜也开，零食和小家电都能退税。";
    static final String SUNSCREEN = "松本清的防晒比国内便宜一半，出门前记得带护照办免税。";

    private StandInServer server;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        // Notes state is reset before the server starts, so the server begins each test with the
        // same notes.
        NotesHost.newStart();
        server = AppHost.startServer();
        me = AppHost.signIn(server, "13700000001");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The detail of a note, opened as the square opens it. */
    static NoteDetailActivity open(StandInServer server, String detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(Key.NoteId, NotesHost.note(server, detail).get("id").getAsString());
        NoteDetailActivity screen = AppHost.start(intent);
        // The description being filled shows the first answer has been drawn.
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_notes_desc)).getText().length() > 0);
        AppHost.awaitWork(); // a cached answer may come first, then the server's
        settle();
        return screen;
    }

    @Test
    public void aNoteOpensFromTheSquareAndTakesALikeAndAComment() {
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_note).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.rv_notes) != null
                && ((RecyclerView) main.findViewById(R.id.rv_notes)).getAdapter().getItemCount() == 3);
        settle();
        RecyclerView list = main.findViewById(R.id.rv_notes);
        // The third note in the square is opened by its picture, as a user would open it.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_notes).performClick();
        NoteDetailActivity detail = AppHost.next(main);
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_notes_desc)).getText().length() > 0);
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains(SUNSCREEN));
        assertTrue(texts.contains("松本清 心斋桥店"));
        assertTrue(texts.contains("参考价：1980.00"));
        assertTrue(texts.contains("京都小林"));

        detail.findViewById(R.id.ll_goods_favoriate).performClick();
        AppHost.waitFor(() -> "赞·1".equals(((TextView) detail.findViewById(R.id.tv_goods_thumb_count)).getText().toString()));
        // The like must reach the server as well as the count on screen.
        assertEquals(1, NotesHost.note(server, SUNSCREEN).getAsJsonArray("likes").size());

        detail.findViewById(R.id.all_note_reply).performClick();
        NotesHost.send("护照要原件吗？");
        AppHost.waitFor(() -> "评论·1".equals(((TextView) detail.findViewById(R.id.tv_goods_comment_num)).getText().toString()));
        settle();
        // The comment list is read only after settle, once the list has been drawn again.
        assertTrue(AppHost.texts(detail.findViewById(R.id.lv_comment)).contains("护照要原件吗？"));
    }

    @Test
    public void onlyTheAuthorMayEditOrDeleteAndADeletedNoteIsGone() throws Exception {
        NoteDetailActivity others = open(server, DONKI);
        // On another user's note, delete and edit are INVISIBLE, not gone.
        assertEquals(View.INVISIBLE, others.findViewById(R.id.all_notes_delete).getVisibility());
        assertEquals(View.INVISIBLE, others.findViewById(R.id.all_notes_edit).getVisibility());

        NotesHost.publish(server, me, JAPAN, "我的第一篇笔记");
        String id = NotesHost.note(server, "我的第一篇笔记").get("id").getAsString();
        NoteDetailActivity mine = open(server, "我的第一篇笔记");
        // The share icon opens the menu holding delete; only the author's note shows delete
        // VISIBLE there.
        mine.findViewById(R.id.iv_share).performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.all_notes_delete).getVisibility());
        mine.findViewById(R.id.all_notes_delete).performClick();
        AppHost.waitFor(mine::isFinishing);
        // The note must be removed from the server's releases, not only closed on screen.
        assertNull(server.notes.releases.get(id));

        NoteDetailActivity gone = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(Key.NoteId, id));
        // Opening a deleted note's id again shows a toast instead of the note.
        AppHost.waitFor(() -> "笔记已被删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentRowsShowTheFirstReplyAndOpenTheReplies() throws Exception {
        JsonObject other = server.newUser("13700000002");
        String note = NotesHost.note(server, DONKI).get("id").getAsString();
        // Another user comments on the note and, below, the signed-in user replies to it, both
        // posted directly before the detail is opened.
        NotesHost.post(server, "SaveSquareCommentInfo", "token=" + other.get("token").getAsString()
                + "&objectId=" + note + "&contents=%E5%87%A0%E7%82%B9%E5%85%B3%E9%97%A8");
        // The comment id is taken as the first key, relying on the comment just posted being the
        // only one.
        String comment = server.notes.comments.keySet().iterator().next();
        NotesHost.post(server, "SaveSquareCommentReplyInfo", "token=" + me.get("token").getAsString()
                + "&objectId=" + note + "&commentId=" + comment + "&contents=%E9%80%9A%E5%AE%B5");

        NoteDetailActivity detail = open(server, DONKI);
        ListView comments = detail.findViewById(R.id.lv_comment);
        List<String> row = AppHost.texts(comments);
        assertTrue(row.contains("几点关门"));
        // The row shows the replier's label with a trailing " : " before the reply text.
        assertTrue(row.contains("用户0001 : "));
        assertTrue(row.contains("通宵"));
        assertTrue(row.contains("共有1条评论"));

        // Tapping the reply count opens the replies screen for that comment, passing its id as
        // CommentId.
        comments.getChildAt(0).findViewById(R.id.tv_reply_count).performClick();
        Intent replies = shadowOf(detail).getNextStartedActivity();
        assertEquals(NotesCommentReplyActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(comment, replies.getStringExtra("CommentId"));
    }

    @Test
    public void aNoteWithoutPicturesShowsItsCounts() {
        // The note's pictures are replaced by an empty array; the detail must still load and show
        // its counts.
        NotesHost.note(server, DONKI).add("images", new com.google.gson.JsonArray());
        NoteDetailActivity detail = open(server, DONKI);
        assertEquals("评论·0", ((TextView) detail.findViewById(R.id.tv_goods_comment_num)).getText().toString());
    }

    @Test
    public void theAuthorAndThePicturesOpenTheirScreens() {
        NoteDetailActivity detail = open(server, SUNSCREEN);
        detail.findViewById(R.id.all_user).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(NotesUserActivity.class.getName(), author.getComponent().getClassName());
        // The author's name is passed to the user screen as the UserName extra.
        assertEquals("京都小林", author.getStringExtra(Key.UserName));

        detail.findViewById(R.id.banner).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the banner opens the preview with the note's two pictures.
        assertEquals(2, ((List<?>) preview.getSerializableExtra("goodsImages")).size());
    }
}
