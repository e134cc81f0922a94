package com.evrolix.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity1;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.tool.SharePrefenceTool;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** Types the phone, asks for the code and waits until the server has sent it; returns the code sent. */
    static String askCode(StandInServer server, Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // The request goes out on click; the wait holds until the server has stored a code for
        // this phone, which is then returned.
        screen.findViewById(R.id.tv_get_validation).performClick();
        AppHost.waitFor(() -> server.account.codes.containsKey(phone));
        return server.account.codes.get(phone);
    }

    static Activity signInScreen() {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginWithPhoneActivity1.class));
    }

    /** A new phone signs up with the code it was sent and reaches the main screen, which keeps its token. */
    @Test
    public void phoneCodeSignsUpAndOpensMain() {
        Activity screen = signInScreen();
        ((EditText) screen.findViewById(R.id.et_validation_code)).setText(askCode(server, screen, "13512345678"));
        screen.findViewById(R.id.tv_login).performClick();
        // peekNextStartedActivity leaves the intent in place, so AppHost.next can still start the
        // main screen afterwards.
        AppHost.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);

        JsonObject user = server.account.find("phone", "13512345678");
        assertEquals(user.get("id").getAsString(), MyApp.user.getId());
        // A phone new to the server comes back with isNewUser "1", unlike users made through
        // AppHost.signIn, which get "0".
        assertEquals("1", MyApp.user.getIsNewUser());
        Activity main = AppHost.next(screen);
        assertEquals(MainActivity.class, main.getClass());
        // The token is saved after the main screen opens, so the test waits for it rather than
        // reading it at once.
        AppHost.waitFor(() -> user.get("token").getAsString().equals(SharePrefenceTool.get("token", main)));
    }

    /** A wrong code is refused by the server, which never sends the code to the app. */
    @Test
    public void wrongCodeRefused() throws Exception {
        Activity screen = signInScreen();
        String code = askCode(server, screen, "13512345678");
        // awaitWork lets the code request's answer be handled first, so any field it might fill is
        // already set when the fields are scanned.
        AppHost.awaitWork();
        // Every field declared on the screen's own class is read and must differ from the sent
        // code; otherwise the answer would have carried the code into the app.
        for (java.lang.reflect.Field field : screen.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            assertNotEquals(field.getName(), code, field.get(screen));
        }
        ((EditText) screen.findViewById(R.id.et_validation_code)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code opens no screen and creates no account for the phone.
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
        assertNull(server.account.find("phone", "13512345678"));
    }

    /** A visitor signs in as a type 101 user, whom the main screen lets create nothing. */
    @Test
    public void visitorSignsInAndMayNotCreate() {
        Activity screen = signInScreen();
        screen.findViewById(R.id.ll_vistor_login).performClick();
        AppHost.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        // The visitor button signs in without a phone or code; the user comes back as type 101.
        assertEquals(101, MyApp.user.getType());

        Activity main = AppHost.next(screen);
        // For a type 101 user, the create button only shows a toast asking to bind a phone or
        // WeChat, opens no screen, and the server still has the user as type 101.
        main.findViewById(R.id.ll_create_order).performClick();
        assertEquals("请先去设置中绑定手机号或者微信号", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).peekNextStartedActivity());
        assertEquals(101, server.users.get(MyApp.user.getId()).get("type").getAsInt());
    }
}
