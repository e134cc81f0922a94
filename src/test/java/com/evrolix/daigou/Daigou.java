package com.evrolix.daigou;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.jpush.im.android.api.JMessageClient;
import server.StandInServer;

/** What the buying-request tests share: the main screen as the program starts it, the requests of
 *  the server, the comment input, and reading lists. */
class Daigou {

    /** The main screen, once it has the user and the currency rates from the server. */
    static MainActivity main() {
        MyApp.mCurrencyList = null;
        JMessageClient.logout();
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.waitFor(() -> MyApp.mCurrencyList != null);
        AppHost.awaitWork(); // the tabs' answers (a cached one may come first, then the server's)
        return main;
    }

    /** The id of the currency with that code in the server's data. */
    static String currency(StandInServer server, String code) {
        for (com.google.gson.JsonElement c : server.seed("common").getAsJsonObject().getAsJsonArray("currencies")) {
            if (code.equals(c.getAsJsonObject().get("currencyCode").getAsString())) {
                return c.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError(code);
    }

    /** The user signs in again on the app (as the sign-in screens leave it). */
    static void use(JsonObject user) {
        MyApp.user = new com.google.gson.Gson().fromJson(user, com.evrolix.bean.my.UserInfo.class);
        com.evrolix.tool.SharePrefenceTool.saveString(java.util.Collections.singletonMap("token",
                user.get("token").getAsString()), RuntimeEnvironment.getApplication());
    }

    /** A request of the user, as the publish screen saves it. */
    static JsonObject release(StandInServer server, JsonObject user, String headline, String price) {
        JsonObject release = new JsonObject();
        release.addProperty("id", StandInServer.newId());
        release.addProperty("userId", user.get("id").getAsString());
        release.addProperty("headline", headline);
        release.addProperty("detail", "要正品");
        release.addProperty("countryId", MyApp.countryId);
        release.addProperty("currencyId", currency(server, "JPY"));
        release.addProperty("price", price);
        release.addProperty("priceType", "1");
        release.addProperty("goodsCount", "1");
        release.addProperty("status", "1");
        release.addProperty("createTime", StandInServer.now());
        release.addProperty("isDelete", "0");
        release.addProperty("seen", 0);
        com.google.gson.JsonArray images = new com.google.gson.JsonArray();
        images.add(server.address() + "/files/" + headline.hashCode() + ".png");
        release.add("images", images);
        server.daigou.releases.put(release.get("id").getAsString(), release);
        return release;
    }

    /** A comment of the user on the request, as the comment endpoint saves it. */
    static JsonObject comment(StandInServer server, JsonObject user, JsonObject release, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", StandInServer.newId());
        comment.addProperty("objectId", release.get("id").getAsString());
        comment.addProperty("userId", user.get("id").getAsString());
        comment.addProperty("contents", text);
        comment.addProperty("createTime", StandInServer.now());
        comment.addProperty("isDelete", "0");
        comment.add("replies", new com.google.gson.JsonArray());
        server.daigou.comments.put(comment.get("commentId").getAsString(), comment);
        return comment;
    }

    /** The dialog of this type the screen shows. */
    static <T extends android.app.Fragment> T dialog(Activity screen, Class<T> type) {
        screen.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Types the text into the input popup the screen opened last and sends it. */
    static void send(String text) {
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) input.getContentView().findViewById(R.id.edt_content)).setText(text);
        input.getContentView().findViewById(R.id.btn_send).performClick();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Pulls the list up past its footer, as a finger does (load more). */
    static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Pulls the list down past its header, as a finger does (refresh). */
    static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Ends the test's screens as leaving the app does (after the answers still coming), so that none
     *  of them takes the next test's events. */
    static void close() {
        AppHost.awaitWork();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
            for (Activity screen : new ArrayList<>(androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
                    .getInstance().getActivitiesInStage(stage))) {
                if (stage != androidx.test.runner.lifecycle.Stage.DESTROYED) {
                    instrumentation.callActivityOnDestroy(screen);
                }
            }
        }
    }

    /** Lets the screens run for a while (answers that may come). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }
}
