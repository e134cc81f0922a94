package com.evrolix.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrolix.Dialog.ChangeGoodsPriceFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.order.OrderChangeNameActivity;
import com.evrolix.activity.order.OrderMyActivity;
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

import java.io.File;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OwnListTest {

    private StandInServer server;
    private JsonObject user;
    private String listId;
    private JsonObject cream;
    private JsonObject bag;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = Orders.signIn(server, "13800000002", "2");
        listId = server.orders.createList(user, "东京购物", "1").get("id").getAsString();
        cream = server.orders.addGoods(user, listId, Orders.goods("面霜", 2050, Orders.currency(server, "JPY"), 2));
        bag = server.orders.addGoods(user, listId, Orders.goods("背包", 7, Orders.currency(server, "USD"), 1));
        // Orders.main waits until the app holds the currency list, which the list screen needs to
        // convert prices. After that, the main screen is no longer needed.
        Orders.main().finish();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private OrderMyActivity open() {
        return open("2");
    }

    private OrderMyActivity open(String goodsCount) {
        OrderMyActivity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderMyActivity.class)
                .putExtra(Key.OrderID, listId));
        // Waiting on the shown goods count makes sure the list's goods have arrived before any
        // test reads rows or sums.
        Orders.until(() -> Orders.text(screen, R.id.tv_all_goods_num).equals(goodsCount));
        return screen;
    }

    private View goodsRow(OrderMyActivity screen, String name) {
        // The rows are gathered from every person's block of the outer list, so a goods record is
        // found whoever added it.
        for (View row : Orders.goodsRows(screen.findViewById(R.id.lv_order_goods))) {
            if (AppHost.texts(row).contains(name)) {
                return row;
            }
        }
        // The test fails here when no row shows the name, instead of clicking a missing view.
        throw new AssertionError("no goods " + name);
    }

    /** The list with its sums; marking goods bought and changing a count go to the server. */
    @Test
    public void markBoughtAndChangeCount() {
        OrderMyActivity screen = open();
        // The expected sums imply that 2050 yen is ¥100 and 7 dollars is ¥50. With 2 × ¥100 + 1 ×
        // ¥50 the sum is ¥250, and adding a second backpack gives 2 × ¥100 + 2 × ¥50 = ¥300.
        assertEquals("¥250.00", Orders.text(screen, R.id.tv_sum_money));
        assertEquals("0", Orders.text(screen, R.id.tv_help_other_goods_num));

        goodsRow(screen, "面霜").findViewById(R.id.rl_selected_buy).performClick();
        Orders.until(() -> Orders.text(screen, R.id.tv_help_other_goods_num).equals("1"));
        // The server's change is read through the same object that addGoods returned.
        assertEquals("1", cream.get("isBuy").getAsString());

        goodsRow(screen, "背包").findViewById(R.id.ll_add_goods_count).performClick();
        Orders.until(() -> Orders.text(screen, R.id.tv_sum_money).equals("¥300.00"));
        assertEquals("2", bag.get("goodsCount").getAsString());
    }

    /** At a count above 1 the minus lowers it; at 1 it asks and deletes the goods. */
    @Test
    public void minusAtOneDeletes() {
        OrderMyActivity screen = open();
        // At a count of 2 the minus lowers the count without a dialog. The sum becomes 1 × ¥100 +
        // 1 × ¥50 = ¥150.
        goodsRow(screen, "面霜").findViewById(R.id.ll_reduce_goods_count).performClick();
        Orders.until(() -> cream.get("goodsCount").getAsString().equals("1"));
        Orders.until(() -> Orders.text(screen, R.id.tv_sum_money).equals("¥150.00"));

        // At a count of 1 the same button asks for confirmation. Confirming removes the goods from
        // the server and leaves one goods record on the list.
        goodsRow(screen, "面霜").findViewById(R.id.ll_reduce_goods_count).performClick();
        Orders.dialog(screen, DelectDialogFragment.class).getView().findViewById(R.id.tv_dialog_ensure).performClick();
        Orders.until(() -> Orders.text(screen, R.id.tv_all_goods_num).equals("1"));
        assertTrue(!server.goods.goods.containsKey(cream.get("id").getAsString()));
    }

    /** A long press offers the price change; an empty price is refused without opening the
     *  currency list, a price in another currency is saved and the sum follows. */
    @Test
    public void changePrice() {
        OrderMyActivity screen = open();
        System.out.println("T1 " + System.currentTimeMillis());
        // The long press on the backpack's row shows the price change option, which lives on the
        // screen itself.
        goodsRow(screen, "背包").findViewById(R.id.all_goods).performLongClick();
        System.out.println("T2 " + System.currentTimeMillis());
        screen.findViewById(R.id.tv_change_goods_price).performClick();
        System.out.println("T3 " + System.currentTimeMillis());
        View dialog = Orders.dialog(screen, ChangeGoodsPriceFragment.class).getView();
        System.out.println("T4 " + System.currentTimeMillis());
        // Saving with no price entered must give the toast. It must also leave the currency
        // selector hidden, meaning the list was never opened.
        dialog.findViewById(R.id.tv_save).performClick();
        System.out.println("T5 " + System.currentTimeMillis());
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        System.out.println("T6 " + System.currentTimeMillis());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ic_select_currency).getVisibility());
        System.out.println("T7 " + System.currentTimeMillis());

        dialog.findViewById(R.id.tv_change).performClick();
        System.out.println("T8 " + System.currentTimeMillis());
        ListView currencies = dialog.findViewById(R.id.lv_currency);
        System.out.println("T9 " + System.currentTimeMillis());
        // The position is looked up in the app's rate list because the dialog's currency list is
        // built from it. The seed data's order may differ.
        int jpy = Orders.currencyIndex("JPY");
        System.out.println("T10 " + System.currentTimeMillis());
        currencies.performItemClick(Orders.row(currencies, jpy), jpy, jpy);
        System.out.println("T11 " + System.currentTimeMillis());
        ((EditText) dialog.findViewById(R.id.tv_currency_price)).setText("2050");
        System.out.println("T12 " + System.currentTimeMillis());
        dialog.findViewById(R.id.tv_save).performClick();
        System.out.println("T13 " + System.currentTimeMillis());
        // The backpack becomes 2050 yen at ¥100, so the sum is 2 × ¥100 + ¥100 = ¥300. Its
        // currency and price must be saved on the server.
        Orders.until(() -> Orders.text(screen, R.id.tv_sum_money).equals("¥300.00"));
        System.out.println("T14 " + System.currentTimeMillis());
        assertEquals(Orders.currency(server, "JPY"), bag.get("currencyId").getAsString());
        System.out.println("T15 " + System.currentTimeMillis());
        assertEquals(2050f, bag.get("goodsPrice").getAsFloat(), 0);
        System.out.println("T16 " + System.currentTimeMillis());
    }

    /** The bought filter and the per-person filter show the matching goods only. */
    @Test
    public void filters() {
        // A second person adds goods to the same list, so the list holds three goods and shows two
        // people.
        JsonObject friend = server.newUser("13900000009");
        server.orders.addGoods(friend, listId, Orders.goods("抹茶", 1025, Orders.currency(server, "JPY"), 1));
        // Only the face cream is marked bought, so the bought filter must leave exactly one row.
        cream.addProperty("isBuy", "1");
        OrderMyActivity screen = open("3");
        ListView goods = screen.findViewById(R.id.lv_order_goods);

        screen.findViewById(R.id.arl_order_show_buy).performClick();
        assertEquals(1, Orders.goodsRows(goods).size());
        assertTrue(AppHost.texts(Orders.goodsRows(goods).get(0)).contains("面霜"));
        screen.findViewById(R.id.arl_order_show_all).performClick();
        assertEquals(3, Orders.goodsRows(goods).size());

        RecyclerView people = screen.findViewById(R.id.arl_icon);
        // A holder is built and bound by hand for position 1 of the people strip, which the
        // assertions below expect to be the friend's icon. This is needed because Robolectric does
        // not lay the strip out here.
        RecyclerView.ViewHolder friendIcon = people.getAdapter().createViewHolder(people, 0);
        people.getAdapter().bindViewHolder(friendIcon, 1);
        friendIcon.itemView.findViewById(R.id.iv_icon).performClick();
        // Runs the screen's clock on so that handlers the icon click posted with a delay can apply
        // the filter.
        Orders.settle(600);
        assertEquals(1, Orders.goodsRows(goods).size());
        assertTrue(AppHost.texts(Orders.goodsRows(goods).get(0)).contains("抹茶"));
    }

    /** The recommended grid, and the share picture with the mini-program code saved to the gallery. */
    @Test
    public void recommendAndSharePicture() {
        OrderMyActivity screen = open();
        GridView grid = screen.findViewById(R.id.gv_found_goods);
        Orders.until(() -> grid.getAdapter().getCount() > 1);
        // The grid holds one more cell than the library goods it shows, and it shows at most six
        // of them.
        assertEquals(1 + Math.min(6, server.found.libraryGoods().size()), grid.getAdapter().getCount());

        ImageView code = screen.findViewById(R.id.iv_xcx);
        // The share button is pressed only after the mini-program code has loaded as a bitmap.
        Orders.until(() -> code.getDrawable() instanceof BitmapDrawable);
        screen.findViewById(R.id.iv_share).performClick();
        Orders.until(() -> screen.findViewById(R.id.all_share_handle).getVisibility() == View.VISIBLE);
        // The share sheet lists the list's two goods.
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_goods)).getAdapter().getCount());
        screen.findViewById(R.id.all_share_picture).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The saved picture must exist under external storage and must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "mark/分享二维码1.png").length() > 0);
    }

    /** Rename from the list's menu; the list shows the new title. */
    @Test
    public void rename() {
        OrderMyActivity screen = open();
        screen.findViewById(R.id.arl_set1).performClick();
        screen.findViewById(R.id.arl_order_change_name).performClick();
        OrderChangeNameActivity rename = AppHost.next(screen);
        EditText title = rename.findViewById(R.id.et_content);
        // The rename screen opens filled with the current title.
        assertEquals("东京购物", title.getText().toString());
        title.setText("大阪购物");
        rename.findViewById(R.id.ll_save).performClick();
        Orders.until(() -> rename.isFinishing());
        assertEquals("大阪购物", server.orders.lists.get(listId).get("title").getAsString());
        Orders.until(() -> AppHost.texts(screen.getWindow().getDecorView()).contains("大阪购物"));
    }
}
