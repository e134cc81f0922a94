/*
 * Covers the shop detail screen and the saved-shops screen against a server that setUp starts and
 * signs user 13800000004 into. shop() opens a shop with its id inside a Bundle under the "shop"
 * extra and returns once the name has loaded. The tests then check the server's favourite records
 * through server.found.isFavorite, where kind "1" holds shops and kind "3" holds vouchers in these
 * calls. The second test also fakes GPS, so the saved list shows a distance for each shop.
 */
package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.my.MySecondShopActivity;
import com.evrolix.activity.recomment.CommentActivity;
import com.evrolix.activity.recomment.ShopDetailActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.tool.LocationUtils;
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

/** A shop, its save and vouchers, and the list of saved shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000004");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Waits until the name view is non-empty so callers always read loaded data; opening the same
     * shop again therefore shows the server's current state.
     */
    private static ShopDetailActivity shop(String id) {
        Bundle b = new Bundle();
        b.putString(Key.ShopID, id);
        // The id travels inside a Bundle under "shop" and not as a plain string extra; the comment
        // intent below carries ShopID as a plain string.
        ShopDetailActivity shop = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shop", b));
        TextView name = shop.findViewById(R.id.tv_home_three_shop_name);
        AppHost.waitFor(() -> name.getText().length() > 0);
        return shop;
    }

    @Test
    public void shopIsSavedItsVoucherClaimedAndCommentsOpened() {
        ShopDetailActivity shop = shop("shop-3");
        assertEquals("乐天免税店 明洞本店", ((TextView) shop.findViewById(R.id.tv_home_three_shop_name)).getText().toString());
        // Before any claim, the voucher button reads 领取优惠券; after the claim it must read 优惠券已领取.
        assertEquals("领取优惠券", ((TextView) shop.findViewById(R.id.tv_get_voucher)).getText().toString());
        shop.findViewById(R.id.ll_shop_save).performClick();
        AppHost.waitFor(() -> "该商铺已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.found.isFavorite(user, "1", "shop-3"));
        shop.findViewById(R.id.ll_get_voucher).performClick();
        TextView voucher = shop.findViewById(R.id.tv_get_voucher);
        AppHost.waitFor(() -> voucher.getText().toString().equals("优惠券已领取"));
        // Claiming shop-3's voucher records voucher-4 under favourite kind "3".
        assertTrue(server.found.isFavorite(user, "3", "voucher-4"));
        shop.findViewById(R.id.ll_shop_comment).performClick();
        Intent comments = Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("shop-3", comments.getStringExtra(Key.ShopID));
        // Robolectric only records the started intent, so the comment screen is launched here by
        // hand.
        CommentActivity commentScreen = AppHost.start(comments);
        commentScreen.findViewById(R.id.ic_reply).performClick();
        CommentTest.send("店员会说中文");
        ListView list = commentScreen.findViewById(R.id.lv_comment);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("店员会说中文", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_comment_content)).getText().toString());

        // A fresh screen reloads from the server, so the saved label and claimed voucher must
        // persist beyond the first screen's memory.
        ShopDetailActivity again = shop("shop-3");
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_shop_save)).getText().toString());
        assertEquals("优惠券已领取", ((TextView) again.findViewById(R.id.tv_get_voucher)).getText().toString());
        // shop-1 was not touched in this test, so its voucher button shows a different text from
        // the claimed shop-3.
        assertEquals("查看优惠券", ((TextView) shop("shop-1").findViewById(R.id.tv_get_voucher)).getText().toString());
    }

    @Test
    public void savedShopsAreListedByCountryWithDistancesAndDeleted() throws Exception {
        // LocationUtils keeps one instance for the process; start it afresh for this application.
        Field instance = LocationUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // A null target sets the static field, so the next use builds a new instance tied to this
        // test's application.
        instance.set(null, null);
        // The permission and the enabled GPS provider are set before any screen asks for location.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location tokyoStation = new Location(LocationManager.GPS_PROVIDER);
        tokyoStation.setLatitude(35.6812);
        tokyoStation.setLongitude(139.7671);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shop("shop-1").findViewById(R.id.ll_shop_save).performClick();
        // Each save is awaited on the server before the next shop opens, so both favourites exist
        // before the saved list loads.
        AppHost.waitFor(() -> server.found.isFavorite(user, "1", "shop-1"));
        shop("shop-3").findViewById(R.id.ll_shop_save).performClick();
        AppHost.waitFor(() -> server.found.isFavorite(user, "1", "shop-3"));

        MySecondShopActivity saved = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondShopActivity.class));
        ViewPager pager = saved.findViewById(R.id.vp_voucher);
        AppHost.waitFor(() -> pager.getAdapter() != null);
        // The two saved shops give two country pages, and page 0 is titled 日本.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("日本", pager.getAdapter().getPageTitle(0));
        // Taken as the Japan page because it is the first fragment and page 0 is 日本.
        Fragment japan = saved.getSupportFragmentManager().getFragments().get(0);
        ListView list = japan.getView().findViewById(R.id.lv_my_second_voucher);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // The location is simulated only after the Japan list has its adapter, so the distance
        // text updates on an already loaded row.
        Shadows.shadowOf(locations).simulateLocation(tokyoStation);
        AppHost.waitFor(() -> ((TextView) Screens.row(list, 0).findViewById(R.id.tv_shop_distance)).getText().toString()
                .equals("距离1.06千米"));
        assertEquals("松本清 银座店", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_shop_name)).getText().toString());
        list.performItemClick(Screens.row(list, 0), 0, 0);
        Intent opened = Shadows.shadowOf(saved).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0 of the Japan page opens shop-1, so shop-1 is the 松本清 row whose distance was
        // checked.
        assertEquals("shop-1", opened.getBundleExtra("shop").getString(Key.ShopID));

        // edit goes to every country's page: each has its saved shops by then
        AppHost.waitFor(() -> saved.getSupportFragmentManager().getFragments().stream().allMatch(page -> page.getView() == null
                || ((ListView) page.getView().findViewById(R.id.lv_my_second_voucher)).getAdapter() != null));
        saved.findViewById(R.id.tv_edit).performClick();
        ((CheckBox) Screens.row(list, 0).findViewById(R.id.cb_edit)).setChecked(true);
        japan.getView().findViewById(R.id.tv_delete).performClick();
        AppHost.waitFor(() -> !server.found.isFavorite(user, "1", "shop-1"));
        AppHost.waitFor(() -> list.getAdapter().getCount() == 0);
        // shop-3, on the other country's page, must survive the deletion.
        assertTrue(server.found.isFavorite(user, "1", "shop-3"));
    }
}
