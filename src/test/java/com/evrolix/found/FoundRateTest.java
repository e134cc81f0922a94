/*
 * Checks the exchange-rate calculator reached from the discover tab: converting in either
 * direction with the server's rates, Alipay and WeChat rows that show only when one side is RMB,
 * choosing the other currency with the pair saved in preferences, and the saved-currencies screen
 * backed by a local database. Expected amounts are computed here from the server's own currency
 * data and formatted with the same two-decimal pattern that the screen's text is compared against.
 * filled waits until the update time is shown and then runs the main looper 500 ms further before
 * anything is read. touch sends a down event so the calculator takes the touched field as the one
 * being edited.
 */
package com.evrolix.found;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.assist.AssistSelectCountryActivity1;
import com.evrolix.activity.found.FoundHuiLvActivity;
import com.evrolix.activity.voucher.AssistSelectCountryActivity;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.dbhelper.DBCurrencyManager;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.tool.SharePrefenceTool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 5: the exchange-rate calculator, its currency pickers and the saved currencies. */
@RunWith(RobolectricTestRunner.class)
public class FoundRateTest {

    /**
     * Always two decimals, so 100 shows as "100.00"; DecimalFormat rounds half-even by default, as
     * the screen's text is expected to.
     */
    private static final DecimalFormat MONEY = new DecimalFormat("0.00");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000004");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** A currency of the server's data by its code. */
    private JsonObject currency(String code) {
        // The search is by currency code in the server's seed data and throws AssertionError when
        // no currency has that code.
        for (JsonElement c : server.seed("common").getAsJsonObject().getAsJsonArray("currencies")) {
            if (c.getAsJsonObject().get("currencyCode").getAsString().equals(code)) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError(code);
    }

    private static float rate(JsonObject currency, String which) {
        // One rate field of a currency record, such as exchangeRate, alipayRate or wxRate, read as
        // a float.
        return currency.get(which).getAsFloat();
    }

    /** The calculator opened from the discover tab's tile, with both panes filled (500 ms after start). */
    private FoundHuiLvActivity openCalculator() {
        MainActivity main = Found.discover();
        main.findViewById(R.id.all_found_huilv).performClick();
        return filled(AppHost.next(main));
    }

    private static FoundHuiLvActivity filled(FoundHuiLvActivity rate) {
        TextView time = rate.findViewById(R.id.tv_update_time);
        AppHost.waitFor(() -> time.getText().toString().startsWith("校准时间："));
        // Idling 500 ms of virtual time lets work posted with a delay of up to that much run
        // before the panes are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return rate;
    }

    private static void touch(View field) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; it is enough to make the touched field the one that drives
        // the other.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** The row of a currency list that shows this currency code. */
    private static View row(ListView list, String code) {
        // The row is matched on the adapter's CurrencyOther code and its view is then built fresh;
        // if no row has that code, the method throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CurrencyOther) list.getAdapter().getItem(i)).getCurrencyCode().equals(code)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(code);
    }

    private static String text(FoundHuiLvActivity rate, int id) {
        return ((TextView) rate.findViewById(id)).getText().toString();
    }

    @Test
    public void eitherAmountDrivesTheOtherThroughTheRates() {
        FoundHuiLvActivity rate = openCalculator();
        JsonObject cny = currency("CNY");
        JsonObject usd = currency("USD");
        assertEquals("人民币", text(rate, R.id.tv_rate_change_currency));
        assertEquals("美元", text(rate, R.id.tv_rate_change_currency1));
        EditText left = rate.findViewById(R.id.et_money);
        EditText right = rate.findViewById(R.id.et_money1);
        left.setText("100");
        // Left to right divides by the left currency's exchangeRate and multiplies by the right
        // one's: with rates of 1 and 0.5, 100 gives "50.00".
        assertEquals(MONEY.format(100f / rate(cny, "exchangeRate") * rate(usd, "exchangeRate")), right.getText().toString());
        // RMB on the left: what the dollars cost by Alipay / WeChat shows under the right amount.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.all_ali1).getVisibility());
        assertEquals(MONEY.format(100f / rate(usd, "alipayRate")), text(rate, R.id.tv_money_ali1));
        assertEquals(MONEY.format(100f / rate(usd, "wxRate")), text(rate, R.id.tv_money_weixin1));

        // The touch makes the right field the edited one, so the text set next drives the left
        // field instead of being taken as a result.
        touch(right);
        right.setText("50");
        // The reverse multiplies by the left rate and divides by the right: at rates of 1 and 0.5,
        // 50 gives "100.00".
        assertEquals(MONEY.format(50f * rate(cny, "exchangeRate") / rate(usd, "exchangeRate")), left.getText().toString());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.all_ali).getVisibility());
        assertEquals(MONEY.format(50f * rate(usd, "alipayRate")), text(rate, R.id.tv_money_ali));
        // An emptied field counts as zero, which gives "0.00" both on the other side and in the
        // payment row.
        right.setText("");
        assertEquals("0.00", left.getText().toString());
        assertEquals("0.00", text(rate, R.id.tv_money_ali));
    }

    @Test
    public void pickedCurrencyIsShownAndThePairKeptForTheNextStart() {
        FoundHuiLvActivity rate = openCalculator();
        rate.findViewById(R.id.all_search_other).performClick();
        // The request is peeked instead of taken, and its intent is held so the picker's result
        // can be handed back against it below.
        Intent asked = Shadows.shadowOf(rate).peekNextStartedActivityForResult().intent;
        AssistSelectCountryActivity1 picker = AppHost.next(rate);
        ListView list = picker.findViewById(R.id.lv_rate_change);
        AppHost.waitFor(() -> list.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.et_currency)).setText("JPY");
        // Typing the code narrows the list to one row, and clicking that row sets the result and
        // finishes the picker.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent reach the calculator only by way of this shadow
        // call.
        Shadows.shadowOf(rate).receiveResult(asked, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        assertEquals("日元", text(rate, R.id.tv_rate_change_currency1));
        String jpy = currency("JPY").get("id").getAsString();
        // The pick is kept under OtherCurrencyId, and a new calculator shows it on start.
        assertEquals(jpy, SharePrefenceTool.get(Key.OtherCurrencyId, rate));

        FoundHuiLvActivity again = filled(AppHost.start(new Intent(rate, FoundHuiLvActivity.class)));
        assertEquals("日元", text(again, R.id.tv_rate_change_currency1));
    }

    @Test
    public void paymentRowsFollowTheRmbSideAndHideWithoutIt() {
        JsonObject jpy = currency("JPY");
        // Preferences saved before the calculator starts choose the pair, here yen on the left and
        // RMB on the right.
        Map<String, String> pair = new HashMap<>();
        pair.put(Key.BaseCurrencyId, jpy.get("id").getAsString());
        pair.put(Key.OtherCurrencyId, currency("CNY").get("id").getAsString());
        SharePrefenceTool.saveString(pair, RuntimeEnvironment.getApplication());
        FoundHuiLvActivity rate = openCalculator();
        ((EditText) rate.findViewById(R.id.et_money)).setText("1000");
        // RMB on the right: the yen amount as Alipay / WeChat charge it in RMB.
        assertEquals(MONEY.format(1000f * rate(jpy, "alipayRate")), text(rate, R.id.tv_money_ali1));
        assertEquals(MONEY.format(1000f * rate(jpy, "wxRate")), text(rate, R.id.tv_money_weixin1));

        // With the right side changed to USD and a new calculator started, neither side is RMB, so
        // both payment rows hide.
        pair.put(Key.OtherCurrencyId, currency("USD").get("id").getAsString());
        SharePrefenceTool.saveString(pair, rate);
        FoundHuiLvActivity noRmb = filled(AppHost.start(new Intent(rate, FoundHuiLvActivity.class)));
        ((EditText) noRmb.findViewById(R.id.et_money)).setText("1000");
        assertEquals(View.GONE, noRmb.findViewById(R.id.all_ali1).getVisibility());
        assertEquals(View.GONE, noRmb.findViewById(R.id.all_weixin1).getVisibility());
    }

    /** The saved currencies, reached from the calculator, kept in currency.db. */
    @Test
    public void savedCurrenciesAreAddedAndRemovedInTheDatabase() {
        FoundHuiLvActivity rate = openCalculator();
        rate.findViewById(R.id.tv_my_currency).performClick();
        AssistSelectCountryActivity saved = AppHost.next(rate);
        ListView list = saved.findViewById(R.id.lv_rate_change);
        AppHost.waitFor(() -> list.getAdapter() != null);
        CheckBox yen = row(list, "JPY").findViewById(R.id.cb_change_select_country);
        // Checking the box writes the currency to currency.db straight away as one row holding its
        // name and rate.
        yen.setChecked(true);
        List<CurrencyOther> rows = new DBCurrencyManager(saved).querry();
        assertEquals(1, rows.size());
        assertEquals("日元", rows.get(0).getCurrency());
        assertEquals(currency("JPY").get("exchangeRate").getAsFloat(), rows.get(0).getExchangeRate(), 0.0001f);

        // Confirming finishes the screen, and a new one must then show yen still checked, as read
        // from the database.
        saved.findViewById(R.id.ic_ensure).performClick();
        assertTrue(saved.isFinishing());
        AssistSelectCountryActivity reopened = AppHost.start(new Intent(rate, AssistSelectCountryActivity.class));
        ListView list2 = reopened.findViewById(R.id.lv_rate_change);
        AppHost.waitFor(() -> list2.getAdapter() != null);
        CheckBox yen2 = row(list2, "JPY").findViewById(R.id.cb_change_select_country);
        assertTrue(yen2.isChecked());
        yen2.setChecked(false);
        // Unchecking deletes that row, which leaves the table empty.
        assertTrue(new DBCurrencyManager(reopened).querry().isEmpty());
    }
}
