/*
 * Robolectric tests for signing in with a name and password, each against its own server. logIn
 * goes from the phone sign-in screen to the name screen, fills both fields and taps sign-in. The
 * tests then check either the signed-in user, the saved token and MainActivity, or a refusal toast
 * with no new screen.
 */
package com.evrolix.login;

import android.app.Activity;
import android.widget.EditText;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.login.LoginWithUserNameActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.tool.SharePrefenceTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserNameLoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Returns the name screen right after the tap; the answer arrives later, so callers wait on
     * its result.
     */
    private Activity logIn(String name, String password) {
        Activity phoneScreen = PhoneLoginTest.signInScreen();
        phoneScreen.findViewById(R.id.tv_use_username).performClick();
        Activity screen = AppHost.next(phoneScreen);
        assertEquals(LoginWithUserNameActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.et_userName)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
        return screen;
    }

    /** A user with a password signs in by phone and password, and the token is saved. */
    @Test
    public void passwordSignsIn() {
        // The name field takes a phone number here; this account's password is xiaoyu2024.
        Activity screen = logIn("13800138000", "xiaoyu2024");
        AppHost.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("林小雨", MyApp.user.getNickName());
        // The token the server holds for this phone must be the one the app saved to its
        // preferences.
        assertEquals(server.account.find("phone", "13800138000").get("token").getAsString(),
                SharePrefenceTool.get("token", screen));
        assertEquals(MainActivity.class, AppHost.next(screen).getClass());
    }

    /** A wrong password answers 10008, which the screen shows as its message. */
    @Test
    public void wrongPasswordRefused() {
        // "xiaoyu" is a prefix of the real password, so a partial match is refused too.
        Activity screen = logIn("13800138000", "xiaoyu");
        AppHost.waitFor(() -> "账户或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
    }
}
