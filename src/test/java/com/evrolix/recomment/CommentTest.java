/*
 * Checks the comments of an article and the replies under a comment through Robolectric, with a
 * test user signed in against a server started for each test. Text is entered through the popup
 * input bar that the reply buttons open, and the next page of replies is fetched by a simulated
 * upward drag. The first test posts and deletes a comment and expects the comment count on the
 * article screen, which stays open, to follow. The second posts replies to a comment and to a
 * reply, pages past ten replies, deletes one, and checks the reply count shown on the comment
 * list.
 */
package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.recomment.CommentActivity;
import com.evrolix.activity.recomment.CommentReplyActivity;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.StandInServer;

/** Comments of an article and the replies of a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Created in setUp and stopped in tearDown for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000003");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** Types into the input bar the screen opened last and sends it. */
    static void send(String text) {
        // Takes whichever popup was shown last in the application, so callers must open the input
        // bar just before calling.
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.edt_content)).setText(text);
        input.getContentView().findViewById(R.id.btn_send).performClick();
    }

    /** Drags the list up past its end, as a finger does to load the next page. */
    static void pullUp(PullToRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        // Three events with the same timestamps: down at y 1500, a move to y 500 and up there,
        // which is a 1000 px drag upward.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 500, 0));
    }

    private static RecommentArticleGoodsActivity article(String id) {
        Bundle data = new Bundle();
        data.putString(Key.ArticleID, id);
        // The article id is nested in a Bundle under the "data" extra, which is where the article
        // screen reads it.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RecommentArticleGoodsActivity.class)
                .putExtra("data", data));
    }

    @Test
    public void commentIsPostedAndDeletedAndTheArticleCountFollows() {
        RecommentArticleGoodsActivity article = article("article-jp-1");
        TextView count = article.findViewById(R.id.tv_comment);
        AppHost.waitFor(() -> count.getText().toString().equals("评论·1"));
        article.findViewById(R.id.all_comment).performClick();
        CommentActivity comments = AppHost.next(article);
        ListView list = comments.findViewById(R.id.lv_comment);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        // The delete control is gone on a comment posted by someone else.
        assertEquals(View.GONE, Screens.row(list, 0).findViewById(R.id.arl_delete_comment).getVisibility());

        comments.findViewById(R.id.ic_reply).performClick();
        send("洁面乳也不错");
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        // The new comment is expected as row 0, above the older one.
        View mine = Screens.row(list, 0);
        assertEquals("洁面乳也不错", ((TextView) mine.findViewById(R.id.tv_comment_content)).getText().toString());
        // The article screen behind the comment list shows the new count, so the count is passed
        // back to the screen that is still open.
        assertEquals("评论·2", count.getText().toString());

        mine.findViewById(R.id.arl_delete_comment).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("评论·1", count.getText().toString());
    }

    @Test
    public void repliesGoToTheCommentOrToAReplyAndPageOn() {
        // The comment count is passed as the string extra Key.CommentNum alongside the article id.
        CommentActivity comments = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(Key.ArticleID, "article-jp-1").putExtra(Key.CommentNum, "1"));
        ListView list = comments.findViewById(R.id.lv_comment);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(Screens.row(list, 0), 0, 0);
        CommentReplyActivity replies = AppHost.next(comments);
        ListView lines = replies.findViewById(R.id.lv_reply);
        AppHost.waitFor(() -> lines.getAdapter().getCount() == 1);
        assertEquals("眼药水真的好用，上次带了五瓶回来。",
                ((TextView) replies.findViewById(R.id.tv_comment_content)).getText().toString());

        // Tapping a reply row makes the next message a reply to that reply, so its header names
        // both users; a reply sent from the bottom button names only the sender.
        lines.performItemClick(Screens.row(lines, 0), 0, 0);
        send("谢谢推荐");
        AppHost.waitFor(() -> lines.getAdapter().getCount() == 2);
        assertEquals("用户0003回复阿梅:", name(lines, 1));
        replies.findViewById(R.id.ic_reply).performClick();
        send("已经买到了");
        AppHost.waitFor(() -> lines.getAdapter().getCount() == 3);
        assertEquals("用户0003:", name(lines, 2));
        // The comment list behind the reply screen also shows the new total of three replies.
        assertEquals("3回复", replyCount(list));

        // Nine more replies, numbered 4 to 12; each one waits for the count so that the sends do
        // not overlap.
        for (int i = 4; i <= 12; i++) {
            final int n = i;
            replies.findViewById(R.id.ic_reply).performClick();
            send("第" + i + "条");
            AppHost.waitFor(() -> replyCount(list).equals(n + "回复"));
        }
        // Only 10 of the 12 replies are in the list, so a page holds at most ten rows here.
        assertEquals(10, lines.getAdapter().getCount());
        // The drag loads the next page, which brings in the remaining two rows.
        pullUp(replies.findViewById(R.id.prl_comment));
        AppHost.waitFor(() -> lines.getAdapter().getCount() == 12);

        Screens.row(lines, 11).findViewById(R.id.arl_delete_comment).performClick();
        // After deleting row 11 the list holds 10 rows, not 11, while the count below shows the
        // true total of 11.
        AppHost.waitFor(() -> lines.getAdapter().getCount() == 10);
        assertEquals("11回复", replyCount(list));
    }

    /** The reply count the comment list shows for its first comment. */
    private static String replyCount(ListView list) {
        // Reads row 0, so it assumes the comment being replied to is the first one in the list.
        return ((TextView) Screens.row(list, 0).findViewById(R.id.tv_reply_count)).getText().toString();
    }

    private static String name(ListView lines, int position) {
        // Reads the user-name header of a reply row, which includes who was replied to, if anyone.
        return ((TextView) Screens.row(lines, position).findViewById(R.id.tv_comment_use_name)).getText().toString();
    }
}
