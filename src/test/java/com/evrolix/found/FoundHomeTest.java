/*
 * Covers the discover tab of the main screen: the first page of goods, the banner and category
 * strip, choosing a category, loading more by pulling up, switching between grid and list, and the
 * banner's web page. Each test starts from Found.discover after setUp has started the server and
 * signed in a user. The views are then checked against the server's data and the records it keeps,
 * such as click counts and the user's saved custom.
 */
package com.evrolix.found;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.google.gson.JsonObject;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The discover tab (FoundFragment). */
@RunWith(RobolectricTestRunner.class)
public class FoundHomeTest {

    private StandInServer server;
    /**
     * The signed-in user's server record; the list-switch test reads its userCustom as the server
     * stores it.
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
    public void discoverTabShowsFirstPageBannerAndCategories() {
        MainActivity main = Found.discover();
        GridView grid = main.findViewById(R.id.gv_found_goods);
        // The first page holds six goods, and the pull-up test expects one more to arrive on the
        // next page.
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(AppHost.texts(grid.getAdapter().getView(0, null, grid)).contains("资生堂红腰子精华"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_found).getVisibility());
        RecyclerView strip = main.findViewById(R.id.rl_classify);
        // The category strip fills separately from the grid, so its count of five is waited for
        // instead of read at once.
        AppHost.waitFor(() -> strip.getAdapter().getItemCount() == 5);
    }

    @Test
    public void categoryTapShowsItsGoodsAndCountsTheClick() {
        MainActivity main = Found.discover();
        RecyclerView strip = main.findViewById(R.id.rl_classify);
        AppHost.waitFor(() -> strip.getAdapter().getItemCount() == 5);
        // The tap goes to the second category's label view; the grid then shows that category's
        // three goods, and the server counts the click under its key.
        Found.row(strip, 1).findViewById(R.id.tv_classify).performClick();
        GridView grid = main.findViewById(R.id.gv_found_goods);
        AppHost.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(Integer.valueOf(1), server.found.clicks.get("1/cls-beauty"));
    }

    @Test
    public void pullUpLoadsTheLastPageThenSaysSo() {
        MainActivity main = Found.discover();
        PullToRefreshLayout pull = main.findViewById(R.id.prl_found);
        GridView grid = main.findViewById(R.id.gv_found_goods);
        Found.pullUp(pull);
        // The first pull adds the seventh and last goods.
        AppHost.waitFor(() -> grid.getAdapter().getCount() == 7);
        // A second pull finds no more pages, so the toast reports the last page and the count
        // stays at seven.
        Found.pullUp(pull);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals(7, grid.getAdapter().getCount());
    }

    @Test
    public void listSwitchIsSavedAsTheUsersCustom() {
        MainActivity main = Found.discover();
        main.findViewById(R.id.all_switch).performClick();
        ListView list = main.findViewById(R.id.lv_found_goods);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The server record is read only after MyApp.user has its custom, which shows the switch
        // has been saved.
        AppHost.waitFor(() -> MyApp.user.getUserCustom() != null);
        assertEquals("2", user.getAsJsonObject("userCustom").get("recommend").getAsString());
        main.findViewById(R.id.all_switch).performClick();
        // Switching back is waited for on the server record, and the list view then hides again.
        AppHost.waitFor(() -> "1".equals(user.getAsJsonObject("userCustom").get("recommend").getAsString()));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void bannerOpensItsWebPage() {
        MainActivity main = Found.discover();
        Banner banner = main.findViewById(R.id.banner_found);
        // The banner is measured and laid out so its first page view exists; that view is the
        // first child of the banner's first child.
        banner.measure(0, 0);
        banner.layout(0, 0, 1000, 400);
        View page = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        page.performClick();
        WebViewActivity web = AppHost.next(main);
        assertTrue(AppHost.texts(web.getWindow().getDecorView()).contains("东京药妆攻略"));
        // The web page shown was served from the server's files.
        assertNotNull(server.files.get("found-guide.html"));
    }
}
