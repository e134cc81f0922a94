/*
 * Tests the main screen against a local server. On start it must load the signed-in user, fill the
 * rate map from the server's seeded currencies and register the push user with its registration ID
 * and gender tag. Its five tabs each show one fragment and only that one. The back key finishes
 * the main screen, and the application's activity list holds it but no longer holds a screen
 * already destroyed.
 */
package com.evrolix.navi;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.my.MySecongTeasingActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.fragment.DaiGouFragment;
import com.evrolix.fragment.FoundFragment;
import com.evrolix.fragment.MyFragment;
import com.evrolix.fragment.OrderMyFragment1;
import com.evrolix.host.AppHost;
import com.evrolix.tool.SharePrefenceTool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import jiguang.chat.activity.fragment.ConversationListFragment;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The main screen takes the user from GetUserInfo, the rates into MyApp.currencyMap1, and adds the push user. */
    @Test
    public void loadsUserRatesAndPushUser() {
        JsonObject user = AppHost.signIn(server, "13600000002");
        // The nick name is changed on the server record after sign-in, so the screen can only show
        // it by fetching the user again.
        user.addProperty("nickName", "阿杰");
        AppHost.start(new Intent(app, MainActivity.class));

        // The flag saved as "2" marks the push user as added; the server record is checked only
        // after it.
        AppHost.waitFor(() -> "2".equals(SharePrefenceTool.get(SharePrefenceTool.ISADDPUSHUSER, app)));
        assertEquals("阿杰", MyApp.user.getNickName());
        assertEquals(JPushInterface.getRegistrationID(app), user.get("registrationID").getAsString());
        // The push tag sent is the user's gender.
        assertEquals(user.get("gender").getAsString(), user.get("tags").getAsString());
        AppHost.waitFor(() -> !MyApp.currencyMap1.getCurrencyMap1().isEmpty());
        for (JsonElement c : server.seed("common").getAsJsonObject().getAsJsonArray("currencies")) {
            JsonObject currency = c.getAsJsonObject();
            // Each seeded currency must be found in the map under its id with the same rate,
            // within 1e-6 since the app holds it as a float.
            assertEquals(currency.get("exchangeRate").getAsFloat(), MyApp.currencyMap1.getCurrencyMap1()
                    .get(currency.get("id").getAsString()).getExchangeRate(), 1e-6);
        }
    }

    /** Each of the five tabs shows its own fragment, and only that one. */
    @Test
    public void fiveTabsSwitch() {
        AppHost.signIn(server, "13600000003").addProperty("nickName", "阿杰");
        MainActivity main = AppHost.start(new Intent(app, MainActivity.class));
        AppHost.waitFor(() -> "阿杰".equals(MyApp.user.getNickName()));
        // tabs, fragments and texts are index-aligned: tab i must show fragments[i] with texts[i]
        // among its text views.
        int[] tabs = {R.id.ll_daigou, R.id.ll_con, R.id.ll_found, R.id.ll_my, R.id.ll_mark};
        Class<?>[] fragments = {DaiGouFragment.class, ConversationListFragment.class, FoundFragment.class,
                MyFragment.class, OrderMyFragment1.class};
        String[] texts = {"求购", "暂无会话", "汇率换算", "阿杰", "我的清单"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppHost.waitFor(() -> true);
            List<Fragment> shown = new ArrayList<>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown.add(fragment);
                }
            }
            // Exactly one fragment may be visible after each switch, so an earlier tab's fragment
            // must be hidden when another is shown.
            assertEquals(1, shown.size());
            assertEquals(fragments[i], shown.get(0).getClass());
            List<String> onScreen = AppHost.texts(shown.get(0).getView());
            assertTrue(onScreen.toString(), onScreen.contains(texts[i]));
        }
    }

    /** Back on the main screen finishes the screens still open; one already closed is no longer held. */
    @Test
    public void backFinishesTheOpenScreens() {
        AppHost.signIn(server, "13600000004");
        // Taken through its whole lifecycle to destroyed before the main screen starts, so it must
        // drop out of the application's list on destroy.
        MySecongTeasingActivity closed = Robolectric.buildActivity(MySecongTeasingActivity.class).setup().pause().stop().destroy().get();
        MainActivity main = AppHost.start(new Intent(app, MainActivity.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // The list is private to the application, so it is read by reflection.
        List<?> held = ReflectionHelpers.getField(MyApp.getApplicationInstance(), "activityList");
        assertTrue(held.contains(main));
        assertFalse(held.contains(closed));
    }
}
