/*
 * Checks how lists are created from the empty list tab, the naming screen, the friend request
 * screen and the either-kind screen. The server's stored lists are the record of what happened.
 * setUp starts a server and signs a user in before each test, and onlyList reads that user's lists
 * back, so assertions about a created list go through the server rather than the UI. Screens are
 * driven by clicks, and Robolectric shadows report which activity each screen starts next.
 */
package com.evrolix.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.Dialog.SaveDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.order.OrderCreateActivity;
import com.evrolix.activity.order.OrderCreateActivity1;
import com.evrolix.activity.order.OrderCreateFriendsActivity;
import com.evrolix.activity.order.OrderFriendsActivity;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateListTest {

    private StandInServer server;
    /**
     * The signed-in user whose lists every test counts through Orders.listsOf.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = Orders.signIn(server, "13800000003", "2");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Asserts there is exactly one list before returning it, so a duplicate or a missing create
     * fails here instead of yielding the wrong list.
     */
    private JsonObject onlyList() {
        assertEquals(1, Orders.listsOf(server, user).size());
        return Orders.listsOf(server, user).get(0);
    }

    /** From the empty tab, a named own list is created and opened as new; the tab lists it. */
    @Test
    public void createOwnListFromTab() {
        MainActivity main = Orders.main();
        // ic_no_order is the empty-tab view; its create button leads to the naming screen.
        main.findViewById(R.id.ic_no_order).findViewById(R.id.ll_create_order).performClick();
        OrderCreateActivity1 create = AppHost.next(main);
        ((EditText) create.findViewById(R.id.et_order_name)).setText("大阪之旅");
        create.findViewById(R.id.ll_create_order).performClick();
        // The naming screen finishes after the create, so the server is read only after that
        // point.
        Orders.until(() -> create.isFinishing());

        assertEquals("大阪之旅", onlyList().get("title").getAsString());
        // isMain "1" here and "2" in the friend test below tell the two kinds of list apart on the
        // server.
        assertEquals("1", onlyList().get("isMain").getAsString());
        // The screen started next is OrderMyActivity, with IsFromCreate set to "1".
        Intent opened = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(OrderMyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra(Key.IsFromCreate));
        ListView lists = main.findViewById(R.id.lv_order);
        // The main screen's list tab refreshes without being reopened; a null adapter counts as
        // not ready.
        Orders.until(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 1);
        // The first statistics entry recorded by the server carries type "1".
        assertEquals("1", server.orders.statistics.get(0).get("type").getAsString());
    }

    /** A typed name over 16 (a Chinese char counts 2) is stopped with a dialog, and the server refuses it. */
    @Test
    public void nameTooLongRefused() {
        OrderCreateActivity1 create = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderCreateActivity1.class)
                .putExtra(Key.IsMain, "1"));
        EditText name = create.findViewById(R.id.et_order_name);
        name.getText().append("东京大阪之旅");
        // The dialog shows as soon as the text changes, and the name field stays disabled while it
        // is up.
        CharOverFlowDialogFragment dialog = Orders.dialog(create, CharOverFlowDialogFragment.class);
        assertFalse(name.isEnabled());
        dialog.dismiss();
        // After dismissal and a settle, the field is enabled again.
        Orders.settle(10);
        assertTrue(name.isEnabled());

        create.findViewById(R.id.ll_create_order).performClick();
        // Saving still reaches the server, which answers with the 不能超过16个字符 toast and stores no
        // list.
        Orders.until(() -> ShadowToast.showedToast("不能超过16个字符"));
        assertTrue(Orders.listsOf(server, user).isEmpty());
    }

    /** A request list for a friend is created and the list tab shows it at once; from a note
     *  (create type "1") the either-kind screen only creates the list and tells the waiting picker. */
    @Test
    public void friendListAndFromANote() {
        MainActivity main = Orders.main();
        OrderCreateFriendsActivity friends = AppHost.start(new Intent(main, OrderCreateFriendsActivity.class)
                .putExtra(Key.ISGOODSCREATE, "1"));
        friends.findViewById(R.id.ll_create_order).performClick();
        Orders.until(() -> friends.isFinishing());
        // The friend request screen stores its list with isMain "2".
        assertEquals("2", onlyList().get("isMain").getAsString());
        ListView lists = main.findViewById(R.id.lv_order);
        Orders.until(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 1);
        // A request-list row opens OrderFriendsActivity rather than OrderMyActivity.
        lists.performItemClick(Orders.row(lists, 0), 0, 0);
        assertEquals(OrderFriendsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With CreateOrderType "1", the friend kind is chosen and created. assertNull shows that
        // no list screen follows, while the tab still grows to two rows.
        OrderCreateActivity either = AppHost.start(new Intent(main, OrderCreateActivity.class)
                .putExtra(Key.CreateOrderType, "1"));
        either.findViewById(R.id.arl_friend).performClick();
        either.findViewById(R.id.tv_create_order).performClick();
        Orders.until(() -> either.isFinishing());
        assertEquals(2, Orders.listsOf(server, user).size());
        assertNull(Shadows.shadowOf(either).getNextStartedActivity());
        Orders.until(() -> lists.getAdapter().getCount() == 2);
    }

    /** A new request list left empty asks on the way back; not keeping it deletes it. */
    @Test
    public void newEmptyRequestListAsksOnBack() {
        // Started without CreateOrderType, so, unlike the case above, it goes on to open the new
        // request list.
        OrderCreateActivity either = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderCreateActivity.class));
        either.findViewById(R.id.arl_friend).performClick();
        either.findViewById(R.id.tv_create_order).performClick();
        Orders.until(() -> either.isFinishing());
        OrderFriendsActivity list = AppHost.next(either);
        // No name was typed, so the list shows the title 委托单.
        Orders.until(() -> Orders.text(list, R.id.tv_order_name).equals("委托单"));
        list.findViewById(R.id.ic_return).performClick();
        View dialog = Orders.dialog(list, SaveDialogFragment.class).getView();
        // Cancel in SaveDialogFragment closes the list, and the server is left with no lists at
        // all.
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        Orders.until(() -> list.isFinishing());
        assertTrue(Orders.listsOf(server, user).isEmpty());
    }
}
