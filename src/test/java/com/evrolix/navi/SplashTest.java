/*
 * Tests app launch from the launcher intent against a local server: the splash, its downloaded
 * welcome ad, the intro and where each path leads. The first launch downloads the ad and shows the
 * intro. A later launch with a saved token shows the ad with a countdown and a skip into the main
 * screen. An empty token leads to sign-in. Tests pass the splash with StartApp.passSplash and
 * follow the next started screen with AppHost.next.
 */
package com.evrolix.navi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity1;
import com.evrolix.activity.navi.NavigationActivity;
import com.evrolix.host.AppHost;
import com.evrolix.host.StartApp;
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
import java.util.Collections;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        // Every permission the package requests is granted up front, so no permission prompt
        // interrupts launch.
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        StartApp.bindDownloadService(app);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private Activity launch() {
        // Launched with the launcher intent, so the splash is whatever activity the manifest marks
        // as the launcher.
        return AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** First launch: the welcome ad is downloaded for later; with no saved token the intro leads to sign-in. */
    @Test
    public void firstLaunchDownloadsAdAndLeadsToSignIn() throws Exception {
        Activity splash = launch();
        // No ad is on disk yet, so the loading image stays invisible.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.iv_loading).getVisibility());
        Activity intro = AppHost.next(StartApp.passSplash(splash));
        assertEquals(NavigationActivity.class, intro.getClass());
        // The ad file saved on the device must match the server's file byte for byte.
        assertArrayEquals(server.files.get("welcome-ad.png"), Files.readAllBytes(downloadedAd().toPath()));

        intro.findViewById(R.id.tv_start).performClick();
        assertEquals(LoginWithPhoneActivity1.class, AppHost.next(intro).getClass());
    }

    /** Next launch with a saved token: the ad shows with its countdown; skip opens the main screen, once. */
    @Test
    public void savedTokenShowsAdAndSkipOpensMainOnce() {
        // A first launch is run and its next screen discarded, only so the ad gets downloaded
        // before the launch under test.
        Shadows.shadowOf(StartApp.passSplash(launch())).getNextStartedActivity();
        downloadedAd();
        AppHost.signIn(server, "13700000001");

        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_loading).getVisibility());
        // Only 1 or 2 seconds are accepted, since the countdown may already have ticked once.
        assertTrue(((TextView) splash.findViewById(R.id.tv_end)).getText().toString().matches("[12]秒后跳转"));
        splash.findViewById(R.id.tv_end).performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        long later = System.currentTimeMillis() + 4000;
        // Waits past the countdown's own end; no second start may come, so the skip must cancel
        // the countdown's jump.
        AppHost.waitFor(() -> System.currentTimeMillis() > later);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    /** A signed-out user (token saved empty) is sent to sign-in, not into the main screen. */
    @Test
    public void signedOutLeadsToSignIn() {
        // A token saved as an empty string counts as signed out, the same as after log out.
        SharePrefenceTool.saveString(Collections.singletonMap("token", ""), app);
        assertEquals(LoginWithPhoneActivity1.class, AppHost.next(StartApp.passSplash(launch())).getClass());
    }

    private File downloadedAd() {
        // The ad's local path is read from the "ads" preference; the wait ends once its length
        // matches the server's file.
        File ad = new File(SharePrefenceTool.get("ads", app));
        AppHost.waitFor(() -> ad.length() == server.files.get("welcome-ad.png").length);
        return ad;
    }
}
