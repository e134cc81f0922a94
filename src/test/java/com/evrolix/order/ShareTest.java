/*
 * Drives the share-with-friends, destination and share-settings screens of one shopping list
 * through Robolectric, against a server started fresh for each test. setUp signs a user in,
 * creates a list with one goods item and keeps the returned `list` object. The tests check what
 * was saved by reading fields of `list` itself, so their assertions depend on server-side changes
 * showing up in that same object. The helpers open the share screen, hand a picker's result back
 * to the screen that asked for it, and tap a calendar cell at computed coordinates.
 */
package com.evrolix.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.Dialog.ChangeDestinationFragment;
import com.evrolix.R;
import com.evrolix.activity.order.OrderChooseDateActivity;
import com.evrolix.activity.order.OrderShareChooseCountryActivity;
import com.evrolix.activity.order.OrderShareHelpActivity;
import com.evrolix.activity.order.OrderShareSetActivity;
import com.evrolix.activity.order.OrderShareToFriendActivity2;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Created in setUp and stopped in tearDown, so no test sees another's data.
     */
    private StandInServer server;
    /**
     * The list as the server returned it; its "id" feeds every screen's extras, and its fields are
     * read back to check what the screens saved.
     */
    private JsonObject list;

    @Before
    public void setUp() throws Exception {
        // The server must be running before signing in, because the sign-in and list calls below
        // go through it.
        server = AppHost.startServer();
        JsonObject user = Orders.signIn(server, "13800000004", "2");
        list = server.orders.createList(user, "东京购物", "1");
        // One goods item is added so the list being shared is not empty.
        server.orders.addGoods(user, list.get("id").getAsString(), Orders.goods("面霜", 2050, "7ac516f5-b80e-4417-8ff6-0a49e2d38f9a", 1));
    }

    @After
    public void tearDown() {
        // Stopped after every test, including failing ones, so the next setUp can start its own
        // server.
        AppHost.stop(server);
    }

    /** The share screen as the own list opens it. */
    private OrderShareToFriendActivity2 openShare() {
        // The screen reads the list's id, title and type from a Bundle stored under
        // Key.OrderShare, not from top-level extras, so the keys must stay nested.
        Bundle bundle = new Bundle();
        bundle.putString(Key.OrderID, list.get("id").getAsString());
        bundle.putString(Key.OrderTitle, "东京购物");
        bundle.putString(Key.OrderType, "1");
        OrderShareToFriendActivity2 share = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                OrderShareToFriendActivity2.class).putExtra(Key.OrderShare, bundle));
        // Lets the screen's start-up loading finish before callers look up views or wait on them.
        Orders.settle(100);
        return share;
    }

    /** Hands a picker's result back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity picker) {
        // The picker's result code and intent are read from its shadow, which records what the
        // picker set before finishing.
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // Matches the result to the most recent startActivityForResult of `from`, so the picker
        // must have been started by `from` and nothing else may be started in between.
        Shadows.shadowOf(from).receiveResult(Shadows.shadowOf(from).peekNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void tap(View view, float x, float y) {
        // Sends a single ACTION_UP at (x, y) with no ACTION_DOWN before it; the down time and
        // event time are both the current uptime.
        MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
    }

    /** Taps a day of next month in the calendar. */
    private static void tapDay(ListView calendar, int day) {
        // Adapter position 1 is taken as next month; the row is inflated without a parent layout
        // pass, so it is measured and laid out by hand below.
        View month = calendar.getAdapter().getView(1, null, calendar);
        // An exact 700 px width makes each of the 7 weekday columns 100 px wide, which the x
        // formula below depends on.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        month.layout(0, 0, 700, month.getMeasuredHeight());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index within the month grid: DAY_OF_WEEK is 1 for Sunday, so a month starting on
        // Wednesday (4) puts day 3 at 3 + 2 = 5, that is column 5 of row 0.
        int index = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        // x is the middle of the column (index 5 gives 550 px); y skips a 70 dp header and lands
        // in the middle of a 48 dp row, so at density 1 row 0 gives 70 + 24 = 94 px.
        tap(month, 100 * (index % 7 + 0.5f), 70 * density + 48 * density * (index / 7 + 0.5f));
    }

    /** Visibility switch, destination from the country list, dates from the calendar, remark;
     *  sharing turns friends' requests on, saves the trip and builds the card with the code. */
    @Test
    public void shareToFriends() {
        OrderShareToFriendActivity2 share = openShare();
        CheckBox see = share.findViewById(R.id.cb_allow_see);
        TextView seeText = share.findViewById(R.id.tv_allow_see);
        // The label colour is the condition waited for because it shows that the screen has loaded
        // the list's current visibility.
        Orders.until(() -> seeText.getCurrentTextColor() == share.getResources().getColor(R.color.color90));
        see.setChecked(true);
        // Checking the box is expected to set the list's isShow to "1".
        Orders.until(() -> "1".equals(list.get("isShow").getAsString()));

        share.findViewById(R.id.tv_order_country).performClick();
        OrderShareChooseCountryActivity countries = AppHost.next(share);
        GridView grid = countries.findViewById(R.id.lv_country);
        Orders.until(() -> grid.getAdapter() != null);
        // Grid position 1 is the entry whose name the assertion below expects in the destination
        // field.
        grid.performItemClick(null, 1, 1);
        returnResult(share, countries);
        assertEquals("日本", Orders.text(share, R.id.tv_order_country));

        share.findViewById(R.id.ll_order_data).performClick();
        OrderChooseDateActivity dates = AppHost.next(share);
        // The first tap picks the departure day and the second picks the return day; they become
        // goDate and backDate below.
        tapDay(dates.findViewById(R.id.dpv_calendar), 3);
        tapDay(dates.findViewById(R.id.dpv_calendar), 8);
        dates.findViewById(R.id.ic_ensure).performClick();
        returnResult(share, dates);
        ((EditText) share.findViewById(R.id.et_share_beizhu)).setText("帮带东西");

        // Sharing saves the trip fields and then builds the long picture; the wait below ends once
        // the image holds a bitmap.
        share.findViewById(R.id.tv_share_to_friends).performClick();
        ImageView card = share.findViewById(R.id.iv_long_picture);
        Orders.until(() -> card.getDrawable() instanceof BitmapDrawable);
        Calendar next = Calendar.getInstance();
        // Calendar.add rolls the year over, so in December the year is also read from `next` and
        // not from today.
        next.add(Calendar.MONTH, 1);
        // MONTH is zero-based, hence the + 1, and no zero padding is added, so a month value of 2
        // gives year + "-3".
        String month = next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1);
        assertEquals("1", list.get("isShare").getAsString());
        assertEquals("日本", list.get("destinationName").getAsString());
        assertEquals(month + "-3", list.get("goDate").getAsString());
        assertEquals(month + "-8", list.get("backDate").getAsString());
        assertEquals("帮带东西", list.get("remark").getAsString());
        // Sharing is expected to record exactly one statistics entry, whose type is "2".
        assertEquals("2", server.orders.statistics.get(0).get("type").getAsString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.ic_share_handle).getVisibility());

        share.findViewById(R.id.iv_share_help).performClick();
        assertEquals(OrderShareHelpActivity.class.getName(),
                Shadows.shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sharing without a destination is stopped; a destination typed in (type 4) is saved as a
     *  custom one and shown when the screen opens again. */
    @Test
    public void customDestination() {
        // The dates are stored on the list before the screen opens, so it should show them at
        // start; the screen joins the two dates with "---".
        list.addProperty("goDate", "2030-5-1");
        list.addProperty("backDate", "2030-5-6");
        OrderShareToFriendActivity2 share = openShare();
        Orders.until(() -> Orders.text(share, R.id.tv_order_out_time).equals("2030-5-1---2030-5-6"));
        // With no destination chosen, sharing only shows a toast asking for one.
        share.findViewById(R.id.tv_share_to_friends).performClick();
        Orders.until(() -> "请选择目的地".equals(ShadowToast.getTextOfLatestToast()));

        share.findViewById(R.id.tv_order_country).performClick();
        OrderShareChooseCountryActivity countries = AppHost.next(share);
        GridView grid = countries.findViewById(R.id.lv_country);
        Orders.until(() -> grid.getAdapter() != null);
        // Grid position 0 opens ChangeDestinationFragment, where a name is typed instead of
        // picked.
        grid.performItemClick(null, 0, 0);
        View dialog = Orders.dialog(countries, ChangeDestinationFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.tv_country_destination)).setText("北海道");
        dialog.findViewById(R.id.tv_save).performClick();
        returnResult(share, countries);
        share.findViewById(R.id.tv_share_to_friends).performClick();
        Orders.until(() -> "北海道".equals(list.get("customDestination").getAsString()));
        // A typed destination is saved as type "4", with its name in customDestination and an
        // empty destinationName.
        assertEquals("4", list.get("destinationType").getAsString());
        assertEquals("", list.get("destinationName").getAsString());

        // Opening the screen again checks that the custom name is loaded from the list and not
        // kept only in memory.
        OrderShareToFriendActivity2 again = openShare();
        Orders.until(() -> Orders.text(again, R.id.tv_order_country).equals("北海道"));
    }

    /** The share settings show what is stored, and each switch is saved. */
    @Test
    public void shareSettings() {
        // An sRemark of 2 is expected to show the remark switch as off, while price, with no
        // stored value set here, is expected to start on.
        list.addProperty("sRemark", 2);
        OrderShareSetActivity set = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderShareSetActivity.class)
                .putExtra(Key.OrderID, list.get("id").getAsString()));
        CheckBox price = set.findViewById(R.id.cb_change_state);
        CheckBox remark = set.findViewById(R.id.cb_change_state1);
        Orders.until(() -> price.isChecked());
        assertFalse(remark.isChecked());
        price.setChecked(false);
        // Turning a switch off is expected to store 2 and turning it on to store 0, as the two
        // waits show.
        Orders.until(() -> list.get("sPrice").getAsInt() == 2);
        remark.setChecked(true);
        Orders.until(() -> list.get("sRemark").getAsInt() == 0);
        assertTrue(((CheckBox) set.findViewById(R.id.cb_change_friends_state1)).isChecked());
    }
}
