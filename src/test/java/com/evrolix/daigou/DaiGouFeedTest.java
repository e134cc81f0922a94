/*
 * Drives the requests tab on the main screen, the "another batch" screen and the publish button
 * under Robolectric, against a local test server seeded with eight requests. The tests click tabs
 * and rows, pull the refresh layout up or down, and wait on list counts and row texts. Where a tap
 * starts another activity, Robolectric's record of the next started intent is read instead of
 * running that screen. One test changes the signed-in user's type before the main screen opens to
 * check the publish guard.
 */
package com.evrolix.daigou;

import android.content.Intent;
import android.widget.ListView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.daigou.DaiGouActivity;
import com.evrolix.activity.daigou.DaiGouAddActivity;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.daigou.TalkActivty;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.bean.my.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaiGouFeedTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signing in needs the running server, so it comes after startServer.
        user = AppHost.signIn(server, "13700001001");
    }

    @After
    public void tearDown() {
        Daigou.close();
        AppHost.stop(server);
    }

    /** The requests tab shows the requests newest first, six a page, each price in its currency's
     *  symbol; pulling up adds the next page; a row opens the request, the buttons the chats and publishing. */
    @Test
    public void requestsTab() {
        // The requests tab is only reachable after the main screen is up and its tab button is
        // clicked; the list view exists only after that.
        MainActivity main = Daigou.main();
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.lv_daigou) != null);
        ListView list = main.findViewById(R.id.lv_daigou);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 6);
        // Row texts come in order: title, notes, price label, price with currency symbol,
        // publisher name and the action button.
        assertEquals(Arrays.asList("奇华饼家 熊猫曲奇", "香港机场有售，一盒就好", "期望价格", "HK$ 118", "阿杰", "帮TA买"),
                AppHost.texts(Daigou.row(list, 0)));
        // Row index 4 carries a yen price, so the symbol changes with each request's currency.
        assertTrue(AppHost.texts(Daigou.row(list, 4)).contains("円 2376"));

        Daigou.pullUp(main.findViewById(R.id.prl_daigou));
        // The second page adds the two requests left of eight, so the count goes from six to
        // eight.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals("资生堂安耐晒金瓶防晒霜 60ml", AppHost.texts(Daigou.row(list, 7)).get(0));

        list.performItemClick(Daigou.row(list, 7), 7, 7);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DaiGouDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The bottom row, index 7, opens the request that the server's map yields first, so the
        // feed runs newest first.
        assertEquals(server.daigou.releases.keySet().iterator().next(), opened.getStringExtra(Key.DaigouId));
        // Each button's started activity is read right after its click, since the shadow hands
        // back and removes the next recorded intent.
        main.findViewById(R.id.all_to_chat).performClick();
        assertEquals(TalkActivty.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_to_dai_order).performClick();
        assertEquals(DaiGouAddActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pulling down starts again from the first page, each time (no rows twice). */
    @Test
    public void refreshStartsAgain() {
        MainActivity main = Daigou.main();
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.lv_daigou) != null);
        ListView list = main.findViewById(R.id.lv_daigou);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 6);
        // Two refreshes in a row check that the second also replaces the rows instead of appending
        // another six.
        for (int i = 0; i < 2; i++) {
            Daigou.pullDown(main.findViewById(R.id.prl_daigou));
            // A fixed wait stands in for a condition, because the count is six both before and
            // after a refresh.
            Daigou.settle(1500);
            assertEquals(6, list.getAdapter().getCount());
        }
    }

    /** Another batch shows five requests and the button cycles through the pages. */
    @Test
    public void anotherBatchCyclesPages() {
        MainActivity main = Daigou.main();
        // The "1" extra under Key.DaiGou is what this screen gets; it shows five requests a page.
        DaiGouActivity batch = AppHost.start(new Intent(main, DaiGouActivity.class).putExtra(Key.DaiGou, "1"));
        ListView list = batch.findViewById(R.id.lv_daigou_goods);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 5);
        batch.findViewById(R.id.arl_daigou_change_other).performClick();
        // Eight requests split into five and three, so the second batch has three rows.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("雪花秀润燥精华 90ml", AppHost.texts(Daigou.row(list, 0)).get(0));
        batch.findViewById(R.id.arl_daigou_change_other).performClick();
        // A third tap wraps back to the first batch, whose top row matches the feed's newest
        // request.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("奇华饼家 熊猫曲奇", AppHost.texts(Daigou.row(list, 0)).get(0));
    }

    /** A visitor who has bound no phone (type 101) is told to bind one instead of publishing. */
    @Test
    public void unboundUserCannotPublish() {
        // The type is set on the signed-in JSON and copied into MyApp.user before the main screen
        // opens, so the app reads the changed type.
        user.addProperty("type", 101);
        MyApp.user = new Gson().fromJson(user, UserInfo.class);
        MainActivity main = Daigou.main();
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.iv_to_dai_order) != null);
        main.findViewById(R.id.iv_to_dai_order).performClick();
        assertEquals("请先去设置中绑定手机号或者微信号", Daigou.toast());
        // A null next intent shows that no publish screen was started.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }
}
