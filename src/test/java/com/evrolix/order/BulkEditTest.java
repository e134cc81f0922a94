/*
 * Drives the bulk goods editor against a server started before each test and stopped after it.
 * Goods are seeded through server.orders, the editor is opened on the source list, and each click
 * is checked against the server's goods counts. The one test runs copy, then move, then delete, so
 * each step depends on the state the previous one left: two goods in the source, then one, then
 * none. pickList answers the list picker that both copy and move show.
 */
package com.evrolix.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evrolix.Dialog.AddGoodsToOrderFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.order.OrderGoodsEditActivity;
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

import server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BulkEditTest {

    /**
     * Fresh for each test; every server call and count in the test goes through this instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Waits for the picker to hold exactly two rows, then clicks the first row whose texts contain
     * title. The loop bound of 2 matches that count, so a third row is never searched. If neither
     * row matches it throws AssertionError, which fails the test.
     */
    private static void pickList(OrderGoodsEditActivity edit, String title) {
        ListView lists = Orders.dialog(edit, AddGoodsToOrderFragment.class).getView().findViewById(R.id.lv_order);
        Orders.until(() -> lists.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (AppHost.texts(Orders.row(lists, i)).contains(title)) {
                lists.performItemClick(Orders.row(lists, i), i, i);
                return;
            }
        }
        throw new AssertionError("no list " + title);
    }

    /** Goods picked on the edit screen are copied or moved to a list chosen in the picker, or deleted. */
    @Test
    public void copyMoveAndDelete() {
        JsonObject user = Orders.signIn(server, "13800000007", "2");
        // from is the source of every action below, and to is the target of copy and move.
        String from = server.orders.createList(user, "东京", "1").get("id").getAsString();
        String to = server.orders.createList(user, "首尔", "1").get("id").getAsString();
        String jpy = Orders.currency(server, "JPY");
        server.orders.addGoods(user, from, Orders.goods("面霜", 2050, jpy, 1));
        server.orders.addGoods(user, from, Orders.goods("抹茶", 1025, jpy, 1));
        Orders.main().finish();
        OrderGoodsEditActivity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderGoodsEditActivity.class)
                .putExtra(Key.OrderID, from).putExtra(Key.OrderType, "1"));
        ListView goods = edit.findViewById(R.id.lv_order_goods);
        // Waits for both seeded rows to render, since select-all on an empty list would select
        // nothing.
        Orders.until(() -> Orders.goodsRows(goods).size() == 2);

        edit.findViewById(R.id.arl_all_chose).performClick();
        edit.findViewById(R.id.arl_copy).performClick();
        pickList(edit, "首尔");
        // Copy leaves the source intact: the target reaches 2 while the source stays at 2.
        Orders.until(() -> server.goods.inList(to).size() == 2);
        Orders.until(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.goods.inList(from).size());

        // the copy reloads the list; the selection is made on the reloaded rows
        long reloaded = System.currentTimeMillis() + 1000;
        // A fixed one-second wait rather than a condition, because the row count is 2 both before
        // and after the reload and so cannot signal it.
        AppHost.waitFor(() -> System.currentTimeMillis() > reloaded);
        // Only row 1 (held as tea) is ticked, so the move carries one goods.
        View tea = Orders.goodsRows(goods).get(1);
        ((CheckBox) tea.findViewById(R.id.cb_goods_state)).setChecked(true);
        edit.findViewById(R.id.arl_move).performClick();
        pickList(edit, "首尔");
        // Move adds to the target (2 + 1 = 3) and removes from the source (2 - 1 = 1), and the
        // editor drops the moved row.
        Orders.until(() -> server.goods.inList(to).size() == 3);
        assertEquals(1, server.goods.inList(from).size());
        Orders.until(() -> Orders.goodsRows(goods).size() == 1);

        ((CheckBox) Orders.goodsRows(goods).get(0).findViewById(R.id.cb_goods_state)).setChecked(true);
        edit.findViewById(R.id.arl_delete).performClick();
        // Delete only reaches the server after the ensure button in the confirmation dialog.
        Orders.dialog(edit, DelectDialogFragment.class).getView().findViewById(R.id.tv_dialog_ensure).performClick();
        Orders.until(() -> server.goods.inList(from).isEmpty());
        // Once the last goods is gone, the editor finishes itself.
        Orders.until(() -> edit.isFinishing());
    }
}
