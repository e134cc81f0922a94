package com.evrolix.order;

import android.widget.CheckBox;
import android.widget.ListView;

import com.evrolix.Dialog.AddGoodsToOrderFragment;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.my.MyGoodsBaseActivity;
import com.evrolix.activity.my.MyGoodsBaseEditActivity;
import com.evrolix.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyGoodsBaseTest {

    private StandInServer server;
    private JsonObject user;
    private String listId;
    private JsonObject library;
    /**
     * This is the same set instance that is placed into the server's map, so the test can watch
     * the server empty it.
     */
    private Set<String> collected;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = Orders.signIn(server, "13800000014", "2");
        listId = server.orders.createList(user, "东京", "1").get("id").getAsString();
        // A null list id makes this goods record part of the user's own collection, since it
        // carries no list. That gives the library its first item.
        server.orders.addGoods(user, null, Orders.goods("面膜", 1200, Orders.currency(server, "JPY"), 1));
        library = server.found.libraryGoods().get(0);
        collected = new LinkedHashSet<>();
        collected.add(library.get("id").getAsString());
        // The collected set is keyed by the user's id, and this adds the first library goods as
        // the library's second item.
        server.goods.collectedLibrary.put(user.get("id").getAsString(), collected);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private MyGoodsBaseActivity openFromMyTab() {
        MainActivity main = Orders.main();
        main.findViewById(R.id.ll_my).performClick();
        // This lets the tab switch run before the library entry on the "my" tab is looked up.
        Orders.settle(10);
        main.findViewById(R.id.tv_my_goods_base).performClick();
        MyGoodsBaseActivity base = AppHost.next(main);
        // The label reaches "共2件" only once both the own goods and the collected library goods
        // have loaded.
        Orders.until(() -> Orders.text(base, R.id.tv_goods_num).equals("共2件"));
        return base;
    }

    /** The goods library (own collected goods and collected library goods) from the "my" tab;
     *  picked goods are added to a list chosen in the picker, and own goods deleted. */
    @Test
    public void addToListAndDelete() {
        MyGoodsBaseActivity base = openFromMyTab();
        base.findViewById(R.id.ll_manager).performClick();
        MyGoodsBaseEditActivity edit = AppHost.next(base);
        ListView goods = edit.findViewById(R.id.lv_goods);
        Orders.until(() -> goods.getAdapter().getCount() == 2);
        ((CheckBox) Orders.row(goods, 0).findViewById(R.id.cb_goods_state)).setChecked(true);
        ((CheckBox) Orders.row(goods, 1).findViewById(R.id.cb_goods_state)).setChecked(true);
        edit.findViewById(R.id.tv_add_goods).performClick();
        // The picker lists the user's lists, and setUp made exactly one of them.
        ListView lists = Orders.dialog(edit, AddGoodsToOrderFragment.class).getView().findViewById(R.id.lv_order);
        Orders.until(() -> lists.getAdapter().getCount() == 1);
        lists.performItemClick(Orders.row(lists, 0), 0, 0);
        // Both checked goods must land in the chosen list: the own goods first, then the library
        // goods, as the next two assertions check.
        Orders.until(() -> server.goods.inList(listId).size() == 2);
        Orders.until(() -> "已添加到购物单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("面膜", server.goods.inList(listId).get(0).get("goodsName").getAsString());
        assertEquals(library.get("goodsName").getAsString(), server.goods.inList(listId).get(1).get("goodsName").getAsString());

        edit.finish();
        base.findViewById(R.id.ll_manager).performClick();
        MyGoodsBaseEditActivity edit2 = AppHost.next(base);
        ListView goods2 = edit2.findViewById(R.id.lv_goods);
        Orders.until(() -> goods2.getAdapter().getCount() == 2);
        ((CheckBox) Orders.row(goods2, 1).findViewById(R.id.cb_goods_state)).setChecked(true);
        // The checked row is deleted. The wait then expects no goods to be left outside a list on
        // the server, and both the edit list and the library label to drop to one item.
        edit2.findViewById(R.id.tv_delete_goods).performClick();
        Orders.until(() -> Orders.collection(server).isEmpty());
        Orders.until(() -> goods2.getAdapter().getCount() == 1);
        Orders.until(() -> Orders.text(base, R.id.tv_goods_num).equals("共1件"));
    }

    /** A long press on collected library goods deletes them from the library (they are no longer collected). */
    @Test
    public void longPressUncollects() {
        MyGoodsBaseActivity base = openFromMyTab();
        ListView goods = base.findViewById(R.id.lv_goods);
        // The long-click listener is called directly with row 1, the collected library goods. The
        // confirm dialog then has to be accepted.
        goods.getOnItemLongClickListener().onItemLongClick(goods, Orders.row(goods, 1), 1, 1);
        Orders.dialog(base, DelectDialogFragment.class).getView().findViewById(R.id.tv_dialog_ensure).performClick();
        // This waits on the server's own collected set, so it shows the uncollect reached the
        // server and not only the screen.
        Orders.until(() -> collected.isEmpty());
        Orders.until(() -> Orders.text(base, R.id.tv_goods_num).equals("共1件"));
        assertTrue(AppHost.texts(Orders.row(goods, 0)).contains("面膜"));
    }
}
