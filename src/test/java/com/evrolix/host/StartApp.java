package com.evrolix.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The start (the README's start command; not part of the test run): the stand-in server, then
 * the app as a phone runs it: the Application from the manifest, the launcher screen, and on past
 * the splash; or the screen named by -Dstart.activity. Prints the texts of the screen reached and
 * saves a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startServer();
        System.out.println("stand-in server at " + server.address());
        Application app = RuntimeEnvironment.getApplication();
        String named = System.getProperty("start.activity", "");
        Activity screen;
        if (named.isEmpty()) {
            // The user grants what the splash asks for.
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            bindDownloadService(app);
            screen = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            screen = AppHost.next(passSplash(screen));
        } else {
            screen = AppHost.start(new Intent().setClassName(app, named));
        }
        long settle = System.currentTimeMillis() + 2000;
        AppHost.waitFor(() -> System.currentTimeMillis() > settle);

        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getName());
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
        File png = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Lets the splash run until it opens its next screen, 30 s at most. Its countdown ticks on a
     * thread of its own that sleeps real seconds, so real time passes as well as the looper's.
     */
    public static Activity passSplash(Activity splash) {
        long end = System.currentTimeMillis() + 30000;
        while (Shadows.shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            long second = System.currentTimeMillis() + 1000;
            AppHost.waitFor(() -> System.currentTimeMillis() > second
                    || Shadows.shadowOf(splash).peekNextStartedActivity() != null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return splash;
    }

    /**
     * Binds FileDownloader's download service as Android would: Robolectric answers a bind with
     * no service unless it is told which one.
     */
    public static void bindDownloadService(Application app) {
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
