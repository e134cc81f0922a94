package com.evrolix.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.order.OrderAddPopActivity;
import com.evrolix.activity.order.OrderMyActivity;
import com.evrolix.activity.order.UpdateGoodsInfoActivity3;
import com.evrolix.activity.order.YingLiActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.google.gson.JsonArray;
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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    private StandInServer server;
    private String listId;
    private JsonObject cream;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        JsonObject user = Orders.signIn(server, "13800000012", "2");
        listId = server.orders.createList(user, "东京", "1").get("id").getAsString();
        // 2 pieces at 2050 yen: 200 yuan, 100 yuan a piece.
        cream = server.orders.addGoods(user, listId, Orders.goods("面霜", 2050, Orders.currency(server, "JPY"), 2));
        Orders.main().finish();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private UpdateGoodsInfoActivity3 openEdit() {
        UpdateGoodsInfoActivity3 edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsInfoActivity3.class)
                .putExtra("goodsID", cream.get("id").getAsString()).putExtra(Key.OrderID, listId));
        // The edit screen is ready once it shows the goods record's count of 2.
        Orders.until(() -> Orders.text(edit, R.id.et_goods_num).equals("2"));
        AppHost.awaitWork(); // a cached answer may come first, then the server's
        return edit;
    }

    /**
     * This fills one sale's price, count and cost, then saves it. Whether the screen closes
     * depends on the server's answer.
     */
    private static void fill(OrderAddPopActivity sale, String price, String count, String cost) {
        ((EditText) sale.findViewById(R.id.et_money)).setText(price);
        ((EditText) sale.findViewById(R.id.et_goods_num)).setText(count);
        ((EditText) sale.findViewById(R.id.et_cost)).setText(cost);
        sale.findViewById(R.id.ic_save).performClick();
    }

    private JsonArray sales() {
        // The goods record's sales array, read from the same object the server keeps, so the
        // server's changes show here.
        return cream.getAsJsonArray("goodsSellinfo");
    }

    /** Sales of goods already saved are added, changed and deleted on the server, and the
     *  edit screen shows the profit again each time. */
    @Test
    public void salesOnTheServer() {
        UpdateGoodsInfoActivity3 edit = openEdit();
        edit.findViewById(R.id.ic_add_pop).performClick();
        OrderAddPopActivity sale = AppHost.next(edit);
        fill(sale, "150", "1", "10");
        Orders.until(() -> sale.isFinishing());
        assertEquals(150f, sales().get(0).getAsJsonObject().get("sellPrice").getAsFloat(), 0);
        // The profit is 150 − 10 − 100 = 40 for the single piece sold.
        Orders.until(() -> Orders.text(edit, R.id.tv_yingli).equals("￥40.0"));

        ListView rows = edit.findViewById(R.id.lv_goods_sell);
        rows.performItemClick(Orders.row(rows, 0), 0, 0);
        OrderAddPopActivity change = AppHost.next(edit);
        // A sale opened from the list can be deleted, so its delete button shows.
        assertEquals(View.VISIBLE, change.findViewById(R.id.ic_delete).getVisibility());
        fill(change, "160", "1", "10");
        Orders.until(() -> sales().get(0).getAsJsonObject().get("sellPrice").getAsFloat() == 160f);
        // At price 160 the profit is 160 − 10 − 100 = 50.
        Orders.until(() -> Orders.text(edit, R.id.tv_yingli).equals("￥50.0"));

        rows.performItemClick(Orders.row(rows, 0), 0, 0);
        OrderAddPopActivity delete = AppHost.next(edit);
        delete.findViewById(R.id.ic_delete).performClick();
        Orders.until(() -> sales().size() == 0);

        // the goods was deleted elsewhere meanwhile: the sale is refused and the screen stays open
        edit.findViewById(R.id.ic_add_pop).performClick();
        OrderAddPopActivity refused = AppHost.next(edit);
        // The goods record is removed after the sale screen opens but before saving, so the server
        // refuses the save.
        server.goods.goods.remove(cream.get("id").getAsString());
        fill(refused, "150", "1", "10");
        Orders.until(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
    }

    /** Profit: the profit screen sums sold × (price − cost) under the unit price in RMB; the list sums
     *  sold × (price − cost − unit price); no more can be sold than was bought. */
    @Test
    public void profitSums() {
        JsonObject first = new JsonObject();
        first.addProperty("createTime", StandInServer.now());
        first.addProperty("sellPrice", 150);
        first.addProperty("sellNum", 1);
        first.addProperty("costing", 10);
        first.addProperty("remark", "");
        first.addProperty("id", StandInServer.newId());
        // The second sale copies the first and then gets its own id and a price of 130.
        JsonObject second = first.deepCopy();
        second.addProperty("id", StandInServer.newId());
        second.addProperty("sellPrice", 130);
        sales().add(first);
        sales().add(second);

        UpdateGoodsInfoActivity3 edit = openEdit();
        // Two sales give (150 − 10 − 100) + (130 − 10 − 100) = 40 + 20 = 60.
        Orders.until(() -> Orders.text(edit, R.id.tv_yingli).equals("￥60.0"));
        edit.findViewById(R.id.ic_add_pop).performClick();
        // Two pieces are already sold out of two bought, so adding a sale is refused at once.
        assertEquals("出售量不能大于商品买量", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_goods_num)).setText(""); // counts as one
        // Clearing the toasts makes the next assertion prove that a new refusal was shown, not the
        // earlier toast.
        ShadowToast.reset();
        edit.findViewById(R.id.ic_add_pop).performClick();
        assertEquals("出售量不能大于商品买量", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.all_yingli).performClick();
        YingLiActivity profit = AppHost.next(edit);
        assertEquals("￥100.0", Orders.text(profit, R.id.tv_price));
        // The profit screen shows the unit price of ¥100 and (150 − 10) + (130 − 10) = 260.
        assertEquals("￥260.0", Orders.text(profit, R.id.tv_heji));

        OrderMyActivity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderMyActivity.class)
                .putExtra(Key.OrderID, listId));
        // The list screen computes the same 40 + 20 = 60 from the server's sales.
        Orders.until(() -> Orders.text(list, R.id.tv_yingli).equals("¥60.00"));
    }
}
