/*
 * Checks the settings screen with a signed-in user and a local server: the cache size it shows and
 * clears, the service call dialog and the call it starts, the about screen, and log out. Each test
 * opens settings itself through openSettings, so files it needs can be put in place first.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.login.LoginWithPhoneActivity1;
import com.evrolix.activity.my.MySecondSetActivity;
import com.evrolix.activity.my.MyThreeAboutActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.SharePrefenceTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: cache size and clearing, the service call, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServer server;
    private MySecondSetActivity set;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signing in happens before any settings screen exists, so the screen starts with a saved
        // token.
        AppHost.signIn(server, "13800002222");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private void openSettings() {
        // Started per test rather than in setUp, because the cache size is read when the screen
        // opens.
        set = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondSetActivity.class));
    }

    private String text(int id) {
        return ((TextView) set.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheIsShownAndCleared() throws Exception {
        File cached = new File(Environment.getExternalStorageDirectory(), "mark/cache_img/picture.0");
        cached.getParentFile().mkdirs();
        // 2048 zero bytes are 2048 / 1024 = 2.00 KB, the size the screen must show.
        Files.write(cached.toPath(), new byte[2048]);
        openSettings();
        // The size is shown right after opening, so it must be computed during start-up.
        assertEquals("清理缓存2.00KB", text(R.id.tv_cache));

        set.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("缓存大小为2.00KB，确定要清理吗？", text(R.id.tv_dialog_content));
        set.findViewById(R.id.tv_dialog_ensure).performClick();
        // After confirming, the label drops to 0B and the file itself is deleted, not only hidden
        // from the count.
        assertEquals("清理缓存0B", text(R.id.tv_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void callServiceAndAbout() {
        openSettings();
        set.findViewById(R.id.ll_call_service).performClick();
        // The first tap only shows the confirmation overlay; the call is started from its ensure
        // button.
        assertEquals(View.VISIBLE, set.findViewById(R.id.ic_call_service).getVisibility());
        set.findViewById(R.id.tv_dialog_call_ensure).performClick();
        Intent call = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only the action and the tel scheme are checked, not the number dialled.
        assertEquals("tel", call.getData().getScheme());

        set.findViewById(R.id.ll_about_us).performClick();
        Activity about = AppHost.next(set);
        assertTrue(about instanceof MyThreeAboutActivity);
        assertTrue(AppHost.texts(about.getWindow().getDecorView()).toString().contains("<我的商品库>"));
    }

    /** Log out clears the token and returns to sign-in (the splash then leads to sign-in: navi.SplashTest). */
    @Test
    public void logOutReturnsToSignIn() {
        openSettings();
        set.findViewById(R.id.tv_exit).performClick();
        // Log out saves the token as an empty string, the same state the splash test treats as
        // signed out.
        assertEquals("", SharePrefenceTool.get("token", set));
        assertEquals(LoginWithPhoneActivity1.class.getName(),
                Shadows.shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
