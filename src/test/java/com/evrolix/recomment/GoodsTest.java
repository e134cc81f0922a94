/*
 * Checks the recommended-goods detail screens through Robolectric with a signed-in test user. The
 * first test opens the vertically paged detail screen from an article's goods row, then likes a
 * goods item, adds it to a shopping list created during the test, and opens its comments and image
 * preview. The second loads a single goods item by id, likes it, and opens and closes its
 * add-to-list panel. Because the pager's children need not match page positions, pages are found
 * by goods name, and the page is looked up again after each action instead of being kept.
 */
package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.recomment.CommentActivity;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.activity.recomment.RecommentGoodsDetailActivity1;
import com.evrolix.activity.recomment.RecommentGoodsDetailActivity2;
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

import java.util.List;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import server.StandInServer;

/** The recommended goods of an article, paged, and one recommended goods alone. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Kept because the first test creates a shopping list owned by this user.
        user = AppHost.signIn(server, "13800000002");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private static View page(VerticalViewPager pager, String goodsName) {
        // The pager is laid out so that its child page views exist; children are matched by the
        // name they show, since child order need not follow page order.
        Screens.layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.tv_goods_name);
            if (name.getText().toString().equals(goodsName)) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no laid-out page shows the name.
        throw new AssertionError("no page of " + goodsName);
    }

    @Test
    public void goodsPagesAreLikedAddedCommentedAndPreviewed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommentArticleGoodsActivity.class);
        // Bundle is written with its full name because it is not imported in this file.
        android.os.Bundle data = new android.os.Bundle();
        data.putString(Key.ArticleID, "article-jp-1");
        intent.putExtra("data", data);
        RecommentArticleGoodsActivity article = AppHost.start(intent);
        ListView goods = article.findViewById(R.id.lv_article_goods);
        AppHost.waitFor(() -> goods.getAdapter() != null);
        Screens.row(goods, 1).findViewById(R.id.ll_goods_info).performClick();
        RecommentGoodsDetailActivity2 detail = AppHost.next(article);
        VerticalViewPager pager = detail.findViewById(R.id.vvp_goods);
        // Opening from row 1 starts the pager at item 1, the same position as in the article's
        // list.
        assertEquals(1, pager.getCurrentItem());

        View drops = page(pager, "参天眼药水 金装");
        drops.findViewById(R.id.ll_goods_favoriate).performClick();
        // The like count is read from a fresh page lookup on each check; this screen writes it
        // with a full stop, not the middle dot used on the article screen.
        AppHost.waitFor(() -> ((TextView) page(pager, "参天眼药水 金装").findViewById(R.id.tv_goods_thumb_count))
                .getText().toString().equals("赞.8"));

        JsonObject trip = server.orders.createList(user, "东京采购", "1");
        UpdateTool.updateOrder(detail);
        // The list was created after the screen opened, so the app's cached order list is
        // refreshed before the add panel is used.
        AppHost.waitFor(() -> MyApp.orderList.size() == 1);
        page(pager, "参天眼药水 金装").findViewById(R.id.ll_goods_add).performClick();
        // the screen's own list picker (each goods page has one of its own too)
        ViewGroup root = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 of the content root is taken as the screen-level panel, so changes to the layout
        // order break this lookup.
        ListView lists = root.getChildAt(2).findViewById(R.id.lv_order);
        lists.performItemClick(Screens.row(lists, 0), 0, 0);
        AppHost.waitFor(() -> "成功添加到购物单".equals(ShadowToast.getTextOfLatestToast()));
        // The server is checked to hold an item added to the new list.
        assertNotNull(Screens.addedTo(server, trip));

        page(pager, "参天眼药水 金装").findViewById(R.id.ll_goods_comment).performClick();
        Intent comment = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen gets the goods id of the page whose button was tapped.
        assertEquals("rgoods-2", comment.getStringExtra(Key.GoodsId));
        page(pager, "参天眼药水 金装").findViewById(R.id.arl_to_previre).performClick();
        Intent preview = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the goods images as a serializable list, holding one image here.
        assertEquals(1, ((List<?>) preview.getSerializableExtra("goodsImages")).size());
    }

    @Test
    public void oneGoodsIsLoadedLikedAndItsPanelCloses() {
        RecommentGoodsDetailActivity1 detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                RecommentGoodsDetailActivity1.class).putExtra(Key.GoodsId, "rgoods-5"));
        TextView name = detail.findViewById(R.id.tv_goods_name);
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("白色恋人 12枚装", name.getText().toString());
        assertEquals("1200日元", ((TextView) detail.findViewById(R.id.tv_goods_price)).getText().toString());
        detail.findViewById(R.id.ll_goods_favoriate).performClick();
        TextView likes = detail.findViewById(R.id.tv_goods_thumb_count);
        // Liking is expected to raise the shown count to 16.
        AppHost.waitFor(() -> likes.getText().toString().equals("赞.16"));

        detail.findViewById(R.id.ll_goods_add).performClick();
        View panel = detail.findViewById(R.id.ic_add_order);
        assertEquals(View.VISIBLE, panel.getVisibility());
        detail.findViewById(R.id.iv_return2).performClick();
        // Closing the panel makes it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        detail.findViewById(R.id.ll_goods_comment).performClick();
        assertEquals("rgoods-5", Shadows.shadowOf(detail).getNextStartedActivity().getStringExtra(Key.GoodsId));
    }
}
