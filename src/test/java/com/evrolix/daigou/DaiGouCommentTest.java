/*
 * Drives the request detail, comment and reply screens under Robolectric against a local test
 * server, then reads that server's stored comments and requests to check what the app sent. Each
 * test seeds requests and comments through the Daigou helpers, opens the main screen first, then
 * starts or follows activities and waits on list counts and texts before it asserts. Some tests
 * keep a JsonObject that the server also holds, so writes the app makes show up in it. setUp and
 * tearDown give each test a fresh server, a second user and a signed-in user.
 */
package com.evrolix.daigou;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.daigou.DaiGouCommentActivity;
import com.evrolix.activity.daigou.DaiGouCommentReplyActivity;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.daigou.DaiGouMyActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaiGouCommentTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so no test sees another's requests or
     * comments.
     */
    private StandInServer server;
    /**
     * The signed-in user, who owns the requests in the owner-side tests.
     */
    private JsonObject user;
    /**
     * A second account that is never signed in; it writes the requests and comments the signed-in
     * user looks at.
     */
    private JsonObject other;

    @Before
    public void setUp() throws Exception {
        // The server must run before signing in, since the sign-in call takes it as an argument.
        server = AppHost.startServer();
        other = server.newUser("13700002002");
        user = AppHost.signIn(server, "13700002001");
    }

    @After
    public void tearDown() {
        // Daigou.close() runs before the server is stopped.
        Daigou.close();
        AppHost.stop(server);
    }

    /**
     * Opens the detail screen for a seeded request by its id and returns once its title matches
     * the seeded headline, so the callers' waits start from a loaded screen.
     */
    private DaiGouDetailActivity detail(JsonObject release) {
        DaiGouDetailActivity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouDetailActivity.class)
                .putExtra(Key.DaigouId, release.get("id").getAsString()));
        AppHost.waitFor(() -> Daigou.text(detail, R.id.tv_notes_title).equals(release.get("headline").getAsString()));
        AppHost.awaitWork(); // a cached answer may come first, then the server's
        return detail;
    }

    /** On someone's request (no edit/delete for them) the user comments, replies on the comment's page (the detail then
     *  shows the first reply under the comment) and deletes the comment. */
    @Test
    public void commentReplyAndDelete() {
        // The request belongs to the other user, so the viewer is not its owner and the share icon
        // is expected to be hidden.
        JsonObject release = Daigou.release(server, other, "白色恋人饼干", "2376");
        Daigou.main();
        DaiGouDetailActivity detail = detail(release);
        // The yen symbol and the two-decimal amount are both checked against the seeded price of
        // 2376.
        assertEquals("円", Daigou.text(detail, R.id.tv_notes_price_symbol));
        assertEquals("2376.00", Daigou.text(detail, R.id.tv_notes_price_money));
        assertEquals(View.GONE, detail.findViewById(R.id.iv_share).getVisibility());
        detail.findViewById(R.id.all_note_reply).performClick();
        Daigou.send("周末去北海道，可以帮你带\uD83D\uDE00"); // the input takes no emoji
        ListView comments = detail.findViewById(R.id.lv_comment);
        // Both the row count and the "total" label must reach one, so the wait covers the list and
        // its header.
        AppHost.waitFor(() -> comments.getAdapter().getCount() == 1 && Daigou.text(detail, R.id.tv_comment_count).equals("共有1条"));
        // Reads the text stored on the server, which must not carry the emoji that was typed.
        assertEquals("周末去北海道，可以帮你带", server.daigou.comments.values().iterator().next().get("contents").getAsString());
        assertTrue(AppHost.texts(Daigou.row(comments, 0)).contains("周末去北海道，可以帮你带"));

        Daigou.row(comments, 0).performClick();
        // Tapping the comment row is expected to open the reply page as the next started activity.
        DaiGouCommentReplyActivity replies = AppHost.next(detail);
        AppHost.waitFor(() -> Daigou.text(replies, R.id.tv_comment_content).equals("周末去北海道，可以帮你带"));
        replies.findViewById(R.id.ic_reply).performClick();
        Daigou.send("盒子别压坏就好");
        ListView replyList = replies.findViewById(R.id.lv_reply);
        AppHost.waitFor(() -> replyList.getAdapter().getCount() == 1);
        // The detail is not expected to refresh on its own, so a pull-down reloads it before the
        // reply can appear under the comment.
        Daigou.pullDown(detail.findViewById(R.id.prl_daigou));
        AppHost.waitFor(() -> comments.getAdapter().getCount() == 1
                && AppHost.texts(Daigou.row(comments, 0)).contains("盒子别压坏就好"));

        // The row is looked up once and reused, so both clicks hit the same row view.
        View row = Daigou.row(comments, 0);
        row.findViewById(R.id.ic_comment_more).performClick();
        row.findViewById(R.id.tv_delete_comment).performClick();
        AppHost.waitFor(() -> comments.getAdapter().getCount() == 0);
        // The comment stays in the server's map with its delete flag set to "1", while the list
        // drops it to zero rows.
        assertEquals("1", server.daigou.comments.values().iterator().next().get("isDelete").getAsString());
    }

    /** "more comments" opens the comments page, six a page; after pulling up, a row of the second
     *  page opens that comment's replies; a comment written there is listed. */
    @Test
    public void commentsPage() {
        // Seven comments are one more than the page size of six, so the comments page needs a
        // second page.
        JsonObject release = Daigou.release(server, other, "雪花秀润燥精华", "150000");
        for (int i = 1; i <= 7; i++) {
            Daigou.comment(server, other, release, "留言" + i);
        }
        Daigou.main();
        DaiGouDetailActivity detail = detail(release);
        // The "more comments" link only matters once the comments have loaded, so the test waits
        // for its label before clicking.
        AppHost.waitFor(() -> Daigou.text(detail, R.id.tv_comment_more).equals("查看更多评论"));
        detail.findViewById(R.id.tv_comment_more).performClick();
        DaiGouCommentActivity page = AppHost.next(detail);
        ListView list = page.findViewById(R.id.lv_comment);
        // The first page holds six rows; pulling up adds the one remaining, giving seven.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 6);
        Daigou.pullUp(page.findViewById(R.id.prl_comment));
        AppHost.waitFor(() -> list.getAdapter().getCount() == 7);
        // Row index 6 is the seventh, last-loaded row; the test expects it to carry the id the
        // server's map yields first.
        list.performItemClick(Daigou.row(list, 6), 6, 6);
        // Robolectric records the started intent instead of launching it, so the test reads the
        // target class and extras from that record.
        Intent opened = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DaiGouCommentReplyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.daigou.comments.keySet().iterator().next(), opened.getStringExtra("CommentId"));

        page.findViewById(R.id.ic_reply).performClick();
        Daigou.send("还有货吗");
        // After the new comment the page reloads from its first page, back to six rows with the
        // new comment on top; the server then holds eight.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 6 && AppHost.texts(Daigou.row(list, 0)).contains("还有货吗"));
        assertEquals(8, server.daigou.comments.size());
    }

    /** A reply to a reply names that reply's writer; "reply" afterwards answers the comment itself. */
    @Test
    public void replyToReplyThenToComment() {
        // Here the signed-in user owns the request and the other user writes the comment.
        JsonObject release = Daigou.release(server, user, "虎牌保温杯", "4500");
        JsonObject comment = Daigou.comment(server, other, release, "我下周去日本");
        // A reply is built by hand and added to the comment object the server holds, so the reply
        // page finds one reply when it loads.
        JsonObject first = new JsonObject();
        first.addProperty("id", StandInServer.newId());
        first.addProperty("userId", other.get("id").getAsString());
        first.addProperty("replyContents", "要什么颜色");
        first.addProperty("createTime", StandInServer.now());
        comment.getAsJsonArray("replies").add(first);
        Daigou.main();
        // The reply page gets both the comment id and the request id as extras, without going
        // through the detail screen.
        DaiGouCommentReplyActivity replies = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouCommentReplyActivity.class)
                .putExtra("CommentId", comment.get("commentId").getAsString()).putExtra("GoodsId", release.get("id").getAsString()));
        AppHost.waitFor(() -> Daigou.text(replies, R.id.tv_comment_content).equals("我下周去日本"));
        ListView list = replies.findViewById(R.id.lv_reply);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        // Tapping the reply row makes the next reply answer that reply, so it carries the reply
        // writer's id.
        list.performItemClick(Daigou.row(list, 0), 0, 0);
        Daigou.send("黑色的");
        // The server appends to the same replies array, so its size is read straight from the
        // seeded comment: two after the first send, three after the second.
        AppHost.waitFor(() -> comment.getAsJsonArray("replies").size() == 2);
        assertEquals(other.get("id").getAsString(),
                comment.getAsJsonArray("replies").get(1).getAsJsonObject().get("replyUserId").getAsString());
        replies.findViewById(R.id.ic_reply).performClick();
        Daigou.send("480ml");
        AppHost.waitFor(() -> comment.getAsJsonArray("replies").size() == 3);
        // A reply started from the reply button answers the comment itself and carries no
        // replyUserId.
        assertFalse(comment.getAsJsonArray("replies").get(2).getAsJsonObject().has("replyUserId"));
    }

    /** The owner, after opening a comment's buttons, opens the request's own edit/delete panel and
     *  deletes the request; the requests tab drops it. */
    @Test
    public void ownerDeletesRequest() {
        // The signed-in user owns this request, so the detail is expected to offer the owner's
        // edit and delete panel.
        JsonObject release = Daigou.release(server, user, "Levi's 501", "69");
        Daigou.comment(server, other, release, "尺码多少");
        MainActivity main = Daigou.main();
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.lv_daigou) != null);
        ListView feed = main.findViewById(R.id.lv_daigou);
        // The owner's newest request is expected at the top of the six-row first page of the
        // requests tab.
        AppHost.waitFor(() -> feed.getAdapter().getCount() == 6 && AppHost.texts(Daigou.row(feed, 0)).contains("Levi's 501"));
        DaiGouDetailActivity detail = detail(release);
        ListView comments = detail.findViewById(R.id.lv_comment);
        AppHost.waitFor(() -> comments.getAdapter().getCount() == 1);
        // getView builds a fresh row view from the adapter, so the comment's more button is
        // clicked on that view, not on a row the list shows.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ic_comment_more).performClick();
        detail.findViewById(R.id.iv_share).performClick();
        // Tapping the share icon as owner is expected to show the edit/delete panel.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ic_handle_daigou).getVisibility());
        detail.findViewById(R.id.tv_daigou_delete).performClick();
        // Deleting goes through a confirm dialog, and only its confirm button sends the delete.
        Daigou.dialog(detail, DelectDialogFragment.class).getView().findViewById(R.id.tv_dialog_ensure).performClick();
        AppHost.waitFor(() -> detail.isFinishing());
        // The server sets the delete flag on the same release object the test seeded.
        assertEquals("1", release.get("isDelete").getAsString());
        // The tab still shows six rows, because eight seeded requests remain, but the top row is
        // no longer the deleted one.
        AppHost.waitFor(() -> feed.getAdapter().getCount() == 6 && !AppHost.texts(Daigou.row(feed, 0)).contains("Levi's 501"));
    }

    /** A request deleted meanwhile says so when opened, and the requests tab drops it. */
    @Test
    public void deletedRequestOpened() {
        MainActivity main = Daigou.main();
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.lv_daigou) != null);
        ListView feed = main.findViewById(R.id.lv_daigou);
        AppHost.waitFor(() -> feed.getAdapter().getCount() == 6);
        // Reducing to the last value picks the release the server's map yields last, which the
        // test expects to be the feed's top row.
        JsonObject newest = server.daigou.releases.values().stream().reduce((a, b) -> b).get();
        // The flag is set on the server side only after the feed has loaded, so the app still
        // lists the request when its row is tapped.
        newest.addProperty("isDelete", "1");
        feed.performItemClick(Daigou.row(feed, 0), 0, 0);
        AppHost.next(main);
        AppHost.waitFor(() -> "需求已被删除".equals(Daigou.toast()));
        // The top row title checked here is the one the feed test expects first, so the deleted
        // request has gone from the refreshed tab.
        AppHost.waitFor(() -> feed.getAdapter().getCount() == 6 && !AppHost.texts(Daigou.row(feed, 0)).contains("奇华饼家 熊猫曲奇"));
    }

    /** My requests show how many comments by others are unread; opening the request reads them. */
    @Test
    public void myRequestsCountUnread() {
        // The signed-in user owns the request and the other user leaves the single comment that
        // starts out unread.
        JsonObject release = Daigou.release(server, user, "奇华饼家 熊猫曲奇", "118");
        Daigou.comment(server, other, release, "明天帮你带");
        Daigou.main();
        DaiGouMyActivity mine = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouMyActivity.class));
        ListView list = mine.findViewById(R.id.lv_my_daigou);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(AppHost.texts(Daigou.row(list, 0)).contains("1条未读消息"));
        list.performItemClick(Daigou.row(list, 0), 0, 0);
        DaiGouDetailActivity detail = AppHost.next(mine);
        AppHost.waitFor(() -> Daigou.text(detail, R.id.tv_comment_count).equals("共有1条"));
        // A second my-requests screen reloads the list after the detail was opened.
        DaiGouMyActivity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouMyActivity.class));
        ListView list2 = again.findViewById(R.id.lv_my_daigou);
        AppHost.waitFor(() -> list2.getAdapter().getCount() == 1);
        // The row still shows the number one, as the comment count, but no longer the unread text.
        assertTrue(AppHost.texts(Daigou.row(list2, 0)).contains("1"));
        assertFalse(AppHost.texts(Daigou.row(list2, 0)).contains("1条未读消息"));
    }
}
