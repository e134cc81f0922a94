/*
 * A Robolectric test with one signed-in user: it opens MainActivity, switches to the "my" tab and
 * checks the nickname shown there. It then taps each "my" row in turn and checks which screen each
 * tap starts.
 */
package com.evrolix.my;

import android.content.Intent;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.my.MyGoodsBaseActivity;
import com.evrolix.activity.my.MySecondNewsActivity1;
import com.evrolix.activity.my.MySecondNotesActivity;
import com.evrolix.activity.my.MySecondSetActivity;
import com.evrolix.activity.my.MySecondShopActivity;
import com.evrolix.activity.my.MySecondTaxRebatesActivity;
import com.evrolix.activity.my.MySecongTeasingActivity;
import com.evrolix.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The "my" tab shows the signed-in user and leads to each "my" screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void tabShowsUserAndOpensScreens() {
        // The nickname is set on the server record before the app loads the user.
        AppHost.signIn(server, "13800001111").addProperty("nickName", "小林");
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The app fetches the user asynchronously, so the test waits until its copy has the
        // nickname.
        AppHost.waitFor(() -> "小林".equals(com.evrolix.applaction.MyApp.user.getNickName()));
        main.findViewById(R.id.ll_my).performClick();
        // The tab's views appear only after the switch, so the test waits for the name view to
        // exist.
        AppHost.waitFor(() -> main.findViewById(R.id.tv_user_name) != null);
        assertEquals("小林", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        // rows and screens are parallel arrays of seven entries each: the row at index i must open
        // the screen at index i.
        int[] rows = {R.id.tv_my_news, R.id.tv_my_goods_base, R.id.tv_my_notes, R.id.tv_my_shop,
                R.id.tv_my_tax_rebates, R.id.tv_my_teasing, R.id.tv_my_set};
        Class<?>[] screens = {MySecondNewsActivity1.class, MyGoodsBaseActivity.class, MySecondNotesActivity.class,
                MySecondShopActivity.class, MySecondTaxRebatesActivity.class, MySecongTeasingActivity.class,
                MySecondSetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the screen its own tap started.
            assertEquals(screens[i].getName(),
                    Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
