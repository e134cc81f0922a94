/*
 * Drives the article and goods screens that a comment message opens, against a server that setUp
 * starts and signs user 13800000007 into, and that tearDown stops. Each test first calls trip() so
 * the app holds exactly one shopping list, then clicks through its screen. It checks both the
 * views and the goods the server stored. The list picker's row 0 is then that one list, which is
 * why each test adds to row 0 and then looks the goods up by that list's id.
 */
package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.my.MyFiveNewsCommentArticleActivity;
import com.evrolix.activity.my.MyFiveNewsCommentGoodsActivity;
import com.evrolix.activity.recomment.CommentActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.tool.UpdateTool;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The article and the goods a comment message points at. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000007");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The user's list "首尔采购", loaded into the app's lists as the main screen does. */
    private JsonObject trip() {
        JsonObject trip = server.orders.createList(user, "首尔采购", "1");
        UpdateTool.updateOrder(RuntimeEnvironment.getApplication());
        // Waiting for a count of exactly one means the picker later shows this list alone, so
        // position 0 in the tests is always this list.
        AppHost.waitFor(() -> MyApp.orderList.size() == 1);
        return trip;
    }

    @Test
    public void articleOfAMessageShowsItsGoodsAndAddsOneToAList() {
        JsonObject trip = trip();
        // Opens the article screen with the article id in the intent extras.
        MyFiveNewsCommentArticleActivity article = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                MyFiveNewsCommentArticleActivity.class).putExtra(Key.ArticleID, "article-kr-1"));
        ListView goods = article.findViewById(R.id.lv_article_goods);
        // The goods adapter appearing marks the article as loaded, so the title and like count
        // checked next are read only after this wait.
        AppHost.waitFor(() -> goods.getAdapter() != null);
        assertEquals("明洞面膜扫货攻略", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("赞.9", ((TextView) article.findViewById(R.id.tv_article_prise)).getText().toString());
        assertEquals(10, goods.getAdapter().getCount());
        // Screens.row lays the list out first so that row 0 exists as a child view; clicking its
        // buy area opens the list picker lv_order.
        Screens.row(goods, 0).findViewById(R.id.ll_buy).performClick();
        ListView lists = article.findViewById(R.id.lv_order);
        lists.performItemClick(Screens.row(lists, 0), 0, 0);
        // The add runs asynchronously, so the toast is the sign that it finished before the server
        // is queried.
        AppHost.waitFor(() -> "成功添加到购物单".equals(ShadowToast.getTextOfLatestToast()));
        // addedTo returns the first goods whose slId equals this list's id, or throws
        // AssertionError naming the list when there is none.
        JsonObject added = Screens.addedTo(server, trip);
        assertEquals("可莱丝针剂面膜", added.get("goodsName").getAsString());
        assertEquals(trip.get("id").getAsString(), added.get("slId").getAsString());
    }

    @Test
    public void goodsOfAMessageIsLikedAddedCommentedAndPreviewed() {
        JsonObject trip = trip();
        MyFiveNewsCommentGoodsActivity goods = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                MyFiveNewsCommentGoodsActivity.class).putExtra(Key.GoodsId, "rgoods-4"));
        TextView name = goods.findViewById(R.id.tv_goods_name);
        // The name text is empty until the goods details arrive, so non-empty text means the
        // screen is loaded.
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("安耐晒金瓶防晒乳", name.getText().toString());
        goods.findViewById(R.id.ll_goods_favoriate).performClick();
        TextView likes = goods.findViewById(R.id.tv_goods_thumb_count);
        // The like count is shown as "赞.N"; after this one click the expected text is 赞.5.
        AppHost.waitFor(() -> likes.getText().toString().equals("赞.5"));

        goods.findViewById(R.id.ll_goods_add).performClick();
        // Asserted without waiting: the add click shows the picker overlay synchronously.
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ic_add_order).getVisibility());
        ListView lists = goods.findViewById(R.id.lv_order);
        lists.performItemClick(Screens.row(lists, 0), 0, 0);
        AppHost.waitFor(() -> "成功添加到购物单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("安耐晒金瓶防晒乳", Screens.addedTo(server, trip).get("goodsName").getAsString());

        goods.findViewById(R.id.ll_goods_comment).performClick();
        // getNextStartedActivity removes the intent it returns, so the check at the end sees only
        // the preview intent and not this one.
        Intent comments = Shadows.shadowOf(goods).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the comment screen is
        // started here by hand.
        CommentActivity commentScreen = AppHost.start(comments);
        commentScreen.findViewById(R.id.ic_reply).performClick();
        CommentTest.send("防水效果很好");
        TextView count = goods.findViewById(R.id.tv_goods_comment_num);
        // The goods screen stays alive while the comment screen is used, and its count must change
        // to 评论.1 after one comment is sent.
        AppHost.waitFor(() -> count.getText().toString().equals("评论.1"));

        goods.findViewById(R.id.arl_to_previre).performClick();
        assertEquals(PreViewActivity.class.getName(),
                Shadows.shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }
}
