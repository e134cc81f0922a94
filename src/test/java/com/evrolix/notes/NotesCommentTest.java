/*
 * Tests a note's comment screen and a comment's reply screen against a StandInServer, using the
 * DONKI note whose id setUp keeps in note. Comments and replies from other users are made by
 * posting directly to the server's SaveSquareCommentInfo and SaveSquareCommentReplyInfo actions
 * with that user's token. The signed-in user writes through ic_reply or a row tap, followed by
 * NotesHost.send. The tests check both the rows shown and server.notes.comments, which
 * comment(String) searches by text. waitList polls an adapter until it has an exact row count,
 * then settles so that rows can be read or clicked.
 */
package com.evrolix.notes;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesCommentActivity;
import com.evrolix.activity.notes.NotesCommentReplyActivity;
import com.evrolix.host.AppHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import server.StandInServer;

import static com.evrolix.notes.NoteDetailTest.DONKI;
import static com.evrolix.notes.NotesHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A note's comments and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class NotesCommentTest {

    private StandInServer server;
    private JsonObject me;
    private JsonObject other;
    private String note;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        me = AppHost.signIn(server, "13700000001");
        other = server.newUser("13700000002");
        note = NotesHost.note(server, DONKI).get("id").getAsString();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Builds a form body carrying the user's token and the note id, with the text URL-encoded as
     * UTF-8 so that the Chinese contents survive the request.
     */
    private void comment(JsonObject user, String text) throws Exception {
        NotesHost.post(server, "SaveSquareCommentInfo", "token=" + user.get("token").getAsString()
                + "&type=1&objectId=" + note + "&contents=" + URLEncoder.encode(text, "UTF-8"));
    }

    private static void waitList(android.app.Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        settle();
    }

    /**
     * Returns the first server comment whose contents equal text, or null; each test gives its
     * comments distinct texts so that the first match is the intended one.
     */
    private JsonObject comment(String text) {
        for (JsonObject c : server.notes.comments.values()) {
            if (c.get("contents").getAsString().equals(text)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void commentsAndRepliesArePostedAndDeleted() throws Exception {
        comment(other, "几点关门？");
        NoteDetailActivity detail = NoteDetailTest.open(server, DONKI);
        detail.findViewById(R.id.ll_goods_comment).performClick();
        NotesCommentActivity comments = AppHost.next(detail);
        // One row: the question that the other user posted in this test.
        waitList(comments, R.id.lv_comment, 1);

        comments.findViewById(R.id.ic_reply).performClick();
        NotesHost.send("新宿店通宵营业");
        // The newest comment is listed first, so the new answer sits at position 0 and the
        // question moves to position 1.
        waitList(comments, R.id.lv_comment, 2);
        assertTrue(AppHost.texts(comments.findViewById(R.id.lv_comment)).contains("新宿店通宵营业"));

        ListView list = comments.findViewById(R.id.lv_comment);
        list.performItemClick(list.getChildAt(1), 1, 1); // 几点关门？
        NotesCommentReplyActivity replies = AppHost.next(comments);
        AppHost.waitFor(() -> AppHost.texts(replies.getWindow().getDecorView()).contains("几点关门？"));
        replies.findViewById(R.id.ic_reply).performClick();
        NotesHost.send("凌晨也开");
        waitList(replies, R.id.lv_reply, 1);
        // The reply row names the signed-in user as replying to the comment's author.
        assertTrue(AppHost.texts(replies.findViewById(R.id.lv_reply)).contains("用户0001回复用户0002:"));
        JsonArray saved = comment("几点关门？").getAsJsonArray("replies");
        assertEquals("凌晨也开", saved.get(0).getAsJsonObject().get("replyContents").getAsString());

        ((ListView) replies.findViewById(R.id.lv_reply)).getChildAt(0).findViewById(R.id.arl_delete_comment).performClick();
        waitList(replies, R.id.lv_reply, 0);
        // The replies array read earlier is now empty on the server too.
        assertEquals(0, saved.size());

        // Row 0 is the signed-in user's own comment; deleting it leaves only the question.
        list.getChildAt(0).findViewById(R.id.arl_delete_comment).performClick();
        waitList(comments, R.id.lv_comment, 1);
        assertEquals(null, comment("新宿店通宵营业"));
    }

    @Test
    public void commentsComeSixAPageAndOnlyOwnOnesCanBeDeleted() throws Exception {
        for (int i = 1; i <= 7; i++) {
            // Seven comments, with only the seventh written by me; a page holds six and the newest
            // comes first, so row 0 is that seventh comment and is the only row showing a delete
            // button.
            comment(i == 7 ? me : other, "第" + i + "条");
        }
        NotesCommentActivity comments = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotesCommentActivity.class)
                .putExtra(com.evrolix.tool.Key.NoteId, note));
        waitList(comments, R.id.lv_comment, 6);
        ListView list = comments.findViewById(R.id.lv_comment);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.arl_delete_comment).getVisibility()); // 第7条
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.arl_delete_comment).getVisibility());

        // Pulling up brings in the seventh row; the pulls then repeat until the last-page toast
        // appears.
        NotesHost.pull(comments.findViewById(R.id.prl_comment), true);
        waitList(comments, R.id.lv_comment, 7);
        AppHost.waitFor(() -> {
            NotesHost.pull(comments.findViewById(R.id.prl_comment), true);
            settle();
            return "已经是最后一页".equals(ShadowToast.getTextOfLatestToast());
        });

        // the server, too, keeps a comment from anyone but its author
        NotesHost.post(server, "DelectSquareComment", "token=" + me.get("token").getAsString()
                + "&commentId=" + comment("第1条").get("commentId").getAsString());
        // The comment still exists because its author is the other user.
        assertTrue(comment("第1条") != null);
    }

    @Test
    public void replyingToTheCommentAfterAReplyAddressesTheComment() throws Exception {
        comment(other, "有免税吗？");
        String id = comment("有免税吗？").get("commentId").getAsString();
        JsonObject third = server.newUser("13700000003");
        // A third user replies to the comment directly on the server, giving the reply screen one
        // row to start from.
        NotesHost.post(server, "SaveSquareCommentReplyInfo", "token=" + third.get("token").getAsString()
                + "&objectId=" + note + "&commentId=" + id + "&contents=" + URLEncoder.encode("有的", "UTF-8"));

        NotesCommentReplyActivity replies = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                NotesCommentReplyActivity.class).putExtra("CommentId", id).putExtra("GoodsId", note));
        waitList(replies, R.id.lv_reply, 1);
        ListView list = replies.findViewById(R.id.lv_reply);
        // Tapping a reply row addresses the author of that reply, while ic_reply addresses the
        // author of the comment.
        list.performItemClick(list.getChildAt(0), 0, 0); // answer 用户0003's reply
        NotesHost.send("谢谢");
        waitList(replies, R.id.lv_reply, 2);
        replies.findViewById(R.id.ic_reply).performClick(); // now answer the comment itself
        NotesHost.send("要带护照吗？");
        waitList(replies, R.id.lv_reply, 3);

        JsonArray saved = comment("有免税吗？").getAsJsonArray("replies");
        // Reply 0 is the third user's; reply 1 answers that user, and reply 2 answers the
        // comment's author.
        assertEquals(third.get("id"), saved.get(1).getAsJsonObject().get("replyUserId"));
        assertEquals(other.get("id"), saved.get(2).getAsJsonObject().get("replyUserId"));
        assertFalse(AppHost.texts(list).isEmpty());
    }
}
