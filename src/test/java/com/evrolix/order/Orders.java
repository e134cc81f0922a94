package com.evrolix.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;

import com.evrolix.activity.MainActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.host.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** What the list and goods tests share: a signed-in user with shopping settings, the main screen
 *  started as the program starts it, and reading what a screen shows. */
class Orders {

    /** A user signed in, whose settings (as saved on the shopping-mode screen) name a shopping model. */
    static JsonObject signIn(StandInServer server, String phone, String shoppingModel) {
        JsonObject user = AppHost.signIn(server, phone);
        JsonObject custom = new JsonObject();
        custom.addProperty("id", StandInServer.newId());
        custom.addProperty("shoppingModel", shoppingModel);
        custom.addProperty("recommend", "2");
        user.add("userCustom", custom);
        MyApp.user = new Gson().fromJson(user, UserInfo.class);
        return user;
    }

    /** The main screen, once it has the user and the currency rates from the server. */
    static MainActivity main() {
        MyApp.mCurrencyList = null;
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        until(() -> MyApp.mCurrencyList != null);
        AppHost.awaitWork(); // the tabs' answers (a cached one may come first, then the server's)
        return main;
    }

    /** The id of a currency of the data file, by its code (JPY, USD...). */
    static String currency(StandInServer server, String code) {
        for (JsonElement c : server.seed("common").getAsJsonObject().getAsJsonArray("currencies")) {
            if (c.getAsJsonObject().get("currencyCode").getAsString().equals(code)) {
                return c.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no currency " + code);
    }

    /** The position of a currency in the rate list the app holds. */
    static int currencyIndex(String code) {
        for (int i = 0; i < MyApp.mCurrencyList.getCurrencyOtherList().size(); i++) {
            if (MyApp.mCurrencyList.getCurrencyOtherList().get(i).getCurrencyCode().equals(code)) {
                return i;
            }
        }
        throw new AssertionError("no currency " + code);
    }

    /** The lists the user owns. */
    static List<JsonObject> listsOf(StandInServer server, JsonObject user) {
        synchronized (server) {
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject list : server.orders.lists.values()) {
                if (list.get("userId").getAsString().equals(user.get("id").getAsString())) {
                    lists.add(list);
                }
            }
            return lists;
        }
    }

    /** The goods in users' own collections (in no list). */
    static List<JsonObject> collection(StandInServer server) {
        synchronized (server) {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : server.goods.goods.values()) {
                if (!g.has("slId")) {
                    goods.add(g);
                }
            }
            return goods;
        }
    }

    static JsonObject goods(String name, float price, String currencyId, int count) {
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsName", name);
        goods.addProperty("goodsPrice", price);
        goods.addProperty("currencyId", currencyId);
        goods.addProperty("goodsCount", String.valueOf(count));
        return goods;
    }

    /** Row i of a list view, built by its adapter. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The last dialog of this type the screen shows (waiting for it to be shown). */
    static <T extends Fragment> T dialog(Activity screen, Class<T> type) {
        until(() -> find(screen, type) != null);
        return find(screen, type);
    }

    private static <T extends Fragment> T find(Activity screen, Class<T> type) {
        screen.getFragmentManager().executePendingTransactions();
        T found = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** Clicks the view showing this text, or the nearest view around it that takes clicks. */
    static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The goods rows of a list screen: each person's block of the outer list, and its goods. */
    static List<View> goodsRows(ListView outer) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < outer.getAdapter().getCount(); i++) {
            ListView inner = row(outer, i).findViewById(R.id.lv_order_goods_item);
            for (int j = 0; inner.getAdapter() != null && j < inner.getAdapter().getCount(); j++) {
                rows.add(row(inner, j));
            }
        }
        return rows;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits (30 s at most: the machine may be busy) for the condition while the screen's clock runs on, as handlers the
     *  screens post with a delay (reloads, loading overlays) need. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            settle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the screen's clock run on (handlers it posted with a delay), then takes answers that came. */
    static void settle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        AppHost.waitFor(() -> true);
    }
}
