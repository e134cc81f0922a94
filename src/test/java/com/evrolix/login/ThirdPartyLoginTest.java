/*
 * Robolectric tests drive third-party sign-in against a server that is started before each test
 * and stopped after it, and whose account records the tests read back. A tap on QQ must end in a
 * failure toast with no new screen. The other tests open the choice screen with a QQ profile, go
 * on to phone sign-in or phone registration, enter a code fetched from the server, and expect
 * MainActivity. Afterwards they check that the server's account for that phone carries the QQ
 * account.
 */
package com.evrolix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity;
import com.evrolix.activity.login.LoginWithUserNameActivity;
import com.evrolix.activity.login.RegisterWithPhoneActivty;
import com.evrolix.activity.navi.HomePageActivity2;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.UserInfo;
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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * Shared by setUp, tearDown and every test; the tests query its account records once the app
     * has acted.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps accounts made or bound in one test out of the next.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** QQ sign-in asks the ShareSDK stand-in, which has no QQ: the screen says so and stays. */
    @Test
    public void qqSignInNotAvailable() {
        Activity screen = PhoneLoginTest.signInScreen();
        screen.findViewById(R.id.tv_more_login).performClick();
        // The third-party row is only reached through "more", so its visibility is checked before
        // the QQ button inside it is tapped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_three_login).getVisibility());
        screen.findViewById(R.id.tv_qq_login).performClick();
        // The failure comes back asynchronously, so the test polls the latest toast instead of
        // reading it once.
        AppHost.waitFor(() -> "注册登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing queued to start means the sign-in screen stayed in front.
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
    }

    /** The choice screen as the phone sign-in screen opens it for an unknown QQ account. */
    private Activity choice() {
        // The QQ profile the choice screen receives; its account and nickname are what the server
        // records must carry afterwards.
        UserInfo qqUser = new UserInfo();
        qqUser.setAccount("qq-7F3A21");
        qqUser.setNickName("山间小鹿");
        qqUser.setGender("女");
        qqUser.setHeadImage("");
        Bundle bundle = new Bundle();
        bundle.putParcelable(Key.User, qqUser);
        // The bundle travels under Key.Three, with the profile under Key.User and the platform
        // under Key.Platform as "3".
        bundle.putString(Key.Platform, "3");
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity2.class)
                .putExtra(Key.Three, bundle));
    }

    /**
     * Fills in the code the server issues for this phone on this screen, taps the given button,
     * waits until some screen is started and requires it to be MainActivity.
     */
    private void codeAndGo(Activity screen, String phone, int button) {
        ((EditText) screen.findViewById(R.id.et_validation_code)).setText(PhoneLoginTest.askCode(server, screen, phone));
        screen.findViewById(button).performClick();
        AppHost.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, AppHost.next(screen).getClass());
    }

    /** Binding to an existing user: phone code sign-in, then the QQ account is bound to that user. */
    @Test
    public void bindToExistingUser() {
        Activity choice = choice();
        choice.findViewById(R.id.rl_three_bind_user).performClick();
        Activity screen = AppHost.next(choice);
        assertEquals(LoginWithPhoneActivity.class, screen.getClass());
        // 13912345678 already has a user on the server, as registeredPhoneRefused also relies on.
        codeAndGo(screen, "13912345678", R.id.tv_login);

        JsonObject user = server.account.find("phone", "13912345678");
        assertEquals("qq-7F3A21", user.get("qq").getAsString());
        // The app's signed-in user must be that same server account, not a new one.
        assertEquals(user.get("id").getAsString(), MyApp.user.getId());
    }

    /** Registering a new user: the phone user made carries the QQ account and its profile. */
    @Test
    public void registerNewUser() {
        Activity choice = choice();
        choice.findViewById(R.id.rl_three_register_user).performClick();
        Activity screen = AppHost.next(choice);
        assertEquals(RegisterWithPhoneActivty.class, screen.getClass());
        // 13687654321 has no user yet, so registration creates one.
        codeAndGo(screen, "13687654321", R.id.tv_register);

        JsonObject user = server.account.find("phone", "13687654321");
        assertEquals("qq-7F3A21", user.get("qq").getAsString());
        assertEquals("山间小鹿", user.get("nickName").getAsString());
        // The QQ nickname reaches both the server record and the app's signed-in user.
        assertEquals("山间小鹿", MyApp.user.getNickName());
    }

    /** A phone that already has a user cannot register again; its user may sign in by name instead. */
    @Test
    public void registeredPhoneRefused() {
        Activity choice = choice();
        choice.findViewById(R.id.rl_three_register_user).performClick();
        Activity screen = AppHost.next(choice);
        ((EditText) screen.findViewById(R.id.et_validation_code)).setText(PhoneLoginTest.askCode(server, screen, "13912345678"));
        screen.findViewById(R.id.tv_register).performClick();
        AppHost.waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
        screen.findViewById(R.id.tv_use_username).performClick();
        // getNextStartedActivity takes the queued intent, which the earlier peek only looked at.
        assertEquals(LoginWithUserNameActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
