/*
 * Tests the friend request list screen from two sides: the owner, who deletes goods and changes a
 * price through long-press actions, and another signed-in user, who is refused. Each test calls
 * makeList with its owner, which creates one list of type "2" holding two goods and keeps their
 * server records in fields. open then shows the screen and waits for both rows. Assertions read
 * the kept JsonObjects directly, so they expect the server to change those same objects in place.
 */
package com.evrolix.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrolix.Dialog.ChangeGoodsPriceFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.Dialog.ShowMessageFragment;
import com.evrolix.R;
import com.evrolix.activity.order.OrderFriendsActivity;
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
public class FriendListTest {

    private StandInServer server;
    private JsonObject owner;
    /**
     * Set by makeList, so open and the assertions are only valid after it has run.
     */
    private String listId;
    /**
     * The server records of the two goods, read after the edits to see the changes.
     */
    private JsonObject tea;
    private JsonObject snack;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    /** The owner's request list with two goods. */
    private void makeList(JsonObject owner) {
        this.owner = owner;
        listId = server.orders.createList(owner, "求购单", "2").get("id").getAsString();
        // tea is added first with count 1 and snack second with count 2; the tests take rows 0 and
        // 1 in that order.
        tea = server.orders.addGoods(owner, listId, Orders.goods("抹茶", 1025, Orders.currency(server, "JPY"), 1));
        snack = server.orders.addGoods(owner, listId, Orders.goods("饼干", 410, Orders.currency(server, "JPY"), 2));
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Opens the screen on listId and returns only once both goods rows are loaded.
     */
    private OrderFriendsActivity open() {
        OrderFriendsActivity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderFriendsActivity.class)
                .putExtra(Key.OrderID, listId));
        ListView goods = screen.findViewById(R.id.lv_order_goods);
        Orders.until(() -> goods.getAdapter().getCount() == 2);
        return screen;
    }

    /**
     * Calls the list's long-click listener directly with the row view and position i, the same
     * entry point a real long press reaches.
     */
    private void longPress(OrderFriendsActivity screen, int i) {
        ListView goods = screen.findViewById(R.id.lv_order_goods);
        goods.getOnItemLongClickListener().onItemLongClick(goods, Orders.row(goods, i), i, i);
    }

    /** The owner reads the request list, deletes goods and changes a price. */
    @Test
    public void ownerDeletesAndChangesPrice() {
        makeList(Orders.signIn(server, "13800000005", "2"));
        Orders.main().finish();
        OrderFriendsActivity screen = open();
        assertEquals("求购单", Orders.text(screen, R.id.tv_order_name));

        // Row 0 is tea. Deleting it takes the action panel and then the ensure button in
        // DelectDialogFragment.
        longPress(screen, 0);
        screen.findViewById(R.id.tv_delete_goods).performClick();
        Orders.dialog(screen, DelectDialogFragment.class).getView().findViewById(R.id.tv_dialog_ensure).performClick();
        ListView goods = screen.findViewById(R.id.lv_order_goods);
        Orders.until(() -> goods.getAdapter().getCount() == 1);
        // The server's goods map no longer holds tea's id.
        assertFalse(server.goods.goods.containsKey(tea.get("id").getAsString()));

        // After the delete, row 0 is snack.
        longPress(screen, 0);
        screen.findViewById(R.id.tv_change_goods_price).performClick();
        View dialog = Orders.dialog(screen, ChangeGoodsPriceFragment.class).getView();
        // tv_change opens the currency list inside the price dialog, and USD is clicked at the
        // index Orders.currencyIndex gives for it.
        dialog.findViewById(R.id.tv_change).performClick();
        ListView currencies = dialog.findViewById(R.id.lv_currency);
        int usd = Orders.currencyIndex("USD");
        currencies.performItemClick(Orders.row(currencies, usd), usd, usd);
        ((EditText) dialog.findViewById(R.id.tv_currency_price)).setText("3.5");
        dialog.findViewById(R.id.tv_save).performClick();
        // Waits on the snack object itself until the server writes 3.5, compared exactly as a
        // float.
        Orders.until(() -> snack.get("goodsPrice").getAsFloat() == 3.5f);
        assertEquals(Orders.currency(server, "USD"), snack.get("currencyId").getAsString());
    }

    /** Someone else who opens the list may not act on its goods: the screen says so. */
    @Test
    public void othersHaveNoAuthority() {
        // The owner exists on the server but is never signed in; the user signed in next is the
        // one who opens the list.
        makeList(server.newUser("13800000005"));
        Orders.signIn(server, "13900000006", "2");
        Orders.main().finish();
        OrderFriendsActivity screen = open();
        longPress(screen, 0);
        ShowMessageFragment message = Orders.dialog(screen, ShowMessageFragment.class);
        assertTrue(AppHost.texts(message.getView()).contains("没有权限操作此商品！"));
        // For this user the action panel stays INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ic_handle_goods).getVisibility());
    }
}
