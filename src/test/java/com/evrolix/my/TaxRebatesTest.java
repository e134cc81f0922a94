/*
 * Checks the tax refund calculator on amounts typed in, after the main screen has loaded the
 * exchange rates. setUp signs in, starts the main screen, waits for the rates, opens the My tab
 * and taps the tax refund entry. afterRefund types an amount and reads the result back at once, so
 * the result must update as the text changes. pick switches currency through the selector list.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The tax refund calculator, offline, with the currencies the main screen loaded: the
 * amount left after the refund, by the rules of Japan, Korea and Thailand.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxRebatesTest {

    private StandInServer server;
    private Activity tax;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800001212");
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The calculator is opened only after the rate map is filled, so it starts with the
        // currencies in place.
        AppHost.waitFor(() -> !MyApp.currencyMap1.getCurrencyMap1().isEmpty());
        main.findViewById(R.id.ll_my).performClick();
        // The entry exists only once the My tab's view is built, so the click waits for it.
        AppHost.waitFor(() -> main.findViewById(R.id.tv_my_tax_rebates) != null);
        main.findViewById(R.id.tv_my_tax_rebates).performClick();
        tax = AppHost.next(main);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private String afterRefund(String amount) {
        ((EditText) tax.findViewById(R.id.et_my_second_rate_exchange)).setText(amount);
        // Read straight after setText: the result must be recalculated synchronously on the text
        // change.
        return ((TextView) tax.findViewById(R.id.tv_my_second_tax_rebates)).getText().toString();
    }

    /** Picks a currency in the list of the selector (0 won, 1 yen, 2 baht). */
    private void pick(int position) {
        tax.findViewById(R.id.ll_change_country).performClick();
        ((ListView) tax.findViewById(R.id.lv_currency)).performItemClick(null, position, position);
    }

    @Test
    public void refundByCountry() {
        // Yen is the currency selected when the calculator opens.
        assertEquals("日元", ((TextView) tax.findViewById(R.id.tv_rate_change_money)).getText().toString());
        // With yen, 10800 typed leaves 10000.00 after the refund.
        assertEquals("10000.00", afterRefund("10800"));

        pick(0);
        assertEquals("韩元", ((TextView) tax.findViewById(R.id.tv_rate_change_money)).getText().toString());
        // With won, 40000 typed leaves 38500.00.
        assertEquals("38500.00", afterRefund("40000"));

        pick(2);
        assertEquals("95899.50", afterRefund("101000"));
        assertEquals("281700.00", afterRefund("300000"));
        // An amount that is only a dot is not a number; the result falls back to 0, with no
        // decimals.
        assertEquals("0", afterRefund("."));
    }

    @Test
    public void yenRules() {
        // 4999 comes back unchanged as 4999.00, so no refund applies to it.
        assertEquals("4999.00", afterRefund("4999"));
        assertEquals("4629629.63", afterRefund("5000000"));
        // Over 5,000,000 no more than the tax of 5,000,000 comes back.
        assertEquals("5629629.63", afterRefund("6000000"));
    }
}
