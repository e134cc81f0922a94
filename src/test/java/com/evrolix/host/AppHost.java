package com.evrolix.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Host set-up shared by the tests and the start: the stand-in server on a free port of this
 * machine, the app pointed at it, and the main looper run while answers come in.
 */
public class AppHost {

    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer();
        UrlTool1.setServer(server.start(0));
        return server;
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
