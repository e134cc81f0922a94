package com.evrolix.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.service.UploadImageService;
import com.evrolix.service.UploadVoiceService;
import com.evrolix.tool.EventSubject;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.common.task.PriorityExecutor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Host set-up shared by the tests and the start: the stand-in server on a free port of this
 * machine, the app pointed at it, and the main looper run while answers come in.
 */
public class AppHost {

    public static StandInServer startServer() throws IOException {
        newStart();
        StandInServer server = new StandInServer();
        UrlTool1.setServer(server.start(0));
        return server;
    }

    /**
     * Ends a test: the work still going on (answers coming, one-off threads) finishes while its
     * screens are up, then its dialogs are dismissed and every window closed, so that none gets
     * layout passes in the next test, when this test's application is gone; then the server stops.
     */
    public static void stop(StandInServer server) {
        awaitWork();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss(); // so that a late dismiss finds it closed, not its window gone
            }
        }
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /**
     * Runs the main looper until the app's work off the main thread is done and its results are in
     * (a page that shows a cached answer first is then filled from the server's answer).
     */
    public static void awaitWork() {
        waitFor(() -> {
            boolean working = working(); // before the looper runs what it posted
            ShadowLooper.idleMainLooper();
            return !working && !working(); // and what that started
        });
    }

    /**
     * Whether the app is working off the main thread: an xUtils task running or waiting, or a
     * thread that the app or the chat stand-in started for one job (daemon threads are services
     * that outlive a job).
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && !thread.getKey().isDaemon()) {
                boolean starting = true; // what it runs is not on its stack yet
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.evrolix.") || frame.getClassName().startsWith("cn.jpush.im.")) {
                        return true;
                    }
                    starting &= frame.getClassName().equals("java.lang.Thread");
                }
                if (starting) {
                    return true;
                }
            }
        }
        return busy("org.xutils.http.HttpTask", "HTTP_EXECUTOR") || busy("org.xutils.http.HttpTask", "CACHE_EXECUTOR")
                || busy("org.xutils.common.task.TaskProxy", "sDefaultExecutor");
    }

    /** Whether an xUtils task pool has a task running or waiting. */
    private static boolean busy(String type, String staticField) {
        try {
            Field field = Class.forName(type).getDeclaredField(staticField);
            field.setAccessible(true);
            ThreadPoolExecutor pool = ((PriorityExecutor) field.get(null)).getThreadPoolExecutor();
            return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Statics as a new start of the app's process has them (Robolectric keeps them from test to
     * test): no screen of an earlier test listening for events, the upload services not made yet
     * (they are made for the server address of the time), no Glide with its disk cache in an
     * earlier test's storage, not signed in to chat, the country of a new install.
     */
    public static void newStart() {
        try {
            clear(EventSubject.class, "mEventSubject");
            clear(Glide.class, "glide");
            clear(DiskLruCacheWrapper.class, "wrapper");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        UploadImageService.uploadImageService = null;
        UploadVoiceService.uploadImageService = null;
        MyApp.isTongXin = false;
        MyApp.countryId = "73beb9f3-6d82-470e-b43f-649b194e4c04";
        MyApp.countryName = "日本";
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper (where xUtils answers arrive) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the screen that the given one opened last. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return start(intent);
    }

    /**
     * A user of the stand-in server, signed in on the app as the sign-in screens leave it: the
     * user in MyApp.user and the token saved.
     */
    public static JsonObject signIn(StandInServer server, String phone) {
        JsonObject user = server.newUser(phone);
        user.addProperty("isNewUser", "0");
        MyApp.user = new Gson().fromJson(user, UserInfo.class);
        SharePrefenceTool.saveString(Collections.singletonMap("token", user.get("token").getAsString()),
                RuntimeEnvironment.getApplication());
        return user;
    }

    /** The texts of the visible text views under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
