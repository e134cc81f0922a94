package com.evrolix.found;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.found.FoundYouHuiActivity;
import com.evrolix.activity.my.MySecondVouchersActivity;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.activity.recomment.ShopDetailActivity;
import com.evrolix.activity.voucher.VoucehrAdjustShopActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.activity.voucher.VoucherMoreActivity;
import com.evrolix.activity.voucher.VoucherUseActivity;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 8: coupons by country, my vouchers, a country's vouchers, a voucher's detail and use. */
@RunWith(RobolectricTestRunner.class)
public class FoundVoucherTest {

    /**
     * Created in setUp and stopped in tearDown, so no test sees another's claims or deletions.
     */
    private StandInServer server;
    /**
     * The signed-in user's JSON; claim sends its token, and the isFavorite checks pass it to
     * identify whose favorites are meant.
     */
    private JsonObject user;

    /**
     * startServer resets the app's statics before starting the server, and signIn puts the user in
     * MyApp.user and saves its token, so screens send that token with their requests.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000005");
    }

    /**
     * stop first lets pending answers and threads finish and closes every window, and only then
     * stops the server.
     */
    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The list of the page the pager shows, once its vouchers have arrived. */
    private static ListView page(Activity screen, int listId) {
        // The pager gets its adapter only once the country list has arrived, so the first wait
        // must hold before the pages can exist.
        ViewPager pager = screen.findViewById(R.id.vp_voucher);
        AppHost.waitFor(() -> pager.getAdapter() != null);
        // ViewPager builds its page views while it is measured, so measuring and laying it out at
        // a fixed 1000 by 1500 size is what adds the current page's list as a child for
        // findViewById to find.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1500);
        AppHost.waitFor(() -> pager.findViewById(listId) != null);
        ListView list = pager.findViewById(listId);
        // The page's list gets its adapter only when that page's vouchers have arrived; callers
        // read counts and rows straight after this returns.
        AppHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** A country's vouchers as the article page opens them (its "all vouchers" link). */
    private VoucherMoreActivity countryVouchers() {
        Bundle data = new Bundle();
        // The article id comes from the first entry of the server's seeded articles, so the
        // article screen asks for data the server actually holds.
        data.putString(Key.ArticleID, server.seed("articles").getAsJsonObject().getAsJsonArray("articles")
                .get(0).getAsJsonObject().get("id").getAsString());
        RecommentArticleGoodsActivity article = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                RecommentArticleGoodsActivity.class).putExtra("data", data));
        // Clicking the article's all-vouchers link only records the intent; AppHost.next then
        // starts VoucherMoreActivity from it.
        article.findViewById(R.id.tv_article_get_all_voucher).performClick();
        VoucherMoreActivity more = AppHost.next(article);
        ListView list = more.findViewById(R.id.lv_voucher);
        AppHost.waitFor(() -> list.getAdapter() != null);
        return more;
    }

    /**
     * Taps a row of the country list, starts the detail screen it asked for, and waits until the
     * shop count text holds a bracket, as in "适用商户(1)". That bracket is the sign the detail answer
     * has been shown.
     */
    private VoucherDetailActivity detail(VoucherMoreActivity more, int row) {
        Found.tapRow(more.findViewById(R.id.lv_voucher), row);
        VoucherDetailActivity detail = AppHost.next(more);
        TextView shops = detail.findViewById(R.id.tv_shop_num);
        AppHost.waitFor(() -> shops.getText().toString().contains("("));
        return detail;
    }

    /**
     * Claims a voucher the way the app does, by posting a form to /app/SaveUserFavorite with
     * favoriteType=3. It bypasses the screens so a test can start with vouchers already claimed.
     */
    private void claim(String voucherId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.address() + "/app/SaveUserFavorite").openConnection();
        // With output enabled, HttpURLConnection sends a POST carrying the written bytes as its
        // body.
        http.setDoOutput(true);
        http.getOutputStream().write(("token=" + user.get("token").getAsString() + "&favoriteType=3&favoriteObjectId="
                + voucherId).getBytes(StandardCharsets.UTF_8));
        // Reading the input stream completes the request; the answer must contain "10001" or the
        // claim counts as failed.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("10001"));
    }

    @Test
    public void couponTabsListEachCountrysVouchersAndOpenTheirDetail() {
        // From the discover screen the coupon screen opens with two country pages; the first,
        // titled "日本", lists three vouchers, and its first row opens the detail of "voucher-1".
        MainActivity main = Found.discover();
        main.findViewById(R.id.all_found_youhui).performClick();
        FoundYouHuiActivity coupons = AppHost.next(main);
        ListView list = page(coupons, R.id.lv_voucher);
        assertEquals(2, ((ViewPager) coupons.findViewById(R.id.vp_voucher)).getAdapter().getCount());
        assertEquals("日本", ((ViewPager) coupons.findViewById(R.id.vp_voucher)).getAdapter().getPageTitle(0));
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("松本清 满减券"));
        Found.tapRow(list, 0);
        VoucherDetailActivity detail = AppHost.next(coupons);
        assertEquals("voucher-1", detail.getIntent().getStringExtra("voucherID"));
    }

    @Test
    public void myVouchersAreListedByCountryAndDeleted() throws Exception {
        // Both vouchers are claimed before the screens open, so the my-vouchers pager shows two
        // countries, each page with one row: "voucher-1" on the first page, "voucher-4" on the
        // second, titled "韩国".
        claim("voucher-1");
        claim("voucher-4");
        MainActivity main = Found.discover();
        main.findViewById(R.id.all_found_youhui).performClick();
        FoundYouHuiActivity coupons = AppHost.next(main);
        coupons.findViewById(R.id.ll_my).performClick();
        MySecondVouchersActivity mine = AppHost.next(coupons);
        ListView list = page(mine, R.id.lv_my_second_voucher);
        ViewPager pager = mine.findViewById(R.id.vp_voucher);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("韩国", pager.getAdapter().getPageTitle(1));
        assertEquals(1, list.getAdapter().getCount());

        // Edit mode makes the row's checkbox visible; the row view is built afresh by getView, and
        // its box is checked before delete is pressed.
        mine.findViewById(R.id.tv_edit).performClick();
        CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.cb_edit);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        // The delete button is found through the pager, so it must sit inside the page view that
        // holds the list.
        pager.findViewById(R.id.tv_delete).performClick();
        // The list empties only after the deletion is done; the server then has "voucher-1"
        // removed while "voucher-4", on the other page, stays claimed.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 0);
        assertFalse(server.found.isFavorite(user, "3", "voucher-1"));
        assertTrue(server.found.isFavorite(user, "3", "voucher-4"));
    }

    @Test
    public void claimedVoucherIsCountedAndUsedWithItsBarcode() {
        VoucherMoreActivity more = countryVouchers();
        VoucherDetailActivity detail = detail(more, 0);
        assertEquals("松本清 满减券", ((TextView) detail.findViewById(R.id.tv_voucher_name)).getText().toString());
        // The first voucher has one shop and is not yet claimed, so its button offers claiming;
        // one click claims it on the server and switches the label to using.
        assertEquals("适用商户(1)", ((TextView) detail.findViewById(R.id.tv_shop_num)).getText().toString());
        TextView use = detail.findViewById(R.id.tv_home_three_voucher_use);
        assertEquals("领取优惠券", use.getText().toString());
        use.performClick();
        AppHost.waitFor(() -> use.getText().toString().equals("使用优惠券"));
        assertTrue(server.found.isFavorite(user, "3", "voucher-1"));
        // The confirm view opens the use screen, which shows the barcode image and keeps the
        // download button hidden for this voucher.
        detail.findViewById(R.id.tv_dialog_ensure).performClick();
        VoucherUseActivity voucherUse = AppHost.next(detail);
        assertNotNull(((ImageView) voucherUse.findViewById(R.id.iv_oneCode)).getDrawable());
        assertEquals(View.GONE, voucherUse.findViewById(R.id.iv_download).getVisibility());

        // Reopening the country list shows a text of exactly "1" in the first row, the claim now
        // counted.
        VoucherMoreActivity again = countryVouchers();
        ListView list = again.findViewById(R.id.lv_voucher);
        assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("1"));
    }

    @Test
    public void voucherWithAPictureIsUsedByItAndShared() {
        // The second voucher has a picture; sharing reports via toast that no share service is
        // available.
        VoucherDetailActivity detail = detail(countryVouchers(), 1);
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals("分享服务不可用", ShadowToast.getTextOfLatestToast());
        TextView use = detail.findViewById(R.id.tv_home_three_voucher_use);
        use.performClick();
        AppHost.waitFor(() -> use.getText().toString().equals("使用优惠券"));
        // The first click claims and the second opens the use screen directly, with download shown
        // and the picture's server URL passed as the "imgUrl" extra.
        use.performClick();
        VoucherUseActivity voucherUse = AppHost.next(detail);
        assertEquals(View.VISIBLE, voucherUse.findViewById(R.id.iv_download).getVisibility());
        assertEquals(server.address() + "/files/found-voucher.png", voucherUse.getIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void voucherOfSeveralShopsListsThemAndOpensOne() {
        // The third voucher has two shops; the more-shops row lists both, and tapping the second
        // opens its shop detail with "shop-2" in the "shop" bundle.
        VoucherDetailActivity detail = detail(countryVouchers(), 2);
        assertEquals("适用商户(2)", ((TextView) detail.findViewById(R.id.tv_shop_num)).getText().toString());
        detail.findViewById(R.id.rl_more_shop).performClick();
        VoucehrAdjustShopActivity shops = AppHost.next(detail);
        ListView list = shops.findViewById(R.id.lv_shop);
        assertEquals(2, list.getAdapter().getCount());
        Found.tapRow(list, 1);
        ShopDetailActivity shop = AppHost.next(shops);
        assertEquals("shop-2", shop.getIntent().getBundleExtra("shop").getString(Key.ShopID));
    }
}
