package com.evrolix.found;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.daigou.DaiGouAddActivity;
import com.evrolix.activity.found.FoundGoodsActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A goods of the library (FoundGoodsActivity). */
@RunWith(RobolectricTestRunner.class)
public class FoundGoodsTest {

    private StandInServer server;
    /**
     * The signed-in user's server record, which is the owner of the lists and collects checked
     * below.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000003");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The goods page as the discover tab opens it (its first row is lib-1, with two sizes). */
    private FoundGoodsActivity openFirstGoods() {
        MainActivity main = Found.discover();
        Found.tapRow(main.findViewById(R.id.gv_found_goods), 0);
        FoundGoodsActivity detail = AppHost.next(main);
        TextView price = detail.findViewById(R.id.tv_goods_price);
        // The wait on the price text shows the page has been filled; 599 is the price it opens
        // with, before any chip is tapped.
        AppHost.waitFor(() -> price.getText().toString().equals("￥599.00"));
        AppHost.awaitWork(); // filled from a cached answer first, then from the server's
        return detail;
    }

    @Test
    public void specChipShowsItsPriceAndTheAddedGoodsTakesIt() {
        // The list is created before the page opens, so the add dialog finds it as its only row.
        JsonObject list = server.orders.createList(user, "大阪购物", "1");
        FoundGoodsActivity detail = openFirstGoods();
        assertEquals("资生堂红腰子精华", ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString());
        RecyclerView chips = detail.findViewById(R.id.rl_guige);
        // Found.row lays the chip recycler out so the second holder exists, and clicking it
        // switches the shown price to that size's price.
        Found.row(chips, 1).performClick();
        assertEquals("￥789.00", ((TextView) detail.findViewById(R.id.tv_goods_price)).getText().toString());

        detail.findViewById(R.id.all_add_goods_to_order).performClick();
        // The wait covers both the fragment being added and its view being made; reading the list
        // before that would hit a null view.
        AppHost.waitFor(() -> detail.getFragmentManager().findFragmentByTag("") != null
                && detail.getFragmentManager().findFragmentByTag("").getView() != null);
        ListView lists = detail.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lv_order);
        // The dialog's list fills with the one list of this user made above.
        AppHost.waitFor(() -> lists.getCount() == 1);
        Found.tapRow(lists, 0);
        AppHost.waitFor(() -> "添加购物单成功".equals(ShadowToast.getTextOfLatestToast()));
        // This finds the goods the server saved under the list's id in slId and checks that they
        // took the chosen size's price of 789, not the opening 599.
        JsonObject added = server.goods.goods.values().stream()
                .filter(g -> list.get("id").getAsString().equals(g.get("slId").getAsString())).findFirst().get();
        assertEquals("资生堂红腰子精华", added.get("goodsName").getAsString());
        assertEquals(789f, added.get("goodsPrice").getAsFloat(), 0.001f);
        // The server counted exactly one click under this goods' key.
        assertEquals(Integer.valueOf(1), server.found.clicks.get("2/lib-1"));
    }

    @Test
    public void collectIsKeptForTheUser() {
        FoundGoodsActivity detail = openFirstGoods();
        detail.findViewById(R.id.ic_collect).performClick();
        AppHost.waitFor(() -> "收藏成功，可在<我的商品库>查看".equals(ShadowToast.getTextOfLatestToast()));
        // The collect is kept on the server for this user and lib-1, not only in the page's icon.
        assertTrue(server.goods.isCollected(user, "lib-1"));
        // A fresh page for the same goods is opened by its id alone, and it must show the
        // collected icon once the server's answer replaces the cached one.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), FoundGoodsActivity.class).putExtra(Key.GoodsId, "lib-1");
        FoundGoodsActivity reopened = AppHost.start(again);
        ImageView icon = reopened.findViewById(R.id.iv_collect);
        // the page is filled first from the cached answer (not collected then), then from the server's
        AppHost.waitFor(() -> icon.getDrawable() != null
                && Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.xq_btn_cs_s);
        // Tapping again on the page that is now collected removes the collect on the server.
        reopened.findViewById(R.id.ic_collect).performClick();
        AppHost.waitFor(() -> "收藏已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.goods.isCollected(user, "lib-1"));
    }

    @Test
    public void publishOpensTheRequestEditorWithTheGoodsAndSize() {
        FoundGoodsActivity detail = openFirstGoods();
        detail.findViewById(R.id.ll_daigou).performClick();
        // Two taps are needed: the first on the request area, then the publish item that starts
        // the editor.
        detail.findViewById(R.id.tv_publish_to_daigou).performClick();
        DaiGouAddActivity editor = AppHost.next(detail);
        // No chip was tapped, so the editor receives size index 0, the size the page opened with;
        // the default of -1 would mean the extra was missing.
        assertEquals(0, editor.getIntent().getIntExtra(Key.SPECIFICATION, -1));
        EditText title = editor.findViewById(R.id.et_goods_name);
        AppHost.waitFor(() -> title.getText().toString().equals("资生堂红腰子精华"));
        // This route counts its click under a different key from the add-to-list test.
        assertEquals(Integer.valueOf(1), server.found.clicks.get("3/lib-1"));
    }

    @Test
    public void addingToAnotherUsersListIsRefused() throws Exception {
        JsonObject other = server.newUser("13900000009");
        JsonObject list = server.orders.createList(other, "别人的清单", "1");
        // The form carries this user's token but another user's list, and it is posted directly so
        // that no screen can filter that list out first.
        String answer = post("AddGoodsLibraryToShoppingList", "token=" + user.get("token").getAsString()
                + "&goodsId=lib-2&shoppingId=" + list.get("id").getAsString());
        // The whole answer is passed as the assertion message so a failure shows what the server
        // sent instead of its refusal code.
        assertTrue(answer, answer.contains("\"errCode\":\"10009\""));
        // No goods of the server carries that list's id, so nothing was added; goods with no slId,
        // or a null one, are skipped before the string comparison.
        assertTrue(server.goods.goods.values().stream().noneMatch(g -> g.has("slId") && !g.get("slId").isJsonNull()
                && list.get("id").getAsString().equals(g.get("slId").getAsString())));
    }

    private String post(String name, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the form written as UTF-8;
        // getInputStream throws on an HTTP error status, so a refusal has to come back as an
        // answer body.
        HttpURLConnection http = (HttpURLConnection) new URL(server.address() + "/web/" + name).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
