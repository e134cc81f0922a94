/*
 * Covers the article screens of the recommendation section through Robolectric against a server
 * that a test user signs in to before each test. The first test pages through the label tabs,
 * checks each tab's article list, likes an article from its row and opens the same article from
 * the banner, expecting the like count to carry over. The second opens an article from its row and
 * checks its goods, vouchers, comment count and likes, then puts one goods item into a shopping
 * list created on the server during the test. Each test builds its own activity, and the shared
 * `MyApp.orderList` must be refreshed before the add-to-list panel can offer a list.
 */
package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.recomment.RecommentArticleActivity;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.activity.voucher.VoucherMoreActivity;
import com.evrolix.adapter.RecommentGoodsAdapter;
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

import java.lang.reflect.Field;

import server.StandInServer;

/**
 * Runs under Robolectric, so the activities, views and toasts below are simulated on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private StandInServer server;
    /**
     * Kept because the second test creates a shopping list owned by this user.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void articlesOfALabelAreListedAndLiked() {
        RecommentArticleActivity activity = AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), RecommentArticleActivity.class));
        ViewPager pager = activity.findViewById(R.id.vp_article);
        // The pager's adapter is set only after the labels load, so every later lookup waits for
        // it first.
        AppHost.waitFor(() -> pager.getAdapter() != null);
        // Three label tabs are expected, and the first one's title is checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("药妆", pager.getAdapter().getPageTitle(0));
        // Fragment 0 is the first tab; its list fills in on its own, so the test waits for its
        // adapter as well.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = page.getView().findViewById(R.id.lv_goods);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals("东京药妆店必买清单", ((TextView) row.findViewById(R.id.tv_article_desc)).getText().toString());
        // Liking from the row is expected to update the count shown in that same row at once, with
        // no wait.
        row.findViewById(R.id.ll_article_prise).performClick();
        assertEquals("13", ((TextView) row.findViewById(R.id.tv_article_prise)).getText().toString());

        pager.setCurrentItem(1);
        // After moving to tab 1, the wait lasts until three fragments exist, so that fragment 1 is
        // the second tab's page.
        AppHost.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        ListView food = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_goods);
        AppHost.waitFor(() -> food.getAdapter() != null);
        assertEquals(1, food.getAdapter().getCount());
        assertEquals("机场伴手礼零食推荐", ((TextView) Screens.row(food, 0).findViewById(R.id.tv_article_desc)).getText().toString());

        // The banner is laid out by hand so that its first page, and the view inside it, exist
        // before it is clicked.
        ViewGroup banner = Screens.layout((ViewGroup) page.getView().findViewById(R.id.banner));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        RecommentArticleGoodsActivity article = AppHost.next(activity);
        TextView title = article.findViewById(R.id.tv_title);
        AppHost.waitFor(() -> title.getText().length() > 0);
        assertEquals("东京药妆店必买清单", title.getText().toString());
        // The article opened from the banner still shows 13 likes, so the like tapped in the list
        // reached the server.
        assertEquals("赞·13", ((TextView) article.findViewById(R.id.tv_article_prise)).getText().toString());
    }

    @Test
    public void articleShowsItsGoodsAndPutsOneIntoAList() throws Exception {
        RecommentArticleActivity activity = AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), RecommentArticleActivity.class));
        ViewPager pager = activity.findViewById(R.id.vp_article);
        AppHost.waitFor(() -> pager.getAdapter() != null);
        ListView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_goods);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // The row view is passed as well as its position, so listeners that read views from the
        // row get a real one.
        list.performItemClick(Screens.row(list, 0), 0, 0);
        RecommentArticleGoodsActivity article = AppHost.next(activity);
        ListView goods = article.findViewById(R.id.lv_article_goods);
        AppHost.waitFor(() -> goods.getAdapter() != null);
        // Three goods, one comment and three vouchers are expected for the first article of the
        // first tab.
        assertEquals(3, goods.getAdapter().getCount());
        assertEquals("评论·1", ((TextView) article.findViewById(R.id.tv_comment)).getText().toString());
        AdapterView<?> vouchers = article.findViewById(R.id.horizon_listview);
        AppHost.waitFor(() -> vouchers.getAdapter() != null);
        assertEquals(3, vouchers.getAdapter().getCount());
        article.findViewById(R.id.tv_article_get_all_voucher).performClick();
        Intent more = Shadows.shadowOf(article).getNextStartedActivity();
        assertEquals(VoucherMoreActivity.class.getName(), more.getComponent().getClassName());
        // The voucher screen gets the current country id inside the "data" bundle under
        // Key.CountryID.
        assertEquals(MyApp.countryId, more.getBundleExtra("data").getString(Key.CountryID));
        article.findViewById(R.id.ll_article_prise).performClick();
        TextView likes = article.findViewById(R.id.tv_article_prise);
        AppHost.waitFor(() -> likes.getText().toString().equals("赞·13"));
        View drops = Screens.row(goods, 1);
        drops.findViewById(R.id.ll_thumb).performClick();
        assertEquals("8", ((TextView) drops.findViewById(R.id.tv_goods_favoriate)).getText().toString());
        // The like sound is checked through the adapter's private field mSp; if that field is
        // renamed, getDeclaredField throws and the test fails.
        Field sound = RecommentGoodsAdapter.class.getDeclaredField("mSp");
        sound.setAccessible(true);
        // Robolectric's SoundPool shadow records which resources were played, so this checks that
        // the like on a goods row played its sound.
        assertTrue(Shadows.shadowOf((SoundPool) sound.get(goods.getAdapter())).wasResourcePlayed(R.raw.wav_praise));

        JsonObject trip = server.orders.createList(user, "东京采购", "1");
        // The list was created after the article opened, so the app's cached order list is
        // refreshed here; the wait ends once MyApp.orderList holds the new list.
        UpdateTool.updateOrder(article);
        AppHost.waitFor(() -> MyApp.orderList.size() == 1);
        Screens.row(goods, 0).findViewById(R.id.ll_buy).performClick();
        // Buy opens the add-to-list panel instead of adding straight away, because a list has to
        // be chosen.
        assertEquals(View.VISIBLE, article.findViewById(R.id.ic_add_order).getVisibility());
        ListView lists = article.findViewById(R.id.lv_order);
        lists.performItemClick(Screens.row(lists, 0), 0, 0);
        AppHost.waitFor(() -> "成功添加到购物单".equals(ShadowToast.getTextOfLatestToast()));
        // Looks up on the server what was added to the trip, so the check does not depend on the
        // screen's own state.
        JsonObject added = Screens.addedTo(server, trip);
        assertEquals("洗颜专科洁面乳", added.get("goodsName").getAsString());
        assertEquals(trip.get("id").getAsString(), added.get("slId").getAsString());
    }
}

