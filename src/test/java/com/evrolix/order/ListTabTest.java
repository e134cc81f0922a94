package com.evrolix.order;

import android.widget.ImageView;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.my.MySecondXiGuanSetActivity;
import com.evrolix.activity.order.OrderMyActivity;
import com.evrolix.activity.order.SelectModelActivity;
import com.evrolix.activity.tool.HelpActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListTabTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The user starts with shopping model "2", so the settings test expects the settings
        // screen to read that mode before it switches to "1".
        user = Orders.signIn(server, "13800000001", "2");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The tab lists the user's lists; pin, delete and open act on the server's lists. */
    @Test
    public void pinDeleteAndOpenLists() {
        JsonObject trip = server.orders.createList(user, "东京", "1");
        server.orders.addGoods(user, trip.get("id").getAsString(), Orders.goods("面膜", 1200, "7ac516f5-b80e-4417-8ff6-0a49e2d38f9a", 2));
        JsonObject empty = server.orders.createList(user, "首尔", "1");
        // The pin times are set on the objects returned by createList, and the tab reads them as
        // the server's lists. Because the trip's time is the later of the two, the trip sorts into
        // row 0 and the empty list into row 1.
        trip.addProperty("stickTime", "2024-05-02 10:00:00");
        empty.addProperty("stickTime", "2024-05-01 10:00:00");
        MainActivity main = Orders.main();
        ListView lists = main.findViewById(R.id.lv_order);
        Orders.until(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2);
        // The trip holds one goods record with none bought, so its row reads 0 of 1. The goods
        // count of 2 does not enter this figure.
        assertTrue(AppHost.texts(Orders.row(lists, 0)).contains("已购买  0/1"));

        // This pins the list in row 1. Once the tab reloads, that list is expected to move to the
        // top.
        Orders.row(lists, 1).findViewById(R.id.ll_zhiding).performClick();
        Orders.until(() -> AppHost.texts(Orders.row(lists, 0)).contains("首尔"));

        // After pinning, row 1 holds the trip. Deleting it after the dialog's confirm must remove
        // the list from the server and leave no goods in it.
        Orders.row(lists, 1).findViewById(R.id.ll_delete).performClick();
        Orders.dialog(main, DelectDialogFragment.class).getView().findViewById(R.id.tv_dialog_ensure).performClick();
        Orders.until(() -> lists.getAdapter().getCount() == 1);
        assertFalse(server.orders.lists.containsKey(trip.get("id").getAsString()));
        assertTrue(server.goods.inList(trip.get("id").getAsString()).isEmpty());

        // The only row left is the pinned list, and opening it must start the list screen.
        lists.performItemClick(Orders.row(lists, 0), 0, 0);
        assertEquals(OrderMyActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Jobs 7.9 and 7.10: from the tab's settings the shopping mode is chosen and saved with the user;
     *  the tab's help opens. */
    @Test
    public void shoppingModeAndHelp() {
        MainActivity main = Orders.main();
        main.findViewById(R.id.iv_set).performClick();
        MySecondXiGuanSetActivity settings = AppHost.next(main);
        // This is the label for shopping model "2", which signIn stored in the user's settings.
        assertEquals("代购版", Orders.text(settings, R.id.tv_set_model));
        settings.findViewById(R.id.all_to_select_model).performClick();
        SelectModelActivity mode = AppHost.next(settings);
        mode.findViewById(R.id.iv_simple).performClick();
        mode.findViewById(R.id.tv_ensure).performClick();
        Orders.until(() -> mode.isFinishing());
        // Both the server's user record and the app's cached user must carry the new model "1".
        assertEquals("1", user.getAsJsonObject("userCustom").get("shoppingModel").getAsString());
        assertEquals("1", MyApp.user.getUserCustom().getShoppingModel());
        // The chosen option's image switches to its selected resource.
        assertEquals(R.mipmap.xz_jj_s, Shadows.shadowOf(((ImageView) mode.findViewById(R.id.iv_simple)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.ic_help).performClick();
        assertEquals(HelpActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
