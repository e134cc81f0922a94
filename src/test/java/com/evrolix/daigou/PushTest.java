package com.evrolix.daigou;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.order.OrderFriendsActivity;
import com.evrolix.activity.tool.PushDialogActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StandInServer server;
    private Application app;
    /**
     * The JPush registration id, read once per test after the main screen is up; every push below
     * is sent to it.
     */
    private String device;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13700004001");
        app = RuntimeEnvironment.getApplication();
        // Daigou.main clears the currency list and logs out of JMessage before starting the
        // screen, and returns only after the rates and the tabs' answers have arrived.
        Daigou.main();
        device = JPushInterface.getRegistrationID(app);
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops, because close first waits for the answers
        // still coming from it.
        Daigou.close();
        AppHost.stop(server);
    }

    /** A push for this device reaches TalkReceiver while the app is in front: its notification id is
     *  kept and the push dialog opens; "查看" opens the request the push names. */
    @Test
    public void pushInForegroundOpensDialog() {
        // Any request of the server's data will do, because the test only checks that the dialog
        // opens the same id it was given.
        String id = server.daigou.releases.keySet().iterator().next();
        // The extras are a JSON string in which type chooses the screen and content carries the
        // request id that is checked on the opened intent below.
        server.daigou.push(device, "小鹿回复了你的评论", "{\"type\":\"hotboomId\",\"content\":\"" + id + "\"}");
        // The app is in front, so the first screen started from the application is the push dialog
        // rather than anything opened by a notification tap.
        Intent dialogIntent = next();
        assertEquals(PushDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        // Exactly one notification id is recorded for this single push.
        assertEquals(1, MyApp.NOTIFICAITONIDLSIT.size());
        PushDialogActivity dialog = AppHost.start(dialogIntent);
        assertEquals("小鹿回复了你的评论", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The started activity is read only once the dialog is finishing, after the button has
        // done its work.
        AppHost.waitFor(dialog::isFinishing);
        Intent opened = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(DaiGouDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra(Key.DaigouId));
        // Answering the dialog leaves the notification manager with nothing shown.
        assertTrue(notifications().isEmpty());
    }

    /** Tapping the notification of a web push opens the page it names. */
    @Test
    public void openedNotificationOpensWebPage() throws Exception {
        server.daigou.push(device, "五月大促", "{\"type\":\"web\",\"url\":\"https://example.com/sale\"}");
        // The dialog intent this push starts is taken off the queue, so the next one read is
        // whatever the notification tap opens.
        next();
        // Sending the first notification's content intent stands for the tap, and the web screen
        // it leads to is also started from the application.
        notifications().get(0).contentIntent.send();
        Intent opened = next();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/sale", opened.getStringExtra("url"));
    }

    /** The push dialog reads a web push's address from its url and opens a friend's list for "weiTuoId",
     *  as the receiver does; one without a type opens nothing, a cancelled dialog closes, and a push
     *  without extras is only a notice. */
    @Test
    public void dialogFollowsPushTypes() {
        server.daigou.push(device, "五月大促", "{\"type\":\"web\",\"url\":\"https://example.com/sale\"}");
        // A web push answered in the dialog starts a screen that carries the url from the extras
        // unchanged.
        assertEquals("https://example.com/sale", openFromDialog().getStringExtra("url"));
        server.daigou.push(device, "好友委托你代买", "{\"type\":\"weiTuoId\",\"content\":\"list-1\"}");
        Intent friends = openFromDialog();
        assertEquals(OrderFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("list-1", friends.getStringExtra(Key.OrderID));
        server.daigou.push(device, "新消息", "{\"content\":\"list-1\"}");
        assertNull(openFromDialog()); // no type: nothing to open
        server.daigou.push(device, "五月大促", "{\"type\":\"web\",\"url\":\"https://example.com/sale\"}");
        // This dialog is cancelled instead of answered, and waiting on isFinishing shows that the
        // cancel alone ends it.
        PushDialogActivity cancelled = AppHost.start(next());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        AppHost.waitFor(cancelled::isFinishing);
        // With null extras, the positive button only closes the dialog, so nothing is started.
        server.daigou.push(device, "系统维护通知", null);
        PushDialogActivity notice = AppHost.start(next());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(notice::isFinishing);
        assertNull(Shadows.shadowOf(notice).getNextStartedActivity());
    }

    /** The next screen the app opened from outside an activity (waiting for the push). */
    private Intent next() {
        // The wait uses peek so the intent stays queued; getNextStartedActivity then removes it,
        // and each call yields the following screen in order.
        AppHost.waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private Intent openFromDialog() {
        // Each push starts its own dialog, so this takes the next queued intent and does not reuse
        // an earlier dialog.
        PushDialogActivity dialog = AppHost.start(next());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(dialog::isFinishing);
        return Shadows.shadowOf(dialog).getNextStartedActivity();
    }

    private List<Notification> notifications() {
        // These are all the notifications the shadowed notification manager currently holds.
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
