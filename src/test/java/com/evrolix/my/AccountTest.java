/*
 * Robolectric tests for the account rows of the settings screen: password change, phone change and
 * binding or unbinding social accounts. Each test signs a user in on a fresh server. The user
 * field holds that server's own record, so changes the app makes through the server show up in it
 * directly. SMS codes are read from standard output, which setUp captures and tearDown restores.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.my.MySecondSetActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Password, phone and social accounts, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;
    /**
     * The server's live record for the signed-in user, not a copy; assertions on its properties
     * see what the server changed.
     */
    private JsonObject user;
    /**
     * Collects everything printed while a test runs; smsCode searches it for codes.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The stand-in server "sends" its SMS codes to its console.
        out = System.out;
        // Autoflush makes each printed code show in the buffer at once, so polling can find it.
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void tearDown() {
        // Output is restored before the server stops, so later tests print normally again.
        System.setOut(out);
        AppHost.stop(server);
    }

    /**
     * Opens settings, taps the given row and returns the screen that row started.
     */
    private Activity fromSettings(int row) {
        MySecondSetActivity set = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondSetActivity.class));
        set.findViewById(row).performClick();
        return AppHost.next(set);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Sets the password the server checks for this user, keyed by the user's id.
     */
    private void signIn(String password) {
        user = AppHost.signIn(server, "13800003333");
        server.account.passwords.put(user.get("id").getAsString(), password);
    }

    private String password() {
        return server.account.passwords.get(user.get("id").getAsString());
    }

    /**
     * Fills old, new and repeated password and taps the confirm icon; the caller decides what to
     * wait for.
     */
    private Activity changePassword(String old, String password, String ensure) {
        Activity screen = fromSettings(R.id.ll_change_password);
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_ensure_password, ensure);
        screen.findViewById(R.id.ic_end).performClick();
        return screen;
    }

    @Test
    public void passwordChanged() {
        signIn("oldpass1");
        Activity screen = changePassword("oldpass1", "abc123", "abc123");
        // A successful change closes the screen.
        AppHost.waitFor(screen::isFinishing);
        assertEquals("abc123", password());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRules() {
        signIn("oldpass1");
        Activity wrongOld = changePassword("oldpass2", "abc123", "abc123");
        AppHost.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrongOld.isFinishing());

        Activity mismatch = changePassword("oldpass1", "abc123", "abc124");
        // Read without waiting: the mismatch is caught on the screen itself, before anything is
        // sent.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        Activity tooShort = changePassword("oldpass1", "abc12", "abc12");
        // After a 5-character password the new-password field is disabled.
        assertFalse(tooShort.findViewById(R.id.et_password).isEnabled());
        // None of the three attempts changed the server's password.
        assertEquals("oldpass1", password());
        assertFalse(mismatch.isFinishing() || tooShort.isFinishing());
    }

    private String smsCode(String phone) {
        // Waits until the server has printed a line for this phone, then pulls the digits after
        // "for <phone>: ".
        AppHost.waitFor(() -> console.toString().contains("for " + phone + ": "));
        Matcher code = Pattern.compile("for " + phone + ": (\\d+)").matcher(console.toString());
        code.find();
        // The user types it a moment later, when the app has had the answer too.
        long typed = System.currentTimeMillis() + 1000;
        // Polls the clock for one second before returning the code.
        AppHost.waitFor(() -> System.currentTimeMillis() > typed);
        return code.group(1);
    }

    private Activity changePhone(String phone, boolean rightCode) {
        Activity screen = fromSettings(R.id.ll_change_phone);
        type(screen, R.id.et_login_telephone, phone);
        screen.findViewById(R.id.tv_get_code_by_phone).performClick();
        String code = smsCode(phone);
        // A wrong code must differ from the real one: "000000", or "111111" when the real code
        // happens to be "000000".
        type(screen, R.id.et_login_verification_code, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        screen.findViewById(R.id.tv_login_second).performClick();
        return screen;
    }

    @Test
    public void phoneChanged() {
        signIn("oldpass1");
        changePhone("13900003333", true);
        AppHost.waitFor(() -> "13900003333".equals(MyApp.user.getPhone()));
        // The server record now holds the new phone.
        assertEquals("13900003333", user.get("phone").getAsString());
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRules() {
        signIn("oldpass1");
        changePhone("13900003333", false);
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800003333", user.get("phone").getAsString());

        // Gives 13900004444 to another user, so switching to it must be refused even with the
        // right code.
        server.newUser("13900004444");
        changePhone("13900004444", true);
        AppHost.waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800003333", user.get("phone").getAsString());
        assertEquals("13800003333", MyApp.user.getPhone());
    }

    @Test
    public void socialUnbound() {
        // Signed in, with WeChat bound in the app but not on the server: the unbind is refused.
        user = AppHost.signIn(server, "13800003333");
        // WeChat is set only on the app's user; the server record has no "wx".
        MyApp.user.setWx("wx-openid-1");
        Activity social = fromSettings(R.id.ll_change_social);
        TextView wx = social.findViewById(R.id.tv_weixin_is_bind);
        social.findViewById(R.id.ll_bind_weixin).performClick();
        AppHost.waitFor(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        // The row keeps offering unbind after the refusal.
        assertEquals("解绑", wx.getText().toString());
        assertEquals("wx-openid-1", MyApp.user.getWx());

        // Bound on the server too (as BindingSocialPlatform leaves it).
        user.addProperty("wx", "wx-openid-1");
        social.findViewById(R.id.ll_bind_weixin).performClick();
        AppHost.waitFor(() -> "绑定".equals(wx.getText().toString()));
        // The server record loses its "wx" once the unbind succeeds.
        assertFalse(user.has("wx"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    /** Binding needs the platform's sign-in, which is not to be had here: the app says so and binds nothing. */
    @Test
    public void socialBindWithoutSignInService() {
        user = AppHost.signIn(server, "13800003333");
        Activity social = fromSettings(R.id.ll_change_social);
        social.findViewById(R.id.ll_bind_qq).performClick();
        AppHost.waitFor(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The QQ row still offers binding, and the server record has no "qq".
        assertEquals("绑定", ((TextView) social.findViewById(R.id.tv_qq_is_bind)).getText().toString());
        assertFalse(user.has("qq"));
    }
}
